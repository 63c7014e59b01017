/*
 * Contract for the pattern objects that SurfacePatternHelper creates. Callers set a pattern up
 * through SetCurvature, SetParams and SetBorders, draw it into cut and engrave SvgPathDef paths,
 * and read its brick sizes back.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Brickwork;

import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.PatternBorder;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Rectangle2D;

/*
    A surface pattern (brickwork, paving, slate ...) drawn into SVG paths. Coordinates are scaled mm.
*/
public interface ISurfacePattern {

    /**
     * Unlike ForbandtHelper.GenerateSVG, it takes no brick lengths or joint widths, so the pattern
     * object must supply them itself.
     */
    void GenerateSVG(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave);

    /**
     * Same area as GenerateSVG, plus two extra paths for the texture's cut and engrave lines.
     */
    void GenerateSVGForExport(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave, SvgPathDef textureCutPath, SvgPathDef textureEngravePath);

    /**
     * The straight arches return one Rectangle2D, while the curved and triangular ones return a
     * list, in the same way as ForbandtHelper's arch methods return bound rectangles.
     */
    Rectangle2D WindowArchStraight1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave);

    Rectangle2D WindowArchStraightLow1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave);

    Rectangle2D WindowArchStraightLowKeystoneGenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave);

    List<Rectangle2D> WindowArchCurved1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave);

    List<Rectangle2D> WindowArchCurvedLow1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave);

    List<Rectangle2D> WindowArchTriangular1GenerateSVG(double startX, double startY, double width, double height, boolean singleSide, double leftCornerHeight, double rightCornerHeight, double scale, SvgPathDef engrave);

    boolean SetCurvature(double degrees, double scaledRadius, double scaledWidth);

    boolean SetParams(double patternParamX, double patternParamY);

    boolean SetBorders(PatternBorder leftBorder, PatternBorder rightBorder, PatternBorder upperBorder, PatternBorder lowerBorder);

    boolean IsTextured();

    /**
     * Read back by callers that need the pattern's brick dimensions, for example to size openings
     * to whole bricks.
     */
    double GetHorzBrickSize();

    double GetVertBrickSize();

    double GetBrickDepth();
}
