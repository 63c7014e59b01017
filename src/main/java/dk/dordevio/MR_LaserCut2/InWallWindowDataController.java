/*
 * Edits the properties of a single in-wall window or door through a form of text fields and choice
 * boxes, kept in step with the rest of the program through global events. When exactly one item is
 * selected, handleEvent loads that window from InWallWindowRepository, records its id in
 * currentWinId and fills the form via fillTab. User edits only set the shared fieldChanged flag;
 * the doingFill flag stops programmatic filling from counting as an edit. When any control later
 * loses focus with that flag set, applyChanges pushes an undo entry, writes every field back,
 * saves the window and raises ChangedInWallWindow. adjustUI then enables or disables fields by
 * window type, and AdjustUIForConstraints locks X or Y when positional constraints exist.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldInteger;
import dk.dordevio.MR_LaserCut2.Definitions.ConstraintType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.InWallWindowType;
import dk.dordevio.MR_LaserCut2.Definitions.Openable;
import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeEdit;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Model.Constraint;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Repositories.ConstraintRepository;
import dk.dordevio.MR_LaserCut2.Repositories.InWallWindowRepository;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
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

/**
 * Acts both as a JavaFX pane with FXML initialisation and as an IDelegate, so GlobalEvents can
 * call handleEvent for the event types it subscribes to in initialize.
 */
public class InWallWindowDataController extends AnchorPane implements Initializable, IDelegate {

    /**
     * Controls injected by FXML. Each text field is also wrapped in a typed TextFieldDouble or
     * TextFieldInteger below, which is used to read and write its value.
     */
    @FXML public ChoiceBox<InWallWindowType> CHOICE_WINDOW_TYPE;
    @FXML public TextField TEXT_WINDOW_X;
    @FXML public TextField TEXT_WINDOW_Y;
    @FXML public TextField TEXT_WINDOW_WIDTH;
    @FXML public TextField TEXT_WINDOW_HEIGHT;
    @FXML public TextField TEXT_WINDOW_HEIGHT_RIGHT;
    @FXML public TextField TEXT_WINDOW_INNER_X;
    @FXML public TextField TEXT_WINDOW_INNER_Y;
    @FXML public TextField TEXT_WINDOW_REPEAT_X;
    @FXML public TextField TEXT_WINDOW_FRAME_WIDTH;
    @FXML public TextField TEXT_WINDOW_JAMB_WIDTH;
    @FXML public ChoiceBox<WindowDoorDecoration> CHOICE_WINDOW_DECORATION;
    @FXML public ChoiceBox<WindowSill> CHOICE_WINDOW_SILL;
    @FXML public ChoiceBox<Openable> CHOICE_WINDOW_OPENABLE;

    /**
     * Typed wrappers around the injected text fields. They stay null until initialize runs, so
     * setScale, fillTab and applyChanges must only be reached after initialize.
     */
    TextFieldDouble FLOAT_TEXT_WINDOW_X = null;
    TextFieldDouble FLOAT_TEXT_WINDOW_Y = null;
    TextFieldDouble FLOAT_TEXT_WINDOW_WIDTH = null;
    TextFieldDouble FLOAT_TEXT_WINDOW_HEIGHT = null;
    TextFieldDouble FLOAT_TEXT_WINDOW_HEIGHT_RIGHT = null;
    /**
     * Integer wrappers hold counts. setScale never touches them, unlike the double wrappers.
     */
    TextFieldInteger INT_TEXT_WINDOW_INNER_X = null;
    TextFieldInteger INT_TEXT_WINDOW_INNER_Y = null;
    TextFieldInteger INT_TEXT_WINDOW_REPEAT_X = null;
    TextFieldDouble FLOAT_TEXT_WINDOW_FRAME_WIDTH = null;
    TextFieldDouble FLOAT_TEXT_WINDOW_JAMB_WIDTH = null;

    /**
     * Id of the window shown in the form. It is changed only when a single selection resolves to
     * an existing window. applyChanges, AdjustUIForConstraints and the undo refresh all read it.
     */
    private int currentWinId = 0;
    /**
     * True only while fillTab writes values, so the change listeners do not mistake loading for a
     * user edit.
     */
    private boolean doingFill = false;

