package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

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

/*
    Modern windows: fixed panes glazed straight into the frame, openable sashes with their own frame.
*/
public class Modern {

    // T-shaped mullion: a fixed top light over a transom, two openable sashes below split by a vertical mullion.
    public static RenderResult DrawModernTWindow(double windowX, double windowY, double width, double height, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        double sWindowX = windowX / scale;
        double sWindowY = windowY / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sFrameWidth = Math.max(windowFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        // Inside of the outer frame.
        double innerX = sWindowX + sFrameWidth;
        double innerY = sWindowY + sFrameWidth;
        double innerWidth = sWidth - 2 * sFrameWidth;
        double innerHeight = sHeight - 2 * sFrameWidth;

        // Top light a quarter of the height, the rest below the transom.
        double topHeight = (innerHeight - sFrameWidth) / 4;
        double lowerHeight = innerHeight - sFrameWidth - topHeight;
        double sashWidth = (innerWidth - sFrameWidth) / 2;

        // Fixed top light.
        path.AddRect(innerX, innerY + lowerHeight + sFrameWidth, innerWidth, topHeight);

        // Two sashes, each pane inside its own frame (none at small scales where it does not fit).
        double sashFrameWidth = sashWidth > 3 * sFrameWidth ? sFrameWidth : 0;
        for (int sash = 0; sash < 2; sash++) {
            double sashX = innerX + sash * (sashWidth + sFrameWidth);
            openablePath.AddRect(sashX, innerY, sashWidth, lowerHeight);
            path.AddRect(sashX + sashFrameWidth, innerY + sashFrameWidth, sashWidth - 2 * sashFrameWidth, lowerHeight - 2 * sashFrameWidth);
        }

        return Finish(path, openablePath, sWindowX, sWindowY, sWidth, sHeight, sFrameWidth, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Wide fixed pane with a narrow openable sash at the left.
    public static RenderResult DrawModernLeftWindow(double windowX, double windowY, double width, double height, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        return DrawModernSideWindow(windowX, windowY, width, height, true, windowFrameWidth, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Wide fixed pane with a narrow openable sash at the right.
    public static RenderResult DrawModernRightWindow(double windowX, double windowY, double width, double height, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        return DrawModernSideWindow(windowX, windowY, width, height, false, windowFrameWidth, recessSize, decoration, sill, scale, surfacePattern);
    }


    private static RenderResult DrawModernSideWindow(double windowX, double windowY, double width, double height, boolean sashLeft, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        double sWindowX = windowX / scale;
        double sWindowY = windowY / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sFrameWidth = Math.max(windowFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double innerX = sWindowX + sFrameWidth;
        double innerY = sWindowY + sFrameWidth;
        double innerWidth = sWidth - 2 * sFrameWidth;
        double innerHeight = sHeight - 2 * sFrameWidth;

        // Sash a third of the width, fixed pane the rest, a mullion between.
        double sashWidth = (innerWidth - sFrameWidth) / 3;
        double fixedWidth = innerWidth - sFrameWidth - sashWidth;
        double sashX = sashLeft ? innerX : innerX + fixedWidth + sFrameWidth;
        double fixedX = sashLeft ? innerX + sashWidth + sFrameWidth : innerX;

        // Fixed pane.
        path.AddRect(fixedX, innerY, fixedWidth, innerHeight);

        // Sash with its pane; at small scales the narrow sash has no room for its own frame.
        double sashFrameWidth = sashWidth > 3 * sFrameWidth ? sFrameWidth : 0;
        openablePath.AddRect(sashX, innerY, sashWidth, innerHeight);
        path.AddRect(sashX + sashFrameWidth, innerY + sashFrameWidth, sashWidth - 2 * sashFrameWidth, innerHeight - 2 * sashFrameWidth);

        return Finish(path, openablePath, sWindowX, sWindowY, sWidth, sHeight, sFrameWidth, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Engraving, recess, outline, bounding box, decoration and sill (scaled values).
    private static RenderResult Finish(SvgPathDef path, SvgPathDef openablePath, double sWindowX, double sWindowY, double sWidth, double sHeight, double sFrameWidth,
                                       double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        engrave.AddRect(sWindowX, sWindowY, sWidth, sHeight);

        double recessX = sWindowX - (recessSize / scale);
        double recessY = sWindowY - (recessSize / scale);
        double recessWidth = sWidth + (2 * recessSize / scale);
        double recessHeight = sHeight + (2 * recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        outlinePath.AddRect(sWindowX, sWindowY, sWidth, sHeight);

        boundRects.add(new Rectangle2D(sWindowX, sWindowY, sWidth, sHeight));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, sFrameWidth, true, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);

        RenderResultSill resultSill = DecorationHelper.Sill(sill, sWindowX, sWindowY, sWidth, false, scale, surfacePattern, decorationCutPath);
        boundRects.addAll(resultSill.boundRects);

        resultDeco.combineCutPath3(resultSill);

        return new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);
    }
}
