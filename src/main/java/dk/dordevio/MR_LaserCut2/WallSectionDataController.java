/*
 * Shows one wall section's position, size, action, surface pattern and brick size in a form, and
 * writes the user's edits back to that section. Global events drive the form. Selecting exactly
 * one wall section loads it by id. A constraint change enables or disables the X and Y fields. A
 * scale change reformats the numeric fields. An undo on the shown section reloads it. Text and
 * choice listeners set a dirty flag, which is ignored while the form is being filled. When a dirty
 * field loses focus, applyChanges records an undo entry, overwrites the section and raises a
 * change event.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.ConstraintType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.SectionAction;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeEdit;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Model.Constraint;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.WallSection;
import dk.dordevio.MR_LaserCut2.Repositories.ConstraintRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSectionRepository;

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

/**
 * Acts both as the FXML controller for the form and as a global event subscriber. The injected
 * fields must exist before initialize wraps and listens to them.
 */
public class WallSectionDataController extends AnchorPane implements Initializable, IDelegate {
    @FXML
    public TextField TEXT_SECTION_X;
    @FXML
    public TextField TEXT_SECTION_Y;
    @FXML
    public TextField TEXT_SECTION_WIDTH;
    @FXML
    public TextField TEXT_SECTION_HEIGHT;
    @FXML
    public ChoiceBox<SectionAction> CHOICE_SECTION_ACTION;
    @FXML
    public ChoiceBox<SurfacePatternType> CHOICE_SECTION_PATTERN;
    @FXML
    public ChoiceBox<BrickSize> CHOICE_SECTION_BRICKS;
    @FXML
    public TextField TEXT_SECTION_SIZE;

    //set up numerical fields to format double values correctly
    TextFieldDouble FLOAT_TEXT_SECTION_X = null;
    TextFieldDouble FLOAT_TEXT_SECTION_Y = null;
    TextFieldDouble FLOAT_TEXT_SECTION_WIDTH = null;
    TextFieldDouble FLOAT_TEXT_SECTION_HEIGHT = null;
    TextFieldDouble FLOAT_TEXT_SECTION_SIZE = null;

    /**
     * Stays 0 until a selection loads a section. applyChanges, AdjustUIForConstraints and the undo
     * check all use it to find the section to read or write.
     */
    private int currentSectionId = 0;
    /**
     * True only inside fillTab, so values set by code are not mistaken for user edits.
     */
    private boolean doingFill = false;
    /**
     * The dirty flag. Any listener sets it on a user edit, and the focus handler clears it once
     * the edit has been applied.
     */
    private boolean fieldChanged = false;

