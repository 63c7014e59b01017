/*
 * Backs a JavaFX roof editor panel that shows one roof segment at a time and writes edits back
 * through RoofSegmentRepository. A TreeSelectionRoofSegment global event loads the roof and picks
 * the tab set from its construction type: gables plus general, or outline, ridges, fields plus
 * general. It then fills each visible tab while doingFill is raised, so the listeners added in
 * initialize ignore those changes. After that, a user edit sets the shared fieldChanged flag, and
 * when a watched control loses focus the matching applyChangesTab method reloads the roof by
 * currentRoofId, pushes a ChangeEdit, copies that tab's controls into the roof, updates it and
 * raises ChangedRoofSegment. The fields tab also has a button that replaces the wall-to-ridge
 * links with generated ones and refills that tab.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.RoofConstructionType;
import dk.dordevio.MR_LaserCut2.Definitions.RoofFasciaType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeEdit;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.RoofItems.RoofHelper;
import dk.dordevio.MR_LaserCut2.Helpers.RoofItems.RoofRidgeKey;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.RoofRidgeDef;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.WallToRidgeDef;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Repositories.RoofSegmentRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentRepository;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.util.StringConverter;

/**
 * Extends AnchorPane and acts as the FXML controller; as an IDelegate it receives the global
 * events it subscribes to in initialize. The three private fields currentRoofId, doingFill and
 * fieldChanged are the state shared by every tab's listeners and apply methods.
 */
public class RoofDataController extends AnchorPane implements Initializable, IDelegate {

    /**
     * General tab controls: roof name, construction type, fascia type, fascia height and fascia
     * extra length. All five are watched for focus loss and saved together by
     * applyChangesTabGeneral.
     */
    @FXML
    public ChoiceBox<RoofConstructionType> CHOICE_ROOFCONSTRUCTION_TYPE;
    @FXML
    public TextField TEXT_ROOF_NAME;
    /**
     * The tab pane's tab list is cleared and rebuilt on each roof selection, so the five Tab
     * fields below hold tabs that may or may not be in the pane at a given moment.
     */
    @FXML
    public TabPane TABPANE_ROOF;
    @FXML
    public Tab TAB_ROOF_GABLES;
    @FXML
    public Tab TAB_ROOF_OUTLINE;
    @FXML
    public Tab TAB_ROOF_RIDGES;
    @FXML
    public Tab TAB_ROOF_FIELDS;
    @FXML
    public Tab TAB_ROOF_GENERAL;
    /**
     * Gables tab: the left and right gable walls are stored in the roof's wall slots 1 and 2, the
     * same slots the outline tab's first two choices write. The mimic checkbox and mimic height
     * are stored on the roof as well.
     */
    @FXML
    public ChoiceBox<WallSegment> CHOICE_GABLE_LEFT;
    @FXML
    public ChoiceBox<WallSegment> CHOICE_GABLE_RIGHT;
    @FXML
    public CheckBox CHECKBOX_ROOF_MIMIC;
    @FXML
    public TextField TEXT_ROOF_MIMIC_HEIGHT;
    /**
     * Outline tab: seven wall slots, each listing the building's walls after a leading "-" entry
     * with Id -1 that lets a slot hold no wall.
     */
    @FXML
    public ChoiceBox<WallSegment> CHOICE_ROOF_OUTLINE_WALL1;
    @FXML
    public ChoiceBox<WallSegment> CHOICE_ROOF_OUTLINE_WALL2;
    @FXML
    public ChoiceBox<WallSegment> CHOICE_ROOF_OUTLINE_WALL3;
    @FXML
    public ChoiceBox<WallSegment> CHOICE_ROOF_OUTLINE_WALL4;
    @FXML
    public ChoiceBox<WallSegment> CHOICE_ROOF_OUTLINE_WALL5;
    @FXML
    public ChoiceBox<WallSegment> CHOICE_ROOF_OUTLINE_WALL6;
    @FXML
    public ChoiceBox<WallSegment> CHOICE_ROOF_OUTLINE_WALL7;
    /**
     * Ridge A controls; B, C and D repeat the same pattern. The checkbox decides whether the ridge
     * is kept on save. The ident field only displays the letter and is never read back. The four
     * coordinates go through TextFieldDouble wrappers.
     */
    @FXML
    public CheckBox CHECKBOX_RIDGE_A;
    @FXML
    public TextField TEXT_A_IDENT;
    @FXML
    public TextField TEXT_A_X1;
    @FXML
    public TextField TEXT_A_Y1;
    @FXML
    public TextField TEXT_A_X2;
    @FXML
    public TextField TEXT_A_Y2;
    @FXML
    public CheckBox CHECKBOX_RIDGE_B;
    @FXML
    public TextField TEXT_B_IDENT;
    @FXML
    public TextField TEXT_B_X1;
    @FXML
    public TextField TEXT_B_Y1;
    @FXML
    public TextField TEXT_B_X2;
    @FXML
    public TextField TEXT_B_Y2;
    @FXML
    public CheckBox CHECKBOX_RIDGE_C;
    @FXML
    public TextField TEXT_C_IDENT;
    @FXML
    public TextField TEXT_C_X1;
    @FXML
    public TextField TEXT_C_Y1;
    @FXML
    public TextField TEXT_C_X2;
    @FXML
    public TextField TEXT_C_Y2;
    @FXML
    public CheckBox CHECKBOX_RIDGE_D;
    @FXML
    public TextField TEXT_D_IDENT;
    @FXML
    public TextField TEXT_D_X1;
    @FXML
    public TextField TEXT_D_Y1;
    @FXML
    public TextField TEXT_D_X2;
    @FXML
    public TextField TEXT_D_Y2;
    @FXML
    public TextField TEXT_RIDGE_OVERHEIGHT;
    @FXML
    public Label LABEL_FIELDS_WALL_1;
    @FXML
    public Label LABEL_FIELDS_WALL_2;
    @FXML
    public Label LABEL_FIELDS_WALL_3;
    @FXML
    public Label LABEL_FIELDS_WALL_4;
    @FXML
    public Label LABEL_FIELDS_WALL_5;
    @FXML
    public Label LABEL_FIELDS_WALL_6;
    @FXML
    public Label LABEL_FIELDS_WALL_7;
    /**
     * Fields tab: for outline wall slot n, START_n holds the ridge key linked to wall point 1 and
     * END_n the key linked to wall point 2. An empty string means no link for that point.
     */
    @FXML
    public ChoiceBox<String> CHOICE_RIDGE_START_1;
    @FXML
    public ChoiceBox<String> CHOICE_RIDGE_END_1;
    @FXML
    public ChoiceBox<String> CHOICE_RIDGE_START_2;
    @FXML
    public ChoiceBox<String> CHOICE_RIDGE_END_2;
    @FXML
    public ChoiceBox<String> CHOICE_RIDGE_START_3;
    @FXML
    public ChoiceBox<String> CHOICE_RIDGE_END_3;
    @FXML
    public ChoiceBox<String> CHOICE_RIDGE_START_4;
    @FXML
    public ChoiceBox<String> CHOICE_RIDGE_END_4;
    @FXML
    public ChoiceBox<String> CHOICE_RIDGE_START_5;
    @FXML
    public ChoiceBox<String> CHOICE_RIDGE_END_5;
    @FXML
    public ChoiceBox<String> CHOICE_RIDGE_START_6;
    @FXML
    public ChoiceBox<String> CHOICE_RIDGE_END_6;
    @FXML
    public ChoiceBox<String> CHOICE_RIDGE_START_7;
    @FXML
    public ChoiceBox<String> CHOICE_RIDGE_END_7;
    /**
     * Replaces the fields tab's wall-to-ridge links with generated ones; see autoGenerateFields.
     */
    @FXML
    public Button BUTTON_FIELDS_AUTOGENERATE;
    @FXML
    public ChoiceBox<RoofFasciaType> CHOICE_ROOF_FASCIA;
    @FXML
    public TextField TEXT_ROOF_FASCIA_HEIGHT;
    @FXML
    public TextField TEXT_ROOF_FASCIA_EXTRA_LENGTH;

