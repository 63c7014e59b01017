/*
 * Lets the user edit several selected items at once from one JavaFX panel with three collapsible
 * groups: windows, decorations and wall sections. initialize subscribes the controller to
 * SelectionChanged events, wraps the three value fields in TextFieldDouble and ties each Set
 * button to its apply method. It must run before any event or click, because the wrappers are null
 * until then. On each selection change handleEvent counts the selected items by type, shows only
 * the groups that have items and refills their action lists. An apply method reads the chosen
 * action and number, loads each matching item through a repository opened in try-with-resources,
 * changes one field, saves it and raises RedrawCurrent.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.PlasticWindow;
import dk.dordevio.MR_LaserCut2.Model.WallDecoration;
import dk.dordevio.MR_LaserCut2.Model.WallSection;
import dk.dordevio.MR_LaserCut2.Repositories.InWallWindowRepository;
import dk.dordevio.MR_LaserCut2.Repositories.PlasticWindowRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallDecorationRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSectionRepository;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.AnchorPane;

public class MultiSelectDataController extends AnchorPane implements Initializable, IDelegate {

    /**
     * Actions offered in the choice boxes. Each apply method's switch decides which entity field
     * an action writes, and only the windows handler has a SPREAD_HORIZONTALLY case.
     */
    private enum MultiSelectAction{
        SET_X,
        SET_Y,
        SET_WIDTH,
        SET_HEIGHT,
        SPREAD_HORIZONTALLY
    }



    /**
     * One pane per item category. handleEvent shows a pane only when the selection holds at least
     * one item of that category.
     */
    @FXML
    public TitledPane TITLEDPANE_WINDOWS;
    @FXML
    public TitledPane TITLEDPANE_DECORATIONS;
    @FXML
    public TitledPane TITLEDPANE_SECTIONS;

    @FXML
    public Label LABEL_NUMBER_OF_WINDOWS;
    @FXML
    public ChoiceBox<MultiSelectAction> CHOICE_MULTISELECT_ACTION_WINDOWS;
    @FXML
    public TextField TEXT_MULTISELECT_VALUE_WINDOWS;
    @FXML
    public Button BUTTON_SET_VALUE_WINDOWS;

    @FXML
    public Label LABEL_NUMBER_OF_DECORATIONS;
    @FXML
    public ChoiceBox<MultiSelectAction> CHOICE_MULTISELECT_ACTION_DECORATIONS;
    @FXML
    public TextField TEXT_MULTISELECT_VALUE_DECORATIONS;
    @FXML
    public Button BUTTON_SET_VALUE_DECORATIONS;

    @FXML
    public Label LABEL_NUMBER_OF_SECTIONS;
    @FXML
    public ChoiceBox<MultiSelectAction> CHOICE_MULTISELECT_ACTION_SECTIONS;
    @FXML
    public TextField TEXT_MULTISELECT_VALUE_SECTIONS;
    @FXML
    public Button BUTTON_SET_VALUE_SECTIONS;

    /**
     * Created in initialize around the plain text fields above. The apply methods read the typed
     * number through getDoubleValue.
     */
    TextFieldDouble FLOAT_TEXT_MULTISELECT_VALUE_WINDOWS = null;
    TextFieldDouble FLOAT_TEXT_MULTISELECT_VALUE_DECORATIONS = null;
    TextFieldDouble FLOAT_TEXT_MULTISELECT_VALUE_SECTIONS = null;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Registers this controller as the IDelegate whose handleEvent is called when the
        // selection changes.
        GlobalEvents.AddSubscriber(GlobalEventType.SelectionChanged, this);

        FLOAT_TEXT_MULTISELECT_VALUE_WINDOWS = new TextFieldDouble(TEXT_MULTISELECT_VALUE_WINDOWS);
        FLOAT_TEXT_MULTISELECT_VALUE_DECORATIONS = new TextFieldDouble(TEXT_MULTISELECT_VALUE_DECORATIONS);
        FLOAT_TEXT_MULTISELECT_VALUE_SECTIONS = new TextFieldDouble(TEXT_MULTISELECT_VALUE_SECTIONS);

        // Each button forwards to the apply method for its own category, so each group acts only
        // on its own item types.
        BUTTON_SET_VALUE_WINDOWS.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                applyValueWindows(event);
            }
        });

        BUTTON_SET_VALUE_DECORATIONS.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                applyValueDecorations(event);
            }
        });

        BUTTON_SET_VALUE_SECTIONS.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                applyValueSections(event);
            }
        });
    }

    @Override
    public void handleEvent(GlobalEventType eventType, int id) {
        // Only SelectionChanged is handled. Any other event type falls through and changes
        // nothing.
        switch (eventType) {
            case SelectionChanged:

                int countWindows = 0;
                int countDecorations = 0;
                int countSections = 0;
                int countWalls = 0;
                List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();

                // PlasticWindow and InWallWindow both count as windows, and other entity types add
                // to no count. For example, two in-wall windows, one plastic window and one
                // section show windows "3" and sections "1", and the decorations pane is hidden.
                for (SelectedItem item : selectedItems) {
                    switch (item.type) {
                        case PlasticWindow:
                        case InWallWindow:
                            countWindows++;
                            break;
                        case WallSection:
                            countSections++;
                            break;
                        case WallDecoration:
                            countDecorations++;
                            break;
                    }
                }

                    if (countWindows > 0) {
                        TITLEDPANE_WINDOWS.setVisible(true);
                        // setManaged follows setVisible, so a hidden pane also drops out of layout
                        // and leaves no empty gap.
                        TITLEDPANE_WINDOWS.setManaged(true);
                        LABEL_NUMBER_OF_WINDOWS.setText(String.valueOf(countWindows));
                        // The action list is rebuilt on every selection change that has windows in
                        // it.
                        CHOICE_MULTISELECT_ACTION_WINDOWS.setItems(FXCollections.observableArrayList(getMultiActionsForWindows()));
                    } else {
                        TITLEDPANE_WINDOWS.setVisible(false);
                        TITLEDPANE_WINDOWS.setManaged(false);
                    }
                    if (countDecorations > 0)
                    {
                        TITLEDPANE_DECORATIONS.setVisible(true);
                        TITLEDPANE_DECORATIONS.setManaged(true);
                        LABEL_NUMBER_OF_DECORATIONS.setText(String.valueOf(countDecorations));
                        CHOICE_MULTISELECT_ACTION_DECORATIONS.setItems(FXCollections.observableArrayList(getMultiActionsForDecorations()));
                    }
                    else
                    {
                        TITLEDPANE_DECORATIONS.setVisible(false);
                        TITLEDPANE_DECORATIONS.setManaged(false);
                    }
                    if (countSections > 0)
                    {
                        TITLEDPANE_SECTIONS.setVisible(true);
                        TITLEDPANE_SECTIONS.setManaged(true);
                        LABEL_NUMBER_OF_SECTIONS.setText(String.valueOf(countSections));
                        CHOICE_MULTISELECT_ACTION_SECTIONS.setItems(FXCollections.observableArrayList(getMultiActionsForSections()));
                    }
                    else
                    {
                        TITLEDPANE_SECTIONS.setVisible(false);
                        TITLEDPANE_SECTIONS.setManaged(false);
                    }
                break;
        }
    }

    private void applyValueWindows(ActionEvent event) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        // With no action chosen, the method returns before opening any repository or raising a
        // redraw.
        MultiSelectAction action = CHOICE_MULTISELECT_ACTION_WINDOWS.getValue();
        if (
                action == null) {
            return;
        }

        // The number is parsed once and the same value is applied to every matching item.
        double value = FLOAT_TEXT_MULTISELECT_VALUE_WINDOWS.getDoubleValue();

        List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();

        // In-wall windows are saved through this repository, which closes before the plastic
        // window repository opens.
        try (InWallWindowRepository winRepo = new InWallWindowRepository(context)) {

            // get min X for spread
            double startX = selectedItems.stream().filter(si -> si.type == EntityType.InWallWindow || si.type == EntityType.PlasticWindow).mapToDouble(si -> si.x).min().orElse(0);

            // Items are processed in selection-list order, not x order. With windows at x 40, 10
            // and 25 and value 30, startX begins at 10, the minimum over both window types. Spread
            // in-wall windows then get x 10, 40 and 70 in list order.
            for (SelectedItem item : selectedItems) {
                if (item.type == EntityType.InWallWindow) {
                    InWallWindow window = winRepo.GetById(item.id);

                    if (window != null) {
                        switch (action) {
                            case SET_X:
                                window.StartX = value;
                                break;
                            case SET_Y:
                                window.StartY = value;
                                break;
                            case SET_WIDTH:
                                window.Width = value;
                                break;
                            case SET_HEIGHT:
                                window.Height = value;
                                break;
                            case SPREAD_HORIZONTALLY:
                                // Each window is placed at the running x, and the running x then
                                // moves on by the typed value, which acts as the step between
                                // windows.
                                window.StartX = startX;
                                startX += value;
                                break;
                        }
                        // Update is called for every window that was found, even when the action
                        // changed none of its fields.
                        winRepo.Update(window);
                    }
                }
            }
        }

        // startX is recomputed from the same minimum here. Spread plastic windows therefore start
        // again at the leftmost x instead of continuing after the in-wall windows.
        try (PlasticWindowRepository pwinRepo = new PlasticWindowRepository(context)) {

            // get min X for spread
            double startX = selectedItems.stream().filter(si -> si.type == EntityType.InWallWindow || si.type == EntityType.PlasticWindow).mapToDouble(si -> si.x).min().orElse(0);

            for (SelectedItem item : selectedItems) {
                if (item.type == EntityType.PlasticWindow) {
                    PlasticWindow window = pwinRepo.GetById(item.id);

                    // A selected id with no stored window is skipped without an error.
                    if (window != null) {
                        // This switch handles only position and spread, so a width or height
                        // action leaves plastic windows as they are before Update.
                        switch (action) {
                            case SET_X:
                                window.StartX = value;
                                break;
                            case SET_Y:
                                window.StartY = value;
                                break;
                            case SPREAD_HORIZONTALLY:
                                window.StartX = startX;
                                startX += value;
                                break;
                        }
                        pwinRepo.Update(window);
                    }
                }
            }
        }

        // A single redraw is raised after both repositories are closed, so the view redraws once
        // per click, not once per item.
        GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, -1);
    }


    private void applyValueDecorations(ActionEvent event) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        // Same early return as for windows when no action is chosen.
        MultiSelectAction action = CHOICE_MULTISELECT_ACTION_DECORATIONS.getValue();
        if (action == null) {
            return;
        }

        double value = FLOAT_TEXT_MULTISELECT_VALUE_DECORATIONS.getDoubleValue();

        List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();

        // Only WallDecoration items are touched here. Window and section items in the same
        // selection are ignored.
        try (WallDecorationRepository decoRepo = new WallDecorationRepository(context)) {

            for (SelectedItem item : selectedItems) {
                if (item.type == EntityType.WallDecoration) {
                    WallDecoration deco = decoRepo.GetById(item.id);

                    if (deco != null) {
                        // The decoration list does not offer a spread action, so this switch has
                        // no case for it.
                        switch (action) {
                            case SET_X:
                                deco.StartX = value;
                                break;
                            case SET_Y:
                                deco.StartY = value;
                                break;
                            case SET_WIDTH:
                                deco.Width = value;
                                break;
                            case SET_HEIGHT:
                                deco.Height = value;
                                break;
                        }
                        decoRepo.Update(deco);
                    }
                }
            }

            // Unlike the windows path, the redraw is raised inside the try block, before the
            // repository is closed.
            GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, -1);
        }
    }


    private void applyValueSections(ActionEvent event) {

        LaserCutContext context = GlobalStuff.GetCurrentContext();
        MultiSelectAction action = CHOICE_MULTISELECT_ACTION_SECTIONS.getValue();
        if (action == null) {
            return;
        }

        double value = FLOAT_TEXT_MULTISELECT_VALUE_SECTIONS.getDoubleValue();

        List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();

        // Only WallSection items are loaded. Each is updated with the single field that the chosen
        // action sets.
        try (WallSectionRepository sectionRepo = new WallSectionRepository(context)) {
            for (SelectedItem item : selectedItems) {
                if (item.type == EntityType.WallSection) {
                    WallSection section = sectionRepo.GetById(item.id);

                    if (section != null) {
                        switch (action) {
                            case SET_X:
                                section.StartX = value;
                                break;
                            case SET_Y:
                                section.StartY = value;
                                break;
                            case SET_WIDTH:
                                // For sections, width and height are stored in SizeParamX and
                                // SizeParamY rather than Width and Height fields.
                                section.SizeParamX = value;
                                break;
                            case SET_HEIGHT:
                                section.SizeParamY = value;
                                break;
                        }
                        sectionRepo.Update(section);
                    }
                }
            }

            // The redraw is raised while the section repository is still open, as in the
            // decorations path.
            GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, -1);
        }
    }


    /**
     * List order sets the order shown in the choice box. Windows are the only category given
     * SPREAD_HORIZONTALLY.
     */
    private List<MultiSelectAction> getMultiActionsForWindows()
    {
        List<MultiSelectAction> list = new ArrayList<>();
        list.add(MultiSelectAction.SET_X);
        list.add(MultiSelectAction.SET_Y);
        list.add(MultiSelectAction.SET_WIDTH);
        list.add(MultiSelectAction.SET_HEIGHT);
        list.add(MultiSelectAction.SPREAD_HORIZONTALLY);
        return list;
    }

    /**
     * Sections get only the four set actions, matching the cases in applyValueSections.
     */
    private List<MultiSelectAction> getMultiActionsForSections()
    {
        List<MultiSelectAction> list = new ArrayList<>();
        list.add(MultiSelectAction.SET_X);
        list.add(MultiSelectAction.SET_Y);
        list.add(MultiSelectAction.SET_WIDTH);
        list.add(MultiSelectAction.SET_HEIGHT);
        return list;
    }

    /**
     * Decorations get the same four set actions as sections, matching the cases in
     * applyValueDecorations.
     */
    private List<MultiSelectAction> getMultiActionsForDecorations()
    {
        List<MultiSelectAction> list = new ArrayList<>();
        list.add(MultiSelectAction.SET_X);
        list.add(MultiSelectAction.SET_Y);
        list.add(MultiSelectAction.SET_WIDTH);
        list.add(MultiSelectAction.SET_HEIGHT);
        return list;
    }
}
