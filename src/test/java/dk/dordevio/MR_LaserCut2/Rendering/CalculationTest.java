/*
 * Runs the geometry and SVG helpers directly, without the UI, on examples opened through TestFiles
 * or on model objects built by hand. The tests cover a wall's outline and the rectangles kept
 * above a gable's roof line, and the y-flip and styles of exported SVG. They also cover a tilted
 * roof field laid flat, concrete storey beams, rectangle ordering, clickables on a curved
 * horizontal segment, plastic window decoration parts and the bounds of horizontal items. Several
 * tests change the loaded model in place before calling the helper.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.HorzItemType;
import dk.dordevio.MR_LaserCut2.Definitions.OutlineType;
import dk.dordevio.MR_LaserCut2.Definitions.PlasticWindowType;
import dk.dordevio.MR_LaserCut2.Definitions.RooflineType;
import dk.dordevio.MR_LaserCut2.Definitions.WallCornerType;
import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.LayerCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.WallCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.HorzItems.HorzItemHelper;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.PlasticWindows.PlasticWindowHelper;
import dk.dordevio.MR_LaserCut2.ListHelpers.Rectangle2DListHelper;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.HorzItem;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.Storey;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentRectangle;
import dk.dordevio.MR_LaserCut2.TestFiles;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;
import javafx.geometry.Rectangle2D;

import org.junit.jupiter.api.Test;

class CalculationTest {

    @Test
    void wallCalculationGivesTheOutlineWithLengthHeightAndRoofLine() throws Exception {
        LaserCutContext context = TestFiles.Open(TestFiles.Example("example-one-building.lcjson"));
        Building building = context.buildings.get(0);
        List<WallSegment> walls = building.storeys.get(0).WallSegments;
        MaterialThicknesses thicknesses = new MaterialThicknesses(building);

        // The result's polygon is read as x along the wall and z upwards through outline; the
        // south wall is a plain 10000 by 3000 rectangle, so no rectangles are needed above it.
        WallCalculationResult south = SvgRenderWallSegment.CalculateEntity(walls.get(0), false, 0, 1, thicknesses, WallLayerType.Base);
        assertEquals(List.of(new Point2D(0, 0), new Point2D(0, 3000), new Point2D(10000, 3000), new Point2D(10000, 0)), outline(south));
        assertTrue(south.boundingRects.isEmpty());

        WallCalculationResult gable = SvgRenderWallSegment.CalculateEntity(walls.get(1), false, 0, 1, thicknesses, WallLayerType.Base);
        // The gable's outline climbs from 3000 at both ends to 5500 at x = 3000.
        assertEquals(List.of(new Point2D(0, 0), new Point2D(0, 3000), new Point2D(3000, 5500), new Point2D(6000, 3000), new Point2D(6000, 0)), outline(gable));
        // the rectangles that keep the pattern out of the corners above the roof line
        assertFalse(gable.boundingRects.isEmpty());
        for (Rectangle2D rect : gable.boundingRects) {
            // Each rectangle is clipped to the wall's length of 0 to 6000.
            double left = Math.max(rect.getMinX(), 0), right = Math.min(rect.getMaxX(), 6000);
            // The roof is linear on each side of x = 3000, so a rectangle spanning it faces the
            // peak 5500 and otherwise the higher of its two ends; for 0 to 1500 that is
            // gableRoofAt(1500) = 4250.
            double highestRoof = left <= 3000 && right >= 3000 ? 5500 : Math.max(gableRoofAt(left), gableRoofAt(right));
            // A rectangle clipped to nothing (left > right) lies beside the wall and passes;
            // otherwise its bottom must not dip below the roof, with 1e-9 slack.
            assertTrue(left > right || rect.getMinY() >= highestRoof - 1e-9, "rectangle below the roof line: " + rect);
        }

        // a shed roof over a wall whose cover corner starts it left of 0
        WallSegment shed = walls.get(1);
        // This is the same gable object as above, changed in place to a shed roof with a cover
        // corner at its start.
        shed.WallRoofLine = RooflineType.ShedRight;
        shed.StartCornerType = WallCornerType.Cover;
        assertFalse(SvgRenderWallSegment.CalculateEntity(shed, false, 0, 1, thicknesses, WallLayerType.Base).boundingRects.isEmpty());
    }

    // the SVG shapes are flipped into the view box, which starts at the drawing's lowest y; shapes without a fill stay unfilled
    @Test
    void exportedDrawingIsFlippedIntoItsViewBoxAndUnfilled() {
        SvgHelperExport svg = new SvgHelperExport();
        svg.DrawLine(0, 10, 20, 30);
        // matrix(1 0 0 -1 0 40) maps y to 40 − y, where 40 is the lowest y plus the highest (10 +
        // 30), so the line's ends at 10 and 30 swap and the drawing stays in 10 to 30.
        assertTrue(svg.GetSVG("line").contains("<g transform=\"matrix(1 0 0 -1 0 40)\">"), svg.GetSVG("line"));

        svg.DrawCircle(10, 20, 5);
        svg.DrawPolygon(List.of(new Point2D(0, 10), new Point2D(20, 10), new Point2D(20, 30)));
        // a horizontal segment's outline and a concrete layer's panel: black stroke, no fill
        svg.DrawRect(0, 10, 20, 20, RenderColor.BLACK, RenderColor.NONE, 0.1, 0.5);
        // A path drawn with its defaults also joins the checked output.
        svg.DrawPath(new SvgPathDef().AddRect(0, 10, 5, 5));
        String shapes = svg.GetSVG("shapes");
        // No shape in the output may come out with a black fill or a stroke of none.
        assertFalse(shapes.contains("fill:black"), shapes);
        assertFalse(shapes.contains("stroke:none"), shapes);
    }

    // a roof field over a wall at any angle keeps its size when it is laid flat for the cutter and for the screen
    @Test
    void roofFieldIsLaidFlatWhateverTheWallsAngle() {
        // 30.5 degrees keeps the eaves off both axes, so the flattening has to undo a real
        // rotation.
        double angle = Math.toRadians(30.5), cos = Math.cos(angle), sin = Math.sin(angle);
        // eaves 1000 long along the wall, the field rising 400 over 300 inwards: 500 up the slope
        List<Point3D> field = List.of(new Point3D(100, 200, 3000), new Point3D(100 + 1000 * cos, 200 + 1000 * sin, 3000),
                new Point3D(100 + 1000 * cos - 300 * sin, 200 + 1000 * sin + 300 * cos, 3400), new Point3D(100 - 300 * sin, 200 + 300 * cos, 3400));

        // Flatten puts the eaves start at the origin, the eaves along x and the slope along y:
        // 1000 by 500, matched exactly as Point2D values.
        assertEquals(List.of(new Point2D(0, 0), new Point2D(1000, 0), new Point2D(1000, 500), new Point2D(0, 500)), MathHelper.Flatten(field));
        // RotateAndAlign is checked on the eaves end only, which lands at (1000, 0) within 1e-9.
        Point3D eavesEnd = MathHelper.RotateAndAlign(field).newPolygon.get(1);
        assertEquals(1000, eavesEnd.getX(), 1e-9);
        assertEquals(0, eavesEnd.getY(), 1e-9);
    }

    // the posts' panels and the storey beams of a concrete structure stay inside the wall of an upper storey
    @Test
    void concreteStructureBeamsAreAtTheStoreysWithinTheWall() throws Exception {
        LaserCutContext context = TestFiles.Open(TestFiles.Example("example-all-types.lcjson"));
        Building building = context.buildings.get(0);
        WallSegment north = building.storeys.get(0).WallSegments.get(2);
        // Two storeys are made by hand at elevations 3000 and 4500, and the north wall is moved
        // onto the middle one.
        Storey ground = building.storeys.get(0), middle = new Storey(), top = new Storey();
        middle.Id = 2;
        middle.Elevation = 3000;
        top.Id = 3;
        top.Elevation = 4500;
        north.StoreyId = middle.Id;

        LayerCalculationResult result = SvgRenderWallSegment.CalculateConcreteAndBrickLayer(north, 2000, 300, false, 1, List.of(ground, middle, top), new MaterialThicknesses(building));
        for (SvgSegment segment : result.segments)
            assertTrue(((SvgSegmentRectangle) segment).height > 0, "panel of height " + ((SvgSegmentRectangle) segment).height);
        // The bounds wider than 300 are the beams, and their lowest y values are 1200 and 2700, in
        // that order.
        assertEquals(List.of(1200.0, 2700.0), result.bounds.stream().filter(r -> r.getWidth() > 300).map(Rectangle2D::getMinY).toList());
    }

    @Test
    void rectangleListBoundsAndOrder() {
        Rectangle2D low = new Rectangle2D(0, 5, 10, 10), high = new Rectangle2D(0, 20, 10, 10), right = new Rectangle2D(30, 0, 10, 10);
        // The helper gets the rectangles out of order; both minima are 0, from low's x and right's
        // y.
        Rectangle2DListHelper helper = new Rectangle2DListHelper(List.of(right, high, low));
        assertEquals(0, helper.getMinX());
        assertEquals(0, helper.getMinY());
        // Ascending x, then descending y within equal x: high (y 20) before low (y 5), then right
        // at x 30.
        assertEquals(List.of(high, low, right), Rectangle2DListHelper.OrderByXthenDescY(List.of(right, low, high)));
    }

    // the sections of a curved segment are drawn and can be clicked, as on a straight one
    @Test
    void sectionsOfACurvedHorzSegmentAreClickable() throws Exception {
        LaserCutContext context = TestFiles.Open(TestFiles.Example("example-all-types.lcjson"));
        HorzSegment horz = context.buildings.get(0).horzSegments.get(0);
        // The loaded segment is switched to curved in place before it is drawn.
        horz.Outline = OutlineType.Curved;
        SvgRenderHorzSegment renderer = new SvgRenderHorzSegment();
        renderer.DrawFlat(horz, 1, new ArrayList<>(), false, new MaterialThicknesses(context.buildings.get(0)));

        // Exactly one clickable for section 1 and one for the segment itself; a duplicate or a
        // missing one fails.
        assertEquals(1, renderer.GetClickables().stream().filter(c -> c.entityType == EntityType.HorzSection && c.id == 1).count());
        assertEquals(1, renderer.GetClickables().stream().filter(c -> c.entityType == EntityType.HorzSegment).count());
    }

    // a decoration around a plastic window hands on its separate parts, as it does around other windows
    @Test
    void plasticWindowDecorationKeepsItsSeparateParts() {
        // Both extra paths of the decoration have to be present in the result.
        RenderResult result = PlasticWindowHelper.Render(PlasticWindowType.Auhagen_48647_9x6_Win_White, 1000, 1000, 100, WindowDoorDecoration.SandstoneFrameWide, WindowSill.Sill, 87, null);
        assertNotNull(result.path2);
        assertNotNull(result.path3);
    }

    @Test
    void everyOfferedHorzItemRendersInsideItsWidthAndHeight() {
        // 87 is also the scale number the export tests find in file names.
        int scale = 87;
        for (HorzItemType type : List.of(HorzItemType.ManHoleCover, HorzItemType.RoadDrain, HorzItemType.Grate)) {
            HorzItem item = new HorzItem();
            item.HorzItemType = type;
            item.StartX = 1000;
            item.StartY = 2000;
            // SetDefaultValues fills the width, height and inner value that Render is then given.
            HorzItemHelper.SetDefaultValues(item);
            RenderResultBasic result = HorzItemHelper.Render(type, item.StartX, item.StartY, item.Width, item.Height, item.InnerValueX, scale);

            // The item's rectangle in drawing units: each model value divided by the scale.
            Rectangle2D itemRect = new Rectangle2D(item.StartX / scale, item.StartY / scale, item.Width / scale, item.Height / scale);
            assertFalse(result.boundRects.isEmpty(), type.toString());
            // The first bounding rectangle has to equal the scaled item rectangle exactly.
            assertEquals(itemRect, result.boundRects.get(0), type.toString());
            assertFalse(result.outlineCut.Empty(), type.toString());
            // The rectangle grows by 1e-9 on every side, so rounding in the paths does not fail
            // the containment check.
            Rectangle2D tolerant = new Rectangle2D(itemRect.getMinX() - 1e-9, itemRect.getMinY() - 1e-9, itemRect.getWidth() + 2e-9, itemRect.getHeight() + 2e-9);
            // Null and empty paths are skipped; only outlineCut is already required to be
            // non-empty.
            for (SvgPathDef path : new SvgPathDef[] {result.outlineCut, result.cutPath, result.engravePath})
                if (path != null && !path.Empty())
                    assertTrue(tolerant.contains(path.GetBoundingRect()), type + ": " + path.GetBoundingRect() + " outside " + itemRect);
        }
    }

    private static List<Point2D> outline(WallCalculationResult result) {
        // The wall polygon's x and z become a 2D outline, z being the height.
        return result.polygon.stream().map(p -> new Point2D(p.getX(), p.getZ())).toList();
    }

    // East gable: 6000 long, 3000 high at the ends, 5500 in the middle
    private static double gableRoofAt(double x) {
        // Linear from 3000 at x = 0 or 6000 up to 5500 at x = 3000; at x = 1500 it gives 3000 +
        // 2500 × 0.5 = 4250.
        return 3000 + 2500 * (1 - Math.abs(x - 3000) / 3000);
    }
}
