/*
 * A JavaFX panel that shows and edits the name and elevation of the storey selected in the tree.
 * It subscribes to global events: a tree selection loads that storey through a StoreyRepository
 * and fills the fields, and a scale change is passed on to the elevation field. Text listeners
 * mark the panel as edited. When a field loses focus after an edit, the change is recorded on the
 * change history stack, written into the storey, and announced as a ChangedStorey event.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeEdit;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.Storey;
import dk.dordevio.MR_LaserCut2.Repositories.StoreyRepository;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

public class StoreyDataController extends VBox implements Initializable, IDelegate {
    @FXML
    public TextField    TEXT_STOREY_NAME;
    @FXML
    public TextField    TEXT_ELEVATION;
    @FXML
    public Button       BUTTON_APPLY;

    /**
     * Wraps TEXT_ELEVATION for reading and writing doubles. It stays null until initialize runs,
     * so fillTab and setScale rely on initialize having run first.
     */
    TextFieldDouble     FLOAT_TEXT_ELEVATION = null;

    /**
     * Stays 0 until a storey is loaded; applyChanges looks up the storey by this id.
     */
    private int             currentStoreyId = 0;
    /**
     * True only while fillTab sets the text, so that filling from the model is not counted as a
     * user edit.
     */
    private boolean         doingFill = false;
    /**
     * Set by any user text change and cleared after the edit is applied on focus loss.
     */
    private boolean         fieldChanged = false;

    public void initialize(URL location, ResourceBundle resources) {
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionStorey, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UIScaleChanged, this);

        FLOAT_TEXT_ELEVATION = new TextFieldDouble(TEXT_ELEVATION);

        // Apply pending edits when a field loses focus
        ChangeListener<Boolean> textFieldFocusHandler = new ChangeListener<Boolean>() {
            @Override public void changed(ObservableValue<? extends Boolean> observable, Boolean oldPropertyValue, Boolean newPropertyValue)
            {
                // Both fields share this handler. Moving focus from name to elevation applies the
                // pending edit once, when the name field loses focus.
                if (!newPropertyValue && fieldChanged) {
                    applyChanges(null);
                    fieldChanged = false;
                }
            }
        };

        // Track user edits, ignoring text set while filling the tab
        ChangeListener<String> textFieldChangedHandler = new ChangeListener<String>() {
            @Override public void changed(ObservableValue<? extends String> observable, String oldPropertyValue, String newPropertyValue)
            {
                if (!doingFill) fieldChanged = true;
            }
        };

        TEXT_STOREY_NAME.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_ELEVATION.focusedProperty().addListener(textFieldFocusHandler);

        TEXT_STOREY_NAME.textProperty().addListener(textFieldChangedHandler);
        TEXT_ELEVATION.textProperty().addListener(textFieldChangedHandler);
    }

    private void applyChanges(ActionEvent event) {
        LaserCutContext   context = GlobalStuff.GetCurrentContext();

        try (StoreyRepository repo = new StoreyRepository(context)) {
            Storey storey = repo.GetById(currentStoreyId);

            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
            // The entry is pushed before the fields are assigned, so it is created while the
            // storey still holds its previous name and elevation.
            stack.push(new ChangeEdit(storey, "Storey "+storey.Name));

            storey.Name = TEXT_STOREY_NAME.getText();
            storey.Elevation = FLOAT_TEXT_ELEVATION.getDoubleValue();

            // Passes the storey id so other subscribers can refresh that storey.
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedStorey, storey.Id);
        }
    }

    @Override
    public void handleEvent(GlobalEventType eventType, int argument) {
        switch (eventType) {
            case TreeSelectionStorey:
                // The event's argument is not used; the id comes from the current tree selection
                // instead.
                EntityIdType idType = GlobalStuff.GetSelectedTreeItem();

                LaserCutContext   context = GlobalStuff.GetCurrentContext();
                // With no current context nothing is loaded, and the fields keep showing the
                // previous storey.
                if (context != null) {
                    try (StoreyRepository repo = new StoreyRepository(context)) {
                        Storey storey = repo.GetById(idType.id);
                        // An id with no matching storey leaves currentStoreyId and the fields
                        // unchanged.
                        if (storey != null) {
                            currentStoreyId = storey.Id;
                            fillTab(storey);
                            setScale(GlobalStuff.GetUIScale());
                        }
                    }
                }
                break;

            case UIScaleChanged:
                setScale(GlobalStuff.GetUIScale());
                break;

            default:
                break;
        }
    }

    private void fillTab(Storey storey) {
        if (storey != null) {
            doingFill = true;

            TEXT_STOREY_NAME.setText(storey.Name);
            // Still inside the doingFill window, so this programmatic change does not set
            // fieldChanged.
            FLOAT_TEXT_ELEVATION.setDoubleValue(storey.Elevation);

            doingFill = false;
        }
    }

    /**
     * Only the elevation field receives the UI scale; the name field is not scaled here.
     */
    private void setScale(int scale) {
        FLOAT_TEXT_ELEVATION.setScale(scale);
    }

}
