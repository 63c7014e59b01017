/*
 * Lays out a paved platform with a band of curb stones along each side whose border is
 * StraightEdge, and slabs filling the space that remains. SetBorders has to be called before
 * GenerateSVG for any curbs to appear, and SetParams can replace the slab size set in the
 * constructor. GenerateSVG shrinks a pavement rectangle one side at a time while drawing each curb
 * band through ForbandtHelper. It then passes the leftover rectangle to ForbandtHelper again for
 * the slabs, engraving into the engrave path.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatterns;

import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.PatternBorder;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ForbandtHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Rectangle2D;

/**
 * Platform1.java
 * 
 * Et standard plateau med kantsten
 * 
 *
 */
public class Platform1 implements ISurfacePattern {

    /**
     * Uses scale 1 and sizing 1, so each size equals its real-life value: curbs 400 by 800, slabs
     * 200 by 200, mortar 1.
     */
    public Platform1(){
        scaleTo = 1;

        Sizing = 1;

        if (Sizing == 0) Sizing = 1;

        CurbDepthMM   = RLCurbDepthMM   * Sizing / scaleTo;
        CurbLengthMM  = RLCurbLengthMM  * Sizing / scaleTo;

        VertSlabSizeMM  = RLVertSlabSizeMM  * Sizing / scaleTo;
        HorzSlabSizeMM  = RLHorzSlabSizeMM  * Sizing / scaleTo;
        MortarWidthMM  = RLMortarWidthMM * Sizing / scaleTo;
    }
    
	/**
	 * Each size is its real-life value times sizing over scale, and a sizing of zero is treated as
	 * 1. With sizing 1 and scale 87, the curb depth is 400 / 87 ≈ 4.60 and a slab side is 200 / 87
	 * ≈ 2.30.
	 */
	public Platform1(double sizing, int scale){
	    scaleTo = scale;
	    
	    Sizing = sizing;
	    
        if (Sizing == 0) Sizing = 1;
        
        CurbDepthMM   = RLCurbDepthMM   * Sizing / scaleTo;
        CurbLengthMM  = RLCurbLengthMM  * Sizing / scaleTo;
        
        VertSlabSizeMM  = RLVertSlabSizeMM  * Sizing / scaleTo;
        HorzSlabSizeMM  = RLHorzSlabSizeMM  * Sizing / scaleTo;
        MortarWidthMM  = RLMortarWidthMM * Sizing / scaleTo;
	}

	///////////////////////////////////////////////////////////////////////
    @Override
	public void GenerateSVG(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave) 
	{
        // Kantsten langs de lige kanter, fliser i den resterende plads
        
        double pavementStartX = startX;
        // The pavement rectangle starts as the whole area and loses a strip on each side that gets
        // a curb.
        double pavementStartY = startY;
        double pavementEndX  = startX + widthMM;
        double pavementEndY = startY + heightMM;
        
        double straightCurbStartX = startX, straightCurbEndX = startX + widthMM;
        
        
        // Skifterne for kantstenene
        if(LowerBorder == PatternBorder.StraightEdge) {
            // Tag et stykke paa pavementStartY
            pavementStartY += CurbDepthMM + 1; //+1 padding
            
            double[] CurbSkifte1 = new double[]{1.0, 1.0, 1.0, 1.0} ;
            
            // This band is one unit taller than the curb depth, and pavementStartY moves by the
            // same amount, so slabs begin just past it; it passes null as the cut path.
            ForbandtHelper.GenerateSVG(startX, startY, widthMM, CurbDepthMM + 1, CurbLengthMM, CurbDepthMM, MortarWidthMM, LaserWidthMM, rectsToAvoid, mortarCut, null, engrave, CurbSkifte1);
        }
        if(UpperBorder == PatternBorder.StraightEdge) 
        {// Tag et stykke paa pavementEndY
            pavementEndY -= CurbDepthMM;
            
            double[] CurbSkifte1 = new double[]{1.0, 1.0, 1.0, 1.0} ;

            // The upper band sits flush against the far edge with no extra unit, and it is the
            // only band that receives cutPath.
            ForbandtHelper.GenerateSVG(startX, startY + heightMM - CurbDepthMM, widthMM, CurbDepthMM, CurbLengthMM, CurbDepthMM, MortarWidthMM, LaserWidthMM, rectsToAvoid, mortarCut, cutPath, engrave, CurbSkifte1);
        }
        // The side bands use pavementStartY and pavementEndY as already shortened by the lower and
        // upper curbs, so they fit between those curbs instead of overlapping the corners. With
        // height 100, curb depth 4.6 and both horizontal curbs, a side band starts at startY + 5.6
        // and is 100 − 5.6 − 4.6 = 89.8 tall. This works only because the horizontal borders are
        // handled first.
        if(LeftBorder == PatternBorder.StraightEdge) {// Tag et stykke paa pavementStartX
            pavementStartX += CurbDepthMM;
            
            double[] CurbSkifte1 = new double[]{1.0, 1.0, 1.0, 1.0} ;

            // Curb depth and length are passed in the opposite order to the horizontal bands.
            ForbandtHelper.GenerateSVG(startX, pavementStartY, CurbDepthMM, pavementEndY - pavementStartY, CurbDepthMM, CurbLengthMM, MortarWidthMM, LaserWidthMM, rectsToAvoid, mortarCut, null, engrave, CurbSkifte1);
        }
        if(RightBorder == PatternBorder.StraightEdge) {// Tag et stykke paa pavementEndX
            pavementEndX -= CurbDepthMM;
            
            double[] CurbSkifte1 = new double[]{1.0, 1.0, 1.0, 1.0} ;

            // Starts one curb depth in from the right edge, the same strip removed from
            // pavementEndX.
            ForbandtHelper.GenerateSVG(startX + widthMM - CurbDepthMM, pavementStartY, CurbDepthMM, pavementEndY - pavementStartY, CurbDepthMM, CurbLengthMM, MortarWidthMM, LaserWidthMM, rectsToAvoid, mortarCut, null, engrave, CurbSkifte1);
        }
        
        // Generer fliser i den resterende plads
        if (VertSlabSizeMM > 0 && HorzSlabSizeMM > 0)
        {
            double[] Skifte1 = new double[]{1.0, 1.0, 1.0, 1.0} ;
            double[] Skifte2 = new double[]{1.0, 1.0, 1.0, 1.0} ;

            // The slab area is whatever pavement rectangle remains after all curb strips are taken
            // off.
            ForbandtHelper.GenerateSVG(
                    pavementStartX, pavementStartY, pavementEndX - pavementStartX, pavementEndY - pavementStartY, 
                    VertSlabSizeMM, HorzSlabSizeMM,
                    MortarWidthMM, LaserWidthMM, rectsToAvoid, mortarCut, null, engrave,
                    Skifte1, Skifte2
                    );
        }
	}

