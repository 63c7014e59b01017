/*
 * Binds a panel of text fields and choice boxes to one horizontal segment read through
 * HorzSegmentRepository and writes the user's edits back to it. initialize subscribes to three
 * global events, wraps the numeric fields and attaches change and focus listeners. A
 * tree-selection event loads the chosen segment, records its id in currentHorzId and fills the
 * controls. Edits mark the panel dirty, and when a listened control loses focus applyChanges
 * pushes a ChangeEdit onto the history stack, copies the controls into the segment, updates the
 * repository and raises ChangedHorzSegment. The doingFill flag keeps the programmatic filling from
 * counting as an edit.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.OutlineType;
import dk.dordevio.MR_LaserCut2.Definitions.PatternBorder;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatternHelper;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeEdit;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Repositories.HorzSegmentRepository;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

public class HorzDataController extends VBox implements Initializable, IDelegate {
    @FXML public TextField TEXT_HORZ_NAME;

    @FXML public TextField TEXT_WIDTH;
    /**
     * Length along horizontal
     */
    @FXML public TextField TEXT_LENGTH;

    /**
     * Its value is copied into horz.Outline on apply, and adjustUI uses it to decide whether the
     * two outline parameter fields are enabled.
     */
    @FXML public ChoiceBox<OutlineType> CHOICE_HORZ_OUTLINETYPE;
    @FXML public TextField TEXT_OUTLINE_PARAM_1;
    @FXML public TextField TEXT_OUTLINE_PARAM_2;

    @FXML public ChoiceBox<SurfacePatternType> CHOICE_SURFACE;
    @FXML public TextField TEXT_PATTERN_PARAM_X;
    @FXML public TextField TEXT_PATTERN_PARAM_Y;

    /**
     * These four border choices only receive item lists, in adjustUI; neither fillTab nor
     * applyChanges reads or sets their values.
     */
    @FXML public ChoiceBox<PatternBorder> CHOICE_HORZ_LEFT_BORDER;
    @FXML public ChoiceBox<PatternBorder> CHOICE_HORZ_RIGHT_BORDER;
    @FXML public ChoiceBox<PatternBorder> CHOICE_HORZ_UPPER_BORDER;
    @FXML public ChoiceBox<PatternBorder> CHOICE_HORZ_LOWER_BORDER;

    /**
     * Numeric wrappers around the matching text fields; they stay null until initialize creates
     * them, so fillTab, applyChanges and setScale rely on initialize having run first.
     */
    TextFieldDouble FLOAT_TEXT_WIDTH = null;
    TextFieldDouble FLOAT_TEXT_LENGTH = null;
    TextFieldDouble FLOAT_TEXT_OUTLINE_PARAM_1 = null;
    TextFieldDouble FLOAT_TEXT_OUTLINE_PARAM_2 = null;
    TextFieldDouble FLOAT_TEXT_PATTERN_PARAM_X = null;
    TextFieldDouble FLOAT_TEXT_PATTERN_PARAM_Y = null;

    /**
     * Id of the segment shown in the panel, 0 until a tree selection loads one; applyChanges
     * re-reads the segment by this id, and an undo event refills the panel only when its id
     * matches.
     */
    private int currentHorzId = 0;
    /**
     * True only while fillTab runs, so the change listeners ignore its setText and setValue calls;
     * otherwise loading a segment would mark it dirty and the next focus loss would record an undo
     * entry with unchanged values.
     */
    private boolean doingFill = false;
    /**
     * Dirty flag set by the change listeners and cleared after the focus handler has applied the
     * edits.
     */
    private boolean fieldChanged = false;

    public void initialize(URL location, ResourceBundle resources) {
        // After these subscriptions, GlobalEvents routes each of these three event types to
        // handleEvent.
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionHorzSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UIScaleChanged, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UndoneHorzSegment, this);

        FLOAT_TEXT_WIDTH = new TextFieldDouble(TEXT_WIDTH);
        FLOAT_TEXT_LENGTH = new TextFieldDouble(TEXT_LENGTH);
        FLOAT_TEXT_OUTLINE_PARAM_1 = new TextFieldDouble(TEXT_OUTLINE_PARAM_1);
        FLOAT_TEXT_OUTLINE_PARAM_2 = new TextFieldDouble(TEXT_OUTLINE_PARAM_2);
        FLOAT_TEXT_PATTERN_PARAM_X = new TextFieldDouble(TEXT_PATTERN_PARAM_X);
        FLOAT_TEXT_PATTERN_PARAM_Y = new TextFieldDouble(TEXT_PATTERN_PARAM_Y);

        /* FOCUS HANDLER */
        ChangeListener<Boolean> textFieldFocusHandler = new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldPropertyValue, Boolean newPropertyValue) {
                // Saves only when focus is lost and something was edited, so tabbing through
                // fields without typing writes nothing; e.g. typing in TEXT_WIDTH sets
                // fieldChanged, moving on to TEXT_LENGTH reports false for TEXT_WIDTH and triggers
                // one applyChanges.
                if (!newPropertyValue) {
                    // Focus lost
                    if (fieldChanged) {
                        applyChanges(null);
                        // Reset only after applyChanges returns; if it throws, the flag stays set
                        // and the next focus loss tries again.
                        fieldChanged = false;
                    }
                }
            }
        };

        /* CHANGE HANDLER */
        ChangeListener<String> textFieldChangedHandler = new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldPropertyValue, String newPropertyValue) {
                if (!doingFill) {
                    fieldChanged = true;
                }
            }
        };
        // Choice boxes are watched through their selected index, which is a Number property, so a
        // separate listener type is needed.
        ChangeListener<Number> choiceFieldChangedHandler = new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldPropertyValue, Number newPropertyValue) {
                if (!doingFill) {
                    fieldChanged = true;
                }
            }
        };

        /* ASSIGN */
        TEXT_HORZ_NAME.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_WIDTH.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_LENGTH.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_OUTLINE_PARAM_1.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_OUTLINE_PARAM_2.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_PATTERN_PARAM_X.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_PATTERN_PARAM_Y.focusedProperty().addListener(textFieldFocusHandler);
        // Choice boxes share the focus handler, so a new outline or surface selection is written
        // when the choice box loses focus, not at the moment it is picked.
        CHOICE_HORZ_OUTLINETYPE.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_SURFACE.focusedProperty().addListener(textFieldFocusHandler);

        TEXT_HORZ_NAME.textProperty().addListener(textFieldChangedHandler);
        TEXT_WIDTH.textProperty().addListener(textFieldChangedHandler);
        TEXT_LENGTH.textProperty().addListener(textFieldChangedHandler);
        TEXT_OUTLINE_PARAM_1.textProperty().addListener(textFieldChangedHandler);
        TEXT_OUTLINE_PARAM_2.textProperty().addListener(textFieldChangedHandler);
        TEXT_PATTERN_PARAM_X.textProperty().addListener(textFieldChangedHandler);
        TEXT_PATTERN_PARAM_Y.textProperty().addListener(textFieldChangedHandler);
        CHOICE_HORZ_OUTLINETYPE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_SURFACE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
    }


    /**
     * Copies every stored value of the segment into the controls; the whole body sits between
     * setting and clearing doingFill.
     */
    private void fillTab(HorzSegment horz) {
        doingFill = true;

        // TAB FILL
        TEXT_HORZ_NAME.setText(horz.Name);

        FLOAT_TEXT_WIDTH.setDoubleValue(horz.Width);
        FLOAT_TEXT_LENGTH.setDoubleValue(horz.Length);

        FLOAT_TEXT_OUTLINE_PARAM_1.setDoubleValue(horz.OutlineParam1);
        FLOAT_TEXT_OUTLINE_PARAM_2.setDoubleValue(horz.OutlineParam2);

        FLOAT_TEXT_PATTERN_PARAM_X.setDoubleValue(horz.PatternParamX);
        FLOAT_TEXT_PATTERN_PARAM_Y.setDoubleValue(horz.PatternParamY);

        // The surface list is rebuilt on each fill and offers only these five patterns, whereas
        // the outline list below takes every OutlineType value.
        CHOICE_SURFACE.setItems(FXCollections.observableArrayList(
                SurfacePatternType.Blank,
                SurfacePatternType.Platform1,
                SurfacePatternType.Sidewalk1,
                SurfacePatternType.Sidewalk2,
                SurfacePatternType.SFpaving
        ));
        // Items are set before the value so the selection is made within the list just assigned.
        CHOICE_SURFACE.setValue(horz.Pattern);

        CHOICE_HORZ_OUTLINETYPE.setItems(FXCollections.observableArrayList(OutlineType.values()));
        CHOICE_HORZ_OUTLINETYPE.setValue(horz.Outline);

        doingFill = false;
    }

    /**
     * The event argument is not read; the focus handler passes null.
     */
    private void applyChanges(ActionEvent e) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        try (HorzSegmentRepository repo = new HorzSegmentRepository(context)) {
            HorzSegment horz = repo.GetById(currentHorzId);
            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
            // The history entry is pushed before any field of the segment is overwritten from the
            // controls.
            stack.push(new ChangeEdit(horz, "Horz " + horz.Name ));

            // REFILL model from gui
            horz.Name = TEXT_HORZ_NAME.getText();
            horz.Width = FLOAT_TEXT_WIDTH.getDoubleValue();
            horz.Length = FLOAT_TEXT_LENGTH.getDoubleValue();
            horz.OutlineParam1 = FLOAT_TEXT_OUTLINE_PARAM_1.getDoubleValue();
            horz.OutlineParam2 = FLOAT_TEXT_OUTLINE_PARAM_2.getDoubleValue();
            horz.PatternParamX = FLOAT_TEXT_PATTERN_PARAM_X.getDoubleValue();
            horz.PatternParamY = FLOAT_TEXT_PATTERN_PARAM_Y.getDoubleValue();

            // Choice values are taken as they stand; an empty selection is stored as null.
            horz.Outline = CHOICE_HORZ_OUTLINETYPE.getValue();
            horz.Pattern = CHOICE_SURFACE.getValue();
            repo.Update(horz);

            // Raised after Update so subscribers that reload the segment by this id see the stored
            // values.
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedHorzSegment, horz.Id);
        }
    }

    @Override
    public void handleEvent(GlobalEventType eventType, int id) {
        switch (eventType) {
            case UIScaleChanged:
                setScale(GlobalStuff.GetUIScale());
                break;
            case TreeSelectionHorzSegment:
                // Open selected
                EntityIdType idType = GlobalStuff.GetSelectedTreeItem();
                LaserCutContext context = GlobalStuff.GetCurrentContext();
                // With no open context nothing is loaded and the panel keeps its previous contents
                // and currentHorzId.
                if (context != null) {
                    try (HorzSegmentRepository repo = new HorzSegmentRepository(context)) {
                        HorzSegment horz = repo.GetById(idType.id);
                        // An id that finds no segment leaves the panel and currentHorzId
                        // unchanged.
                        if (horz != null ) {
                            currentHorzId = horz.Id;
                            fillTab(horz);
                            // Applies the current UI scale to the numeric wrappers after they have
                            // been refilled.
                            setScale(GlobalStuff.GetUIScale());
                        }
                    }
                }
                break;
            case UndoneHorzSegment:
                // Undo of any other segment is ignored, since the panel shows only currentHorzId.
                if(id == currentHorzId) {
                    try (HorzSegmentRepository repo = new HorzSegmentRepository(GlobalStuff.GetCurrentContext())) {
                        HorzSegment horz = repo.GetById(id);
                        fillTab(horz);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the scale to the six numeric wrappers only; the name field and the choice boxes are
     * not affected.
     */
    private void setScale(int scale) {
        FLOAT_TEXT_WIDTH.setScale(scale);
        FLOAT_TEXT_LENGTH.setScale(scale);
        FLOAT_TEXT_OUTLINE_PARAM_1.setScale(scale);
        FLOAT_TEXT_OUTLINE_PARAM_2.setScale(scale);
        FLOAT_TEXT_PATTERN_PARAM_X.setScale(scale);
        FLOAT_TEXT_PATTERN_PARAM_Y.setScale(scale);
    }

    /**
     * Enables the outline parameters only for a Curved outline; both Straight and every other
     * outline disable them.
     */
    private void adjustUI() {
        // If outline is straight...
        OutlineType outline = CHOICE_HORZ_OUTLINETYPE.getValue();
        SurfacePatternType pattern = CHOICE_SURFACE.getValue();
        switch(outline) {
            case Straight:
                TEXT_OUTLINE_PARAM_1.setDisable(true);
                TEXT_OUTLINE_PARAM_2.setDisable(true);
                break;
            case Curved:
                TEXT_OUTLINE_PARAM_1.setDisable(false);
                TEXT_OUTLINE_PARAM_2.setDisable(false);
                break;
            default:
                TEXT_OUTLINE_PARAM_1.setDisable(true);
                TEXT_OUTLINE_PARAM_2.setDisable(true);
                break;
        }

        // Choice borders
        switch (pattern) {
            case Sidewalk1:
            case Sidewalk2:
                CHOICE_HORZ_LEFT_BORDER.setItems(FXCollections.observableArrayList(SurfacePatternHelper.BordersForSidewalk()));
                CHOICE_HORZ_RIGHT_BORDER.setItems(FXCollections.observableArrayList(SurfacePatternHelper.BordersForSidewalk()));
                TEXT_PATTERN_PARAM_X.setDisable(false);
                TEXT_PATTERN_PARAM_Y.setDisable(false);
                break;
            case Platform1:
                CHOICE_HORZ_LEFT_BORDER.setItems(FXCollections.observableArrayList(SurfacePatternHelper.BordersForPlatform()));
                CHOICE_HORZ_RIGHT_BORDER.setItems(FXCollections.observableArrayList(SurfacePatternHelper.BordersForPlatform()));
                CHOICE_HORZ_UPPER_BORDER.setItems(FXCollections.observableArrayList(SurfacePatternHelper.BordersForPlatform()));
                CHOICE_HORZ_LOWER_BORDER.setItems(FXCollections.observableArrayList(SurfacePatternHelper.BordersForPlatform()));
                TEXT_PATTERN_PARAM_X.setDisable(false);
                TEXT_PATTERN_PARAM_Y.setDisable(false);
                break;
            case SFpaving:
                CHOICE_HORZ_LEFT_BORDER.setItems(FXCollections.observableArrayList(SurfacePatternHelper.BordersForSFpaving()));
                CHOICE_HORZ_LOWER_BORDER.setItems(FXCollections.observableArrayList(SurfacePatternHelper.BordersForSFpaving()));
                TEXT_PATTERN_PARAM_X.setDisable(true);
                TEXT_PATTERN_PARAM_Y.setDisable(true);
                break;
            default:
                CHOICE_HORZ_LEFT_BORDER.setItems(FXCollections.observableArrayList(SurfacePatternHelper.BordersForDefault()));
                CHOICE_HORZ_RIGHT_BORDER.setItems(FXCollections.observableArrayList(SurfacePatternHelper.BordersForDefault()));
                CHOICE_HORZ_UPPER_BORDER.setItems(FXCollections.observableArrayList(SurfacePatternHelper.BordersForDefault()));
                CHOICE_HORZ_LOWER_BORDER.setItems(FXCollections.observableArrayList(SurfacePatternHelper.BordersForDefault()));
                TEXT_PATTERN_PARAM_X.setDisable(false);
                TEXT_PATTERN_PARAM_Y.setDisable(false);
        }

    }
}
