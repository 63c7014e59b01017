/*
 * Exercises the detail panels through the UI. Each test selects an entity, types a value into one
 * field of that entity's tab pane and reads the model back. Depending on the entity, it then
 * checks the stored number, a rebuilt 2D drawing, the changed flag or the Undo menu text, and some
 * tests also undo the edit. The selection must come first because the field typed into belongs to
 * the selected entity's panel. Items drawn inside a wall, horizontal segment or roof field need
 * their parent picked in the tree before selectInDrawing picks the item itself.
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;

import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The detail panels apply what is typed when the field loses the focus
class PanelJobsTest extends AppTest {

    @BeforeEach
    void openAllTypes() {
        // The global selection is emptied before the example is reopened, so no selection carries
        // over from an earlier test.
        onFx(GlobalStuff::ClearSelectedItems);
        openExample("example-all-types.lcjson");
    }

    // Select an item as a click on it in the drawing does
    private void selectInDrawing(EntityType type, int id) {
        // The list is cleared before the single item is added, and SelectionChanged is raised only
        // after that, so listeners see exactly this one item.
        onFx(() -> {
            GlobalStuff.ClearSelectedItems();
            GlobalStuff.AddSelectedItem(type, id, 0, 0);
            GlobalEvents.RaiseEvent(GlobalEventType.SelectionChanged, 0);
        });
    }

    /**
     * The first child of the 2D anchor; tests keep this node and use assertNotSame to show a
     * redraw put a new node in its place.
     */
    private Node drawn() {
        return lookup("#ANCHOR2D").queryAs(Pane.class).getChildren().getFirst();
    }

    private String undoText() {
        return menuItem("MENU_EDIT_UNDO").getText();
    }

    /**
     * The index is zero-based into the first storey's walls, so the tree's wall id 2 is wall(1).
     */
    private WallSegment wall(int index) {
        return context().buildings.getFirst().storeys.getFirst().WallSegments.get(index);
    }

    private HorzSegment horz() {
        return context().buildings.getFirst().horzSegments.getFirst();
    }

    @Test
    void renamedBuildingShowsInTreeAndUndoRestoresIt() {
        selectInTree(EntityType.Building, 1);
        type("TAB_PANE_BUILDING", "TEXT_BUILDING_NAME", "Villa");

        assertEquals("Villa", context().buildings.getFirst().Name);
        // The tree's first child under the root holds the building, so its label shows the new
        // name.
        assertEquals("Villa", tree().getRoot().getChildren().getFirst().getValue().name);

        // Undo has to restore three things: the model, the tree label and the text in the panel
        // field.
        fire("MENU_EDIT_UNDO");
        assertEquals("Test house", context().buildings.getFirst().Name);
        assertEquals("Test house", tree().getRoot().getChildren().getFirst().getValue().name);
        assertEquals("Test house", ((TextField) in("TAB_PANE_BUILDING", "TEXT_BUILDING_NAME")).getText());
    }

    @Test
    void storeyElevation() {
        selectInTree(EntityType.Storey, 1);
        type("TAB_PANE_STOREY", "TEXT_ELEVATION", "500");

        assertEquals(500.0, context().buildings.getFirst().storeys.getFirst().Elevation);
        // The undo label is "Undo - Edit Storey " followed by the storey's name.
        assertEquals("Undo - Edit Storey Ground floor", undoText());
    }

    @Test
    void wallOverHeightRedrawsTheWall() {
        selectInTree(EntityType.WallSegment, 2);
        Node before = drawn();
        type("TAB_PANE_WALL", "TEXT_OVERHEIGHT_1", "3000");

        assertEquals(3000.0, wall(1).WallOverHeight1);
        // Compared by identity: the same node object left in place would mean no redraw happened.
        assertNotSame(before, drawn());
        assertEquals("Undo - Edit Wall East gable", undoText());
    }

    @Test
    void layerWidthRedrawsTheLayer() {
        selectInTree(EntityType.WallSegmentLayer, 1);
        Node before = drawn();
        type("TAB_PANE_WALLLAYER", "TEXT_LAYER_WIDTH_A", "200");

        assertEquals(200.0, wall(0).Layers.getFirst().WidthA);
        assertNotSame(before, drawn());
        // startsWith, as only the start of the layer's undo label is checked.
        assertTrue(undoText().startsWith("Undo - Edit Layer"), undoText());

        fire("MENU_EDIT_UNDO");
        // After undo the panel shows the earlier width formatted as a double, "100.0".
        assertEquals("100.0", ((TextField) in("TAB_PANE_WALLLAYER", "TEXT_LAYER_WIDTH_A")).getText());
    }

    @Test
    void inWallWindowWidthRedrawsAndMarksTheModelChanged() {
        selectInTree(EntityType.WallSegment, 1);
        selectInDrawing(EntityType.InWallWindow, 1);
        Node before = drawn();
        type("TAB_PANE_INWALLWINDOW", "TEXT_WINDOW_WIDTH", "1500");

        InWallWindow window = wall(0).InWallWindows.getFirst();
        assertEquals(1500.0, window.Width);
        assertTrue(context().IsChanged());
        assertNotSame(before, drawn());
        // After the width is applied the window's X field is disabled, as the message names it a
        // constrained window.
        assertTrue(((Node) in("TAB_PANE_INWALLWINDOW", "TEXT_WINDOW_X")).isDisabled(), "X of a constrained window");
    }

    @Test
    void plasticWindowX() {
        selectInTree(EntityType.WallSegment, 1);
        selectInDrawing(EntityType.PlasticWindow, 1);
        Node before = drawn();
        type("TAB_PANE_PLASTICWINDOW", "TEXT_PLASTICWINDOW_X", "6000");

        assertEquals(6000.0, wall(0).PlasticWindows.getFirst().StartX);
        assertTrue(context().IsChanged());
        assertNotSame(before, drawn());
    }

    @Test
    void decorationHeight() {
        selectInTree(EntityType.WallSegment, 2);
        selectInDrawing(EntityType.WallDecoration, 1);
        Node before = drawn();
        // The shown height is read before typing, so the undo check compares with it instead of a
        // fixed number.
        String height = ((TextField) in("TAB_PANE_WALLDECORATION", "TEXT_HEIGHT")).getText();
        type("TAB_PANE_WALLDECORATION", "TEXT_HEIGHT", "2500");

        assertEquals(2500.0, wall(1).WallDecorations.getFirst().Height);
        assertNotSame(before, drawn());

        fire("MENU_EDIT_UNDO");
        assertEquals(height, ((TextField) in("TAB_PANE_WALLDECORATION", "TEXT_HEIGHT")).getText());
    }

    @Test
    void wallSectionWidth() {
        selectInTree(EntityType.WallSegment, 1);
        selectInDrawing(EntityType.WallSection, 1);
        type("TAB_PANE_WALLSECTION", "TEXT_SECTION_WIDTH", "2000");

        assertEquals(2000.0, wall(0).Sections.getFirst().SizeParamX);
        assertTrue(undoText().startsWith("Undo - Edit Section"), undoText());
    }

    @Test
    void horzLength() {
        selectInTree(EntityType.HorzSegment, 1);
        type("TAB_PANE_HORZ", "TEXT_LENGTH", "5000");

        assertEquals(5000.0, horz().Length);
        assertTrue(context().IsChanged());
        assertEquals("Undo - Edit Horz Sidewalk", undoText());
    }

    @Test
    void horzItemWidth() {
        selectInTree(EntityType.HorzSegment, 1);
        selectInDrawing(EntityType.HorzItem, 1);
        type("TAB_PANE_HORZITEM", "TEXT_WIDTH", "800");

        assertEquals(800.0, horz().HorzItems.getFirst().Width);
        assertTrue(undoText().startsWith("Undo - Edit HorzItem"), undoText());
    }

    @Test
    void horzSectionHeight() {
        selectInTree(EntityType.HorzSegment, 1);
        selectInDrawing(EntityType.HorzSection, 1);
        type("TAB_PANE_HORZSECTION", "TEXT_SECTION_HEIGHT", "1000");

        assertEquals(1000.0, horz().Sections.getFirst().SizeParamY);
        assertTrue(undoText().startsWith("Undo - Edit Horz section"), undoText());
    }

    @Test
    void roofItemWidth() {
        selectInTree(EntityType.RoofField, 1);
        selectInDrawing(EntityType.RoofItem, 1);
        type("TAB_PANE_ROOFITEM", "TEXT_ROOFITEM_WIDTH", "1200");

        Building building = context().buildings.getFirst();
        assertEquals(1200.0, building.roofSegments.getFirst().RoofFields.getFirst().RoofItems.getFirst().Width);
        assertTrue(context().IsChanged());
    }

    @Test
    void thingMeasurementRedrawsTheThing() {
        selectInTree(EntityType.Thing, 1);
        Node before = drawn();
        // moving through the filled fields edits nothing
        clickOn((Node) in("TAB_PANE_THING", "TEXT_MEASUREMENT_A"));
        clickOn((Node) in("TAB_PANE_THING", "TEXT_MEASUREMENT_B"));
        assertFalse(context().IsChanged());
        type("TAB_PANE_THING", "TEXT_MEASUREMENT_C", "9000");

        assertEquals(9000.0, context().buildings.getFirst().things.getFirst().MeasurementC);
        assertTrue(context().IsChanged());
        assertNotSame(before, drawn());
        // After the redraw the tree selection is still on the thing, named Chimney.
        assertEquals("Chimney", tree().getSelectionModel().getSelectedItem().getValue().name);
    }
}
