package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.DecorationHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;

/*
    Industrial steel windows: a fixed grid of panes with thin bars, rectangular or with a sloping top.
*/
public class Industry2 {

    // Steel window with innerValueX x innerValueY fixed panes.
    public static RenderResult DrawIndustry2(double windowX, double windowY, double width, double height, int innerValueX, int innerValueY, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        PanedWindow.ScaledBox window = new PanedWindow.ScaledBox(windowX, windowY, width, height, windowFrameWidth, scale);
        SvgPathDef path = new SvgPathDef();

        // Panes: outer frame and bars all have the frame width.
        double paneWidth = (window.width - (innerValueX + 1) * window.frameWidth) / innerValueX;
        // The outer frame on both sides plus a bar between each pair of panes gives innerValueX +
        // 1 frame widths across. Width 100, frame 2, 4 columns: (100 - 10) / 4 = 22.5. A count of
        // zero divides by zero.
        double paneHeight = (window.height - (innerValueY + 1) * window.frameWidth) / innerValueY;
        // The grid starts at the inside corner of the outer frame.
        PanedWindow.AddPaneGrid(path, window.innerX, window.innerY, innerValueX, innerValueY, paneWidth, paneHeight, window.frameWidth);

        // Fixed window, nothing opens.
        return PanedWindow.FinishRectWindow(path, null, window, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Steel window whose top slopes from height at the left to heightRight at the right; panes under the slope are clipped.
    public static RenderResult DrawIndustry2Triangular(double windowX, double windowY, double width, double height, double heightRight, int innerValueX, int innerValueY, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        // window.height is the height at the left.
        PanedWindow.ScaledBox window = new PanedWindow.ScaledBox(windowX, windowY, width, height, windowFrameWidth, scale);
        // ScaledBox scales only the left height, so the right height is scaled here.
        double sHeightRight = heightRight / scale;
        // The pane grid and the bounding box use the taller side, whichever side that is.
        double sMaxHeight = Math.max(window.height, sHeightRight);
        double sRecess = recessSize / scale;
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        SvgPathDef outlinePath = new SvgPathDef();

        // Slope of the top edge, and the vertical distance of a line parallel to it at a given perpendicular distance.
        double slope = (sHeightRight - window.height) / window.width;
        // Moving a line a perpendicular distance d shifts it vertically by d * slopeFactor. A
        // slope of 0.75 gives 1.25, so a frame of 2 lowers the inner edge by 2.5.
        double slopeFactor = Math.sqrt(1 + slope * slope);
        // Y grows upward, so the top is at y + height. This is the inner edge at x = window.x, not
        // at innerX.
        double innerTopLeftY = window.y + window.height - window.frameWidth * slopeFactor;

        // Pane grid over the full height; panes are clipped under the inner edge of the sloping frame.
        double paneWidth = (window.width - (innerValueX + 1) * window.frameWidth) / innerValueX;
        double paneHeight = (sMaxHeight - (innerValueY + 1) * window.frameWidth) / innerValueY;

        for (int col = 0; col < innerValueX; col++) {
            double left = window.innerX + col * (paneWidth + window.frameWidth);
            double right = left + paneWidth;
            // Height of the inner sloping edge above the left and right edges of the pane.
            double topAtLeft = innerTopLeftY + slope * (left - window.x);
            double topAtRight = innerTopLeftY + slope * (right - window.x);

            for (int row = 0; row < innerValueY; row++) {
                double bottom = window.innerY + row * (paneHeight + window.frameWidth);
                double top = bottom + paneHeight;

                // Too little glass left under the slope.
                if (Math.max(topAtLeft, topAtRight) - bottom < window.frameWidth)
                    continue;

                // The slope is at or above the pane top over the whole pane width, so the pane is
                // a plain rectangle.
                if (Math.min(topAtLeft, topAtRight) >= top) {
                    path.AddRect(left, bottom, paneWidth, top - bottom);
                    continue;
                }

                // Clip the pane rectangle to the area below the slope.
                List<Point2D> pane = new ArrayList<>();
                // Corners run counterclockwise from the bottom left. The branches below only
                // replace or append corners in that order.
                pane.add(new Point2D(left, bottom));
                pane.add(new Point2D(right, bottom));
                // The slope crosses the pane top here. The slope cannot be zero in this branch,
                // because the left side is then below the top.
                if (topAtRight > top) {
                    pane.add(new Point2D(right, top));
                    pane.add(new Point2D(window.x + (top - innerTopLeftY) / slope, top));
                } else if (topAtRight > bottom) {
                    pane.add(new Point2D(right, topAtRight));
                } else {
                    // The slope is below the pane bottom at the right edge, so the bottom-right
                    // corner moves left to where the slope meets the bottom. The left side is then
                    // higher, so the slope is not zero.
                    pane.set(1, new Point2D(window.x + (bottom - innerTopLeftY) / slope, bottom));
                }
                // At most one side can reach over the top, since a pane with both sides over it
                // was drawn as a rectangle above.
                if (topAtLeft > top) {
                    pane.add(new Point2D(window.x + (top - innerTopLeftY) / slope, top));
                    pane.add(new Point2D(left, top));
                } else if (topAtLeft > bottom) {
                    pane.add(new Point2D(left, topAtLeft));
                } else {
                    pane.set(0, new Point2D(window.x + (bottom - innerTopLeftY) / slope, bottom));
                }
                PanedWindow.AddPolygon(path, pane);
            }
        }

        // Outline of the opening.
        List<Point2D> opening = new ArrayList<>();
        // Outer edge of the opening: bottom left, bottom right, then the right and left top
        // corners.
        opening.add(new Point2D(window.x, window.y));
        opening.add(new Point2D(window.x + window.width, window.y));
        opening.add(new Point2D(window.x + window.width, window.y + sHeightRight));
        opening.add(new Point2D(window.x, window.y + window.height));
        PanedWindow.AddPolygon(engrave, opening);
        PanedWindow.AddPolygon(outlinePath, opening);

        // Recess around the window, the sloping side moved out parallel.
        double recessX = window.x - sRecess;
        double recessY = window.y - sRecess;
        double recessWidth = window.width + 2 * sRecess;
        // The sloping side is moved out by sRecess perpendicular, then read sRecess outside each
        // side. Slope 0.5, recess 2: the left end is 2 * 1.118 - 1 = 1.24 above the top left
        // corner.
        double recessLeftY = window.y + window.height - slope * sRecess + sRecess * slopeFactor;
        double recessRightY = window.y + sHeightRight + slope * sRecess + sRecess * slopeFactor;

        List<Point2D> recessPoints = new ArrayList<>();
        recessPoints.add(new Point2D(recessX, recessY));
        recessPoints.add(new Point2D(recessX + recessWidth, recessY));
        recessPoints.add(new Point2D(recessX + recessWidth, recessRightY));
        recessPoints.add(new Point2D(recessX, recessLeftY));
        PanedWindow.AddPolygon(recess, recessPoints);

        // Decoration following the sloping top; fixed window, nothing opens.
        return PanedWindow.FinishWindow(path, engrave, recess, outlinePath, null, window, sMaxHeight,
                                        (decorationCutPath, decorationEngravePath) -> DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, Math.max(recessLeftY, recessRightY) - recessY, true, recessLeftY - recessY, recessRightY - recessY, scale, surfacePattern, decorationCutPath, decorationEngravePath),
                                        sill, scale, surfacePattern);
    }
}
