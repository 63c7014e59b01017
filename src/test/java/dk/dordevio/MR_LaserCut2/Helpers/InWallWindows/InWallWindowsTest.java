/*
 * Renders in-wall windows and doors through InWallWindowHelper with their default values and
 * checks the result. One test checks, for every offered type, that the combined cut path of
 * openings and outline fits inside the window's own scaled box. The other test only checks that a
 * round-topped window with B quoins renders at all.
 */
package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.InWallWindowType;
import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.EnumSet;

import javafx.geometry.Rectangle2D;

import org.junit.jupiter.api.Test;

class InWallWindowsTest {

    @Test
    void everyOfferedTypeRendersACutPathInsideTheWindow() {
        int scale = 87;
        double tolerance = 0.01;
        // LibraryController's door and window lists hold every type but these two
        for (InWallWindowType type : EnumSet.complementOf(EnumSet.of(InWallWindowType.None, InWallWindowType.Door_A_Double))) {
            InWallWindow window = new InWallWindow();
            window.InWallWindowType = type;
            window.StartX = 2000;
            window.StartY = 900;
            // SetDefaultValues runs after StartX and StartY are set and may change them, as it
            // does for doors; the box below reads the values it leaves.
            InWallWindowHelper.SetDefaultValues(window);
            RenderResult result = InWallWindowHelper.Render(window, window.StartX, window.StartY, 0, scale, null);

            // cut: the openings (basePath; none in solid doors) and the outline the window is cut free along
            assertNotNull(result, type.toString());
            assertFalse(result.outlineCut.Empty(), type + ": empty outline cut");
            SvgPathDef cut = new SvgPathDef();
            cut.AddSegments(result.basePath.GetSegments());
            cut.AddSegments(result.outlineCut.GetSegments());
            // The box takes the larger of Height and HeightRight, so a window with two different
            // side heights still fits; all sizes are divided by scale as in the render.
            double width = window.Width / scale, height = Math.max(window.Height, window.HeightRight) / scale;
            double x = window.StartX / scale, y = window.StartY / scale;
            if (type == InWallWindowType.Window_Circular) {   // placed by its centre
                // The corner is found by moving back half the width in both directions, and the
                // box becomes a square with the width as its side.
                x -= width / 2;
                y -= width / 2;
                height = width;
            }
            // The box is widened by tolerance on every side to allow for rounding in the rendered
            // coordinates.
            Rectangle2D box = new Rectangle2D(x - tolerance, y - tolerance, width + 2 * tolerance, height + 2 * tolerance);
            Rectangle2D bounds = cut.GetBoundingRect();
            assertTrue(box.contains(bounds), type + ": cut " + bounds + " outside " + box);
        }
    }

    // the keystones of the B quoins are drawn over a round-topped window too
    @Test
    void roundTopWindowTakesTheBQuoins() {
        InWallWindow window = new InWallWindow();
        window.InWallWindowType = InWallWindowType.Window_DoubleCrossRounded;
        InWallWindowHelper.SetDefaultValues(window);
        window.Decoration = WindowDoorDecoration.QuoinsB2;

        assertNotNull(InWallWindowHelper.Render(window, 2000, 900, 0, 87, null));
    }
}
