/*
 * Plain fields for text placed at x,y with an angle in degrees and a font size.
 */
package dk.dordevio.MR_LaserCut2.SvgSegments;

public class SvgSegmentMarker extends SvgSegment {
	public double x, y;
	public int angleDegrees;
	public String text;
	public int fontsize;
}
