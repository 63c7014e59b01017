/*
 * Edits the fields of one wall segment through text fields and choice boxes. A tree-selection
 * event loads the segment from a repository and fills the controls. Any edit marks the panel
 * dirty, and when a control loses focus every value is copied back onto the segment, after an undo
 * entry is pushed and before a change event is raised. The doingFill flag keeps programmatic fills
 * from counting as edits. adjustUI enables only the inputs that the chosen wall type and roofline
 * use.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.RooflineType;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Definitions.WallCornerType;
import dk.dordevio.MR_LaserCut2.Definitions.WallType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeEdit;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentRepository;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import lombok.SneakyThrows;

/**
 * Registered with GlobalEvents as an IDelegate in initialize, so handleEvent receives selection,
 * scale and undo notifications.
 */
public class WallDataController extends VBox implements Initializable, IDelegate {

    @FXML
    public TextField TEXT_WALL_NAME;
    @FXML
    public TextField TEXT_START_X;
    @FXML
    public TextField TEXT_START_Y;
    @FXML
    public TextField TEXT_END_X;
    @FXML
    public TextField TEXT_END_Y;
    @FXML
    public TextField TEXT_HEIGHT;
    @FXML
    public TextField TEXT_OVERHEIGHT_1;
    @FXML
    public TextField TEXT_OVERHEIGHT_2;
    @FXML
    public TextField TEXT_OFFSET_1;
    @FXML
    public TextField TEXT_SIZE;

    @FXML
    public ChoiceBox<WallType> CHOICE_WALL_TYPE;
    @FXML
    public ChoiceBox<RooflineType> CHOICE_ROOF_LINE;
    @FXML
    public ChoiceBox<SurfacePatternType> CHOICE_SURFACE;
    @FXML
    public ChoiceBox<BrickSize> CHOICE_BRICKS;
    @FXML
    public ChoiceBox<WallCornerType> CHOICE_START_CORNER;
    @FXML
    public ChoiceBox<WallCornerType> CHOICE_END_CORNER;

    @FXML
    public Button BUTTON_APPLY;

    /**
     * Numeric wrappers around the injected text fields; they stay null until initialize runs, so
     * setScale, fillTab and applyChanges need initialize to have run first.
     */
    TextFieldDouble FLOAT_TEXT_START_X = null;
    TextFieldDouble FLOAT_TEXT_START_Y = null;
    TextFieldDouble FLOAT_TEXT_END_X = null;
    TextFieldDouble FLOAT_TEXT_END_Y = null;
    TextFieldDouble FLOAT_TEXT_HEIGHT = null;
    TextFieldDouble FLOAT_TEXT_OVERHEIGHT_1 = null;
    TextFieldDouble FLOAT_TEXT_OVERHEIGHT_2 = null;
    TextFieldDouble FLOAT_TEXT_OFFSET_1 = null;
    TextFieldDouble FLOAT_TEXT_SIZE = null;

    /**
     * Id of the segment shown in the panel. It stays 0 until a selection loads a segment;
     * applyChanges fetches by it, and undo events are matched against it.
     */
    private int currentWallId = 0;

    /**
     * True only while fillTab is writing into the controls, so the change listeners ignore those
     * programmatic updates.
     */
    private boolean doingFill = false;
    /**
     * Dirty flag set by the text and selection listeners and cleared after the focus handler has
     * applied the edits.
     */
    private boolean fieldChanged = false;


    @Override
    public void initialize(URL location, ResourceBundle resources) {

        // One subscription per event type that handleEvent switches on.
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionWallSegment ,this);
        GlobalEvents.AddSubscriber(GlobalEventType.UIScaleChanged ,this);
        GlobalEvents.AddSubscriber(GlobalEventType.UndoneWallSegment ,this);

        // The name field gets no wrapper because it is read and written as plain text.
        FLOAT_TEXT_START_X = new TextFieldDouble(TEXT_START_X);
        FLOAT_TEXT_START_Y = new TextFieldDouble(TEXT_START_Y);
        FLOAT_TEXT_END_X = new TextFieldDouble(TEXT_END_X);
        FLOAT_TEXT_END_Y = new TextFieldDouble(TEXT_END_Y);
        FLOAT_TEXT_HEIGHT = new TextFieldDouble(TEXT_HEIGHT);
        FLOAT_TEXT_OVERHEIGHT_1 = new TextFieldDouble(TEXT_OVERHEIGHT_1);
        FLOAT_TEXT_OVERHEIGHT_2 = new TextFieldDouble(TEXT_OVERHEIGHT_2);
        FLOAT_TEXT_OFFSET_1 = new TextFieldDouble(TEXT_OFFSET_1);
        FLOAT_TEXT_SIZE = new TextFieldDouble(TEXT_SIZE);


