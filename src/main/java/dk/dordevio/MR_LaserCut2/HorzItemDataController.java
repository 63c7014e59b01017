/*
 * Shows one selected HorzItem in a JavaFX form and writes the user's edits back through
 * HorzItemRepository. Global events drive the form: selecting exactly one item loads it into the
 * controls, an undo of that item reloads it, and scale and constraint changes adjust the start
 * fields. Every user change to a control only raises fieldChanged. When any control then loses
 * focus, applyChanges pushes a ChangeEdit onto the shared history, copies all seven controls into
 * the item, saves it and raises ChangedHorzItem. currentItemId is the shared state that ties
 * loading, saving, undo refresh and constraint lookup to the same item.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldInteger;
import dk.dordevio.MR_LaserCut2.Definitions.ConstraintType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.HorzItemType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeEdit;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Model.Constraint;
import dk.dordevio.MR_LaserCut2.Model.HorzItem;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Repositories.ConstraintRepository;
import dk.dordevio.MR_LaserCut2.Repositories.HorzItemRepository;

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

public class HorzItemDataController extends AnchorPane implements Initializable, IDelegate {
    @FXML
    public ChoiceBox<HorzItemType> CHOICE_HORZITEM_TYPE;
    @FXML
    public TextField TEXT_START_X;
    @FXML
    public TextField TEXT_START_Y;
    @FXML
    public TextField TEXT_INNERVALUE_X;
    @FXML
    public TextField TEXT_INNERVALUE_Y;
    @FXML
    public TextField TEXT_HEIGHT;
    @FXML
    public TextField TEXT_WIDTH;

    /**
     * These wrappers stay null until initialize wraps the injected fields, so fillTab, setScale
     * and applyChanges all depend on initialize having run first.
     */
    TextFieldDouble FLOAT_TEXT_START_X = null;
    TextFieldDouble FLOAT_TEXT_START_Y = null;
    TextFieldDouble FLOAT_TEXT_HEIGHT = null;
    TextFieldDouble FLOAT_TEXT_WIDTH = null;

    TextFieldInteger INT_TEXT_INNERVALUE_X = null;
    TextFieldInteger INT_TEXT_INNERVALUE_Y = null;

    /**
     * Id of the item on screen; it stays 0 until a selection loads an item, and saving, constraint
     * lookup and undo matching all read it.
     */
    private int currentItemId = 0;
    /**
     * True only while fillTab writes into the controls, so the change listeners can tell
     * programmatic updates from user edits.
     */
    private boolean doingFill = false;
    /**
     * One flag covers all seven controls, so losing focus on any control saves every field at
     * once, not just the edited one.
     */
    private boolean fieldChanged = false;

    public void initialize(URL location, ResourceBundle resources)
    {
        GlobalEvents.AddSubscriber(GlobalEventType.SelectionHorzItem, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UIScaleChanged, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedConstraints, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UndoneHorzItem, this);

        FLOAT_TEXT_START_X = new TextFieldDouble(TEXT_START_X);
        FLOAT_TEXT_START_Y = new TextFieldDouble(TEXT_START_Y);
        FLOAT_TEXT_HEIGHT = new TextFieldDouble(TEXT_HEIGHT);
        FLOAT_TEXT_WIDTH = new TextFieldDouble(TEXT_WIDTH);

        INT_TEXT_INNERVALUE_X = new TextFieldInteger(TEXT_INNERVALUE_X);
        INT_TEXT_INNERVALUE_Y = new TextFieldInteger(TEXT_INNERVALUE_Y);

        // Saves only on focus loss (new value false) and only if something changed since the last
        // save. For example, typing "12.5" into start X raises the flag on each keystroke, but
        // tabbing away calls applyChanges once and yields a single undo entry.
        ChangeListener<Boolean> textFieldFocusHandler = new ChangeListener<Boolean>() {
            @Override
            public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldPropertyValue, final Boolean newPropertyValue)
            {
                if( !newPropertyValue && fieldChanged )
                {
                    applyChanges(null);
                    fieldChanged = false;

                    adjustUI();
                }
            }
        };

        ChangeListener<String> textFieldChangedHandler = new ChangeListener<String>() {
            @Override
            public void changed(final ObservableValue<? extends String> observable, final String oldPropertyValue, final String newPropertyValue)
            {
                if( !doingFill )
                {
                    fieldChanged = true;
                }
            }
        };

        // The choice box is watched through its selected index; the index changes made by
        // fillTab's setItems and setValue are ignored through doingFill.
        ChangeListener<Number> choiceFieldChangedHandler = new ChangeListener<Number>() {
            @Override
            public void changed(final ObservableValue<? extends Number> observable, final Number oldPropertyValue, final Number newPropertyValue)
            {
                if( !doingFill )
                {
                    fieldChanged = true;
                }
            }
        };

        // The choice box also gets the focus handler, so a type change is saved when focus leaves
        // the box and adjustUI then enables or disables the fields for the new type.
        CHOICE_HORZITEM_TYPE.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_START_X.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_START_Y.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_INNERVALUE_X.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_INNERVALUE_Y.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_HEIGHT.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_WIDTH.focusedProperty().addListener(textFieldFocusHandler);

        CHOICE_HORZITEM_TYPE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        TEXT_START_X.textProperty().addListener(textFieldChangedHandler);
        TEXT_START_Y.textProperty().addListener(textFieldChangedHandler);
        TEXT_INNERVALUE_X.textProperty().addListener(textFieldChangedHandler);
        TEXT_INNERVALUE_Y.textProperty().addListener(textFieldChangedHandler);
        TEXT_HEIGHT.textProperty().addListener(textFieldChangedHandler);
        TEXT_WIDTH.textProperty().addListener(textFieldChangedHandler);
    }

    @Override
    public void handleEvent(GlobalEventType eventType, int id) {

        switch( eventType )
        {
            case UIScaleChanged:
                setScale(GlobalStuff.GetUIScale());
                break;

            case ChangedConstraints:
                AdjustUIForConstraints();
                break;

            case SelectionHorzItem:
                // With zero or several items selected the form keeps showing the previous item,
                // and currentItemId is left unchanged.
                List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();
                if( selectedItems.size() == 1 )
                {
                    SelectedItem item = selectedItems.getFirst();

                    LaserCutContext context = GlobalStuff.GetCurrentContext();
                    if( context != null )
                    {
                        try (HorzItemRepository repo = new HorzItemRepository(context)) {
                            HorzItem horzItem = repo.GetById(item.id);

                            // An id the repository does not find leaves the form and currentItemId
                            // as they were.
                            if (horzItem != null) {
                                currentItemId = horzItem.Id;
                                fillTab( horzItem );

                                setScale(GlobalStuff.GetUIScale());

                                AdjustUIForConstraints();
                            }
                        }
                    }
                }
                break;

            case UndoneHorzItem:
                // Undo events for other items are ignored; only the item on screen is reloaded,
                // which also runs adjustUI through fillTab.
                if( id == currentItemId )
                {
                    try(HorzItemRepository repo = new HorzItemRepository(GlobalStuff.GetCurrentContext())) {
                        HorzItem horzItem = repo.GetById(id);
                        fillTab(horzItem);
                    }
                }
                break;
        }
    }

    /**
     * Only the two start fields take the UI scale; width, height and the inner values are not
     * scaled.
     */
    private void setScale(int scale)
    {
        FLOAT_TEXT_START_X.setScale(scale);
        FLOAT_TEXT_START_Y.setScale(scale);
    }

    /**
     * Loads every property of horzItem into the controls and then sets the enabled state of the
     * type-dependent fields.
     */
    private void fillTab( HorzItem horzItem )
    {
        // Programmatic updates must not be taken for user edits
        doingFill = true;
        try {
            // The item list is rebuilt from all HorzItemType values on each fill, just before the
            // item's own type is selected.
            CHOICE_HORZITEM_TYPE.setItems(FXCollections.observableArrayList(HorzItemType.values()));
            CHOICE_HORZITEM_TYPE.setValue( horzItem.HorzItemType );
            FLOAT_TEXT_START_X.setDoubleValue(horzItem.StartX);
            FLOAT_TEXT_START_Y.setDoubleValue(horzItem.StartY);
            FLOAT_TEXT_WIDTH.setDoubleValue(horzItem.Width);
            FLOAT_TEXT_HEIGHT.setDoubleValue(horzItem.Height);
            INT_TEXT_INNERVALUE_X.setIntValue(horzItem.InnerValueX);
            INT_TEXT_INNERVALUE_Y.setIntValue(horzItem.InnerValueY);
        } finally {
            // Resetting the flag in finally keeps a failed setter from leaving doingFill stuck at
            // true, which would make every later user edit go unnoticed and never be saved.
            doingFill = false;
        }

        // Runs after the guard is cleared so the enabled fields match the type just loaded.
        adjustUI();
    }

    /**
     * The focus handler calls this with a null event. The item is read again by currentItemId, not
     * taken from the controls.
     */
    private void applyChanges( ActionEvent event )
    {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        try(HorzItemRepository repo = new HorzItemRepository(context)) {
            HorzItem horzItem = repo.GetById(currentItemId);

            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
            // The history entry is created from the item as read from the repository, before any
            // control value is written into it.
            stack.push(new ChangeEdit(horzItem, "HorzItem " + horzItem.DisplayName()));

            horzItem.HorzItemType = CHOICE_HORZITEM_TYPE.getValue();
            horzItem.StartX = FLOAT_TEXT_START_X.getDoubleValue();
            horzItem.StartY = FLOAT_TEXT_START_Y.getDoubleValue();
            horzItem.Width = FLOAT_TEXT_WIDTH.getDoubleValue();
            horzItem.Height = FLOAT_TEXT_HEIGHT.getDoubleValue();
            horzItem.InnerValueX = INT_TEXT_INNERVALUE_X.getIntValue();
            horzItem.InnerValueY = INT_TEXT_INNERVALUE_Y.getIntValue();

            repo.Update(horzItem);

            // Other subscribers receive the saved item's id and can refresh their own view of it.
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedHorzItem, horzItem.Id);
        }
    }

    /**
     * Locks start X when the item has any left or right edge constraint and start Y when it has
     * any top or bottom edge constraint. For example, a single Horizontal_LeftEdge constraint
     * disables X and leaves Y editable. An empty list enables both fields.
     */
    private void AdjustUIForConstraints()
    {
        List<Constraint> constraints = new ArrayList<>();
        try( ConstraintRepository repo = new ConstraintRepository(GlobalStuff.GetCurrentContext()) ) {
            constraints = repo.GetByItemIdType( currentItemId, EntityType.HorzItem );
        }

        Optional<Constraint> hasHorzConstraint = constraints.stream()
                .filter( x -> x.ConstraintType == ConstraintType.Horizontal_LeftEdge
                        || x.ConstraintType == ConstraintType.Horizontal_RightEdge )
                .findAny();

        Optional<Constraint> hasVertConstraint = constraints.stream()
                .filter( x -> x.ConstraintType == ConstraintType.Vertical_BottomEdge
                        || x.ConstraintType == ConstraintType.Vertical_TopEdge )
                .findAny();

        if( hasHorzConstraint.isPresent() ) {
            TEXT_START_X.setDisable(true);
        }
        else {
            TEXT_START_X.setDisable(false);
        }

        if( hasVertConstraint.isPresent() ) {
            TEXT_START_Y.setDisable(true);
        } else {
            TEXT_START_Y.setDisable(false);
        }
    }

    /**
     * Enables height and both inner values for RoadDrain and disables them for ManHoleCover; any
     * other type leaves their enabled state as it was. The choice box must hold a value here,
     * since a switch on a null enum throws NullPointerException.
     */
    private void adjustUI()
    {
        var horzItemType = CHOICE_HORZITEM_TYPE.getValue();

        switch( horzItemType )
        {
            case RoadDrain:
                TEXT_HEIGHT.setDisable(false);
                TEXT_INNERVALUE_X.setDisable(false);
                TEXT_INNERVALUE_Y.setDisable(false);
                break;

            case ManHoleCover:
                TEXT_HEIGHT.setDisable(true);
                TEXT_INNERVALUE_X.setDisable(true);
                TEXT_INNERVALUE_Y.setDisable(true);
                break;
        }
    }
}