	@Override
	public void GenerateSVGForExport(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave, SvgPathDef textureCutPath, SvgPathDef textureEngravePath) 
	{
		// The texture paths are ignored, so export output matches the normal drawing.
		GenerateSVG(startX, startY, widthMM, heightMM, rectsToAvoid, mortarCut, cutPath, engrave);
	}

	@Override
	public Rectangle2D WindowArchStraight1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
	{
		// Returns an empty rectangle at the origin rather than null.
		return new Rectangle2D(0,0,0,0); // Does nothing
	}

    @Override
    public Rectangle2D WindowArchStraightLow1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
    {
        return new Rectangle2D(0,0,0,0); // Does nothing
    }

    @Override
    public Rectangle2D WindowArchStraightLowKeystoneGenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
    {
        return new Rectangle2D(0,0,0,0); // Does nothing
    }

    /**
     * A fresh empty list on each call, never null.
     */
    @Override
    public List<Rectangle2D> WindowArchCurved1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave)
    {
        return new ArrayList<Rectangle2D>(); // Does nothing
    }

    @Override
    public List<Rectangle2D> WindowArchCurvedLow1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave)
    {
        return new ArrayList<Rectangle2D>(); // Does nothing
    }

    @Override
    public List<Rectangle2D> WindowArchTriangular1GenerateSVG(double startX, double startY, double width, double height, boolean singleSide, double leftCornerHeight, double rightCornerHeight, double scale, SvgPathDef engrave)
    {
        return new ArrayList<Rectangle2D>(); // Does nothing
    }

    @Override
    public boolean SetCurvature(double degrees, double scaledRadius, double scaledWidth)
    {
        return false;    
    }

    @Override
    public boolean SetParams(double patternParamX, double patternParamY)
    {
        // X sets the horizontal slab size and Y the vertical one, scaled like the constructor
        // values. With sizing 1 and scale 87, a parameter of 300 becomes about 3.45. Always
        // returns true.
        VertSlabSizeMM = patternParamY  * Sizing / scaleTo;
        HorzSlabSizeMM = patternParamX  * Sizing / scaleTo;
        
        return true;
    }
    
    // Border setters ////////////////////////////////////
    
    @Override
    public boolean SetBorders(PatternBorder leftBorder, PatternBorder rightBorder, PatternBorder upperBorder,
            PatternBorder lowerBorder) 
    {
        // The borders stay null until this is called. GenerateSVG compares them with ==, so null
        // or any value other than StraightEdge draws no curb on that side.
        LeftBorder = leftBorder;
        RightBorder = rightBorder;
        UpperBorder = upperBorder;
        LowerBorder = lowerBorder;
        
        return true;
    }
    
    //////////////////////////////////////////////////////
    
    @Override
    public boolean IsTextured()
    {
        return false;    
    }
    
    @Override
    public double GetHorzBrickSize()
    {
        // Reflects the latest SetParams call if there was one, otherwise the constructor's value.
        return HorzSlabSizeMM;
    }

    @Override
    public double GetVertBrickSize()
    {
        return VertSlabSizeMM;
    }

    @Override
    public double GetBrickDepth()
    {
        // The platform reports no depth.
        return 0;
    }

	double Sizing = 1;

	double CurbDepthMM;
	double CurbLengthMM;
	
	double VertSlabSizeMM;
	double HorzSlabSizeMM;
	double MortarWidthMM; 
        
	/**
	 * No code in this class assigns it, so the 0.20 initializer is the width handed to
	 * ForbandtHelper.
	 */
	double     LaserWidthMM = (float)0.20;     // width of the laser cutting line

	/*
     * The size of the bricks (or hewn stones or whatever the mask looks like) scales to this value.
     * That is: anything with another size will be sized correspondingly
     * Assumed full scale (1:1)
     * 
	 */
	double RLCurbDepthMM = 400;
	double RLCurbLengthMM = 800;
    /**
     * These real-life sizes are instance fields read only by the constructors, so changing them
     * after construction has no effect.
     */
    double RLVertSlabSizeMM = 200;
    double RLHorzSlabSizeMM = 200;
    double RLMortarWidthMM = 1;
    
    /**
     * Set only through SetBorders and read by GenerateSVG.
     */
    PatternBorder LeftBorder;
    PatternBorder RightBorder;
    PatternBorder UpperBorder;
    PatternBorder LowerBorder;
    
	/**
	 * Stored as a double so divisions by the scale are floating point; both constructors replace
	 * the 0.
	 */
	double scaleTo = 0;
}