    /**
     * Runs after FXML injection: subscribes to the four global event types, wraps the text fields
     * and attaches one shared focus listener and one shared change listener to the controls.
     */
    public void initialize(URL location, ResourceBundle resources) {
        // Add to global events
        GlobalEvents.AddSubscriber(GlobalEventType.SelectionInWallWindow, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UIScaleChanged, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedConstraints, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UndoneInWallWindow, this);

        // Custom text fields
        FLOAT_TEXT_WINDOW_X = new TextFieldDouble(TEXT_WINDOW_X);
        // Every wrapper wraps the control of the same name, so getDoubleValue and getIntValue in
        // applyChanges read what the user sees.
        FLOAT_TEXT_WINDOW_Y = new TextFieldDouble(TEXT_WINDOW_Y);
        FLOAT_TEXT_WINDOW_WIDTH = new TextFieldDouble(TEXT_WINDOW_WIDTH);
        FLOAT_TEXT_WINDOW_HEIGHT = new TextFieldDouble(TEXT_WINDOW_HEIGHT);
        FLOAT_TEXT_WINDOW_HEIGHT_RIGHT = new TextFieldDouble(TEXT_WINDOW_HEIGHT_RIGHT);
        INT_TEXT_WINDOW_INNER_X = new TextFieldInteger(TEXT_WINDOW_INNER_X);
        INT_TEXT_WINDOW_INNER_Y = new TextFieldInteger(TEXT_WINDOW_INNER_Y);
        INT_TEXT_WINDOW_REPEAT_X = new TextFieldInteger(TEXT_WINDOW_REPEAT_X);
        FLOAT_TEXT_WINDOW_FRAME_WIDTH = new TextFieldDouble(TEXT_WINDOW_FRAME_WIDTH);
        FLOAT_TEXT_WINDOW_JAMB_WIDTH = new TextFieldDouble(TEXT_WINDOW_JAMB_WIDTH);

        // Assign change events
        var textFieldFocusHandler = new ChangeListener<Boolean>() {
            // Commits only on focus loss (newPropertyValue false) and only if something was
            // edited. For example, typing a new width and then tabbing to height makes the width
            // field lose focus, so all fields are applied at once.
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldPropertyValue, Boolean newPropertyValue)
            {
                // Any textfield losing focus will cause the change to be applied
                if (!newPropertyValue && fieldChanged) {
                    // The event argument is not read by applyChanges, so null is passed.
                    applyChanges(null);
                    // Cleared after applying, so that leaving the next field without typing does
                    // not push another undo entry and save again.
                    fieldChanged = false;
                    // Re-evaluates which fields are enabled, because the applied change may have
                    // been a new window type.
                    adjustUI();
                }
            }
        };

