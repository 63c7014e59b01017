package dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults;

import dk.dordevio.MR_LaserCut2.Helpers.Line;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.List;

/**
 * Result of SvgRenderStorey.CalculateEntity: the storey plate paths and its wall outline lines.
 */
public class StoreyCalculationResult {

    public SvgPathDef cut;
    public SvgPathDef engrave;
    /**
     * The wall outline as separate lines, alongside the plate's cut and engrave paths.
     */
    public List<Line> outline;

    public StoreyCalculationResult(SvgPathDef cut, SvgPathDef engrave, List<Line> outline)
    {
        this.cut = cut;
        this.engrave = engrave;
        this.outline = outline;
    }
}
