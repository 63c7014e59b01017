/*
 * Holds one SVG elliptical-arc command from a start to an end point, with radii and integer flags
 * that default to no rotation, small arc and sweep 1.
 */
package dk.dordevio.MR_LaserCut2.SvgSegments;

public class SvgSegmentArc extends SvgSegment {

	// Start point
	public double x1, y1;
	// Arc
	public double radiusX, radiusY;
	public int xRotation = 0;
	public int largeArcFlag = 0;
	public int sweepFlag = 1;
	// End point
	public double x2, y2;
	
	public SvgSegmentArc() {
	}
	
	public SvgSegmentArc(double x1, double y1, double radiusX, double x2, double y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.radiusX = radiusX;
		this.radiusY = radiusX;
		this.x2 = x2;
		this.y2 = y2;
	}
	
	@Override
	public boolean Compare(SvgSegment other) {
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		
		SvgSegmentArc otherArc = (SvgSegmentArc)other;
		// Matching ignores rotation and flags and uses exact double equality on points and radii.
		if (x1 == otherArc.x1 && y1 == otherArc.y1 &&
			x2 == otherArc.x2 && y2 == otherArc.y2 &&
			radiusX == otherArc.radiusX && radiusY == otherArc.radiusY)
			return true;
		return false;
	}
}
