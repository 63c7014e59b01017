/*
 * Turns a door's position and size into vector paths for a set of door styles set into a wall
 * recess. Each static method divides its inputs by scale, raises the frame width to at least
 * GlobalStuff's minimum, and fits one or more leaves between the jambs. Depending on the style, it
 * adds openings to path, panels and board joints to engrave, leaf rectangles to openablePath and
 * the full door to outlinePath. It then builds a recess rectangle around the door and lets
 * DecorationHelper.Decorate lay out decoration on that recess. Finally it packs all the paths and
 * bounding rectangles into a RenderResult. No state survives between calls, so the methods can be
 * called in any order.
 */
package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

import dk.dordevio.MR_LaserCut2.Definitions.Openable;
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

/**
 * Holds only static methods and no fields. Every method builds its result from SvgPathDef objects
 * it creates itself, so separate calls share nothing.
 */
public class SimpleDoor {
    
    /**
     * Style A draws repeatValueX leaves side by side, each with two equal panes in path, one above
     * the other. Example with scale 10, width 800, height 2000, jamb 40, frame 50 and a minimum
     * frame width of 5 or less: the scaled door is 80 by 200, jamb 4, frame 5, each leaf 72 by
     * 196. The panes are 62 by 88 at y offsets 5 and 103, leaving a 10-unit middle rail and 5 at
     * each end.
     */
    public static RenderResult DrawSimpleDoorA(double doorX, double doorY, double width, double height, double doorFrameWidth, double jambWidth, int repeatValueX, double recessSize, WindowDoorDecoration decoration, Openable openable, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        // Both start empty and are handed to Decorate, so anything it adds to them reaches the
        // RenderResult through these references.
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();
        
        double x, y, w, h, paneWidth, paneHeight;

        // scale parameters
        doorX /= scale;
        // From here on every length is in scaled units. A scale of zero gives infinite or NaN
        // values rather than an exception, because these are double divisions.
        doorY /= scale;
        width /= scale;
        height /= scale;
        // A jamb of zero or less becomes exactly zero, so it cannot move the leaf outward or widen
        // it.
        jambWidth = (jambWidth > 0) ? jambWidth / scale : 0;
        // The floor is applied after scaling, so a large scale cannot thin rails and stiles below
        // the global minimum. Jamb width gets no such floor.
        doorFrameWidth = Math.max(doorFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        // The leaf starts inside the left jamb but at doorY itself. The jamb is taken off both
        // sides of the width but only once from the height, so there is no jamb strip along the
        // doorY edge.
        double DoorPlateX      = doorX + jambWidth ;
        double DoorPlateY      = doorY;
        // The space between the jambs is shared equally among repeatValueX leaves. Since this is a
        // double division, a repeatValueX of zero yields an infinite or NaN width, and the loop
        // below then adds nothing.
        double DoorPlateWidth  = (width - (2 * jambWidth)) / repeatValueX;
        double DoorPlateHeight = (height - (jambWidth));

        // Two panes plus four frame widths fill the leaf height: one below, two in the middle rail
        // and one above. In the example: (196 - 20) / 2 = 88.
        paneHeight = (DoorPlateHeight - 4 * doorFrameWidth) / 2;
        paneWidth  = DoorPlateWidth - 2 * doorFrameWidth;

        // Each pass shifts x by n leaf widths while the y values stay the same, so the leaves sit
        // in a row and all share one pane layout.
        for (int n = 0; n < repeatValueX; n++) {
            x = DoorPlateX + doorFrameWidth + n * DoorPlateWidth;
            y = DoorPlateY + doorFrameWidth;
            w = paneWidth;
            h = paneHeight;
            path.AddRect(x, y, w, h);

            x = DoorPlateX + doorFrameWidth + n * DoorPlateWidth;
            // The upper pane starts past the lower pane plus three frame widths: one under the
            // lower pane and two for the rail. In the example: 88 + 15 = 103.
            y = DoorPlateY + paneHeight + 3 * doorFrameWidth;
            w = paneWidth;
            h = paneHeight;
            path.AddRect(x, y, w, h);
            
            x = DoorPlateX + n * DoorPlateWidth;
            y = DoorPlateY;
            w = DoorPlateWidth;
            h = DoorPlateHeight;
            // The whole leaf, not its panes, goes into openablePath, one rectangle per leaf.
            openablePath.AddRect(x, y, w, h);
        }
        
        // The outline always covers the full door, jambs included.
        outlinePath.AddRect(doorX, doorY, width, height);
        // With a jamb width of zero the outer door edge is not engraved.
        if (jambWidth > 0) {
            engrave.AddRect(doorX, doorY, width, height);
        }

        // The recess reaches recessSize beyond the door on the left, right and far y side, but not
        // below doorY: recessY equals doorY and the height gains only one recessSize. recessSize
        // is scaled here rather than with the other inputs. With recessSize 30 and scale 10, the
        // example recess starts 3 left of the door and is 86 by 203.
        double recessX      = doorX - (recessSize / scale);
        double recessY      = doorY;
        double recessWidth  = width + (2 * recessSize / scale);
        double recessHeight = height + (recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        // The door's own bounds come first in the list, ahead of anything the decoration appends.
        boundRects.add(new Rectangle2D(doorX, doorY, width, height));

        // The decoration is laid out on the recess rectangle, not on the door, using the clamped,
        // scaled frame width.
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, doorFrameWidth, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);
        
        // The decoration's cutPath2 and cutPath3 objects are passed straight through, without the
        // null checks that DrawSimpleDoorE applies before merging them.
        RenderResult ret = new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

        return ret;
    }
    
    
    /**
     * Style B1 follows DrawSimpleDoorA, except that only the upper pane goes to path. The lower
     * opening becomes an engraved panel split into eight vertical boards, with two frame widths at
     * the bottom, the middle and the top. In the example (leaf 72 by 196, frame 5) both are 62 by
     * 83: the panel spans y 10 to 93 and the pane 103 to 186.
     */
    public static RenderResult DrawSimpleDoorB1(double doorX, double doorY, double width, double height, double doorFrameWidth, double jambWidth, int repeatValueX, double recessSize, WindowDoorDecoration decoration, Openable openable, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();
        
        double x, y, w, h, paneWidth, paneHeight, boardWidth;

        // scale parameters
        doorX /= scale;
        doorY /= scale;
        width /= scale;
        height /= scale;
        jambWidth = (jambWidth > 0) ? jambWidth / scale : 0;
        doorFrameWidth = Math.max(doorFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double DoorPlateX      = doorX + jambWidth ;
        double DoorPlateY      = doorY;
        double DoorPlateWidth  = (width - (2 * jambWidth)) / repeatValueX;
        double DoorPlateHeight = (height - (jambWidth));

        // Six frame widths are reserved: two below the panel, two between panel and pane, two
        // above the pane.
        paneHeight = (DoorPlateHeight - 6 * doorFrameWidth) / 2;
        paneWidth  = DoorPlateWidth - 2 * doorFrameWidth;

        for (int n = 0; n < repeatValueX; n++) {
            x = DoorPlateX + doorFrameWidth + n * DoorPlateWidth;
            // Bottom margin 2f, plus the panel height, plus a 2f rail gives paneHeight + 4 *
            // doorFrameWidth.
            y = DoorPlateY + paneHeight + 4 * doorFrameWidth;
            w = paneWidth;
            h = paneHeight;
            path.AddRect(x, y, w, h);

            x = DoorPlateX + doorFrameWidth + n * DoorPlateWidth;
            y = DoorPlateY + 2 * doorFrameWidth;
            w = paneWidth;
            h = paneHeight;
            // This rectangle is the lower opening, engraved instead of added to path.
            engrave.AddRect(x, y, w, h);
            
            // Engrave joint lines
            boardWidth = paneWidth / 8;

            // i runs from 1 to 7, giving seven joints that split the panel into eight boards of
            // paneWidth / 8, 7.75 in the example. Each joint spans the full panel height from the
            // panel's bottom edge.
            for (int i = 1; i < 8; i++) {
                engrave.AddVertLine(DoorPlateX + doorFrameWidth + n * DoorPlateWidth + i * boardWidth, DoorPlateY + 2 * doorFrameWidth, paneHeight);
            }
            
            x = DoorPlateX + n * DoorPlateWidth;
            y = DoorPlateY;
            w = DoorPlateWidth;
            h = DoorPlateHeight;
            openablePath.AddRect(x, y, w, h);
        }
        
        outlinePath.AddRect(doorX, doorY, width, height);
        if (jambWidth > 0) {
            engrave.AddRect(doorX, doorY, width, height);
        }

        double recessX      = doorX - (recessSize / scale);
        double recessY      = doorY;
        double recessWidth  = width + (2 * recessSize / scale);
        double recessHeight = height + (recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        boundRects.add(new Rectangle2D(doorX, doorY, width, height));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, doorFrameWidth, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);
        
        RenderResult ret = new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

        return ret;
    }
    
    
    /**
     * Style B2 has the same layout as DrawSimpleDoorB1, but the height left after six frame widths
     * is split 40/60 between the lower engraved panel and the upper pane instead of in halves. In
     * the example 166 remains: the panel is 66.4 high at y 10 to 76.4, and the pane 99.6 high at y
     * 86.4 to 186.
     */
    public static RenderResult DrawSimpleDoorB2(double doorX, double doorY, double width, double height, double doorFrameWidth, double jambWidth, int repeatValueX, double recessSize, WindowDoorDecoration decoration, Openable openable, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();
        
        double x, y, w, h, paneWidth, paneHeight, lowerPaneHeight, boardWidth;

        // scale parameters
        doorX /= scale;
        doorY /= scale;
        width /= scale;
        height /= scale;
        jambWidth = (jambWidth > 0) ? jambWidth / scale : 0;
        doorFrameWidth = Math.max(doorFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double DoorPlateX      = doorX + jambWidth ;
        double DoorPlateY      = doorY;
        double DoorPlateWidth  = (width - (2 * jambWidth)) / repeatValueX;
        double DoorPlateHeight = (height - (jambWidth));

        // 0.4f and 0.6f are float literals widened to double. Each factor is only close to 0.4 or
        // 0.6, so the two heights can differ from the exact total in the last digits.
        lowerPaneHeight = (DoorPlateHeight - 6 * doorFrameWidth) * 0.4f;
        paneHeight = (DoorPlateHeight - 6 * doorFrameWidth) * 0.6f;
        paneWidth  = DoorPlateWidth - 2 * doorFrameWidth;

        for (int n = 0; n < repeatValueX; n++) {
            x = DoorPlateX + doorFrameWidth + n * DoorPlateWidth;
            // The pane sits above the shorter panel, so its y offset uses lowerPaneHeight rather
            // than its own height.
            y = DoorPlateY + lowerPaneHeight + 4 * doorFrameWidth;
            w = paneWidth;
            h = paneHeight;
            path.AddRect(x, y, w, h);

            x = DoorPlateX + doorFrameWidth + n * DoorPlateWidth;
            y = DoorPlateY + 2 * doorFrameWidth;
            w = paneWidth;
            h = lowerPaneHeight;
            engrave.AddRect(x, y, w, h);
            
            // Engrave joint lines
            boardWidth = paneWidth / 8;

            for (int i = 1; i < 8; i++) {
                // The joints run only over the lower panel's height, starting at its bottom edge.
                engrave.AddVertLine(DoorPlateX + doorFrameWidth + n * DoorPlateWidth + i * boardWidth, DoorPlateY + 2 * doorFrameWidth, lowerPaneHeight);
            }
            
            x = DoorPlateX + n * DoorPlateWidth;
            y = DoorPlateY;
            w = DoorPlateWidth;
            h = DoorPlateHeight;
            openablePath.AddRect(x, y, w, h);
        }
        
        outlinePath.AddRect(doorX, doorY, width, height);
        if (jambWidth > 0) {
            engrave.AddRect(doorX, doorY, width, height);
        }

        double recessX      = doorX - (recessSize / scale);
        double recessY      = doorY;
        double recessWidth  = width + (2 * recessSize / scale);
        double recessHeight = height + (recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        boundRects.add(new Rectangle2D(doorX, doorY, width, height));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, doorFrameWidth, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);
        
        RenderResult ret = new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

        return ret;
    }
    
    
    /**
     * Style C gives each leaf six small panes in path, three rows of two in the upper half, over
     * one engraved lower panel split into six boards. Example (leaf 72 by 196, frame 5): the small
     * panes are 23.5 by 26 at x offsets 10 and 38.5, with rows at y 98, 129 and 160. The lower
     * panel is 62 by 78 at y 10. Unlike A, B1 and B2, this style never engraves the door
     * rectangle.
     */
    public static RenderResult DrawSimpleDoorC(double doorX, double doorY, double width, double height, double doorFrameWidth, double jambWidth, int repeatValueX, double recessSize, WindowDoorDecoration decoration, Openable openable, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();
        
        double x, y, w, h, paneWidth, boardWidth;

        // scale parameters
        doorX /= scale;
        doorY /= scale;
        width /= scale;
        height /= scale;
        jambWidth = (jambWidth > 0) ? jambWidth / scale : 0;
        doorFrameWidth = Math.max(doorFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double DoorPlateX      = doorX + jambWidth ;
        double DoorPlateY      = doorY;
        double DoorPlateWidth  = (width - (2 * jambWidth)) / repeatValueX;
        double DoorPlateHeight = (height - (jambWidth));

        paneWidth = DoorPlateWidth - 2 * doorFrameWidth;
        // Gap between the small panes equals the scaled frame width
        double paneGap = doorFrameWidth;
        // The small panes are inset two frame widths on each side and separated by one gap: (72 -
        // 20 - 5) / 2 = 23.5 in the example.
        double smallPaneWidth  = (DoorPlateWidth - 4 * doorFrameWidth - paneGap) / 2;
        // The three rows share half the leaf height, less two frame widths and the two gaps
        // between rows: (98 - 10 - 10) / 3 = 26.
        double smallPaneHeight = ((DoorPlateHeight * 0.5) - 2 * doorFrameWidth - 2 * paneGap) / 3;
        // The panel takes whatever height is left. The third paneGap in 3 * (paneGap +
        // smallPaneHeight) acts as a sixth frame width only because paneGap equals doorFrameWidth.
        // That makes two frame widths below the panel, two between it and the rows, and two above.
        // Example: 196 - 93 - 25 = 78.
        double lowerPaneHeight = DoorPlateHeight - 3 * (paneGap + smallPaneHeight) - 5 * doorFrameWidth;

        for (int n = 0; n < repeatValueX; n++) {
            // Small panes high up
            for (int i = 0; i < 3; i++) {
                x = DoorPlateX + 2 * doorFrameWidth + n * DoorPlateWidth;
                // The rows start two frame widths above the panel and climb by one pane height
                // plus one gap each: 98, 129, 160.
                y = DoorPlateY + lowerPaneHeight + 4 * doorFrameWidth + i * (smallPaneHeight + paneGap);
                w = smallPaneWidth;
                h = smallPaneHeight;
                path.AddRect(x, y, w, h);

                // The right pane starts after the left pane and one gap, 10 + 23.5 + 5 = 38.5,
                // leaving two frame widths to the leaf edge.
                x = DoorPlateX + 2 * doorFrameWidth + n * DoorPlateWidth + smallPaneWidth + paneGap;
                y = DoorPlateY + lowerPaneHeight + 4 * doorFrameWidth + i * (smallPaneHeight + paneGap);
                w = smallPaneWidth;
                h = smallPaneHeight;
                path.AddRect(x, y, w, h);
            }
            
            // Lower panel
            x = DoorPlateX + doorFrameWidth + n * DoorPlateWidth;
            y = DoorPlateY + 2 * doorFrameWidth;
            w = paneWidth;
            h = lowerPaneHeight;
            engrave.AddRect(x, y, w, h);
            
            // Engrave joint lines
            boardWidth = (DoorPlateWidth - 2 * doorFrameWidth) / 6;

            // Five joints make six boards of (DoorPlateWidth - 2 * doorFrameWidth) / 6, which
            // equals paneWidth / 6, about 10.33 in the example.
            for (int i = 1; i < 6; i++) {
                engrave.AddVertLine(DoorPlateX + doorFrameWidth + n * DoorPlateWidth + i * boardWidth, DoorPlateY + 2 * doorFrameWidth, lowerPaneHeight);
            }
            
            x = DoorPlateX + n * DoorPlateWidth;
            y = DoorPlateY;
            w = DoorPlateWidth;
            h = DoorPlateHeight;
            openablePath.AddRect(x, y, w, h);
        }
        
        outlinePath.AddRect(doorX, doorY, width, height);

        double recessX      = doorX - (recessSize / scale);
        double recessY      = doorY;
        double recessWidth  = width + (2 * recessSize / scale);
        double recessHeight = height + (recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        boundRects.add(new Rectangle2D(doorX, doorY, width, height));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, doorFrameWidth, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);
        
        RenderResult ret = new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

        return ret;
    }
    
    
    /**
     * Style D gives each leaf two equal engraved panels and nothing in path, each panel with seven
     * board joints that stop short of its ends. Example: the panels are 62 by 85.5 at y 10 and
     * 105.5, leaving 5 above the upper one.
     */
    public static RenderResult DrawSimpleDoorD(double doorX, double doorY, double width, double height, double doorFrameWidth, double jambWidth, int repeatValueX, double recessSize, WindowDoorDecoration decoration, Openable openable, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();
        
        double x, y, w, h, paneWidth, paneHeight, boardWidth;

        // scale parameters
        doorX /= scale;
        doorY /= scale;
        width /= scale;
        height /= scale;
        jambWidth = (jambWidth > 0) ? jambWidth / scale : 0;
        doorFrameWidth = Math.max(doorFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double DoorPlateX      = doorX + jambWidth ;
        double DoorPlateY      = doorY;
        double DoorPlateWidth  = (width - (2 * jambWidth)) / repeatValueX;
        double DoorPlateHeight = (height - (jambWidth));

        // Five frame widths: two below, two between and one above. In the example: (196 - 25) / 2
        // = 85.5.
        paneHeight = (DoorPlateHeight - 5 * doorFrameWidth) / 2;
        paneWidth  = DoorPlateWidth - 2 * doorFrameWidth;

        for (int n = 0; n < repeatValueX; n++) {
            // First panel
            x = DoorPlateX + doorFrameWidth + n * DoorPlateWidth;
            y = DoorPlateY + 2 * doorFrameWidth;
            w = paneWidth;
            h = paneHeight;
            engrave.AddRect(x, y, w, h);
            
            // Second panel
            x = DoorPlateX + doorFrameWidth + n * DoorPlateWidth;
            y = DoorPlateY + paneHeight + 4 * doorFrameWidth;
            w = paneWidth;
            h = paneHeight;
            engrave.AddRect(x, y, w, h);
            
            // Engrave joint lines in both panels
            boardWidth = paneWidth / 8;

            for (int i = 1; i < 8; i++) {
                // Each joint starts one board width above the panel's bottom and ends one board
                // width below its top. With boardWidth 7.75 every line is 85.5 - 15.5 = 70 long.
                engrave.AddVertLine(DoorPlateX + doorFrameWidth + n * DoorPlateWidth + i * boardWidth, DoorPlateY + 2 * doorFrameWidth + boardWidth, paneHeight - 2 * boardWidth);
                // doorY equals DoorPlateY, so this line is measured from the same base as the one
                // above.
                engrave.AddVertLine(DoorPlateX + doorFrameWidth + n * DoorPlateWidth + i * boardWidth, doorY + paneHeight + 4 * doorFrameWidth + boardWidth, paneHeight - 2 * boardWidth);
            }
            
            x = DoorPlateX + n * DoorPlateWidth;
            y = DoorPlateY;
            w = DoorPlateWidth;
            h = DoorPlateHeight;
            openablePath.AddRect(x, y, w, h);
        }
        
        outlinePath.AddRect(doorX, doorY, width, height);

        double recessX      = doorX - (recessSize / scale);
        double recessY      = doorY;
        double recessWidth  = width + (2 * recessSize / scale);
        double recessHeight = height + (recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        boundRects.add(new Rectangle2D(doorX, doorY, width, height));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, doorFrameWidth, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);
        
        RenderResult ret = new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

        return ret;
    }
    
    
    /**
     * Style E fills each leaf with a grid of eight panes in path, four rows of two separated by
     * frame-wide gaps, and engraves nothing. It also places the door rectangle in a cutPath3 of
     * its own. Example (leaf 72 by 196, frame 5): the panes are 28.5 by 40.25 at x offsets 5 and
     * 38.5, with rows at y 10, 55.25, 100.5 and 145.75.
     */
    public static RenderResult DrawSimpleDoorE(double doorX, double doorY, double width, double height, double doorFrameWidth, double jambWidth, int repeatValueX, double recessSize, WindowDoorDecoration decoration, Openable openable, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        // This style owns its cutPath2 and cutPath3 and merges the decoration's paths into them,
        // instead of passing the decoration's objects on.
        SvgPathDef cutPath2 = new SvgPathDef();
        SvgPathDef cutPath3 = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();
        
        double x, y, w, h, paneWidth, paneHeight;

        // scale parameters
        doorX /= scale;
        doorY /= scale;
        width /= scale;
        height /= scale;
        jambWidth = (jambWidth > 0) ? jambWidth / scale : 0;
        doorFrameWidth = Math.max(doorFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double DoorPlateX      = doorX + jambWidth ;
        double DoorPlateY      = doorY;
        double DoorPlateWidth  = (width - (2 * jambWidth)) / repeatValueX;
        double DoorPlateHeight = (height - (jambWidth));

        // Gap between the small panes equals the scaled frame width
        double paneGap = doorFrameWidth;
        // One frame width on each side plus one gap between the two columns: (72 - 10 - 5) / 2 =
        // 28.5.
        paneWidth = (DoorPlateWidth - 2 * doorFrameWidth - paneGap) / 2;
        // Two frame widths at the bottom and top plus three gaps between four rows: (196 - 20 -
        // 15) / 4 = 40.25.
        paneHeight = (DoorPlateHeight - 4 * doorFrameWidth - 3 * paneGap) / 4;

        for (int n = 0; n < repeatValueX; n++) {
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 2; j++) {
                    // j picks the column and i the row. Each step moves by one pane size plus one
                    // gap.
                    x = DoorPlateX + doorFrameWidth + n * DoorPlateWidth + j * (paneWidth + paneGap);
                    y = DoorPlateY + 2 * doorFrameWidth + i * (paneHeight + paneGap);
                    w = paneWidth;
                    h = paneHeight;
                    path.AddRect(x, y, w, h);
                }
            }
            
            x = DoorPlateX + n * DoorPlateWidth;
            y = DoorPlateY;
            w = DoorPlateWidth;
            h = DoorPlateHeight;
            openablePath.AddRect(x, y, w, h);
        }
        
        outlinePath.AddRect(doorX, doorY, width, height);

        double recessX      = doorX - (recessSize / scale);
        double recessY      = doorY;
        double recessWidth  = width + (2 * recessSize / scale);
        double recessHeight = height + (recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);
        
        // The door rectangle is added before any decoration segments, so it comes first in
        // cutPath3.
        cutPath3.AddRect(doorX, doorY, width, height);

        boundRects.add(new Rectangle2D(doorX, doorY, width, height));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, doorFrameWidth, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);
        // When Decorate supplies either path, its segments are appended to this method's paths. A
        // null leaves that path as built so far.
        if (resultDeco.cutPath2 != null) cutPath2.AddSegments(resultDeco.cutPath2.GetSegments());
        if (resultDeco.cutPath3 != null) cutPath3.AddSegments(resultDeco.cutPath3.GetSegments());
        
        RenderResult ret = new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, cutPath2, cutPath3, decorationCutPath, decorationEngravePath);

        return ret;
    }
    
    
    /**
     * Style F gives each leaf two engraved panels side by side in the lower half, and horizontal
     * slat lines in path across the upper half. No rectangle is drawn around the slats. Example:
     * the panels are 23.5 by 85.5 at x offsets 10 and 38.5, and the slats are spaced 5 apart from
     * y 110.5 to 190.5.
     */
    public static RenderResult DrawSimpleDoorF(double doorX, double doorY, double width, double height, double doorFrameWidth, double jambWidth, int repeatValueX, double recessSize, WindowDoorDecoration decoration, Openable openable, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();
        
        double x, y, w, h, paneWidth, paneHeight, lowerPaneWidth;

        // scale parameters
        doorX /= scale;
        doorY /= scale;
        width /= scale;
        height /= scale;
        jambWidth = (jambWidth > 0) ? jambWidth / scale : 0;
        doorFrameWidth = Math.max(doorFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double DoorPlateX      = doorX + jambWidth ;
        double DoorPlateY      = doorY;
        double DoorPlateWidth  = (width - (2 * jambWidth)) / repeatValueX;
        double DoorPlateHeight = (height - (jambWidth));

        // Same five-frame split as DrawSimpleDoorD: two below, two between, one above.
        paneHeight = (DoorPlateHeight - 5 * doorFrameWidth) / 2;
        // Two frame widths come off each side: 72 - 20 = 52.
        paneWidth = DoorPlateWidth - 4 * doorFrameWidth;
        // Two panels with one frame width between them: (52 - 5) / 2 = 23.5.
        lowerPaneWidth = (paneWidth - doorFrameWidth) / 2;

        for (int n = 0; n < repeatValueX; n++) {
            // Engraved panels
            x = DoorPlateX + 2 * doorFrameWidth + n * DoorPlateWidth;
            y = DoorPlateY + 2 * doorFrameWidth;
            w = lowerPaneWidth;
            h = paneHeight;
            engrave.AddRect(x, y, w, h);
                
            x = DoorPlateX + 2 * doorFrameWidth + n * DoorPlateWidth + lowerPaneWidth + doorFrameWidth;
            y = DoorPlateY + 2 * doorFrameWidth;
            w = lowerPaneWidth;
            h = paneHeight;
            engrave.AddRect(x, y, w, h);
            
            // Insert slats
            double slatDistance = Math.max(50.0 / scale, GlobalStuff.GetMinimumFrameWidth());
            // Slat spacing is 50 divided by scale, but never below the minimum frame width. The
            // count is paneHeight / slatDistance truncated, plus one, and the loop starts at 1, so
            // a line falls at every whole multiple of the spacing up to paneHeight. With 85.5 and
            // 5 the count is 18, giving 17 lines. When paneHeight is an exact multiple, the last
            // line lands on the top edge.
            int slatCount = (int)(paneHeight / slatDistance) + 1;

            for (int i = 1; i < slatCount; i++) {
                // Slats start paneHeight plus four frame widths above the leaf bottom. They span
                // paneWidth, which covers both panel columns and the gap between them: 23.5 * 2 +
                // 5 = 52.
                path.AddHorzLine(DoorPlateX + 2 * doorFrameWidth + n * DoorPlateWidth, DoorPlateY + paneHeight + 4 * doorFrameWidth + i * slatDistance, paneWidth);
            }
            
            x = DoorPlateX + n * DoorPlateWidth;
            y = DoorPlateY;
            w = DoorPlateWidth;
            h = DoorPlateHeight;
            openablePath.AddRect(x, y, w, h);
        }
        
        outlinePath.AddRect(doorX, doorY, width, height);

        double recessX      = doorX - (recessSize / scale);
        double recessY      = doorY;
        double recessWidth  = width + (2 * recessSize / scale);
        double recessHeight = height + (recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        boundRects.add(new Rectangle2D(doorX, doorY, width, height));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, doorFrameWidth, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);
        
        RenderResult ret = new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

        return ret;
    }
    
    
    /**
     * Style G draws a single leaf at the first leaf position in three rows: two panes in path
     * taking half the usable height, a thin full-width engraved panel taking a tenth, and two
     * engraved panels taking two fifths. Example (leaf 72 by 196, frame 5): 176 usable; lower
     * panels 28.5 by 70.4 at y 5, middle panel 62 by 17.6 at y 80.4, upper panes 28.5 by 88 at y
     * 103.
     */
    public static RenderResult DrawSimpleDoorG(double doorX, double doorY, double width, double height, double doorFrameWidth, double jambWidth, int repeatValueX, double recessSize, WindowDoorDecoration decoration, Openable openable, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();
        
        double x, y, w, h;

        // scale parameters
        doorX /= scale;
        doorY /= scale;
        width /= scale;
        height /= scale;
        jambWidth = (jambWidth > 0) ? jambWidth / scale : 0;
        doorFrameWidth = Math.max(doorFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double DoorPlateX      = doorX + jambWidth ;
        double DoorPlateY      = doorY;
        double DoorPlateWidth  = (width - (2 * jambWidth)) / repeatValueX;
        double DoorPlateHeight = (height - (jambWidth));

        // The rows share the height left after four frame widths: one below, one between each pair
        // of rows, one above.
        double upperHeight = (DoorPlateHeight - 4 * doorFrameWidth) * 0.5;
        // Two columns with a frame width at each side and one between them: (72 - 15) / 2 = 28.5.
        double upperWidth = (DoorPlateWidth - 3 * doorFrameWidth) / 2;
        double midHeight = (DoorPlateHeight - 4 * doorFrameWidth) * 0.1f;
        double midWidth = DoorPlateWidth - 2 * doorFrameWidth;
        double lowerHeight = (DoorPlateHeight - 4 * doorFrameWidth) * 0.4f;
        double lowerWidth = (DoorPlateWidth - 3 * doorFrameWidth) / 2;

        // n stays 0 and no loop follows, so n * DoorPlateWidth is zero. DoorPlateWidth is still
        // the width divided by repeatValueX.
        int n = 0;
        
        // Draw panes on upper row
        path.AddRect(DoorPlateX + doorFrameWidth, DoorPlateY + 3 * doorFrameWidth + lowerHeight + midHeight, upperWidth, upperHeight);
        // Both upper panes sit above the lower and middle rows plus three frame widths: 15 + 70.4
        // + 17.6 = 103.
        path.AddRect(DoorPlateX + 2 * doorFrameWidth + upperWidth, DoorPlateY + 3 * doorFrameWidth + lowerHeight + midHeight, upperWidth, upperHeight);
        
        // Draw pane on mid row
        engrave.AddRect(DoorPlateX + doorFrameWidth, DoorPlateY + 2 * doorFrameWidth + lowerHeight, midWidth, midHeight);
        
        // Draw panes on lower row
        engrave.AddRect(DoorPlateX + doorFrameWidth, DoorPlateY + doorFrameWidth, lowerWidth, lowerHeight);
        // The second lower panel starts after the first panel, two frame widths from the leaf
        // edge: 10 + 28.5 = 38.5.
        engrave.AddRect(DoorPlateX + 2 * doorFrameWidth + lowerWidth, DoorPlateY + doorFrameWidth, lowerWidth, lowerHeight);
        
        x = DoorPlateX + n * DoorPlateWidth;
        y = DoorPlateY;
        w = DoorPlateWidth;
        h = DoorPlateHeight;
        openablePath.AddRect(x, y, w, h);
        
        outlinePath.AddRect(doorX, doorY, width, height);

        double recessX      = doorX - (recessSize / scale);
        double recessY      = doorY;
        double recessWidth  = width + (2 * recessSize / scale);
        double recessHeight = height + (recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        boundRects.add(new Rectangle2D(doorX, doorY, width, height));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, doorFrameWidth, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);
        
        RenderResult ret = new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

        return ret;
    }
    
    
    /**
     * Style H draws a single leaf with three stacked, full-width engraved panels and nothing in
     * path. Each panel is 0.33f of the usable height, about 58.08 of 176 in the example. The three
     * panels therefore add up to slightly less than the usable height, and the spare 1.76 collects
     * above the top panel, on top of its frame width.
     */
    public static RenderResult DrawSimpleDoorH(double doorX, double doorY, double width, double height, double doorFrameWidth, double jambWidth, int repeatValueX, double recessSize, WindowDoorDecoration decoration, Openable openable, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();
        
        double x, y, w, h;

        // scale parameters
        doorX /= scale;
        doorY /= scale;
        width /= scale;
        height /= scale;
        jambWidth = (jambWidth > 0) ? jambWidth / scale : 0;
        doorFrameWidth = Math.max(doorFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double DoorPlateX      = doorX + jambWidth ;
        double DoorPlateY      = doorY;
        double DoorPlateWidth  = (width - (2 * jambWidth)) / repeatValueX;
        double DoorPlateHeight = (height - (jambWidth));

        double upperHeight = (DoorPlateHeight - (4 * doorFrameWidth)) * 0.33f;
        double upperWidth = (DoorPlateWidth - 2 * doorFrameWidth);
        double midHeight = (DoorPlateHeight - 4 * doorFrameWidth) * 0.33f;
        double midWidth = DoorPlateWidth - 2 * doorFrameWidth;
        double lowerHeight = (DoorPlateHeight - 4 * doorFrameWidth) * 0.33f;
        double lowerWidth = (DoorPlateWidth - 2 * doorFrameWidth);

        // As in DrawSimpleDoorG, n is fixed at 0, so openablePath gets only the first leaf's
        // rectangle.
        int n = 0;
        
        // Draw pane on top row
        engrave.AddRect(DoorPlateX + doorFrameWidth, DoorPlateY + 3 * doorFrameWidth + lowerHeight + midHeight, upperWidth, upperHeight);
        
        // Draw pane on mid row
        engrave.AddRect(DoorPlateX + doorFrameWidth, DoorPlateY + 2 * doorFrameWidth + lowerHeight, midWidth, midHeight);
        
        // Draw pane on lower row
        engrave.AddRect(DoorPlateX + doorFrameWidth, DoorPlateY + doorFrameWidth, lowerWidth, lowerHeight);
        
        x = DoorPlateX + n * DoorPlateWidth;
        y = DoorPlateY;
        w = DoorPlateWidth;
        h = DoorPlateHeight;
        openablePath.AddRect(x, y, w, h);
        
        outlinePath.AddRect(doorX, doorY, width, height);

        double recessX      = doorX - (recessSize / scale);
        double recessY      = doorY;
        double recessWidth  = width + (2 * recessSize / scale);
        double recessHeight = height + (recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        boundRects.add(new Rectangle2D(doorX, doorY, width, height));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, doorFrameWidth, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);
        
        RenderResult ret = new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

        return ret;
    }
    
    
    public static RenderResult DrawSimpleDoorI(double doorX, double doorY, double width, double height, double doorFrameWidth, double jambWidth, int repeatValueX, double recessSize, WindowDoorDecoration decoration, Openable openable, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();
        
        double x, y, w, h;

        // scale parameters
        doorX /= scale;
        doorY /= scale;
        width /= scale;
        height /= scale;
        jambWidth = (jambWidth > 0) ? jambWidth / scale : 0;
        doorFrameWidth = Math.max(doorFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double DoorPlateX      = doorX + jambWidth ;
        double DoorPlateY      = doorY;
        double DoorPlateWidth  = (width - (2 * jambWidth)) / repeatValueX;
        double DoorPlateHeight = (height - (jambWidth));

        double upperHeight = (DoorPlateHeight - (4 * doorFrameWidth)) * 0.3f;
        double upperWidth = (DoorPlateWidth - 2 * doorFrameWidth);
        // 0.3f and 0.7f are float literals widened to double, so the two shares are close to, not
        // exactly, three and seven tenths.
        double lowerHeight = (DoorPlateHeight - 4 * doorFrameWidth) * 0.7f;
        double lowerWidth = (DoorPlateWidth - 3 * doorFrameWidth) / 2;

        int n = 0;
        
        // Draw pane on top row
        path.AddRect(DoorPlateX + doorFrameWidth, DoorPlateY + 3 * doorFrameWidth + lowerHeight, upperWidth, upperHeight);
        
        // Draw panes on lower row
        engrave.AddRect(DoorPlateX + doorFrameWidth, DoorPlateY + doorFrameWidth, lowerWidth, lowerHeight);
        // The second panel starts one frame width to the right of the first: 5 + 28.5 + 5 = 38.5.
        engrave.AddRect(DoorPlateX + 2 * doorFrameWidth + lowerWidth, DoorPlateY + doorFrameWidth, lowerWidth, lowerHeight);
        
        x = DoorPlateX + n * DoorPlateWidth;
        y = DoorPlateY;
        w = DoorPlateWidth;
        h = DoorPlateHeight;
        openablePath.AddRect(x, y, w, h);
        
        outlinePath.AddRect(doorX, doorY, width, height);

        double recessX      = doorX - (recessSize / scale);
        double recessY      = doorY;
        double recessWidth  = width + (2 * recessSize / scale);
        double recessHeight = height + (recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        boundRects.add(new Rectangle2D(doorX, doorY, width, height));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, doorFrameWidth, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);
        
        RenderResult ret = new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

        return ret;
    }
    
    
    /**
     * A_Double is a two-leaf form of style A without a repeatValueX parameter. Each leaf holds two
     * panes in path, both leaf outlines are engraved whatever the jamb width, and only the left
     * leaf goes to openablePath. Example: the leaves are 36 by 196, and the panes 26 by 85.5 at x
     * offsets 5 and 41, y 10 and 105.5.
     */
    public static RenderResult DrawSimpleDoorA_Double(double doorX, double doorY, double width, double height, double doorFrameWidth, double jambWidth, double recessSize, WindowDoorDecoration decoration, Openable openable, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();
        
        double x, y, w, h, paneWidth, paneHeight;

        // scale parameters
        doorX /= scale;
        doorY /= scale;
        width /= scale;
        height /= scale;
        jambWidth = (jambWidth > 0) ? jambWidth / scale : 0;
        doorFrameWidth = Math.max(doorFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double DoorPlateX      = doorX + jambWidth ;
        double DoorPlateY      = doorY;
        // The space between the jambs is always halved, since this style has exactly two leaves:
        // 72 / 2 = 36.
        double DoorPlateWidth  = (width - (2 * jambWidth)) / 2;
        double DoorPlateHeight = (height - (jambWidth));

        // Uses the five-frame split of DrawSimpleDoorD rather than the four of DrawSimpleDoorA:
        // two below, two between, one above.
        paneHeight = (DoorPlateHeight - 5 * doorFrameWidth) / 2;
        paneWidth  = DoorPlateWidth - 2 * doorFrameWidth;

        x = DoorPlateX + doorFrameWidth;
        y = DoorPlateY + 2 * doorFrameWidth;
        w = paneWidth;
        h = paneHeight;
        path.AddRect(x, y, w, h);

        // The right leaf's panes repeat the left leaf's offsets, shifted by one leaf width.
        x = DoorPlateX + DoorPlateWidth + doorFrameWidth;
        y = DoorPlateY + 2 * doorFrameWidth;
        w = paneWidth;
        h = paneHeight;
        path.AddRect(x, y, w, h);

        x = DoorPlateX + doorFrameWidth;
        y = DoorPlateY + paneHeight + 4 * doorFrameWidth;
        w = paneWidth;
        h = paneHeight;
        path.AddRect(x, y, w, h);

        x = DoorPlateX + DoorPlateWidth + doorFrameWidth;
        y = DoorPlateY + paneHeight + 4 * doorFrameWidth;
        w = paneWidth;
        h = paneHeight;
        path.AddRect(x, y, w, h);
        
        x = DoorPlateX;
        y = DoorPlateY;
        w = DoorPlateWidth;
        h = DoorPlateHeight;
        // Only the left leaf's rectangle is added here.
        openablePath.AddRect(x, y, w, h);
        
        outlinePath.AddRect(doorX, doorY, width, height);
        
        // Outline each door leaf
        engrave.AddRect(DoorPlateX, DoorPlateY, DoorPlateWidth, DoorPlateHeight);
        // Both leaf outlines are engraved unconditionally, so the line between the two leaves
        // appears even with no jamb.
        engrave.AddRect(DoorPlateX + DoorPlateWidth, DoorPlateY, DoorPlateWidth, DoorPlateHeight);

        double recessX      = doorX - (recessSize / scale);
        double recessY      = doorY;
        double recessWidth  = width + (2 * recessSize / scale);
        double recessHeight = height + (recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        boundRects.add(new Rectangle2D(doorX, doorY, width, height));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, doorFrameWidth, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);
        
        RenderResult ret = new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

        return ret;
    }
}
