/*
 * Base segment kind whose Compare never reports a match; subclasses override it.
 */
package dk.dordevio.MR_LaserCut2.SvgSegments;

public class SvgSegment {

	public boolean Compare(SvgSegment other) {
		return false;
	}
}
