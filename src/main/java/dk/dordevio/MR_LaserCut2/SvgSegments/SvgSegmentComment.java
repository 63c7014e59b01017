/*
 * Carries text for GetPath to write as an XML comment; Compare always returns false, so
 * RemoveDuplicates never removes one.
 */
package dk.dordevio.MR_LaserCut2.SvgSegments;

public class SvgSegmentComment extends SvgSegment {
	public String comment;
	
	public SvgSegmentComment() {
	}
	
	public SvgSegmentComment(String comment) {
		this.comment = comment;
	}

	@Override
	public boolean Compare(SvgSegment other) {
		return false;
	}
}
