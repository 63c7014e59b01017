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
    Windows with a triangular (gable-shaped) top, 45 degree pitch: one sash (1) or two sashes (2).
*/
public class TriangularTopWindow {

    // One sash with one pane.
    public static RenderResult DrawTriangularToptWindow1(double windowX, double windowY, double width, double height, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        return DrawTriangularTopWindow(windowX, windowY, width, height, 1, windowFrameWidth, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Two sashes side by side, each with half of the gable.
    public static RenderResult DrawTriangularToptWindow2(double windowX, double windowY, double width, double height, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        return DrawTriangularTopWindow(windowX, windowY, width, height, 2, windowFrameWidth, recessSize, decoration, sill, scale, surfacePattern);
    }


    private static RenderResult DrawTriangularTopWindow(double windowX, double windowY, double width, double height, int sashes, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        double sWindowX = windowX / scale;
        double sWindowY = windowY / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sFrameWidth = Math.max(windowFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());
        double sRecess = recessSize / scale;

        // Gable: 45 degrees, at most half the height.
        double gableHeight = Math.min(sWidth / 2, sHeight / 2);
        double cornerY = sWindowY + sHeight - gableHeight;
        double centerX = sWindowX + sWidth / 2;

        if (sashes == 1) {
            // Sash inset one frame width, pane two.
            AddPolygon(openablePath, GablePoints(sWindowX, sWindowY, sWidth, cornerY, gableHeight, sFrameWidth));
            AddPolygon(path, GablePoints(sWindowX, sWindowY, sWidth, cornerY, gableHeight, 2 * sFrameWidth));
        } else {
            // Left and right half; the sashes meet in the middle.
            for (int sash = 0; sash < 2; sash++) {
                double sashOuterX = sash == 0 ? sWindowX + sFrameWidth : sWindowX + sWidth - sFrameWidth;
                double paneOuterX = sash == 0 ? sWindowX + 2 * sFrameWidth : sWindowX + sWidth - 2 * sFrameWidth;
                double paneInnerX = sash == 0 ? centerX - sFrameWidth : centerX + sFrameWidth;

                List<Point2D> sashPoints = new ArrayList<>();
                sashPoints.add(new Point2D(sashOuterX, sWindowY + sFrameWidth));
                sashPoints.add(new Point2D(centerX, sWindowY + sFrameWidth));
                sashPoints.add(new Point2D(centerX, GableY(centerX, sWindowX, sWidth, cornerY, gableHeight, sFrameWidth)));
                sashPoints.add(new Point2D(sashOuterX, GableY(sashOuterX, sWindowX, sWidth, cornerY, gableHeight, sFrameWidth)));
                AddPolygon(openablePath, sashPoints);

                List<Point2D> panePoints = new ArrayList<>();
                panePoints.add(new Point2D(paneOuterX, sWindowY + 2 * sFrameWidth));
                panePoints.add(new Point2D(paneInnerX, sWindowY + 2 * sFrameWidth));
                panePoints.add(new Point2D(paneInnerX, GableY(paneInnerX, sWindowX, sWidth, cornerY, gableHeight, 2 * sFrameWidth)));
                panePoints.add(new Point2D(paneOuterX, GableY(paneOuterX, sWindowX, sWidth, cornerY, gableHeight, 2 * sFrameWidth)));
                AddPolygon(path, panePoints);
            }
        }

        // Engrave and outline of the opening.
        List<Point2D> opening = GablePoints(sWindowX, sWindowY, sWidth, cornerY, gableHeight, 0);
        AddPolygon(engrave, opening);
        AddPolygon(outlinePath, opening);

        // Recess: the opening grown on all sides.
        List<Point2D> recessPoints = GablePoints(sWindowX, sWindowY, sWidth, cornerY, gableHeight, -sRecess);
        AddPolygon(recess, recessPoints);

        boundRects.add(new Rectangle2D(sWindowX, sWindowY, sWidth, sHeight));

        // Decoration along the gable: corner and apex heights above the recess bottom.
        double recessX = sWindowX - sRecess;
        double recessY = sWindowY - sRecess;
        double recessWidth = sWidth + 2 * sRecess;
        double recessCornerHeight = recessPoints.get(2).getY() - recessY;
        double recessApexHeight = recessPoints.get(3).getY() - recessY;
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessApexHeight, false, recessCornerHeight, recessApexHeight, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);

        RenderResultSill resultSill = DecorationHelper.Sill(sill, sWindowX, sWindowY, sWidth, false, scale, surfacePattern, decorationCutPath);
        boundRects.addAll(resultSill.boundRects);

        resultDeco.combineCutPath3(resultSill);

        return new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);
    }


    // The five corners of the gable-shaped opening moved inwards by inset (outwards when negative).
    private static List<Point2D> GablePoints(double x, double y, double width, double cornerY, double gableHeight, double inset) {
        double centerX = x + width / 2;
        List<Point2D> points = new ArrayList<>();
        points.add(new Point2D(x + inset, y + inset));
        points.add(new Point2D(x + width - inset, y + inset));
        points.add(new Point2D(x + width - inset, GableY(x + width - inset, x, width, cornerY, gableHeight, inset)));
        points.add(new Point2D(centerX, GableY(centerX, x, width, cornerY, gableHeight, inset)));
        points.add(new Point2D(x + inset, GableY(x + inset, x, width, cornerY, gableHeight, inset)));
        return points;
    }


    // Height at px of the gable edge moved inwards by inset.
    private static double GableY(double px, double x, double width, double cornerY, double gableHeight, double inset) {
        double slope = gableHeight / (width / 2);
        double fromSide = Math.min(px - x, x + width - px);
        return cornerY + slope * fromSide - inset * Math.sqrt(1 + slope * slope);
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