    /**
     * Numeric wrappers around the text fields above, created in initialize. The Fill methods write
     * numbers through them and the apply methods read numbers back through them, rather than
     * parsing the raw text here.
     */
    TextFieldDouble FLOAT_TEXT_ROOF_MIMIC_HEIGHT = null;
    TextFieldDouble FLOAT_TEXT_ROOF_FASCIA_HEIGHT = null;
    TextFieldDouble FLOAT_TEXT_ROOF_FASCIA_EXTRA_LENGTH = null;

    TextFieldDouble FLOAT_TEXT_A_X1 = null;
    TextFieldDouble FLOAT_TEXT_A_Y1 = null;
    TextFieldDouble FLOAT_TEXT_A_X2 = null;
    TextFieldDouble FLOAT_TEXT_A_Y2 = null;

    TextFieldDouble FLOAT_TEXT_B_X1 = null;
    TextFieldDouble FLOAT_TEXT_B_Y1 = null;
    TextFieldDouble FLOAT_TEXT_B_X2 = null;
    TextFieldDouble FLOAT_TEXT_B_Y2 = null;

    TextFieldDouble FLOAT_TEXT_C_X1 = null;
    TextFieldDouble FLOAT_TEXT_C_Y1 = null;
    TextFieldDouble FLOAT_TEXT_C_X2 = null;
    TextFieldDouble FLOAT_TEXT_C_Y2 = null;

    TextFieldDouble FLOAT_TEXT_D_X1 = null;
    TextFieldDouble FLOAT_TEXT_D_Y1 = null;
    TextFieldDouble FLOAT_TEXT_D_X2 = null;
    TextFieldDouble FLOAT_TEXT_D_Y2 = null;

    TextFieldDouble FLOAT_TEXT_RIDGE_OVERHEIGHT = null;

    /**
     * Id of the roof last loaded by a tree selection. Every apply method reloads the roof by this
     * id instead of keeping the loaded object. It stays 0 until the first successful selection.
     */
    private int currentRoofId = 0;
    /**
     * True while handleEvent fills the tabs, so the change listeners don't count programmatic
     * setText and setValue calls as user edits.
     */
    private boolean doingFill = false;
    /**
     * Set by a user change on any tab and cleared after a save. One flag serves all tabs, so the
     * next watched control to lose focus saves its own tab and clears the flag.
     */
    private boolean fieldChanged = false;

