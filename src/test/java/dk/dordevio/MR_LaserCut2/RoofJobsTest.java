/*
 * UI tests of the roof detail panel on the all-types example. They cover the gable and outline
 * wall choice boxes, the wall-to-ridge links on the fields tab with its auto-generate button, and
 * how a stored roof field is listed and drawn. Choice boxes are driven with the keyboard (click,
 * arrow, Enter, then Tab to move the focus on), and the results are read straight from the model's
 * roof segments. Model index 0 is the main roof, tree id 1, and index 1 is the outline roof, tree
 * id 2.
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.WallToRidgeDef;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;

import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TabPane;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

// The roof panel (gables, ridges/fields tab) and the roof fields of the all-types example
class RoofJobsTest extends AppTest {

    @BeforeEach
    void openAllTypes() {
        onFx(GlobalStuff::ClearSelectedItems);
        openExample("example-all-types.lcjson");
    }

    private RoofSegment roof(int index) {
        return context().buildings.getFirst().roofSegments.get(index);
    }

    private Node drawn() {
        // The first child of the 2D anchor, kept before an edit and compared by identity to show a
        // redraw.
        return lookup("#ANCHOR2D").queryAs(Pane.class).getChildren().getFirst();
    }

    private void openOutlineRoofFields() {
        selectInTree(EntityType.RoofSegment, 2);
        // The FX events are drained after the tree selection, so the roof panel is filled before
        // its fields tab is clicked.
        WaitForAsyncUtils.waitForFxEvents();
        clickOn("#TAB_ROOF_FIELDS");
    }

    // the outline roof's link of a wall's start (1) or end (2) to a ridge point, as its key: ident and point
    private String link(int wallId, int wallPoint) {
        // orElseThrow fails the test when the outline roof has no link for that wall point.
        WallToRidgeDef toRidge = roof(1).WallsToRidges.stream()
                .filter(w -> w.wallId == wallId && w.wallPoint == wallPoint).findFirst().orElseThrow();
        return toRidge.MakeRidgeKey();
    }

    @Test
    void changedGableIsStoredAndTheRoofRedrawn() {
        selectInTree(EntityType.RoofSegment, 1);
        ChoiceBox<WallSegment> left = in("TAB_PANE_ROOF", "CHOICE_GABLE_LEFT");
        ChoiceBox<WallSegment> right = in("TAB_PANE_ROOF", "CHOICE_GABLE_RIGHT");
        // The main roof starts with East gable on the left and West gable on the right.
        assertEquals("East gable", left.getValue().Name);
        assertEquals("West gable", right.getValue().Name);
        Node before = drawn();

        // open the list, step from East gable to the next wall (North), pick it, Tab away
        clickOn(left);
        push(KeyCode.DOWN);
        push(KeyCode.ENTER);
        push(KeyCode.TAB);

        // DOWN moved the left gable to North, stored as id 3, while the right gable keeps West at
        // id 4.
        assertEquals(3, roof(0).WallSegment1Id);
        assertEquals(4, roof(0).WallSegment2Id);
        assertTrue(context().IsChanged());
        assertNotSame(before, drawn());
        assertEquals("Undo - Edit Roof Main roof", menuItem("MENU_EDIT_UNDO").getText());
    }

    // the outline roof has walls 1-4; its empty wall slots stay empty
    @Test
    void changedOutlineWallIsStored() {
        selectInTree(EntityType.RoofSegment, 2);
        WaitForAsyncUtils.waitForFxEvents();
        clickOn("#TAB_ROOF_OUTLINE");
        ChoiceBox<WallSegment> wall1 = in("TAB_PANE_ROOF", "CHOICE_ROOF_OUTLINE_WALL1");
        assertEquals("South", wall1.getValue().Name);

        clickOn(wall1);
        push(KeyCode.DOWN);
        push(KeyCode.ENTER);
        push(KeyCode.TAB);

        // One step down from South gives wall id 2; the fifth wall slot, unused by this roof,
        // stays null.
        assertEquals(2, roof(1).WallSegment1Id);
        assertNull(roof(1).WallSegment5Id);
        assertTrue(context().IsChanged());
    }

    // every outline wall is linked to its nearest ridge points; South's links read A1/A2 either way
    @Test
    void autoGenerateStoresTheWallToRidgeLinksAndRedraws() {
        openOutlineRoofFields();
        ChoiceBox<String> southStart = in("TAB_PANE_ROOF", "CHOICE_RIDGE_START_1");
        ChoiceBox<String> southEnd = in("TAB_PANE_ROOF", "CHOICE_RIDGE_END_1");
        assertEquals("A1", southStart.getValue());
        assertEquals("A2", southEnd.getValue());
        Node before = drawn();

        // Auto-generate fills the links of all the outline's walls and redraws the roof.
        clickOn((Node) in("TAB_PANE_ROOF", "BUTTON_FIELDS_AUTOGENERATE"));

        assertNotSame(before, drawn());
        assertEquals("A1", southStart.getValue());
        assertEquals("A2", southEnd.getValue());
        // South's end, point 2, links to A2, as the choice box shows.
        assertEquals("A2", link(1, 2));
        // Eight links: the start and the end of each of the four outline walls.
        assertEquals(8, roof(1).WallsToRidges.size());
        assertEquals("A2", ((ChoiceBox<String>) in("TAB_PANE_ROOF", "CHOICE_RIDGE_START_3")).getValue());
        assertTrue(context().IsChanged());
    }

    @Test
    void chosenWallToRidgeLinkIsStored() {
        openOutlineRoofFields();
        ChoiceBox<String> eastStart = in("TAB_PANE_ROOF", "CHOICE_RIDGE_START_2");

        // pick A2 for East gable's start, as from the choice's list, and Tab away
        onFx(eastStart::requestFocus);
        onFx(() -> eastStart.setValue("A2"));
        push(KeyCode.TAB);

        assertEquals("A2", link(2, 1));
        // the walls with no ridge point chosen get no link
        assertEquals(3, roof(1).WallsToRidges.size());
        assertTrue(context().IsChanged());
        assertEquals("Undo - Edit Roof Outline roof", menuItem("MENU_EDIT_UNDO").getText());
    }

    // Applying the gables recalculates the fields (RoofSegmentRepository.Update -> RoofHelper.RecreateRoofFields)
    @Test
    void applyingTheGablesCalculatesTheRoofFields() {
        // Replaces the example opened by @BeforeEach; this file's main roof starts with no fields.
        openExample("example-one-building.lcjson");
        selectInTree(EntityType.RoofSegment, 1);
        WaitForAsyncUtils.waitForFxEvents();
        assertTrue(roof(0).RoofFields.isEmpty());

        // pick North, then East gable again, and Tab away
        ChoiceBox<WallSegment> left = in("TAB_PANE_ROOF", "CHOICE_GABLE_LEFT");
        // Down to North and back up to East gable ends on the starting gable, yet still goes
        // through the update.
        clickOn(left);
        push(KeyCode.DOWN);
        push(KeyCode.ENTER);
        clickOn(left);
        push(KeyCode.UP);
        push(KeyCode.ENTER);
        push(KeyCode.TAB);

        assertEquals(2, roof(0).WallSegment1Id);
        // Two fields, each with at least four calculated corners, now belong to the roof and to
        // the context's roof field list.
        assertEquals(2, roof(0).RoofFields.size());
        assertTrue(roof(0).RoofFields.stream().allMatch(f -> f.CalculatedCoordinates.size() >= 4));
        assertTrue(context().TbRoofFields.containsAll(roof(0).RoofFields));
    }

    @Test
    void storedRoofFieldIsListedAndDrawnFrontAndTop() {
        // In the tree, the first child of the main roof's node under the building is the stored
        // field, RoofField_1.
        assertEquals("RoofField_1", tree().getRoot().getChildren().getFirst().getChildren().stream()
                .filter(i -> i.getValue().entityType == EntityType.RoofSegment && i.getValue().id == 1)
                .findFirst().orElseThrow().getChildren().getFirst().getValue().name);

        selectInTree(EntityType.RoofField, 1);

        TabPane details = lookup("#TABPANE_DETAILS").queryAs(TabPane.class);
        // Selecting the field switches the details to the roof field tab.
        assertEquals("TAB_DETAILS_ROOFFIELD", details.getSelectionModel().getSelectedItem().getId());
        // The 2D drawing carries Text labels "Front" and "Top".
        assertTrue(lookup("#ANCHOR2D").lookup((Node n) -> n instanceof Text t && t.getText().equals("Front")).tryQuery().isPresent());
        assertTrue(lookup("#ANCHOR2D").lookup((Node n) -> n instanceof Text t && t.getText().equals("Top")).tryQuery().isPresent());
    }
}
