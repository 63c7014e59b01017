package dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults;

/**
 * Corner/material-thickness corrections of a wall's start and end.
 */
public class AdjustStartEndResult {

    public double adjStartX;
    public double adjEndX;

    /**
     * Holds the same pair of corrections that WallCalculationResult also carries.
     */
    public AdjustStartEndResult(double adjStartX, double adjEndX)
    {
        this.adjStartX = adjStartX;
        this.adjEndX = adjEndX;
    }
}
