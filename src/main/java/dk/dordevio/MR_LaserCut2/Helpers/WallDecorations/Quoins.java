/*
 * Generates the cut and engrave paths for a column of quoin stones along a wall edge. The public A
 * and B variants fix the stone proportions and pass them to DrawQuoins. DrawQuoins sizes the
 * stones from the wall's brick pattern when there is one. It then walks down the wall one course
 * at a time, alternating full and half width stones, and draws each course's top joint through
 * DrawHorzLineWithEndCut. Everything is returned in one RenderResultWallDecoration holding the
 * main cut and engrave paths, the bounding rectangles and a second object with its own cut
 * outline.
 */
package dk.dordevio.MR_LaserCut2.Helpers.WallDecorations;

import dk.dordevio.MR_LaserCut2.Definitions.Alignment;
import dk.dordevio.MR_LaserCut2.Definitions.FirstQouin;
import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultWallDecoration;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgObject;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class Quoins {

    /**
     * Variant A makes each stone three wall bricks high, with full and half widths of two bricks
     * and one brick.
     */
    public static RenderResultWallDecoration DrawQuoinsA(double posX, double posY, double width, double height, Alignment alignment, FirstQouin firstQuoin, double scale, ISurfacePattern surfacePattern, ISurfacePattern wallSurfacePattern) {
        return DrawQuoins (posX, posY, width, height, alignment, firstQuoin, 3, 2, 1, scale, surfacePattern, wallSurfacePattern);
    }
    /**
     * Variant B makes stones two bricks high, with widths of 1.5 and 0.5 bricks.
     */
    public static RenderResultWallDecoration DrawQuoinsB(double posX, double posY, double width, double height, Alignment alignment, FirstQouin firstQuoin, double scale, ISurfacePattern surfacePattern, ISurfacePattern wallSurfacePattern) {
        return DrawQuoins (posX, posY, width, height, alignment, firstQuoin, 2, 1.5, 0.5, scale, surfacePattern, wallSurfacePattern);
    }

    /**
     * qheight, qfwidth and qhwidth multiply the wall brick size, so they only take effect when
     * wallSurfacePattern is not null; otherwise the stone size comes from the decoration's own
     * width and height.
     */
    static RenderResultWallDecoration DrawQuoins(double posX, double posY, double width, double height, Alignment alignment, FirstQouin firstQuoin, double qheight, double qfwidth, double qhwidth, double scale, ISurfacePattern surfacePattern, ISurfacePattern wallSurfacePattern) {

        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();

        SvgPathDef outlinePath = new SvgPathDef();
        // cutPath3 stays null and goes into the result as is.
        SvgObject cutPath3 = null;


        // Second output with its own cut and engrave paths; unlike the main path, it receives the
        // inner stone edges as cut lines.
        SvgObject extra2 = new SvgObject();
        // Every position and size is divided by scale once here, so all the code below works in
        // scaled units.
        double scaledPosX = posX / scale;
        double scaledPosY = posY / scale;
        double scaledWidth = width / scale;
        double scaledHeight = height / scale;

        // Quoins
        double quoinFullWidth = scaledWidth;
        double quoinHalfWidth = quoinFullWidth / 2;
        // Without a brick pattern the height is split into an even number of courses: height 4000
        // and width 400 at scale 1 give (int)(10) * 2 = 20 courses of 200 each. The cast truncates
        // before doubling, so a ratio of 10.7 also gives 20.
        int quoinCnt = (int)(scaledHeight / scaledWidth) * 2;
        double quoinHeight = scaledHeight / quoinCnt;
        // These default flags leave the joint ends untouched; the alignment switch below replaces
        // them.
        EnumSet<MortarCutFlags> cutflags = EnumSet.of(MortarCutFlags.None);

        // With a brick pattern the stones follow the wall courses instead of the values above. For
        // variant A with bricks 10 wide and 5 high, the stones are 15 high, 20 wide when full and
        // 10 wide when half.
        if (wallSurfacePattern != null) {
            double scaledBrickWidth = wallSurfacePattern.GetHorzBrickSize();
            double scaledBrickHeight = wallSurfacePattern.GetVertBrickSize();

            // Quoin sizes measured in bricks of the wall pattern
            quoinHeight =  qheight * scaledBrickHeight;
            quoinFullWidth = qfwidth * scaledBrickWidth;
            quoinHalfWidth = qhwidth * scaledBrickWidth;
        }

        // The first bounding rectangle covers a half width strip over the whole height; the
        // alignment also chooses which end of each joint gets the mortar cut.
        switch (alignment) {
            case Left:
                boundRects.add(new Rectangle2D(scaledPosX, scaledPosY, quoinHalfWidth, scaledHeight));
                cutflags = EnumSet.of(MortarCutFlags.Left);
                break;
            case Right:
                boundRects.add(new Rectangle2D(scaledPosX + quoinHalfWidth, scaledPosY, quoinHalfWidth, scaledHeight));
                cutflags = EnumSet.of(MortarCutFlags.Right);
                break;
            case Center:
                boundRects.add(new Rectangle2D(scaledPosX, scaledPosY, quoinHalfWidth, scaledHeight));
                cutflags = EnumSet.of(MortarCutFlags.None);
                break;
        }

        // Sets the width of the top course; the flag flips after every course so full and half
        // stones alternate.
        boolean fullOrHalf = firstQuoin == FirstQouin.Full;
        // Courses are stepped down from the top by quoinHeight; a course that starts below
        // scaledHeight is drawn at full quoinHeight even if it reaches past the bottom.
        for (double py = 0; py < scaledHeight; py += quoinHeight) {

            double qw = 0;
            if (fullOrHalf)
                qw = quoinFullWidth;
            else
                qw = quoinHalfWidth;

            switch (alignment) {
                // Stones extend rightward from posX. Each course's top joint spans the full width
                // so it meets both stone sizes, and the vertical line at posX + qw marks this
                // course's inner edge.
                case Left:
                    DrawHorzLineWithEndCut(scaledPosY + py, scaledPosX, scaledPosX + quoinFullWidth, cutflags, path, engrave);
                    engrave.AddVertLine(scaledPosX + qw, scaledPosY + py, quoinHeight);

                    // In extra2 the half width part of the joint goes through the end cut,
                    // followed by a plain cut segment of half width that starts at posX +
                    // quoinHalfWidth.
                    DrawHorzLineWithEndCut(scaledPosY + py, scaledPosX, scaledPosX + quoinHalfWidth, cutflags, extra2.cut, extra2.engrave);
                    extra2.cut.AddHorzLine(scaledPosX + quoinHalfWidth, scaledPosY + py, quoinHalfWidth);
                    extra2.cut.AddVertLine(scaledPosX + qw, scaledPosY + py, quoinHeight);

                    // Bounding rectangle of this course, as wide as the stone actually drawn.
                    boundRects.add(new Rectangle2D(scaledPosX, scaledPosY + py, qw, quoinHeight));
                    break;
                // Mirrors Left, with every stone extending leftward from posX.
                case Right:

                    DrawHorzLineWithEndCut(scaledPosY + py, scaledPosX - quoinFullWidth, scaledPosX, cutflags, path, engrave);
                    engrave.AddVertLine(scaledPosX - qw, scaledPosY + py, quoinHeight);

                    DrawHorzLineWithEndCut(scaledPosY + py, scaledPosX - quoinHalfWidth, scaledPosX, cutflags, extra2.cut, extra2.engrave);
                    extra2.cut.AddHorzLine(scaledPosX - quoinFullWidth, scaledPosY + py, quoinHalfWidth);
                    extra2.cut.AddVertLine(scaledPosX - qw, scaledPosY + py, quoinHeight);

                    boundRects.add(new Rectangle2D(scaledPosX - qw, scaledPosY + py, qw, quoinHeight));

                    break;
            }
            fullOrHalf = !fullOrHalf;
        }

        // Closes extra2's outline with the wall side edge along posX over the full height, plus
        // the top and bottom edges at full width.
        switch (alignment) {
            case Left:
                extra2.cut.AddVertLine(scaledPosX, scaledPosY, scaledHeight);
                extra2.cut.AddHorzLineAttached(scaledPosX, scaledPosY, quoinFullWidth);
                extra2.cut.AddHorzLineAttached(scaledPosX, scaledPosY + scaledHeight, quoinFullWidth);
                break;
            case Right:
                extra2.cut.AddVertLine(scaledPosX, scaledPosY, scaledHeight);
                extra2.cut.AddHorzLineAttached(scaledPosX - quoinFullWidth, scaledPosY, quoinFullWidth);
                extra2.cut.AddHorzLineAttached(scaledPosX - quoinFullWidth, scaledPosY + scaledHeight, quoinFullWidth);
                break;
        }

        // outlinePath is returned empty.
        return new RenderResultWallDecoration(path, engrave, boundRects, outlinePath, extra2, cutPath3);
    }

    ///
    /// Draw a line from startX to endX and add mortar interruption if cutflags indicate to do so.
    ///
    public static void DrawHorzLineWithEndCut(double y, double startX, double endX, EnumSet<MortarCutFlags> cutflags, SvgPathDef cut, SvgPathDef engrave) {
        // Length, in scaled units, of a joint end that is moved to the cut path when a flag asks
        // for it.
        double mortarDepth = 0.5;

        boolean cutFirst = false;
        boolean cutLast = false;

        cutFirst = (cutflags.contains(MortarCutFlags.Left));
        cutLast = (cutflags.contains(MortarCutFlags.Right));

        // With no end flag the whole joint is engraved. For a joint from 0 to 10, the Left flag
        // cuts 0 to 0.5 and engraves 0.5 to 10; with both flags the engraved part is 0.5 to 9.5.
        if (!cutFirst && !cutLast) {
            engrave.AddLine(startX, y, endX, y);
        } else {
            double fromX = startX;
            double toX = endX;
            if (cutFirst) {
                cut.AddLine(fromX, y, fromX + mortarDepth, y);
                fromX += mortarDepth;
            }
            if (cutLast) {
                cut.AddLine(toX - mortarDepth, y, toX, y);
                toX -= mortarDepth;
            }
            engrave.AddLine(fromX, y, toX, y);
        }
    }
}
