/*
 * Inserts one item from each library list into an opened example and checks what lands in the
 * model. Each test selects the target entity in the tree and picks a list entry by name, as a
 * click would. It then clicks either at a model point mapped to the screen or anywhere in the
 * drawing. Finally it reads the new item back from the context's tables or from the building. Kept
 * click positions are compared with a tolerance of 20; items that SetDefaultValues places ignore
 * the click.
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.HorzItemType;
import dk.dordevio.MR_LaserCut2.Definitions.InWallWindowType;
import dk.dordevio.MR_LaserCut2.Definitions.InsertableItem;
import dk.dordevio.MR_LaserCut2.Definitions.PlasticWindowType;
import dk.dordevio.MR_LaserCut2.Definitions.RoofItemType;
import dk.dordevio.MR_LaserCut2.Definitions.ThingType;
import dk.dordevio.MR_LaserCut2.Definitions.WallDecorationType;
import dk.dordevio.MR_LaserCut2.Model.HorzItem;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.PlasticWindow;
import dk.dordevio.MR_LaserCut2.Model.RoofItem;
import dk.dordevio.MR_LaserCut2.Model.Thing;
import dk.dordevio.MR_LaserCut2.Model.WallDecoration;
import dk.dordevio.MR_LaserCut2.Model.WallSection;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;

import javafx.geometry.Point2D;
import javafx.scene.control.ListView;
import javafx.scene.layout.AnchorPane;

import org.junit.jupiter.api.Test;

// Each library list inserts its item at the clicked point of the selected entity
class LibraryInsertJobsTest extends AppTest {

    // Select an entry of a library list, as a click on it does
    private void pick(String listId, String name) {
        onFx(() -> {
            // The list is looked up by its id and the entry is matched on getName; orElseThrow
            // fails the test when no entry has that name.
            ListView<InsertableItem> list = lookup("#" + listId).queryAs(ListView.class);
            list.getSelectionModel().select(list.getItems().stream().filter(i -> i.getName().equals(name)).findFirst().orElseThrow());
        });
    }

    // Click where the model point (x, y) is drawn in the current view
    private void clickAt(double x, double y) {
        // localToScreen on the first child of the drawing anchor turns the point into screen
        // coordinates on the FX thread, and clickOn then clicks there.
        clickOn(onFx(() -> lookup("#ANCHOR2D").queryAs(AnchorPane.class).getChildren().getFirst().localToScreen(x, y)));
    }

    private void clickInDrawing() {
        // Clicks the anchor itself, for inserts whose position does not depend on the click.
        clickOn("#ANCHOR2D");
    }

    private WallSegment wall(int id) {
        // The wall is looked up by id in the context's table on each call, so the test reads the
        // model as it stands after the insert.
        return context().TbWallSegments.stream().filter(w -> w.Id == id).findFirst().orElseThrow();
    }

    @Test
    void doorAndWindowListsInsertInWallWindows() {
        openExample("example-one-building.lcjson");
        selectInTree(EntityType.WallSegment, 1);
        pick("LISTVIEW_LIBRARY_WINDOWS_INWALL", "Simple");
        clickAt(6000, 1000);
        pick("LISTVIEW_LIBRARY_DOORS_INWALL", "Door A");
        clickAt(8000, 1000);

        // The wall already held one in-wall window, so two inserts make three, and the new ones
        // follow in insertion order.
        assertEquals(3, wall(1).InWallWindows.size());
        InWallWindow window = wall(1).InWallWindows.get(1);
        assertEquals(InWallWindowType.Window_Simple, window.InWallWindowType);
        assertEquals(6000, window.StartX, 20);
        assertEquals(1000, window.StartY, 20);
        // The width of 900 comes from the defaults for the Simple type, not from the click.
        assertEquals(900, window.Width);
        InWallWindow door = wall(1).InWallWindows.get(2);
        assertEquals(InWallWindowType.Door_A, door.InWallWindowType);
        assertEquals(8000, door.StartX, 20);
        // doors stand on the floor: SetDefaultValues sets their StartY
        assertEquals(100, door.StartY);
    }

    @Test
    void plasticWindowsListInsertsAPlasticWindow() {
        openExample("example-one-building.lcjson");
        selectInTree(EntityType.WallSegment, 1);
        pick("LISTVIEW_LIBRARY_PLASTICITEMS", "Auhagen 48647 4x6");
        clickAt(5000, 1500);

        assertEquals(1, wall(1).PlasticWindows.size());
        PlasticWindow window = wall(1).PlasticWindows.getFirst();
        // The list entry's name maps to the white 4x6 type.
        assertEquals(PlasticWindowType.Auhagen_48647_4x6_Win_White, window.PlasticWindowType);
        assertEquals(5000, window.StartX, 20);
        assertEquals(1500, window.StartY, 20);
    }

    @Test
    void sectionsListInsertsAWallSection() {
        openExample("example-one-building.lcjson");
        selectInTree(EntityType.WallSegment, 1);
        pick("LISTVIEW_LIBRARY_SECTIONS", "Section");
        clickAt(500, 500);

        assertEquals(1, wall(1).Sections.size());
        WallSection section = wall(1).Sections.getFirst();
        assertEquals(500, section.StartX, 20);
        assertEquals(500, section.StartY, 20);
        // A new section takes default sizes of 4000 x 2000, whatever the click.
        assertEquals(4000, section.SizeParamX);
        assertEquals(2000, section.SizeParamY);
    }

    @Test
    void decorationsListInsertsAWallDecorationAtItsDefaultPlace() {
        openExample("example-one-building.lcjson");
        selectInTree(EntityType.WallSegment, 2);
        pick("LISTVIEW_LIBRARY_DECORATIONS", "Quoins A");
        clickAt(3000, 1500);

        assertEquals(1, wall(2).WallDecorations.size());
        WallDecoration quoins = wall(2).WallDecorations.getFirst();
        assertEquals(WallDecorationType.Quoins_A, quoins.WallDecorationType);
        // SetDefaultValues puts quoins at the wall's start, whatever the click
        assertEquals(0, quoins.StartX);
        assertEquals(0, quoins.StartY);
        assertEquals(400, quoins.Width);
    }

    @Test
    void horzItemsListInsertsAHorizontalItem() {
        openExample("example-all-types.lcjson");
        selectInTree(EntityType.HorzSegment, 1);
        pick("LISTVIEW_LIBRARY_HORZITEMS", "Road drain");
        clickAt(8000, 1000);

        // In this example the first horizontal segment already holds one item, so the drain is the
        // second and last.
        var items = context().TbHorzSegments.getFirst().HorzItems;
        assertEquals(2, items.size());
        HorzItem drain = items.getLast();
        assertEquals(HorzItemType.RoadDrain, drain.HorzItemType);
        assertEquals(8000, drain.StartX, 20);
        assertEquals(1000, drain.StartY, 20);
        assertEquals(400, drain.Width);
    }

    @Test
    void roofItemsListInsertsADormerIntoTheRoofField() {
        openExample("example-all-types.lcjson");
        selectInTree(EntityType.RoofField, 1);
        pick("LISTVIEW_LIBRARY_ROOFDETAILS", "Dormer A");
        clickInDrawing();

        var items = context().TbRoofFields.getFirst().RoofItems;
        // The roof field held one item before, so the dormer makes two.
        assertEquals(2, items.size());
        RoofItem dormer = items.getLast();
        assertEquals(RoofItemType.DormerA, dormer.RoofItemType);
        // SetDefaultValues places every roof item at (1000, 1000)
        assertEquals(new Point2D(1000, 1000), new Point2D(dormer.StartX, dormer.StartY));
        assertEquals(1200, dormer.Width);
    }

    @Test
    void thingsListInsertsAThingIntoTheBuilding() {
        openExample("example-one-building.lcjson");
        selectInTree(EntityType.Building, 1);
        pick("LISTVIEW_LIBRARY_THINGS", "Chimney 1");
        clickInDrawing();

        assertEquals(1, context().buildings.getFirst().things.size());
        Thing chimney = context().buildings.getFirst().things.getFirst();
        assertEquals(ThingType.Chimney_1, chimney.ThingType);
        assertEquals(8000, chimney.MeasurementC);
        // After the insert the tree selects the new thing, which is matched here by entity type
        // and id.
        var treeItem = tree().getSelectionModel().getSelectedItem().getValue();
        assertEquals(EntityType.Thing, treeItem.entityType);
        assertEquals(chimney.Id, treeItem.id);
    }
}