        // Marks the form dirty on any text change that is not part of fillTab.
        var textFieldChangedHandler = new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldPropertyValue, String newPropertyValue) {
                if (!doingFill) {
                    fieldChanged = true;
                }
            }
        };

        // Choice boxes are watched through their selected index. A selection change only marks the
        // form dirty, and the change is committed when the box loses focus.
        var choiceFieldChangedHandler = new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldPropertyValue, Number newPropertyValue) {
                if (!doingFill) {
                    fieldChanged = true;
                }
            }
        };

        // The same focus listener goes on all fourteen controls, so leaving any of them can commit
        // edits made in any other.
        CHOICE_WINDOW_TYPE.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_WINDOW_X.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_WINDOW_Y.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_WINDOW_WIDTH.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_WINDOW_HEIGHT.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_WINDOW_HEIGHT_RIGHT.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_WINDOW_INNER_X.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_WINDOW_INNER_Y.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_WINDOW_REPEAT_X.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_WINDOW_FRAME_WIDTH.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_WINDOW_JAMB_WIDTH.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_WINDOW_DECORATION.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_WINDOW_SILL.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_WINDOW_OPENABLE.focusedProperty().addListener(textFieldFocusHandler);

        // The dirty-marking listeners go on the same controls: text properties for text fields,
        // selected index for choice boxes.
        CHOICE_WINDOW_TYPE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        TEXT_WINDOW_X.textProperty().addListener(textFieldChangedHandler);
        TEXT_WINDOW_Y.textProperty().addListener(textFieldChangedHandler);
        TEXT_WINDOW_WIDTH.textProperty().addListener(textFieldChangedHandler);
        TEXT_WINDOW_HEIGHT.textProperty().addListener(textFieldChangedHandler);
        TEXT_WINDOW_HEIGHT_RIGHT.textProperty().addListener(textFieldChangedHandler);
        TEXT_WINDOW_INNER_X.textProperty().addListener(textFieldChangedHandler);
        TEXT_WINDOW_INNER_Y.textProperty().addListener(textFieldChangedHandler);
        TEXT_WINDOW_REPEAT_X.textProperty().addListener(textFieldChangedHandler);
        TEXT_WINDOW_FRAME_WIDTH.textProperty().addListener(textFieldChangedHandler);
        TEXT_WINDOW_JAMB_WIDTH.textProperty().addListener(textFieldChangedHandler);
        CHOICE_WINDOW_DECORATION.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_WINDOW_SILL.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_WINDOW_OPENABLE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
    }

    /**
     * Dirty flag shared by all controls. The change listeners set it, and the focus listener
     * clears it after applyChanges.
     */
    private boolean fieldChanged = false;

    //region SETUP

    @Override
    @SneakyThrows
    public void handleEvent(GlobalEventType eventType, int id) {
        // The meaning of id depends on the event. It is compared against currentWinId only for
        // UndoneInWallWindow.
        switch (eventType) {
            case UIScaleChanged:
                setScale(GlobalStuff.GetUIScale());
                break;
            case ChangedConstraints:
                // Constraints may have been added or removed for the shown window, so the X/Y
                // locking is recomputed for currentWinId.
                AdjustUIForConstraints();
                break;
            case UndoneInWallWindow:
                // Refresh UI to get the latest undone state of the window
                if (id == currentWinId) {
                    // Reloads only when the undone window is the one on screen. fillTab sets
                    // doingFill, so the reload does not mark the form dirty or trigger a save.
                    try (var repo = new InWallWindowRepository(GlobalStuff.GetCurrentContext())) {
                        InWallWindow win = repo.GetById(id);
                        fillTab(win);
                    }
                }
                break;
            case SelectionInWallWindow:
                // The form is refilled only for exactly one selected item. An empty or multiple
                // selection leaves the previous window and currentWinId in place.
                List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();
                if (selectedItems.size() == 1) {
                    SelectedItem item = selectedItems.getFirst();
                    var context = GlobalStuff.GetCurrentContext();
                    if (context != null) {
                        try (var repo = new InWallWindowRepository(context)) {
                            var win = repo.GetById(item.id);
                            // If no window has the selected id, nothing changes, including
                            // currentWinId.
                            if (win != null) {
                                // Set before AdjustUIForConstraints, which looks up constraints by
                                // currentWinId.
                                currentWinId = win.Id;
                                fillTab(win);
                                setScale(GlobalStuff.GetUIScale());
                                AdjustUIForConstraints();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Passes the UI scale to every double field. The integer fields hold counts and are not
     * scaled.
     */
    private void setScale(int scale) {
        FLOAT_TEXT_WINDOW_X.setScale(scale);
        FLOAT_TEXT_WINDOW_Y.setScale(scale);
        FLOAT_TEXT_WINDOW_WIDTH.setScale(scale);
        FLOAT_TEXT_WINDOW_HEIGHT.setScale(scale);
        FLOAT_TEXT_WINDOW_HEIGHT_RIGHT.setScale(scale);
        FLOAT_TEXT_WINDOW_FRAME_WIDTH.setScale(scale);
        FLOAT_TEXT_WINDOW_JAMB_WIDTH.setScale(scale);
    }

    //endregion

    //region UI

    private void fillTab(InWallWindow win) {
        // Filling the fields is not a user edit
        doingFill = true;
        // The item lists are rebuilt from the enum values on every fill. Any selection changes
        // this causes are ignored because doingFill is true.
        CHOICE_WINDOW_TYPE.setItems(FXCollections.observableArrayList(InWallWindowType.values()));
        CHOICE_WINDOW_TYPE.setValue(win.InWallWindowType);
        FLOAT_TEXT_WINDOW_X.setDoubleValue(win.StartX);
        FLOAT_TEXT_WINDOW_Y.setDoubleValue(win.StartY);
        FLOAT_TEXT_WINDOW_WIDTH.setDoubleValue(win.Width);
        FLOAT_TEXT_WINDOW_HEIGHT.setDoubleValue(win.Height);
        FLOAT_TEXT_WINDOW_HEIGHT_RIGHT.setDoubleValue(win.HeightRight);
        INT_TEXT_WINDOW_INNER_X.setIntValue(win.InnerValueX);
        INT_TEXT_WINDOW_INNER_Y.setIntValue(win.InnerValueY);
        INT_TEXT_WINDOW_REPEAT_X.setIntValue(win.RepeatValueX);
        FLOAT_TEXT_WINDOW_FRAME_WIDTH.setDoubleValue(win.FrameWidth);
        FLOAT_TEXT_WINDOW_JAMB_WIDTH.setDoubleValue(win.JambWidth);
        CHOICE_WINDOW_DECORATION.setItems(FXCollections.observableArrayList(WindowDoorDecoration.values()));
        CHOICE_WINDOW_DECORATION.setValue(win.Decoration);
        CHOICE_WINDOW_SILL.setItems(FXCollections.observableArrayList(WindowSill.values()));
        CHOICE_WINDOW_SILL.setValue(win.Sill);
        CHOICE_WINDOW_OPENABLE.setItems(FXCollections.observableArrayList(Openable.values()));
        CHOICE_WINDOW_OPENABLE.setValue(win.Openable);
        // Reset only after the last value is set, so none of the listener calls triggered above
        // count as an edit.
        doingFill = false;
        // Brings field enabling in line with the loaded window type.
        adjustUI();
    }

    /**
     * Reloads the window by currentWinId rather than keeping an instance, so the saved record is
     * based on the current stored state.
     */
    @SneakyThrows
    private void applyChanges(ActionEvent event) {
        try (var repo = new InWallWindowRepository(GlobalStuff.GetCurrentContext())) {

            // Push the current state to the changestack before updating
            var win = repo.GetById(currentWinId);
            // The undo entry is built from the window as loaded, before any field is overwritten,
            // and labelled with its display name.
            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
            stack.push(new ChangeEdit(win,"InWallWindow " + win.DisplayName()));

            // Every field is written back, not just the edited one. Disabled fields keep whatever
            // value they were filled with.
            win.InWallWindowType = CHOICE_WINDOW_TYPE.getValue();
            win.StartX = FLOAT_TEXT_WINDOW_X.getDoubleValue();
            win.StartY = FLOAT_TEXT_WINDOW_Y.getDoubleValue();
            win.Width = FLOAT_TEXT_WINDOW_WIDTH.getDoubleValue();
            win.Height = FLOAT_TEXT_WINDOW_HEIGHT.getDoubleValue();
            win.HeightRight = FLOAT_TEXT_WINDOW_HEIGHT_RIGHT.getDoubleValue();
            win.InnerValueX = INT_TEXT_WINDOW_INNER_X.getIntValue();
            win.InnerValueY = INT_TEXT_WINDOW_INNER_Y.getIntValue();
            win.RepeatValueX = INT_TEXT_WINDOW_REPEAT_X.getIntValue();
            win.FrameWidth = FLOAT_TEXT_WINDOW_FRAME_WIDTH.getDoubleValue();
            win.JambWidth = FLOAT_TEXT_WINDOW_JAMB_WIDTH.getDoubleValue();
            win.Decoration = CHOICE_WINDOW_DECORATION.getValue();
            win.Sill = CHOICE_WINDOW_SILL.getValue();
            win.Openable = CHOICE_WINDOW_OPENABLE.getValue();
            // Persists the edited window. Other listeners learn of it only through the event
            // raised next.
            repo.Update(win);

            // Raises the event with the window id so subscribers can refresh that window.
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedInWallWindow, win.Id);
        }
    }

    /**
     * Fetches all constraints on the current window. Any horizontal edge constraint (left or
     * right) locks X, and any vertical one (top or bottom) locks Y. For example, a window with
     * only a Vertical_TopEdge constraint keeps X editable but disables Y.
     */
    @SneakyThrows
    private void AdjustUIForConstraints() {
        // Starts empty, so with no constraints both fields end up enabled.
        List<Constraint> constraints = new ArrayList<>();
        try (var repo = new ConstraintRepository(GlobalStuff.GetCurrentContext())) {
            constraints = repo.GetByItemIdType(currentWinId, EntityType.InWallWindow);
        }

        // findAny is used only as an existence test; which matching constraint it returns does not
        // matter.
        Optional<Constraint> hasHorzConstraint = constraints.stream().filter(c -> c.ConstraintType == ConstraintType.Horizontal_LeftEdge  || c.ConstraintType == ConstraintType.Horizontal_RightEdge).findAny();
        Optional<Constraint> hasVertConstraint = constraints.stream().filter(c -> c.ConstraintType == ConstraintType.Vertical_BottomEdge || c.ConstraintType == ConstraintType.Vertical_TopEdge).findAny();

        if (hasHorzConstraint.isPresent()) {
            TEXT_WINDOW_X.setDisable(true);
        } else {
            TEXT_WINDOW_X.setDisable(false);
        }
        if (hasVertConstraint.isPresent()) {
            TEXT_WINDOW_Y.setDisable(true);
        } else {
            TEXT_WINDOW_Y.setDisable(false);
        }
    }

    /**
     * Every flag starts true, and each case then sets the flags for its type. supportsHeight is
     * turned off only for Window_Circular. X, Y, width, frame width, type and decoration are never
     * disabled here. For example, Door_A enables repeat X, jamb width and openable, and disables
     * inner X/Y, right height and sill.
     */
    private void adjustUI() {
        // Switching on an enum throws NullPointerException when the value is null, so the type
        // choice must already hold a value. fillTab sets it before calling here.
        InWallWindowType windowType = CHOICE_WINDOW_TYPE.getValue();
        boolean supportsInnerX = true;
        boolean supportsInnerY = true;
        boolean supportsRepeatX = true;
        boolean supportsHeightRight = true;
        boolean supportsHeight = true;
        boolean supportsSill = true;
        boolean supportsJambWidth = true;
        boolean supportsOpenable = true;

        switch (windowType) {
            // Simple and Dannebrog windows take one inner X value and the openable choice, but no
            // inner Y.
            case Window_Simple:
            case Window_Dannebrog:
                // Simple box window
                supportsInnerX = true;
                supportsInnerY = false;
                supportsRepeatX = false;
                supportsHeightRight = false;
                supportsSill = true;
                supportsJambWidth = false;
                supportsOpenable = true;
                break;
            case Window_Horz:
            case Window_Vert:
            case Window_DoubleCross:
            case Window_DoubleCrossRounded:
                // Various full windows. All the same fields
                supportsInnerX = false;
                supportsInnerY = false;
                supportsRepeatX = false;
                supportsHeightRight = false;
                supportsSill = true;
                supportsJambWidth = false;
                supportsOpenable = false;
                break;
            case Window_Paned_Rect:
                // Window with panes in X/Y
                supportsInnerX = true;
                supportsInnerY = true;
                supportsRepeatX = false;
                supportsHeightRight = false;
                supportsSill = true;
                supportsJambWidth = false;
                supportsOpenable = false;
                break;
            case Window_Paned_Vert:
                // Windows with vertical panes
                supportsInnerX = false;
                supportsInnerY = true;
                supportsRepeatX = false;
                supportsHeightRight = false;
                supportsSill = true;
                supportsJambWidth = false;
                supportsOpenable = false;
                break;
            case Window_DannebrogCurvedTop:
                // Nothing special
                supportsInnerX = false;
                supportsInnerY = false;
                supportsRepeatX = false;
                supportsHeightRight = false;
                supportsSill = true;
                supportsJambWidth = false;
                supportsOpenable = false;
                break;
            // Only this type uses the right height field, which makes the top edge slanted.
            case IndustryTriangular:
                // Industry window with inner, height right
                supportsInnerX = true;
                supportsInnerY = true;
                supportsRepeatX = false;
                supportsHeightRight = true;
                supportsSill = true;
                supportsJambWidth = false;
                supportsOpenable = false;
                break;
            case TriangularTopWindow1:
            case TriangularTopWindow2:
                // No fancy properties apply (inner, height right)
                supportsInnerX = false;
                supportsInnerY = false;
                supportsRepeatX = false;
                supportsHeightRight = false;
                supportsSill = true;
                supportsJambWidth = false;
                supportsOpenable = false;
                break;
            // A circular window has no separate height or sill, so both fields are locked along
            // with the rest.
            case Window_Circular:
                // Round window and as such no inner/height right properties
                supportsInnerX = false;
                supportsInnerY = false;
                supportsRepeatX = false;
                supportsHeightRight = false;
                supportsHeight = false;
                supportsSill = false;
                supportsJambWidth = false;
                supportsOpenable = false;
                break;
            // All these door types share the same field set: repeat X, jamb width and openable,
            // but no sill.
            case Door_A:
            case Door_B1:
            case Door_C:
            case Door_D:
            case Door_B2:
            case Door_E:
            case Door_F:
            case Door_G:
            case Door_H:
            case Door_I:
                // Various general doors
                supportsInnerX = false;
                supportsInnerY = false;
                supportsRepeatX = true;
                supportsHeightRight = false;
                supportsSill = false;
                supportsJambWidth = true;
                supportsOpenable = true;
                break;
            case Door_A_Double:
                // Double A door
                supportsInnerX = false;
                supportsInnerY = false;
                supportsRepeatX = false;
                supportsHeightRight = false;
                supportsSill = false;
                supportsJambWidth = true;
                supportsOpenable = false;
                break;
            case BigDoor_Cross_Double:
            case BigDoor_Square_Double:
            case BigDoor_Garage_1:
                // Big doors Cross, Square, Garage 1
                supportsInnerX = false;
                supportsInnerY = false;
                supportsRepeatX = false;
                supportsHeightRight = false;
                supportsSill = false;
                supportsJambWidth = true;
                supportsOpenable = true;
                break;
            case BigDoor_Garage_2:
                // Big Garage 2
                supportsInnerX = true;
                supportsInnerY = true;
                supportsRepeatX = false;
                supportsHeightRight = false;
                supportsSill = false;
                supportsJambWidth = true;
                supportsOpenable = true;
                break;
            case BigDoor_Workshop_1:
            case BigDoor_Workshop_2:
                // Big Workshop 1/2
                supportsInnerX = false;
                supportsInnerY = false;
                supportsRepeatX = false;
                supportsHeightRight = false;
                supportsSill = false;
                supportsJambWidth = false;
                supportsOpenable = true;
                break;
            case BigDoor_Workshop_3:
                // Big Workshop 3
                supportsInnerX = false;
                supportsInnerY = false;
                supportsRepeatX = true;
                supportsHeightRight = false;
                supportsSill = false;
                supportsJambWidth = false;
                supportsOpenable = true;
                break;
            // Covers any window type not listed above, treating it as a simple window with inner X
            // and Y panes.
            default:
                // Simple window
                supportsInnerX = true;
                supportsInnerY = true;
                supportsRepeatX = false;
                supportsHeightRight = false;
                supportsSill = true;
                supportsJambWidth = false;
                supportsOpenable = false;
                break;
        }
        // Each control is disabled when its flag is false. Values stay in place and are still
        // written back by applyChanges.
        TEXT_WINDOW_INNER_X.setDisable(!supportsInnerX);
        TEXT_WINDOW_INNER_Y.setDisable(!supportsInnerY);
        TEXT_WINDOW_REPEAT_X.setDisable(!supportsRepeatX);
        TEXT_WINDOW_HEIGHT_RIGHT.setDisable(!supportsHeightRight);
        TEXT_WINDOW_HEIGHT.setDisable(!supportsHeight);
        CHOICE_WINDOW_SILL.setDisable(!supportsSill);
        TEXT_WINDOW_JAMB_WIDTH.setDisable(!supportsJambWidth);
        CHOICE_WINDOW_OPENABLE.setDisable(!supportsOpenable);
    }

    //endregion

}
