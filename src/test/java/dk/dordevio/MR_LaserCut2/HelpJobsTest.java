/*
 * Checks the Help menu: Documentation on F1 must reach the bundled user guide without raising an
 * error alert, and the About dialog must show the application and Java versions and close on its
 * Close button.
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCombination;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

class HelpJobsTest extends AppTest {

    /*
        Help > Documentation (F1) finds the user guide, so no "Can not find documentation." alert opens.
        Headless, Monocle lacks the showDocument call the host services end in: its AbstractMethodError shows the
        guide's path got that far.
    */
    @Test
    void documentationFindsTheUserGuide() throws Exception {
        try (InputStream guide = MainApp.class.getResourceAsStream("/documentation/MR_LaserCut2 Users Guide.pdf")) {
            // The first four bytes being the PDF header show that the resource exists and really
            // is a PDF, before the menu path is tried.
            assertEquals("%PDF", new String(guide.readNBytes(4)));
        }
        assertEquals(KeyCombination.keyCombination("F1"), menuItem("MENU_HELP_DOCUMENTATION").getAccelerator());

        AtomicReference<Throwable> handedOver = new AtomicReference<>();
        // The fire runs on the FX thread inside runLater, so the AbstractMethodError thrown there
        // is caught and handed to the test thread through the AtomicReference.
        Platform.runLater(() -> {
            try {
                menuItem("MENU_HELP_DOCUMENTATION").fire();
            } catch (AbstractMethodError e) {
                handedOver.set(e);
            }
        });
        WaitForAsyncUtils.waitForFxEvents();

        // Every window other than the main stage, such as an error alert, is collected and hidden
        // before the assertion, so a failure leaves no stray dialog.
        List<Window> opened = onFx(() -> Window.getWindows().stream().filter(w -> w != stage).toList());
        onFx(() -> opened.forEach(Window::hide));
        assertEquals(List.of(), opened);
        // If the menu item threw nothing, handedOver is null and the test fails here with a
        // NullPointerException.
        assertTrue(handedOver.get().getMessage().contains("_showDocument"));
    }

    @Test
    void aboutShowsTheVersionsAndCloseClosesIt() {
        AboutBoxDlg about = onFx(() -> {
            AboutBoxDlg dialog = new AboutBoxDlg(stage);
            dialog.show();
            return dialog;
        });

        assertEquals("0.2", lookup("#LABEL_VERSION").queryAs(Label.class).getText());
        // The label must match Runtime.version() of the JVM that runs the test.
        assertEquals(Runtime.version().toString(), lookup("#LABEL_JAVA_VERSION").queryAs(Label.class).getText());

        clickOn(about.getDialogPane().lookupButton(ButtonType.CLOSE));
        assertFalse(about.isShowing());
    }
}