    /**
     * Runs once after FXML injection. It subscribes to three global events, wraps the numeric
     * fields, then attaches the per-tab focus and change listeners, the autogenerate action and
     * the display converters. The wrappers must exist before any event arrives, since handleEvent,
     * the Fill methods and setScale all use them.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Register for events
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionRoofSegment, this);
        // UIScaleChanged and ChangedConstraints only rescale or readjust the current controls;
        // neither reloads the roof or touches fieldChanged.
        GlobalEvents.AddSubscriber(GlobalEventType.UIScaleChanged, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedConstraints, this);

        // Wrap text fields holding numeric values
        FLOAT_TEXT_ROOF_MIMIC_HEIGHT = new TextFieldDouble(this.TEXT_ROOF_MIMIC_HEIGHT);
        FLOAT_TEXT_ROOF_FASCIA_HEIGHT = new TextFieldDouble(this.TEXT_ROOF_FASCIA_HEIGHT);
        FLOAT_TEXT_ROOF_FASCIA_EXTRA_LENGTH = new TextFieldDouble(this.TEXT_ROOF_FASCIA_EXTRA_LENGTH);

        // Four coordinates for each of ridges A to D. They are copied to and from the x1, y1, x2
        // and y2 of the RoofRidgeDef with the matching ident.
        FLOAT_TEXT_A_X1 = new TextFieldDouble(this.TEXT_A_X1);
        FLOAT_TEXT_A_Y1 = new TextFieldDouble(this.TEXT_A_Y1);
        FLOAT_TEXT_A_X2 = new TextFieldDouble(this.TEXT_A_X2);
        FLOAT_TEXT_A_Y2 = new TextFieldDouble(this.TEXT_A_Y2);

        FLOAT_TEXT_B_X1 = new TextFieldDouble(this.TEXT_B_X1);
        FLOAT_TEXT_B_Y1 = new TextFieldDouble(this.TEXT_B_Y1);
        FLOAT_TEXT_B_X2 = new TextFieldDouble(this.TEXT_B_X2);
        FLOAT_TEXT_B_Y2 = new TextFieldDouble(this.TEXT_B_Y2);

        FLOAT_TEXT_C_X1 = new TextFieldDouble(this.TEXT_C_X1);
        FLOAT_TEXT_C_Y1 = new TextFieldDouble(this.TEXT_C_Y1);
        FLOAT_TEXT_C_X2 = new TextFieldDouble(this.TEXT_C_X2);
        FLOAT_TEXT_C_Y2 = new TextFieldDouble(this.TEXT_C_Y2);

        FLOAT_TEXT_D_X1 = new TextFieldDouble(this.TEXT_D_X1);
        FLOAT_TEXT_D_Y1 = new TextFieldDouble(this.TEXT_D_Y1);
        FLOAT_TEXT_D_X2 = new TextFieldDouble(this.TEXT_D_X2);
        FLOAT_TEXT_D_Y2 = new TextFieldDouble(this.TEXT_D_Y2);

        // The over-height belongs to the roof as a whole, not to one ridge; it is stored in
        // RidgeOverHeight and saved with the ridges tab.
        FLOAT_TEXT_RIDGE_OVERHEIGHT = new TextFieldDouble(this.TEXT_RIDGE_OVERHEIGHT);

        // event listeners for field "blur" and "changes"
        ChangeListener<Boolean> TabGeneralFieldFocusChangedHandler = new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                // Acts only when focus is lost (new value false) and a user change is pending, so
                // moving through untouched fields saves nothing and pushes no history entry.
                if (!newPropertyValue) {
                    if (fieldChanged) {
                        // No ActionEvent exists for a focus change, so null is passed.
                        applyChangesTabGeneral(null);
                        // Cleared after the save, so the next focus loss doesn't save again
                        // without a new edit.
                        fieldChanged = false;
                    }
                }
            }
        };
        ;
        ChangeListener<String> TabGeneralTextFieldChangedHandler = new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> arg0, String oldPropertyValue, String newPropertyValue) {
                // Text changes made while doingFill is true come from the Fill methods. Counting
                // them as edits would make the next focus loss push a ChangeEdit and rewrite an
                // unchanged roof.
                if (!doingFill) {
                    fieldChanged = true;
                }
            }
        };
        // Choice boxes are watched through the selected index. That index changes both for user
        // picks and for setValue during filling, and doingFill tells the two apart.
        ChangeListener<Number> TabGeneralChoiceFieldChangedHandler = new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> arg0, Number oldPropertyValue, Number newPropertyValue) {
                if (!doingFill) {
                    fieldChanged = true;
                }
            }
        };

        // Focus loss on any general-tab control saves the whole tab, not just the field that lost
        // focus.
        TEXT_ROOF_NAME.focusedProperty().addListener(TabGeneralFieldFocusChangedHandler);
        CHOICE_ROOFCONSTRUCTION_TYPE.focusedProperty().addListener(TabGeneralFieldFocusChangedHandler);
        CHOICE_ROOF_FASCIA.focusedProperty().addListener(TabGeneralFieldFocusChangedHandler);
        TEXT_ROOF_FASCIA_HEIGHT.focusedProperty().addListener(TabGeneralFieldFocusChangedHandler);
        TEXT_ROOF_FASCIA_EXTRA_LENGTH.focusedProperty().addListener(TabGeneralFieldFocusChangedHandler);

        TEXT_ROOF_NAME.textProperty().addListener(TabGeneralTextFieldChangedHandler);
        TEXT_ROOF_FASCIA_HEIGHT.textProperty().addListener(TabGeneralTextFieldChangedHandler);
        TEXT_ROOF_FASCIA_EXTRA_LENGTH.textProperty().addListener(TabGeneralTextFieldChangedHandler);
        CHOICE_ROOFCONSTRUCTION_TYPE.getSelectionModel().selectedIndexProperty().addListener(TabGeneralChoiceFieldChangedHandler);
        CHOICE_ROOF_FASCIA.getSelectionModel().selectedIndexProperty().addListener(TabGeneralChoiceFieldChangedHandler);
        ;

        // event listeners for field "blur" and "changes"
        ChangeListener<Boolean> TabGablesFieldFocusChangedHandler = new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (fieldChanged) {
                        // applyChangesTabGables writes both gable walls, the mimic flag and the
                        // mimic height in one update.
                        applyChangesTabGables(null);
                        fieldChanged = false;
                    }
                }
            }
        };
        ;
        ChangeListener<String> TabGablesTextFieldChangedHandler = new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> arg0, String oldPropertyValue, String newPropertyValue) {
                if (!doingFill) {
                    fieldChanged = true;
                }
            }
        };
        ChangeListener<Number> TabGablesChoiceFieldChangedHandler = new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> arg0, Number oldPropertyValue, Number newPropertyValue) {
                if (!doingFill) {
                    fieldChanged = true;
                }
            }
        };

        CHOICE_GABLE_LEFT.focusedProperty().addListener(TabGablesFieldFocusChangedHandler);
        CHOICE_GABLE_RIGHT.focusedProperty().addListener(TabGablesFieldFocusChangedHandler);

        TEXT_ROOF_MIMIC_HEIGHT.focusedProperty().addListener(TabGablesFieldFocusChangedHandler);
        CHECKBOX_ROOF_MIMIC.focusedProperty().addListener(TabGablesFieldFocusChangedHandler);

        CHOICE_GABLE_LEFT.getSelectionModel().selectedIndexProperty().addListener(TabGablesChoiceFieldChangedHandler);
        CHOICE_GABLE_RIGHT.getSelectionModel().selectedIndexProperty().addListener(TabGablesChoiceFieldChangedHandler);

        TEXT_ROOF_MIMIC_HEIGHT.textProperty().addListener(TabGablesTextFieldChangedHandler);

        // event listeners for field "blur" and "changes"
        ChangeListener<Boolean> TabRidgesFieldFocusChangedHandler = new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (fieldChanged) {
                        // Ridge edits are saved together: all four ridges and the over-height in
                        // one update.
                        applyChangesTabRidges(null);
                        fieldChanged = false;
                    }
                }
            }
        };
        ;
        ChangeListener<String> TabRidgesTextFieldChangedHandler = new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> arg0, String oldPropertyValue, String newPropertyValue) {
                if (!doingFill) {
                    fieldChanged = true;
                }
            }
        };

        // Every coordinate field and the over-height field trigger the ridges save on focus loss.
        // The ident fields have no listeners.
        TEXT_A_X1.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_A_Y1.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_A_X2.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_A_Y2.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_B_X1.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_B_Y1.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_B_X2.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_B_Y2.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_C_X1.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_C_Y1.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_C_X2.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_C_Y2.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_D_X1.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_D_Y1.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_D_X2.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_D_Y2.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
        TEXT_RIDGE_OVERHEIGHT.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);

        TEXT_A_X1.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_A_Y1.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_A_X2.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_A_Y2.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_B_X1.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_B_Y1.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_B_X2.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_B_Y2.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_C_X1.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_C_Y1.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_C_X2.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_C_Y2.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_D_X1.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_D_Y1.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_D_X2.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_D_Y2.textProperty().addListener(TabRidgesTextFieldChangedHandler);
        TEXT_RIDGE_OVERHEIGHT.textProperty().addListener(TabRidgesTextFieldChangedHandler);

        // Ridge checkboxes trigger the ridges save on focus loss and also mark a change when the
        // user toggles them. Unticking a ridge and moving focus therefore drops it from the roof.
        for (CheckBox checkBox : List.of(CHECKBOX_RIDGE_A, CHECKBOX_RIDGE_B, CHECKBOX_RIDGE_C, CHECKBOX_RIDGE_D)) {
            checkBox.focusedProperty().addListener(TabRidgesFieldFocusChangedHandler);
            checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> { if (!doingFill) fieldChanged = true; });
        }

        // the fields tab applies its wall-to-ridge choices when a choice loses the focus
        for (ChoiceBox<String> choice : List.of(CHOICE_RIDGE_START_1, CHOICE_RIDGE_END_1, CHOICE_RIDGE_START_2, CHOICE_RIDGE_END_2, CHOICE_RIDGE_START_3, CHOICE_RIDGE_END_3,
                CHOICE_RIDGE_START_4, CHOICE_RIDGE_END_4, CHOICE_RIDGE_START_5, CHOICE_RIDGE_END_5, CHOICE_RIDGE_START_6, CHOICE_RIDGE_END_6, CHOICE_RIDGE_START_7, CHOICE_RIDGE_END_7)) {
            // Each of the fourteen start and end choices saves the whole fields tab through
            // applyChangesTabFields.
            choice.focusedProperty().addListener((observable, oldValue, newValue) -> {
                if (!newValue && fieldChanged) {
                    applyChangesTabFields(null);
                    fieldChanged = false;
                }
            });
            // Marks a change only for user selections; handleEvent sets doingFill while it presets
            // these boxes.
            choice.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> { if (!doingFill) fieldChanged = true; });
        }

        // event listeners for field "blur" and "changes"
        ChangeListener<Boolean> TabOutlineFieldFocusChangedHandler = new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> arg0, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (!newPropertyValue) {
                    if (fieldChanged) {
                        // applyChangesTabOutline saves all seven slots at once.
                        applyChangesTabOutline(null);
                        fieldChanged = false;
                    }
                }
            }
        };
        ;
        ChangeListener<Number> TabOutlineChoiceFieldChangedHandler = new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> arg0, Number oldPropertyValue, Number newPropertyValue) {
                if (!doingFill) {
                    fieldChanged = true;
                }
            }
        };

        CHOICE_ROOF_OUTLINE_WALL1.focusedProperty().addListener(TabOutlineFieldFocusChangedHandler);
        CHOICE_ROOF_OUTLINE_WALL2.focusedProperty().addListener(TabOutlineFieldFocusChangedHandler);
        CHOICE_ROOF_OUTLINE_WALL3.focusedProperty().addListener(TabOutlineFieldFocusChangedHandler);
        CHOICE_ROOF_OUTLINE_WALL4.focusedProperty().addListener(TabOutlineFieldFocusChangedHandler);
        CHOICE_ROOF_OUTLINE_WALL5.focusedProperty().addListener(TabOutlineFieldFocusChangedHandler);
        CHOICE_ROOF_OUTLINE_WALL6.focusedProperty().addListener(TabOutlineFieldFocusChangedHandler);
        CHOICE_ROOF_OUTLINE_WALL7.focusedProperty().addListener(TabOutlineFieldFocusChangedHandler);

        CHOICE_ROOF_OUTLINE_WALL1.getSelectionModel().selectedIndexProperty().addListener(TabOutlineChoiceFieldChangedHandler);
        CHOICE_ROOF_OUTLINE_WALL2.getSelectionModel().selectedIndexProperty().addListener(TabOutlineChoiceFieldChangedHandler);
        CHOICE_ROOF_OUTLINE_WALL3.getSelectionModel().selectedIndexProperty().addListener(TabOutlineChoiceFieldChangedHandler);
        CHOICE_ROOF_OUTLINE_WALL4.getSelectionModel().selectedIndexProperty().addListener(TabOutlineChoiceFieldChangedHandler);
        CHOICE_ROOF_OUTLINE_WALL5.getSelectionModel().selectedIndexProperty().addListener(TabOutlineChoiceFieldChangedHandler);
        CHOICE_ROOF_OUTLINE_WALL6.getSelectionModel().selectedIndexProperty().addListener(TabOutlineChoiceFieldChangedHandler);
        CHOICE_ROOF_OUTLINE_WALL7.getSelectionModel().selectedIndexProperty().addListener(TabOutlineChoiceFieldChangedHandler);

        // Button click handlers
        BUTTON_FIELDS_AUTOGENERATE.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // Saves at once on click; it does not go through fieldChanged or a focus change.
                autoGenerateFields();
            }
        });

        // Converters for string representation of comboboxes
        CHOICE_ROOF_OUTLINE_WALL1.setConverter(new StringConverter<WallSegment>() {
            @Override
            public String toString(WallSegment object) {
                // Walls with Id above 0 show their name. Null and the "-" entry with Id -1 added
                // in FillTabOutline both show "-".
                if (object != null && object.Id > 0) {
                    return object.Name;
                }
                return "-";
            }
            @Override
            public WallSegment fromString(String string) {
                // A ChoiceBox only shows items as text and has no text entry, so this direction
                // just returns null.
                return null;
            }
        });

        // The two gable boxes reuse WALL1's converter instance. The other outline slots each get
        // their own converter, and all of them behave the same.
        CHOICE_GABLE_LEFT.setConverter(CHOICE_ROOF_OUTLINE_WALL1.getConverter());
        CHOICE_GABLE_RIGHT.setConverter(CHOICE_ROOF_OUTLINE_WALL1.getConverter());

        CHOICE_ROOF_OUTLINE_WALL2.setConverter(new StringConverter<WallSegment>() {
            @Override
            public String toString(WallSegment object) {
                if (object != null && object.Id > 0) {
                    return object.Name;
                }
                return "-";
            }
            @Override
            public WallSegment fromString(String string) {
                return null;
            }
        });

        CHOICE_ROOF_OUTLINE_WALL3.setConverter(new StringConverter<WallSegment>() {
            @Override
            public String toString(WallSegment object) {
                if (object != null && object.Id > 0) {
                    return object.Name;
                }
                return "-";
            }
            @Override
            public WallSegment fromString(String string) {
                return null;
            }
        });

        CHOICE_ROOF_OUTLINE_WALL4.setConverter(new StringConverter<WallSegment>() {
            @Override
            public String toString(WallSegment object) {
                if (object != null && object.Id > 0) {
                    return object.Name;
                }
                return "-";
            }
            @Override
            public WallSegment fromString(String string) {
                return null;
            }
        });

        CHOICE_ROOF_OUTLINE_WALL5.setConverter(new StringConverter<WallSegment>() {
            @Override
            public String toString(WallSegment object) {
                if (object != null && object.Id > 0) {
                    return object.Name;
                }
                return "-";
            }
            @Override
            public WallSegment fromString(String string) {
                return null;
            }
        });

        CHOICE_ROOF_OUTLINE_WALL6.setConverter(new StringConverter<WallSegment>() {
            @Override
            public String toString(WallSegment object) {
                if (object != null && object.Id > 0) {
                    return object.Name;
                }
                return "-";
            }
            @Override
            public WallSegment fromString(String string) {
                return null;
            }
        });

        CHOICE_ROOF_OUTLINE_WALL7.setConverter(new StringConverter<WallSegment>() {
            @Override
            public String toString(WallSegment object) {
                if (object != null && object.Id > 0) {
                    return object.Name;
                }
                return "-";
            }
            @Override
            public WallSegment fromString(String string) {
                return null;
            }
        });

    }

    /**
     * Dispatches the three subscribed events. The id argument is not read; the roof id comes from
     * the selected tree item instead.
     */
    @Override
    public void handleEvent(GlobalEventType eventType, int id) {
        switch (eventType) {
            case TreeSelectionRoofSegment:
                // The selected item's id is used as a roof id. With no current context, or if
                // GetById yields null, the panel keeps its previous content and currentRoofId.
                EntityIdType idType = GlobalStuff.GetSelectedTreeItem();
                LaserCutContext context = GlobalStuff.GetCurrentContext();
                if (context != null) {
                    // try-with-resources closes this repository after the fill. FillTabGables and
                    // FillTabOutline open their own wall repositories in the meantime.
                    try (RoofSegmentRepository repo = new RoofSegmentRepository(context)) {
                        RoofSegment roof = repo.GetById(idType.id);
                        if (roof != null) {
                            currentRoofId = roof.Id;
                            // Raised before the tab list is rebuilt and the controls are filled.
                            // It is lowered only after scaling and constraint adjustment, so none
                            // of the calls in between mark fieldChanged.
                            doingFill = true;
                            // Roofs based on gables show only the gables and general tabs; every
                            // other construction type shows outline, ridges, fields and general.
                            // Clearing first and adding by index gives the same order each time.
                            if (roof.RoofConstructionType == RoofConstructionType.BasedOnGables) {
                                // Make gable tabs visible
                                TABPANE_ROOF.getTabs().clear();
                                TABPANE_ROOF.getTabs().add(0, TAB_ROOF_GABLES);
                                TABPANE_ROOF.getTabs().add(1, TAB_ROOF_GENERAL);

                                FillTabGables(roof);
                                FillTabGeneral(roof);
                            } else {
                                // Make normal tabs visible
                                TABPANE_ROOF.getTabs().clear();
                                TABPANE_ROOF.getTabs().add(0, TAB_ROOF_OUTLINE);
                                TABPANE_ROOF.getTabs().add(1, TAB_ROOF_RIDGES);
                                TABPANE_ROOF.getTabs().add(2, TAB_ROOF_FIELDS);
                                TABPANE_ROOF.getTabs().add(3, TAB_ROOF_GENERAL);

                                FillTabOutline(roof);
                                FillTabRidges(roof);
                                FillTabFields(roof);
                                FillTabGeneral(roof);
                            }
                            // Scale and constraint adjustment run while doingFill is still true,
                            // after every visible tab is filled.
                            setScale(GlobalStuff.GetUIScale());
                            AdjustUIForConstraints();
                            doingFill = false;
                        }
                    }
                }
                break;
            case UIScaleChanged:
                // Only the three wrappers handled in setScale receive the new scale.
                setScale(GlobalStuff.GetUIScale());
                break;
            case ChangedConstraints:
                AdjustUIForConstraints();
                break;
            default:
                break;
        }
    }

