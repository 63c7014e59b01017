/*
 * Checks the program right after start: the window title and visibility, that each listed pane was
 * filled, that the toolbar holds one button, and that the splash screen shows with a tree rooted
 * at "New".
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.layout.Pane;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

class StartTest extends AppTest {

    @Test
    void programShowsItsWindowWithEveryPaneLoaded() {
        assertEquals("MR LaserCut2", stage.getTitle());
        assertTrue(stage.isShowing());
        // only the main window: no load-failure alert
        assertEquals(1, Window.getWindows().size());

        // Each pane must have at least one child; the pane id is the failure message, so a failure
        // names the empty pane.
        for (String pane : new String[] {"TAB_PANE_SETTINGS", "TAB_PANE_LIBRARY", "TAB_PANE_CONTENTS", "TAB_PANE_EXPORTING", "MAIN_DETAILS", "ANCHORPANE_SPLASHDRAWING"}) {
            assertFalse(lookup("#" + pane).queryAs(Pane.class).getChildren().isEmpty(), pane);
        }
        assertEquals(1, lookup("#HBOX_BUTTONS_MAIN").queryAs(Pane.class).getChildren().size());
        assertTrue(lookup("#ANCHORPANE_SPLASHSCREEN").query().isVisible());
        assertEquals("New", tree().getRoot().getValue().toString());
    }
}
