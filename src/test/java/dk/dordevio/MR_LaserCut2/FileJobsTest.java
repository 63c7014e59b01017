/*
 * Drives the File menu of the running application window and checks the model, tree, menu enabling
 * and window title it leaves behind. Each test opens a bundled example through helpers inherited
 * from AppTest and fires menu items by their ids. It then reads back the current context, the tree
 * root and the stage. The Exit test hides the main stage, so it shows the stage again in a finally
 * block before later tests reuse it.
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.TreeviewItem;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeItem;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.util.WaitForAsyncUtils;

class FileJobsTest extends AppTest {

    /**
     * Every test here opens this example, and its file name becomes the tree root's label, as
     * openingTheExampleBuildsTheTree checks.
     */
    private static final String EXAMPLE = "example-one-building.lcjson";

    // File > Exit goes through the close request; an unchanged model closes without a prompt
    @Test
    void exitClosesAnUnchangedModelWithoutAskingToSave() {
        openExample(EXAMPLE);
        MenuItem exit = menuItem("MENU_FILE_EXIT");
        try {
            // asyncFx queues the fire without waiting for it, so a close handler that blocks
            // cannot hang the test thread; waitForFxEvents then lets the FX queue drain before the
            // checks.
            WaitForAsyncUtils.asyncFx(exit::fire);
            WaitForAsyncUtils.waitForFxEvents();
            assertFalse(stage.isShowing());
            // An empty window list shows both that the main stage is hidden and that no save
            // prompt opened.
            assertTrue(Window.getWindows().isEmpty(), "no dialog");
        } finally {
            // The finally block hides any window still open, including a prompt left by a failed
            // assertion, and shows the stage again, because later tests reuse the same stage.
            onFx(() -> {
                List.copyOf(Window.getWindows()).forEach(Window::hide);
                stage.show();
            });
        }
    }

    // When the save they ask for fails, Exit keeps the window and Close keeps the model
    @Test
    void exitAndCloseKeepTheChangedModelWhenItsSaveFails(@TempDir Path dir) {
        LaserCutContext opened = openExample(EXAMPLE);
        onFx(() -> {
            // The temp directory as file location makes the save target a folder, and the changed
            // flag makes both Exit and Close ask to save.
            GlobalStuff.SetCurrentFileLocation(dir.toString());   // a folder: writing the file fails
            opened.SetChanged(true);
        });

        // The confirmed save fails, so Exit must leave the stage showing.
        fireAndConfirm("MENU_FILE_EXIT");
        assertTrue(stage.isShowing());
        fireAndConfirm("MENU_FILE_CLOSE");
        // The same instance with its flag still set means Close did not swap in an empty model
        // after the failed save.
        assertSame(opened, context());
        assertTrue(context().IsChanged());
    }

    @Test
    void newAfterOpenLeavesAnEmptyUnnamedModel() {
        openExample(EXAMPLE);
        // New comes right after Open here; the checks then expect New and Open disabled and Close
        // enabled, the reverse of the state after Close.
        fire("MENU_FILE_NEW");

        assertTrue(context().buildings.isEmpty());
        assertFalse(context().IsChanged());
        // An empty file location marks the model as unnamed, and the tree root then reads "New".
        assertEquals("", GlobalStuff.GetCurrentFileLocation());
        assertEquals("New", tree().getRoot().getValue().toString());
        assertTrue(tree().getRoot().getChildren().isEmpty());
        assertTrue(menuItem("MENU_FILE_NEW").isDisable());
        assertTrue(menuItem("MENU_FILE_OPEN").isDisable());
        assertFalse(menuItem("MENU_FILE_CLOSE").isDisable());
    }

    @Test
    void openingTheExampleBuildsTheTree() {
        openExample(EXAMPLE);

        TreeItem<TreeviewItem> root = tree().getRoot();
        assertEquals(EXAMPLE, root.getValue().toString());
        // The root's first child is the example's building; that building's first child is the
        // storey whose walls are listed below.
        TreeItem<TreeviewItem> house = root.getChildren().getFirst();
        assertEquals("Test house", house.getValue().toString());
        assertEquals(List.of("Ground floor", "Main roof"), names(house));
        assertEquals(List.of("South", "East gable", "North", "West gable"), names(house.getChildren().getFirst()));
        assertSame(root, tree().getSelectionModel().getSelectedItem());
    }

    // File > Save writes the named model to its file and clears the changed flag
    @Test
    void saveWritesTheChangedModelToItsFile(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("house.lcjson");
        // The save writes over a copy in the temp directory, so the bundled example stays
        // unchanged.
        Files.copy(TestFiles.Example(EXAMPLE).toPath(), file);
        onFx(() -> {
            // The model is loaded through TestFiles rather than the menu, so the FileLoaded event
            // is raised by hand before the rename and the changed flag are set.
            LaserCutContext model = TestFiles.Open(file.toFile());
            GlobalEvents.RaiseEvent(GlobalEventType.FileLoaded, 0);
            model.buildings.getFirst().Name = "Villa";
            model.SetChanged(true);
            return null;
        });
        // The trailing " *" in the title marks unsaved changes, and Save must drop it again.
        assertEquals("MR LaserCut2 *", stage.getTitle());

        fire("MENU_FILE_SAVE");

        assertFalse(context().IsChanged());
        assertEquals("MR LaserCut2", stage.getTitle());
        // Reading the file back separately checks that the rename reached the disk, not only the
        // model in memory.
        assertEquals("Villa", TestFiles.Read(file.toFile()).buildings.getFirst().Name);
    }

    @Test
    void closeReplacesTheModelWithAnEmptyOne() {
        LaserCutContext opened = openExample(EXAMPLE);
        fire("MENU_FILE_CLOSE");

        // Close installs a new empty context instead of clearing the opened one.
        assertNotSame(opened, context());
        assertTrue(context().buildings.isEmpty());
        assertEquals("New", tree().getRoot().getValue().toString());
        assertTrue(tree().getRoot().getChildren().isEmpty());
        assertTrue(menuItem("MENU_FILE_CLOSE").isDisable());
        assertFalse(menuItem("MENU_FILE_NEW").isDisable());
        assertFalse(menuItem("MENU_FILE_OPEN").isDisable());
    }

    /**
     * Collects the labels of an item's direct children in tree order, for comparing with expected
     * lists.
     */
    private static List<String> names(TreeItem<TreeviewItem> item) {
        return item.getChildren().stream().map(c -> c.getValue().toString()).toList();
    }
}
