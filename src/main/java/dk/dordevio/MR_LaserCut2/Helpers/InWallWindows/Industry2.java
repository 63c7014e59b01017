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

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;

/*
    Industrial steel windows: a fixed grid of panes with thin bars, rectangular or with a sloping top.
*/
public class Industry2 {

    // Steel window with innerValueX x innerValueY fixed panes.
    public static RenderResult DrawIndustry2(double windowX, double windowY, double width, double height, int innerValueX, int innerValueY, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        // Scaled window box and frame.
        double sWindowX = windowX / scale;
        double sWindowY = windowY / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sFrameWidth = Math.max(windowFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        // Panes: outer frame and bars all have the frame width.
        double paneWidth = (sWidth - (innerValueX + 1) * sFrameWidth) / innerValueX;
        double paneHeight = (sHeight - (innerValueY + 1) * sFrameWidth) / innerValueY;

        for (int col = 0; col < innerValueX; col++) {
            for (int row = 0; row < innerValueY; row++) {
                path.AddRect(sWindowX + sFrameWidth + col * (paneWidth + sFrameWidth),
                             sWindowY + sFrameWidth + row * (paneHeight + sFrameWidth),
                             paneWidth,
                             paneHeight);
            }
        }

        // Engrave the window placement.
        engrave.AddRect(sWindowX, sWindowY, sWidth, sHeight);

        // Recess around the window.
        double recessX = sWindowX - (recessSize / scale);
        double recessY = sWindowY - (recessSize / scale);
        double recessWidth = sWidth + (2 * recessSize / scale);
        double recessHeight = sHeight + (2 * recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        // Outline.
        outlinePath.AddRect(sWindowX, sWindowY, sWidth, sHeight);

        // Bounding box.
        boundRects.add(new Rectangle2D(sWindowX, sWindowY, sWidth, sHeight));

        // Decoration.
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, sFrameWidth, true, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);

        // Sill.
        RenderResultSill resultSill = DecorationHelper.Sill(sill, sWindowX, sWindowY, sWidth, false, scale, surfacePattern, decorationCutPath);
        boundRects.addAll(resultSill.boundRects);

        resultDeco.combineCutPath3(resultSill);

        // Fixed window, nothing opens.
        return new RenderResult(path, engrave, recess, boundRects, outlinePath, null, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);
    }


    // Steel window whose top slopes from height at the left to heightRight at the right; panes under the slope are clipped.
    public static RenderResult DrawIndustry2Triangular(double windowX, double windowY, double width, double height, double heightRight, int innerValueX, int innerValueY, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        // Scaled window box and frame.
        double sWindowX = windowX / scale;
        double sWindowY = windowY / scale;
        double sWidth = width / scale;
        double sHeightLeft = height / scale;
        double sHeightRight = heightRight / scale;
        double sMaxHeight = Math.max(sHeightLeft, sHeightRight);
        double sFrameWidth = Math.max(windowFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());
        double sRecess = recessSize / scale;

        // Slope of the top edge, and the vertical distance of a line parallel to it at a given perpendicular distance.
        double slope = (sHeightRight - sHeightLeft) / sWidth;
        double slopeFactor = Math.sqrt(1 + slope * slope);
        double innerTopLeftY = sWindowY + sHeightLeft - sFrameWidth * slopeFactor;

        // Pane grid over the full height; panes are clipped under the inner edge of the sloping frame.
        double paneWidth = (sWidth - (innerValueX + 1) * sFrameWidth) / innerValueX;
        double paneHeight = (sMaxHeight - (innerValueY + 1) * sFrameWidth) / innerValueY;

        for (int col = 0; col < innerValueX; col++) {
            double left = sWindowX + sFrameWidth + col * (paneWidth + sFrameWidth);
            double right = left + paneWidth;
            double topAtLeft = innerTopLeftY + slope * (left - sWindowX);
            double topAtRight = innerTopLeftY + slope * (right - sWindowX);

            for (int row = 0; row < innerValueY; row++) {
                double bottom = sWindowY + sFrameWidth + row * (paneHeight + sFrameWidth);
                double top = bottom + paneHeight;

                // Too little glass left under the slope.
                if (Math.max(topAtLeft, topAtRight) - bottom < sFrameWidth)
                    continue;

                if (Math.min(topAtLeft, topAtRight) >= top) {
                    path.AddRect(left, bottom, paneWidth, top - bottom);
                    continue;
                }

                // Clip the pane rectangle to the area below the slope.
                List<Point2D> pane = new ArrayList<>();
                pane.add(new Point2D(left, bottom));
                pane.add(new Point2D(right, bottom));
                if (topAtRight > top) {
                    pane.add(new Point2D(right, top));
                    pane.add(new Point2D(sWindowX + (top - innerTopLeftY) / slope, top));
                } else if (topAtRight > bottom) {
                    pane.add(new Point2D(right, topAtRight));
                } else {
                    pane.set(1, new Point2D(sWindowX + (bottom - innerTopLeftY) / slope, bottom));
                }
                if (topAtLeft > top) {
                    pane.add(new Point2D(sWindowX + (top - innerTopLeftY) / slope, top));
                    pane.add(new Point2D(left, top));
                } else if (topAtLeft > bottom) {
                    pane.add(new Point2D(left, topAtLeft));
                } else {
                    pane.set(0, new Point2D(sWindowX + (bottom - innerTopLeftY) / slope, bottom));
                }
                AddPolygon(path, pane);
            }
        }

        // Outline of the opening.
        List<Point2D> opening = new ArrayList<>();
        opening.add(new Point2D(sWindowX, sWindowY));
        opening.add(new Point2D(sWindowX + sWidth, sWindowY));
        opening.add(new Point2D(sWindowX + sWidth, sWindowY + sHeightRight));
        opening.add(new Point2D(sWindowX, sWindowY + sHeightLeft));
        AddPolygon(engrave, opening);
        AddPolygon(outlinePath, opening);

        // Recess around the window, the sloping side moved out parallel.
        double recessX = sWindowX - sRecess;
        double recessY = sWindowY - sRecess;
        double recessWidth = sWidth + 2 * sRecess;
        double recessLeftY = sWindowY + sHeightLeft - slope * sRecess + sRecess * slopeFactor;
        double recessRightY = sWindowY + sHeightRight + slope * sRecess + sRecess * slopeFactor;

        List<Point2D> recessPoints = new ArrayList<>();
        recessPoints.add(new Point2D(recessX, recessY));
        recessPoints.add(new Point2D(recessX + recessWidth, recessY));
        recessPoints.add(new Point2D(recessX + recessWidth, recessRightY));
        recessPoints.add(new Point2D(recessX, recessLeftY));
        AddPolygon(recess, recessPoints);

        // Bounding box.
        boundRects.add(new Rectangle2D(sWindowX, sWindowY, sWidth, sMaxHeight));

        // Decoration, following the sloping top.
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, Math.max(recessLeftY, recessRightY) - recessY, true, recessLeftY - recessY, recessRightY - recessY, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);

        // Sill.
        RenderResultSill resultSill = DecorationHelper.Sill(sill, sWindowX, sWindowY, sWidth, false, scale, surfacePattern, decorationCutPath);
        boundRects.addAll(resultSill.boundRects);

        resultDeco.combineCutPath3(resultSill);

        // Fixed window, nothing opens.
        return new RenderResult(path, engrave, recess, boundRects, outlinePath, null, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);
    }


    // Closed polygon of lines, the last line ending exactly at the first point.
    private static void AddPolygon(SvgPathDef pathDef, List<Point2D> points) {
        for (int i = 0; i < points.size(); i++) {
            Point2D p1 = points.get(i);
            Point2D p2 = points.get((i + 1) % points.size());
            pathDef.AddLine(p1.getX(), p1.getY(), p2.getX(), p2.getY());
        }
    }
}
