/*
 * Checks constraints, multi-selection, the display scale and the Settings tab through the running
 * app. Each test starts from a cleared selection and the all-types example. selectInDrawing adds
 * to the selection without clearing it, as a Ctrl+click does, passes an x position with the item
 * and waits for FX events, so the panels are updated before the next step. The scale test puts the
 * scale back to 1 in a finally block, because GlobalStuff holds it across tests and it changes the
 * values later tests read from fields.
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.Constraint;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;

import java.io.File;
import java.nio.file.Path;

import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Pane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.util.WaitForAsyncUtils;

// Constraints, multi-selection, display scale and the Settings tab
class SettingsJobsTest extends AppTest {

    @BeforeEach
    void openAllTypes() {
        onFx(GlobalStuff::ClearSelectedItems);
        openExample("example-all-types.lcjson");
    }

    // Select items as clicks (Ctrl+clicks) on them in the drawing do
    private void selectInDrawing(EntityType type, int id, double x) {
        onFx(() -> {
            // There is no clear here, so a second call keeps the first item and builds a two-item
            // selection.
            GlobalStuff.AddSelectedItem(type, id, x, 0);
            GlobalEvents.RaiseEvent(GlobalEventType.SelectionChanged, 0);
        });
        // Waiting lets the SelectionChanged handlers finish before the next UI step.
        WaitForAsyncUtils.waitForFxEvents();
    }

    private Node drawn() {
        return lookup("#ANCHOR2D").queryAs(Pane.class).getChildren().getFirst();
    }

    private WallSegment south() {
        return context().buildings.getFirst().storeys.getFirst().WallSegments.getFirst();
    }

    @Test
    void applyingTheLeftConstraintMovesTheWindow() {
        selectInTree(EntityType.WallSegment, 1);
        // The window is picked at x 2000, and South is expected as the entity on the left.
        selectInDrawing(EntityType.InWallWindow, 1, 2000);
        clickOn("#TAB_DETAILS_CONSTRAINTS");
        ChoiceBox<?> left = in("TAB_PANE_CONSTRAINTS", "CHOICE_ENTITY_LEFT");
        assertEquals("South", left.getValue().toString());
        Node before = drawn();

        type("TAB_PANE_CONSTRAINTS", "TEXT_DISTANCE_LEFT", "500");
        // Apply both moves the window and stores a constraint in the building.
        clickOn((Node) in("TAB_PANE_CONSTRAINTS", "BUTTON_APPLY"));

        InWallWindow window = south().InWallWindows.getFirst();
        // A left distance of 500 from South puts StartX at 500.
        assertEquals(500.0, window.StartX);
        Constraint saved = context().buildings.getFirst().constraints.getFirst();
        assertEquals(500.0, saved.Distance);
        assertEquals(EntityType.InWallWindow, saved.EntityType_2);
        // The saved constraint refers to the window by its type and id 1.
        assertEquals(1, saved.RelativeToEntityId);
        assertNotSame(before, drawn());
    }

    // a plastic window kept 0 from the wall's right end ends there: its own width (348 mm for a 4x6) is taken off
    @Test
    void rightConstraintPlacesThePlasticWindowInsideTheWall() {
        selectInTree(EntityType.WallSegment, 1);
        selectInDrawing(EntityType.PlasticWindow, 1, 7500);
        clickOn("#TAB_DETAILS_CONSTRAINTS");
        // DOWN and ENTER pick the next entity in the right-hand box before the distance is typed.
        clickOn((Node) in("TAB_PANE_CONSTRAINTS", "CHOICE_ENTITY_RIGHT"));
        push(KeyCode.DOWN);
        push(KeyCode.ENTER);
        type("TAB_PANE_CONSTRAINTS", "TEXT_DISTANCE_RIGHT", "0");
        clickOn((Node) in("TAB_PANE_CONSTRAINTS", "BUTTON_APPLY"));

        // Example: with distance 0 and a width of 348, StartX = base width - 0 - 348.
        assertEquals(south().GetBaseWidth() - 348, south().PlasticWindows.getFirst().StartX, 1e-9);
    }

    @Test
    void multiSelectionSetsYOfBothWindows() {
        selectInTree(EntityType.WallSegment, 1);
        selectInDrawing(EntityType.InWallWindow, 1, 2000);
        selectInDrawing(EntityType.PlasticWindow, 1, 7500);
        // The label counts both selected windows, one of each kind.
        assertEquals("2", ((Label) in("TAB_PANE_MULTISELECT", "LABEL_NUMBER_OF_WINDOWS")).getText());

        // open the action list (it starts on SET_X), step to SET_Y and pick it
        clickOn((Node) in("TAB_PANE_MULTISELECT", "CHOICE_MULTISELECT_ACTION_WINDOWS"));
        push(KeyCode.DOWN);
        push(KeyCode.ENTER);
        type("TAB_PANE_MULTISELECT", "TEXT_MULTISELECT_VALUE_WINDOWS", "500");
        clickOn((Node) in("TAB_PANE_MULTISELECT", "BUTTON_SET_VALUE_WINDOWS"));

        // Both kinds of window get the same StartY from the one action.
        assertEquals(500.0, south().InWallWindows.getFirst().StartY);
        assertEquals(500.0, south().PlasticWindows.getFirst().StartY);

        // an emptied selection hides the windows' pane
        Node windows = in("TAB_PANE_MULTISELECT", "TITLEDPANE_WINDOWS");
        onFx(() -> {
            GlobalStuff.ClearSelectedItems();
            GlobalEvents.RaiseEvent(GlobalEventType.SelectionChanged, 0);
        });
        assertFalse(windows.isVisible());
    }

    @Test
    void displayScaleShowsModelScaleAndStoresRealSize() {
        type("MAIN_DETAILS", "TEXT_DISPLAY_SCALE", "87");
        try {
            assertEquals(87, GlobalStuff.GetUIScale());
            selectInTree(EntityType.WallSegment, 2);
            // Fields show the stored value divided by 87 with three decimals; a stored 10000 gives
            // 114.9425, shown as 114.942.
            assertEquals("114.942", ((TextField) in("TAB_PANE_WALL", "TEXT_START_X")).getText());

            type("TAB_PANE_WALL", "TEXT_START_X", "115");
            // A typed value is multiplied back by the scale: 115 * 87 = 10005 stored.
            assertEquals(10005.0, context().buildings.getFirst().storeys.getFirst().WallSegments.get(1).StartX, 1e-9);
        } finally {
            // Puts the scale back to 1 even when an assertion fails, so later tests see unscaled
            // values.
            type("MAIN_DETAILS", "TEXT_DISPLAY_SCALE", "1");
        }
    }

    @Test
    void laserWidthIsAppliedAndSaved(@TempDir Path dir) throws Exception {
        // after a wall has been drawn the Settings tab must still be on screen
        selectInTree(EntityType.WallSegment, 1);
        clickOn("Settings");
        TextField laser = in("TAB_PANE_SETTINGS", "INPUT_LASER_DOT_DIAMETER");
        assertEquals("0.2", laser.getText());
        clickOn(laser);
        // All text is selected on the FX thread so that the written value replaces 0.2 instead of
        // being added to it.
        onFx(laser::selectAll);
        write("0.15");
        clickOn((Node) in("TAB_PANE_SETTINGS", "BUTTON_APPLY"));
        // Apply stores the typed value in the context's user settings.
        assertEquals(0.15, context().userSettings.LaserWidth);

        File file = dir.resolve("settings.lcjson").toFile();
        // The current file location is set to a temporary file, so Save writes there.
        GlobalStuff.SetCurrentFileLocation(file.getAbsolutePath());
        fire("MENU_FILE_SAVE");
        // Reading the file back shows that the laser width is saved with the model's user
        // settings.
        assertEquals(0.15, TestFiles.Read(file).userSettings.LaserWidth);
    }
}
