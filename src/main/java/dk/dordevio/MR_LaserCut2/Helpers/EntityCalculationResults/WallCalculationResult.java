package dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults;

import java.util.List;

import javafx.geometry.Point3D;
import javafx.geometry.Rectangle2D;

/**
 * Result of SvgRenderWallSegment.CalculateEntity: the wall outline and the corner adjustments.
 */
public class WallCalculationResult {

    public List<Point3D> polygon;               // point 0 lower-left, then the roof line, last lower-right
    public Object reserved;                     // always null from the producer; type unknown
    public List<Rectangle2D> boundingRects;
    /**
     * Corrections of the wall's start and end X for corners and material thickness.
     */
    public double adjStartX;
    public double adjEndX;

    /**
     * A plain holder; reserved is stored as passed, and the lists are kept as given.
     */
    public WallCalculationResult(List<Point3D> polygon, Object reserved, List<Rectangle2D> boundingRects, double adjStartX, double adjEndX)
    {
        this.polygon = polygon;
        this.reserved = reserved;
        this.boundingRects = boundingRects;
        this.adjStartX = adjStartX;
        this.adjEndX = adjEndX;
    }
}
