/*
 * A straight segment between (x1,y1) and (x2,y2), compared with other lines regardless of
 * direction.
 */
package dk.dordevio.MR_LaserCut2.SvgSegments;

public class SvgSegmentLine extends SvgSegment {

	public double x1, y1, x2, y2;

	public SvgSegmentLine() {
	}

	public SvgSegmentLine(double x1, double y1, double x2, double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	@Override
	public boolean Compare(SvgSegment other) {
		if (other == null || getClass() != other.getClass())
			return false;

		SvgSegmentLine otherLine = (SvgSegmentLine)other;
		// Either order of end points matches, so (0,0)-(5,2) equals (5,2)-(0,0); all four
		// coordinates must be exactly equal doubles.
		return (x1 == otherLine.x1 && y1 == otherLine.y1 && x2 == otherLine.x2 && y2 == otherLine.y2) ||
			   (x1 == otherLine.x2 && y1 == otherLine.y2 && x2 == otherLine.x1 && y2 == otherLine.y1);
	}
}
