/*
 * Builds SVG outlines of a stack-bond brick surface and of window lintels and arches. The
 * constructor scales one BrickMeasure into millimetre sizes, and every draw method passes those
 * sizes, with fixed per-course arrays, to ForbandtHelper. SetParams can later replace the brick
 * length and height. SetCurvature switches GenerateSVG from a flat rectangle to a curved strip for
 * the rest of the object's life. Textures and borders are not supported, since IsTextured and
 * SetBorders both return false.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatterns;

import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.PatternBorder;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.BrickMeasure;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.BrickSizes;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ForbandtHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class StackBond implements ISurfacePattern {

    /**
     * Default multiplier on the raw brick measure; the constructor always overwrites it and maps a
     * sizing of 0 back to 1.5.
     */
    double Sizing = 1.5;
    /**
     * The constructor always replaces this initial value, so 0.2 is never used for drawing.
     */
    double LaserWidthMM = 0.2f;
    double scaledHorzBrickSizeMM = 0;
    double scaledVertBrickSizeMM = 0;
    double scaledDepthBrickSizeMM = 0;
    double scaledMortarWidthMM = 0;
    double scaleTo = 0;

    /**
     * Set only by SetCurvature and never reset, so once true every later GenerateSVG call draws
     * the curved strip.
     */
    boolean curved = false;
    double curveDegrees = 0;
    double curveScaledRadius = 0;
    double curveScaledWidth = 0;


    public StackBond(BrickSize brickSize, double sizing, int scale) {

        scaleTo = scale;
        Sizing = sizing;
        if ( Sizing == 0 )
            Sizing = 1.5;

        BrickMeasure brickMeasure = BrickSizes.GetBrickMeasure(brickSize);

        // Each size is raw measure × Sizing ÷ scale: a length of 200 at sizing 1.5 and scale 100
        // gives 3.0 mm. Because scaleTo is a double, a scale of 0 yields infinity or NaN rather
        // than an exception.
        scaledHorzBrickSizeMM = brickMeasure.length * Sizing / scaleTo;
        scaledVertBrickSizeMM = brickMeasure.height * Sizing / scaleTo;
        scaledDepthBrickSizeMM = brickMeasure.depth * Sizing / scaleTo;
        scaledMortarWidthMM = brickMeasure.mortar * Sizing / scaleTo;

        // At scale 1 the raw, unscaled mortar width is used as the laser width; every other scale
        // takes the global setting.
        if ( scaleTo == 1.0 )
            LaserWidthMM = brickMeasure.mortar;
        else
            LaserWidthMM = GlobalStuff.GetLaserWidth();
    }


    @Override
    public boolean IsTextured() { return false; }

    /**
     * The texture paths are never written, which matches IsTextured returning false.
     */
    @Override
    public void GenerateSVGForExport(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave, SvgPathDef textureCutPath, SvgPathDef textureEngravePath) {
        GenerateSVG(startX, startY, widthMM, heightMM, rectsToAvoid, mortarCut, cutPath, engrave);
    }

    @Override
    public void GenerateSVG(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave) {

        // Both courses use all-1 arrays; these are the only pattern-specific arguments in the flat
        // call.
        double[] Skifte1 = {1,1,1};
        double[] Skifte2 = {1,1,1};

        // In the curved branch widthMM, heightMM, mortarCut and cutPath are ignored, and only the
        // engrave path receives lines.
        if ( curved )
            ForbandtHelper.GenerateCurvedSVG(startX, startY, curveScaledWidth, curveDegrees, curveScaledRadius, true, scaledHorzBrickSizeMM, scaledVertBrickSizeMM, scaledMortarWidthMM, LaserWidthMM, rectsToAvoid, engrave, Skifte1, Skifte2);
        else
            ForbandtHelper.GenerateSVG(startX, startY, widthMM, heightMM, scaledHorzBrickSizeMM, scaledVertBrickSizeMM, scaledMortarWidthMM, LaserWidthMM, rectsToAvoid, mortarCut, cutPath, engrave, Skifte1, Skifte2);
    }


    @Override
    public Rectangle2D WindowArchStraight1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave) {

        // The band height comes from brick length: a length of 4.0 gives a height of about 2.8.
        // Because 0.7f is a float, the product is not exactly 0.7 × length.
        double horz = scaledVertBrickSizeMM;
        double vert = scaledHorzBrickSizeMM * 0.7f;

        double[] Skifte1 = {1.0, 1.0, 1.0, 1.0};
        double[] Skifte2 = {0.5, 0.5, 0.5, 0.5};

        // The vertical and horizontal brick sizes are passed in swapped order, so each brick spans
        // its height along the opening. No mortar cuts are made and cutPath is null, so only
        // engrave is drawn.
        ForbandtHelper.GenerateSVG(startX, y, endX - startX, (float) vert, scaledVertBrickSizeMM, scaledHorzBrickSizeMM, scaledMortarWidthMM, LaserWidthMM, EnumSet.of(MortarCutFlags.None), null, engrave, Skifte1, Skifte2);

        // The returned bounds use the unrounded vert rather than the float-cast value. JavaFX
        // Rectangle2D throws IllegalArgumentException when endX is less than startX.
        return new Rectangle2D(startX, y, endX - startX, vert);
    }

    @Override
    public Rectangle2D WindowArchStraightLow1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave) {

        double horz = scaledVertBrickSizeMM;
        // In the low variant both the band height and the brick length passed on are half the
        // horizontal brick size.
        double vert = scaledHorzBrickSizeMM * 0.5f;

        double[] Skifte1 = {1.0, 1.0, 1.0, 1.0};
        double[] Skifte2 = {0.5, 0.5, 0.5, 0.5};

        ForbandtHelper.GenerateSVG(startX, y, endX - startX, (float) vert, scaledVertBrickSizeMM, scaledHorzBrickSizeMM * 0.5, scaledMortarWidthMM, LaserWidthMM, EnumSet.of(MortarCutFlags.None), null, engrave, Skifte1, Skifte2);

        return new Rectangle2D(startX, y, endX - startX, vert);
    }

    @Override
    public Rectangle2D WindowArchStraightLowKeystoneGenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave) {

        double horz = scaledVertBrickSizeMM;
        double vert = scaledHorzBrickSizeMM * 0.5f;

        double[] Skifte1 = {1.0, 1.0, 1.0, 1.0};
        double[] Skifte2 = {0.5, 0.5, 0.5, 0.5};

        // Uses the same dimensions as the low lintel, but the helper draws a keystone.
        ForbandtHelper.GenerateStraightKeystoneSVG(startX, y, endX - startX, (float) vert, scaledVertBrickSizeMM, scaledHorzBrickSizeMM * 0.5, scaledMortarWidthMM, LaserWidthMM, engrave, Skifte1, Skifte2);

        return new Rectangle2D(startX, y, endX - startX, vert);
    }

    @Override
    public java.util.List<Rectangle2D> WindowArchCurved1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave) {

        double[] Skifte1 = {1.0, 1.0, 1.0, 1.0};
        double[] Skifte2 = {0.5, 0.5, 0.5, 0.5};

        // The arch depth is 0.7 × brick length. Laser width is not passed, and the helper's
        // bounding rectangles are returned unchanged.
        java.util.List<Rectangle2D> boundRects = ForbandtHelper.GenerateBrickArchSVG(centerX, centerY, radius, startAngleDegree, endAngleDegree, scaledVertBrickSizeMM, scaledHorzBrickSizeMM * 0.7f, scaledMortarWidthMM, scale,  engrave, Skifte1, Skifte2);

        return boundRects;
    }

    @Override
    public java.util.List<Rectangle2D> WindowArchCurvedLow1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave) {

        double[] Skifte1 = {1.0, 1.0, 1.0, 1.0};
        double[] Skifte2 = {0.5, 0.5, 0.5, 0.5};

        java.util.List<Rectangle2D> boundRects = ForbandtHelper.GenerateBrickArchSVG(centerX, centerY, radius, startAngleDegree, endAngleDegree, scaledVertBrickSizeMM, scaledHorzBrickSizeMM * 0.5f, scaledMortarWidthMM, scale, engrave, Skifte1, Skifte2);

        return boundRects;
    }

    @Override
    public java.util.List<Rectangle2D> WindowArchTriangular1GenerateSVG(double startX, double startY, double width, double height, boolean singleSide, double leftCornerHeight, double rightCornerHeight, double scale, SvgPathDef engrave) {

        double[] Skifte1 = {1.0, 1.0, 1.0, 1.0};

        // The single course array is wrapped as a one-row table, which is the form the triangular
        // helper takes.
        java.util.List<Rectangle2D> boundRects = ForbandtHelper.GenerateBrickArchTriangularSVG(startX, startY, width, height, singleSide, leftCornerHeight, rightCornerHeight, scaledVertBrickSizeMM, scaledHorzBrickSizeMM * 0.5f, scaledMortarWidthMM, scale, engrave, new double[][] {Skifte1});
        return boundRects;
    }

    /**
     * Always returns true. After this call the flat width and height arguments of GenerateSVG are
     * no longer used.
     */
    @Override
    public boolean SetCurvature(double degrees, double scaledRadius, double scaledWidth) {
        curved = true;
        curveDegrees = degrees;
        curveScaledRadius = scaledRadius;
        curveScaledWidth = scaledWidth;
        return true;
    }

    @Override
    public boolean SetParams(double patternParamX, double patternParamY) {

        // Recomputes only length and height from the raw values, using the constructor's Sizing
        // and scale. Depth, mortar width and laser width keep their constructor values.
        scaledHorzBrickSizeMM = patternParamX * Sizing / scaleTo;
        scaledVertBrickSizeMM = patternParamY * Sizing / scaleTo;

        return true;
    }

    /**
     * Stores nothing and reports false, so borders have no effect on this pattern.
     */
    @Override
    public boolean SetBorders(PatternBorder leftBorder, PatternBorder rightBorder, PatternBorder upperBorder, PatternBorder lowerBorder) {
        return false;
    }

    @Override
    public double GetHorzBrickSize() { return scaledHorzBrickSizeMM; }

    @Override
    public double GetVertBrickSize() { return scaledVertBrickSizeMM; }

    /**
     * Always the constructor's value, because SetParams does not change depth.
     */
    @Override
    public double GetBrickDepth() {
        return  scaledDepthBrickSizeMM;
    }

}
