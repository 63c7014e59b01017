/*
 * Supplies a surface pattern that emits no geometry. Both SVG generators leave the cut and engrave
 * paths untouched, the arch generators return empty results, and each setter returns false without
 * storing anything. The constructor still works out the scaled brick length, height, depth and
 * mortar from the brick size, sizing factor and scale, so the size getters report a real brick
 * grid.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatterns;

import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.PatternBorder;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.BrickMeasure;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.BrickSizes;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Rectangle2D;

/**
 * Invisible.java
 * 
 * Surface pattern that draws nothing
 * 
 *
 */
public class Invisible implements ISurfacePattern {

    /**
     * Computes every size once; the getters only read these results back. The int scale is stored
     * in a double field, so the divisions below are floating point.
     */
    public Invisible(BrickSize brickSize, double sizing, int scale){
        scaleTo = scale;
        Sizing = sizing;

        // Zero is taken to mean unset, so the sizing becomes 1.5, the same value as the field's
        // initializer.
        if (Sizing == 0) Sizing = 1.5;

        // Each scaled dimension below is the BrickSizes measure times the sizing divided by the
        // scale.
        BrickMeasure bm = BrickSizes.GetBrickMeasure(brickSize);

        // For example, a measure length of 228 with sizing 1.5 and scale 87 gives 228 × 1.5 / 87 ≈
        // 3.93 mm.
        scaledHorzBrickSizeMM = bm.length * Sizing / scaleTo;
        scaledVertBrickSizeMM = bm.height * Sizing / scaleTo;
        scaledDepthBrickSizeMM = bm.depth * Sizing / scaleTo;
        scaledMortarWidthMM = bm.mortar * Sizing / scaleTo;

        // At scale 1 the laser width takes the 10 mm mortar default; at any other scale it comes
        // from GlobalStuff.
        if (scaleTo == 1)
            LaserWidthMM = DefaultRLMortarWidthMM;
        else
            LaserWidthMM = GlobalStuff.GetLaserWidth();
    }

	/**
	 * Adds nothing to cutPath or engrave, so an area given this pattern stays blank.
	 */
	@Override
	public void GenerateSVG(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave) 
	{
		// does nothing
	}

	@Override
	public void GenerateSVGForExport(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave, SvgPathDef textureCutPath, SvgPathDef textureEngravePath) 
	{
		// does nothing
	}

    /**
     * Returns a zero-sized rectangle anchored at startX and y rather than null, giving the caller
     * an empty area at the arch position.
     */
    @Override
    public Rectangle2D WindowArchStraight1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
    {
        // does nothing
        return new Rectangle2D(startX, y, 0, 0);
    }

    @Override
    public Rectangle2D WindowArchStraightLow1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
    {
        // does nothing
        return new Rectangle2D(startX, y, 0, 0);
    }

    @Override
    public Rectangle2D WindowArchStraightLowKeystoneGenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
    {
        // does nothing
        return new Rectangle2D(startX, y, 0, 0);
    }

    /**
     * A fresh empty list on each call, never null.
     */
    @Override
    public List<Rectangle2D> WindowArchCurved1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave)
    {
        // does nothing
        return new ArrayList<Rectangle2D>();
    }

    @Override
    public List<Rectangle2D> WindowArchCurvedLow1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave)
    {
        // does nothing
        return new ArrayList<Rectangle2D>();
    }

    @Override
    public List<Rectangle2D> WindowArchTriangular1GenerateSVG(double startX, double startY, double width, double height, boolean singleSide, double leftCornerHeight, double rightCornerHeight, double scale, SvgPathDef engrave)
    {
        // does nothing
        return new ArrayList<Rectangle2D>();
    }

    /**
     * None of the three setters keeps state, and each returns false whatever it is given.
     */
    @Override
    public boolean SetCurvature(double degrees, double scaledRadius, double scaledWidth)
    {
        return false;    
    }

    @Override
    public boolean SetParams(double patternParamX, double patternParamY)
    {
        return false;
    }
    
    @Override
    public boolean SetBorders(PatternBorder leftBorder, PatternBorder rightBorder, PatternBorder upperBorder,
            PatternBorder lowerBorder) 
    {
        return false;
    }    
    
    @Override
    public boolean IsTextured()
    {
        return false;    
    }
    
    /**
     * The three getters return the scaled values fixed in the constructor.
     */
    @Override
    public double GetHorzBrickSize()
    {
        return scaledHorzBrickSizeMM;
    }

    @Override
    public double GetVertBrickSize()
    {
        return scaledVertBrickSizeMM;
    }

    @Override
    public double GetBrickDepth()
    {
        return scaledDepthBrickSizeMM;
    }
    
    /**
     * Replaced by the constructor's sizing argument, with zero mapped back to this same 1.5.
     */
    double     Sizing = 1.5;
    
    /**
     * The size of the bricks (or hewn stones or whatever the mask looks like) scales to this value.
     * That is: anything with another size will be sized correspondingly
     * Assumed full scale (1:1)
     */
    static double DefaultRLHorzBrickSizeMM = 300;
    static double DefaultRLVertBrickSizeMM = 200;
    /**
     * Read only at scale 1, where the constructor uses it as the laser width.
     */
    static double DefaultRLMortarWidthMM = 10; 
    /**
     * The constructor assigns this on both branches, so the 0.20 initializer never survives
     * construction.
     */
    double     LaserWidthMM = (float)0.20;     // width of the laser cutting line
    
    double scaledHorzBrickSizeMM = 0;
    double scaledVertBrickSizeMM = 0;
    double scaledDepthBrickSizeMM = 0;
    double scaledMortarWidthMM = 0;
    /**
     * Kept as a double so the constructor's size divisions do not truncate.
     */
    double scaleTo = 0;
}
