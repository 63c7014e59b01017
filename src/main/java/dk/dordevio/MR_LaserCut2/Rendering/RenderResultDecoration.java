/*
 * Holds a decoration's second and third cut paths together with its bounding rectangles.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.List;

import javafx.geometry.Rectangle2D;

public class RenderResultDecoration {
	public SvgPathDef cutPath2 = null;
	public SvgPathDef cutPath3 = null;
	public List<Rectangle2D> boundRects = null;

	
	public RenderResultDecoration(List<Rectangle2D> boundRects, SvgPathDef cutPath2, SvgPathDef cutPath3) {
		this.boundRects = boundRects;
		this.cutPath2 = cutPath2;
		this.cutPath3 = cutPath3;
	}

	/**
	 * Only the sill's third cut path is merged; its boundRects are not, and a null sill path
	 * leaves this object unchanged.
	 */
	public void combineCutPath3(RenderResultSill renderResultSill) {
		if (renderResultSill.cutPath3 != null) {
			// Append the sill's cut segments, creating the path if none exists yet
			if (this.cutPath3 == null)
				this.cutPath3 = new SvgPathDef();
			this.cutPath3.AddSegments(renderResultSill.cutPath3.GetSegments());
		}
	}
	
}
