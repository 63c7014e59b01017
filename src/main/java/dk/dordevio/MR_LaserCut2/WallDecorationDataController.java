/*
 * Drives a JavaFX editing panel for the one wall decoration that is currently selected. On a
 * selection event, it loads that decoration by id and copies it into the controls. It then applies
 * the UI scale and disables the X/Y fields that constraints lock. Any user edit raises a
 * pending-change flag, and when a control loses focus with a change pending, applyChanges reloads
 * the record, pushes a ChangeEdit, copies every control value back and raises
 * ChangedWallDecoration. currentDecoId is the shared state that ties selection, undo refresh,
 * applying and constraint lookup to the same record.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.Definitions.Alignment;
import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.ConstraintType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.FirstQouin;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Definitions.WallDecorationType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeEdit;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Model.Constraint;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.WallDecoration;
import dk.dordevio.MR_LaserCut2.Repositories.ConstraintRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallDecorationRepository;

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

public class WallDecorationDataController extends AnchorPane implements Initializable, IDelegate {

    @FXML
    public ChoiceBox<WallDecorationType> CHOICE_WALLDECORATION_TYPE;
    @FXML
    public TextField TEXT_START_X;
    @FXML
    public TextField TEXT_START_Y;
    @FXML
    public TextField TEXT_WIDTH;
    @FXML
    public TextField TEXT_HEIGHT;
    @FXML
    public ChoiceBox<Alignment> CHOICE_ALIGNMENT;
    @FXML
    public ChoiceBox<FirstQouin> CHOICE_FIRST_QUOIN;
    @FXML
    public ChoiceBox<SurfacePatternType> CHOICE_SURFACE;
    @FXML
    public ChoiceBox<BrickSize> CHOICE_BRICKS;
    @FXML
    public TextField TEXT_SIZE;

    //Custom UI control
    TextFieldDouble FLOAT_TEXT_START_X = null;
    /**
     * These wrappers are built in initialize around the matching TextFields, and all numeric reads
     * and writes go through them as doubles rather than raw text.
     */
    TextFieldDouble FLOAT_TEXT_START_Y = null;
    TextFieldDouble FLOAT_TEXT_WIDTH = null;
    TextFieldDouble FLOAT_TEXT_HEIGHT = null;
    /**
     * Unlike the four position and size wrappers, this one is never passed to setScale, so the
     * surface size is not affected by UIScaleChanged.
     */
    TextFieldDouble FLOAT_TEXT_SIZE = null;

    /**
     * Stays 0 until a single decoration is selected; applyChanges, the undo filter and the
     * constraint query all key on it.
     */
    private int currentDecoId = 0;
    /**
     * Raised only for the span of fillTab so the change listeners can tell programmatic updates
     * from user edits.
     */
    private boolean doingFill = false;

    /**
     * One flag shared by every control; it marks that some field was edited since the last apply,
     * not which one.
     */
    private boolean fieldChanged = false;

    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        // Global events
        GlobalEvents.AddSubscriber(GlobalEventType.SelectionWallDecoration, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UIScaleChanged, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedConstraints, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UndoneWallDecoration, this);

        FLOAT_TEXT_START_X = new TextFieldDouble(TEXT_START_X);
        FLOAT_TEXT_START_Y = new TextFieldDouble(TEXT_START_Y);
        FLOAT_TEXT_WIDTH = new TextFieldDouble(TEXT_WIDTH);
        FLOAT_TEXT_HEIGHT = new TextFieldDouble(TEXT_HEIGHT);
        FLOAT_TEXT_SIZE = new TextFieldDouble(TEXT_SIZE);

        // Hook listeners to focus and value changed events
        ChangeListener<Boolean> textFieldFocusHandler = new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldPropertyValue,
                                Boolean newPropertyValue) {
                // Applying only on focus loss with a pending edit means tabbing through untouched
                // fields pushes no history entries; the flag is cleared after the apply so the
                // next focus loss does nothing until another edit.
                if (!newPropertyValue && fieldChanged) {
                    applyChanges(null);
                    fieldChanged = false;
                }
            }
        };
        ChangeListener<String> textFieldChangedHandler = new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldPropertyValue,
                                String newPropertyValue) {
                // Text set by fillTab also fires this listener, so without the doingFill check
                // merely showing a decoration would count as an edit.
                if (!doingFill) {
                    fieldChanged = true;
                }
            }
        };

        // Choice boxes are watched through their selected index, hence the Number-typed listener
        // rather than the String one.
        ChangeListener<Number> choiceFieldChangedHandler = new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldPropertyValue,
                                Number newPropertyValue) {
                if (!doingFill) {
                    fieldChanged = true;
                }
            }
        };

        // Every control shares the same focus handler, so leaving any of them writes all ten
        // values together as one change.
        CHOICE_WALLDECORATION_TYPE.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_START_X.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_START_Y.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_WIDTH.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_HEIGHT.focusedProperty().addListener(textFieldFocusHandler);

        CHOICE_ALIGNMENT.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_FIRST_QUOIN.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_SURFACE.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_BRICKS.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_SIZE.focusedProperty().addListener(textFieldFocusHandler);

        CHOICE_WALLDECORATION_TYPE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        TEXT_START_X.textProperty().addListener(textFieldChangedHandler);
        TEXT_START_Y.textProperty().addListener(textFieldChangedHandler);
        TEXT_WIDTH.textProperty().addListener(textFieldChangedHandler);
        TEXT_HEIGHT.textProperty().addListener(textFieldChangedHandler);

        CHOICE_ALIGNMENT.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_FIRST_QUOIN.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_SURFACE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_BRICKS.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        TEXT_SIZE.textProperty().addListener(textFieldChangedHandler);
    }

    //IDelegate
    @SneakyThrows
    @Override
    public void handleEvent(GlobalEventType type, int id) {
        switch (type) {
            case UIScaleChanged:
                setScale(GlobalStuff.GetUIScale());
                break;
            case ChangedConstraints:
                AdjustUIForConstraints();
                break;
            case SelectionWallDecoration:
                List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();
                // With zero or several items selected the panel keeps showing the previous
                // decoration and currentDecoId is unchanged.
                if (selectedItems.size() == 1) {
                    var selectedItem = selectedItems.getFirst();
                    LaserCutContext db = GlobalStuff.GetCurrentContext();
                    // With no open context nothing is loaded and the panel is left as it was.
                    if (db != null) {
                        try (var repository = new WallDecorationRepository(db)) {
                            var wallDecoration = repository.GetById(selectedItem.id);
                            // An id that no longer resolves leaves the panel and currentDecoId
                            // untouched.
                            if (wallDecoration != null) {
                                currentDecoId = wallDecoration.Id;
                                //Show the decoration's values
                                fillTab(wallDecoration);
                                // Scale and constraint state are refreshed after the fill, because
                                // both depend on the newly set currentDecoId and values.
                                setScale(GlobalStuff.GetUIScale());
                                AdjustUIForConstraints();
                            }
                        }
                    }
                }
                break;
            case UndoneWallDecoration:
                // Undo events for other decorations are ignored; only the one shown here is
                // refilled, and scale and constraints are not re-applied.
                if (id == this.currentDecoId) {
                    try (var repository = new WallDecorationRepository(GlobalStuff.GetCurrentContext())) {
                        var undoneItem = repository.GetById(id);
                        if (undoneItem != null)
                            fillTab(undoneItem);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the four position and size fields are rescaled; the surface size field keeps whatever
     * scale it had.
     */
    private void setScale(int unitScale) {

        FLOAT_TEXT_START_X.setScale(unitScale);
        FLOAT_TEXT_START_Y.setScale(unitScale);
        FLOAT_TEXT_WIDTH.setScale(unitScale);
        FLOAT_TEXT_HEIGHT.setScale(unitScale);
    }

    private void fillTab(WallDecoration decoration) {
        // Everything between here and the reset below runs with listeners suppressed, so a fill
        // never sets fieldChanged.
        doingFill = true;
        // Each fill rebuilds the enum item lists before setting the value, so the selection is
        // always chosen from a fresh list of all constants.
        CHOICE_WALLDECORATION_TYPE.setItems(FXCollections.observableArrayList(WallDecorationType.values()));
        CHOICE_WALLDECORATION_TYPE.setValue(decoration.WallDecorationType);

        FLOAT_TEXT_START_X.setDoubleValue(decoration.StartX);
        FLOAT_TEXT_START_Y.setDoubleValue(decoration.StartY);
        FLOAT_TEXT_WIDTH.setDoubleValue(decoration.Width);
        FLOAT_TEXT_HEIGHT.setDoubleValue(decoration.Height);

        CHOICE_ALIGNMENT.setItems(FXCollections.observableArrayList(Alignment.values()));
        CHOICE_ALIGNMENT.setValue(decoration.Alignment);
        CHOICE_FIRST_QUOIN.setItems(FXCollections.observableArrayList(FirstQouin.values()));
        CHOICE_FIRST_QUOIN.setValue(decoration.FirstQuoin);

        CHOICE_SURFACE.setItems(FXCollections.observableArrayList(SurfacePatternType.values()));
        CHOICE_SURFACE.setValue(decoration.WallSurfaceType);
        CHOICE_BRICKS.setItems(FXCollections.observableArrayList(BrickSize.values()));
        CHOICE_BRICKS.setValue(decoration.WallBrickSize);
        FLOAT_TEXT_SIZE.setDoubleValue(decoration.WallSurfaceSize);
        doingFill = false;
    }

    @SneakyThrows
    private void applyChanges(ActionEvent actionEvent) {
        // The decoration is fetched again by id instead of reusing the object used for filling, so
        // the edit applies to the record as the repository holds it now.
        LaserCutContext db = GlobalStuff.GetCurrentContext();
        try (var repository = new WallDecorationRepository(db)) {
            var deco = repository.GetById(currentDecoId);
            ChangeHistoryStack changeHistoryStack = GlobalStuff.GetChangeHistoryStack();
            // The history entry is pushed before any field is overwritten, so it is created from
            // the decoration as it was before this apply.
            changeHistoryStack.push(new ChangeEdit(deco, "WallDecoration " + deco.DisplayName()));

            // All fields are copied regardless of which one changed; e.g. editing only Width still
            // writes StartX, Alignment and the rest from the controls.
            deco.WallDecorationType = CHOICE_WALLDECORATION_TYPE.getValue();
            deco.StartX = FLOAT_TEXT_START_X.getDoubleValue();
            deco.StartY = FLOAT_TEXT_START_Y.getDoubleValue();
            deco.Width = FLOAT_TEXT_WIDTH.getDoubleValue();
            deco.Height = FLOAT_TEXT_HEIGHT.getDoubleValue();
            deco.Alignment = CHOICE_ALIGNMENT.getValue();
            deco.FirstQuoin = CHOICE_FIRST_QUOIN.getValue();
            deco.WallSurfaceType = CHOICE_SURFACE.getValue();
            deco.WallBrickSize = CHOICE_BRICKS.getValue();
            deco.WallSurfaceSize = FLOAT_TEXT_SIZE.getDoubleValue();

            // The event is raised while the repository is still open, carrying the decoration id
            // so listeners can refetch it.
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedWallDecoration, deco.Id);
        }
    }

    @SneakyThrows
    private void AdjustUIForConstraints() {

        // Starts empty so the streams below work even if the query returns nothing to add.
        List<Constraint> constraints = new ArrayList<>();
        try (var repository = new ConstraintRepository(GlobalStuff.GetCurrentContext())) {
            constraints = repository.GetByItemIdType(this.currentDecoId, EntityType.WallDecoration);
        }

        // Either left or right edge counts as horizontal, and bottom or top as vertical; other
        // constraint types affect neither field. E.g. a single Horizontal_LeftEdge constraint
        // disables X and leaves Y editable.
        Optional<Constraint> hasHorzConstraint = constraints.stream().filter(c -> c.ConstraintType == ConstraintType.Horizontal_LeftEdge || c.ConstraintType == ConstraintType.Horizontal_RightEdge).findAny();
        Optional<Constraint> hasVertConstraint = constraints.stream().filter(c -> c.ConstraintType == ConstraintType.Vertical_BottomEdge || c.ConstraintType == ConstraintType.Vertical_TopEdge).findAny();
        //Start X & Y
        if (hasHorzConstraint.isPresent()) {
            // A disabled field cannot take focus or edits, so the constrained coordinate is not
            // written from user input.
            TEXT_START_X.setDisable(true);
        } else {
            TEXT_START_X.setDisable(false);
        }

        if (hasVertConstraint.isPresent()) {
            TEXT_START_Y.setDisable(true);
        } else {
            TEXT_START_Y.setDisable(false);
        }
    }
}
