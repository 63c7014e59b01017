package dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults;

import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegment;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point3D;
import javafx.geometry.Rectangle2D;

/**
 * Result of calculating a wall layer: its outline, cut segments and the areas patterns must avoid.
 */
public class LayerCalculationResult {

    public List<Point3D> wallPoints3;
    public List<SvgSegment> segments;
    public List<SvgSegment> decorationSegments;
    /**
     * Only this field starts as an empty list. The decoration constructor leaves it that way, and
     * the other two constructors replace it with the list they are given.
     */
    public List<Rectangle2D> bounds = new ArrayList<>();
    public List<Rectangle2D> ownBounds;

    // The int only separates this constructor from the (points, segments, bounds) one
    public LayerCalculationResult(List<Point3D> wallPoints3, List<SvgSegment> segments, List<SvgSegment> decorationSegments, int unused)
    {
        this.wallPoints3 = wallPoints3;
        this.segments = segments;
        this.decorationSegments = decorationSegments;
    }

    /**
     * This is the only constructor that sets ownBounds; it leaves decorationSegments null.
     */
    public LayerCalculationResult(List<Point3D> wallPoints3, List<SvgSegment> segments, List<Rectangle2D> bounds, List<Rectangle2D> ownBounds)
    {
        this.wallPoints3 = wallPoints3;
        this.segments = segments;
        this.bounds = bounds;
        this.ownBounds = ownBounds;
    }

    /**
     * Leaves decorationSegments and ownBounds null.
     */
    public LayerCalculationResult(List<Point3D> wallPoints3, List<SvgSegment> segments, List<Rectangle2D> bounds)
    {
        this.wallPoints3 = wallPoints3;
        this.segments = segments;
        this.bounds = bounds;
    }
}
