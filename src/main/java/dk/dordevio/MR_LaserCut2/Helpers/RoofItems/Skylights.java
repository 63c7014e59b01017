/*
 * Turns a skylight into a rendered window. Each method fills an InWallWindow of one type with the
 * given size and position, then renders it through InWallWindowHelper with zero recess and no
 * surface pattern. The render's base path, engrave path, bound rectangles and outline cut are
 * repackaged as a CalculateSkylightResult. The last constructor argument is null, and
 * RoofItemHelper.CalculateSkylight sets outlineCoords3D on the result afterward.
 */
package dk.dordevio.MR_LaserCut2.Helpers.RoofItems;

import dk.dordevio.MR_LaserCut2.Definitions.InWallWindowType;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.CalculateSkylightResult;
import dk.dordevio.MR_LaserCut2.Helpers.InWallWindows.InWallWindowHelper;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.RoofItem;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;

public class Skylights
{
    public static CalculateSkylightResult DrawSimple(RoofItem roofItem, double posX, double posY, double width, double height, int innerX, int scale)
    {
        double recessSize = 0.0f;
        ISurfacePattern surfacePattern = null;

        InWallWindow window = new InWallWindow();
        window.InWallWindowType = InWallWindowType.Window_Simple;
        window.Width = width;
        window.Height = height;
        window.StartX = posX;
        window.StartY = posY;
        window.InnerValueX = innerX;
        // The simple skylight fixes InnerValueY at 1 and takes only innerX from the caller.
        window.InnerValueY = 1;

        RenderResult resultWin = InWallWindowHelper.Render(window, posX, posY, recessSize, scale, surfacePattern);

        return new CalculateSkylightResult(resultWin.basePath, resultWin.engravePath, resultWin.boundRects, resultWin.outlineCut, null);
    }

    public static CalculateSkylightResult DrawIndustry(RoofItem roofItem, double posX, double posY, double width, double height, int innerX, int innerY, int scale)
    {
        double recessSize = 0.0f;
        ISurfacePattern surfacePattern = null;

        InWallWindow window = new InWallWindow();
        window.InWallWindowType = InWallWindowType.Window_Industry;
        window.Width = width;
        window.Height = height;
        window.StartX = posX;
        window.StartY = posY;
        window.InnerValueX = innerX;
        // Unlike DrawSimple, both inner values come from the caller.
        window.InnerValueY = innerY;

        RenderResult resultWin = InWallWindowHelper.Render(window, posX, posY, recessSize, scale, surfacePattern);

        return new CalculateSkylightResult(resultWin.basePath, resultWin.engravePath, resultWin.boundRects, resultWin.outlineCut, null);
    }
}
