/*
 * Builds the cut, engrave and recess outlines for three styles of in-wall window, each returned as
 * one RenderResult. Every method divides its inputs by scale and works out mullion and pane sizes
 * from the window width. It then fills separate SvgPathDef objects: pane holes in path, frame
 * lines in engrave and the enlarged depth outline in recess, plus an outline and a bounding box.
 * The two rectangular styles also fill openable-frame rectangles. Each method passes the recess
 * bounds to DecorationHelper.Decorate and the window position to DecorationHelper.Sill, which both
 * write into the same decorationCutPath, then merges the sill result into the decoration result
 * before building the return value.
 */
package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.DecorationHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultDecoration;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultSill;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Rectangle2D;

/**
 * Holds only static drawing methods; the constructor sets no state.
 */
public class Dannebrog
{
    public Dannebrog()
    {
    }

    /**
     * Draws a rectangular window of innerValueX columns, each a tall pane followed along y by a
     * square pane whose side equals the column width. innerValueX must be at least one, since the
     * remaining width is divided by it.
     */
    public static RenderResult DrawDannebrogWindow( double windowX, double windowY, double width, double height, int innerValueX, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern)
    {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();
        SvgPathDef outlinePath = new SvgPathDef(); //The Outer border
        SvgPathDef openablePath = new SvgPathDef(); //Outer border of Windowframe
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();


        // All geometry below is in scaled units; recessSize is divided by scale at each place it
        // is used.
        double sWindowX = windowX / scale;
        double sWindowY = windowY / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sFrameWidth = windowFrameWidth / scale;
        // The outer mullion is twice the scaled frame width but at least 1.5 times the global
        // minimum frame width; the half mullion is half of it and the gap between columns is one
        // and a half times it. Example: a scaled frame of 2 gives mullion 4, half 2 and gap 6.
        double sMullionWidth = (float) Math.max((2 * windowFrameWidth) / scale, 1.5 * GlobalStuff.GetMinimumFrameWidth());
        double sHorzMullionWidth = sMullionWidth / 2;
        double sVertMullionWidth = sHorzMullionWidth * 3;

        //assume height of upper pane == width of pane
        double sVertPaneWidth = (sWidth - (sMullionWidth + ((innerValueX - 1) * sVertMullionWidth) + sMullionWidth)) / innerValueX;
        // The pane width removes two outer mullions and innerValueX - 1 column gaps, then splits
        // the rest evenly; with width 100, two columns and mullion 4 it is (100 - (4 + 6 + 4)) / 2
        // = 43, so the square pane is 43 by 43.
        double sUpperSquareHeight = sVertPaneWidth;

        double sUpperPaneWidth = sVertPaneWidth;
        double sUpperPaneHeight = sUpperSquareHeight;

        double sLowerPaneWidth = sVertPaneWidth;
        // The tall pane gets what is left after two outer mullions, one gap and the square pane;
        // with height 150 that is 150 - 14 - 43 = 93, so the tall pane spans y+4..97 and the
        // square pane y+103..146, leaving 4 at the far edge.
        double sLowerPaneHeight = sHeight - (sMullionWidth + sVertMullionWidth + sMullionWidth) - sUpperSquareHeight;

        //Define all panes
        for (int i = 0; i < innerValueX; i++)
        {
            // Each column's panes start one mullion in, past i gaps and i pane widths; in the
            // example column 1 starts at 4 + 6 + 43 = 53 and ends at 96, leaving one mullion to
            // the edge at 100.
            int horzFrames = 2 + i * 3; //1 right/left + mullion

            //Lower square
            path.AddRect(sWindowX + sMullionWidth + (i * sVertMullionWidth) + (i * sLowerPaneWidth), sWindowY + sMullionWidth, sLowerPaneWidth, sLowerPaneHeight);

            //upper square
            path.AddRect(sWindowX + sMullionWidth + (i * sVertMullionWidth) + (i * sLowerPaneWidth), sWindowY + sVertMullionWidth + sLowerPaneHeight + sMullionWidth, sUpperPaneWidth, sUpperPaneHeight);


            //openable-Lower square
            horzFrames = 1 + i * 3;
            // Openable rectangles start half a mullion before each pane and are one mullion larger
            // in both directions, giving each pane a half-mullion border; the first tall pane at
            // 4..47 gets an openable rectangle at 2..49.
            openablePath.AddRect(sWindowX + sHorzMullionWidth + (i * sVertMullionWidth) + (i * sLowerPaneWidth), sWindowY + sHorzMullionWidth, sLowerPaneWidth + sMullionWidth, sLowerPaneHeight + sMullionWidth);
            //openable-upper square
            openablePath.AddRect(sWindowX + sHorzMullionWidth + (i * sVertMullionWidth) + (i * sLowerPaneWidth), sWindowY + sMullionWidth + sLowerPaneHeight + sMullionWidth, sUpperPaneWidth + sMullionWidth, sUpperPaneHeight + sMullionWidth);
       }

        //Window big outer
        engrave.AddRect(sWindowX, sWindowY, sWidth, sHeight);

        //Define "depth"
        double sRectX = sWindowX - (recessSize / scale);
        // The depth outline is the window rectangle grown by the scaled recess size on every side,
        // and this larger rectangle is the area handed to the decoration.
        double sRectY = sWindowY - (recessSize / scale);
        double sRectW = sWidth + (2 * recessSize / scale);
        double sRectH = sHeight + (2 * recessSize / scale);
        recess.AddRect(sRectX, sRectY, sRectW, sRectH);

        // Optional parts

        //Add outline rectangle
        outlinePath.AddRect(sWindowX, sWindowY, sWidth, sHeight);

        //Add boundingbox
        boundRects.add(new Rectangle2D(sWindowX, sWindowY, sWidth, sHeight));


        // ------ Decoration -----------//
        // Add decoration // Function handles null object as "no decoration"
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, sRectX, sRectY, sRectW, sRectH, sFrameWidth, true, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        // Decoration bounds are appended after the window box, so the caller receives one combined
        // list.
        boundRects.addAll(resultDeco.boundRects);

        // ---------- Sill ----------//
        // Add sill // Function handles null object as "no sill"
        RenderResultSill resultSill = DecorationHelper.Sill(sill, sWindowX, sWindowY, sWidth, false, scale, surfacePattern, decorationCutPath);
        // The sill is placed from the window rectangle rather than the recess and draws into the
        // same decorationCutPath as the decoration.
        boundRects.addAll(resultSill.boundRects);

        // combine decoration with sill if necessary
        resultDeco.combineCutPath3(resultSill); // The function in the decoration object handles checks for object being null

        // ----------- return the resulting object ---------- //
        return new RenderResult(path, engrave, recess,boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

    }



    /**
     * Draws a window with a straight part and a semicircular arch, no openable rectangles. Across
     * the width there are 1 + 3 * innerValueX frame widths, so width 100, frame 2 and two columns
     * give panes (100 - 14) / 2 = 43 wide at 4..47 and 53..96. Each column holds innerValueY - 1
     * stacked panes; with innerValueY of 1 the inner loop adds none. The arch holds two wedge
     * panes either side of a centre bar.
     */
    public static RenderResult DrawDannebrogCurvedTopWindow( double windowX, double windowY, double width, double height, int innerValueX, int innerValueY, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern)
    {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();  // Used for carving differences in depth from window
        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        double sWindowX = windowX / scale;
        double sWindowY = windowY / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        // The frame width is clamped to the global minimum, and the outer frame band is three
        // frame widths.
        double sFrameWidth = (float) Math.max((windowFrameWidth / scale), GlobalStuff.GetMinimumFrameWidth());
        double sOuterFrameWidth = sFrameWidth * 3;

        // Half the width, so this value equals half the distance between the end points of the
        // outer arch arc drawn below; the inner value drops one frame width for the arc that
        // starts one frame in on each side.
        double sOuterCurveDia = (sWidth / 2.0f);
        double sInnerCurveDia = sOuterCurveDia - sFrameWidth;

        double sOuterCurveRectHeight = sWidth / 2.0f;
        // Same half-span relation for the recess arc, whose end points lie recessSize/scale
        // outside the window on each side.
        double sRecessCurveDia = (sWidth / 2.0f) + (recessSize / scale);

        double sMullionWidth = sFrameWidth;

        int sMullionHorzTotalCnt = 1 + innerValueX * 3;
        int sMullionVertTotalCnt = 7;

        double sUpperPaneWidth = (sWidth - (sMullionHorzTotalCnt * sFrameWidth)) / innerValueX;
        double sUpperPaneHeight = sUpperPaneWidth;    // Pane height is upper rectangle height
        double sLowerPaneWidth = sUpperPaneWidth;
        // Besides the square upper pane, the lower part uses seven frame widths along y.
        double sLowerPaneHeight = sHeight - (sMullionVertTotalCnt * sFrameWidth) - sUpperPaneHeight;
        // Splits the lower part into innerValueY - 1 panes with innerValueY - 2 extra frames
        // between them; height 150, frame 2, upper pane 43 and innerValueY 3 give (150 - 8 * 2 -
        // 43) / 2 = 45.5.
        double sLowerSubPaneHeight = (sHeight - ((sMullionVertTotalCnt + (innerValueY - 2)) * sFrameWidth) - sUpperPaneHeight) / (innerValueY - 1);

        // Length of the straight part, since the arch takes half the width; height 150 and width
        // 100 leave 100.
        double sSquareRectHeight = sHeight - (sOuterCurveRectHeight);

        //Calculate panes
        for (int i = 0; i < innerValueX; i++)
        {
            // horzFrames counts frame widths before the column (2 + 3i, so 2 and 5); each stacked
            // pane starts two frame widths in along y and steps by one pane plus one frame.
            int horzFrames = 2 + i * 3; //1 right/left + mullion
            //Lower square
            for (int ii = 0; ii < innerValueY - 1; ii++)
            {
                path.AddRect(sWindowX + (horzFrames * sFrameWidth) + (i * sLowerPaneWidth), sWindowY + (sFrameWidth * 2.0f) + (ii * (sLowerSubPaneHeight + sFrameWidth)), sLowerPaneWidth, sLowerSubPaneHeight);
            }

            // The column's frame outline starts one frame width earlier and is two frame widths
            // larger than the pane area, with a cross line at lowerPaneHeight plus four frame
            // widths.
            horzFrames = 1 + i * 3; //1 right/left + mullion
            engrave.AddRect(sWindowX + (horzFrames * sFrameWidth) + (i * sLowerPaneWidth), sWindowY + (sFrameWidth * 1.0f), sLowerPaneWidth + (sFrameWidth * 2.0f), sLowerPaneHeight + sFrameWidth * 2.0f);
            engrave.AddHorzLine(sWindowX + (horzFrames * sFrameWidth) + (i * sLowerPaneWidth), sWindowY + sLowerPaneHeight + (sFrameWidth * 4.0f), sLowerPaneWidth + (sFrameWidth * 2.0f));
        }

        //Add pane to top curved part
        double curve = sWidth / 2.0f - sOuterFrameWidth - sMullionWidth;

        // Two lines one frame width apart, centred on the window middle and starting half a frame
        // width past the straight part, form the centre bar of the arch.
        double pointX = sWindowX + (sWidth / 2.0f);
        double pointY = sWindowY + sSquareRectHeight + sMullionWidth;
        pointY -= 0.5f * sFrameWidth;
        pointX -= 0.5f * sFrameWidth;
        engrave.AddVertLine(pointX, pointY, sUpperPaneHeight + (sFrameWidth * 2.0f));
        pointX += 1 * sFrameWidth;
        engrave.AddVertLine(pointX, pointY, sUpperPaneHeight + (sFrameWidth * 2.0f));


        // Both wedges pivot 1.5 frame widths either side of the centre, at the straight-part end
        // plus 1.5 frame widths.
        pointX = sWindowX + (sWidth / 2.0f);
        pointX -= (1.50f * sFrameWidth);
        pointY += 1 * sFrameWidth;

        //  segment Pane, left half
        double pane1X = pointX - curve;
        double pane1Y = pointY;
        // The end point at 91 degrees has a small negative cos (about -0.017 times the radius), so
        // the wedge's inner edge leans away from the centre bar; each wedge is a line out to
        // pane1, an arc to pane2 and a line back to the pivot.
        double pane2X = pointX + curve * Math.cos(MathHelper.ConvertDegreesToRadians(91.0));
        double pane2Y = pointY + curve * Math.sin(MathHelper.ConvertDegreesToRadians(91.0));
        path.AddLine(pointX, pointY, pane1X, pane1Y);
        path.AddArc(pane2X, pane2Y, curve, pane1X, pane1Y);
        path.AddLine(pane2X, pane2Y, pointX, pointY);

        pointX = sWindowX + (sWidth / 2.0f);
        pointX += (1.50f * sFrameWidth);

        // segment Pane, right half
        pane1X = pointX + curve * Math.cos(MathHelper.ConvertDegreesToRadians(89.0));
        pane1Y = pointY + curve * Math.sin(MathHelper.ConvertDegreesToRadians(89.0));
        pane2X = pointX + curve;
        pane2Y = pointY;
        path.AddLine(pointX, pointY, pane1X, pane1Y);
        path.AddArc(pane2X, pane2Y, curve, pane1X, pane1Y);
        path.AddLine(pane2X, pane2Y, pointX, pointY);

        //Add frame to top curved part
        engrave.AddArc(sWindowX + sWidth - sFrameWidth, sWindowY + sSquareRectHeight, sInnerCurveDia, sWindowX + sFrameWidth, sWindowY + sSquareRectHeight);
        engrave.AddArc(sWindowX + sWidth, sWindowY + sSquareRectHeight, sOuterCurveDia, sWindowX, sWindowY + sSquareRectHeight);


        //Rectangle part of depth rectangle
        //Define rectangle
        double sRectX = sWindowX - (recessSize / scale);
        double sRectY = sWindowY - (recessSize / scale);
        double sRectW = sWidth + 2 * (recessSize / scale);
        // The recess is three sides of a rectangle grown by recessSize/scale, its two long sides
        // running one frame width past the straight part, where the recess arc closes it.
        recess.AddLine(sWindowX - (recessSize / scale), sWindowY - (recessSize / scale), sWindowX - (recessSize / scale), sWindowY + sSquareRectHeight + sFrameWidth);
        recess.AddLine(sWindowX - (recessSize / scale), sWindowY - (recessSize / scale), sWindowX + sWidth + (recessSize / scale), sWindowY - (recessSize / scale));
        recess.AddLine(sWindowX + sWidth + (recessSize / scale), sWindowY - (recessSize / scale), sWindowX + sWidth + (recessSize / scale), sWindowY + sSquareRectHeight + sFrameWidth);

        recess.AddArc(sWindowX + sWidth + (recessSize / scale), sWindowY + sSquareRectHeight + sFrameWidth, sRecessCurveDia, sWindowX - (recessSize / scale), sWindowY + sSquareRectHeight + sFrameWidth);

        //Add outline retangle
        outlinePath.AddLine(sWindowX, sWindowY, sWindowX, sWindowY + sSquareRectHeight);
        outlinePath.AddLine(sWindowX, sWindowY, sWindowX + sWidth, sWindowY);
        outlinePath.AddLine(sWindowX + sWidth, sWindowY, sWindowX + sWidth, sWindowY + sSquareRectHeight);
        outlinePath.AddArc(sWindowX + sWidth, sWindowY + (sHeight) - sOuterCurveRectHeight, sWidth / 2, sWindowX, sWindowY + (sHeight) - sOuterCurveRectHeight );

        //Add boundingbox
        boundRects.add(new Rectangle2D(sWindowX, sWindowY, sWidth, sHeight));


        // ------ Decoration -----------//
        pointX = sWindowX + (sWidth / 2.0f);
        pointY = sWindowY + (sHeight) - (sWidth / 2);
        // Add decoration // Function handles null object as "no decoration"
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, sRectX, sRectY, sRectW, sSquareRectHeight, pointX, pointY, sRecessCurveDia, 180.0, 0.0, true, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);


        // ---------- Sill ----------//
        // Add sill // Function handles null object as "no sill"
        RenderResultSill resultSill = DecorationHelper.Sill(sill, sWindowX, sWindowY, sWidth, false, scale, surfacePattern, decorationCutPath);
        boundRects.addAll(resultSill.boundRects);

        // combine decoration with sill if necessary
        resultDeco.combineCutPath3(resultSill); // The function in the decoration object handles checks for object being null


        // ----------- return the resulting object ---------- //
        return new RenderResult(path, engrave, recess, boundRects, outlinePath, null, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);
    }


