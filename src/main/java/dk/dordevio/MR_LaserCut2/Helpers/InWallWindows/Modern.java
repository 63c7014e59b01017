package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

/*
    Modern windows: fixed panes glazed straight into the frame, openable sashes with their own frame.
*/
public class Modern {

    // T-shaped mullion: a fixed top light over a transom, two openable sashes below split by a vertical mullion.
    public static RenderResult DrawModernTWindow(double windowX, double windowY, double width, double height, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        PanedWindow.ScaledBox window = new PanedWindow.ScaledBox(windowX, windowY, width, height, windowFrameWidth, scale);
        SvgPathDef path = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        // Top light a quarter of the height inside the outer frame, the rest below the transom.
        double topHeight = (window.innerHeight - window.frameWidth) / 4;
        // The transom takes one frame width. innerHeight 100, frame 4: top light 24, sashes 72.
        double lowerHeight = window.innerHeight - window.frameWidth - topHeight;
        // The two sashes share the width left after the mullion.
        double sashWidth = (window.innerWidth - window.frameWidth) / 2;

        // Fixed top light.
        path.AddRect(window.innerX, window.innerY + lowerHeight + window.frameWidth, window.innerWidth, topHeight);

        // Two sashes.
        for (int sash = 0; sash < 2; sash++) {
            // The second sash starts one mullion width after the first one ends.
            AddSash(path, openablePath, window.innerX + sash * (sashWidth + window.frameWidth), window.innerY, sashWidth, lowerHeight, window.frameWidth);
        }

        return PanedWindow.FinishRectWindow(path, openablePath, window, recessSize, decoration, sill, scale, surfacePattern);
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
        PanedWindow.ScaledBox window = new PanedWindow.ScaledBox(windowX, windowY, width, height, windowFrameWidth, scale);
        SvgPathDef path = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        // Sash a third of the width, fixed pane the rest, a mullion between.
        double sashWidth = (window.innerWidth - window.frameWidth) / 3;
        // innerWidth 94, frame 4: sash 30, fixed pane 60.
        double fixedWidth = window.innerWidth - window.frameWidth - sashWidth;
        // With the sash on either side, the mullion always lies between the sash and the fixed
        // pane.
        double sashX = sashLeft ? window.innerX : window.innerX + fixedWidth + window.frameWidth;
        double fixedX = sashLeft ? window.innerX + sashWidth + window.frameWidth : window.innerX;

        // Fixed pane.
        path.AddRect(fixedX, window.innerY, fixedWidth, window.innerHeight);

        AddSash(path, openablePath, sashX, window.innerY, sashWidth, window.innerHeight, window.frameWidth);

        return PanedWindow.FinishRectWindow(path, openablePath, window, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Sash with its pane inside its own frame; none at small scales where it does not fit.
    private static void AddSash(SvgPathDef path, SvgPathDef openablePath, double sashX, double sashY, double sashWidth, double sashHeight, double frameWidth) {
        // Only the width is checked. A sash no wider than three frame widths gets no frame of its
        // own, and its pane fills the sash however tall it is.
        double sashFrameWidth = sashWidth > 3 * frameWidth ? frameWidth : 0;
        // The openable outline covers the whole sash including its frame; the glass goes into
        // path.
        openablePath.AddRect(sashX, sashY, sashWidth, sashHeight);
        path.AddRect(sashX + sashFrameWidth, sashY + sashFrameWidth, sashWidth - 2 * sashFrameWidth, sashHeight - 2 * sashFrameWidth);
    }
}
