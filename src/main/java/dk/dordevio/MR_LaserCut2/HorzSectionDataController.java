/*
 * Backs an editing panel for one horizontal section. It reacts to global events by loading the
 * selected section from a repository into text fields and choice boxes, and writes edits back when
 * a changed control loses focus. The flags doingFill and fieldChanged link the listeners: text or
 * selection changes mark the form dirty unless fillTab caused them, and a later focus loss applies
 * the pending edits. Before fields are overwritten, the section is pushed onto the change history
 * stack, and afterwards ChangedHorzSection is raised with its id. Constraint lookups disable X or
 * Y entry when the section is constrained along that axis.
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
import dk.dordevio.MR_LaserCut2.Model.HorzSection;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Repositories.ConstraintRepository;
import dk.dordevio.MR_LaserCut2.Repositories.HorzSectionRepository;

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

public class HorzSectionDataController extends AnchorPane implements Initializable, IDelegate {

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


    /**
     * Numeric wrappers around the injected text fields; they stay null until initialize runs, and
     * every numeric read or write in this class goes through them.
     */
    TextFieldDouble FLOAT_TEXT_SECTION_X = null;
    TextFieldDouble FLOAT_TEXT_SECTION_Y = null;
    TextFieldDouble FLOAT_TEXT_SECTION_WIDTH = null;
    TextFieldDouble FLOAT_TEXT_SECTION_HEIGHT = null;
    TextFieldDouble FLOAT_TEXT_SECTION_SIZE = null;

    /**
     * Id of the section the panel currently shows; it stays 0 until a single selection loads a
     * section, and applyChanges, the constraint lookup and undo filtering all key on it.
     */
    private int currentSectionId = 0;

    /**
     * True only while fillTab writes values programmatically, so the change listeners do not treat
     * those writes as user edits.
     */
    private boolean doingFill = false;
    /**
     * Dirty flag set by the text and selection listeners and cleared after the focus handler
     * applies changes.
     */
    private boolean fieldChanged = false;


    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        //subscribe to events
        GlobalEvents.AddSubscriber(GlobalEventType.SelectionHorzSection , this);
        GlobalEvents.AddSubscriber(GlobalEventType.UIScaleChanged , this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedConstraints , this);
        GlobalEvents.AddSubscriber(GlobalEventType.UndoneHorzSection , this);


        // Built after the FXML fields are injected; setScale and fillTab use these wrappers, so
        // handleEvent depends on initialize having completed.
        FLOAT_TEXT_SECTION_X = new TextFieldDouble(TEXT_SECTION_X);
        FLOAT_TEXT_SECTION_Y = new TextFieldDouble(TEXT_SECTION_Y);
        FLOAT_TEXT_SECTION_WIDTH = new TextFieldDouble(TEXT_SECTION_WIDTH);
        FLOAT_TEXT_SECTION_HEIGHT = new TextFieldDouble(TEXT_SECTION_HEIGHT);
        // The size field is the only wrapper built with the extra argument 1, and setScale never
        // rescales it.
        FLOAT_TEXT_SECTION_SIZE = new TextFieldDouble(TEXT_SECTION_SIZE, 1);


        // One handler shared by every control: it acts only on focus loss and only when something
        // changed, so tabbing through untouched fields pushes no history entry.
        ChangeListener<Boolean> textFieldFocusHandler = new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (newPropertyValue == false && fieldChanged) {
                    // The event argument is not read by applyChanges, so null is passed.
                    applyChanges(null);
                    fieldChanged = false;
                }
            }
        };

        ChangeListener<String> textFieldChangedHandler = new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldPropertyValue, String newPropertyValue) {
                if (!doingFill)
                    fieldChanged = true;
            }
        };

        ChangeListener<Number> choiceFieldChangedHandler = new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldPropertyValue, Number newPropertyValue) {
                if (!doingFill)
                    fieldChanged = true;
            }
        };


        CHOICE_SECTION_ACTION.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_SECTION_PATTERN.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_SECTION_BRICKS.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_SECTION_X.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_SECTION_Y.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_SECTION_WIDTH.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_SECTION_HEIGHT.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_SECTION_SIZE.focusedProperty().addListener(textFieldFocusHandler);

        // Choice boxes are watched by selected index. setValue in fillTab also moves the index,
        // which is why the doingFill guard is needed.
        CHOICE_SECTION_ACTION.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_SECTION_PATTERN.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_SECTION_BRICKS.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        TEXT_SECTION_X.textProperty().addListener(textFieldChangedHandler);
        TEXT_SECTION_Y.textProperty().addListener(textFieldChangedHandler);
        TEXT_SECTION_WIDTH.textProperty().addListener(textFieldChangedHandler);
        TEXT_SECTION_HEIGHT.textProperty().addListener(textFieldChangedHandler);
        TEXT_SECTION_SIZE.textProperty().addListener(textFieldChangedHandler);
    }

    @Override
    @SneakyThrows
    public void handleEvent(GlobalEventType event, int modelId) {
        switch (event) {
            case UIScaleChanged:
                setScale(GlobalStuff.GetUIScale());
                break;
            case ChangedConstraints:
                AdjustUIForConstraints();
                break;
            case SelectionHorzSection:
                List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();
                // Loads only when exactly one item is selected; with zero or several items, the
                // previous values and currentSectionId stay as they were.
                if (selectedItems.size() == 1) {
                    SelectedItem item = selectedItems.getFirst();
                    LaserCutContext context = GlobalStuff.GetCurrentContext();
                    // With no open context, nothing is loaded and the panel keeps its old
                    // contents.
                    if (context != null) {
                        try (HorzSectionRepository repo = new HorzSectionRepository(context)) {
                            HorzSection section = repo.GetById(item.id);
                            if (section != null) {
                                currentSectionId = section.Id;
                                fillTab(section);
                                // Scale and constraint state are refreshed after each fill because
                                // the new section may have different constraints from the previous
                                // one.
                                setScale(GlobalStuff.GetUIScale());
                                AdjustUIForConstraints();
                            }
                        }
                    }
                }
                break;
            case UndoneHorzSection:
                // Undo events for other sections are ignored; only the section being shown is
                // reloaded.
                if (modelId == currentSectionId) {
                    try (HorzSectionRepository repo = new HorzSectionRepository(GlobalStuff.GetCurrentContext())) {
                        HorzSection section = repo.GetById(modelId);
                        fillTab(section);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only position and size fields follow the UI scale; the surface size field keeps the setting
     * given at construction.
     */
    private void setScale(int scale) {
        FLOAT_TEXT_SECTION_X.setScale(scale);
        FLOAT_TEXT_SECTION_Y.setScale(scale);
        FLOAT_TEXT_SECTION_WIDTH.setScale(scale);
        FLOAT_TEXT_SECTION_HEIGHT.setScale(scale);
    }


    private void fillTab(HorzSection section) {
        doingFill = true;
        FLOAT_TEXT_SECTION_X.setDoubleValue(section.StartX);
        FLOAT_TEXT_SECTION_Y.setDoubleValue(section.StartY);
        FLOAT_TEXT_SECTION_WIDTH.setDoubleValue(section.SizeParamX);
        FLOAT_TEXT_SECTION_HEIGHT.setDoubleValue(section.SizeParamY);
        FLOAT_TEXT_SECTION_SIZE.setDoubleValue(section.SurfaceSize);

        // Items are rebuilt from the enum on every fill, and each value is set after its list so
        // that it is one of the items.
        CHOICE_SECTION_ACTION.setItems(FXCollections.observableArrayList(SectionAction.values()));
        CHOICE_SECTION_ACTION.setValue(section.Action);

        CHOICE_SECTION_PATTERN.setItems(FXCollections.observableArrayList(SurfacePatternType.values()));
        CHOICE_SECTION_PATTERN.setValue(section.SurfacePattern);
        doingFill = false;
    }

    @SneakyThrows
    private void applyChanges(ActionEvent ev) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        try (HorzSectionRepository repo = new HorzSectionRepository(context)) {
            HorzSection section = repo.GetById(currentSectionId);

            ChangeHistoryStack changeStack = GlobalStuff.GetChangeHistoryStack();
            // The history entry is pushed before any field is overwritten, so it is built from the
            // section as it stood before this edit.
            changeStack.push(new ChangeEdit(section, "Horz section " + section.DisplayName()));

            // Every field is written back on each apply, including ones the user did not touch, so
            // all visible values become the section's values.
            section.StartX = FLOAT_TEXT_SECTION_X.getDoubleValue();
            section.StartY = FLOAT_TEXT_SECTION_Y.getDoubleValue();
            section.SizeParamX = FLOAT_TEXT_SECTION_WIDTH.getDoubleValue();
            section.SizeParamY = FLOAT_TEXT_SECTION_HEIGHT.getDoubleValue();
            section.SurfaceSize = FLOAT_TEXT_SECTION_SIZE.getDoubleValue();


            section.Action = CHOICE_SECTION_ACTION.getValue();
            section.SurfacePattern = CHOICE_SECTION_PATTERN.getValue();

            // Raised inside the try block, after all assignments, with the section id so that
            // subscribers can tell which section changed.
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedHorzSection, section.Id);
        }
    }

    @SneakyThrows
    private void AdjustUIForConstraints() {
        // Starts empty so that the axis checks below work even if the repository returns nothing
        // to match.
        List<Constraint> constraints = new ArrayList<>();
        try (ConstraintRepository repo = new ConstraintRepository(GlobalStuff.GetCurrentContext())) {
            constraints = repo.GetByItemIdType(currentSectionId, EntityType.HorzSection);
        }

        // Either edge on an axis is enough. For example, a section with only a Vertical_TopEdge
        // constraint leaves X editable and disables Y.
        Optional<Constraint> hasHorzConstraint = constraints.stream().filter(c -> c.ConstraintType == ConstraintType.Horizontal_LeftEdge || c.ConstraintType == ConstraintType.Horizontal_RightEdge).findAny();
        Optional<Constraint> hasVertConstraint = constraints.stream().filter(c -> c.ConstraintType == ConstraintType.Vertical_BottomEdge || c.ConstraintType == ConstraintType.Vertical_TopEdge).findAny();

        // Both branches set the state explicitly, so removing a constraint and raising
        // ChangedConstraints re-enables the field.
        if (hasHorzConstraint.isPresent())
            TEXT_SECTION_X.setDisable(true);
        else
            TEXT_SECTION_X.setDisable(false);

        if (hasVertConstraint.isPresent())
            TEXT_SECTION_Y.setDisable(true);
        else
            TEXT_SECTION_Y.setDisable(false);
    }
}
