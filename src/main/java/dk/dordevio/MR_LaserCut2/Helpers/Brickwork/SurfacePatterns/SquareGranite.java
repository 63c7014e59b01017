/*
 * Builds a granite block pattern sized from real-life millimetre defaults times Sizing divided by
 * scaleTo. All drawing is handed to ForbandtHelper.GenerateSVG along with three fixed value
 * arrays. A constructor also chooses the laser width: the real-life mortar width at scale 1,
 * otherwise the width from GlobalStuff. Export draws exactly what the preview draws and leaves the
 * texture paths empty, in line with IsTextured returning false.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatterns;

import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.PatternBorder;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ForbandtHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class SquareGranite implements ISurfacePattern {
    //Real World Configuration
    static double DefaultRLHorzBrickSizeMM = 700.0;
    /**
     * These defaults are static and not final, so changing one affects every instance built
     * afterwards.
     */
    static double DefaultRLVertBrickSizeMM = 300.0;
    static double DefaultRLMortarWidthMM = 1.0;

    //Scale Model Configuration

    double Sizing = 1.5;
    double LaserWidthMM = 0.2f;
    /**
     * Filled once by a constructor and returned unchanged by the three size getters.
     */
    double HorzBrickSizeMM = 0.0;
    double VertBrickSizeMM = 0.0;
    double scaledDepthBrickSizeMM = 0.0;
    double MortarWidthMM = 0.0;
    double scaleTo = 0.0;


    /**
     * scaleTo is 1.0 here, so the laser width becomes the 1.0 mm mortar width and GlobalStuff is
     * never asked.
     */
    public SquareGranite()
    {
        scaleTo = 1.0;

        //we need to determine the best laser width to use
        if (scaleTo == 1.0)
            //we generate real size - use the mortar width
            LaserWidthMM = DefaultRLMortarWidthMM;
        else
            //scaled - use the configured laser width
            LaserWidthMM = (float)GlobalStuff.GetLaserWidth();

        Sizing = 1.5;
        if (Sizing == 0.0)
        {
            Sizing = 1.5; //we need some value
        }
        // With Sizing 1.5 this gives 1050 mm horizontal, 450 mm vertical, 450 mm depth and 1.5 mm
        // mortar.
        HorzBrickSizeMM = DefaultRLHorzBrickSizeMM * Sizing / scaleTo;
        VertBrickSizeMM = DefaultRLVertBrickSizeMM * Sizing / scaleTo;
        // Depth is built from the vertical default, so after construction it equals
        // VertBrickSizeMM.
        scaledDepthBrickSizeMM = DefaultRLVertBrickSizeMM * Sizing / scaleTo;
        MortarWidthMM = DefaultRLMortarWidthMM * Sizing / scaleTo;
    }

    /**
     * At any scale other than 1, the laser width comes from GlobalStuff and is narrowed to float
     * precision before it is stored as a double. A sizing of 0.0 falls back to 1.5.
     */
    public SquareGranite(double sizing, int scale)
    {
        scaleTo = scale;

        //we need to determine the best laser width to use
        if (scaleTo == 1)
            //we generate real size - use the mortar width
            LaserWidthMM = DefaultRLMortarWidthMM;
        else
            //scaled - use the configured laser width
            LaserWidthMM = (float)GlobalStuff.GetLaserWidth();

        Sizing = sizing;
        if (Sizing == 0.0)
        {
            Sizing = 1.5; //we need some value
        }
        // Example: sizing 1.5 at scale 87 gives blocks of about 12.07 mm by 5.17 mm and a mortar
        // width of about 0.017 mm.
        HorzBrickSizeMM = DefaultRLHorzBrickSizeMM * Sizing / scaleTo;
        VertBrickSizeMM = DefaultRLVertBrickSizeMM * Sizing / scaleTo;
        scaledDepthBrickSizeMM = DefaultRLVertBrickSizeMM * Sizing / scaleTo;
        MortarWidthMM = DefaultRLMortarWidthMM * Sizing / scaleTo;
    }

    public void GenerateSVG(double startX, double startY, double widthMM, double heightMM,
                            List<Rectangle2D> rectsToAvoid,
                            EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave)
    {
        // Three fixed sequences of values between 0.40 and 1.00, with 11, 11 and 13 entries. They
        // are created anew on each call, so nothing done to them carries over between calls.
        double[] Skifte1 = {1.00,0.40,0.50,0.70,0.80,0.60,1.00,0.60,0.70,0.80,0.70};
        double[] Skifte2 = {0.60,0.50,0.60,0.40,0.70,0.80,0.90,0.70,0.60,0.70,0.90};
        double[] Skifte3 = {0.80,0.50,1.00,0.70,0.80,0.50,0.50,0.60,0.70,0.70,0.50,0.80,0.70};

        // The computed sizes and laser width go in alongside rectsToAvoid, mortarCut and both
        // paths, which are passed straight through.
        ForbandtHelper.GenerateSVG(startX,startY,widthMM,heightMM,
                                   HorzBrickSizeMM,VertBrickSizeMM,
                                   MortarWidthMM,
                                   LaserWidthMM,
                                   rectsToAvoid, mortarCut, cutPath, engrave,
                                   Skifte1,Skifte2,Skifte3);
    }


    public void GenerateSVGForExport(double startX, double startY, double widthMM, double heightMM,
                                     List<Rectangle2D> rectsToAvoid,
                                     EnumSet<MortarCutFlags> mortarCut,
                                     SvgPathDef cutPath, SvgPathDef engrave,
                                     SvgPathDef textureCutPath,
                                     SvgPathDef textureEngravePath
    )
    {
        // textureCutPath and textureEngravePath receive nothing; only cutPath and engrave are
        // drawn into.
        GenerateSVG(startX, startY, widthMM, heightMM, rectsToAvoid, mortarCut, cutPath, engrave);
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
     * The setters change no field, so sizes stay as the constructor set them.
     */
    public boolean SetCurvature(double degrees, double scaledRadius, double scaledWidth)
    {
        return false; //error
    }

    public boolean SetParams(double patternParamX, double patternParamY)
    {
        return false; //error
    }

    public boolean SetBorders(PatternBorder leftBorder, PatternBorder rightBorder,
                              PatternBorder upperBorder, PatternBorder lowerBorder)
    {
        return false;
    }

    public boolean IsTextured()
    {
        return false;
    }

    /**
     * Returns the scaled size computed in the constructor, unlike the fixed values some other
     * patterns report.
     */
    public double GetHorzBrickSize()
    {
        return HorzBrickSizeMM;
    }

    public double GetVertBrickSize()
    {
        return VertBrickSizeMM;
    }

    public double GetBrickDepth()
    {
        return scaledDepthBrickSizeMM;
    }
}
