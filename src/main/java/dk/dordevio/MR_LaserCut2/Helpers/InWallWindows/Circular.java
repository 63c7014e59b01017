/*
 * Lays out a round window in a wall. Every size is divided by scale, then three concentric circles
 * go into separate paths: the cut opening for the pane, the engraved edge of the frame and the
 * outer edge of the recess. A square around the frame circle becomes the outline and the first
 * bounding rectangle. DecorationHelper then adds decoration paths and rectangles sized to the
 * recess circle.
 */
package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.DecorationHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultDecoration;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class Circular {
    public static RenderResult DrawCircularWindow(double windowX, double windowY, double width, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();

        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();

        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        double scaledWindowX = windowX / scale;
        double scaledWindowY = windowY / scale;

        // width is the outer diameter of the frame. For example, width 1000, frame 50 and recess
        // 20 at scale 100 give radius 5, a cut circle of radius 4.5 and a recess circle of radius
        // 5.2.
        double scaledDiameter = width / scale;
        double scaledRadius = scaledDiameter / 2;
        double scaledFrameWidth = windowFrameWidth / scale;

        // Draw the window
        path.AddCircle(scaledWindowX, scaledWindowY, scaledRadius - scaledFrameWidth);

        // Draw the outline
        engrave.AddCircle(scaledWindowX, scaledWindowY, scaledRadius);

        // Draw the outer side of the recess
        recess.AddCircle(scaledWindowX, scaledWindowY, scaledRadius + (recessSize / scale));

        // The square is measured from the frame circle, not the recess circle, so the recess ring
        // lies outside both the outline and the bounding rectangle.
        outlinePath.AddRect(scaledWindowX - scaledRadius, scaledWindowY - scaledRadius, scaledDiameter, scaledDiameter);
        boundRects.add(new Rectangle2D(scaledWindowX - scaledRadius, scaledWindowY - scaledRadius, scaledDiameter, scaledDiameter));

        double recessX = scaledWindowX - recessSize / scale;
        double recessY = scaledWindowY - recessSize / scale;

        // Decorate receives the scaled centre and the recess radius for both extents. It fills
        // decorationCutPath and decorationEngravePath in place, and its own two cut paths are
        // passed on into the result.
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, scaledWindowX, scaledWindowY, scaledRadius + (recessSize / scale), scaledRadius + (recessSize / scale), true, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);

        return new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);
    }
}
