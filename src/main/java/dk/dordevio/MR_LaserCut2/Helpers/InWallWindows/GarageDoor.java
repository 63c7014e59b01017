/*
 * Each public method builds a door box with PanedWindow.ScaledBox. It draws plank or rib lines
 * into an engrave path and the glued frame piece with its panel holes into cutPath2, then passes
 * everything to FinishDoor. DrawGarageDoor and DrawGaragePort share DrawLeafDoor,
 * DrawWorkshopPort1 and 2 share DrawWorkshopPort, and DrawWorkshopPort3 lays out its own leaves.
 * The through-wall path stays empty except for the window panes of DrawWorkshopPort2. FinishDoor
 * adds the recess, outline, bounding box and decoration, merging any decoration cutPath2 into the
 * door's.
 */
package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.DecorationHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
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
        // Passes sectional false with zero panel counts, which only the sectional branch would
        // read.
        return DrawLeafDoor(x, y, width, height, false, 0, 0, frameWidth, jambWidth, recessSize, decoration, scale, surfacePattern);
    }


    // Sectional door: sections of about 500 mm, each with innerValueX x innerValueY panels.
    public static RenderResult DrawGaragePort(double x, double y, double width, double height, int innerValueX, int innerValueY, double frameWidth, double jambWidth, double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern) {
        // Both counts divide the leaf in DrawLeafDoor, so they must be positive.
        return DrawLeafDoor(x, y, width, height, true, innerValueX, innerValueY, frameWidth, jambWidth, recessSize, decoration, scale, surfacePattern);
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
        PanedWindow.ScaledBox door = new PanedWindow.ScaledBox(x, y, width, height, frameWidth, scale);
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef cutPath2 = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        // repeatValueX and innerValueX both divide here. Example: a box 300 wide and 200 high,
        // frame 8, 3 leaves and 2 panels give leaves of 100, panels 84 wide and (200 − 3 * 8) / 2
        // = 88 high.
        double leafWidth = door.width / repeatValueX;
        double panelWidth = leafWidth - 2 * door.frameWidth;
        double panelHeight = (door.height - (innerValueX + 1) * door.frameWidth) / innerValueX;

        // The frame piece and the openable area both start as the whole door.
        cutPath2.AddRect(door.x, door.y, door.width, door.height);
        openablePath.AddRect(door.x, door.y, door.width, door.height);

        for (int leaf = 0; leaf < repeatValueX; leaf++) {
            double leafX = door.x + leaf * leafWidth;
            AddPlanks(engrave, leafX, door.y, leafWidth, door.height, scale);

            // Dividers go only between leaves, because the outer rectangle already draws the
            // door's edges.
            if (leaf > 0) {
                cutPath2.AddVertLine(leafX, door.y, door.height);
                openablePath.AddVertLine(leafX, door.y, door.height);
            }

            for (int panel = 0; panel < innerValueX; panel++) {
                // Panel i starts i * (panelHeight + frame) below the first. With the numbers
                // above, the second panel sits 8 + 96 = 104 below the top.
                cutPath2.AddRect(leafX + door.frameWidth, door.y + door.frameWidth + panel * (panelHeight + door.frameWidth), panelWidth, panelHeight);
            }
        }

        // Nothing cut through the wall.
        return FinishDoor(new SvgPathDef(), engrave, cutPath2, openablePath, door, recessSize, decoration, scale, surfacePattern);
    }


    // One leaf inside the jambs: with horizontal ribs, or (sectional) in sections with innerValueX x innerValueY panels.
    private static RenderResult DrawLeafDoor(double x, double y, double width, double height, boolean sectional, int innerValueX, int innerValueY, double frameWidth, double jambWidth, double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern) {
        PanedWindow.ScaledBox door = new PanedWindow.ScaledBox(x, y, width, height, frameWidth, scale);
        // A jamb width of zero or less means no jambs. Unlike frameWidth, it is scaled here rather
        // than by ScaledBox.
        double sJambWidth = jambWidth > 0 ? jambWidth / scale : 0;
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef cutPath2 = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        // The leaf, inside the jambs.
        double leafX = door.x + sJambWidth;
        double leafY = door.y;
        double leafWidth = door.width - 2 * sJambWidth;
        double leafHeight = door.height - sJambWidth;

        // Without jambs the outer rectangle would coincide with the leaf rectangle, so it is only
        // engraved when jambs exist.
        if (sJambWidth > 0) {
            engrave.AddRect(door.x, door.y, door.width, door.height);
        }
        engrave.AddRect(leafX, leafY, leafWidth, leafHeight);

        if (sectional) {
            // Each section a separate piece with its panel holes.
            int sections = Math.max(1, (int)Math.round(leafHeight / (500 / scale)));
            double sectionHeight = leafHeight / sections;
            // innerValueX panels need innerValueX + 1 frame strips. A leaf 240 wide with frame 3
            // and 4 panels gives (240 − 15) / 4 = 56.25.
            double panelWidth = (leafWidth - (innerValueX + 1) * door.frameWidth) / innerValueX;
            double panelHeight = (sectionHeight - (innerValueY + 1) * door.frameWidth) / innerValueY;

            for (int section = 0; section < sections; section++) {
                double sectionY = leafY + section * sectionHeight;
                cutPath2.AddRect(leafX, sectionY, leafWidth, sectionHeight);
                PanedWindow.AddPaneGrid(cutPath2, leafX + door.frameWidth, sectionY + door.frameWidth, innerValueX, innerValueY, panelWidth, panelHeight, door.frameWidth);
            }
        } else {
            // Horizontal ribs about every 150 mm inside the frame.
            double ribArea = leafHeight - 2 * door.frameWidth;
            // Rounded down rather than to nearest. A rib area of 200 at scale 10 gives 200 / 15 →
            // 13 spaces of about 15.38, and the loop draws 12 lines, because spaces 0 and 13 fall
            // on the frame edges.
            int ribSpaces = Math.max(1, (int)(ribArea / (150 / scale)));
            double ribDistance = ribArea / ribSpaces;
            for (int rib = 1; rib < ribSpaces; rib++) {
                engrave.AddHorzLine(leafX + door.frameWidth, leafY + door.frameWidth + rib * ribDistance, leafWidth - 2 * door.frameWidth);
            }

            // Frame piece around the leaf.
            cutPath2.AddRect(leafX, leafY, leafWidth, leafHeight);
            cutPath2.AddRect(leafX + door.frameWidth, leafY + door.frameWidth, leafWidth - 2 * door.frameWidth, leafHeight - 2 * door.frameWidth);
        }

        // Only the leaf opens; the jambs are excluded.
        openablePath.AddRect(leafX, leafY, leafWidth, leafHeight);

        // Nothing cut through the wall.
        return FinishDoor(new SvgPathDef(), engrave, cutPath2, openablePath, door, recessSize, decoration, scale, surfacePattern);
    }


    private static RenderResult DrawWorkshopPort(double x, double y, double width, double height, double frameWidth, boolean withWindows, double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern) {
        PanedWindow.ScaledBox door = new PanedWindow.ScaledBox(x, y, width, height, frameWidth, scale);
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef cutPath2 = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        // Always two leaves, each half the door.
        double leafWidth = door.width / 2;
        double panelWidth = leafWidth - 2 * door.frameWidth;

        // Window band a quarter of the inner height; the two panels share the rest.
        double windowHeight = withWindows ? (door.height - 4 * door.frameWidth) / 4 : 0;
        double panelHeight = withWindows ? (door.height - 4 * door.frameWidth - windowHeight) / 2 : (door.height - 3 * door.frameWidth) / 2;
        // Two panes with three frame strips across a leaf; used only when withWindows is set.
        double paneWidth = (leafWidth - 3 * door.frameWidth) / 2;

        // Frame piece: both leaves and the split between them.
        cutPath2.AddRect(door.x, door.y, door.width, door.height);
        // The vertical line splits the frame piece into the two leaves.
        cutPath2.AddVertLine(door.x + leafWidth, door.y, door.height);

        for (int leaf = 0; leaf < 2; leaf++) {
            double leafX = door.x + leaf * leafWidth;
            AddPlanks(engrave, leafX, door.y, leafWidth, door.height, scale);

            // Lower and upper panel.
            cutPath2.AddRect(leafX + door.frameWidth, door.y + door.frameWidth, panelWidth, panelHeight);
            // The upper panel sits one frame strip above the lower one.
            cutPath2.AddRect(leafX + door.frameWidth, door.y + 2 * door.frameWidth + panelHeight, panelWidth, panelHeight);

            // Window panes at the top go through the wall too.
            if (withWindows) {
                // Above two panels and three frame strips, which leaves the fourth strip over the
                // panes.
                double paneY = door.y + 3 * door.frameWidth + 2 * panelHeight;
                for (int pane = 0; pane < 2; pane++) {
                    double paneX = leafX + door.frameWidth + pane * (paneWidth + door.frameWidth);
                    // Each pane goes into the wall cut and the frame piece at the same place, so
                    // the holes line up.
                    path.AddRect(paneX, paneY, paneWidth, windowHeight);
                    cutPath2.AddRect(paneX, paneY, paneWidth, windowHeight);
                }
            }
        }

        // The openable area is both leaves with the split between them.
        openablePath.AddVertLine(door.x + leafWidth, door.y, door.height);
        openablePath.AddRect(door.x, door.y, door.width, door.height);

        return FinishDoor(path, engrave, cutPath2, openablePath, door, recessSize, decoration, scale, surfacePattern);
    }


    // Vertical plank lines, about 120 mm apart, across one leaf.
    private static void AddPlanks(SvgPathDef engrave, double leafX, double leafY, double leafWidth, double leafHeight, double scale) {
        // Rounded down with at least one plank. A leaf 100 wide at scale 10 gives 8 planks of
        // 12.5, and the loop draws 7 lines, only between planks.
        int planks = Math.max(1, (int)(leafWidth / (120 / scale)));
        double plankWidth = leafWidth / planks;
        for (int plank = 1; plank < planks; plank++) {
            engrave.AddVertLine(leafX + plank * plankWidth, leafY, leafHeight);
        }
    }


    // Recess (not below the foot), outline, bounding box and decoration of a door (scaled values).
    private static RenderResult FinishDoor(SvgPathDef path, SvgPathDef engrave, SvgPathDef cutPath2, SvgPathDef openablePath, PanedWindow.ScaledBox door,
                                           double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        // The recess grows by recessSize on the left and right and once in height, keeping door.y.
        // recessSize 20 at scale 10 gives x − 2, width + 4 and height + 2.
        double recessX = door.x - recessSize / scale;
        double recessY = door.y;
        double recessWidth = door.width + (2 * recessSize) / scale;
        double recessHeight = door.height + recessSize / scale;
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        // The outline and the first bounding rectangle use the door box, not the wider recess.
        outlinePath.AddRect(door.x, door.y, door.width, door.height);

        boundRects.add(new Rectangle2D(door.x, door.y, door.width, door.height));

        // Decoration is placed around the recess box, and its bounding rectangles are added after
        // the door's own.
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, door.frameWidth, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);
        // The decoration's frame-piece segments may be absent; when present they join the door's
        // cutPath2.
        if (resultDeco.cutPath2 != null) {
            cutPath2.AddSegments(resultDeco.cutPath2.GetSegments());
        }

        return new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, cutPath2, null, decorationCutPath, decorationEngravePath);
    }
}
