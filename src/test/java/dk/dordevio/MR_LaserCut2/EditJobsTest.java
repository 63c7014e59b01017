/*
 * Screen tests of undo and delete, with example-one-building reopened before each test. Edits go
 * through the screen (panel fields, clicks in the drawing, the Edit menu), and results are read
 * back from the context and the tree. clickInDrawing finds screen positions from the
 * mouse-position readout rather than from the view's transforms.
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EditJobsTest extends AppTest {

    @BeforeEach
    void openBuilding() {
        // A fresh model each time, so one test's renames and deletions don't carry into the next.
        openExample("example-one-building.lcjson");
    }

    // A panel edit and a window delete are undone in reverse order
    @Test
    void undoRestoresADeletedWindowAndThenARenamedBuilding() {
        selectInTree(EntityType.Building, 1);
        TextField name = in("TAB_PANE_BUILDING", "TEXT_BUILDING_NAME");
        // Ctrl+A and typing replace the name; Tab moves focus away, which applies the panel edit.
        clickOn(name).press(KeyCode.CONTROL, KeyCode.A).release(KeyCode.A, KeyCode.CONTROL).write("Villa").push(KeyCode.TAB);
        assertEquals("Villa", context().buildings.getFirst().Name);

        selectInTree(EntityType.WallSegment, 1);
        // Model (2600,1600) is inside the south wall's window, so this selects the window.
        clickInDrawing(2600, 1600);
        deleteAndConfirm();
        assertTrue(context().TbInWallWindows.isEmpty());

        // The first undo reverses the latest change, the delete, and puts the window back at
        // (2000,900) in both the window table and its wall's list.
        fire("MENU_EDIT_UNDO");
        InWallWindow window = context().TbInWallWindows.getFirst();
        assertEquals(2000.0, window.StartX);
        assertEquals(900.0, window.StartY);
        assertEquals(1, context().TbWallSegments.getFirst().InWallWindows.size());

        // The undo item's text names the next change it will undo.
        assertTrue(menuItem("MENU_EDIT_UNDO").getText().startsWith("Undo - Edit Building"));
        fire("MENU_EDIT_UNDO");
        assertEquals("Test house", context().buildings.getFirst().Name);
        // Undo also refreshes the field in the open panel.
        assertEquals("Test house", name.getText());
    }

    // The drawing selection is deleted; without one, the tree item is deleted and the tree selection moves to the root;
    // the tree follows the delete and its undo
    @Test
    void deleteRemovesTheDrawingSelectionOrElseTheTreeItem() {
        selectInTree(EntityType.WallSegment, 1);
        clickInDrawing(2600, 1600);
        assertEquals(EntityType.InWallWindow, GlobalStuff.GetSelectedItems().getFirst().type);
        deleteAndConfirm();
        assertTrue(context().TbWallSegments.getFirst().InWallWindows.isEmpty());
        assertEquals(4, context().TbWallSegments.size());

        // A click near the drawing's corner clears the drawing selection, so Delete acts on the
        // tree item instead.
        clickOn(lookup("#ANCHOR2D").query().localToScreen(5, 5));
        assertTrue(GlobalStuff.GetSelectedItems().isEmpty());
        selectInTree(EntityType.WallSegment, 3);
        deleteAndConfirm();

        // Wall 3 leaves both the storey's list and the wall table, and the tree selection falls
        // back to the root.
        assertEquals(3, context().TbStoreys.getFirst().WallSegments.size());
        assertTrue(context().TbWallSegments.stream().noneMatch(w -> w.Id == 3));
        assertEquals(EntityType.TreeTopLevel, GlobalStuff.GetSelectedTreeItem().type);
        assertSame(tree().getRoot(), tree().getSelectionModel().getSelectedItem());
        assertNull(find(tree().getRoot(), EntityType.WallSegment, 3));

        fire("MENU_EDIT_UNDO");
        assertNotNull(find(tree().getRoot(), EntityType.WallSegment, 3));
    }

    // Click the drawing at a model point; the mapping is read from two mouse positions, as the status label shows them
    private void clickInDrawing(double modelX, double modelY) {
        Node drawing = lookup("#ANCHOR2D").query();
        // Two probes 200 pixels apart give screen pixels per model unit on each axis, taken as
        // linear: if a (100,100) reads model 500 and b (300,300) reads model 1500 in x, model x
        // 1000 gives 100 + 500 * 200 / 1000 = 200.
        Point2D a = drawing.localToScreen(100, 100), b = drawing.localToScreen(300, 300);
        moveTo(a);
        Point2D ma = GlobalStuff.GetLastMouse();
        moveTo(b);
        Point2D mb = GlobalStuff.GetLastMouse();
        double x = a.getX() + (modelX - ma.getX()) * (b.getX() - a.getX()) / (mb.getX() - ma.getX());
        double y = a.getY() + (modelY - ma.getY()) * (b.getY() - a.getY()) / (mb.getY() - ma.getY());
        clickOn(new Point2D(x, y));
    }
}
