/*
 * Engraves evenly spaced vertical lines across a rectangle as a surface pattern, with the spacing
 * worked out once at construction from a real-life distance, a sizing factor and the drawing
 * scale. GenerateSVG and its export variant then step across the width at that spacing and draw
 * full-height lines into the engrave path. The arch, curvature, parameter and border methods draw
 * nothing and return empty results.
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

public class VerticalLines implements ISurfacePattern {
    /**
     * Real-life spacing and mortar width in mm, before sizing and scale are applied.
     */
    static double DefaultRLHorzDistanceMM = 400;
    static double DefaultRLMortarWidthMM = 1.0; // 1mm

    double Sizing = 1.5;

    double LaserWidthMM = 0.2f;
    /**
     * Line spacing in drawing mm, set by the constructors; GetHorzBrickSize reports it and
     * GenerateSVG steps by it.
     */
    double HorzDistanceMM = 0;
    double MortarWidthMM = 0;
    double scaleTo = 0;
    
//#region Interface implementation
    @Override
    public double GetHorzBrickSize() {
        return HorzDistanceMM;
    }

    @Override
    public double GetVertBrickSize() {
        // A constant 1 is reported, as each line runs the full height with no vertical step.
        return 1;
    }

    @Override
    public double GetBrickDepth() {
        return 0;
    }    

    @Override
    public boolean IsTextured() {
        return false;
    }    
    
    @Override
    public void GenerateSVG(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave) {
        // x starts at startX and must stay below the right edge, so a line falls on the left edge
        // but never on the right: width 20 at spacing 6.9 gives lines at offsets 0, 6.9 and 13.8.
        for (double x = startX; x < startX+widthMM; x+= HorzDistanceMM) { 
            // Each line spans the full height; the rectangles to avoid go to the helper, and only
            // engrave receives geometry.
            ForbandtHelper.DrawVertLineNotThru(x, startY, startY+heightMM, rectsToAvoid, engrave);
        }
    }

    @Override
    public void GenerateSVGForExport(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave, SvgPathDef textureCutPath, SvgPathDef textureEngravePath) {
        // Export output equals on-screen output; the texture paths receive nothing.
        GenerateSVG(startX, startY, widthMM, heightMM, rectsToAvoid, mortarCut, cutPath, engrave);
    }

    @Override
    public Rectangle2D WindowArchStraight1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave) {
        // No straight arch is drawn here; a zero-size rectangle at the origin is returned, and the
        // curved and triangular variants return empty lists.
        return new Rectangle2D(0, 0, 0, 0);
    }

    @Override
     public Rectangle2D WindowArchStraightLow1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave) {
        return new Rectangle2D(0, 0, 0, 0);
     }

    @Override
    public Rectangle2D WindowArchStraightLowKeystoneGenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave) {
        return new Rectangle2D(0, 0, 0, 0);
     }

    @Override
    public List<Rectangle2D> WindowArchCurved1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave) {
        return new ArrayList<Rectangle2D>();
     }

    @Override
    public List<Rectangle2D> WindowArchCurvedLow1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave) {
        return new ArrayList<Rectangle2D>();
     }

    @Override
    public List<Rectangle2D> WindowArchTriangular1GenerateSVG(double startX, double startY, double width, double height, boolean singleSide, double leftCornerHeight, double rightCornerHeight, double scale, SvgPathDef engrave) {
        return new ArrayList<Rectangle2D>();
     }

    @Override
    public boolean SetCurvature(double degrees, double scaledRadius, double scaledWidth) {
        // Curvature, params and borders are not adjustable; each setter returns false and changes
        // no field.
        return false;
     }
    
    @Override
    public boolean SetParams(double patternParamX, double patternParamY) {
        return false;
     }
    
    @Override
    public boolean SetBorders(PatternBorder leftBorder, PatternBorder rightBorder, PatternBorder upperBorder, PatternBorder lowerBorder) {
        return false;
     }
//#endregion
    
    /**
     * Constructor with default settings: no scaling and default sizing.
     */
    public VerticalLines() {
        scaleTo = 1; // No scale for this pattern
        
        // unscaled drawings use the default mortar width, scaled ones the selected laser width
        LaserWidthMM = (scaleTo == 1) ? DefaultRLMortarWidthMM : GlobalStuff.GetLaserWidth();
            
        // get the default sizing
        Sizing = 1.5; 
        if (Sizing == 0) { Sizing = 1.5; } // fall back to default sizing

        // Default case: 400 * 1.5 / 1 gives 600 mm between lines.
        HorzDistanceMM = DefaultRLHorzDistanceMM*Sizing/scaleTo;
        MortarWidthMM = DefaultRLMortarWidthMM*Sizing/scaleTo;
    }

    /**
     * @param sizing pattern sizing; 0 selects the default of 1.5
     * @param scale drawing scale
     */
    public VerticalLines(double sizing, int scale) {
        scaleTo = scale;
        // unscaled drawings use the default mortar width, scaled ones the selected laser width
        LaserWidthMM = (scaleTo == 1) ? DefaultRLMortarWidthMM : GlobalStuff.GetLaserWidth();
            
        Sizing = sizing;
        if (Sizing == 0) { Sizing = 1.5; } // fall back to default sizing
        
        // Example: sizing 0 and scale 87 give 400 * 1.5 / 87 ≈ 6.9 mm; the int scale is widened to
        // double, so the division keeps its fraction.
        HorzDistanceMM = DefaultRLHorzDistanceMM*Sizing/scaleTo;
        MortarWidthMM = DefaultRLMortarWidthMM*Sizing/scaleTo;
    } 

}
