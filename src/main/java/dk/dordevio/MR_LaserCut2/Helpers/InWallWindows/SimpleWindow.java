/*
 * Generates the cut, engrave, recess and outline geometry for a rectangular window set into a
 * wall, in four layouts: a row of openable sections, two fixed side-by-side panes, and horizontal
 * or vertical two-pane splits. Each static method scales the given box by Scale, clamps the frame
 * width to a global minimum, adds pane and frame rectangles to new SvgPathDef objects, and grows
 * the window box by the recess size. It then hands the recess box to DecorationHelper.Decorate and
 * the window's x, y and width to DecorationHelper.Sill, which both write into one shared
 * decoration cut path, merges their bound rects and packs everything into a RenderResult.
 */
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

import javafx.geometry.Rectangle2D;

/**
 * Has no fields: each method creates its own SvgPathDef objects and bound-rect list on every call,
 * and nothing is kept between calls.
 */
public class SimpleWindow {


    // Window with a number of openable sections side by side.
    public static RenderResult DrawSimpleWindow(double WindowX, double WindowY, double Width, double Height, int SegmentOpenableCount, double FrameWidth, double RecessSize, WindowDoorDecoration Decoration, WindowSill Sill, double Scale, ISurfacePattern SurfacePattern) {

        // Init results.
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        // Filled in a fixed order: the window box first, then the rects returned by the
        // decoration, then those returned by the sill.
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        // Only this method fills an openable path; the other three pass null in that slot of
        // RenderResult.
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();


        // Scaled settings.

        // Window box.
        double scaledWindowX = WindowX / Scale;
        double scaledWindowY = WindowY / Scale;
        double scaledWidth = Width / Scale;
        // Every input is divided by Scale, so callers pass unscaled values and everything drawn is
        // in scaled units. A Scale of zero is not checked and gives infinite or NaN coordinates.
        // The frame width computed next is raised to at least the global minimum and rounded
        // through float.
        double scaledHeight = Height / Scale;

        // Frame.
        double scaledFrameWidth = (float)Math.max(FrameWidth / Scale, GlobalStuff.GetMinimumFrameWidth());


        // Draw windows.

        // Number of frames.
        int totalHorzFrameCnt = 1 + SegmentOpenableCount * 3;

        // Pane width is the width with all frames subtracted, divided by the number of sections.
        double paneWidth = (scaledWidth - (totalHorzFrameCnt * scaledFrameWidth)) / SegmentOpenableCount;


        // The count we use is "openable" pieces and non openable frames counts.
        for (int section = 0; section < SegmentOpenableCount; section++) {
            // Section s is preceded by 2 + 3s frame widths and s panes. With width 100, frame 2
            // and two sections there are 7 frame widths (14), so each pane is (100 - 14) / 2 = 43
            // wide. Section 0 then starts at 4 and ends at 47, and section 1 starts at 10 + 43 =
            // 53 and ends at 96, leaving 2 frames at each side and 3 between panes. A count of
            // zero makes paneWidth non-finite, but the loop then draws nothing.
            int horzFrames = 2 + (section * 3);

            // Pane.
            path.AddRect(scaledWindowX + (horzFrames * scaledFrameWidth) + (section * paneWidth),
                         scaledWindowY + 2 * scaledFrameWidth,
                         paneWidth,
                         scaledHeight - 4 * scaledFrameWidth);

            // Openable part.
            // This provide is with a full rect for outer frame and openable inside.
            horzFrames = 1 + (section * 3);
            // The openable rect starts one frame width before the pane and one below the top, and
            // is two frames wider and taller than the pane, so it surrounds the pane by one frame
            // on every side. In the example above, section 0 covers 2..49 and section 1 covers
            // 51..98, leaving one frame width between neighbours.
            openablePath.AddRect(scaledWindowX + (horzFrames * scaledFrameWidth) + (section * paneWidth),
                                 scaledWindowY + 1 * scaledFrameWidth,
                                 paneWidth + 2 * scaledFrameWidth,
                                 scaledHeight - 2 * scaledFrameWidth);

        }


        // Engraving in the wall for window placement.
        engrave.AddRect(scaledWindowX,
                        scaledWindowY,
                        scaledWidth,
                        scaledHeight );

        // Recess around the window.
        double recessX = scaledWindowX - (RecessSize / Scale);
        // RecessSize is divided by Scale on its own, so it is given in the same unscaled units as
        // Width. With RecessSize 4 and Scale 2, the recess extends 2 units beyond the window on
        // every side and is 4 units wider and taller.
        double recessY = scaledWindowY - (RecessSize / Scale);
        double recessWidth = scaledWidth + (2 * RecessSize / Scale);
        double recessHeight = scaledHeight + (2 * RecessSize / Scale);

        // The recess box, not the window box, is what the decoration is later fitted around.
        recess.AddRect(recessX,
                       recessY,
                       recessWidth,
                       recessHeight);


        // Outline.
        outlinePath.AddRect((float)scaledWindowX,
                            (float)scaledWindowY,
                            (float)scaledWidth,
                            (float)scaledHeight);


        // Building bound rects list.
        boundRects.add(new Rectangle2D((float)scaledWindowX, (float)scaledWindowY, (float)scaledWidth, (float)scaledHeight));


        // Decoration. Note, add the bound rects.
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(Decoration, recessX, recessY, recessWidth, recessHeight, scaledFrameWidth, true, Scale, SurfacePattern, decorationCutPath, decorationEngravePath);
        // Decorate receives the recess box, the clamped frame width and the two decoration paths,
        // and writes its cut and engrave shapes into them. Its bound rects are appended after the
        // window's own rect.
        boundRects.addAll(resultDeco.boundRects);

        // Sill. Note, add the bound rects.
        RenderResultSill resultSill = DecorationHelper.Sill(Sill, scaledWindowX, scaledWindowY, scaledWidth, false, Scale, SurfacePattern, decorationCutPath);
        // Sill is given only the window's x, y and width, and writes into the same
        // decorationCutPath. Because it runs after Decorate, its shapes follow the decoration
        // shapes in that path.
        boundRects.addAll(resultSill.boundRects);


        // Combine the two result sets for cut path 3.
        resultDeco.combineCutPath3(resultSill);


        // Return render result data.
        return new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

    }


