/*
 * Two fixed-size window variants that only compute a size as multiples of 87.0 and pass it,
 * unscaled, to PlasticWindowHelper.SquareWindow with the minimum frame width from GlobalStuff.
 */
package dk.dordevio.MR_LaserCut2.Helpers.PlasticWindows;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;

public class Auhagen48650 {
    /**
     * The size is 696.0 × 1044.0, and 2 and 3 are passed as the count arguments.
     */
    public static RenderResult DrawAuhagen8x12(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double windowWidthMM = 8 * 87.0;
        double windowHeightMM = 12 * 87.0;
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 2, 3, recessSize, decoration, sill, scale, surfacePattern);
        return resultW;
    }

    /**
     * The size is 696.0 × 1392.0; the second count argument rises to 4 for the taller window.
     */
    public static RenderResult DrawAuhagen8x16(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double windowWidthMM = 8 * 87.0;
        double windowHeightMM = 16 * 87.0;
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 2, 4, recessSize, decoration, sill, scale, surfacePattern);
        return resultW;
    }
}
