/*
 * Bundles the cut, engrave and outline SVG paths of a skylight with its bounding rectangles and 3D
 * outline points, all public fields.
 */
package dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults;

import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.List;

import javafx.geometry.Point3D;
import javafx.geometry.Rectangle2D;

/**
 * Result of drawing a skylight roof item; outlineCoords3D is filled in by RoofItemHelper.CalculateSkylight.
 */
public class CalculateSkylightResult {

    public SvgPathDef cutPath;
    public SvgPathDef engravePath;
    public List<Rectangle2D> boundRects;
    public SvgPathDef outlineCut;
    public List<Point3D> outlineCoords3D;

    /**
     * Stores references only, so later changes to the passed lists or paths show through this
     * object.
     */
    public CalculateSkylightResult(SvgPathDef cutPath, SvgPathDef engravePath, List<Rectangle2D> boundRects, SvgPathDef outlineCut, List<Point3D> outlineCoords3D)
    {
        this.cutPath = cutPath;
        this.engravePath = engravePath;
        this.boundRects = boundRects;
        this.outlineCut = outlineCut;
        this.outlineCoords3D = outlineCoords3D;
    }
}
