/*
 * Holds a sill's third cut path and bounds; RenderResultDecoration.combineCutPath3 appends this
 * path to a decoration's own.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.List;

import javafx.geometry.Rectangle2D;

public class RenderResultSill {
	public SvgPathDef cutPath3 = null;
	public List<Rectangle2D> boundRects = null;

	public RenderResultSill(List<Rectangle2D> boundRects, SvgPathDef cutPath3) {
		this.boundRects = boundRects;
		this.cutPath3 = cutPath3;
	}
}
