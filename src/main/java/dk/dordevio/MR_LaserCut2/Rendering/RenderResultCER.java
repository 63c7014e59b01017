/*
 * Bundles a cut, an engrave and a recess path with no bounds; each field is stored exactly as
 * given, null included.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

public class RenderResultCER {
	public SvgPathDef cutPath = null;
	public SvgPathDef engravePath = null;
	public SvgPathDef recessPath = null;
	
	public RenderResultCER(SvgPathDef cutPath, SvgPathDef engravePath, SvgPathDef recessPath) {
		this.cutPath = cutPath;
		this.engravePath = engravePath;
		this.recessPath = recessPath;
	}
}