    private void AdjustUIForConstraints() {
        ;
    }

    /**
     * Passes the UI scale only to the mimic height wrapper and the two fascia wrappers.
     */
    private void setScale(int scale) {
        FLOAT_TEXT_ROOF_MIMIC_HEIGHT.setScale(scale);
        FLOAT_TEXT_ROOF_FASCIA_HEIGHT.setScale(scale);
        FLOAT_TEXT_ROOF_FASCIA_EXTRA_LENGTH.setScale(scale);
    }

    // tab gables
    private void FillTabGables(RoofSegment roof) {
        // Both gable boxes list every wall of the roof's building, without the "-" entry the
        // outline tab adds, and preselect the walls in slots 1 and 2.
        try (WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())) {
            List<WallSegment> walls = wallRepo.GetByBuildingId(roof.BuildingId);
            CHOICE_GABLE_LEFT.setItems(FXCollections.observableArrayList(walls));
            CHOICE_GABLE_LEFT.setValue(roof.getWallSegment1());
            CHOICE_GABLE_RIGHT.setItems(FXCollections.observableArrayList(walls));
            CHOICE_GABLE_RIGHT.setValue(roof.getWallSegment2());
        }
        // The mimic values need only the roof object, so they are set after the wall repository is
        // closed.
        FLOAT_TEXT_ROOF_MIMIC_HEIGHT.setDoubleValue(roof.MimicHeight);
        CHECKBOX_ROOF_MIMIC.setSelected(roof.MimicWall1OnWall2);
    }

    /**
     * Reloads the roof by currentRoofId rather than reusing the filled object, so the update
     * starts from the stored state plus this tab's controls.
     */
    private void applyChangesTabGables(ActionEvent event) {
        try (RoofSegmentRepository repo = new RoofSegmentRepository(GlobalStuff.GetCurrentContext())) {
            RoofSegment roof = repo.GetById(currentRoofId);
            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
            // The ChangeEdit is pushed before any field is altered. Its label is built from the
            // roof's name as loaded.
            stack.push(new ChangeEdit(roof, "Roof " + roof.Name));
            WallSegment wall = CHOICE_GABLE_LEFT.getValue();
            // A null selection leaves the stored wall id as it was. A chosen wall replaces slot 1
            // or 2, the same slots the outline tab uses.
            if (wall != null) roof.WallSegment1Id = wall.Id;
            wall = CHOICE_GABLE_RIGHT.getValue();
            if (wall != null) roof.WallSegment2Id = wall.Id;
            // The mimic flag and height are written every time, whatever the wall selections are.
            roof.MimicWall1OnWall2 = CHECKBOX_ROOF_MIMIC.isSelected();
            roof.MimicHeight = FLOAT_TEXT_ROOF_MIMIC_HEIGHT.getDoubleValue();
            // The ChangedRoofSegment event below is raised only after Update, with the roof's id.
            repo.Update(roof);
            // Raise event
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedRoofSegment, roof.Id);
        }
    }

    // tab general
    private void FillTabGeneral(RoofSegment roof) {
        TEXT_ROOF_NAME.setText(roof.Name);
        // Items are rebuilt from the enum values on every fill, and setValue then selects the
        // roof's own value among them; the fascia box works the same way.
        CHOICE_ROOFCONSTRUCTION_TYPE.setItems(FXCollections.observableArrayList(RoofConstructionType.values()));
        CHOICE_ROOFCONSTRUCTION_TYPE.setValue(roof.RoofConstructionType);
        CHOICE_ROOF_FASCIA.setItems(FXCollections.observableArrayList(RoofFasciaType.values()));
        CHOICE_ROOF_FASCIA.setValue(roof.RoofFasciaType);
        FLOAT_TEXT_ROOF_FASCIA_HEIGHT.setDoubleValue(roof.FasciaHeight);
        FLOAT_TEXT_ROOF_FASCIA_EXTRA_LENGTH.setDoubleValue(roof.FasciaExtraLength);
    }

    /**
     * Copies all five general controls into the reloaded roof. A new construction type is stored
     * here, but the tab set follows it only on the next tree selection, since only handleEvent
     * builds the tab list.
     */
    private void applyChangesTabGeneral(ActionEvent event) {
        try (RoofSegmentRepository repo = new RoofSegmentRepository(GlobalStuff.GetCurrentContext())) {
            RoofSegment roof = repo.GetById(currentRoofId);
            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
            stack.push(new ChangeEdit(roof, "Roof " + roof.Name));
            // The name is saved exactly as typed, including empty text. The history label pushed
            // above still carries the old name.
            roof.Name = TEXT_ROOF_NAME.getText();
            roof.RoofConstructionType = CHOICE_ROOFCONSTRUCTION_TYPE.getValue();
            roof.RoofFasciaType = CHOICE_ROOF_FASCIA.getValue();
            roof.FasciaHeight = FLOAT_TEXT_ROOF_FASCIA_HEIGHT.getDoubleValue();
            roof.FasciaExtraLength = FLOAT_TEXT_ROOF_FASCIA_EXTRA_LENGTH.getDoubleValue();
            repo.Update(roof);
            // Raise event
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedRoofSegment, roof.Id);
        }
    }

    // tab outline
    private void FillTabOutline(RoofSegment roof) {
        // Will hold the building's walls with a "-" entry (Id -1) in front, so an outline slot can
        // be set to no wall.
        List<WallSegment> wallsWithNone = null;


        try (WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())) {
            wallsWithNone = wallRepo.GetByBuildingId(roof.BuildingId);
            WallSegment wallNone = new WallSegment();
            wallNone.Id = -1;
            wallNone.Name = "-";
            // Inserted at index 0 of the list returned by GetByBuildingId, so it appears first in
            // all seven boxes.
            wallsWithNone.add(0, wallNone);
        }

        // Each box gets its own ObservableList copied from the same list. The WallSegment objects
        // are shared, but the seven lists are separate.
        CHOICE_ROOF_OUTLINE_WALL1.setItems(FXCollections.observableArrayList(wallsWithNone));
        CHOICE_ROOF_OUTLINE_WALL1.setValue(roof.getWallSegment1());
        CHOICE_ROOF_OUTLINE_WALL2.setItems(FXCollections.observableArrayList(wallsWithNone));
        CHOICE_ROOF_OUTLINE_WALL2.setValue(roof.getWallSegment2());
        CHOICE_ROOF_OUTLINE_WALL3.setItems(FXCollections.observableArrayList(wallsWithNone));
        CHOICE_ROOF_OUTLINE_WALL3.setValue(roof.getWallSegment3());
        CHOICE_ROOF_OUTLINE_WALL4.setItems(FXCollections.observableArrayList(wallsWithNone));
        CHOICE_ROOF_OUTLINE_WALL4.setValue(roof.getWallSegment4());
        CHOICE_ROOF_OUTLINE_WALL5.setItems(FXCollections.observableArrayList(wallsWithNone));
        CHOICE_ROOF_OUTLINE_WALL5.setValue(roof.getWallSegment5());
        CHOICE_ROOF_OUTLINE_WALL6.setItems(FXCollections.observableArrayList(wallsWithNone));
        CHOICE_ROOF_OUTLINE_WALL6.setValue(roof.getWallSegment6());
        CHOICE_ROOF_OUTLINE_WALL7.setItems(FXCollections.observableArrayList(wallsWithNone));
        CHOICE_ROOF_OUTLINE_WALL7.setValue(roof.getWallSegment7());
    }

    /**
     * Writes each slot's chosen wall id. Choosing "-" stores -1, while a null selection keeps the
     * old id. Example: slot 1 shows a wall with Id 5, slot 2 shows "-", slot 3 has no selection;
     * this gives WallSegment1Id = 5, WallSegment2Id = -1, and WallSegment3Id stays unchanged.
     */
    private void applyChangesTabOutline(ActionEvent event) {
        try (RoofSegmentRepository repo = new RoofSegmentRepository(GlobalStuff.GetCurrentContext())) {
            RoofSegment roof = repo.GetById(currentRoofId);
            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
            stack.push(new ChangeEdit(roof, "Roof " + roof.Name));
            WallSegment wall = CHOICE_ROOF_OUTLINE_WALL1.getValue();
            if (wall != null) roof.WallSegment1Id = wall.Id;
            wall = CHOICE_ROOF_OUTLINE_WALL2.getValue();
            if (wall != null) roof.WallSegment2Id = wall.Id;
            wall = CHOICE_ROOF_OUTLINE_WALL3.getValue();
            if (wall != null) roof.WallSegment3Id = wall.Id;
            wall = CHOICE_ROOF_OUTLINE_WALL4.getValue();
            if (wall != null) roof.WallSegment4Id = wall.Id;
            wall = CHOICE_ROOF_OUTLINE_WALL5.getValue();
            if (wall != null) roof.WallSegment5Id = wall.Id;
            wall = CHOICE_ROOF_OUTLINE_WALL6.getValue();
            if (wall != null) roof.WallSegment6Id = wall.Id;
            wall = CHOICE_ROOF_OUTLINE_WALL7.getValue();
            if (wall != null) roof.WallSegment7Id = wall.Id;
            repo.Update(roof);
            // Raise event
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedRoofSegment, roof.Id);
        }
    }

    // tab ridges
    private void FillTabRidges(RoofSegment roof) {
        // A
        Optional<RoofRidgeDef> odef = roof.RoofRidges.stream().filter(d -> d.ident == 'A').findFirst();
        // Uses the first stored ridge with ident 'A'. If one exists, the checkbox is ticked and
        // its ident and coordinates are shown. Otherwise only the checkbox is cleared and the
        // ident field is reset to the letter.
        if (odef.isPresent()) {
            RoofRidgeDef def = odef.get();
            CHECKBOX_RIDGE_A.setSelected(true);
            TEXT_A_IDENT.setText(String.valueOf(def.ident));
            FLOAT_TEXT_A_X1.setDoubleValue(def.x1);
            FLOAT_TEXT_A_Y1.setDoubleValue(def.y1);
            FLOAT_TEXT_A_X2.setDoubleValue(def.x2);
            FLOAT_TEXT_A_Y2.setDoubleValue(def.y2);
        } else {
            CHECKBOX_RIDGE_A.setSelected(false);
            TEXT_A_IDENT.setText("A");
        }

        // B
        Optional<RoofRidgeDef> odef1 = roof.RoofRidges.stream().filter(d -> d.ident == 'B').findFirst();
        // Same lookup and display for ridge 'B'.
        if (odef1.isPresent()) {
            RoofRidgeDef def = odef1.get();
            CHECKBOX_RIDGE_B.setSelected(true);
            TEXT_B_IDENT.setText(String.valueOf(def.ident));
            FLOAT_TEXT_B_X1.setDoubleValue(def.x1);
            FLOAT_TEXT_B_Y1.setDoubleValue(def.y1);
            FLOAT_TEXT_B_X2.setDoubleValue(def.x2);
            FLOAT_TEXT_B_Y2.setDoubleValue(def.y2);
        } else {
            CHECKBOX_RIDGE_B.setSelected(false);
            TEXT_B_IDENT.setText("B");
        }

        // C
        Optional<RoofRidgeDef> odef2 = roof.RoofRidges.stream().filter(d -> d.ident == 'C').findFirst();
        // Same lookup and display for ridge 'C'.
        if (odef2.isPresent()) {
            RoofRidgeDef def = odef2.get();
            CHECKBOX_RIDGE_C.setSelected(true);
            TEXT_C_IDENT.setText(String.valueOf(def.ident));
            FLOAT_TEXT_C_X1.setDoubleValue(def.x1);
            FLOAT_TEXT_C_Y1.setDoubleValue(def.y1);
            FLOAT_TEXT_C_X2.setDoubleValue(def.x2);
            FLOAT_TEXT_C_Y2.setDoubleValue(def.y2);
        } else {
            CHECKBOX_RIDGE_C.setSelected(false);
            TEXT_C_IDENT.setText("C");
        }

        // D
        Optional<RoofRidgeDef> odef3 = roof.RoofRidges.stream().filter(d -> d.ident == 'D').findFirst();
        // Same lookup and display for ridge 'D'.
        if (odef3.isPresent()) {
            RoofRidgeDef def = odef3.get();
            CHECKBOX_RIDGE_D.setSelected(true);
            TEXT_D_IDENT.setText(String.valueOf(def.ident));
            FLOAT_TEXT_D_X1.setDoubleValue(def.x1);
            FLOAT_TEXT_D_Y1.setDoubleValue(def.y1);
            FLOAT_TEXT_D_X2.setDoubleValue(def.x2);
            FLOAT_TEXT_D_Y2.setDoubleValue(def.y2);
        } else {
            CHECKBOX_RIDGE_D.setSelected(false);
            TEXT_D_IDENT.setText("D");
        }

        // Over-height is filled whether or not any ridge exists.
        FLOAT_TEXT_RIDGE_OVERHEIGHT.setDoubleValue(roof.RidgeOverHeight);
    }

    /**
     * Rebuilds RoofRidges from the four checkboxes. A ticked ridge reuses the stored definition
     * with that ident, so its other fields are kept, or else a new one is created; either way it
     * then takes the four coordinates. Unticked ridges are left out. Example: with A and C stored,
     * ticking B and unticking C gives the list A (the same object, updated) and B (new).
     */
    private void applyChangesTabRidges(ActionEvent event) {
        // Built fresh, so the result is always in A, B, C, D order, whatever the stored order was.
        List<RoofRidgeDef> newlist = new ArrayList<>();

        try (RoofSegmentRepository repo = new RoofSegmentRepository(GlobalStuff.GetCurrentContext())) {
            RoofSegment roof = repo.GetById(currentRoofId);
            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
            stack.push(new ChangeEdit(roof, "Roof " + roof.Name));

            if (CHECKBOX_RIDGE_A.isSelected()) {
                Optional<RoofRidgeDef> odef = roof.RoofRidges.stream().filter(d -> d.ident == 'A').findFirst();
                RoofRidgeDef def = null;
                // A new definition gets only its ident here; its coordinates come from the text
                // fields just as for an existing one.
                if (odef.isEmpty()) {
                    def = new RoofRidgeDef();
                    def.ident = 'A';
                } else {
                    def = odef.get();
                }
                def.x1 = FLOAT_TEXT_A_X1.getDoubleValue();
                def.y1 = FLOAT_TEXT_A_Y1.getDoubleValue();
                def.x2 = FLOAT_TEXT_A_X2.getDoubleValue();
                def.y2 = FLOAT_TEXT_A_Y2.getDoubleValue();
                newlist.add(def);
            }

            if (CHECKBOX_RIDGE_B.isSelected()) {
                Optional<RoofRidgeDef> odef = roof.RoofRidges.stream().filter(d -> d.ident == 'B').findFirst();
                RoofRidgeDef def = null;
                if (odef.isEmpty()) {
                    def = new RoofRidgeDef();
                    def.ident = 'B';
                } else {
                    def = odef.get();
                }
                def.x1 = FLOAT_TEXT_B_X1.getDoubleValue();
                def.y1 = FLOAT_TEXT_B_Y1.getDoubleValue();
                def.x2 = FLOAT_TEXT_B_X2.getDoubleValue();
                def.y2 = FLOAT_TEXT_B_Y2.getDoubleValue();
                newlist.add(def);
            }

            if (CHECKBOX_RIDGE_C.isSelected()) {
                Optional<RoofRidgeDef> odef = roof.RoofRidges.stream().filter(d -> d.ident == 'C').findFirst();
                RoofRidgeDef def = null;
                if (odef.isEmpty()) {
                    def = new RoofRidgeDef();
                    def.ident = 'C';
                } else {
                    def = odef.get();
                }
                def.x1 = FLOAT_TEXT_C_X1.getDoubleValue();
                def.y1 = FLOAT_TEXT_C_Y1.getDoubleValue();
                def.x2 = FLOAT_TEXT_C_X2.getDoubleValue();
                def.y2 = FLOAT_TEXT_C_Y2.getDoubleValue();
                newlist.add(def);
            }
            if (CHECKBOX_RIDGE_D.isSelected()) {
                Optional<RoofRidgeDef> odef = roof.RoofRidges.stream().filter(d -> d.ident == 'D').findFirst();
                RoofRidgeDef def = null;
                if (odef.isEmpty()) {
                    def = new RoofRidgeDef();
                    def.ident = 'D';
                } else {
                    def = odef.get();
                }
                def.x1 = FLOAT_TEXT_D_X1.getDoubleValue();
                def.y1 = FLOAT_TEXT_D_Y1.getDoubleValue();
                def.x2 = FLOAT_TEXT_D_X2.getDoubleValue();
                def.y2 = FLOAT_TEXT_D_Y2.getDoubleValue();
                newlist.add(def);
            }

            // Replacing the whole list drops stored ridges whose box is clear, as well as any
            // stored ridge with an ident other than A to D.
            roof.RoofRidges = newlist;
            // Saved with the ridge list, so one history entry covers both.
            roof.RidgeOverHeight = FLOAT_TEXT_RIDGE_OVERHEIGHT.getDoubleValue();
            repo.Update(roof);
            // Raise event
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedRoofSegment, roof.Id);
        }
    }

    // tab fields
    private void FillTabFields(RoofSegment roof) {
        // Generate ridge keys for roof ridge definitions
        List<String> allRidgePoints = new ArrayList<>();

        // The empty string is the first item of every ridge box and stands for no link;
        // GetWTRcombobox skips it.
        allRidgePoints.add("");
        // Each ridge adds two keys, for its points 1 and 2. Example: ridges A and B give five
        // items: the empty one, then A point 1, A point 2, B point 1 and B point 2.
        for (RoofRidgeDef ridge : roof.RoofRidges) {
            allRidgePoints.add(ridge.MakeRidgeKey(1));
            allRidgePoints.add(ridge.MakeRidgeKey(2));
        }

        // Fill ridge combos
        CHOICE_RIDGE_START_1.setItems(FXCollections.observableArrayList(allRidgePoints));
        // Every box gets its own list copied from allRidgePoints, so all fourteen offer the same
        // keys.
        CHOICE_RIDGE_END_1.setItems(FXCollections.observableArrayList(allRidgePoints));
        CHOICE_RIDGE_START_2.setItems(FXCollections.observableArrayList(allRidgePoints));
        CHOICE_RIDGE_END_2.setItems(FXCollections.observableArrayList(allRidgePoints));
        CHOICE_RIDGE_START_3.setItems(FXCollections.observableArrayList(allRidgePoints));
        CHOICE_RIDGE_END_3.setItems(FXCollections.observableArrayList(allRidgePoints));
        CHOICE_RIDGE_START_4.setItems(FXCollections.observableArrayList(allRidgePoints));
        CHOICE_RIDGE_END_4.setItems(FXCollections.observableArrayList(allRidgePoints));
        CHOICE_RIDGE_START_5.setItems(FXCollections.observableArrayList(allRidgePoints));
        CHOICE_RIDGE_END_5.setItems(FXCollections.observableArrayList(allRidgePoints));
        CHOICE_RIDGE_START_6.setItems(FXCollections.observableArrayList(allRidgePoints));
        CHOICE_RIDGE_END_6.setItems(FXCollections.observableArrayList(allRidgePoints));
        CHOICE_RIDGE_START_7.setItems(FXCollections.observableArrayList(allRidgePoints));
        CHOICE_RIDGE_END_7.setItems(FXCollections.observableArrayList(allRidgePoints));

        // preset combos
        SetWTRcombobox(roof, roof.getWallSegment1(), 1, CHOICE_RIDGE_START_1);
        // Slot n's start box maps wall point 1 and its end box maps wall point 2. Slots with no
        // wall are blanked and disabled by SetWTRcombobox.
        SetWTRcombobox(roof, roof.getWallSegment1(), 2, CHOICE_RIDGE_END_1);
        SetWTRcombobox(roof, roof.getWallSegment2(), 1, CHOICE_RIDGE_START_2);
        SetWTRcombobox(roof, roof.getWallSegment2(), 2, CHOICE_RIDGE_END_2);
        SetWTRcombobox(roof, roof.getWallSegment3(), 1, CHOICE_RIDGE_START_3);
        SetWTRcombobox(roof, roof.getWallSegment3(), 2, CHOICE_RIDGE_END_3);
        SetWTRcombobox(roof, roof.getWallSegment4(), 1, CHOICE_RIDGE_START_4);
        SetWTRcombobox(roof, roof.getWallSegment4(), 2, CHOICE_RIDGE_END_4);
        SetWTRcombobox(roof, roof.getWallSegment5(), 1, CHOICE_RIDGE_START_5);
        SetWTRcombobox(roof, roof.getWallSegment5(), 2, CHOICE_RIDGE_END_5);
        SetWTRcombobox(roof, roof.getWallSegment6(), 1, CHOICE_RIDGE_START_6);
        SetWTRcombobox(roof, roof.getWallSegment6(), 2, CHOICE_RIDGE_END_6);
        SetWTRcombobox(roof, roof.getWallSegment7(), 1, CHOICE_RIDGE_START_7);
        SetWTRcombobox(roof, roof.getWallSegment7(), 2, CHOICE_RIDGE_END_7);
    }

    /**
     * Replaces WallsToRidges with one entry for each start or end box that holds a key. Entries
     * run in slot order 1 to 7, start before end, up to 14. Example: only START_2 and END_2 set
     * gives two entries, for wall 2's points 1 and 2.
     */
    private void applyChangesTabFields(ActionEvent event) {
        try (RoofSegmentRepository repo = new RoofSegmentRepository(GlobalStuff.GetCurrentContext())) {
            RoofSegment roof = repo.GetById(currentRoofId);
            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
            stack.push(new ChangeEdit(roof, "Roof " + roof.Name));

            List<WallToRidgeDef> newlist = new ArrayList<>();
            WallToRidgeDef wtrDef = null;
            // Walls come from the reloaded roof's slots, so they match the outline as last saved,
            // not any unsaved outline choices.
            wtrDef = GetWTRcombobox(roof.getWallSegment1(), 1, CHOICE_RIDGE_START_1);
            if (wtrDef != null) {
                newlist.add(wtrDef);
            }
            wtrDef = GetWTRcombobox(roof.getWallSegment1(), 2, CHOICE_RIDGE_END_1);
            if (wtrDef != null) {
                newlist.add(wtrDef);
            }
            wtrDef = GetWTRcombobox(roof.getWallSegment2(), 1, CHOICE_RIDGE_START_2);
            if (wtrDef != null) {
                newlist.add(wtrDef);
            }
            wtrDef = GetWTRcombobox(roof.getWallSegment2(), 2, CHOICE_RIDGE_END_2);
            if (wtrDef != null) {
                newlist.add(wtrDef);
            }
            wtrDef = GetWTRcombobox(roof.getWallSegment3(), 1, CHOICE_RIDGE_START_3);
            if (wtrDef != null) {
                newlist.add(wtrDef);
            }
            wtrDef = GetWTRcombobox(roof.getWallSegment3(), 2, CHOICE_RIDGE_END_3);
            if (wtrDef != null) {
                newlist.add(wtrDef);
            }
            wtrDef = GetWTRcombobox(roof.getWallSegment4(), 1, CHOICE_RIDGE_START_4);
            if (wtrDef != null) {
                newlist.add(wtrDef);
            }
            wtrDef = GetWTRcombobox(roof.getWallSegment4(), 2, CHOICE_RIDGE_END_4);
            if (wtrDef != null) {
                newlist.add(wtrDef);
            }
            wtrDef = GetWTRcombobox(roof.getWallSegment5(), 1, CHOICE_RIDGE_START_5);
            if (wtrDef != null) {
                newlist.add(wtrDef);
            }
            wtrDef = GetWTRcombobox(roof.getWallSegment5(), 2, CHOICE_RIDGE_END_5);
            if (wtrDef != null) {
                newlist.add(wtrDef);
            }
            wtrDef = GetWTRcombobox(roof.getWallSegment6(), 1, CHOICE_RIDGE_START_6);
            if (wtrDef != null) {
                newlist.add(wtrDef);
            }
            wtrDef = GetWTRcombobox(roof.getWallSegment6(), 2, CHOICE_RIDGE_END_6);
            if (wtrDef != null) {
                newlist.add(wtrDef);
            }
            wtrDef = GetWTRcombobox(roof.getWallSegment7(), 1, CHOICE_RIDGE_START_7);
            if (wtrDef != null) {
                newlist.add(wtrDef);
            }
            wtrDef = GetWTRcombobox(roof.getWallSegment7(), 2, CHOICE_RIDGE_END_7);
            if (wtrDef != null) {
                newlist.add(wtrDef);
            }
            // The previous links are replaced as a whole, so clearing a box removes its link.
            roof.WallsToRidges = newlist;
            repo.Update(roof);
            // Raise event
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedRoofSegment, roof.Id);
        }
    }

   /**
    * Presets a ridge box from the first stored link with this wall's id and wall point, rebuilding
    * the key with MakeRidgeKey. Without a match the box's value is left as it is. A null wall
    * blanks and disables the box, so that slot can't be linked.
    */
   private void SetWTRcombobox(RoofSegment roof, WallSegment wall, int wallPoint, ChoiceBox<String> cb) {
        if (wall != null) {
            Optional<WallToRidgeDef> wallToRidgeDef = roof.WallsToRidges.stream().filter(wtr -> wtr.wallId == wall.Id && wtr.wallPoint == wallPoint).findFirst();
            if (wallToRidgeDef.isPresent()) {
                String ridgeKey = wallToRidgeDef.get().MakeRidgeKey();
                cb.setValue(ridgeKey);
            }
            cb.setDisable(false);
        } else {
            cb.setValue("");
            cb.setDisable(true);
        }
    }

    /**
     * Turns a box's selected key back into a link. A null or empty selection yields null, so the
     * caller skips it. SplitRidgeKey splits the key into the ridge ident and the ridge point. The
     * wall is dereferenced only when a key is set; boxes for empty slots were blanked and disabled
     * by SetWTRcombobox.
     */
    private WallToRidgeDef GetWTRcombobox(WallSegment wall, int wallPoint, ChoiceBox<String> cb) {
        WallToRidgeDef wtrDef = null;

        String ridgeKey = cb.getValue();
        if (ridgeKey != null && !ridgeKey.isEmpty()) {
            wtrDef = new WallToRidgeDef();
            wtrDef.wallId = wall.Id;
            wtrDef.wallPoint = wallPoint;
            RoofRidgeKey key = RoofRidgeDef.SplitRidgeKey(ridgeKey);
            wtrDef.ridgeIdent = key.ident;
            wtrDef.ridgePoint = key.ridgePoint;
        }

        return wtrDef;
    }

    /**
     * Replaces the stored wall-to-ridge links with the result of RoofHelper.AutoFields, saves, and
     * refills the fields tab from the updated roof. It pushes no ChangeEdit and raises
     * RedrawCurrent with -1 rather than ChangedRoofSegment.
     */
    private void autoGenerateFields() {
        try (RoofSegmentRepository repo = new RoofSegmentRepository(GlobalStuff.GetCurrentContext())) {
            RoofSegment roof = repo.GetById(currentRoofId);

            // Generate autofields
            roof.WallsToRidges = RoofHelper.AutoFields(roof);
            repo.Update(roof);

            // Refilling rebuilds the ridge boxes' items and presets their values from the
            // generated links.
            FillTabFields(roof);

            // force redraw
            GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, -1);
        }
    }
}
