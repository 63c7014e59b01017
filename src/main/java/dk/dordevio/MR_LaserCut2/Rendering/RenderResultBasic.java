/*
 * Holds the cut, engrave and outline paths and bounds that HorzItemHelper.Render returns; the
 * constructor replaces the default empty outlineCut with its argument, null included.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.List;

import javafx.geometry.Rectangle2D;

public class RenderResultBasic {
	public SvgPathDef outlineCut = new SvgPathDef();
	public SvgPathDef cutPath = null;
	public SvgPathDef engravePath = null;
	public List<Rectangle2D> boundRects = null;
	
	public RenderResultBasic(SvgPathDef cutPath, SvgPathDef engravePath, List<Rectangle2D> boundRects, SvgPathDef outlinePath) {
		this.cutPath = cutPath;
		this.engravePath = engravePath;
		this.boundRects = boundRects;
		this.outlineCut = outlinePath;
	}
}
