package dk.dordevio.MR_LaserCut2.SvgSegments;

public class SvgSegmentCircle extends SvgSegment {

	// Start point (leftmost point of the circle)
	public double x1, y1;
	// Radius
	public double radius;
	
	public SvgSegmentCircle() {
	}

	/**
	 * x1,y1 is the leftmost point, not the centre.
	 */
	public SvgSegmentCircle(double x1, double y1, double radiusX) {
		this.x1 = x1;
		this.y1 = y1;
		this.radius = radiusX;
	}
}
