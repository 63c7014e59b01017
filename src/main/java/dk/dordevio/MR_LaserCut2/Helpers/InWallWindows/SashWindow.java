/*
 * Builds the cut, engrave and recess geometry for a two-pane sash window, along with its
 * decoration and sill. All input sizes are divided by scale once at the start. Two stacked panes
 * go into the main cut path and a frame piece into the second cut path, while DecorationHelper
 * writes the decoration and the sill into the shared decoration paths. The sill's third cut path
 * is merged into the decoration result before that merged path is returned.
 */
package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.DecorationHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultDecoration;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultSill;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class SashWindow {

	/**
	 * Draw a sash window
	 *
	 * @param windowX        X position
	 * @param windowY        Y position
	 * @param width          width of window
	 * @param height         height of window
	 * @param recessSize     Size of recess
	 * @param scale          Scale divisor applied to all sizes
	 * @return render result
	 */
	public static RenderResult DrawSashWindow(double windowX, double windowY, double width, double height, int innerValueX, int innerValueY, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
		
		SvgPathDef path = new SvgPathDef();
		SvgPathDef engrave = new SvgPathDef();
		SvgPathDef recess = new SvgPathDef();
		List<Rectangle2D> boundRects = new ArrayList<>();

		SvgPathDef outlinePath = new SvgPathDef();
		SvgPathDef openablePath = new SvgPathDef();
		SvgPathDef cutPath2 = new SvgPathDef();
		SvgPathDef decorationEngravePath = new SvgPathDef();
		SvgPathDef decorationCutPath = new SvgPathDef();

		windowX = windowX / scale;
		windowY = windowY / scale;
		width = width / scale;
		height = height / scale;
		// Three bar widths come from windowFrameWidth: 1.9 times for the top and middle bars, 1.0
		// for the upper pane's sides, and 2.1 for the frame piece's sides. The float literals
		// widen to doubles that are slightly off from 1.9 and 2.1.
		double frameWidth_t = (1.9f*windowFrameWidth) / scale;
		double frameWidth_b = (windowFrameWidth) / scale;
		double frameWidth_s = (2.1f*windowFrameWidth) / scale;

		// The pane height is the height minus three top-bar widths, split in two. For example,
		// height 200, width 100, windowFrameWidth 10 and scale 1 give frameWidth_t ≈ 19, h ≈ 71.5,
		// w_b 80, w_t ≈ 62 and w_s ≈ 58.
		double h = (height - (3*frameWidth_t))/2;
		double w_t = width - 2*frameWidth_t;
		double w_b = width - 2*frameWidth_b;
		double w_s = width - 2*frameWidth_s;

		// Two panes
		path.AddRect(windowX+frameWidth_b, windowY+frameWidth_t, w_b, h);
		// The lower pane starts one bar below the upper one and is narrower, being inset by
		// frameWidth_t rather than frameWidth_b. It ends frameWidth_t before the window's far
		// edge.
		path.AddRect(windowX+frameWidth_t, windowY+frameWidth_t+h+frameWidth_t, w_t, h);

		// two frames
		cutPath2.AddRect(windowX, windowY, frameWidth_s+w_s+frameWidth_s, frameWidth_b+h+frameWidth_t);  // outer frame
		// The outer rectangle's width, frameWidth_s + w_s + frameWidth_s, equals width, and its
		// height spans the upper pane plus frameWidth_b and frameWidth_t. The inner hole matches
		// the pane height and is inset by frameWidth_s at the sides.
		cutPath2.AddRect(windowX + frameWidth_s, windowY+frameWidth_b, w_s, h);

		// engrave
		engrave.AddRect(windowX, windowY, width, height);

		// recess
		double recessX = windowX - recessSize / scale;
		// Unlike the door openings, this recess grows by recessSize on all four sides.
		double recessY = windowY - recessSize / scale;
		double recessWidth = width + (2 * recessSize) / scale;
		double recessHeight = height + (2 * recessSize) / scale;
		recess.AddRect(recessX, recessY, recessWidth, recessHeight);

		// outlinePath
		outlinePath.AddRect(windowX, windowY, width, height);

		// Bounding box
		boundRects.add(new Rectangle2D(windowX, windowY, width, height));

		// Window decoration
		RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, frameWidth_t, true, scale, surfacePattern, decorationCutPath, decorationEngravePath);
		// Decorate gets the top bar width and a true flag, where the door helpers pass false. Its
		// second cut path, if present, joins the frame piece.
		if (resultDeco.cutPath2 != null) {
			cutPath2.AddSegments(resultDeco.cutPath2.GetSegments());
		}
		boundRects.addAll(resultDeco.boundRects);

		// Sill
		RenderResultSill resultSill = DecorationHelper.Sill(sill, windowX, windowY, width, false, scale, surfacePattern, decorationCutPath);
		// Sill writes its cut geometry into decorationCutPath, and its bound boxes are added here.
		// Its third cut path stays on resultSill until the merge.
		boundRects.addAll(resultSill.boundRects);

		// Merge (WindowSill and WindowCutPath3)
		resultDeco.combineCutPath3(resultSill);

		// combineCutPath3 must run after Sill, so that the returned cutPath3 includes the sill.
		// openablePath is returned with no segments.
		return new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);
	}

}