    // Double window, fixed.
    public static RenderResult DrawDoubleWindow(double WindowX, double WindowY, double Width, double Height, double FrameWidth, double RecessSize, WindowDoorDecoration Decoration, WindowSill Sill, double Scale, ISurfacePattern SurfacePattern) {

        // Init results.
        SvgPathDef path = new SvgPathDef();
        // Unlike DrawSimpleWindow, this method takes no section count and keeps no openable path.
        // It passes null in that slot of the result.
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();


        // Scaled settings.

        // Window box.
        double scaledWindowX = WindowX / Scale;
        double scaledWindowY = WindowY / Scale;
        double scaledWidth = Width / Scale;
        double scaledHeight = Height / Scale;

        // Frame.
        double scaledFrameWidth = (float)Math.max(FrameWidth / Scale, GlobalStuff.GetMinimumFrameWidth());


        // Draw frame.
        // Two windows inside frame.
        path.AddRect(scaledWindowX + 2.0 * scaledFrameWidth,
                     scaledWindowY + 2.0 * scaledFrameWidth,
                     scaledWidth / 2.0 - 4.0 * scaledFrameWidth,
                     scaledHeight - 4.0 * scaledFrameWidth);

        // Each half of the box holds one pane inset by two frame widths on every side. With width
        // 100 and frame 2, the left pane spans 4..46 and the right pane spans 54..96, so four
        // frame widths separate them in the middle.
        path.AddRect(scaledWindowX + (scaledWidth / 2.0) + 2.0 * scaledFrameWidth,
                     scaledWindowY + 2.0 * scaledFrameWidth,
                     scaledWidth / 2.0 - 4.0 * scaledFrameWidth,
                     scaledHeight - 4.0 * scaledFrameWidth);


        // Engrave wall for window. 
        engrave.AddRect(scaledWindowX + scaledFrameWidth,
                        scaledWindowY + scaledFrameWidth,
                        scaledWidth / 2.0 - 2.0 * scaledFrameWidth,
                        scaledHeight - 2.0 * scaledFrameWidth);

        // Each engraved rect sits one frame width inside its half and encloses its pane with a
        // one-frame margin. In the example above they span 2..48 and 52..98. No rect covering the
        // whole window box is engraved here.
        engrave.AddRect(scaledWindowX + (scaledWidth / 2.0) + scaledFrameWidth,
                        scaledWindowY + scaledFrameWidth,
                        scaledWidth / 2.0 - 2.0 * scaledFrameWidth,
                        scaledHeight - 2.0 * scaledFrameWidth);
    


        // Recess around the window.
        double recessX = scaledWindowX - (RecessSize / Scale);
        // The recess is built exactly as in DrawSimpleWindow: the window box grown by RecessSize /
        // Scale on each side.
        double recessY = scaledWindowY - (RecessSize / Scale);
        double recessWidth = scaledWidth + (2 * RecessSize / Scale);
        double recessHeight = scaledHeight + (2 * RecessSize / Scale);

        recess.AddRect(recessX,
                       recessY,
                       recessWidth,
                       recessHeight);


        // Outline.
        outlinePath.AddRect((float)scaledWindowX,
                            (float)scaledWindowY,
                            (float)scaledWidth,
                            (float)scaledHeight);


        // Building bound rects list.
        boundRects.add(new Rectangle2D((float)scaledWindowX, (float)scaledWindowY, (float)scaledWidth, (float)scaledHeight));


        // Decoration. Note, add the bound rects.
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(Decoration, recessX, recessY, recessWidth, recessHeight, scaledFrameWidth, true, Scale, SurfacePattern, decorationCutPath, decorationEngravePath);
        // As in the other methods, the decoration's rects follow the window's own bound rect.
        boundRects.addAll(resultDeco.boundRects);

        // Sill. Note, add the bound rects.
        RenderResultSill resultSill = DecorationHelper.Sill(Sill, scaledWindowX, scaledWindowY, scaledWidth, false, Scale, SurfacePattern, decorationCutPath);
        // The sill adds its shapes to the decoration cut path after the decoration has added its
        // own.
        boundRects.addAll(resultSill.boundRects);


        // Combine the two result sets for cut path 3.
        resultDeco.combineCutPath3(resultSill);


        // Return render result data.
        return new RenderResult(path, engrave, recess, boundRects, outlinePath, null, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

    }


    // Window split horizontally into a top and a bottom pane.
    public static RenderResult DrawHorzSplitWindow(double WindowX, double WindowY, double Width, double Height, double FrameWidth, double RecessSize, WindowDoorDecoration Decoration, WindowSill Sill, double Scale, ISurfacePattern SurfacePattern) {

        // Init results.
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();


        // Scaled settings.

        // Window box.
        double scaledWindowX = WindowX / Scale;
        double scaledWindowY = WindowY / Scale;
        double scaledWidth = Width / Scale;
        double scaledHeight = Height / Scale;

        // Frame.
        double scaledFrameWidth = (float)Math.max(FrameWidth / Scale, GlobalStuff.GetMinimumFrameWidth());


        // Draw frame.
        double paneWidth = scaledWidth - (4.0 * scaledFrameWidth);
        // Six frame widths of height are taken up, two above the top pane, two between the panes
        // and two below, and the rest is shared by the two panes. With height 100 and frame 2,
        // each pane is (100 - 12) / 2 = 44 high. The top pane spans 4..48 and the bottom pane
        // starts at 4 + 44 + 4 = 52 and ends at 96. Each pane is the full width less four frame
        // widths.
        double paneHeight = (scaledHeight - (3.0 * 2.0 * scaledFrameWidth)) / 2.0;

        // Bottom.
        path.AddRect(scaledWindowX + 2.0 * scaledFrameWidth, scaledWindowY + 2.0 * scaledFrameWidth + paneHeight + 2.0 * scaledFrameWidth,
                     paneWidth,
                     paneHeight);

        // Top.
        path.AddRect(scaledWindowX + 2.0 * scaledFrameWidth, scaledWindowY + 2.0 * scaledFrameWidth,
                     paneWidth,
                     paneHeight);


        // Engrave wall for window.
        engrave.AddRect(scaledWindowX + scaledFrameWidth,
                        scaledWindowY + scaledFrameWidth,
                        scaledWidth - 2.0 * scaledFrameWidth,
                        scaledHeight - 2.0 * scaledFrameWidth);



        // Recess around the window.
        double recessX = scaledWindowX - (RecessSize / Scale);
        // The recess box is derived the same way as in the other layouts, and the decoration is
        // fitted to it.
        double recessY = scaledWindowY - (RecessSize / Scale);
        double recessWidth = scaledWidth + (2 * RecessSize / Scale);
        double recessHeight = scaledHeight + (2 * RecessSize / Scale);

        recess.AddRect(recessX,
                       recessY,
                       recessWidth,
                       recessHeight);


        // Outline.
        outlinePath.AddRect(scaledWindowX,
                            scaledWindowY,
                            scaledWidth,
                            scaledHeight);


        // Building bound rects list.
        boundRects.add(new Rectangle2D(scaledWindowX, scaledWindowY, scaledWidth, scaledHeight));


        // Decoration. Note, add the bound rects.
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(Decoration, recessX, recessY, recessWidth, recessHeight, scaledFrameWidth, true, Scale, SurfacePattern, decorationCutPath, decorationEngravePath);
        // The window's own bound rect above is built from the doubles as they are, whereas the
        // other three methods round it through float. The decoration's rects are appended after
        // it.
        boundRects.addAll(resultDeco.boundRects);

        // Sill. Note, add the bound rects.
        RenderResultSill resultSill = DecorationHelper.Sill(Sill, scaledWindowX, scaledWindowY, scaledWidth, false, Scale, SurfacePattern, decorationCutPath);
        // Sill output shares decorationCutPath with the decoration and is added after it.
        boundRects.addAll(resultSill.boundRects);


        // Combine the two result sets for cut path 3.
        resultDeco.combineCutPath3(resultSill);


        // Return render result data.
        return new RenderResult(path, engrave, recess, boundRects, outlinePath, null, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

    }


    // Window split vertically into a left and a right pane.
    public static RenderResult DrawVertSplitWindow(double WindowX, double WindowY, double Width, double Height, double FrameWidth, double RecessSize, WindowDoorDecoration Decoration, WindowSill Sill, double Scale, ISurfacePattern SurfacePattern) {

        // Init results.
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();


        // Scaled settings.

        // Window box.
        double scaledWindowX = WindowX / Scale;
        double scaledWindowY = WindowY / Scale;
        double scaledWidth = Width / Scale;
        double scaledHeight = Height / Scale;

        // Frame.
        double scaledFrameWidth = (float)Math.max(FrameWidth / Scale, GlobalStuff.GetMinimumFrameWidth());


        // Draw frame.
        double paneWidth = (scaledWidth - 3.0 * 2.0 * scaledFrameWidth) / 2.0;
        // This mirrors the horizontal split with the roles of width and height swapped. With width
        // 100 and frame 2, each pane is (100 - 12) / 2 = 44 wide. The left pane spans 4..48 and
        // the right pane starts at 2 + 2 + 44 + 4 = 52 and ends at 96, while each pane's height is
        // the full height less four frame widths.
        double paneHeight = scaledHeight - 4.0 * scaledFrameWidth;

        // Left.
        path.AddRect(scaledWindowX + scaledFrameWidth + scaledFrameWidth, scaledWindowY + scaledFrameWidth + scaledFrameWidth,
                     paneWidth,
                     paneHeight);

        // Right.
        path.AddRect(scaledWindowX + scaledFrameWidth + scaledFrameWidth + paneWidth + 2.0 * scaledFrameWidth, scaledWindowY + scaledFrameWidth + scaledFrameWidth,
                     paneWidth,
                     paneHeight);


        // Engrave wall for window incl. grille.
        engrave.AddRect(scaledWindowX + scaledFrameWidth, scaledWindowY + scaledFrameWidth,
                        paneWidth + 2.0 * scaledFrameWidth,
                        paneHeight + 2.0 * scaledFrameWidth);

        // Each engraved pane box is the pane plus one frame width on every side. In the example
        // above, the left box spans 2..50 and this right box spans 50..98, so the two share an
        // edge in the middle.
        engrave.AddRect(scaledWindowX + scaledFrameWidth + paneWidth + 2.0 * scaledFrameWidth, scaledWindowY + scaledFrameWidth,
                        paneWidth + 2.0 * scaledFrameWidth,
                        paneHeight + 2.0 * scaledFrameWidth);

        // A third engraved rect covers the whole area one frame width inside the box, spanning
        // 2..98 in the example, around both pane boxes.
        engrave.AddRect(scaledWindowX + scaledFrameWidth, scaledWindowY + scaledFrameWidth,
                        scaledWidth - 2.0 * scaledFrameWidth,
                        scaledHeight - 2.0 * scaledFrameWidth);

        // A fourth engraved rect covers the full window box. This layout is the only one whose
        // engraving includes both the split boxes and the whole window.
        engrave.AddRect(scaledWindowX, scaledWindowY,
                        scaledWidth,
                        scaledHeight);


        // Recess around the window.
        double recessX = scaledWindowX - (RecessSize / Scale);
        // The recess is derived from the window box grown by RecessSize / Scale on each side, as
        // in the other layouts.
        double recessY = scaledWindowY - (RecessSize / Scale);
        double recessWidth = scaledWidth + (2 * RecessSize / Scale);
        double recessHeight = scaledHeight + (2 * RecessSize / Scale);

        // This rect is also the box that is passed to Decorate below.
        recess.AddRect(recessX,
                       recessY,
                       recessWidth,
                       recessHeight);


        // Outline.
        outlinePath.AddRect((float)scaledWindowX,
                            (float)scaledWindowY,
                            (float)scaledWidth,
                            (float)scaledHeight);


        // Building bound rects list.
        boundRects.add(new Rectangle2D((float)scaledWindowX, (float)scaledWindowY, (float)scaledWidth, (float)scaledHeight));


        // Decoration. Note, add the bound rects.
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(Decoration, recessX, recessY, recessWidth, recessHeight, scaledFrameWidth, true, Scale, SurfacePattern, decorationCutPath, decorationEngravePath);
        // The decoration's bound rects are added after the window rect, so the window rect stays
        // first in the list.
        boundRects.addAll(resultDeco.boundRects);

        // Sill. Note, add the bound rects.
        RenderResultSill resultSill = DecorationHelper.Sill(Sill, scaledWindowX, scaledWindowY, scaledWidth, false, Scale, SurfacePattern, decorationCutPath);
        // The sill shapes are appended to the shared decoration cut path after the decoration's
        // shapes.
        boundRects.addAll(resultSill.boundRects);


        // Combine the two result sets for cut path 3.
        resultDeco.combineCutPath3(resultSill);


        // Return render result data.
        return new RenderResult(path, engrave, recess, boundRects, outlinePath, null, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

    }





}
