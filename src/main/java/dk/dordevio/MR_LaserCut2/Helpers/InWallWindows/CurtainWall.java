/*
 * Lays out a curtain wall as a grid of rectangular panes inside one scaled rectangle. Both methods
 * divide the width into x columns between x + 1 frame bars and the height into y stacked window
 * sets. Each set is then split into seven height units, three frame bars and a fixed floor band.
 * DrawCurtainWall1 stacks panes of 2, 4 and 1 units, and DrawCurtainWall2 stacks panes of 2 and 5.
 * Panes go to the cut path, the outer rectangle is engraved and also serves as outline and bounds,
 * and the recess rectangle is the outer one grown by the recess on every side.
 */
package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class CurtainWall {
    public static RenderResult DrawCurtainWall1(double winX, double winY, double width, double height, int x, int y, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern) {

        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();

        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();

        SvgPathDef outlinePath = new SvgPathDef();

        double scaledWinX = winX / scale;
        double scaledWinY = winY / scale;

        double scaledWidth = width / scale;
        double scaledHeight = height / scale;
        // Keeps the frame width at or above GlobalStuff's minimum; the float cast rounds it to
        // single precision.
        double scaledFrameWidth = (float) Math.max(windowFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());
        // The floor band is 200 units before scaling, for example 2 at scale 100.
        double scaledFloorThickness = 200 / scale;
        int units = 7;

        // calculate the windows dimensions
        double windowWidth = ((scaledWidth - ((x + 1) * scaledFrameWidth)) / x);
        double windowSetHeight = ((scaledHeight - ((y - 1) * scaledFrameWidth)) / y);
        double windowHeightUnit = ((windowSetHeight - scaledFloorThickness - (3 * scaledFrameWidth)) / units);
        double topWindowHeight = windowHeightUnit;
        // The three panes use 1 + 4 + 2 = 7 units, which matches units. With the three frame bars,
        // each set therefore leaves exactly the floor band free after its last pane.
        double largeWindowHeight = 4 * windowHeightUnit;
        double bottomWindowHeight = 2 * windowHeightUnit;

        // Draw the windows: x columns, y window sets, each set with three stacked windows
        for (int windowNo = 0; windowNo < x; windowNo++) {
            for (int windowSet = 0; windowSet < y; windowSet++) {
                // draw lower window
                path.AddRect(scaledWinX + scaledFrameWidth + (windowNo * (scaledFrameWidth + windowWidth)), scaledWinY + (windowSet * windowSetHeight) + scaledFrameWidth, windowWidth, bottomWindowHeight);

                // draw large window
                path.AddRect(scaledWinX + scaledFrameWidth + (windowNo * (scaledFrameWidth + windowWidth)), scaledWinY + (windowSet * windowSetHeight) + scaledFrameWidth + bottomWindowHeight + scaledFrameWidth,  windowWidth, largeWindowHeight);

                // draw upper window
                path.AddRect(scaledWinX + scaledFrameWidth + (windowNo * (scaledFrameWidth + windowWidth)), scaledWinY + (windowSet * windowSetHeight) + scaledFrameWidth + bottomWindowHeight + scaledFrameWidth + largeWindowHeight + scaledFrameWidth,  windowWidth, topWindowHeight);

            }
        }

        // Draw the outline
        engrave.AddRect(scaledWinX, scaledWinY, scaledWidth, scaledHeight);

        // Draw the outer side of the recess
        recess.AddRect(scaledWinX - (recessSize / scale), scaledWinY - (recessSize / scale), scaledWidth + (2 * recessSize / scale), scaledHeight + (2 * recessSize / scale));

        outlinePath.AddRect((float)scaledWinX, (float)scaledWinY, (float)scaledWidth, (float)scaledHeight);
        boundRects.add(new Rectangle2D((float) scaledWinX, (float) scaledWinY, (float) scaledWidth, (float) scaledHeight));

        return new RenderResult(path, engrave, recess, boundRects, outlinePath);
    }

    /**
     * Uses the same column and set grid as DrawCurtainWall1, but with two panes per set instead of
     * three.
     */
    public static RenderResult DrawCurtainWall2(double winX, double winY, double width, double height, int x, int y, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();

        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();

        SvgPathDef outlinePath = new SvgPathDef();

        double scaledWinX = winX / scale;
        double scaledWinY = winY / scale;

        double scaledWidth = width / scale;
        double scaledHeight = height / scale;
        double scaledFrameWidth = (float) Math.max(windowFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());
        double scaledFloorThickness = 200 / scale;
        int units = 7;

        // calculate the windows dimensions
        double windowWidth = ((scaledWidth - ((x + 1) * scaledFrameWidth)) / x);
        double windowSetHeight = ((scaledHeight - ((y - 1) * scaledFrameWidth)) / y);
        double windowHeightUnit = ((windowSetHeight - scaledFloorThickness - (3 * scaledFrameWidth)) / units);
        // The two panes use 5 + 2 = 7 units. The lower pane starts two frame bars into the set, so
        // the space left after the upper pane is again exactly the floor band.
        double topWindowHeight = 5 * windowHeightUnit;
        double bottomWindowHeight = 2 * windowHeightUnit;

        // Draw the windows: x columns, y window sets, each set with two stacked windows
        for (int windowNo = 0; windowNo < x; windowNo++) {
            for (int windowSet = 0; windowSet < y; windowSet++) {
                // draw lower window
                path.AddRect(scaledWinX + scaledFrameWidth + (windowNo * (scaledFrameWidth + windowWidth)), scaledWinY + (windowSet * windowSetHeight) + (2 * scaledFrameWidth), windowWidth, bottomWindowHeight);

                // draw upper window
                path.AddRect(scaledWinX + scaledFrameWidth + (windowNo * (scaledFrameWidth + windowWidth)), scaledWinY + (windowSet * windowSetHeight) + 2 * scaledFrameWidth + bottomWindowHeight + scaledFrameWidth,  windowWidth, topWindowHeight);

            }
        }
        
        // Draw the outline
        engrave.AddRect(scaledWinX, scaledWinY, scaledWidth, scaledHeight);

        // Draw the outer side of the recess
        recess.AddRect(scaledWinX - (recessSize / scale), scaledWinY - (recessSize / scale), scaledWidth + (2 * recessSize / scale), scaledHeight + (2 * recessSize / scale));

        outlinePath.AddRect((float)scaledWinX, (float)scaledWinY, (float)scaledWidth, (float)scaledHeight);
        boundRects.add(new Rectangle2D((float) scaledWinX, (float) scaledWinY, (float) scaledWidth, (float) scaledHeight));

        return new RenderResult(path, engrave, recess, boundRects, outlinePath);
    }
}
