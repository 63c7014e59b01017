/*
 * Draws two large arched windows the same way as the arched methods in Auhagen48648. Every length
 * is divided by scale, a frame path and an enlarged recess path are built from three lines and an
 * arc, and bounding rectangles are gathered for the body, straight part, curve, decoration and
 * sill. All of it is returned as one RenderResult. Unlike those methods, each also fills an
 * engrave path with glazing bars, uses a wider 120 to 60 degree span, passes true to Sill and puts
 * engrave into the result.
 */
package dk.dordevio.MR_LaserCut2.Helpers.PlasticWindows;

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

public class Auhagen80213 {

    /**
     * The window is 12 units wide and 20 high, with straight sides of 18.5 units and a radius of
     * 10. With scale 1 that is 1044 × 1740, with sides of 1609.5 and a radius of 870, which gives
     * centerY = y + 870.
     */
    public static RenderResult DrawAuhagen12x20(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double scaledWidth = 12 * (87 / scale);
        double scaledHeight = 20 * (87.0 / scale);
        double scaledUpperCornerHeight = 18.5 * (87 / scale);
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

        // With scale 2 and recessSize 4 each offset is 2, so recessX = x / 2 − 2 and recessWidth =
        // 522 + 4 = 526.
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
        recess.AddArc(recessX + recessWidth, recessY + recessUpperCornerHeight, recessCurveRadius, recessX, recessY + recessUpperCornerHeight);

        boundingRects.add(new Rectangle2D(scaledWindowX, scaledWindowY, scaledWidth, scaledHeight));
        boundingRects.add(new Rectangle2D(scaledWindowX, scaledWindowY, scaledWidth, scaledUpperCornerHeight));

        // The 120 and 60 degree limits sit 30 degrees either side of 90, wider than the 20 degrees
        // used by the narrower arched windows in Auhagen48648.
        double centerX = scaledWindowX + (scaledWidth / 2);
        double centerY = scaledWindowY + (scaledHeight - scaledUpperCurveRadius);
        double startAngleDegree = 120.0;
        double endAngleDegree = 60.0;
        boundingRects.addAll(DecorationHelper.GenerateInsideBoundRectsForCurve(centerX, centerY, scaledUpperCurveRadius, startAngleDegree, endAngleDegree, scaledUpperCornerHeight, scale));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessUpperCornerHeight, centerX, centerY, recessCurveRadius, startAngleDegree, endAngleDegree, true, scale, surfacePattern, decorationCut, decorationEngrave);
        boundingRects.addAll(resultDeco.boundRects);

        // The sill is placed from the frame position and width, with the flag set to true, unlike
        // the false passed by the Auhagen48648 arched windows.
        RenderResultSill resultSill = DecorationHelper.Sill(sill, scaledWindowX, scaledWindowY, scaledWidth, true, scale, surfacePattern, decorationCut);
        boundingRects.addAll(resultSill.boundRects);
        resultDeco.combineCutPath3(resultSill);

        // xd and yd split the window into thirds. With scale 1, xd = 348 and yd = 580, so vertical
        // bars fall at x + 348 and x + 696 and horizontal bars at y + 580 and y + 1160.
        double xd = scaledWidth / 3;
        double yd = scaledHeight / 3;

        // engrave glazing bars
        for (int x = 1; x < 3; x++) {
            // Each vertical bar starts at the top edge and is given scaledUpperCornerHeight, not
            // the full height, as its length argument.
            engrave.AddVertLine(scaledWindowX + (x * xd), scaledWindowY, scaledUpperCornerHeight);
        }
        for (int y = 1; y < 3; y++) {
            // The loop bounds stop before the outer edges, so only interior bars are engraved: two
            // in each direction here, each horizontal one given the full width.
            engrave.AddHorzLine(scaledWindowX, scaledWindowY + (y * yd), scaledWidth);
        }

        // Unlike the arched windows in Auhagen48648, the filled engrave path goes into the second
        // slot.
        return new RenderResult(path, engrave, recess, boundingRects, null, null, resultDeco.cutPath2, resultDeco.cutPath3, decorationCut, decorationEngrave);
    }

    /**
     * Same as DrawAuhagen12x20 but 22 units high, with straight sides of 20.5 units. With scale 1
     * that is 1914 high with sides of 1783.5, and centerY = y + 1044.
     */
    public static RenderResult DrawAuhagen12x22(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double scaledWidth = 12 * (87 / scale);
        double scaledHeight = 22 * (87.0 / scale);
        double scaledUpperCornerHeight = 20.5 * (87 / scale);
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
        double recessWidth = scaledWidth + (2 * (recessSize / scale));
        double recessHeight = scaledHeight + (2 * (recessSize / scale));
        double recessUpperCornerHeight = scaledUpperCornerHeight + (2 * (recessSize / scale));
        double recessCurveRadius = scaledUpperCurveRadius + (recessSize / scale);

        // define recess path
        recess.AddLine(recessX, recessY + recessUpperCornerHeight, recessX, recessY);
        recess.AddLine(recessX, recessY, recessX + recessWidth, recessY);
        recess.AddLine(recessX + recessWidth, recessY, recessX + recessWidth, recessY + recessUpperCornerHeight);
        recess.AddArc(recessX + recessWidth, recessY + recessUpperCornerHeight, recessCurveRadius, recessX, recessY + recessUpperCornerHeight);

        boundingRects.add(new Rectangle2D(scaledWindowX, scaledWindowY, scaledWidth, scaledHeight));
        boundingRects.add(new Rectangle2D(scaledWindowX, scaledWindowY, scaledWidth, scaledUpperCornerHeight));

        double centerX = scaledWindowX + (scaledWidth / 2);
        double centerY = scaledWindowY + (scaledHeight - scaledUpperCurveRadius);
        double startAngleDegree = 120.0;
        double endAngleDegree = 60.0;
        boundingRects.addAll(DecorationHelper.GenerateInsideBoundRectsForCurve(centerX, centerY, scaledUpperCurveRadius, startAngleDegree, endAngleDegree, scaledUpperCornerHeight, scale));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessUpperCornerHeight, centerX, centerY, recessCurveRadius, startAngleDegree, endAngleDegree, true, scale, surfacePattern, decorationCut, decorationEngrave);
        boundingRects.addAll(resultDeco.boundRects);

        RenderResultSill resultSill = DecorationHelper.Sill(sill, scaledWindowX, scaledWindowY, scaledWidth, true, scale, surfacePattern, decorationCut);
        boundingRects.addAll(resultSill.boundRects);
        resultDeco.combineCutPath3(resultSill);

        // The width stays in thirds but the height is split into quarters. With scale 1, yd =
        // 478.5, which gives three horizontal bars at y + 478.5, 957 and 1435.5.
        double xd = scaledWidth / 3;
        double yd = scaledHeight / 4;

        // engrave glazing bars
        for (int x = 1; x < 3; x++) {
            engrave.AddVertLine(scaledWindowX + (x * xd), scaledWindowY, scaledUpperCornerHeight);
        }
        for (int y = 1; y < 4; y++) {
            engrave.AddHorzLine(scaledWindowX, scaledWindowY + (y * yd), scaledWidth);
        }

        // Returns the same slot layout as DrawAuhagen12x20.
        return new RenderResult(path, engrave, recess, boundingRects, null, null, resultDeco.cutPath2, resultDeco.cutPath3, decorationCut, decorationEngrave);
    }
}