        // Acts only when a control loses focus (new value false) and something was edited. It then
        // applies all fields, clears the flag and reruns adjustUI, so a new wall type or roofline
        // updates which inputs are enabled. Example: choose Mansard and tab away, and both
        // overheight 2 and offset become enabled.
        ChangeListener<Boolean> textFieldFocusHandler = new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (newPropertyValue == false) {
                    if (fieldChanged) {
                        applyChanges(null);
                        fieldChanged = false;
                        adjustUI();
                    }
                }
            }
        };
        // Any text change counts as an edit unless it comes from fillTab.
        ChangeListener<String> textFieldChangedHandler = new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> arg0, String oldPropertyValue, String newPropertyValue) {
                if (doingFill == false) {
                    fieldChanged = true;
                }
            }
        };
        // Selection-index changes count as edits the same way; fillTab's setItems and setValue
        // calls fire this too, but under doingFill.
        ChangeListener<Number> choiceFieldChangedHandler= new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> arg0, Number oldPropertyValue, Number newPropertyValue) {
                if (doingFill == false) {
                    fieldChanged = true;
                }
            }
        };


        // Every control shares one focus handler, so leaving any of them writes back the whole
        // form at once, not just that control.
        TEXT_WALL_NAME.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_START_X.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_START_Y.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_END_X.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_END_Y.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_HEIGHT.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_OVERHEIGHT_1.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_OVERHEIGHT_2.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_OFFSET_1.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_SIZE.focusedProperty().addListener(textFieldFocusHandler);

        CHOICE_WALL_TYPE.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_ROOF_LINE.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_SURFACE.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_BRICKS.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_START_CORNER.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_END_CORNER.focusedProperty().addListener(textFieldFocusHandler);

        TEXT_WALL_NAME.textProperty().addListener(textFieldChangedHandler);
        TEXT_START_X.textProperty().addListener(textFieldChangedHandler);
        TEXT_START_Y.textProperty().addListener(textFieldChangedHandler);
        TEXT_END_X.textProperty().addListener(textFieldChangedHandler);
        TEXT_END_Y.textProperty().addListener(textFieldChangedHandler);
        TEXT_HEIGHT.textProperty().addListener(textFieldChangedHandler);
        TEXT_OVERHEIGHT_1.textProperty().addListener(textFieldChangedHandler);
        TEXT_OVERHEIGHT_2.textProperty().addListener(textFieldChangedHandler);
        TEXT_OFFSET_1.textProperty().addListener(textFieldChangedHandler);
        TEXT_SIZE.textProperty().addListener(textFieldChangedHandler);

        // Listens to the selected index, so switching between items is detected without comparing
        // values.
        CHOICE_WALL_TYPE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_ROOF_LINE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_SURFACE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_BRICKS.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_START_CORNER.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_END_CORNER.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);

    }

    /**
     * SneakyThrows lets checked exceptions, such as those from closing the repository, pass
     * through undeclared. The event argument is never read, and the focus handler passes null.
     */
    @SneakyThrows
    private void applyChanges(ActionEvent event){
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        // The repository is closed when the try block ends, after the event below has been raised.
        try (WallSegmentRepository repo = new WallSegmentRepository(context)) {
            // Assumes currentWallId refers to a segment the repository returns, since wall.Name is
            // read right after.
            WallSegment wall = repo.GetById(currentWallId);

            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
            // Pushed before any field is overwritten, so the undo entry is built while the segment
            // still holds its previous values, labelled with the old name.
            stack.push(new ChangeEdit(wall,"Wall " + wall.Name));

            wall.Name = TEXT_WALL_NAME.getText();
            wall.StartX = FLOAT_TEXT_START_X.getDoubleValue();
            wall.StartY = FLOAT_TEXT_START_Y.getDoubleValue();
            wall.EndX = FLOAT_TEXT_END_X.getDoubleValue();
            wall.EndY = FLOAT_TEXT_END_Y.getDoubleValue();
            wall.WallHeight = FLOAT_TEXT_HEIGHT.getDoubleValue();
            wall.WallOverHeight1 = FLOAT_TEXT_OVERHEIGHT_1.getDoubleValue();
            wall.WallOverHeight2 = FLOAT_TEXT_OVERHEIGHT_2.getDoubleValue();
            wall.WallOffset1 = FLOAT_TEXT_OFFSET_1.getDoubleValue();
            wall.WallSurfaceSize = FLOAT_TEXT_SIZE.getDoubleValue();
            // The wall-type choice is stored in the hasWall field.
            wall.hasWall = CHOICE_WALL_TYPE.getValue();
            wall.WallRoofLine = CHOICE_ROOF_LINE.getValue();
            wall.WallSurfaceType = CHOICE_SURFACE.getValue();
            wall.WallBrickSize = CHOICE_BRICKS.getValue();
            wall.StartCornerType = CHOICE_START_CORNER.getValue();
            wall.EndCornerType = CHOICE_END_CORNER.getValue();


            // send event
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedWallSegment, wall.Id);
        }
    }

    /**
     * The id argument is used only for UndoneWallSegment; a tree selection takes its id from the
     * globally selected tree item instead.
     */
    @Override
    @SneakyThrows
    public void handleEvent(GlobalEventType eventType, int id) {
        switch (eventType) {
            case UIScaleChanged -> {
                setScale(GlobalStuff.GetUIScale());
            }
            // With no current context, or no segment for the selected id, the panel keeps its
            // previous segment and contents.
            case TreeSelectionWallSegment -> {
                EntityIdType idType = GlobalStuff.GetSelectedTreeItem();
                LaserCutContext context = GlobalStuff.GetCurrentContext();
                if (context != null) {
                    try (WallSegmentRepository repo = new WallSegmentRepository(context)) {
                        WallSegment wall = repo.GetById(idType.id);
                        if (wall != null) {
                            currentWallId = wall.Id;
                            fillTab(wall);
                            // Scale is reapplied after filling so the newly set numbers use the
                            // current UI scale.
                            setScale(GlobalStuff.GetUIScale());
                        }
                    }
                }
            }
            // Undo events for other segments are ignored. currentWallId is left as it is, and
            // fillTab does nothing if the segment is no longer found.
            case UndoneWallSegment -> {
                if (id == currentWallId) {
                    try (WallSegmentRepository repo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())) {
                        WallSegment wall = repo.GetById(id);
                        fillTab(wall);
                    }
                }
            }
        }
    }

    /**
     * Copies a segment into the controls; a null segment leaves everything unchanged.
     */
    private void fillTab(WallSegment wall) {
        if (wall != null) {
            // Must be set before the first setText, because each setter below triggers the change
            // listeners.
            doingFill = true;

            TEXT_WALL_NAME.setText(wall.Name);

            FLOAT_TEXT_START_X.setDoubleValue(wall.StartX);
            FLOAT_TEXT_START_Y.setDoubleValue(wall.StartY);
            FLOAT_TEXT_END_X.setDoubleValue(wall.EndX);
            FLOAT_TEXT_END_Y.setDoubleValue(wall.EndY);
            FLOAT_TEXT_HEIGHT.setDoubleValue(wall.WallHeight);
            FLOAT_TEXT_OVERHEIGHT_1.setDoubleValue(wall.WallOverHeight1);
            FLOAT_TEXT_OVERHEIGHT_2.setDoubleValue(wall.WallOverHeight2);
            FLOAT_TEXT_OFFSET_1.setDoubleValue(wall.WallOffset1);
            FLOAT_TEXT_SIZE.setDoubleValue(wall.WallSurfaceSize);

            // Each choice box gets a fresh list of all enum constants and then has the segment's
            // value selected, so the items are in place before setValue.
            CHOICE_WALL_TYPE.setItems(FXCollections.observableArrayList(WallType.values()));
            CHOICE_WALL_TYPE.setValue(wall.hasWall);
            CHOICE_ROOF_LINE.setItems(FXCollections.observableArrayList(RooflineType.values()));
            CHOICE_ROOF_LINE.setValue(wall.WallRoofLine);
            CHOICE_SURFACE.setItems(FXCollections.observableArrayList(SurfacePatternType.values()));
            CHOICE_SURFACE.setValue(wall.WallSurfaceType);
            CHOICE_BRICKS.setItems(FXCollections.observableArrayList(BrickSize.values()));
            CHOICE_BRICKS.setValue(wall.WallBrickSize);
            CHOICE_START_CORNER.setItems(FXCollections.observableArrayList(WallCornerType.values()));
            CHOICE_START_CORNER.setValue(wall.StartCornerType);
            CHOICE_END_CORNER.setItems(FXCollections.observableArrayList(WallCornerType.values()));
            CHOICE_END_CORNER.setValue(wall.EndCornerType);

            // Cleared before adjustUI, which only reads the controls and makes no edits.
            doingFill = false;

            // Runs after the choice boxes hold the segment's wall type and roofline, which are the
            // values it reads.
            adjustUI();
        }
    }

    /**
     * Passes the global UI scale to the numeric wrappers for coordinates, height, overheights and
     * offset.
     */
    private void setScale(int scale) {
        FLOAT_TEXT_START_X.setScale(scale);
        FLOAT_TEXT_START_Y.setScale(scale);
        FLOAT_TEXT_END_X.setScale(scale);
        FLOAT_TEXT_END_Y.setScale(scale);
        FLOAT_TEXT_HEIGHT.setScale(scale);
        FLOAT_TEXT_OVERHEIGHT_1.setScale(scale);
        FLOAT_TEXT_OVERHEIGHT_2.setScale(scale);
        FLOAT_TEXT_OFFSET_1.setScale(scale);
    }


    /**
     * Enables or disables inputs from the current wall type and roofline. A Line wall disables
     * every height, roof, surface and corner input, leaving only the name, coordinates and wall
     * type editable. Otherwise the roofline must be set, because switching on a null enum throws.
     */
    private void adjustUI(){
        WallType  hasWall = CHOICE_WALL_TYPE.getValue();
        RooflineType rt = CHOICE_ROOF_LINE.getValue();
        if (hasWall == WallType.Line) {
            // disable all
            TEXT_HEIGHT.setDisable(true);
            CHOICE_ROOF_LINE.setDisable(true);

            TEXT_OVERHEIGHT_1.setDisable(true);
            TEXT_OVERHEIGHT_2.setDisable(true);
            TEXT_OFFSET_1.setDisable(true);

            CHOICE_SURFACE.setDisable(true);
            TEXT_SIZE.setDisable(true);

            CHOICE_START_CORNER.setDisable(true);
            CHOICE_END_CORNER.setDisable(true);
        } else {
            // Height, roofline, surface, size and corners are always editable for non-Line walls;
            // only the overheight and offset fields depend on the roofline below.
            TEXT_HEIGHT.setDisable(false);
            CHOICE_ROOF_LINE.setDisable(false);

            CHOICE_SURFACE.setDisable(false);
            TEXT_SIZE.setDisable(false);

            CHOICE_START_CORNER.setDisable(false);
            CHOICE_END_CORNER.setDisable(false);


            // Overheight 1 is enabled for every roofline listed here. Mansard, Gambrel and Factory
            // also enable overheight 2 and offset, Saltbox and Jerkinhead enable offset only, and
            // Straight, Gable and both sheds enable neither.
            switch (rt) {
                case Straight -> {
                    TEXT_OVERHEIGHT_1.setDisable(false);
                    TEXT_OVERHEIGHT_2.setDisable(true);
                    TEXT_OFFSET_1.setDisable(true);
                }
                case Gable , ShedLeft , ShedRight -> {
                    TEXT_OVERHEIGHT_1.setDisable(false);
                    TEXT_OVERHEIGHT_2.setDisable(true);
                    TEXT_OFFSET_1.setDisable(true);
                }
                case Mansard , Gambrel , Factory -> {
                    TEXT_OVERHEIGHT_1.setDisable(false);
                    TEXT_OVERHEIGHT_2.setDisable(false);
                    TEXT_OFFSET_1.setDisable(false);
                }
                case Saltbox -> {
                    TEXT_OVERHEIGHT_1.setDisable(false);
                    TEXT_OVERHEIGHT_2.setDisable(true);
                    TEXT_OFFSET_1.setDisable(false);
                }
                case Jerkinhead -> {
                    TEXT_OVERHEIGHT_1.setDisable(false);
                    TEXT_OVERHEIGHT_2.setDisable(true);
                    TEXT_OFFSET_1.setDisable(false);
                }
                // Any other roofline constant disables all three fields, including overheight 1.
                default -> {
                    TEXT_OVERHEIGHT_1.setDisable(true);
                    TEXT_OVERHEIGHT_2.setDisable(true);
                    TEXT_OFFSET_1.setDisable(true);
                }
            }
        }
    }
}