    /**
     * Initializes the controller class.
     */
    public void initialize(URL url, ResourceBundle rb) {
        // These four subscriptions are the only event types handleEvent expects. Other types fall
        // through its switch without effect.
        GlobalEvents.AddSubscriber(GlobalEventType.SelectionWallSection, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UIScaleChanged, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedConstraints, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UndoneWallSection, this);

        // set up numerical fields to format double values correctly
        FLOAT_TEXT_SECTION_X = new TextFieldDouble(TEXT_SECTION_X);
        FLOAT_TEXT_SECTION_Y = new TextFieldDouble(TEXT_SECTION_Y);
        FLOAT_TEXT_SECTION_WIDTH = new TextFieldDouble(TEXT_SECTION_WIDTH);
        FLOAT_TEXT_SECTION_HEIGHT = new TextFieldDouble(TEXT_SECTION_HEIGHT);
        // The surface size wrapper gets an extra constructor argument. It is also left out of
        // setScale, so its formatting does not follow the UI scale.
        FLOAT_TEXT_SECTION_SIZE = new TextFieldDouble(TEXT_SECTION_SIZE, 1);

        // set up change listeners for text fields and choices
        ChangeListener<Boolean> textFieldFocusHandler = new ChangeListener<>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> obs, Boolean oldPropertyValue, Boolean newPropertyValue) {
                // Applies only when focus is lost and an edit is pending. Tabbing through
                // untouched fields creates no undo entries. Editing X and then tabbing away
                // applies once, because the flag is cleared afterwards.
                if (!newPropertyValue) {
                    if (fieldChanged) {
                        applyChanges(null);
                        fieldChanged = false;
                    }
                }
            }
        };
        ChangeListener<String> textFieldChangedHandler = new ChangeListener<>() {
            @Override
            public void changed(ObservableValue<? extends String> obs, String oldPropertyValue, String newPropertyValue) {
                // During fillTab the text changes are not counted as edits. Without this guard,
                // every load would leave the form dirty and trigger an apply on the next focus
                // loss.
                if (!doingFill)
                    fieldChanged = true;
            }
        };
        // Choice boxes are watched by selected index, not by value. setItems in fillTab also moves
        // the selection, which is why the same doingFill guard is needed here.
        ChangeListener<Number> choiceFieldChangedHandler = new ChangeListener<>() {
            @Override
            public void changed(ObservableValue<? extends Number> obs, Number oldPropertyValue, Number newPropertyValue) {
                if (!doingFill)
                    fieldChanged = true;
            }
        };
        TEXT_SECTION_X.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_SECTION_Y.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_SECTION_WIDTH.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_SECTION_HEIGHT.focusedProperty().addListener(textFieldFocusHandler);
        // The choice boxes share the text fields' focus handler, so a new choice is committed only
        // when that box loses focus.
        CHOICE_SECTION_ACTION.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_SECTION_PATTERN.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_SECTION_BRICKS.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_SECTION_SIZE.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_SECTION_X.textProperty().addListener(textFieldChangedHandler);
        TEXT_SECTION_Y.textProperty().addListener(textFieldChangedHandler);
        TEXT_SECTION_WIDTH.textProperty().addListener(textFieldChangedHandler);
        TEXT_SECTION_HEIGHT.textProperty().addListener(textFieldChangedHandler);
        CHOICE_SECTION_ACTION.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_SECTION_PATTERN.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_SECTION_BRICKS.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        TEXT_SECTION_SIZE.textProperty().addListener(textFieldChangedHandler);
    }

    @Override
    public void handleEvent(GlobalEventType type, int originId) {
        switch (type) {
            case UIScaleChanged -> setScale(GlobalStuff.GetUIScale());
            case ChangedConstraints -> AdjustUIForConstraints();
            case SelectionWallSection -> {
                List<SelectedItem> items = GlobalStuff.GetSelectedItems();
                // Zero or several selected items leave the form and currentSectionId as they were,
                // still showing the previously loaded section.
                if (items.size() == 1) {
                    SelectedItem item = items.getFirst();
                    LaserCutContext modelContext = GlobalStuff.GetCurrentContext();
                    if (modelContext != null) {
                        try (WallSectionRepository wallSectionRepository = new WallSectionRepository(modelContext)) {
                            WallSection wallSection = wallSectionRepository.GetById(item.id);
                            // An id that does not resolve to a section changes nothing, so later
                            // applies still target the old id.
                            if (wallSection != null) {
                                currentSectionId = wallSection.Id;
                                fillTab(wallSection);
                                // Scale and constraint state are refreshed after filling, so the
                                // newly shown section gets the right formatting and locked fields.
                                setScale(GlobalStuff.GetUIScale());
                                AdjustUIForConstraints();
                            }
                        }
                    }
                }
            }
            case UndoneWallSection -> {
                // Undo events for other sections are ignored. Only the section shown in the form
                // is reloaded.
                if (originId == currentSectionId) {
                    try (WallSectionRepository wallsectionitemRepository = new WallSectionRepository(GlobalStuff.GetCurrentContext())) {
                        WallSection wallSection = wallsectionitemRepository.GetById(originId);
                        fillTab(wallSection);
                    }
                }
            }
        }
    }

    /**
     * Sets the scale of the section parameter editors.
     * @param scale The UI scale.
     */
    private void setScale(int scale) {
        // Only the four position and size wrappers are rescaled.
        FLOAT_TEXT_SECTION_X.setScale(scale);
        FLOAT_TEXT_SECTION_Y.setScale(scale);
        FLOAT_TEXT_SECTION_WIDTH.setScale(scale);
        FLOAT_TEXT_SECTION_HEIGHT.setScale(scale);
    }

    /**
     * Fills the tab with the currently selected wall section parameter values.
     * @param section The WallSection to get the parameter values from.
     */
    private void fillTab(WallSection section) {
        // Raised before any field is touched and lowered after the last one. Every listener that
        // fires during the fill is then suppressed.
        doingFill = true;
        FLOAT_TEXT_SECTION_X.setDoubleValue(section.StartX);
        FLOAT_TEXT_SECTION_Y.setDoubleValue(section.StartY);
        FLOAT_TEXT_SECTION_WIDTH.setDoubleValue(section.SizeParamX);
        FLOAT_TEXT_SECTION_HEIGHT.setDoubleValue(section.SizeParamY);
        FLOAT_TEXT_SECTION_SIZE.setDoubleValue(section.SurfaceSize);
        // Each choice box's items are rebuilt from the enum values before setValue selects the
        // section's value from that list.
        CHOICE_SECTION_ACTION.setItems(FXCollections.observableArrayList(SectionAction.values()));
        CHOICE_SECTION_ACTION.setValue(section.Action);
        CHOICE_SECTION_PATTERN.setItems(FXCollections.observableArrayList(SurfacePatternType.values()));
        CHOICE_SECTION_PATTERN.setValue(section.SurfacePattern);
        CHOICE_SECTION_BRICKS.setItems(FXCollections.observableArrayList(BrickSize.values()));
        CHOICE_SECTION_BRICKS.setValue(section.WallBrickSize);
        doingFill = false;
    }

    /**
     * Applies changes to the model.
     */
    private void applyChanges(ActionEvent actionEvent) {
        // The section is reloaded by id rather than kept from selection time, so the write goes to
        // the repository's current object for currentSectionId.
        LaserCutContext modelContext = GlobalStuff.GetCurrentContext();
        try (WallSectionRepository wallSectionRepository = new WallSectionRepository(modelContext)) {
            WallSection wallSection = wallSectionRepository.GetById(currentSectionId);

            ChangeHistoryStack changeStack = GlobalStuff.GetChangeHistoryStack();
            // The undo entry is pushed while the section still holds its pre-edit values, labelled
            // with its display name. Undo then has a state from before this apply.
            changeStack.push(new ChangeEdit(wallSection, "Section " + wallSection.DisplayName()));

            // Every form field is written back, not just the one that changed. A single edit
            // therefore commits the whole form as shown.
            wallSection.StartX = FLOAT_TEXT_SECTION_X.getDoubleValue();
            wallSection.StartY = FLOAT_TEXT_SECTION_Y.getDoubleValue();
            wallSection.SizeParamX = FLOAT_TEXT_SECTION_WIDTH.getDoubleValue();
            wallSection.SizeParamY = FLOAT_TEXT_SECTION_HEIGHT.getDoubleValue();
            wallSection.SurfaceSize = FLOAT_TEXT_SECTION_SIZE.getDoubleValue();
            wallSection.Action = CHOICE_SECTION_ACTION.getValue();
            wallSection.SurfacePattern = CHOICE_SECTION_PATTERN.getValue();
            wallSection.WallBrickSize = CHOICE_SECTION_BRICKS.getValue();

            // Other subscribers learn which section changed through its id. No save call is made
            // here.
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedWallSection, wallSection.Id);
        }
    }

    /**
     * Locks a coordinate field when the shown section is pinned along that axis. For example, a
     * section with only a Horizontal_LeftEdge constraint gets X disabled and Y enabled. A section
     * with both a right-edge and a top-edge constraint gets both disabled.
     */
    private void AdjustUIForConstraints() {
        List<Constraint> constraints = new ArrayList<>();
        // Only constraints tied to this section id with entity type WallSection are considered. An
        // empty result leaves both fields enabled.
        try (ConstraintRepository constraintRepository = new ConstraintRepository(GlobalStuff.GetCurrentContext())) {
            constraints = constraintRepository.GetByItemIdType(currentSectionId, EntityType.WallSection);
        }

        // findAny is used because only the presence of a matching constraint matters, not how many
        // there are or which one.
        Optional<Constraint> hasHorzConstraint = constraints.stream()
                .filter(c -> c.ConstraintType == ConstraintType.Horizontal_LeftEdge || c.ConstraintType == ConstraintType.Horizontal_RightEdge)
                .findAny();
        Optional<Constraint> hasVertConstraint = constraints.stream()
                .filter(c -> c.ConstraintType == ConstraintType.Vertical_BottomEdge || c.ConstraintType == ConstraintType.Vertical_TopEdge)
                .findAny();

        if (hasHorzConstraint.isPresent()) {
            TEXT_SECTION_X.setDisable(true);
        }
        else {
            // Re-enabling explicitly matters because the same form is reused. Switching from a
            // constrained section to a free one would otherwise leave X locked.
            TEXT_SECTION_X.setDisable(false);
        }

        if (hasVertConstraint.isPresent()) {
            TEXT_SECTION_Y.setDisable(true);
        }
        else {
            // Y is re-enabled for the same reason when no top or bottom edge constraint remains.
            TEXT_SECTION_Y.setDisable(false);
        }
    }
}
