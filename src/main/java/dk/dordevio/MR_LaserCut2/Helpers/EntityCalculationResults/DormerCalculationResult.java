package dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults;

import dk.dordevio.MR_LaserCut2.Model.RoofField;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.List;

/**
 * Result of drawing a dormer: its walls (first = front) and roof fields.
 */
public class DormerCalculationResult {

    /**
     * Index 0 is the front wall, so reordering this list changes which wall counts as the front.
     */
    public List<WallSegment> dormerWalls;
    public List<RoofField> dormerRoofFields;
    public Object reserved;                     // always null from the producers; type unknown
    public SvgPathDef outlinePath;

    /**
     * The reserved argument is stored exactly as passed.
     */
    public DormerCalculationResult(List<WallSegment> dormerWalls, List<RoofField> dormerRoofFields, Object reserved, SvgPathDef outlinePath)
    {
        this.dormerWalls = dormerWalls;
        this.dormerRoofFields = dormerRoofFields;
        this.reserved = reserved;
        this.outlinePath = outlinePath;
    }
}
