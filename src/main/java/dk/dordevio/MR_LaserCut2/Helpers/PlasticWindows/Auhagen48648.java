/*
 * Builds render results for several fixed-size windows. The square sizes take a width and height
 * as multiples of 87.0 and hand them unscaled, together with scale, the minimum frame width from
 * GlobalStuff and two small integer counts, to PlasticWindowHelper.SquareWindow. DrawAuhagen6x13
 * and DrawAuhagen7x14 draw their own arched outline instead: a frame path and an enlarged recess
 * path, each made of three straight lines closed by an arc. They then gather bounding rectangles
 * for the body, the straight-sided part and the curve, add decoration and sill from
 * DecorationHelper, and pack everything into one RenderResult. These arched methods divide every
 * length by scale before drawing.
 */
package dk.dordevio.MR_LaserCut2.Helpers.PlasticWindows;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.DecorationHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultDecoration;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultSill;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class Auhagen48648 {
    /**
     * Width 8 × 87.0 = 696.0 and height 14 × 87.0 = 1218.0 go to SquareWindow unscaled, with scale
     * as a separate argument; 2 and 4 are passed as its two count arguments, and DrawAuhagen8x19
     * passes the same pair for 696.0 × 1653.0.
     */
    public static RenderResult DrawAuhagen8x14(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double windowWidthMM = 8 * 87.0;
        double windowHeightMM = 14 * 87.0;
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 2, 4, recessSize, decoration, sill, scale, surfacePattern);
        return resultW;
    }

    public static RenderResult DrawAuhagen8x19(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double windowWidthMM = 8 * 87.0;
        double windowHeightMM = 19 * 87.0;
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 2, 4, recessSize, decoration, sill, scale, surfacePattern);
        return resultW;
    }

    /**
     * Passes 1 and 4 as the count arguments, as DrawAuhagen7x13 does; the sizes are 522.0 × 1653.0
     * here and 609.0 × 1131.0 there.
     */
    public static RenderResult DrawAuhagen6x19(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double windowWidthMM = 6 * 87.0;
        double windowHeightMM = 19 * 87.0;
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 1, 4, recessSize, decoration, sill, scale, surfacePattern);
        return resultW;
    }

    public static RenderResult DrawAuhagen7x13(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double windowWidthMM = 7 * 87.0;
        double windowHeightMM = 13 * 87.0;
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 1, 4, recessSize, decoration, sill, scale, surfacePattern);
        return resultW;
    }

    /**
     * Passes 0 for both count arguments, as DrawAuhagen6x8 does; the sizes are 261.0 × 609.0 here
     * and 522.0 × 696.0 there.
     */
    public static RenderResult DrawAuhagen3x7(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double windowWidthMM = 3 * 87.0;
        double windowHeightMM = 7 * 87.0;
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 0, 0, recessSize, decoration, sill, scale, surfacePattern);
        return resultW;
    }

    public static RenderResult DrawAuhagen6x8(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double windowWidthMM = 6 * 87.0;
        double windowHeightMM = 8 * 87.0;
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 0, 0, recessSize, decoration, sill, scale, surfacePattern);
        return resultW;
    }

    /**
     * Draws an arched window 6 units of 87 wide and 13 high, whose straight sides stop at 12
     * units, where an arc of radius 10 units joins them. With scale 1 that is 522 wide and 1131
     * high, with sides of 1044 and a radius of 870. Every coordinate, including windowX and
     * windowY, is divided by scale here rather than passed on with it.
     */
    public static RenderResult DrawAuhagen6x13(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double scaledWidth = 6 * (87 / scale);
        double scaledHeight = 13 * (87.0 / scale);
        double scaledUpperCornerHeight = 12 * (87 / scale);
        double scaledUpperCurveRadius = 10 * (87 / scale);
        double scaledWindowX = windowX / scale;
        double scaledWindowY = windowY / scale;

        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundingRects = new ArrayList<>();

        SvgPathDef decorationCut = new SvgPathDef();
        SvgPathDef decorationEngrave = new SvgPathDef();

        // define window frame
        path.AddLine(scaledWindowX, scaledWindowY + scaledUpperCornerHeight, scaledWindowX, scaledWindowY);
        // The outline starts at the left side's end at scaledUpperCornerHeight, goes to (x, y),
        // crosses to the right edge, runs down that side to scaledUpperCornerHeight, and the arc
        // then returns to the starting point.
        path.AddLine(scaledWindowX, scaledWindowY, scaledWindowX + scaledWidth, scaledWindowY);
        path.AddLine(scaledWindowX + scaledWidth, scaledWindowY, scaledWindowX + scaledWidth, scaledWindowY + scaledUpperCornerHeight);
        path.AddArc(scaledWindowX + scaledWidth, scaledWindowY + scaledUpperCornerHeight, scaledUpperCurveRadius, scaledWindowX, scaledWindowY + scaledUpperCornerHeight);

        // The recess grows by recessSize / scale around the frame. With scale 1 and recessSize 2,
        // recessX sits 2 left of the frame, the width and the straight-side height each grow by 4,
        // and the arc radius grows by only 2.
        double recessX = scaledWindowX - (recessSize / scale);
        double recessY = scaledWindowY - (recessSize / scale);
        double recessWidth = scaledWidth + (2 * (recessSize / scale));
        double recessHeight = scaledHeight + (2 * (recessSize / scale));
        double recessUpperCornerHeight = scaledUpperCornerHeight + (2 * (recessSize / scale));
        double recessCurveRadius = scaledUpperCurveRadius + (recessSize / scale);

        // define recess path
        recess.AddLine(recessX, recessY + recessUpperCornerHeight, recessX, recessY);
        recess.AddLine(recessX, recessY, recessX + recessWidth, recessY);
        recess.AddLine(recessX + recessWidth, recessY, recessX + recessWidth, recessY + recessUpperCornerHeight);
        // The recess outline follows the same four steps as the frame, using the enlarged values.
        recess.AddArc(recessX + recessWidth, recessY + recessUpperCornerHeight, recessCurveRadius, recessX, recessY + recessUpperCornerHeight);

        // The first rectangle covers the full window height and the second only the straight-sided
        // part; rectangles for the curve, the decoration and the sill are appended after them.
        boundingRects.add(new Rectangle2D(scaledWindowX, scaledWindowY, scaledWidth, scaledHeight));
        boundingRects.add(new Rectangle2D(scaledWindowX, scaledWindowY, scaledWidth, scaledUpperCornerHeight));

        // centerX is the middle of the width, and centerY lies scaledUpperCurveRadius short of the
        // full height; with scale 1 that is x + 261 and y + 1131 − 870 = y + 261. These values and
        // the 110 and 70 degree limits, 20 degrees either side of 90, are shared by the curve
        // rectangles and by Decorate.
        double centerX = scaledWindowX + (scaledWidth / 2);
        double centerY = scaledWindowY + (scaledHeight - scaledUpperCurveRadius);
        double startAngleDegree = 110.0;
        double endAngleDegree = 70.0;
        // The curve rectangles are built from the frame radius, not the recess radius, and also
        // receive scaledUpperCornerHeight and scale, although the coordinates are already divided
        // by scale.
        boundingRects.addAll(DecorationHelper.GenerateInsideBoundRectsForCurve(centerX, centerY, scaledUpperCurveRadius, startAngleDegree, endAngleDegree, scaledUpperCornerHeight, scale));

        // Decoration is laid out from the recess outline, with the frame's arc centre.
        // decorationCut and decorationEngrave are passed in here and returned in the RenderResult,
        // so anything this call and Sill add to them ends up in the result.
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessUpperCornerHeight, centerX, centerY, recessCurveRadius, startAngleDegree, endAngleDegree, true, scale, surfacePattern, decorationCut, decorationEngrave);
        boundingRects.addAll(resultDeco.boundRects);

        // The sill is positioned from the frame rather than the recess, and gets false for its
        // flag where Auhagen80213 passes true.
        RenderResultSill resultSill = DecorationHelper.Sill(sill, scaledWindowX, scaledWindowY, scaledWidth, false, scale, surfacePattern, decorationCut);
        boundingRects.addAll(resultSill.boundRects);
        // Merges the sill result into resultDeco before resultDeco.cutPath3 is read for the return
        // value.
        resultDeco.combineCutPath3(resultSill);

        // The engrave slot and two other slots are null; the frame outline, recess, collected
        // rectangles and decoration paths fill the rest.
        return new RenderResult(path, null, recess, boundingRects, null, null, resultDeco.cutPath2, resultDeco.cutPath3, decorationCut, decorationEngrave);
    }

        /**
         * Same construction as DrawAuhagen6x13 for a window 7 units wide and 14 high, with
         * straight sides of 13 units and the same 10-unit radius. With scale 1 this gives 609 ×
         * 1218, and the arc centre is at x + 304.5, y + 348.
         */
        public static RenderResult DrawAuhagen7x14(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double scaledWidth = 7 * (87 / scale);
        double scaledHeight = 14 * (87.0 / scale);
        double scaledUpperCornerHeight = 13 * (87 / scale);
        double scaledUpperCurveRadius = 10 * (87 / scale);
        double scaledWindowX = windowX / scale;
        double scaledWindowY = windowY / scale;

        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundingRects = new ArrayList<>();

        SvgPathDef decorationCut = new SvgPathDef();
        SvgPathDef decorationEngrave = new SvgPathDef();

        // define window frame
        path.AddLine(scaledWindowX, scaledWindowY + scaledUpperCornerHeight, scaledWindowX, scaledWindowY);
        path.AddLine(scaledWindowX, scaledWindowY, scaledWindowX + scaledWidth, scaledWindowY);
        path.AddLine(scaledWindowX + scaledWidth, scaledWindowY, scaledWindowX + scaledWidth, scaledWindowY + scaledUpperCornerHeight);
        path.AddArc(scaledWindowX + scaledWidth, scaledWindowY + scaledUpperCornerHeight, scaledUpperCurveRadius, scaledWindowX, scaledWindowY + scaledUpperCornerHeight);

        double recessX = scaledWindowX - (recessSize / scale);
        double recessY = scaledWindowY - (recessSize / scale);
        double recessWidth = scaledWidth +  (2 * (recessSize / scale));
        double recessHeight = scaledHeight +  (2 * (recessSize / scale));
        double recessUpperCornerHeight = scaledUpperCornerHeight + (2 * (recessSize / scale));
        double recessCurveRadius = scaledUpperCurveRadius + (recessSize / scale);

        // define recess path
        recess.AddLine(recessX, recessY + recessUpperCornerHeight, recessX, recessY);
        recess.AddLine(recessX, recessY, recessX + recessWidth, recessY);
        recess.AddLine(recessX + recessWidth, recessY, recessX + recessWidth, recessY + recessUpperCornerHeight);
        recess.AddArc(recessX + recessWidth, recessY + recessUpperCornerHeight, recessCurveRadius, recessX, recessY + recessUpperCornerHeight);

        boundingRects.add(new Rectangle2D(scaledWindowX, scaledWindowY, scaledWidth, scaledHeight));
        boundingRects.add(new Rectangle2D(scaledWindowX, scaledWindowY, scaledWidth, scaledUpperCornerHeight));

        double centerX = scaledWindowX + ( scaledWidth / 2);
        double centerY = scaledWindowY + (scaledHeight - scaledUpperCurveRadius);
        double startAngleDegree = 110.0;
        double endAngleDegree = 70.0;
        // As in DrawAuhagen6x13, the curve rectangles use the frame radius, and the recess values
        // are kept only for Decorate.
        boundingRects.addAll(DecorationHelper.GenerateInsideBoundRectsForCurve(centerX, centerY, scaledUpperCurveRadius, startAngleDegree, endAngleDegree, scaledUpperCornerHeight, scale));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessUpperCornerHeight, centerX, centerY, recessCurveRadius, startAngleDegree, endAngleDegree, true, scale, surfacePattern, decorationCut, decorationEngrave);
        boundingRects.addAll(resultDeco.boundRects);

        RenderResultSill resultSill = DecorationHelper.Sill(sill, scaledWindowX, scaledWindowY, scaledWidth, false, scale, surfacePattern, decorationCut);
        boundingRects.addAll(resultSill.boundRects);
        resultDeco.combineCutPath3(resultSill);
        return new RenderResult(path, null, recess, boundingRects, null, null, resultDeco.cutPath2, resultDeco.cutPath3, decorationCut, decorationEngrave);
    }
}
