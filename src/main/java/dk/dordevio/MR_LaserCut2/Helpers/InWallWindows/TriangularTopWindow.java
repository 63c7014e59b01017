/*
 * Builds the cut, engrave and recess outlines for a window whose top is a gable: a rectangle with
 * its two corners on the window.y + window.height side cut off by edges that rise to an apex at
 * the middle. Both public methods call one private routine with a sash count. That routine fills
 * five SvgPathDef paths from one five-point outline, which GablePoints moves in or out by an
 * inset. It then hands the paths, the box and a decoration callback to PanedWindow.FinishWindow,
 * which builds the RenderResult.
 */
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


    /**
     * A sashes value of 1 draws one gable-shaped sash and pane; any other value takes the two-half
     * branch. Sash outlines go into openablePath, pane outlines into path, and the unchanged
     * opening into engrave and outlinePath.
     */
    private static RenderResult DrawTriangularTopWindow(double windowX, double windowY, double width, double height, int sashes, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        PanedWindow.ScaledBox window = new PanedWindow.ScaledBox(windowX, windowY, width, height, windowFrameWidth, scale);
        // The recess size is divided by scale before it is used as a negative inset and to widen
        // the box passed to the decoration.
        double sRecess = recessSize / scale;
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        // Gable: 45 degrees, at most half the height.
        double gableHeight = Math.min(window.width / 2, window.height / 2);
        // The apex lies at window.y + window.height, and cornerY is the height where each sloped
        // edge meets a vertical side. With width 40 and height 60, gableHeight is 20 and the slope
        // is 1. With width 100 and height 60, gableHeight is 30, so the slope is 30/50 = 0.6.
        double cornerY = window.y + window.height - gableHeight;
        double centerX = window.x + window.width / 2;

        if (sashes == 1) {
            // Sash inset one frame width, pane two.
            PanedWindow.AddPolygon(openablePath, GablePoints(window.x, window.y, window.width, cornerY, gableHeight, window.frameWidth));
            PanedWindow.AddPolygon(path, GablePoints(window.x, window.y, window.width, cornerY, gableHeight, 2 * window.frameWidth));
        } else {
            // Left and right half; the sashes meet in the middle.
            for (int sash = 0; sash < 2; sash++) {
                // Each half runs from its outer side to centerX, entirely on one side of the apex,
                // so a four-point polygon with one straight sloped edge follows the gable exactly.
                // Each sash reaches the centre line, but each pane stops one frame width short of
                // it, so the two panes are two frame widths apart.
                double sashOuterX = sash == 0 ? window.x + window.frameWidth : window.x + window.width - window.frameWidth;
                double paneOuterX = sash == 0 ? window.x + 2 * window.frameWidth : window.x + window.width - 2 * window.frameWidth;
                double paneInnerX = sash == 0 ? centerX - window.frameWidth : centerX + window.frameWidth;

                List<Point2D> sashPoints = new ArrayList<>();
                sashPoints.add(new Point2D(sashOuterX, window.y + window.frameWidth));
                sashPoints.add(new Point2D(centerX, window.y + window.frameWidth));
                sashPoints.add(new Point2D(centerX, GableY(centerX, window.x, window.width, cornerY, gableHeight, window.frameWidth)));
                sashPoints.add(new Point2D(sashOuterX, GableY(sashOuterX, window.x, window.width, cornerY, gableHeight, window.frameWidth)));
                PanedWindow.AddPolygon(openablePath, sashPoints);

                List<Point2D> panePoints = new ArrayList<>();
                panePoints.add(new Point2D(paneOuterX, window.y + 2 * window.frameWidth));
                panePoints.add(new Point2D(paneInnerX, window.y + 2 * window.frameWidth));
                panePoints.add(new Point2D(paneInnerX, GableY(paneInnerX, window.x, window.width, cornerY, gableHeight, 2 * window.frameWidth)));
                panePoints.add(new Point2D(paneOuterX, GableY(paneOuterX, window.x, window.width, cornerY, gableHeight, 2 * window.frameWidth)));
                PanedWindow.AddPolygon(path, panePoints);
            }
        }

        // Engrave and outline of the opening.
        List<Point2D> opening = GablePoints(window.x, window.y, window.width, cornerY, gableHeight, 0);
        // Inset 0 gives the opening itself, and the same point list is used for both the engrave
        // and the outline.
        PanedWindow.AddPolygon(engrave, opening);
        PanedWindow.AddPolygon(outlinePath, opening);

        // Recess: the opening grown on all sides.
        List<Point2D> recessPoints = GablePoints(window.x, window.y, window.width, cornerY, gableHeight, -sRecess);
        // A negative inset moves every edge outwards by sRecess, the sloped ones measured square
        // to the slope.
        PanedWindow.AddPolygon(recess, recessPoints);

        // Decoration along the gable: corner and apex heights above the recess bottom.
        double recessX = window.x - sRecess;
        double recessY = window.y - sRecess;
        double recessWidth = window.width + 2 * sRecess;
        // GablePoints puts the right corner at index 2 and the apex at index 3, so these heights
        // are measured up from recessY, the bottom of the grown outline.
        double recessCornerHeight = recessPoints.get(2).getY() - recessY;
        double recessApexHeight = recessPoints.get(3).getY() - recessY;
        return PanedWindow.FinishWindow(path, engrave, recess, outlinePath, openablePath, window, window.height,
                                        (decorationCutPath, decorationEngravePath) -> DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessApexHeight, false, recessCornerHeight, recessApexHeight, scale, surfacePattern, decorationCutPath, decorationEngravePath),
                                        sill, scale, surfacePattern);
    }


    // The five corners of the gable-shaped opening moved inwards by inset (outwards when negative).
    private static List<Point2D> GablePoints(double x, double y, double width, double cornerY, double gableHeight, double inset) {
        // Points run bottom-left, bottom-right, right corner, apex, left corner, and callers rely
        // on indexes 2 and 3. Each corner is evaluated at x + inset or x + width - inset, so it
        // falls where the inset vertical side meets the inset sloped edge.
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
        // The slope is the rise per unit of horizontal distance from the nearer side, so the line
        // reaches cornerY at a side and cornerY + gableHeight at the centre.
        double slope = gableHeight / (width / 2);
        double fromSide = Math.min(px - x, x + width - px);
        // Shifting the line vertically by inset times sqrt(1 + slope²) moves it a perpendicular
        // distance of inset. Example: slope 1, inset 2 and px = x + 2 give cornerY + 2 - 2.83 =
        // cornerY - 0.83, the corner of the inset outline.
        return cornerY + slope * fromSide - inset * Math.sqrt(1 + slope * slope);
    }
}
