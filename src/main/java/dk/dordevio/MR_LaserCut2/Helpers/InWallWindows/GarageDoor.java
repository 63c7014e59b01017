package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.DecorationHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultDecoration;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Rectangle2D;

/*
    Garage doors and workshop ports. As PortCross/PortSquare: the door is engraved on the wall, its frame
    is a separate piece (cutPath2) glued on top; only glazing is cut through the wall. No sill.
*/
public class GarageDoor {

    // Up-and-over door: one leaf with horizontal ribs inside a frame.
    public static RenderResult DrawGarageDoor(double x, double y, double width, double height, double frameWidth, double jambWidth, double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef cutPath2 = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        double sX = x / scale;
        double sY = y / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sJambWidth = jambWidth > 0 ? jambWidth / scale : 0;
        double sFrameWidth = Math.max(frameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        // The leaf, inside the jambs.
        double leafX = sX + sJambWidth;
        double leafY = sY;
        double leafWidth = sWidth - 2 * sJambWidth;
        double leafHeight = sHeight - sJambWidth;

        if (sJambWidth > 0) {
            engrave.AddRect(sX, sY, sWidth, sHeight);
        }
        engrave.AddRect(leafX, leafY, leafWidth, leafHeight);

        // Horizontal ribs about every 150 mm inside the frame.
        double ribArea = leafHeight - 2 * sFrameWidth;
        int ribSpaces = Math.max(1, (int)(ribArea / (150 / scale)));
        double ribDistance = ribArea / ribSpaces;
        for (int rib = 1; rib < ribSpaces; rib++) {
            engrave.AddHorzLine(leafX + sFrameWidth, leafY + sFrameWidth + rib * ribDistance, leafWidth - 2 * sFrameWidth);
        }

        // Frame piece around the leaf.
        cutPath2.AddRect(leafX, leafY, leafWidth, leafHeight);
        cutPath2.AddRect(leafX + sFrameWidth, leafY + sFrameWidth, leafWidth - 2 * sFrameWidth, leafHeight - 2 * sFrameWidth);

        openablePath.AddRect(leafX, leafY, leafWidth, leafHeight);

        return FinishDoor(path, engrave, cutPath2, openablePath, sX, sY, sWidth, sHeight, sFrameWidth, recessSize, decoration, scale, surfacePattern);
    }


    // Sectional door: sections of about 500 mm, each with innerValueX x innerValueY panels.
    public static RenderResult DrawGaragePort(double x, double y, double width, double height, int innerValueX, int innerValueY, double frameWidth, double jambWidth, double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef cutPath2 = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        double sX = x / scale;
        double sY = y / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sJambWidth = jambWidth > 0 ? jambWidth / scale : 0;
        double sFrameWidth = Math.max(frameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double leafX = sX + sJambWidth;
        double leafY = sY;
        double leafWidth = sWidth - 2 * sJambWidth;
        double leafHeight = sHeight - sJambWidth;

        if (sJambWidth > 0) {
            engrave.AddRect(sX, sY, sWidth, sHeight);
        }
        engrave.AddRect(leafX, leafY, leafWidth, leafHeight);

        int sections = Math.max(1, (int)Math.round(leafHeight / (500 / scale)));
        double sectionHeight = leafHeight / sections;
        double panelWidth = (leafWidth - (innerValueX + 1) * sFrameWidth) / innerValueX;
        double panelHeight = (sectionHeight - (innerValueY + 1) * sFrameWidth) / innerValueY;

        // Each section a separate piece with its panel holes.
        for (int section = 0; section < sections; section++) {
            double sectionY = leafY + section * sectionHeight;
            cutPath2.AddRect(leafX, sectionY, leafWidth, sectionHeight);

            for (int col = 0; col < innerValueX; col++) {
                for (int row = 0; row < innerValueY; row++) {
                    cutPath2.AddRect(leafX + sFrameWidth + col * (panelWidth + sFrameWidth),
                                     sectionY + sFrameWidth + row * (panelHeight + sFrameWidth),
                                     panelWidth,
                                     panelHeight);
                }
            }
        }

        openablePath.AddRect(leafX, leafY, leafWidth, leafHeight);

        return FinishDoor(path, engrave, cutPath2, openablePath, sX, sY, sWidth, sHeight, sFrameWidth, recessSize, decoration, scale, surfacePattern);
    }


    // Two plank leaves, each frame with a lower and an upper panel.
    public static RenderResult DrawWorkshopPort1(double x, double y, double width, double height, double frameWidth, double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern) {
        return DrawWorkshopPort(x, y, width, height, frameWidth, false, recessSize, decoration, scale, surfacePattern);
    }


    // Two plank leaves as DrawWorkshopPort1, with two window panes in the top part of each leaf.
    public static RenderResult DrawWorkshopPort2(double x, double y, double width, double height, double frameWidth, double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern) {
        return DrawWorkshopPort(x, y, width, height, frameWidth, true, recessSize, decoration, scale, surfacePattern);
    }


    // repeatValueX plank leaves, each frame with innerValueX panels above each other.
    public static RenderResult DrawWorkshopPort3(double x, double y, double width, double height, double frameWidth, int innerValueX, int repeatValueX, double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef cutPath2 = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        double sX = x / scale;
        double sY = y / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sFrameWidth = Math.max(frameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double leafWidth = sWidth / repeatValueX;
        double panelWidth = leafWidth - 2 * sFrameWidth;
        double panelHeight = (sHeight - (innerValueX + 1) * sFrameWidth) / innerValueX;

        cutPath2.AddRect(sX, sY, sWidth, sHeight);
        openablePath.AddRect(sX, sY, sWidth, sHeight);

        for (int leaf = 0; leaf < repeatValueX; leaf++) {
            double leafX = sX + leaf * leafWidth;
            AddPlanks(engrave, leafX, sY, leafWidth, sHeight, scale);

            if (leaf > 0) {
                cutPath2.AddVertLine(leafX, sY, sHeight);
                openablePath.AddVertLine(leafX, sY, sHeight);
            }

            for (int panel = 0; panel < innerValueX; panel++) {
                cutPath2.AddRect(leafX + sFrameWidth, sY + sFrameWidth + panel * (panelHeight + sFrameWidth), panelWidth, panelHeight);
            }
        }

        return FinishDoor(path, engrave, cutPath2, openablePath, sX, sY, sWidth, sHeight, sFrameWidth, recessSize, decoration, scale, surfacePattern);
    }


    private static RenderResult DrawWorkshopPort(double x, double y, double width, double height, double frameWidth, boolean withWindows, double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef cutPath2 = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        double sX = x / scale;
        double sY = y / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sFrameWidth = Math.max(frameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double leafWidth = sWidth / 2;
        double panelWidth = leafWidth - 2 * sFrameWidth;

        // Window band a quarter of the inner height; the two panels share the rest.
        double windowHeight = withWindows ? (sHeight - 4 * sFrameWidth) / 4 : 0;
        double panelHeight = withWindows ? (sHeight - 4 * sFrameWidth - windowHeight) / 2 : (sHeight - 3 * sFrameWidth) / 2;
        double paneWidth = (leafWidth - 3 * sFrameWidth) / 2;

        // Frame piece: both leaves and the split between them.
        cutPath2.AddRect(sX, sY, sWidth, sHeight);
        cutPath2.AddVertLine(sX + leafWidth, sY, sHeight);

        for (int leaf = 0; leaf < 2; leaf++) {
            double leafX = sX + leaf * leafWidth;
            AddPlanks(engrave, leafX, sY, leafWidth, sHeight, scale);

            // Lower and upper panel.
            cutPath2.AddRect(leafX + sFrameWidth, sY + sFrameWidth, panelWidth, panelHeight);
            cutPath2.AddRect(leafX + sFrameWidth, sY + 2 * sFrameWidth + panelHeight, panelWidth, panelHeight);

            // Window panes at the top go through the wall too.
            if (withWindows) {
                double paneY = sY + 3 * sFrameWidth + 2 * panelHeight;
                for (int pane = 0; pane < 2; pane++) {
                    double paneX = leafX + sFrameWidth + pane * (paneWidth + sFrameWidth);
                    path.AddRect(paneX, paneY, paneWidth, windowHeight);
                    cutPath2.AddRect(paneX, paneY, paneWidth, windowHeight);
                }
            }
        }

        openablePath.AddVertLine(sX + leafWidth, sY, sHeight);
        openablePath.AddRect(sX, sY, sWidth, sHeight);

        return FinishDoor(path, engrave, cutPath2, openablePath, sX, sY, sWidth, sHeight, sFrameWidth, recessSize, decoration, scale, surfacePattern);
    }


    // Vertical plank lines, about 120 mm apart, across one leaf.
    private static void AddPlanks(SvgPathDef engrave, double leafX, double leafY, double leafWidth, double leafHeight, double scale) {
        int planks = Math.max(1, (int)(leafWidth / (120 / scale)));
        double plankWidth = leafWidth / planks;
        for (int plank = 1; plank < planks; plank++) {
            engrave.AddVertLine(leafX + plank * plankWidth, leafY, leafHeight);
        }
    }


    // Recess (not below the foot), outline, bounding box and decoration of a door (scaled values).
    private static RenderResult FinishDoor(SvgPathDef path, SvgPathDef engrave, SvgPathDef cutPath2, SvgPathDef openablePath,
                                           double sX, double sY, double sWidth, double sHeight, double sFrameWidth,
                                           double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        double recessX = sX - recessSize / scale;
        double recessY = sY;
        double recessWidth = sWidth + (2 * recessSize) / scale;
        double recessHeight = sHeight + recessSize / scale;
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        outlinePath.AddRect(sX, sY, sWidth, sHeight);

        boundRects.add(new Rectangle2D(sX, sY, sWidth, sHeight));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, sFrameWidth, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);
        if (resultDeco.cutPath2 != null) {
            cutPath2.AddSegments(resultDeco.cutPath2.GetSegments());
        }

        return new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, cutPath2, null, decorationCutPath, decorationEngravePath);
    }
}
