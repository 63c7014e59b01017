/*
 * Shows one selected plastic window in a JavaFX panel and lets the user edit its type, start X/Y,
 * decoration and sill. Global events drive the panel: a single-item selection loads the window
 * into the controls, an undo of the shown window reloads them, and scale or constraint changes
 * adjust the number fields. Change listeners set a dirty flag, which is ignored while the panel is
 * being filled. When a control loses focus, all values are written back, after a change-history
 * entry is pushed and before a changed event is raised. currentWinId ties these paths together.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.Definitions.ConstraintType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.PlasticWindowType;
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
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.PlasticWindow;
import dk.dordevio.MR_LaserCut2.Repositories.ConstraintRepository;
import dk.dordevio.MR_LaserCut2.Repositories.PlasticWindowRepository;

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

public class PlasticWindowDataController extends AnchorPane implements Initializable, IDelegate
{
    @FXML
    public ChoiceBox<PlasticWindowType> CHOICE_PLASTICWINDOW_TYPE;

    @FXML
    public TextField TEXT_PLASTICWINDOW_X;

    @FXML
    public TextField TEXT_PLASTICWINDOW_Y;

    @FXML
    public ChoiceBox<WindowDoorDecoration> CHOICE_PLASTICWINDOW_DECORATION;

    @FXML
    public ChoiceBox<WindowSill> CHOICE_PLASTICWINDOW_SILL;

    /**
     * Wrappers are created in initialize around the FXML X and Y text fields; they read and write
     * those fields as doubles at the current UI scale.
     */
    TextFieldDouble FLOAT_TEXT_PLASTICWINDOW_X = null;
    TextFieldDouble FLOAT_TEXT_PLASTICWINDOW_Y = null;

    /**
     * Id of the window the panel shows; it stays 0 until a selection loads one. applyChanges and
     * AdjustUIForConstraints look up the window and its constraints by this id.
     */
    private int currentWinId = 0;

    /**
     * Stays true while fillTab writes values into the controls, so the change listeners don't
     * count those programmatic writes as user edits.
     */
    private boolean doingFill = false;
    /**
     * Set by any user change and cleared only after a focus loss has applied the changes.
     */
    private boolean fieldChanged = false;


    @Override
    public void initialize(URL location, ResourceBundle resources)
    {
        // Registers this controller for the four event types that handleEvent switches on.
        GlobalEvents.AddSubscriber(GlobalEventType.SelectionPlasticWindow, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UIScaleChanged, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedConstraints, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UndonePlasticWindow, this);

        FLOAT_TEXT_PLASTICWINDOW_X = new TextFieldDouble(TEXT_PLASTICWINDOW_X);
        FLOAT_TEXT_PLASTICWINDOW_Y = new TextFieldDouble(TEXT_PLASTICWINDOW_Y);

        // Handles focus loss: when a control's focus turns false and something changed since the
        // last apply, all five controls are saved together. For example, typing in X and then
        // tabbing away sets fieldChanged, X loses focus, applyChanges runs and the flag is
        // cleared.
        ChangeListener<Boolean> textFieldFocusHandler = new ChangeListener<Boolean>()
        {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldPropertyValue, Boolean newPropertyValue)
            {
                if (!newPropertyValue)
                {
                    if (fieldChanged)
                    {
                        applyChanges(null);
                        fieldChanged = false;
                    }
                }
            }
        };

        ChangeListener<String> textFieldChangedHandler = new ChangeListener<String>()
        {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldPropertyValue, String newPropertyValue)
            {
                if (!doingFill)
                    fieldChanged = true;
            }
        };

        // The choice boxes are watched through their selected index. That index also moves when
        // fillTab calls setItems and setValue, which is why doingFill is checked here too.
        ChangeListener<Number> choiceFieldChangedHandler = new ChangeListener<Number>()
        {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldPropertyValue, Number newPropertyValue)
            {
                if (!doingFill)
                    fieldChanged = true;
            }
        };

        // All five controls share one focus handler, so leaving any of them saves the whole form.
        CHOICE_PLASTICWINDOW_TYPE.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_PLASTICWINDOW_X.focusedProperty().addListener(textFieldFocusHandler);
        TEXT_PLASTICWINDOW_Y.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_PLASTICWINDOW_DECORATION.focusedProperty().addListener(textFieldFocusHandler);
        CHOICE_PLASTICWINDOW_SILL.focusedProperty().addListener(textFieldFocusHandler);

        CHOICE_PLASTICWINDOW_TYPE.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        TEXT_PLASTICWINDOW_X.textProperty().addListener(textFieldChangedHandler);
        TEXT_PLASTICWINDOW_Y.textProperty().addListener(textFieldChangedHandler);
        CHOICE_PLASTICWINDOW_DECORATION.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
        CHOICE_PLASTICWINDOW_SILL.getSelectionModel().selectedIndexProperty().addListener(choiceFieldChangedHandler);
    }

    @Override
    @SneakyThrows
    public void handleEvent(GlobalEventType eventType, int id)
    {
        switch (eventType)
        {
            case UIScaleChanged:
                setScale(GlobalStuff.GetUIScale());
                break;
            case ChangedConstraints:
                AdjustUIForConstraints();
                break;
            case SelectionPlasticWindow:
                List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();
                // Only a selection of exactly one item loads a window. Empty or multiple
                // selections leave the previous window and currentWinId as they were.
                if (selectedItems.size() == 1)
                {
                    SelectedItem item = selectedItems.getFirst();
                    LaserCutContext context = GlobalStuff.GetCurrentContext();
                    if (context != null)
                    {
                        // try-with-resources closes the repository once the lookup is done.
                        try (PlasticWindowRepository repo = new PlasticWindowRepository(context))
                        {
                            PlasticWindow win = repo.GetById(item.id);
                            if (win != null)
                            {
                                // currentWinId must be set before AdjustUIForConstraints, which
                                // fetches constraints by this id.
                                currentWinId = win.Id;
                                fillTab(win);

                                setScale(GlobalStuff.GetUIScale());
                                AdjustUIForConstraints();
                            }
                        }
                    }
                }
                break;
            case UndonePlasticWindow:
                // Reloads only when the undone window is the one on display; undo events for other
                // windows are ignored.
                int undoneId = id;
                if (undoneId == currentWinId)
                {
                    try (PlasticWindowRepository repo = new PlasticWindowRepository(GlobalStuff.GetCurrentContext()))
                    {
                        PlasticWindow win = repo.GetById(undoneId);
                        fillTab(win);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void setScale(int scale)
    {
        FLOAT_TEXT_PLASTICWINDOW_X.setScale(scale);
        FLOAT_TEXT_PLASTICWINDOW_Y.setScale(scale);
    }

    private void fillTab(PlasticWindow win)
    {
        // Set before every setItems and setValue call below, and cleared only after the last one,
        // so none of them marks the form dirty.
        doingFill = true;

        // The item list is rebuilt from all enum values on each fill, before setValue, so the
        // stored value can be selected from the full list.
        CHOICE_PLASTICWINDOW_TYPE.setItems(FXCollections.observableArrayList(PlasticWindowType.values()));
        CHOICE_PLASTICWINDOW_TYPE.setValue(win.PlasticWindowType);

        FLOAT_TEXT_PLASTICWINDOW_X.setDoubleValue(win.StartX);
        FLOAT_TEXT_PLASTICWINDOW_Y.setDoubleValue(win.StartY);

        CHOICE_PLASTICWINDOW_DECORATION.setItems(FXCollections.observableArrayList(WindowDoorDecoration.values()));
        CHOICE_PLASTICWINDOW_DECORATION.setValue(win.Decoration);

        CHOICE_PLASTICWINDOW_SILL.setItems(FXCollections.observableArrayList(WindowSill.values()));
        CHOICE_PLASTICWINDOW_SILL.setValue(win.Sill);

        doingFill = false;
    }

    @SneakyThrows
    private void applyChanges(ActionEvent event)
    {
        // Fetches the window again by currentWinId instead of keeping an object around, so the
        // fields not on this form come from the repository.
        try (PlasticWindowRepository repo = new PlasticWindowRepository(GlobalStuff.GetCurrentContext()))
        {
            PlasticWindow win = repo.GetById(currentWinId);

            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
            // The history entry is created while win still holds its stored values, before the
            // assignments below overwrite them.
            stack.push(new ChangeEdit(win, "PlasticWindow " + win.DisplayName()));

            win.PlasticWindowType = CHOICE_PLASTICWINDOW_TYPE.getValue();
            win.StartX = FLOAT_TEXT_PLASTICWINDOW_X.getDoubleValue();
            win.StartY = FLOAT_TEXT_PLASTICWINDOW_Y.getDoubleValue();
            win.Decoration = CHOICE_PLASTICWINDOW_DECORATION.getValue();
            win.Sill = CHOICE_PLASTICWINDOW_SILL.getValue();

            // Persists first, then raises ChangedPlasticWindow with the id so other views can
            // refresh from the saved state.
            repo.Update(win);
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedPlasticWindow, win.Id);
        }
    }

    @SneakyThrows
    private void AdjustUIForConstraints()
    {
        // Starts as an empty list, which is replaced by the repository result; with no
        // constraints, both fields end up enabled.
        List<Constraint> constraints = new ArrayList<>();
        try (ConstraintRepository rep = new ConstraintRepository(GlobalStuff.GetCurrentContext()))
        {
            constraints = rep.GetByItemIdType(currentWinId, EntityType.PlasticWindow);
        }

        // findAny only tests whether a match exists. Any left-edge or right-edge constraint fixes
        // X, and any top-edge or bottom-edge constraint fixes Y. For example, a window with only a
        // Vertical_TopEdge constraint gets X enabled and Y disabled.
        Optional<Constraint> hasHorzConstraint = constraints.stream().filter(x -> x.ConstraintType == ConstraintType.Horizontal_LeftEdge || x.ConstraintType == ConstraintType.Horizontal_RightEdge).findAny();
        Optional<Constraint> hasVertConstraint = constraints.stream().filter(x -> x.ConstraintType == ConstraintType.Vertical_BottomEdge || x.ConstraintType == ConstraintType.Vertical_TopEdge).findAny();

        // Each branch sets the disable state explicitly, so a field is enabled again once its last
        // constraint is gone.
        if (hasHorzConstraint.isPresent())
        {
            TEXT_PLASTICWINDOW_X.setDisable(true);
        }
        else
        {
            TEXT_PLASTICWINDOW_X.setDisable(false);
        }
        if (hasVertConstraint.isPresent())
        {
            TEXT_PLASTICWINDOW_Y.setDisable(true);
        }
        else
        {
            TEXT_PLASTICWINDOW_Y.setDisable(false);
        }
    }
}
