/*
 * Provides a JavaFX panel for viewing and editing the type, position, size and inner X value of
 * one roof item. Global events drive loading. A single-item selection or an undo of the shown item
 * reads it through RoofItemRepository and fills the fields, and a UI scale event rescales the
 * numeric fields. Edits are tracked by a dirty flag that fill operations suppress. When a field
 * loses focus while dirty, every field is written back to the stored item in one update, a
 * change-history entry is pushed and ChangedRoofItem is raised.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldInteger;
import dk.dordevio.MR_LaserCut2.Definitions.RoofItemType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeEdit;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.RoofItem;
import dk.dordevio.MR_LaserCut2.Repositories.RoofItemRepository;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import lombok.SneakyThrows;

public class RoofItemDataController extends AnchorPane implements Initializable, IDelegate {


    @FXML
    public ChoiceBox<RoofItemType> CHOICE_ROOFITEM_TYPE;
    @FXML
    public TextField TEXT_ROOFITEM_X;
    @FXML
    public TextField TEXT_ROOFITEM_Y;
    @FXML
    public TextField TEXT_ROOFITEM_WIDTH;
    @FXML
    public TextField TEXT_ROOFITEM_HEIGHT;
    @FXML
    public TextField TEXT_ROOFITEM_INNERX;



    /**
     * Typed wrappers around the injected text fields; they stay null until initialize runs, so
     * setScale, fillTab and applyChanges must not be reached before then.
     */
    TextFieldDouble FLOAT_TEXT_ROOFITEM_X = null;
    TextFieldDouble FLOAT_TEXT_ROOFITEM_Y = null;
    TextFieldDouble FLOAT_TEXT_ROOFITEM_WIDTH = null;
    TextFieldDouble FLOAT_TEXT_ROOFITEM_HEIGHT = null;
    TextFieldInteger INT_TEXT_ROOFITEM_INNERX = null;

    /**
     * Id of the item shown in the fields; it stays 0 until a single roof item has been selected,
     * and applyChanges reloads the item by this id rather than keeping the loaded object.
     */
    private int currentItemId = 0;
    /**
     * True only while fillTab writes into the controls, so the change listeners can tell
     * programmatic writes from user edits.
     */
    private boolean doingFill = false;
    /**
     * Dirty flag set by user edits and cleared after a focus-loss commit, so tabbing through
     * fields without typing writes nothing.
     */
    private boolean fieldChanged = false;


    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Registers this controller for the four event types handled in handleEvent; other global
        // events never reach it.
        GlobalEvents.AddSubscriber(GlobalEventType.SelectionRoofItem, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UIScaleChanged, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedConstraints, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UndoneRoofItem, this);

        // Built here rather than at field declaration because the FXML-injected text fields are
        // null until FXML loading has finished.
        FLOAT_TEXT_ROOFITEM_X = new TextFieldDouble(TEXT_ROOFITEM_X);
        FLOAT_TEXT_ROOFITEM_Y = new TextFieldDouble(TEXT_ROOFITEM_Y);
        FLOAT_TEXT_ROOFITEM_WIDTH = new TextFieldDouble(TEXT_ROOFITEM_WIDTH);
        FLOAT_TEXT_ROOFITEM_HEIGHT = new TextFieldDouble(TEXT_ROOFITEM_HEIGHT);
        INT_TEXT_ROOFITEM_INNERX = new TextFieldInteger(TEXT_ROOFITEM_INNERX);

        // Shared by every control: on focus loss, a dirty panel commits all fields at once, not
        // just the one that lost focus.
        ChangeListener<Boolean> textFieldFocusHandler =
                new ChangeListener<Boolean>() {
                    @Override
                    public void changed(
                            ObservableValue<? extends Boolean> observable, Boolean oldPropertyValue, Boolean newPropertyValue) {
                        if (!newPropertyValue) {
                            //on focus lost
                            if (fieldChanged) {
                                // Passes null because applyChanges ignores its event argument.
                                applyChanges(null);
                                fieldChanged = false;
                            }
                        }
                    }
                };

        ChangeListener<String> textFieldChangedHandler =
                new ChangeListener<String>() {
                    @Override
                    public void changed(ObservableValue<? extends String> observable, String oldPropertyValue, String newPropertyValue) {
                        if (!doingFill)
                            fieldChanged = true;
                    }
                };
        // Listens to the selected index rather than the text, because a ChoiceBox has no text
        // property.
        ChangeListener<Number> choiceFieldChangedHandler =
                new ChangeListener<Number>() {
                    @Override
                    public void changed(ObservableValue<? extends Number> observable, Number oldPropertyValue, Number newPropertyValue) {
                        if (!doingFill)
                            fieldChanged = true;
                    }
                };

        CHOICE_ROOFITEM_TYPE.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_ROOFITEM_X.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_ROOFITEM_Y.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_ROOFITEM_WIDTH.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_ROOFITEM_HEIGHT.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_ROOFITEM_INNERX.focusedProperty().addListener(textFieldFocusHandler);

        // Change listeners are added after the focus listeners but both only feed the same
        // fieldChanged flag, so their order does not matter.
        CHOICE_ROOFITEM_TYPE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        TEXT_ROOFITEM_X.textProperty().addListener(textFieldChangedHandler);
        TEXT_ROOFITEM_Y.textProperty().addListener(textFieldChangedHandler);
        TEXT_ROOFITEM_WIDTH.textProperty().addListener(textFieldChangedHandler);
        TEXT_ROOFITEM_HEIGHT.textProperty().addListener(textFieldChangedHandler);
        TEXT_ROOFITEM_INNERX.textProperty().addListener(textFieldChangedHandler);
    }

    @Override
    @SneakyThrows
    public void handleEvent(GlobalEventType eventType, int id) {
        switch (eventType) {
            case UIScaleChanged: {
                setScale(GlobalStuff.GetUIScale());
            }
            break;

            case ChangedConstraints: {
                AdjustUIForConstraints();
            }
            break;

            // Acts only when exactly one item is selected; an empty or multiple selection leaves
            // the previous item and currentItemId in place.
            case SelectionRoofItem: {
                List<SelectedItem> items = GlobalStuff.GetSelectedItems();
                if (items.size() == 1) {
                    SelectedItem item = items.getFirst();
                    LaserCutContext _db = GlobalStuff.GetCurrentContext();
                    if (_db != null) {
                        try (var linkRep = new RoofItemRepository(_db)) {
                            RoofItem roofItem = linkRep.GetById(item.id);
                            if (roofItem != null) {
                                // Set before fillTab so a later commit or undo event refers to
                                // this item.
                                currentItemId = roofItem.Id;
                                fillTab(roofItem);
                                //make sure scaling is ok
                                setScale(GlobalStuff.GetUIScale());
                                //make sure constraints are ok
                                AdjustUIForConstraints();
                            }
                        }

                    }
                }
            }
            break;

            case UndoneRoofItem: {
                // Undo events for other items are ignored, so the panel reloads only when its own
                // item was restored.
                if (id == currentItemId) {
                    try (var linkRep = new RoofItemRepository(GlobalStuff.GetCurrentContext())) {
                        RoofItem lnk = linkRep.GetById(id);
                        fillTab(lnk);
                    }
                }
            }
            break;
        }
    }

    /**
     * Only the four double-valued fields take a scale; the integer inner X field is left
     * unchanged.
     */
    private void setScale(int scale) {
        FLOAT_TEXT_ROOFITEM_X.setScale(scale);
        FLOAT_TEXT_ROOFITEM_Y.setScale(scale);
        FLOAT_TEXT_ROOFITEM_WIDTH.setScale(scale);
        FLOAT_TEXT_ROOFITEM_HEIGHT.setScale(scale);
    }

    private void fillTab(RoofItem roofItem) {
        //suppress change tracking while filling the fields
        doingFill = true;
        // The type list is rebuilt from RoofItemType.values() on each fill, before setValue, so
        // the item's type is always among the choices.
        CHOICE_ROOFITEM_TYPE.setItems(FXCollections.observableArrayList(RoofItemType.values()));
        CHOICE_ROOFITEM_TYPE.setValue(roofItem.RoofItemType);
        FLOAT_TEXT_ROOFITEM_X.setDoubleValue(roofItem.StartX);
        FLOAT_TEXT_ROOFITEM_Y.setDoubleValue(roofItem.StartY);
        FLOAT_TEXT_ROOFITEM_WIDTH.setDoubleValue(roofItem.Width);
        FLOAT_TEXT_ROOFITEM_HEIGHT.setDoubleValue(roofItem.Height);
        INT_TEXT_ROOFITEM_INNERX.setIntValue(roofItem.InnerValueX);
        // Cleared right after the last write, so any edit made after the fill marks the panel
        // dirty again.
        doingFill = false;

    }

    @SneakyThrows
    private void applyChanges(ActionEvent ae) {
        LaserCutContext _db = GlobalStuff.GetCurrentContext();
        try (var linkRep = new RoofItemRepository(_db)) {
            RoofItem roofItem = linkRep.GetById(currentItemId);
            //push new changeset
            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
            // The history entry is built from the item before any field is overwritten below, so
            // it is created while the item still holds its stored values.
            stack.push(new ChangeEdit(roofItem, "Roof item " + roofItem.DisplayName()));
            //apply data in UI
            roofItem.RoofItemType = CHOICE_ROOFITEM_TYPE.getValue();
            roofItem.StartX = FLOAT_TEXT_ROOFITEM_X.getDoubleValue();
            roofItem.StartY = FLOAT_TEXT_ROOFITEM_Y.getDoubleValue();
            roofItem.Width = FLOAT_TEXT_ROOFITEM_WIDTH.getDoubleValue();
            roofItem.Height = FLOAT_TEXT_ROOFITEM_HEIGHT.getDoubleValue();
            roofItem.InnerValueX = INT_TEXT_ROOFITEM_INNERX.getIntValue();

            // Persists the item before the event is raised, so subscribers that reload item
            // currentItemId see the new values.
            linkRep.Update(roofItem);
            //raise event to notify subscribers
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedRoofItem, roofItem.Id);
        }
    }

    private void AdjustUIForConstraints() {
    }
}
