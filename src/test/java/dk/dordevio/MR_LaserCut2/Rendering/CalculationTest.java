/*
 * Unit tests that call the rendering calculations directly, without the UI. The wall test loads
 * the one-building example and computes the base-layer outline of two walls with
 * SvgRenderWallSegment.CalculateEntity. It compares each polygon, taken as x and z, with fixed
 * points, and for the gable it checks that every bounding rectangle lies above the roof line that
 * gableRoofAt gives. The export test checks the y flip of SvgHelperExport. The horz item test
 * renders each offered type at its default size and checks that every path stays inside the item's
 * scaled rectangle.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.HorzItemType;
import dk.dordevio.MR_LaserCut2.Definitions.RooflineType;
import dk.dordevio.MR_LaserCut2.Definitions.WallCornerType;
import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.WallCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.HorzItems.HorzItemHelper;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.HorzItem;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;
import dk.dordevio.MR_LaserCut2.TestFiles;

import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;

import org.junit.jupiter.api.Test;

class CalculationTest {

    @Test
    void wallCalculationGivesTheOutlineWithLengthHeightAndRoofLine() throws Exception {
        LaserCutContext context = TestFiles.Open(TestFiles.Example("example-one-building.lcjson"));
        Building building = context.buildings.get(0);
        List<WallSegment> walls = building.storeys.get(0).WallSegments;
        // The thicknesses come from the building and are shared by every calculation below.
        MaterialThicknesses thicknesses = new MaterialThicknesses(building);

        // South is a plain 10000 by 3000 rectangle, so there is no roof corner to keep clear and
        // no bounding rectangle.
        WallCalculationResult south = SvgRenderWallSegment.CalculateEntity(walls.get(0), false, 0, 1, thicknesses, WallLayerType.Base);
        assertEquals(List.of(new Point2D(0, 0), new Point2D(0, 3000), new Point2D(10000, 3000), new Point2D(10000, 0)), outline(south));
        assertTrue(south.boundingRects.isEmpty());

        WallCalculationResult gable = SvgRenderWallSegment.CalculateEntity(walls.get(1), false, 0, 1, thicknesses, WallLayerType.Base);
        // The gable goes up the left end to 3000, on to the 5500 ridge at x 3000, and down to 3000
        // at x 6000.
        assertEquals(List.of(new Point2D(0, 0), new Point2D(0, 3000), new Point2D(3000, 5500), new Point2D(6000, 3000), new Point2D(6000, 0)), outline(gable));
        // the rectangles that keep the pattern out of the corners above the roof line
        assertFalse(gable.boundingRects.isEmpty());
        for (Rectangle2D rect : gable.boundingRects) {
            // Each rectangle is clipped to the wall's span of 0 to 6000 before its x range is
            // compared with the roof.
            double left = Math.max(rect.getMinX(), 0), right = Math.min(rect.getMaxX(), 6000);
            // If the clipped range spans the ridge at x 3000 the highest roof above it is 5500;
            // otherwise the roof is straight there and highest at one end. Example: 0 to 1000
            // gives max(3000, 3833.3).
            double highestRoof = left <= 3000 && right >= 3000 ? 5500 : Math.max(gableRoofAt(left), gableRoofAt(right));
            // A rectangle wholly outside the wall has left > right after clipping and passes; the
            // 1e-9 allows for rounding.
            assertTrue(left > right || rect.getMinY() >= highestRoof - 1e-9, "rectangle below the roof line: " + rect);
        }

        // a shed roof over a wall whose cover corner starts it left of 0
        WallSegment shed = walls.get(1);
        // The loaded wall object is changed in place, and since the context is local to this test
        // no other test sees it.
        shed.WallRoofLine = RooflineType.ShedRight;
        shed.StartCornerType = WallCornerType.Cover;
        // Only checks that rectangles are made when the cover corner starts the wall left of 0.
        assertFalse(SvgRenderWallSegment.CalculateEntity(shed, false, 0, 1, thicknesses, WallLayerType.Base).boundingRects.isEmpty());
    }

    // the SVG shapes are flipped into the view box, which starts at the drawing's lowest y
    @Test
    void exportedDrawingIsFlippedIntoItsViewBox() {
        SvgHelperExport svg = new SvgHelperExport();
        svg.DrawLine(0, 10, 20, 30);
        // The line spans y 10 to 30, so the flip has d = -1 and f = 10 + 30 = 40, and y maps to 40
        // - y, giving 30 and 10.
        assertTrue(svg.GetSVG("line").contains("<g transform=\"matrix(1 0 0 -1 0 40)\">"), svg.GetSVG("line"));
    }

    @Test
    void everyOfferedHorzItemRendersInsideItsWidthAndHeight() {
        // With 87, positions and sizes divide to fractions (1000 / 87 is about 11.494), so the
        // paths are checked at non-whole coordinates.
        int scale = 87;
        for (HorzItemType type : List.of(HorzItemType.ManHoleCover, HorzItemType.RoadDrain, HorzItemType.Grate)) {
            HorzItem item = new HorzItem();
            item.HorzItemType = type;
            item.StartX = 1000;
            item.StartY = 2000;
            // Sizes come from the defaults and are not set here, so each type is checked at its
            // default proportions.
            HorzItemHelper.SetDefaultValues(item);
            RenderResultBasic result = HorzItemHelper.Render(type, item.StartX, item.StartY, item.Width, item.Height, item.InnerValueX, scale);

            // Render works in scaled units, so the expected rectangle divides both position and
            // size by the scale.
            Rectangle2D itemRect = new Rectangle2D(item.StartX / scale, item.StartY / scale, item.Width / scale, item.Height / scale);
            assertFalse(result.boundRects.isEmpty(), type.toString());
            // Rectangle2D equality is exact, so the first bound must come from the same divisions.
            assertEquals(itemRect, result.boundRects.get(0), type.toString());
            assertFalse(result.outlineCut.Empty(), type.toString());
            // The rectangle is widened by 1e-9 on each side to absorb floating-point rounding.
            Rectangle2D tolerant = new Rectangle2D(itemRect.getMinX() - 1e-9, itemRect.getMinY() - 1e-9, itemRect.getWidth() + 2e-9, itemRect.getHeight() + 2e-9);
            for (SvgPathDef path : new SvgPathDef[] {result.outlineCut, result.cutPath, result.engravePath})
                if (path != null && !path.Empty())
                    assertTrue(tolerant.contains(path.GetBoundingRect()), type + ": " + path.GetBoundingRect() + " outside " + itemRect);
        }
    }

    private static List<Point2D> outline(WallCalculationResult result) {
        // Keeps x and z of each polygon point; the outlines in this test use z as height.
        return result.polygon.stream().map(p -> new Point2D(p.getX(), p.getZ())).toList();
    }

    // East gable: 6000 long, 3000 high at the ends, 5500 in the middle
    private static double gableRoofAt(double x) {
        // Linear from 3000 at x 0 up to 5500 at x 3000 and back down to 3000 at x 6000; at x 1500
        // it gives 3000 + 2500 * 0.5 = 4250.
        return 3000 + 2500 * (1 - Math.abs(x - 3000) / 3000);
    }
}
