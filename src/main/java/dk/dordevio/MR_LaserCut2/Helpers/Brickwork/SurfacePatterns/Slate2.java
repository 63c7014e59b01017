/*
 * Draws a staggered slate-tile pattern whose tiles get random extra width and a raised top edge,
 * so each call produces a different layout. Tile sizes come once from real-life millimetre
 * defaults times Sizing divided by scaleTo. GenerateSVG outlines the tiles on the engrave path.
 * GenerateSVGForExport cuts randomised row strips into textureCutPath, splits each strip's lid cut
 * into two pieces and engraves horizontal lines on the engrave path. The arch, curvature,
 * parameter and border methods draw nothing.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatterns;

import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.PatternBorder;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import javafx.geometry.Rectangle2D;

public class Slate2 implements ISurfacePattern
{
    double DefaultRLTileWidthMM = 160.0;//Default size for rl tile;
    double DefaultRLTileVisibleHeightMM = 150.0;
    double DefaultRLTileFullHeightMM = 300.0;
    double DefaultRLTileSpacingMM = 3.0;
    double Sizing = 1.5;
    double LaserWidthMM = 0.2f;

    double TileWidthMM = 0.0;
    double TileVisibleHeightMM = 0.0;
    double TileFullHeightMM = 0.0;
    double TileSpacingMM = 0.0;
    double scaleTo = 0.0;


    public Slate2()
    {
        scaleTo = 1;

        Sizing = 1.5;
        if (Sizing == 0.0) {
            Sizing = 1.5; //we need some value
        }
        // With the defaults this gives a 240 mm width, 225 mm visible height, 450 mm full height
        // and 4.5 mm spacing.
        TileWidthMM = DefaultRLTileWidthMM * Sizing / scaleTo;
        TileVisibleHeightMM = DefaultRLTileVisibleHeightMM * Sizing / scaleTo;
        TileFullHeightMM = DefaultRLTileFullHeightMM * Sizing / scaleTo;
        TileSpacingMM = DefaultRLTileSpacingMM * Sizing / scaleTo;
    }

    /**
     * A sizing of 0.0 falls back to 1.5. Sizing 1.5 at scale 87 gives a tile width of about 2.76
     * mm.
     */
    public Slate2(double sizing, int scale)
    {
        scaleTo = scale;

        Sizing = sizing;
        if (Sizing == 0.0) {
            Sizing = 1.5; //we need some value
        }
        TileWidthMM = DefaultRLTileWidthMM * Sizing / scaleTo;
        TileVisibleHeightMM = DefaultRLTileVisibleHeightMM * Sizing / scaleTo;
        TileFullHeightMM = DefaultRLTileFullHeightMM * Sizing / scaleTo;
        TileSpacingMM = DefaultRLTileSpacingMM * Sizing / scaleTo;
    }

    public void GenerateSVG(double startX, double startY, double widthMM,
                            double heightMM, List<Rectangle2D> rectsToAvoid,
                            EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath,
                            SvgPathDef engrave) {

        boolean oddRow = true;

        // Unseeded, so preview and export never produce the same layout.
        Random r = new Random();
        // The limits are 10 % of the tile size, truncated to whole millimetres. For example, 240
        // mm allows 0 to 23 mm of extra width and 225 mm allows 0 to 21 mm, since nextInt excludes
        // its bound. Below 10 mm the limit truncates to 0, and nextInt rejects a zero bound.
        int widthVariation = (int) (TileWidthMM * 0.1);
        int heightVariation = (int) (TileVisibleHeightMM * 0.1);

        for (double tileY = startY; tileY < startY + heightMM; tileY += TileVisibleHeightMM)
        {
            // The first toggle makes row one unshifted, and every second row is moved left by half
            // a tile.
            oddRow = !oddRow;
            double rowStartX = startX;

            if (oddRow)
                rowStartX -= (TileWidthMM / 2); //move right tile edge out to left

            double tileX;
            int widthVar;
            // widthVar has no initial value, but the update step only runs after the body has
            // assigned it, so each step adds the extra width of the tile just drawn. Example: a
            // 240 mm tile with widthVar 10 and 4.5 mm spacing puts the right edge at tileX + 250
            // and the next tile at tileX + 254.5.
            for (tileX = rowStartX; tileX < startX + widthMM; tileX += (TileWidthMM + TileSpacingMM + widthVar)) {

                //tiny tiles get no random variation
                widthVar = widthVariation > 0 ? r.nextInt(widthVariation) : 0;
                // The top moves up by heightVar while the side lines grow by the same amount.
                // Start plus length therefore stays at tileY + TileVisibleHeightMM, and only the
                // top edge is ragged.
                int heightVar = heightVariation > 0 ? r.nextInt(heightVariation) : 0;

                engrave.AddVertLine(tileX, tileY-heightVar, TileVisibleHeightMM + heightVar); //here we draw a vertical line



                engrave.AddHorzLine(tileX, tileY-heightVar, TileWidthMM + widthVar); //and now, upper line


                engrave.AddVertLine(
                        tileX + TileWidthMM + widthVar,
                        tileY-heightVar,
                        TileVisibleHeightMM + heightVar); //and right line


           }

        }
    }

    public void GenerateSVGForExport(double startX, double startY, double widthMM, double heightMM,
                                     List<Rectangle2D> rectsToAvoid,
                                     EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave,
                                     SvgPathDef textureCutPath,
                                     SvgPathDef textureEngravePath)
    {
        // Strips are placed 2 mm further apart than their full height; the side cuts cover only
        // half of it.
        double rowDistance = TileFullHeightMM + 2.0;
        double tileCut = TileFullHeightMM / 2;

        // Same count as the unvaried layout. For example, heightMM 1000 with 450 and 225 gives 3
        // rows, and a heightMM far below the full height gives 0.
        int numberOfRowsNeeded = (int) ((heightMM - TileFullHeightMM) / TileVisibleHeightMM) + 1;
        Random r = new Random();

        // Here the limits stay fractional, and nextDouble returns 0 up to but not including 1, so
        // a zero limit needs no guard. The float factor 0.1f is very slightly above 0.1.
        double widthVariation = TileWidthMM * 0.1f;
        double heightVariation = TileVisibleHeightMM * 0.1f;

        // Starting one full height variation lower keeps every raised top, tileY - heightVar, at
        // or below startY in value terms no smaller than startY.
        double tileY = startY + heightVariation;
        double tileX;
        for (int row = 0; row < numberOfRowsNeeded; row++) {

            // Collects this row's extra widths so the lid cut below can cover the widened row.
            double summedWidthVar = 0;

            double widthVar;
            for (tileX = startX; tileX < startX + widthMM; tileX += (TileWidthMM + widthVar + TileSpacingMM)) {

                widthVar = r.nextDouble() * widthVariation;
                double heightVar = r.nextDouble() * heightVariation;

                textureCutPath.AddVertLine(tileX, tileY-heightVar, tileCut + heightVar); //and we create a single rectangle to cut with lid


                textureCutPath.AddHorzLine(tileX, tileY-heightVar, TileWidthMM + widthVar);


                textureCutPath.AddVertLine(
                        tileX + TileWidthMM + widthVar,
                        tileY-heightVar,
                        tileCut + heightVar);

                summedWidthVar += widthVar;
            }

            // The lid cut is split into two equal lengths with 1 mm left uncut at the left end, in
            // the middle and at the right end. Example: widthMM 1000 and summed extras 60 give
            // cutlen 528.5, so the cuts run from startX + 1 to + 529.5 and from + 530.5 to + 1059.
            double cutlen = (widthMM + summedWidthVar - 3.0) / 2.0;

            textureCutPath.AddHorzLine(startX + 1.0, tileY + TileFullHeightMM, cutlen); //cut to remove lid
            textureCutPath.AddHorzLine(startX + 1.0 + cutlen + 1.0, tileY + TileFullHeightMM, cutlen); //cut to remove lid

            tileY += rowDistance;
        }


        // These lines are not shifted by heightVariation; one fewer than the row count is drawn,
        // each a visible height apart.
        tileY = startY + TileFullHeightMM; //we run through one side - draw engrave lines



        for (int row = 0; row < numberOfRowsNeeded - 1; row++) {
            engrave.AddHorzLine(startX, tileY, widthMM);
            tileY += TileVisibleHeightMM;
        }

    }

    /**
     * Arch shapes add nothing to engrave and return a zero-size rectangle at the origin.
     */
    public Rectangle2D WindowArchStraight1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
    {
        return new Rectangle2D(0,0,0,0); //error
    }

    public Rectangle2D WindowArchStraightLow1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
    {
        return new Rectangle2D(0,0,0,0); //error
    }

    public Rectangle2D WindowArchStraightLowKeystoneGenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
    {
        return new Rectangle2D(0,0,0,0); //error
    }

    /**
     * Curved and triangular arches return a new empty list.
     */
    public List<Rectangle2D> WindowArchCurved1GenerateSVG(double centerX, double centerY, double radius,
                                            double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave)
    {
        return new ArrayList<Rectangle2D>(); //error
    }

    public List<Rectangle2D> WindowArchCurvedLow1GenerateSVG(double centerX, double centerY, double radius,
                                               double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave)
    {
        return new ArrayList<Rectangle2D>(); //error
    }

    public List<Rectangle2D> WindowArchTriangular1GenerateSVG(double startX, double startY,
                                                double width, double height, boolean singleSide,
                                                double leftCornerHeight, double rightCornerHeight, double scale, SvgPathDef engrave)
    {
        return new ArrayList<Rectangle2D>(); //error
    }

    /**
     * The setters change no field, so they never alter this pattern.
     */
    public boolean SetCurvature(double degrees, double scaledRadius, double scaledWidth)
    {
        return false;
    }

    public boolean SetParams(double patternParamX, double patternParamY)
    {
        return false;
    }

    public boolean SetBorders(PatternBorder leftBorder, PatternBorder rightBorder,
                              PatternBorder upperBorder, PatternBorder lowerBorder)
    {
        return false;
    }

    /**
     * Matches GenerateSVGForExport, which writes its strips to textureCutPath.
     */
    public boolean IsTextured()
    {
        return true;
    }

    /**
     * Fixed at 10.0, independent of Sizing and scale.
     */
    public double GetHorzBrickSize()
    {
        return 10.0;
    }

    public double GetVertBrickSize()
    {
        return 10.0;
    }

    public double GetBrickDepth()
    {
        return 0.0;
    }
}
