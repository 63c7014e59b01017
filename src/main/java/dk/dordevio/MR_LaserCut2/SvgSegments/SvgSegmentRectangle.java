/*
 * A rectangle given by one corner, a width and a height, compared field by field.
 */
package dk.dordevio.MR_LaserCut2.SvgSegments;

public class SvgSegmentRectangle extends SvgSegment {

	public double x1, y1, width, height;

	public SvgSegmentRectangle() {
	}

	@Override
	public boolean Compare(SvgSegment other) {
		// Requires the exact same class, so a subclass instance or another segment kind never
		// matches.
		if (other == null || getClass() != other.getClass())
			return false;

		SvgSegmentRectangle otherRect = (SvgSegmentRectangle)other;
		return x1 == otherRect.x1 && y1 == otherRect.y1 && width == otherRect.width && height == otherRect.height;
	}
}