    /**
     * Draws a window of three sections: two outer columns, each a tall pane and a square pane,
     * with one full-height pane between them. The outer pane width is a fifth of the width, capped
     * at 600/scale; width 100 and mullion 4 give 20, so the outer panes sit at 4..24 and 76..96
     * and the middle pane at 28..72.
     */
    public static RenderResult DrawFrederiksbergWindow(double windowX, double windowY, double width, double height, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern)
    {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<Rectangle2D>();
        SvgPathDef outlinePath = new SvgPathDef(); //The Outer border
        SvgPathDef openablePath = new SvgPathDef(); //Outer border of Windowframe
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();


        double sWindowX = windowX / scale;
        double sWindowY = windowY / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sFrameWidth = windowFrameWidth / scale;
        double maxOuterPaneWidth = 600.0 / scale;
        double sMullionWidth = (float) Math.max((2 * windowFrameWidth) / scale, 1.5 * GlobalStuff.GetMinimumFrameWidth());
        double sHorzMullionWidth = sMullionWidth / 2;
        double sVertMullionWidth = sHorzMullionWidth * 3;

        //assume height of upper pane == width of pane
        int innerSectionCnt = 3;
        double outerPaneWidth = Math.min(sWidth / (2*innerSectionCnt-1),maxOuterPaneWidth);
        double upperPaneWidth = outerPaneWidth;
        double upperPaneHeight = upperPaneWidth;

        double lowerPaneHeight = sHeight - (sMullionWidth + sVertMullionWidth + sMullionWidth) - upperPaneHeight;

        // The middle pane leaves half a mullion at each end, so height 150 gives 146.
        double innerSectionHeight = sHeight - 2 * sHorzMullionWidth;

        //Calc positions for two outer sections
        double section1X =  sWindowX + sHorzMullionWidth;
        // Section 2 starts after the first column and its half-mullion borders: 2 + 2 + 20 + 2 + 2
        // = 28; section 3 is measured back from the right edge the same way, 100 - 26 = 74.
        double section2X =  sWindowX + sHorzMullionWidth + sHorzMullionWidth + outerPaneWidth + sHorzMullionWidth + sHorzMullionWidth;
        double section3X =  sWindowX + sWidth - sHorzMullionWidth - outerPaneWidth - sHorzMullionWidth - sHorzMullionWidth;

        // Middle width is 74 - 2 - 28 = 44, keeping a half-mullion gap before section 3.
        double innerSectionWidth = section3X - sHorzMullionWidth - section2X;

        //Define all panes
        for (int i=1; i <= innerSectionCnt; i++) {
            // Section 2 is the middle one: a single pane and no openable rectangles.
            if (i==2) {
                path.AddRect(section2X, sWindowY + sHorzMullionWidth, innerSectionWidth,innerSectionHeight);
                continue;
            }
            double sectionX = i == 1 ? section1X : section3X;
            //Lower square
            path.AddRect( sectionX + sHorzMullionWidth, sWindowY + sMullionWidth, outerPaneWidth, lowerPaneHeight);

            //upper square
            path.AddRect( sectionX + sHorzMullionWidth, sWindowY + sVertMullionWidth + lowerPaneHeight + sMullionWidth, outerPaneWidth, upperPaneHeight);

            //openable lower and upper squares
            openablePath.AddRect(sectionX, sWindowY + sHorzMullionWidth, outerPaneWidth + sMullionWidth, lowerPaneHeight + sMullionWidth);
            openablePath.AddRect(sectionX, sWindowY + sMullionWidth + lowerPaneHeight + sMullionWidth, outerPaneWidth + sMullionWidth, upperPaneHeight + sMullionWidth);
        }

        //Window big outer
        engrave.AddRect(sWindowX, sWindowY, sWidth, sHeight);

        //Define "depth"
        double sRectX = sWindowX - (recessSize / scale);
        // Depth outline is grown by the scaled recess size on every side, as in the first method.
        double sRectY = sWindowY - (recessSize / scale);
        double sRectW = sWidth + (2 * recessSize / scale);
        double sRectH = sHeight + (2 * recessSize / scale);
        recess.AddRect(sRectX, sRectY, sRectW, sRectH);

        // Optional parts

        //Add outline rectangle
        outlinePath.AddRect((float) sWindowX, (float) sWindowY, (float) sWidth, (float) sHeight);

        //Add boundingbox
        boundRects.add(new Rectangle2D((float) sWindowX, (float) sWindowY, (float) sWidth, (float) sHeight));


        // ------ Decoration -----------//
        // Add decoration // Function handles null object as "no decoration"
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, sRectX, sRectY, sRectW, sRectH, sFrameWidth, true, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);

        // ---------- Sill ----------//
        // Add sill // Function handles null object as "no sill"
        RenderResultSill resultSill = DecorationHelper.Sill(sill, sWindowX, sWindowY, sWidth, false, scale, surfacePattern, decorationCutPath);
        // Sill bounds follow the window box and the decoration bounds in the returned list.
        boundRects.addAll(resultSill.boundRects);

        // combine decoration with sill if necessary
        resultDeco.combineCutPath3(resultSill); // The function in the decoration object handles checks for object being null

        // ----------- return the resulting object ---------- //
        return new RenderResult(path, engrave, recess,boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);

    }
}
