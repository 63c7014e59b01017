/*
 * Draws a sidewalk as laser-cut SVG paths: a field of slabs, a curb along the top edge, and
 * optional curbs down the left and right sides, each of which can end in a rounded corner. The
 * constructors scale fixed real-life sizes by Sizing over scaleTo. SetBorders chooses the side
 * treatment and SetParams replaces the slab sizes; until SetBorders is called the borders are null
 * and no side curbs are drawn. GenerateSVG writes corner arcs to the cut and engrave paths and
 * lays curbs and slabs through ForbandtHelper. It adds each claimed region to rectsToAvoid, so
 * every later helper call receives the areas already used.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatterns;

import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.PatternBorder;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.DecorationHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ForbandtHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class Sidewalk1 implements ISurfacePattern
{
    /**
     * Real-life sizes in millimetres before scaling; the derived fields below are RL value times
     * Sizing divided by scaleTo.
     */
    double RLCurbDepthMM = 100;
    double RLCurbLengthMM = 1000;
    double RLCornerRadiusMM = 2000;
    double RLVertSlabSizeMM = 500;
    double RLHorzSlabSizeMM = 500;
    double RLMortarWidthMM = 1;
    double Sizing = 1;
    double LaserWidthMM = (0.2f);

    /**
     * Scaled sizes actually drawn. CornerRadiusMM can be lowered by GenerateSVG and stays lowered
     * for later calls on the same instance.
     */
    double CurbDepthMM = 0;
    double CurbLengthMM = 0;
    double CornerRadiusMM = 0;
    double VertSlabSizeMM = 0;
    double HorzSlabSizeMM = 0;
    double MortarWidthMM = 0;
    PatternBorder LeftBorder;
    PatternBorder RightBorder;
    PatternBorder UpperBorder;
    PatternBorder LowerBorder;
    double scaleTo = 0;

    public Sidewalk1() {
        scaleTo = 1;
        Sizing = 1;

        if (Sizing == 0) Sizing = 1;

        CurbDepthMM = RLCurbDepthMM * Sizing / scaleTo;
        CurbLengthMM = RLCurbLengthMM * Sizing / scaleTo;
        CornerRadiusMM = RLCornerRadiusMM * Sizing / scaleTo;

        VertSlabSizeMM = RLVertSlabSizeMM * Sizing / scaleTo;
        HorzSlabSizeMM = RLHorzSlabSizeMM * Sizing / scaleTo;

        MortarWidthMM = RLMortarWidthMM * Sizing / scaleTo;
    }

    /**
     * With sizing 1 and scale 87, the curb depth becomes 100/87, about 1.15 mm, and the corner
     * radius becomes 2000/87, about 23 mm.
     */
    public Sidewalk1(double sizing, int scale) {
        scaleTo = scale;
        Sizing = sizing;

        // A zero sizing would collapse every size to zero, so it falls back to 1.
        if (Sizing == 0) Sizing = 1;

        CurbDepthMM = RLCurbDepthMM * Sizing / scaleTo;
        CurbLengthMM = RLCurbLengthMM * Sizing / scaleTo;
        CornerRadiusMM = RLCornerRadiusMM * Sizing / scaleTo;

        VertSlabSizeMM = RLVertSlabSizeMM * Sizing / scaleTo;
        HorzSlabSizeMM = RLHorzSlabSizeMM * Sizing / scaleTo;

        MortarWidthMM = RLMortarWidthMM * Sizing / scaleTo;
    }

    @Override
    public void GenerateSVG(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave) {
        double startXMM = startX;
        double startYMM = startY;

        // Slabs start one curb depth down, below the top curb row.
        double pavementStartY = startY + CurbDepthMM;

        double straightCurbStartX = startX;
        double straightCurbEndX = startX + widthMM;

        double rightVertCurbStartY = 0;
        double rightVertCurbHeight = 0;
        double leftVertCurbStartY = 0;
        double leftVertCurbHeight = 0;

        // Course pattern handed to ForbandtHelper for each curb run.
        double[] CurbSkifte1 = new double[]{0.01, 1, 1, 1};

        // Keeps the corner arc within the pattern height; the field itself is overwritten.
        if (CornerRadiusMM > heightMM)
            CornerRadiusMM = heightMM;


        // A rounded corner takes the top-left square of side CornerRadiusMM. The outer arc is cut
        // at the full radius and the inner arc is engraved at the radius minus the curb depth, so
        // the curved curb is one curb deep. The straight side curb then starts below the arc, and
        // the top curb starts to the right of it.
        if (LeftBorder == PatternBorder.Rounded || LeftBorder == PatternBorder.Curb) {
            if (LeftBorder == PatternBorder.Rounded) {
                engrave.AddArc(startXMM + CurbDepthMM, startY + CornerRadiusMM, CornerRadiusMM - CurbDepthMM, startXMM + CornerRadiusMM + CurbDepthMM, startY + CurbDepthMM);
                cutPath.AddArc(startXMM, startY + CornerRadiusMM, CornerRadiusMM, startXMM + CornerRadiusMM, startY);
                rectsToAvoid.addAll(DecorationHelper.GenerateOutsideBoundRectsForQuarterCurve(startXMM +  CornerRadiusMM, startYMM + CornerRadiusMM, CornerRadiusMM - CurbDepthMM, startXMM, 3, scaleTo));
                straightCurbStartX += CornerRadiusMM;
                leftVertCurbStartY = startY + CornerRadiusMM;
                leftVertCurbHeight = heightMM - CornerRadiusMM;
            }
            else {
                // A plain curb starts under the top curb row so the two do not overlap at the
                // corner.
                leftVertCurbStartY = startY + CurbDepthMM;
                leftVertCurbHeight = heightMM - CurbDepthMM;
            }
            double vertCurbX = startX + CurbDepthMM;
            engrave.AddLine(vertCurbX, leftVertCurbStartY, vertCurbX, startY + heightMM);
            ForbandtHelper.GenerateSVG(startX, leftVertCurbStartY, CurbDepthMM, leftVertCurbHeight, CurbDepthMM, CurbLengthMM, MortarWidthMM, LaserWidthMM, rectsToAvoid, mortarCut, null, engrave, new double[][]{CurbSkifte1});
            // Reserves the side-curb column so the slab field laid later does not cover it; its
            // height is the full heightMM measured from the curb start.
            rectsToAvoid.add(new Rectangle2D(startX, leftVertCurbStartY, CurbDepthMM, heightMM));

            }


        // Mirror of the left side; quadrant 4 instead of 3 selects the top-right quarter curve,
        // and the straight top curb is shortened from its right end.
        if (RightBorder == PatternBorder.Rounded || RightBorder == PatternBorder.Curb) {
            if (RightBorder == PatternBorder.Rounded) {
                engrave.AddArc(startXMM + widthMM - CurbDepthMM - CornerRadiusMM, startY + CurbDepthMM, CornerRadiusMM - CurbDepthMM, startXMM + widthMM - CurbDepthMM, startY + CornerRadiusMM);
                cutPath.AddArc(startXMM + widthMM - CornerRadiusMM, startY, CornerRadiusMM, startXMM + widthMM, startY + CornerRadiusMM);
                rectsToAvoid.addAll(DecorationHelper.GenerateOutsideBoundRectsForQuarterCurve(startXMM + widthMM - CornerRadiusMM, startYMM + CornerRadiusMM, CornerRadiusMM - CurbDepthMM, startXMM + widthMM, 4, scaleTo));
                straightCurbEndX -= CornerRadiusMM;
                rightVertCurbStartY = startY + CornerRadiusMM;
                rightVertCurbHeight = heightMM - CornerRadiusMM;
            }
            else {
                rightVertCurbStartY = startY + CurbDepthMM;
                rightVertCurbHeight = heightMM - CurbDepthMM;
            }
            double vertCurbX = startXMM + widthMM - CurbDepthMM;
            ForbandtHelper.GenerateSVG(vertCurbX, rightVertCurbStartY, CurbDepthMM, rightVertCurbHeight, CurbDepthMM, CurbLengthMM, MortarWidthMM, LaserWidthMM, rectsToAvoid, mortarCut, null, engrave, new double[][]{CurbSkifte1});
            rectsToAvoid.add(new Rectangle2D(vertCurbX, rightVertCurbStartY, CurbDepthMM, heightMM));
        }

        // Both courses use the same values, so successive slab rows repeat one pattern.
        double[] Skifte1 = new double[]{1,1,1,1};
        double[] Skifte2 = new double[]{1,1,1,1};

        // The slab field covers the whole width under the top curb and receives the side-curb
        // rectangles already reserved.
        ForbandtHelper.GenerateSVG(startXMM, pavementStartY, widthMM, heightMM - CurbDepthMM, VertSlabSizeMM,HorzSlabSizeMM,MortarWidthMM,LaserWidthMM, rectsToAvoid, mortarCut, null, engrave, Skifte1,Skifte2);

        // Reserves a thin band around the top edge and a wide region right of the area before the
        // top curb is laid.
        rectsToAvoid.add(new Rectangle2D(startXMM, startYMM - 3 , widthMM, 5));
        rectsToAvoid.add(new Rectangle2D(startXMM + widthMM, startYMM, 1000, heightMM));

        // The top curb runs from the end of the left corner to the start of the right one, plus
        // half a curb length. For example, with a 100 mm width, plain borders and a curb length
        // near 11.5 mm, the run passed is about 105.75 mm. Bricks here are CurbLengthMM wide and
        // CurbDepthMM high.
        ForbandtHelper.GenerateSVG(straightCurbStartX, startY, straightCurbEndX - straightCurbStartX+(CurbLengthMM*0.5), CurbDepthMM, CurbLengthMM, CurbDepthMM, MortarWidthMM, LaserWidthMM, rectsToAvoid, mortarCut, null, engrave, new double[][]{CurbSkifte1});

    }
    @Override
    public void GenerateSVGForExport(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave, SvgPathDef textureCutPath, SvgPathDef textureEngravePath)
    {
        // The texture paths are unused because IsTextured reports false; export draws the same
        // geometry as GenerateSVG.
        GenerateSVG(startX,startY,widthMM,heightMM,rectsToAvoid,mortarCut,cutPath,engrave);
    }

    /**
     * Draws nothing and returns an empty rectangle at the origin; the other arch methods likewise
     * return empty results.
     */
    @Override
    public Rectangle2D WindowArchStraight1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave) {

        return new Rectangle2D(0,0,0,0);
    }

    @Override
    public Rectangle2D WindowArchStraightLow1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave) {
        return new Rectangle2D(0,0,0,0);
    }

    @Override
    public Rectangle2D WindowArchStraightLowKeystoneGenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave) {
        return new Rectangle2D(0,0,0,0);
    }

    @Override
    public List<Rectangle2D> WindowArchCurved1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave) {
        return new ArrayList<>();
    }

    @Override
    public List<Rectangle2D> WindowArchCurvedLow1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave) {
        return new ArrayList<>();
    }

    @Override
    public List<Rectangle2D> WindowArchTriangular1GenerateSVG(double startX, double startY, double width, double height, boolean singleSide, double leftCornerHeight, double rightCornerHeight, double scale, SvgPathDef engrave) {
        return new ArrayList<>();
    }

    /**
     * Returns false and leaves the pattern unchanged.
     */
    @Override
    public boolean SetCurvature(double degrees, double scaledRadius, double scaledWidth) {
        return false;
    }

    /**
     * X sets the horizontal slab size and Y the vertical one, scaled as in the constructor; with
     * sizing 1 and scale 87, 600 becomes about 6.9 mm.
     */
    @Override
    public boolean SetParams(double patternParamX, double patternParamY) {
        VertSlabSizeMM = patternParamY * Sizing / scaleTo;
        HorzSlabSizeMM = patternParamX * Sizing / scaleTo;
        return true;
    }

    @Override
    public boolean SetBorders(PatternBorder leftBorder, PatternBorder rightBorder, PatternBorder upperBorder, PatternBorder lowerBorder) {
        LeftBorder = leftBorder;
        RightBorder = rightBorder;
        UpperBorder = upperBorder;
        LowerBorder = lowerBorder;
        return true;

    }

    @Override
    public boolean IsTextured() {
        return false;
    }

    @Override
    public double GetHorzBrickSize() {
        return HorzSlabSizeMM;
    }

    @Override
    public double GetVertBrickSize() {
        return VertSlabSizeMM;
    }

    /**
     * Reports zero depth.
     */
    @Override
    public double GetBrickDepth() {
        return 0;
    }
}
