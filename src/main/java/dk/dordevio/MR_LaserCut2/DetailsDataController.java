/*
 * Drives the details area of the UI: a TabPane whose tabs each hold an editor panel loaded from
 * its own FXML resource, with the visible tabs switched to match what is selected. initialize
 * subscribes this controller to tree-selection and selection-change events through GlobalEvents,
 * wires the display-scale text field to GlobalStuff, and fills each tab's AnchorPane. handleEvent
 * then clears the TabPane and re-adds only the tabs for the current selection, taken from fields
 * that keep every Tab reachable while it is detached. For selections that arrive through
 * SelectionChanged it also raises a narrower Selection event for the chosen type.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldInteger;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.control.Alert;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

public class DetailsDataController extends AnchorPane implements Initializable, IDelegate {

    /**
     * Raw text field for the UI scale; it is read and written through the INT_TEXT_DISPLAY_SCALE
     * wrapper built in initialize, and the value is committed only when the field loses focus.
     */
    @FXML
    public TextField TEXT_DISPLAY_SCALE;

    /**
     * The one TabPane whose tab list handleEvent rebuilds; it holds only the tabs for the latest
     * selection, or none at all when the selection list is empty.
     */
    @FXML
    public TabPane TABPANE_DETAILS;

    /**
     * Each Tab below is paired with the AnchorPane that follows it: initialize loads an editor
     * panel into the pane, and the Tab field lets handleEvent put the tab back after the tab list
     * has been cleared, since a cleared tab is otherwise held by no container.
     */
    @FXML
    public Tab TAB_DETAILS_ROOT;

    @FXML
    public AnchorPane TAB_PANE_ROOT;

    @FXML
    public Tab TAB_DETAILS_BUILDING;

    @FXML
    public AnchorPane TAB_PANE_BUILDING;

    @FXML
    public Tab TAB_DETAILS_STOREY;

    @FXML
    public AnchorPane TAB_PANE_STOREY;

    @FXML
    public Tab TAB_DETAILS_HORZ;

    @FXML
    public AnchorPane TAB_PANE_HORZ;

    @FXML
    public Tab TAB_DETAILS_HORZITEM;

    @FXML
    public AnchorPane TAB_PANE_HORZITEM;


    @FXML
    public Tab TAB_DETAILS_HORZSECTION;

    @FXML
    public AnchorPane TAB_PANE_HORZSECTION;


    @FXML
    public Tab TAB_DETAILS_WALL;

    @FXML
    public AnchorPane TAB_PANE_WALL;

    @FXML
    public Tab TAB_DETAILS_WALLLAYER;

    @FXML
    public AnchorPane TAB_PANE_WALLLAYER;

    @FXML
    public Tab TAB_DETAILS_INWALLWINDOW;

    @FXML
    public AnchorPane TAB_PANE_INWALLWINDOW;

    @FXML
    public Tab TAB_DETAILS_PLASTICWINDOW;

    @FXML
    public AnchorPane TAB_PANE_PLASTICWINDOW;

     @FXML
    public Tab TAB_DETAILS_WALLDECORATION;

    @FXML
    public AnchorPane TAB_PANE_WALLDECORATION;

    @FXML
    public Tab TAB_DETAILS_WALLSECTION;

    @FXML
    public AnchorPane TAB_PANE_WALLSECTION;

    @FXML
    public Tab TAB_DETAILS_ROOF;

    @FXML
    public AnchorPane TAB_PANE_ROOF;

    @FXML
    public Tab TAB_DETAILS_ROOFFIELD;

    @FXML
    public AnchorPane TAB_PANE_ROOFFIELD;

    @FXML
    public Tab TAB_DETAILS_ROOFITEM;

    @FXML
    public AnchorPane TAB_PANE_ROOFITEM;

    @FXML
    public Tab TAB_DETAILS_THING;

    @FXML
    public AnchorPane TAB_PANE_THING;

    /**
     * Shared by four single-selection types (plastic window, in-wall window, wall section, wall
     * decoration) and always inserted second, after that type's own tab; its controller is handed
     * this Tab during initialize.
     */
    @FXML
    public Tab TAB_DETAILS_CONSTRAINTS;

    @FXML
    public AnchorPane TAB_PANE_CONSTRAINTS;

	/**
	 * Shown as the only tab whenever more than one item is selected.
	 */
	@FXML
    public Tab TAB_DETAILS_MULTISELECT;

    @FXML
    public AnchorPane TAB_PANE_MULTISELECT;


    /**
     * Stays null until initialize wraps TEXT_DISPLAY_SCALE; the focus listener reads it, so it
     * must be set before that listener can fire.
     */
    TextFieldInteger INT_TEXT_DISPLAY_SCALE = null;

    public DetailsDataController() {
    }

    /**
     * Runs once after field injection. The scale wrapper is created before the focus listener is
     * attached, and each panel load sits in its own try block, so one failed load leaves just its
     * pane empty while the later panels still load.
     */
    public void initialize(URL location, ResourceBundle resources) {

        // Ten subscriptions, each matching a case in handleEvent; a new case there only receives
        // events if its type is also subscribed here.
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionTopLevel, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionBuilding, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionHorzSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionStorey, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionWallSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionWallSegmentLayer, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionRoofSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionRoofField, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionThing, this);
        GlobalEvents.AddSubscriber(GlobalEventType.SelectionChanged, this);


        INT_TEXT_DISPLAY_SCALE = new TextFieldInteger(TEXT_DISPLAY_SCALE);
        // Seeds the field with the current scale so it shows the active value and the comparison
        // in the listener starts out equal.
        INT_TEXT_DISPLAY_SCALE.setIntValue(GlobalStuff.GetUIScale());
        // Commits on loss of focus rather than on each keystroke, so partial input such as 1 on
        // the way to 120 is never applied.
        TEXT_DISPLAY_SCALE.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> obs, Boolean oldPropertyValue, Boolean newPropertyValue) {
                // newPropertyValue is false only when focus is lost; gaining focus does nothing.
                if (!newPropertyValue) {
                    int newScale = INT_TEXT_DISPLAY_SCALE.getIntValue();
                    // Example: the scale is 100, the user types 120 and tabs away, so
                    // SetUIScale(120) runs and UIScaleChanged is raised with 120; typing 100 back
                    // and leaving gives no change and no event.
                    if (GlobalStuff.GetUIScale() != newScale) {
                        GlobalStuff.SetUIScale(newScale);
                        // The new scale is passed as the event's id argument, and GlobalStuff
                        // already holds it by the time the event is raised.
                        GlobalEvents.RaiseEvent(GlobalEventType.UIScaleChanged, newScale);
                    }
                }
            }
        });


        // Each panel is loaded with the static FXMLLoader.load from a resource at the classpath
        // root (leading slash) and replaces any children the pane had; on IOException a modal
        // error alert blocks until the user dismisses it, after which the next load goes ahead.
        try {
            TAB_PANE_ROOT.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/RootUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            // The header names the panel that failed and the content carries the loader's
            // exception message.
            errorAlert.setHeaderText("RootUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }

        try {
            TAB_PANE_BUILDING.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/BuildingUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("BuildingUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }

        try {
            TAB_PANE_STOREY.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/StoreyUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("StoreyUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }

        try {
            TAB_PANE_HORZ.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/HorzUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("HorzUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }
        try {
            TAB_PANE_HORZITEM.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/HorzItemUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("HorzItemUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }
        try {
            TAB_PANE_HORZSECTION.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/HorzSectionUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("HorzSectionUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }

        try {
            TAB_PANE_WALL.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/WallUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("WallUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }
        try {
            TAB_PANE_WALLLAYER.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/WallLayerUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("WallLayerUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }

        try {
            TAB_PANE_INWALLWINDOW.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/InWallWindowUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("InWallWindowUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }
        try {
            TAB_PANE_PLASTICWINDOW.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/PlasticWindowUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("PlasticWindowUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }
        try {
            TAB_PANE_WALLDECORATION.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/WallDecorationUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("WallDecorationUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }
        try {
            TAB_PANE_WALLSECTION.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/WallSectionUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("WallSectionUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }

        try {
            TAB_PANE_ROOF.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/RoofUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("RoofUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }
        try {
            TAB_PANE_ROOFFIELD.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/RoofFieldUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("RoofFieldUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }
        try {
            TAB_PANE_ROOFITEM.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/RoofItemUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("RoofItemUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }

        try {
            TAB_PANE_THING.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/ThingUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("ThingUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }

        try {
            // Uses an FXMLLoader instance instead of the static load, because only an instance can
            // return the controller it created.
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/ConstraintUI.fxml"));
            Parent root = (Parent) loader.load();
            TAB_PANE_CONSTRAINTS.getChildren().setAll(root);
            // getController is generic and its result is cast at this assignment, so the
            // controller declared in ConstraintUI.fxml must be a ConstraintsDataController or a
            // ClassCastException is thrown here.
            ConstraintsDataController controller = loader.getController();
            // Passes the constraints Tab itself to its controller; it is the only panel here that
            // is given a reference to its own tab.
            controller.setTabId(TAB_DETAILS_CONSTRAINTS);
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("ConstraintUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }

		try {
            TAB_PANE_MULTISELECT.getChildren().setAll((Parent)FXMLLoader.load(getClass().getResource("/MultiSelectUI.fxml")));
        }
        catch (IOException ioe) {
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("MultiSelectUI fail");
            errorAlert.setContentText(ioe.getMessage());
            errorAlert.showAndWait();
        }

    }

    // Event handler(s)
    public void handleEvent(GlobalEventType eventType, int id) {
        // Every case that changes tabs first clears the list and then inserts from index 0, so the
        // tabs shown are exactly those chosen for the latest event and nothing carries over from
        // the previous one.
        switch (eventType) {
            case SelectionChanged:
                {
                    // The selection is read from GlobalStuff rather than from the event, so the
                    // branch depends on the list size when the event is handled: 0 clears all
                    // tabs, 1 picks a tab by the item's type, more than 1 shows the multi-select
                    // tab.
                    List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();
                    if (selectedItems.size() == 0) {
                        TABPANE_DETAILS.getTabs().clear();
                    }
                    else if (selectedItems.size() == 1) {
                        // With exactly one element, getFirst returns the single selected item.
                        SelectedItem item = selectedItems.getFirst();
                        // Each case places the type's tab at index 0, selects it so it is the one
                        // displayed, and only then raises the type-specific Selection event with
                        // id 0. Example: a single PlasticWindow gives the tab list [plastic
                        // window, constraints] with the first selected, followed by
                        // SelectionPlasticWindow.
                        switch (item.type) {
                            case WallSegment: {
                                TABPANE_DETAILS.getTabs().clear();
                                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_WALL);
                                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_WALL);
                                GlobalEvents.RaiseEvent(GlobalEventType.SelectionWallSegment, 0);
                            }
                            break;

                            case RoofSegment: {
                                TABPANE_DETAILS.getTabs().clear();
                                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_ROOF);
                                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_ROOF);
                                GlobalEvents.RaiseEvent(GlobalEventType.SelectionRoofSegment, 0);
                            }
                            break;

                            case PlasticWindow: {
                                TABPANE_DETAILS.getTabs().clear();
                                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_PLASTICWINDOW);
                                // Index 1 is valid only because index 0 was filled on the line
                                // before; this keeps the constraints tab to the right of the
                                // item's own tab.
                                TABPANE_DETAILS.getTabs().add(1, TAB_DETAILS_CONSTRAINTS);
                                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_PLASTICWINDOW);
                                GlobalEvents.RaiseEvent(GlobalEventType.SelectionPlasticWindow, 0);
                            }
                            break;

                            case InWallWindow: {
                                TABPANE_DETAILS.getTabs().clear();
                                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_INWALLWINDOW);
                                TABPANE_DETAILS.getTabs().add(1, TAB_DETAILS_CONSTRAINTS);
                                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_INWALLWINDOW);
                                GlobalEvents.RaiseEvent(GlobalEventType.SelectionInWallWindow, 0);
                            }
                            break;

                            case HorzSegment: {
                                TABPANE_DETAILS.getTabs().clear();
                                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_HORZ);
                                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_HORZ);
                                GlobalEvents.RaiseEvent(GlobalEventType.SelectionHorzSegment, 0);
                            }
                            break;

                            case HorzItem: {
                                TABPANE_DETAILS.getTabs().clear();
                                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_HORZITEM);
                                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_HORZITEM);
                                GlobalEvents.RaiseEvent(GlobalEventType.SelectionHorzItem, 0);
                            }
                            break;

                            case RoofField: {
                                TABPANE_DETAILS.getTabs().clear();
                                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_ROOFFIELD);
                                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_ROOFFIELD);
                                GlobalEvents.RaiseEvent(GlobalEventType.SelectionRoofField, 0);
                            }
                            break;

                            case RoofItem: {
                                TABPANE_DETAILS.getTabs().clear();
                                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_ROOFITEM);
                                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_ROOFITEM);
                                GlobalEvents.RaiseEvent(GlobalEventType.SelectionRoofItem, 0);
                            }
                            break;

                            case WallSection: {
                                TABPANE_DETAILS.getTabs().clear();
                                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_WALLSECTION);
                                TABPANE_DETAILS.getTabs().add(1, TAB_DETAILS_CONSTRAINTS);
                                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_WALLSECTION);
                                GlobalEvents.RaiseEvent(GlobalEventType.SelectionWallSection, 0);
                            }
                            break;

                            case HorzSection: {
                                TABPANE_DETAILS.getTabs().clear();
                                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_HORZSECTION);
                                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_HORZSECTION);
                                GlobalEvents.RaiseEvent(GlobalEventType.SelectionHorzSection, 0);
                            }
                            break;

                            case WallDecoration: {
                                TABPANE_DETAILS.getTabs().clear();
                                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_WALLDECORATION);
                                TABPANE_DETAILS.getTabs().add(1, TAB_DETAILS_CONSTRAINTS);
                                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_WALLDECORATION);
                                GlobalEvents.RaiseEvent(GlobalEventType.SelectionWallDecoration, 0);
                            }
                            break;

                            // A single item of any other type leaves the tab list untouched, so
                            // the tabs of the previous selection stay visible and no Selection
                            // event is raised.
                            default:
                                // nothing here for now
                                break;
                        }
                    }
					  else { // multiple selections.
                                // Any selection of two or more items, whatever their types, shows
                                // only the multi-select tab.
                                TABPANE_DETAILS.getTabs().clear();
                                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_MULTISELECT);
                                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_MULTISELECT);
                                // Raised after the multi-select tab is in place, again with id 0.
                                GlobalEvents.RaiseEvent(GlobalEventType.SelectionMulti, 0);
                    }
                }
                break;

            // The tree-selection cases below only swap the visible tab; unlike the
            // SelectionChanged path they raise no further event.
            case TreeSelectionTopLevel: {
                TABPANE_DETAILS.getTabs().clear();
                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_ROOT);
            }
            break;

            case TreeSelectionBuilding: {
                TABPANE_DETAILS.getTabs().clear();
                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_BUILDING);
                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_BUILDING);
            }
            break;

            case TreeSelectionStorey: {
                TABPANE_DETAILS.getTabs().clear();
                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_STOREY);
                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_STOREY);
            }
            break;

            // Shows the same tab as the WallSegment case of SelectionChanged, but when reached
            // from the tree it does not raise SelectionWallSegment.
            case TreeSelectionWallSegment: {
                TABPANE_DETAILS.getTabs().clear();
                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_WALL);
                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_WALL);
            }
            break;

            // The wall layer tab is reachable only through this tree event, as SelectionChanged
            // has no case for it.
            case TreeSelectionWallSegmentLayer: {
                TABPANE_DETAILS.getTabs().clear();
                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_WALLLAYER);
                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_WALLLAYER);
            }
            break;

            // Shares TAB_DETAILS_HORZ with the HorzSegment case of SelectionChanged; only that
            // path raises SelectionHorzSegment.
            case TreeSelectionHorzSegment: {
                TABPANE_DETAILS.getTabs().clear();
                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_HORZ);
                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_HORZ);
            }
            break;

            // Shows the same roof tab as the RoofSegment case of SelectionChanged, but from the
            // tree and without raising SelectionRoofSegment.
            case TreeSelectionRoofSegment: {
                TABPANE_DETAILS.getTabs().clear();
                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_ROOF);
                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_ROOF);
            }
            break;

            case TreeSelectionRoofField: {
                TABPANE_DETAILS.getTabs().clear();
                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_ROOFFIELD);
                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_ROOFFIELD);
            }
            break;


            // The thing tab appears only through this tree event, as SelectionChanged has no case
            // for it.
            case TreeSelectionThing: {
                TABPANE_DETAILS.getTabs().clear();
                TABPANE_DETAILS.getTabs().add(0, TAB_DETAILS_THING);
                TABPANE_DETAILS.getSelectionModel().select(TAB_DETAILS_THING);
            }
            break;

            // Any other event type leaves the tab list as it was.
            default:
                // nothing here for now
                break;
        }
    }
}
