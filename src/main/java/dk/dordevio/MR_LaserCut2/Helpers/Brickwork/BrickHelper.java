package dk.dordevio.MR_LaserCut2.Helpers.Brickwork;

/*
    Default real-life brick sizes (mm, Danish standard brick) used when there is no wall pattern.
*/
public class BrickHelper {
    /**
     * Mutable statics, the same 228 x 54 as the fallback in BrickSizes.
     */
    public static double DefaultRLHorzBrickSizeMM = 228;
    public static double DefaultRLVertBrickSizeMM = 54;
}
