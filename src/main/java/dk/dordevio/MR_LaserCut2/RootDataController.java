package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

/**
 * This is the controller for the top-level of the material tree in the gui.
 * <p>
 * It shows the location of the current database.
 */
public class RootDataController extends VBox implements Initializable, IDelegate {
    /** The text box (fxml id: TEXT_CURRENT_DATABASE) */
    @FXML
    public Label TEXT_CURRENT_DATABASE;

    /**
     * Subscribes to some events
     *
     * @param location    Ignored (required by Initializable)
     * @param resources   Ignored (required by Initializable)
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Subscribing here rather than in a constructor means FXML has already injected
        // TEXT_CURRENT_DATABASE before any event can reach handleEvent.
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionTopLevel, this);
        GlobalEvents.AddSubscriber(GlobalEventType.FileLoaded, this);
        GlobalEvents.AddSubscriber(GlobalEventType.DataChanged, this);
    }

    /**
     * Handles global events:
     * <ul>
     *   <li>TreeSelectionTopLevel: Used when the database (file open &amp; save etc) has been selected</li>
     *   <li>FileLoaded: Used when a database (file open &amp; save etc) has been loaded</li>
     * </ul>
     * @param eventType The type of event to handle
     * @param id        An id related to the event (ignored here)
     */
    @Override
    public void handleEvent(GlobalEventType eventType, int id) {
        switch (eventType) {
            // Both event types fall through to the same refresh, and the id argument plays no part
            // in it.
            case TreeSelectionTopLevel:
            case FileLoaded:
                // The location is read fresh on every event rather than cached, so the label shows
                // whichever file is current when the event fires.
                String fileLocation = GlobalStuff.GetCurrentFileLocationForDisplay();
                TEXT_CURRENT_DATABASE.setText(fileLocation);
                break;
            default:
                break;
        }
    }
}
