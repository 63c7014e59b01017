/*
 * Picks a drawing routine for a plastic window or door by its type and builds a generic
 * rectangular window. Render only maps each PlasticWindowType constant to a static method on
 * Auhagen48647, Auhagen48648, Auhagen48650 or Auhagen80213 and hands every placement argument
 * through unchanged. SquareWindow divides all input sizes by scale, then builds four pieces: the
 * pane outline, a recess rectangle enlarged on every side, the engraved glazing bars, and the
 * decoration and sill paths from DecorationHelper. These are packed into a single RenderResult.
 */
package dk.dordevio.MR_LaserCut2.Helpers.PlasticWindows;

import dk.dordevio.MR_LaserCut2.Definitions.PlasticWindowType;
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

/**
 * Holds only static methods and no fields, so calls share no state and can be made in any order.
 */
public class PlasticWindowHelper {
    /**
     * Returns null for any type not matched by a case below, so callers must handle a null result;
     * a null type throws NullPointerException, as with any Java switch on an enum.
     */
    public static RenderResult Render(PlasticWindowType type, double posX, double posY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        RenderResult result = null;

        switch (type) {
            case Auhagen_48647_9x16_WinT_White:
                result = Auhagen48647.DrawAuhagen9x16(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48647_10x18_WinT_White:
                result = Auhagen48647.DrawAuhagen10x18(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48647_4x6_Win_White:
                result = Auhagen48647.DrawAuhagen4x6(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48647_9x6_Win_White:
                result = Auhagen48647.DrawAuhagen9x6(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48647_9x4_Win_Brown:
                result = Auhagen48647.DrawAuhagen9x4(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48647_8x3_Win_White:
                result = Auhagen48647.DrawAuhagen8x3(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;

            case Auhagen_48647_9x18_WinC_Brown:
                result = Auhagen48647.DrawAuhagenC9x18(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48647_9x18_Win_Brown:
                result = Auhagen48647.DrawAuhagen9x18(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48647_14x18_WinT_White:
                result = Auhagen48647.DrawAuhagen14x18(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48647_10x18_WinTD_White:
                result = Auhagen48647.DrawAuhagenD10x18(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48647_9x16_WinTD_White:
                result = Auhagen48647.DrawAuhagenD9x16(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48647_6x11_WinD_Brown:
                result = Auhagen48647.DrawAuhagenD6x11(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;

            case Auhagen_48647_19x37_Door_Brown:
                // The door routine takes no sill argument, so the sill passed to Render is ignored
                // for this type.
                result = Auhagen48647.DrawAuhagen19x37(posX, posY, recessSize, decoration, scale, surfacePattern);
                break;

            case Auhagen_48648_8x14_Win_White:
                result = Auhagen48648.DrawAuhagen8x14(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48648_7x14_WinC_Brown:
                result = Auhagen48648.DrawAuhagen7x14(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48648_7x13_Win_Brown:
                result = Auhagen48648.DrawAuhagen7x13(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48648_3x7_Win_White:
                result = Auhagen48648.DrawAuhagen3x7(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48648_6x8_Win_White:
                result = Auhagen48648.DrawAuhagen6x8(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;

            case Auhagen_48648_8x19_Win:
                result = Auhagen48648.DrawAuhagen8x19(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_48648_6x19_Win:
                result = Auhagen48648.DrawAuhagen6x19(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;

            case Auhagen_48648_6x13_WinC:
                result = Auhagen48648.DrawAuhagen6x13(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;

            case Auhagen_48650_8x12_Win_Beige:
                result = Auhagen48650.DrawAuhagen8x12(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;

            case Auhagen_48650_8x16_Door:
                result = Auhagen48650.DrawAuhagen8x16(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;


            // The black, white and brown variants share one routine, so colour makes no difference
            // to the geometry produced here.
            case Auhagen_80213_12x20_WinC_Black:
            case Auhagen_80200_12x20_WinC_White:
            case Auhagen_80204_12x20_WinC_Brown:
                result = Auhagen80213.DrawAuhagen12x20(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
            case Auhagen_80213_12x22_WinC_Black:
            case Auhagen_80200_12x22_WinC_White:
            case Auhagen_80204_12x22_WinC_Brown:
                result = Auhagen80213.DrawAuhagen12x22(posX, posY, recessSize, decoration, sill, scale, surfacePattern);
                break;
        }

        return result;
    }

    /**
     * Positions and sizes arrive unscaled and are divided by scale before use. For example,
     * windowWidth 20, windowX 4, recessSize 1 and scale 2 give a pane 10 wide at x 2, and a recess
     * 11 wide starting at x 1.5. xs and ys set the bar layout further down.
     */
    public static RenderResult SquareWindow(double windowX, double windowY, double windowWidth, double windowHeight, double frameWidth, int xs, int ys, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double scaledWindowX = windowX / scale;
        double scaledWindowY = windowY / scale;
        double scaledWidth = windowWidth / scale;
        double scaledHeight = windowHeight / scale;
        double scaledFrameWidth = frameWidth / scale;

        SvgPathDef path = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        path.AddRect(scaledWindowX, scaledWindowY, scaledWidth, scaledHeight);
        // The recess extends recessSize / scale beyond the pane on every side, which is why twice
        // that amount is added to the width and height.
        double recessX = (scaledWindowX - recessSize / scale);
        double recessY = (scaledWindowY - recessSize / scale);
        double recessWidth = scaledWidth + 2.0 * recessSize / scale;
        double recessHeight = scaledHeight + 2.0 * recessSize / scale;
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);
        // The scaled pane rectangle is recorded as a bounding area alongside those gathered from
        // the decoration and sill.
        boundRects.add(new Rectangle2D(scaledWindowX, scaledWindowY, scaledWidth, scaledHeight));

        boundRects.add(new Rectangle2D(scaledWindowX, scaledWindowY, scaledWidth, scaledHeight));
        // The decoration is framed around the recess rectangle, not the bare pane, using the
        // scaled frame width. It receives decorationCutPath and decorationEngravePath, the same
        // objects returned in the RenderResult below.
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, scaledFrameWidth, true, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);
        // The sill is placed from the pane's scaled x, y and width only; no height is passed. It
        // shares decorationCutPath with the decoration call above.
        RenderResultSill resultSill = DecorationHelper.Sill(sill, scaledWindowX, scaledWindowY, scaledWidth, true, scale, surfacePattern, decorationCutPath);
        boundRects.addAll(resultSill.boundRects);

        // This runs before resultDeco's cut paths are read in the return statement, so whatever it
        // merges from the sill result is already included there.
        resultDeco.combineCutPath3(resultSill);

        // If either count is zero, no bars are engraved and the pane stays plain.
        if (xs != 0 && ys != 0) {
            if (ys < 0) {
                // Negative ys: vertical bars in the upper 70% and a single transom below them
                double xd = scaledWidth / xs;

                // This loop runs only when xs is at least 2. For xs 3, bars fall at one third and
                // two thirds of the width. A negative xs leaves only the transom.
                for (int x = 1; x < xs; x++)
                    engrave.AddVertLine(scaledWindowX + x * xd, scaledWindowY, scaledHeight * 0.7);
                engrave.AddHorzLine(scaledWindowX, scaledWindowY + scaledHeight * 0.7, scaledWidth);
            } else {
                // With both counts positive, the pane becomes a grid of xs columns and ys rows,
                // drawn as xs − 1 vertical and ys − 1 horizontal lines across the full pane.
                double xd = scaledWidth / xs;
                double yd = scaledHeight / ys;

                // A negative xs with a positive ys makes xd negative, so this loop does not run
                // and only horizontal bars are drawn.
                for (int x = 1; x < xs; x++)
                    engrave.AddVertLine(scaledWindowX + x * xd, scaledWindowY, scaledHeight);
                // For example, ys 3 on a scaled height of 30 gives horizontal bars at 10 and 20
                // below the pane's top edge. A ys of 1 draws none.
                for (int y = 1; y < ys; y++)
                    engrave.AddHorzLine(scaledWindowX, scaledWindowY + y * yd, scaledWidth);
            }
        }

        // The pane outline, bars, recess and bounds go in first. The two slots after the bounds
        // are passed as null here. These are followed by the cut paths gathered in resultDeco,
        // then the decoration cut and engrave paths filled in by the helper calls.
        return new RenderResult(path, engrave, recess, boundRects, null, null, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);
    }

}
