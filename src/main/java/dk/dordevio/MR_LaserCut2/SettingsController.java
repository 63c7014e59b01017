/*
 * Backs a JavaFX settings pane that shows and edits two numeric values, minimum frame width and
 * laser dot diameter, kept in the user settings record with id 0 of the current LaserCutContext.
 * When a FileLoaded global event arrives, the record's values are copied into the text fields.
 * When the Apply button is pressed, the field values are written onto that record and a
 * DataChanged event is raised. Both paths reach the fields through TextFieldDouble wrappers, which
 * initialize creates.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.UserSettings;
import dk.dordevio.MR_LaserCut2.Repositories.UserSettingsRepository;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class SettingsController extends AnchorPane implements Initializable, IDelegate {

    @FXML
    public AnchorPane PANE_SETTINGS;
    @FXML
    public TextField INPUT_MINIMUM_FRAME_WIDTH;
    @FXML
    public TextField INPUT_LASER_DOT_DIAMETER;
    @FXML
    public Button BUTTON_APPLY;

    /**
     * Both wrappers stay null until initialize runs; handleEvent and applyChanges read and write
     * the numbers only through them, not through the raw TextFields.
     */
    TextFieldDouble FLOAT_INPUT_MINIMUM_FRAME_WIDTH = null;
    TextFieldDouble FLOAT_INPUT_LASER_DOT_DIAMETER = null;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        System.out.println("SettingsController initialize");
        // Subscribing here lets each file load refill the fields from the new context.
        GlobalEvents.AddSubscriber(GlobalEventType.FileLoaded, this);

        FLOAT_INPUT_MINIMUM_FRAME_WIDTH = new TextFieldDouble(INPUT_MINIMUM_FRAME_WIDTH);
        FLOAT_INPUT_LASER_DOT_DIAMETER = new TextFieldDouble(INPUT_LASER_DOT_DIAMETER);

        BUTTON_APPLY.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                applyChanges(event);
            }
        });
    }

    private void applyChanges(ActionEvent event) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        UserSettingsRepository repo = new UserSettingsRepository(context);
        // Id 0 is the single settings record that both this method and handleEvent use.
        UserSettings settings = repo.GetById(0);
        settings.MinimumFrameWidth = FLOAT_INPUT_MINIMUM_FRAME_WIDTH.getDoubleValue();
        settings.LaserWidth = FLOAT_INPUT_LASER_DOT_DIAMETER.getDoubleValue();
        repo.close();
        // The event is raised only after the record is updated and the repository is closed, and
        // it passes 0, the same id that was read.
        GlobalEvents.RaiseEvent(GlobalEventType.DataChanged, 0);
    }

    @Override
    public void handleEvent(GlobalEventType eventType, int id) {
        switch (eventType) {
            case FileLoaded:
                LaserCutContext context = GlobalStuff.GetCurrentContext();
                // With no current context, the fields keep whatever values they already showed.
                if(context != null) {
                    UserSettingsRepository repo = new UserSettingsRepository(context);
                    UserSettings settings = repo.GetById(0);
                    FLOAT_INPUT_MINIMUM_FRAME_WIDTH.setDoubleValue(settings.MinimumFrameWidth);
                    FLOAT_INPUT_LASER_DOT_DIAMETER.setDoubleValue(settings.LaserWidth);
                    repo.close();
                }
                break;
            // This controller ignores every other event type.
            default:
                break;
        }
    }
}
