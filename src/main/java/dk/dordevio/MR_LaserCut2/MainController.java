/*
 * Controller for the main window. It wires the menus and toolbar buttons, fills the tab panes and
 * the detail area from separate FXML views, and draws a tree of buildings and their parts from the
 * current LaserCutContext. Global state lives in GlobalStuff: the current context, its file
 * location, the selected tree item and the change history stack. Methods here and in other views
 * read and write that state and tell each other about changes through GlobalEvents. For example, a
 * toolbar button creates an entity and raises a Changed event, and handleEvent then rebuilds the
 * tree and selects the entity. Selecting a tree row raises a TreeSelection event, and handleEvent
 * then swaps the toolbar buttons. BuildTreeView needs a current context, and it selects the stored
 * item again after every rebuild.
 */
package dk.dordevio.MR_LaserCut2;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeCreate;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeDelete;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeEdit;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IChange;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.Clipboard.ClipboardHelper;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Helpers.TreeviewItem;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.HorzItem;
import dk.dordevio.MR_LaserCut2.Model.HorzSection;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.PlasticWindow;
import dk.dordevio.MR_LaserCut2.Model.RoofField;
import dk.dordevio.MR_LaserCut2.Model.RoofItem;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;
import dk.dordevio.MR_LaserCut2.Model.Storey;
import dk.dordevio.MR_LaserCut2.Model.Thing;
import dk.dordevio.MR_LaserCut2.Model.WallDecoration;
import dk.dordevio.MR_LaserCut2.Model.WallSection;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Model.WallSegmentLayer;
import dk.dordevio.MR_LaserCut2.Repositories.BuildingRepository;
import dk.dordevio.MR_LaserCut2.Repositories.HorzItemRepository;
import dk.dordevio.MR_LaserCut2.Repositories.HorzSectionRepository;
import dk.dordevio.MR_LaserCut2.Repositories.HorzSegmentRepository;
import dk.dordevio.MR_LaserCut2.Repositories.InWallWindowRepository;
import dk.dordevio.MR_LaserCut2.Repositories.PlasticWindowRepository;
import dk.dordevio.MR_LaserCut2.Repositories.RoofFieldRepository;
import dk.dordevio.MR_LaserCut2.Repositories.RoofItemRepository;
import dk.dordevio.MR_LaserCut2.Repositories.RoofSegmentRepository;
import dk.dordevio.MR_LaserCut2.Repositories.StoreyRepository;
import dk.dordevio.MR_LaserCut2.Repositories.ThingRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallDecorationRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSectionRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentLayerRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentRepository;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Point2D;
import javafx.scene.Parent;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.MenuItem;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.FileChooser.ExtensionFilter;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class MainController extends VBox implements Initializable, IDelegate {

    @FXML
    public MenuItem MENU_FILE_NEW;
    @FXML
    public MenuItem MENU_FILE_OPEN;
    @FXML
    public MenuItem MENU_FILE_SAVE;
    @FXML
    public MenuItem MENU_FILE_IMPORTDB;
    @FXML
    public MenuItem MENU_FILE_CLOSE;
    @FXML
    public MenuItem MENU_FILE_EXIT;
    @FXML
    public MenuItem MENU_EDIT_COPY;
    @FXML
    public MenuItem MENU_EDIT_PASTE;
    @FXML
    public MenuItem MENU_EDIT_DELETE;
    /**
     * Its enabled state and caption are rewritten by AdjustMenuEditUndo after each undo and at the
     * end of each event that handleEvent receives.
     */
    @FXML
    public MenuItem MENU_EDIT_UNDO;
    @FXML
    public MenuItem MENU_HELP_DOCUMENTATION;
    @FXML
    public MenuItem MENU_ABOUT;
    /**
     * Filled with the view loaded from DetailsUI.fxml in initialize. setAll replaces whatever the
     * main FXML put in this pane.
     */
    @FXML
    public AnchorPane MAIN_DETAILS;
    /**
     * Holds the context toolbar. handleEvent clears it and adds the buttons that fit the kind of
     * tree item just selected.
     */
    @FXML
    public HBox HBOX_BUTTONS_MAIN;
    /**
     * BuildTreeView replaces its root on each call. The selection listener set in initialize turns
     * each new selection into a GlobalStuff update and a TreeSelection event.
     */
    @FXML
    public TreeView<TreeviewItem> TREEVIEW_BUILDINGS;
    /**
     * Each of these tab panes gets its content from its own FXML view during initialize. A failed
     * load leaves the pane as the main FXML defined it.
     */
    @FXML
    public AnchorPane TAB_PANE_SETTINGS;
    @FXML
    public AnchorPane TAB_PANE_LIBRARY;
    @FXML
    public AnchorPane TAB_PANE_CONTENTS;
    @FXML
    public AnchorPane TAB_PANE_EXPORTING;
    /**
     * Receives the view loaded from Drawing2D.fxml.
     */
    @FXML
    public AnchorPane ANCHORPANE_SPLASHDRAWING;

    /**
     * The toolbar buttons are built once in initialize and reused. handleEvent moves them in and
     * out of HBOX_BUTTONS_MAIN. A JavaFX node can appear only once in a parent's child list, so
     * the box is cleared before the buttons are added again.
     */
    private Button picbuttonAddBuilding = null;
    private Button picbuttonAddStorey = null;
    private Button picbuttonAddWall = null;
    private Button picbuttonAddWallLayer = null;
    private Button picbuttonAddRoof = null;
    private Button picbuttonAddHorz = null;
    private Button picbuttonExportSVG = null;

    /**
     * The order matters. Subscriptions come first, so the tree selection made at the end of this
     * method already reaches handleEvent. Sub-views load before any context exists. The empty
     * context is set before BuildTreeView, because BuildTreeView returns at once when there is no
     * context.
     */
    public void initialize(URL location, ResourceBundle resources) {

        // For these entity events, handleEvent rebuilds the tree from the context and then selects
        // the changed entity by the id sent with the event. ChangedHorzSegment is the exception:
        // it only rebuilds.
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedBuilding, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedHorzSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedStorey, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedWallSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedWallSegmentLayer, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedRoofSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedRoofField, this);

        // These events have no case of their own in handleEvent. They reach the default branch, so
        // they only refresh the Undo menu text and leave the tree untouched.
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedHorzItem, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedHorzSection, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedInWallWindow, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedPlasticWindow, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedRoofItem, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedWallDecoration, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedWallSection, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedThing, this);

        // DataChanged only sets the window title, adding an asterisk when the context reports
        // changes.
        GlobalEvents.AddSubscriber(GlobalEventType.DataChanged, this);

        // Tree selection events decide which toolbar buttons are shown. For example,
        // TreeSelectionBuilding shows add storey, add roof, add horz and export.
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionTopLevel, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionBuilding, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionStorey, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionWallSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionWallSegmentLayer, this);

        // FileLoaded rebuilds the tree and selects the root. UndoneBuilding only rebuilds, because
        // MenuEditUndo does not rebuild the tree itself for buildings.
        GlobalEvents.AddSubscriber(GlobalEventType.FileLoaded, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UndoneBuilding, this);

        // Each anonymous handler only forwards the event to the public method of the same purpose.
        // The behaviour lives in those methods.
        MENU_FILE_NEW.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) { MenuFileNew(event); }
        });

        MENU_FILE_OPEN.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                MenuFileOpen(event);
            }
        });

        MENU_FILE_SAVE.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) { MenuFileSave(event); }
        });

        MENU_FILE_IMPORTDB.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) { MenuFileImportDB(event); }
        });

        MENU_FILE_CLOSE.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) { MenuFileClose(event); }
        });

        MENU_FILE_EXIT.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) { MenuFileExit(event); }
        });

        MENU_EDIT_COPY.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) { MenuEditCopy(event); }
        });

        MENU_EDIT_PASTE.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) { MenuEditPaste(event); }
        });

        MENU_EDIT_DELETE.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) { MenuEditDelete(event); }
        });

        MENU_EDIT_UNDO.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) { MenuEditUndo(event); }
        });

        // F1 is the only shortcut set in code here. Any other accelerator would have to come from
        // the FXML.
        MENU_HELP_DOCUMENTATION.setAccelerator(KeyCombination.keyCombination("F1"));
        MENU_HELP_DOCUMENTATION.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) { MenuHelpDocumentation(event); }
        });

        MENU_ABOUT.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // If the About dialog fails, only a line is printed to standard output. No alert
                // is shown, and the rest of the application keeps running.
                try {
                    AboutBoxDlg dialog = new AboutBoxDlg(GlobalStuff.GetMainStage());
                    dialog.showAndWait();
                } catch (Exception e) {
                    System.out.println("Aboutbox failed. e:" + e.toString());
                }
            }
        });

        // The icon must be on the classpath at this path. Otherwise getResource returns null and
        // the toString call throws, which ends initialize before the sub-views load and before the
        // tree is built.
        picbuttonAddBuilding = new Button();
        ImageView addBuildingIcon = new ImageView(getClass().getResource("/images/building_add.png").toString());
        picbuttonAddBuilding.setGraphic(addBuildingIcon);
        picbuttonAddBuilding.setTooltip(new Tooltip("Add a new building"));
        picbuttonAddBuilding.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent event) { ButtonAddBuilding(event); }
        });

        picbuttonAddStorey = new Button();
        ImageView addStoreyIcon = new ImageView(getClass().getResource("/images/storey_add.png").toString());
        picbuttonAddStorey.setGraphic(addStoreyIcon);
        picbuttonAddStorey.setTooltip(new Tooltip("Add a new storey"));
        picbuttonAddStorey.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent event) { ButtonAddStorey(event); }
        });

        picbuttonAddRoof = new Button();
        ImageView addRoofIcon = new ImageView(getClass().getResource("/images/roof_add.png").toString());
        picbuttonAddRoof.setGraphic(addRoofIcon);
        picbuttonAddRoof.setTooltip(new Tooltip("Add a new roof"));
        picbuttonAddRoof.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent event) { ButtonAddRoof(event); }
        });

        picbuttonAddWall = new Button();
        ImageView addWallIcon = new ImageView(getClass().getResource("/images/wall_add.png").toString());
        picbuttonAddWall.setGraphic(addWallIcon);
        picbuttonAddWall.setTooltip(new Tooltip("Add a new wall"));
        picbuttonAddWall.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent event) { ButtonAddWall(event); }
        });

        picbuttonAddWallLayer = new Button();
        ImageView addLayerIcon = new ImageView(getClass().getResource("/images/walllayer_add.png").toString());
        picbuttonAddWallLayer.setGraphic(addLayerIcon);
        picbuttonAddWallLayer.setTooltip(new Tooltip("Add a new layer"));
        picbuttonAddWallLayer.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent event) { ButtonAddWallLayer(event); }
        });

        picbuttonAddHorz = new Button();
        ImageView addHorzIcon = new ImageView(getClass().getResource("/images/horz_add.png").toString());
        picbuttonAddHorz.setGraphic(addHorzIcon);
        picbuttonAddHorz.setTooltip(new Tooltip("Add a new horz"));
        picbuttonAddHorz.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent event) { ButtonAddHorz(event); }
        });

        // One export button is shared by the building, wall segment, horz segment and thing
        // selections. ButtonExportSVG hands the selected id and type to the export dialog.
        picbuttonExportSVG = new Button();
        ImageView addExportSVG = new ImageView(getClass().getResource("/images/export_svg.png").toString());
        picbuttonExportSVG.setGraphic(addExportSVG);
        picbuttonExportSVG.setTooltip(new Tooltip("Export SVG (2D)"));
        picbuttonExportSVG.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent event) { ButtonExportSVG(event); }
        });

        // newValue is null when the selection is cleared, for example when BuildTreeView replaces
        // the root. Ignoring null keeps the selection stored in GlobalStuff, so BuildTreeView can
        // select that item again after the rebuild.
        TREEVIEW_BUILDINGS.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<TreeItem<TreeviewItem>>() {
            @Override
            public void changed(ObservableValue<? extends TreeItem<TreeviewItem>> observable, TreeItem<TreeviewItem> oldValue, TreeItem<TreeviewItem> newValue) {
                if (newValue != null) {
                    TreeItem<TreeviewItem> selectedItem = newValue;

                    TreeviewItem selectedItemData = newValue.getValue();
                    // The selection is stored before the event is raised. Subscribers that read
                    // GlobalStuff.GetSelectedTreeItem inside their handler then see the row just
                    // selected.
                    GlobalStuff.SetSelectedTreeItem(new EntityIdType(selectedItemData.id, selectedItemData.entityType));

                    // Event should be dependent on the entityType of the tree item selected.
                    // The entityType is the one set in GlobalStuff above. This one should be used.
                    switch (selectedItemData.entityType) {
                        // The switch maps each tree node kind to its own selection event, with the
                        // node id as payload. A top-level selection sends 0. Suppose the root row
                        // is selected: handleEvent's TreeSelectionTopLevel case selects the root
                        // row again. Because the selected item does not change, this listener is
                        // not called a second time.
                        case Building: GlobalEvents.RaiseEvent(GlobalEventType.TreeSelectionBuilding, selectedItemData.id); break;
                        case Storey: GlobalEvents.RaiseEvent(GlobalEventType.TreeSelectionStorey, selectedItemData.id); break;
                        case WallSegment: GlobalEvents.RaiseEvent(GlobalEventType.TreeSelectionWallSegment, selectedItemData.id); break;
                        case RoofSegment: GlobalEvents.RaiseEvent(GlobalEventType.TreeSelectionRoofSegment, selectedItemData.id); break;
                        case HorzSegment: GlobalEvents.RaiseEvent(GlobalEventType.TreeSelectionHorzSegment, selectedItemData.id); break;
                        case WallSegmentLayer: GlobalEvents.RaiseEvent(GlobalEventType.TreeSelectionWallSegmentLayer, selectedItemData.id); break;
                        case RoofField: GlobalEvents.RaiseEvent(GlobalEventType.TreeSelectionRoofField, selectedItemData.id); break;
                        case Thing: GlobalEvents.RaiseEvent(GlobalEventType.TreeSelectionThing, selectedItemData.id); break;
                        case TreeTopLevel: GlobalEvents.RaiseEvent(GlobalEventType.TreeSelectionTopLevel, 0); break;
                        // Every node kind that BuildTreeView creates has a case above. Entity
                        // types that never appear as tree nodes raise nothing.
                        default: break;
                    }
                }
            }
        });

        // An IOException from one view shows an alert and loading goes on with the next view. A
        // NullPointerException is caught only outside all six loads, so it skips every load that
        // had not yet run.
        try {
            try {
                // FXMLLoader.load builds a new node graph each time. setAll removes any children
                // the pane had and puts the loaded root in their place.
                TAB_PANE_SETTINGS.getChildren().setAll((Parent) FXMLLoader.load(this.getClass().getResource("/SettingsUI.fxml")));
            } catch (IOException ioe) {
                Alert errorAlert = new Alert(AlertType.ERROR);
                errorAlert.setHeaderText("SettingsUI fail");
                errorAlert.setContentText(ioe.getMessage());
                errorAlert.showAndWait();
            }
            try {
                TAB_PANE_LIBRARY.getChildren().setAll((Parent) FXMLLoader.load(this.getClass().getResource("/LibraryUI.fxml")));
            } catch (IOException ioe) {
                Alert errorAlert = new Alert(AlertType.ERROR);
                errorAlert.setHeaderText("LibraryUI fail");
                errorAlert.setContentText(ioe.getMessage());
                errorAlert.showAndWait();
            }
            try {
                TAB_PANE_CONTENTS.getChildren().setAll((Parent) FXMLLoader.load(this.getClass().getResource("/ContentsUI.fxml")));
            } catch (IOException ioe) {
                Alert errorAlert = new Alert(AlertType.ERROR);
                errorAlert.setHeaderText("ContentsUI fail");
                errorAlert.setContentText(ioe.getMessage());
                errorAlert.showAndWait();
            }
            try {
                TAB_PANE_EXPORTING.getChildren().setAll((Parent) FXMLLoader.load(this.getClass().getResource("/ExportingUI.fxml")));
            } catch (IOException ioe) {
                Alert errorAlert = new Alert(AlertType.ERROR);
                errorAlert.setHeaderText("ExportingUI fail");
                errorAlert.setContentText(ioe.getMessage());
                errorAlert.showAndWait();
            }
            try {
                MAIN_DETAILS.getChildren().setAll((Parent) FXMLLoader.load(this.getClass().getResource("/DetailsUI.fxml")));
            } catch (IOException ioe) {
                Alert errorAlert = new Alert(AlertType.ERROR);
                errorAlert.setHeaderText("DetailsUI fail");
                errorAlert.setContentText(ioe.getMessage());
                errorAlert.showAndWait();
            }
            try {
                ANCHORPANE_SPLASHDRAWING.getChildren().setAll((Parent) FXMLLoader.load(this.getClass().getResource("/Drawing2D.fxml")));
            } catch (IOException ioe) {
                Alert errorAlert = new Alert(AlertType.ERROR);
                errorAlert.setHeaderText("Drawing2D fail");
                errorAlert.setContentText(ioe.getMessage());
                errorAlert.showAndWait();
            }
        } catch (NullPointerException npe) {
            Alert errorAlert = new Alert(AlertType.ERROR);
            errorAlert.setHeaderText("UI load fail");
            errorAlert.setContentText(npe.getMessage());
            errorAlert.showAndWait();
        }

        // Create & set an initial empty context
        LaserCutContext context = new LaserCutContext();
        context.BuildLookups();
        GlobalStuff.SetCurrentContext(context);

        // Signal no file...
        GlobalStuff.SetCurrentFileLocation("");

        // Mark context as not changed..
        context.SetChanged(false);

        // Set initial slected tree item..
        GlobalStuff.SetSelectedTreeItem(new EntityIdType(0, EntityType.TreeTopLevel));

        // Ask to build treeview (will use the context above)
        BuildTreeView();
    }

    /**
     * The user's guide PDF is located on the classpath and turned into a file system path, then
     * handed to the platform's document viewer. A null resource or a URI that cannot become a Path
     * throws, and the catch turns it into an error alert.
     */
    public void MenuHelpDocumentation(ActionEvent event) {
        URL resource = MainApp.class.getResource("/documentation/MR_LaserCut2 Users Guide.pdf");
        try {
            Path abspath = Paths.get(resource.toURI());

            // MainApp.me is used as the running Application instance. HostServices.showDocument
            // asks the desktop to open the document with its default handler.
            HostServices hostServices = MainApp.me.getHostServices();
            hostServices.showDocument(abspath.toString());
        } catch (Exception e) {
            Alert errorAlert = new Alert(AlertType.ERROR);
            errorAlert.setHeaderText("Can not find documentation.");
            errorAlert.setContentText(e.getMessage());
            errorAlert.showAndWait();
        }
    }

    /**
     * The method returns the local file variable, which is null on every path. It starts a fresh
     * empty document after the save check below, rebuilds the tree, switches the menus to the
     * open-document state and announces the load.
     */
    public File MenuFileNew(ActionEvent event) {
        File file = null;

        // 1) Search current context and check if changed. Save of needed
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        if (context != null) {
            // The user is asked only when there are unsaved changes. If the user agrees and
            // SaveChanges reports failure, the method returns and the current document stays. If
            // the user declines, the changes are dropped with the old context.
            if (context.IsChanged()) {
                boolean doSave = MainApp.AskUserToSave();
                if (doSave && !MainApp.SaveChanges()) return file;
            }
        }

        // 2) Now create a new context and make it the current one
        context = new LaserCutContext();
        context.BuildLookups();
        GlobalStuff.SetCurrentContext(context);

        GlobalStuff.SetCurrentFileLocation("");
        context.SetChanged(false);

        // The tree is rebuilt here, and it is rebuilt again when handleEvent receives the
        // FileLoaded event raised below, this time with the root selected.
        BuildTreeView();

        // 3) Adjust the UI for this
        MENU_FILE_NEW.setDisable(true);
        MENU_FILE_OPEN.setDisable(true);
        MENU_FILE_CLOSE.setDisable(false);

        // 4) Notify about change
        GlobalEvents.RaiseEvent(GlobalEventType.FileLoaded, 0);

        return file;
    }

    /**
     * The chooser offers only *.lcjson files. It returns the chosen file, or null when the dialog
     * is cancelled, and only a non-null file is opened.
     */
    public File MenuFileOpen(ActionEvent event) {
        FileChooser chooser = new FileChooser();
        chooser.setTitle("Open database");
        chooser.getExtensionFilters().addAll(
                new ExtensionFilter("New databases", "*.lcjson"));
        File file = chooser.showOpenDialog(GlobalStuff.GetMainStage());
        if (file != null) {
            OpenFile(file);
        }
        return file;
    }

    // Load a .lcjson file as the current model
    public void OpenFile(File file) {
        String filepath = file.getAbsolutePath();
        // Currently only load new json files.
        try {
            ObjectMapper mapper = new ObjectMapper();
            JsonNode jsonObj = mapper.readTree(file);
            // Jackson reads the file as a generic JSON tree and then binds that tree to a
            // LaserCutContext. A file whose fields do not fit the class fails here.
            LaserCutContext context = mapper.convertValue(jsonObj, LaserCutContext.class);
            // Lookups are built before the context becomes current, so the first reader through
            // GlobalStuff already finds them in place.
            context.BuildLookups();
            GlobalStuff.SetCurrentContext(context);
            // The absolute path is stored, so later saves and the tree root label refer to the
            // same file whatever the working directory is.
            GlobalStuff.SetCurrentFileLocation(filepath);
            context.SetChanged(false);
            BuildTreeView();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // 3) Adjust the UI for this
        MENU_FILE_NEW.setDisable(true);
        MENU_FILE_OPEN.setDisable(true);
        MENU_FILE_CLOSE.setDisable(false);

        // 4) Notify about change
        GlobalEvents.RaiseEvent(GlobalEventType.FileLoaded, 0);
    }

    // Exit the way the window's close box does (asking to save)
    public void MenuFileExit(ActionEvent event) {
        Stage stage = GlobalStuff.GetMainStage();
        stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST));
    }

    public File MenuFileImport(ActionEvent event) {
        FileChooser chooser = new FileChooser();
        chooser.setTitle("Open database");
        chooser.getExtensionFilters().addAll(
                new ExtensionFilter("New databases", "*.lcdb"),
                new ExtensionFilter("Old databases", "*.db"));
        File file = chooser.showOpenDialog(GlobalStuff.GetMainStage());
        if (file != null) {
            String filepath = file.getAbsolutePath();

            // 3) Adjust the UI for this
            MENU_FILE_NEW.setDisable(true);
            MENU_FILE_OPEN.setDisable(true);
            MENU_FILE_CLOSE.setDisable(false);

            // 4) Notify about change
            GlobalEvents.RaiseEvent(GlobalEventType.FileLoaded, 0);
        }

        return file;
    }

    /**
     * MainApp.SaveChanges performs the save and reports success. Only on success are the menus put
     * in the open-document state and the context's changed flag cleared. A failed save leaves both
     * untouched.
     */
    public void MenuFileSave(ActionEvent event) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        boolean success = MainApp.SaveChanges();
        if (success) {
            MENU_FILE_NEW.setDisable(true);
            MENU_FILE_OPEN.setDisable(true);
            MENU_FILE_CLOSE.setDisable(false);
            context.SetChanged(false);
        }
    }

    /**
     * The import dialog is modal. showAndWait blocks this handler until the dialog closes, and any
     * change to the model is left to the dialog.
     */
    public void MenuFileImportDB(ActionEvent event) {
        ImportDbDlg dialog = new ImportDbDlg(GlobalStuff.GetMainStage());
        dialog.showAndWait();
    }

    /**
     * The save check works as in MenuFileNew. After the old context is released, an empty context
     * takes its place. The tree is not rebuilt directly; the FileLoaded event at the end makes
     * handleEvent rebuild it and select the root.
     */
    public void MenuFileClose(ActionEvent event) {
        // 1) Search current context and check if changed. Save of needed
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        if (context != null) {
            if (context.IsChanged()) {
                boolean doSave = MainApp.AskUserToSave();
                if (doSave && !MainApp.SaveChanges()) return;
            }
        }

        // 2) Now clear current context and add a new empty one
        GlobalStuff.SetCurrentContext(null);
        GlobalStuff.SetCurrentFileLocation("");
        context.SetChanged(false);

        context = new LaserCutContext();
        context.BuildLookups();
        GlobalStuff.SetCurrentContext(context);

        // 3) Adjust the UI for this
        MENU_FILE_CLOSE.setDisable(true);
        MENU_FILE_NEW.setDisable(false);
        MENU_FILE_OPEN.setDisable(false);

        // 4) Notify about change
        GlobalEvents.RaiseEvent(GlobalEventType.FileLoaded, 0);
    }

    /**
     * The copy is left entirely to ClipboardHelper. This menu handler passes it no arguments.
     */
    public void MenuEditCopy(ActionEvent event) {
        ClipboardHelper.DoCopy();
    }

    /**
     * The paste target is the entity selected in the tree, and the last mouse position recorded in
     * GlobalStuff is passed as the placement point. RedrawCurrent then asks the current drawing to
     * repaint.
     */
    public void MenuEditPaste(ActionEvent event) {
        EntityIdType treeItem = GlobalStuff.GetSelectedTreeItem();
        Point2D lastMouse = GlobalStuff.GetLastMouse();
        ClipboardHelper.DoPaste(treeItem.type, treeItem.id, lastMouse.getX(), lastMouse.getY());
        GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
    }

    /**
     * Delete works in one of two modes. If items are selected in the drawing, those items are
     * deleted. Otherwise the entity selected in the tree is deleted with what lies under it. A
     * confirmation dialog comes first, and its text states what will be deleted.
     */
    public void MenuEditDelete(ActionEvent event) {
        EntityIdType treeItem = GlobalStuff.GetSelectedTreeItem();
        List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();
        if (selectedItems.size() > 0) {
            Alert errorAlert = new Alert(AlertType.CONFIRMATION);
            errorAlert.setHeaderText("Delete items");
            errorAlert.setContentText("Do you want to delete " + selectedItems.size() + " items?");
            Optional<ButtonType> button = errorAlert.showAndWait();
            if (button != null && button.get() == ButtonType.OK) {
                // Each DeleteItem call pushes its own history entry. Deleting 3 selected items
                // therefore needs 3 Undo steps to bring them all back.
                for (SelectedItem item : selectedItems) {
                    DeleteItem(item.id, item.type);
                }
                GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
            }
        } else {
            Alert errorAlert = new Alert(AlertType.CONFIRMATION);
            errorAlert.setHeaderText("Delete entity and all items");
            // treeItem.type is an enum, so the prompt shows the constant's name, for example "Do
            // you want to delete Storey and all items under it?".
            errorAlert.setContentText("Do you want to delete " + treeItem.type + " and all items under it?");
            Optional<ButtonType> button = errorAlert.showAndWait();
            if (button != null && button.get() == ButtonType.OK) {
                DeleteItem(treeItem.id, treeItem.type);
                GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
            }
        }
    }

    /**
     * The method takes the latest change from the history stack and dispatches on the entity type.
     * The exact class of the change picks UndoCreate, UndoEdit or UndoDelete on that type's
     * repository. When the stack gives back null, nothing is dispatched, but the Undo menu is
     * still refreshed at the end.
     */
    public void MenuEditUndo(ActionEvent event) {
        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
        IChange change = stack.undo();
        if (change != null) {
            IUndoable entity = change.getEntity();

            // The cast in each case assumes the entity's reported type matches its Java class. For
            // example, EntityType.Storey must come with a Storey object.
            switch (entity.getEntityType()) {
                case Building: {
                    // Each repository is opened in try-with-resources, so it is closed when its
                    // case ends, after the events below have been raised.
                    try (BuildingRepository repo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
                        Building building = (Building) entity;
                        // getClass() is compared for equality. A change object matches only if its
                        // class is exactly ChangeCreate, ChangeEdit or ChangeDelete; a subclass of
                        // one of them matches none.
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(building);

                            // If selected tree item the selected one, then change to top-level
                            EntityIdType idtype = GlobalStuff.GetSelectedTreeItem();
                            if (idtype.type == EntityType.Building && idtype.id == building.Id) {
                                GlobalStuff.SetSelectedTreeItem(new EntityIdType(-1, EntityType.TreeTopLevel));
                            }

                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(building);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(building);
                        }
                        // For buildings the tree is not rebuilt here. The UndoneBuilding event
                        // raised next makes handleEvent rebuild it.
                        GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        // Raise a undo building event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndoneBuilding, building.Id);
                    }
                } break;
                case Storey: {
                    try (StoreyRepository repo = new StoreyRepository(GlobalStuff.GetCurrentContext())) {
                        Storey storey = (Storey) entity;
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(storey);

                            // If selected tree item the selected one, then change to top-level
                            EntityIdType idtype = GlobalStuff.GetSelectedTreeItem();
                            if (idtype.type == EntityType.Storey && idtype.id == storey.Id) {
                                GlobalStuff.SetSelectedTreeItem(new EntityIdType(-1, EntityType.TreeTopLevel));
                            }

                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(storey);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(storey);
                        }
                        GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        // Raise a undo storey event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndoneStorey, storey.Id);
                        // Storeys, wall segments, roof segments, horz segments, layers, roof
                        // fields and things are tree nodes, so these cases rebuild the tree
                        // directly after raising their events.
                        BuildTreeView();
                    }
                } break;
                case WallSegment: {
                    try (WallSegmentRepository repo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())) {
                        WallSegment wall = (WallSegment) entity;
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(wall);

                            // If selected tree item the selected one, then change to top-level
                            EntityIdType idtype = GlobalStuff.GetSelectedTreeItem();
                            if (idtype.type == EntityType.WallSegment && idtype.id == wall.Id) {
                                GlobalStuff.SetSelectedTreeItem(new EntityIdType(-1, EntityType.TreeTopLevel));
                            }

                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(wall);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(wall);
                        }
                        GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        // Raise a undo wall segment event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndoneWallSegment, wall.Id);
                        BuildTreeView();
                    }
                } break;
                case RoofSegment: {
                    try (RoofSegmentRepository repo = new RoofSegmentRepository(GlobalStuff.GetCurrentContext())) {
                        RoofSegment roof = (RoofSegment) entity;
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(roof);

                            // If selected tree item the selected one, then change to top-level
                            EntityIdType idtype = GlobalStuff.GetSelectedTreeItem();
                            if (idtype.type == EntityType.RoofSegment && idtype.id == roof.Id) {
                                GlobalStuff.SetSelectedTreeItem(new EntityIdType(-1, EntityType.TreeTopLevel));
                            }

                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(roof);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(roof);
                        }
                        GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        // Raise a undo roof segment event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndoneRoofSegment, roof.Id);
                        BuildTreeView();
                    }
                } break;
                case PlasticWindow: {
                    try (PlasticWindowRepository repo = new PlasticWindowRepository(GlobalStuff.GetCurrentContext())) {
                        PlasticWindow win = (PlasticWindow) entity;
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(win);
                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(win);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(win);
                        }
                        // Windows are not tree nodes, so the tree is not rebuilt. The drawing is
                        // redrawn only when the window's own wall segment is the selected tree
                        // item. For example, a window on wall 5 triggers a redraw only while wall
                        // 5 is selected.
                        EntityIdType treeItem = GlobalStuff.GetSelectedTreeItem();
                        if (treeItem.type == EntityType.WallSegment && treeItem.id == win.WallSegmentId) {
                            GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        }
                        // Raise a undo plastic window event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndonePlasticWindow, win.Id);
                    }
                } break;
                case InWallWindow: {
                    try (InWallWindowRepository repo = new InWallWindowRepository(GlobalStuff.GetCurrentContext())) {
                        InWallWindow win = (InWallWindow) entity;
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(win);
                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(win);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(win);
                        }
                        EntityIdType treeItem = GlobalStuff.GetSelectedTreeItem();
                        if (treeItem.type == EntityType.WallSegment && treeItem.id == win.WallSegmentId) {
                            GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        }
                        // Raise a undo in-wall window event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndoneInWallWindow, win.Id);
                    }
                } break;
                case HorzSegment: {
                    try (HorzSegmentRepository repo = new HorzSegmentRepository(GlobalStuff.GetCurrentContext())) {
                        HorzSegment horz = (HorzSegment) entity;
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(horz);

                            // If selected tree item the selected one, then change to top-level
                            EntityIdType idtype = GlobalStuff.GetSelectedTreeItem();
                            if (idtype.type == EntityType.HorzSegment && idtype.id == horz.Id) {
                                GlobalStuff.SetSelectedTreeItem(new EntityIdType(-1, EntityType.TreeTopLevel));
                            }

                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(horz);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(horz);
                        }
                        GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        // Raise a undo horz segment event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndoneHorzSegment, horz.Id);
                        BuildTreeView();
                    }
                } break;
                case WallSegmentLayer: {
                    try (WallSegmentLayerRepository repo = new WallSegmentLayerRepository(GlobalStuff.GetCurrentContext())) {
                        WallSegmentLayer layer = (WallSegmentLayer) entity;
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(layer);
                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(layer);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(layer);
                        }
                        EntityIdType treeItem = GlobalStuff.GetSelectedTreeItem();
                        // A layer triggers a redraw only when its wall segment is the selected
                        // tree item. The tree is rebuilt in either case, because layers appear
                        // under their wall.
                        if (treeItem.type == EntityType.WallSegment && treeItem.id == layer.WallSegmentId) {
                            GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        }
                        // Raise a undo wall layer event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndoneWallSegmentLayer, layer.Id);
                        BuildTreeView();
                    }
                } break;
                case HorzItem: {
                    try (HorzItemRepository repo = new HorzItemRepository(GlobalStuff.GetCurrentContext())) {
                        HorzItem horzItem = (HorzItem) entity;
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(horzItem);
                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(horzItem);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(horzItem);
                        }
                        EntityIdType treeItem = GlobalStuff.GetSelectedTreeItem();
                        // Horz items and horz sections redraw only when their parent horz segment
                        // is selected. The tree is left as it is.
                        if (treeItem.type == EntityType.HorzSegment && treeItem.id == horzItem.HorzSegmentId) {
                            GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        }
                        // Raise a undo horz item event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndoneHorzItem, horzItem.Id);
                    }
                } break;
                case RoofField: {
                    try (RoofFieldRepository repo = new RoofFieldRepository(GlobalStuff.GetCurrentContext())) {
                        RoofField roofField = (RoofField) entity;
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(roofField);
                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(roofField);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(roofField);
                        }
                        EntityIdType treeItem = GlobalStuff.GetSelectedTreeItem();
                        // This case compares the selection with the roof field's own Id. The item
                        // cases compare it with a parent id, for example RoofFieldId for roof
                        // items.
                        if (treeItem.type == EntityType.RoofField && treeItem.id == roofField.Id) {
                            GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        }
                        // Raise a undo roof field event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndoneRoofField, roofField.Id);
                        BuildTreeView();
                    }
                } break;
                case RoofItem: {
                    try (RoofItemRepository repo = new RoofItemRepository(GlobalStuff.GetCurrentContext())) {
                        RoofItem item = (RoofItem) entity;
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(item);
                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(item);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(item);
                        }
                        EntityIdType treeItem = GlobalStuff.GetSelectedTreeItem();
                        if (treeItem.type == EntityType.RoofField && treeItem.id == item.RoofFieldId) {
                            GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        }
                        // Raise a undo roof item event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndoneRoofItem, item.Id);
                    }
                } break;
                case WallSection: {
                    try (WallSectionRepository repo = new WallSectionRepository(GlobalStuff.GetCurrentContext())) {
                        WallSection section = (WallSection) entity;
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(section);
                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(section);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(section);
                        }
                        EntityIdType treeItem = GlobalStuff.GetSelectedTreeItem();
                        // Wall sections and wall decorations follow the same rule as windows: a
                        // redraw happens only while their wall segment is selected.
                        if (treeItem.type == EntityType.WallSegment && treeItem.id == section.WallSegmentId) {
                            GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        }
                        // Raise a undo wall section event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndoneWallSection, section.Id);
                    }
                } break;
                case HorzSection: {
                    try (HorzSectionRepository repo = new HorzSectionRepository(GlobalStuff.GetCurrentContext())) {
                        HorzSection section = (HorzSection) entity;
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(section);
                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(section);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(section);
                        }
                        EntityIdType treeItem = GlobalStuff.GetSelectedTreeItem();
                        if (treeItem.type == EntityType.HorzSegment && treeItem.id == section.HorzSegmentId) {
                            GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        }
                        // Raise a undo horz section event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndoneHorzSection, section.Id);
                    }
                } break;
                case WallDecoration: {
                    try (WallDecorationRepository repo = new WallDecorationRepository(GlobalStuff.GetCurrentContext())) {
                        WallDecoration deco = (WallDecoration) entity;
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(deco);
                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(deco);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(deco);
                        }
                        EntityIdType treeItem = GlobalStuff.GetSelectedTreeItem();
                        if (treeItem.type == EntityType.WallSegment && treeItem.id == deco.WallSegmentId) {
                            GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        }
                        // Raise a undo wall decoration event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndoneWallDecoration, deco.Id);
                    }
                } break;
                case Thing: {
                    try (ThingRepository repo = new ThingRepository(GlobalStuff.GetCurrentContext())) {
                        Thing item = (Thing) entity;
                        if (change.getClass() == ChangeCreate.class) {
                            repo.UndoCreate(item);
                        } else if (change.getClass() == ChangeEdit.class) {
                            repo.UndoEdit(item);
                        } else if (change.getClass() == ChangeDelete.class) {
                            repo.UndoDelete(item);
                        }
                        EntityIdType treeItem = GlobalStuff.GetSelectedTreeItem();
                        // Things are redrawn when their building is the selected item. The tree is
                        // rebuilt in any case, because things are listed under their building.
                        if (treeItem.type == EntityType.Building && treeItem.id == item.BuildingId) {
                            GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, 0);
                        }
                        // Raise a undo thing event
                        GlobalEvents.RaiseEvent(GlobalEventType.UndoneThing, item.Id);
                        BuildTreeView();
                    }
                } break;
                default: break;
            }
        }

        // The Undo caption must reflect the change that is now on top of the stack, or the empty
        // state, whether or not a change was undone.
        AdjustMenuEditUndo();
    }

    /**
     * When the stack is empty, the menu is disabled and reads just "Undo". Otherwise the caption
     * combines the action name and comment of the top change. For example, an action name of
     * "Delete" with the comment "Storey: Ground" gives "Undo - Delete Storey: Ground". peek only
     * reads the top entry and does not remove it.
     */
    public void AdjustMenuEditUndo() {
        String menuitemName = "Undo";
        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
        if (stack.isEmpty()) {
            MENU_EDIT_UNDO.setDisable(true);
            MENU_EDIT_UNDO.setText(menuitemName);
        } else {
            MENU_EDIT_UNDO.setDisable(false);
            IChange peeked = stack.peek();
            MENU_EDIT_UNDO.setText(menuitemName + " - " + peeked.getActionName() + " " + peeked.getComment());
        }
    }

    /**
     * The entity is looked up by id in its type's repository. A null result skips the case, with
     * no history entry and no deletion. The change record is pushed before Delete so that it holds
     * the entity as it was. redrawTree is set only for kinds that appear in the tree, and types
     * without a case do nothing.
     */
    private void DeleteItem(int id, EntityType type) {
        boolean redrawTree = false;
        switch (type) {
            case Building: {
                try (BuildingRepository repo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
                    Building building = repo.GetById(id);
                    if (building != null) {
                        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                        // The text given here is stored with the change record as its comment. It
                        // labels the entry by entity kind and name.
                        stack.push(new ChangeDelete(building, "Building: " + building.Name));
                        repo.Delete(building);
                        redrawTree = true;
                    }
                }
            } break;
            case Storey: {
                try (StoreyRepository repo = new StoreyRepository(GlobalStuff.GetCurrentContext())) {
                    Storey storey = repo.GetById(id);
                    if (storey != null) {
                        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                        stack.push(new ChangeDelete(storey, "Storey: " + storey.Name));
                        repo.Delete(storey);
                        redrawTree = true;
                    }
                }
            }  break;
            case WallSegment: {
                try (WallSegmentRepository repo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())) {
                    WallSegment wall = repo.GetById(id);
                    if (wall != null) {
                        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                        stack.push(new ChangeDelete(wall, "Wall: " + wall.Name));
                        repo.Delete(wall);
                        redrawTree = true;
                    }
                }
            } break;
            case RoofSegment: {
                try (RoofSegmentRepository repo = new RoofSegmentRepository(GlobalStuff.GetCurrentContext())) {
                    RoofSegment roof = repo.GetById(id);
                    if (roof != null) {
                        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                        stack.push(new ChangeDelete(roof, "Roof: " + roof.Name));
                        repo.Delete(roof);
                        redrawTree = true;
                    }
                }
            } break;
            case PlasticWindow: {
                try (PlasticWindowRepository repo = new PlasticWindowRepository(GlobalStuff.GetCurrentContext())) {
                    PlasticWindow win = repo.GetById(id);
                    if (win != null) {
                        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                        // Windows, items, sections and decorations leave redrawTree false. They
                        // have no tree node, so MenuEditDelete's RedrawCurrent event is enough.
                        stack.push(new ChangeDelete(win, "PlasticWindow: " + win.DisplayName()));
                        repo.Delete(win);
                    }
                }
            } break;
            case InWallWindow: {
                try (InWallWindowRepository repo = new InWallWindowRepository(GlobalStuff.GetCurrentContext())) {
                    InWallWindow win = repo.GetById(id);
                    if (win != null) {
                        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                        stack.push(new ChangeDelete(win, "InWallWindow: " + win.DisplayName()));
                        repo.Delete(win);
                    }
                }
            } break;
            case HorzSegment: {
                try (HorzSegmentRepository repo = new HorzSegmentRepository(GlobalStuff.GetCurrentContext())) {
                    HorzSegment horz = repo.GetById(id);
                    if (horz != null) {
                        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                        stack.push(new ChangeDelete(horz, "HorzSegment: " + horz.Name));
                        repo.Delete(horz);
                        redrawTree = true;
                    }
                }
            } break;
            case WallSegmentLayer: {
                try (WallSegmentLayerRepository repo = new WallSegmentLayerRepository(GlobalStuff.GetCurrentContext())) {
                    WallSegmentLayer layer = repo.GetById(id);
                    if (layer != null) {
                        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                        stack.push(new ChangeDelete(layer, "Layer: " + layer.Name));
                        repo.Delete(layer);
                        redrawTree = true;
                    }
                }
            } break;
            case HorzItem: {
                try (HorzItemRepository repo = new HorzItemRepository(GlobalStuff.GetCurrentContext())) {
                    HorzItem horzItem = repo.GetById(id);
                    if (horzItem != null) {
                        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                        stack.push(new ChangeDelete(horzItem, "HorzItem: " + horzItem.DisplayName()));
                        repo.Delete(horzItem);
                    }
                }
            } break;
            case RoofItem: {
                try (RoofItemRepository repo = new RoofItemRepository(GlobalStuff.GetCurrentContext())) {
                    RoofItem roofItem= repo.GetById(id);
                    if (roofItem != null) {
                        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                        stack.push(new ChangeDelete(roofItem, "RoofItem: " + roofItem.DisplayName()));
                        repo.Delete(roofItem);
                    }
                }
            } break;
            case WallSection: {
                try (WallSectionRepository repo = new WallSectionRepository(GlobalStuff.GetCurrentContext())) {
                    WallSection section = repo.GetById(id);
                    if (section != null) {
                        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                        stack.push(new ChangeDelete(section, "Section: " + section.DisplayName()));
                        repo.Delete(section);
                    }
                }
            } break;
            case HorzSection: {
                try (HorzSectionRepository repo = new HorzSectionRepository(GlobalStuff.GetCurrentContext())) {
                    HorzSection section = repo.GetById(id);
                    if (section != null) {
                        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                        stack.push(new ChangeDelete(section, "Section: " + section.DisplayName()));
                        repo.Delete(section);
                    }
                }
            } break;
            case WallDecoration: {
                try (WallDecorationRepository repo = new WallDecorationRepository(GlobalStuff.GetCurrentContext())) {
                    WallDecoration deco = repo.GetById(id);
                    if (deco != null) {
                        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                        stack.push(new ChangeDelete(deco, "Decoration: " + deco.DisplayName()));
                        repo.Delete(deco);
                    }
                }
            } break;
            case Thing: {
                try (ThingRepository repo = new ThingRepository(GlobalStuff.GetCurrentContext())) {
                    Thing thing = repo.GetById(id);
                    if (thing != null) {
                        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                        stack.push(new ChangeDelete(thing, "Thing: " + thing.DisplayName()));
                        repo.Delete(thing);
                        redrawTree = true;
                    }
                }
            } break;
            default: break;
        }

        // A deleted node can no longer be selected, so an exact type and id match resets the
        // selection to the root. TreeSelectionTopLevel then switches the toolbar. For example,
        // deleting Storey 7 while Storey 7 is selected stores (0, TreeTopLevel), shows the add
        // building button, and the rebuilt tree selects the root row.
        if (redrawTree) {
            // Check if selected item was deleted
            EntityIdType idtype = GlobalStuff.GetSelectedTreeItem();
            if (idtype.type == type && idtype.id == id) {
                GlobalStuff.SetSelectedTreeItem(new EntityIdType(0, EntityType.TreeTopLevel));
                GlobalEvents.RaiseEvent(GlobalEventType.TreeSelectionTopLevel, 0);
            }
            BuildTreeView();
        }
    }

    /**
     * The building is created first, then recorded as a ChangeCreate, so Undo can remove it. It is
     * then stored as the selected item. ChangedBuilding makes handleEvent rebuild the tree, which
     * selects the new building again by its Id.
     */
    public void ButtonAddBuilding(ActionEvent event) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        try (BuildingRepository repo = new BuildingRepository(context)) {
            Building building = new Building();
            repo.Create(building);

            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
            stack.push(new ChangeCreate(building, "Building " + building.Name));

            // The selection is stored before the event is raised. The rebuild inside handleEvent
            // then selects the new building rather than the previously selected item.
            GlobalStuff.SetSelectedTreeItem(new EntityIdType(building.Id, EntityType.Building));
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedBuilding, building.Id);
        }
    }

    /**
     * This acts only while a building is selected, and the new storey belongs to that building
     * through BuildingId. Its Id is read only after Create returns, both to store the selection
     * and as the event payload that handleEvent uses to select the storey.
     */
    public void ButtonAddStorey(ActionEvent event) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        EntityIdType idType = GlobalStuff.GetSelectedTreeItem();
        if (idType.type == EntityType.Building) {
            Storey storey = new Storey();
            storey.BuildingId = idType.id;
            // The repository is closed right after Create. The events that follow read the model
            // through GlobalStuff, not through this repository.
            try (StoreyRepository storeyRepo = new StoreyRepository(context)) {
                storeyRepo.Create(storey);
            }
            GlobalStuff.SetSelectedTreeItem(new EntityIdType(storey.Id, EntityType.Storey));
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedStorey, storey.Id);
        }
    }

    /**
     * The new roof is attached to the selected building. The event sends 0 instead of the roof's
     * Id. handleEvent's own setTreeViewSelection(0, RoofSegment) finds a node only if some roof
     * has Id 0. The new roof is still selected, because BuildTreeView selects the item stored just
     * before.
     */
    public void ButtonAddRoof(ActionEvent event) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        EntityIdType idType = GlobalStuff.GetSelectedTreeItem();
        if (idType.type == EntityType.Building) {
            RoofSegment roofSegment = new RoofSegment();
            roofSegment.BuildingId = idType.id;
            try (RoofSegmentRepository roofRepo = new RoofSegmentRepository(context)) {
                roofRepo.Create(roofSegment);
            }
            GlobalStuff.SetSelectedTreeItem(new EntityIdType(roofSegment.Id, EntityType.RoofSegment));
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedRoofSegment, 0);
        }
    }

    /**
     * Walls are created by WallCreatorDlg, not here. The dialog receives the selected storey's id
     * and type and blocks until it is closed.
     */
    public void ButtonAddWall(ActionEvent event) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        EntityIdType idType = GlobalStuff.GetSelectedTreeItem();
        if (idType.type == EntityType.Storey) {
            // Open a dialog for parameters
            WallCreatorDlg dialog = new WallCreatorDlg(GlobalStuff.GetMainStage(), idType);
            dialog.showAndWait();
        }
    }

    /**
     * The layer is attached to the selected wall segment, and the selection is not changed here.
     * DataChanged updates the title. ChangedWallSegmentLayer then rebuilds the tree and selects
     * the new layer. That selection runs through the tree listener, which stores the layer as the
     * selection and clears the toolbar.
     */
    public void ButtonAddWallLayer(ActionEvent event) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        EntityIdType idType = GlobalStuff.GetSelectedTreeItem();
        if (idType.type == EntityType.WallSegment) {
            WallSegmentLayer wallSegmentLayer = new WallSegmentLayer();
            wallSegmentLayer.WallSegmentId = idType.id;
            try (WallSegmentLayerRepository wallLayerRepo  = new WallSegmentLayerRepository(context)) {
                wallLayerRepo.Create(wallSegmentLayer);
            }

            // Raising events for updating...
            GlobalEvents.RaiseEvent(GlobalEventType.DataChanged, idType.id);
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedWallSegmentLayer, wallSegmentLayer.Id);
        }
    }

    /**
     * The new horz segment is attached to the selected building. handleEvent's ChangedHorzSegment
     * case only rebuilds the tree, so the building stays selected.
     */
    public void ButtonAddHorz(ActionEvent event) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        EntityIdType idType = GlobalStuff.GetSelectedTreeItem();
        if (idType.type == EntityType.Building) {
            HorzSegment horzSegment = new HorzSegment();
            horzSegment.BuildingId = idType.id;
            try (HorzSegmentRepository horzRepo = new HorzSegmentRepository(context)) {
                horzRepo.Create(horzSegment);
            }

            // Raising events for updating...
            GlobalEvents.RaiseEvent(GlobalEventType.DataChanged, idType.id);
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedHorzSegment, horzSegment.Id);
        }
    }

    /**
     * Works like ButtonAddHorz: a thing under the selected building, then DataChanged and
     * ChangedThing. Unlike the horz case, handleEvent selects the new thing by its Id.
     */
    public void ButtonAddThing(ActionEvent event) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        EntityIdType idType = GlobalStuff.GetSelectedTreeItem();
        if (idType.type == EntityType.Building) {
            Thing thing = new Thing();
            thing.BuildingId = idType.id;
            try (ThingRepository thingRepo = new ThingRepository(context)) {
                thingRepo.Create(thing);
            }

            // Raising events for updating...
            GlobalEvents.RaiseEvent(GlobalEventType.DataChanged, idType.id);
            GlobalEvents.RaiseEvent(GlobalEventType.ChangedThing, thing.Id);
        }
    }

    /**
     * Export is offered for buildings, wall segments, horz segments and things, and each opens the
     * same modal dialog with the selected id and type. Any other selection does nothing.
     */
    public void ButtonExportSVG(ActionEvent event) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        EntityIdType idType = GlobalStuff.GetSelectedTreeItem();
        if (idType.type == EntityType.Building) {
            // Open dialog to generate an SVG file!
            ExportDlg dialog = new ExportDlg(GlobalStuff.GetMainStage(), idType);
            dialog.showAndWait();
        } else if (idType.type == EntityType.WallSegment) {
            // Open dialog to generate an SVG file!
            ExportDlg dialog = new ExportDlg(GlobalStuff.GetMainStage(), idType);
            dialog.showAndWait();
        } else if (idType.type == EntityType.HorzSegment) {
            // Open dialog to generate an SVG file!
            ExportDlg dialog = new ExportDlg(GlobalStuff.GetMainStage(), idType);
            dialog.showAndWait();
        } else if (idType.type == EntityType.Thing) {
            // Open dialog to generate an SVG file!
            ExportDlg dialog = new ExportDlg(GlobalStuff.GetMainStage(), idType);
            dialog.showAndWait();
        }
    }

    /**
     * Dispatches on the event type. Entity events rebuild the tree and reselect, selection events
     * swap the toolbar, and DataChanged updates the title. Every path, the default included, ends
     * by refreshing the Undo menu.
     */
    @Override
    public void handleEvent(GlobalEventType eventType, int id) {
        switch (eventType) {
            // BuildTreeView already selects the item stored in GlobalStuff. The explicit call then
            // moves the selection to the entity named in the event. For example, ChangedBuilding
            // with id 4 ends with Building 4 selected, whatever was stored before.
            case ChangedBuilding: {
                BuildTreeView();
                setTreeViewSelection(id, EntityType.Building);
            } break;
            case ChangedStorey: {
                BuildTreeView();
                setTreeViewSelection(id, EntityType.Storey);
            } break;
            case ChangedWallSegment: {
                BuildTreeView();
                setTreeViewSelection(id, EntityType.WallSegment);
            } break;
            case ChangedWallSegmentLayer: {
                BuildTreeView();
                setTreeViewSelection(id, EntityType.WallSegmentLayer);
            } break;
            case ChangedHorzSegment: {
                BuildTreeView();
            } break;
            case ChangedRoofSegment: {
                BuildTreeView();
                setTreeViewSelection(id, EntityType.RoofSegment);
            } break;
            case ChangedRoofField: {
                BuildTreeView();
                setTreeViewSelection(id, EntityType.RoofField);
            } break;
            case ChangedThing: {
                BuildTreeView();
                setTreeViewSelection(id, EntityType.Thing);
            } break;
            // Selects the root row and leaves only the add building button. Selecting the row that
            // is already selected does not fire the tree listener again, so this does not loop.
            case TreeSelectionTopLevel: {
                setTreeViewSelection(0, EntityType.TreeTopLevel);
                HBOX_BUTTONS_MAIN.getChildren().clear();
                HBOX_BUTTONS_MAIN.getChildren().add(picbuttonAddBuilding);
            } break;
            // With a building selected, its possible children (storey, roof, horz) can be added,
            // and it can be exported.
            case TreeSelectionBuilding: {
                HBOX_BUTTONS_MAIN.getChildren().clear();
                HBOX_BUTTONS_MAIN.getChildren().add(picbuttonAddStorey);
                HBOX_BUTTONS_MAIN.getChildren().add(picbuttonAddRoof);
                HBOX_BUTTONS_MAIN.getChildren().add(picbuttonAddHorz);
                HBOX_BUTTONS_MAIN.getChildren().add(picbuttonExportSVG);
            } break;
            case TreeSelectionStorey: {
                HBOX_BUTTONS_MAIN.getChildren().clear();
                HBOX_BUTTONS_MAIN.getChildren().add(picbuttonAddWall);
            } break;
            case TreeSelectionWallSegment: {
                HBOX_BUTTONS_MAIN.getChildren().clear();
                HBOX_BUTTONS_MAIN.getChildren().add(picbuttonAddWallLayer);
                HBOX_BUTTONS_MAIN.getChildren().add(picbuttonExportSVG);
            } break;
            // Layers, roof segments and roof fields offer no toolbar actions, so the box is only
            // cleared.
            case TreeSelectionWallSegmentLayer: {
                HBOX_BUTTONS_MAIN.getChildren().clear();
            } break;
            case TreeSelectionHorzSegment: {
                HBOX_BUTTONS_MAIN.getChildren().clear();
                HBOX_BUTTONS_MAIN.getChildren().add(picbuttonExportSVG);
            } break;
            case TreeSelectionRoofSegment: {
                HBOX_BUTTONS_MAIN.getChildren().clear();
            } break;
            case TreeSelectionRoofField: {
                HBOX_BUTTONS_MAIN.getChildren().clear();
            } break;
            case TreeSelectionThing: {
                HBOX_BUTTONS_MAIN.getChildren().clear();
                HBOX_BUTTONS_MAIN.getChildren().add(picbuttonExportSVG);
            }  break;
            // The title is "MR LaserCut2" and becomes "MR LaserCut2 *" while the current context
            // reports unsaved changes. Without a context it stays plain.
            case DataChanged: {
                // set title ...
                LaserCutContext context = GlobalStuff.GetCurrentContext();
                Stage mainStage = GlobalStuff.GetMainStage();
                String appName = "MR LaserCut2";
                if (context != null && context.IsChanged()) appName += " *";
                mainStage.setTitle(appName);
            } break;
            // Raised after new, open and close, so each of them ends with a fresh tree and the
            // root selected.
            case FileLoaded: {
                // After file loaded, select the tree root item...
                BuildTreeView();
                setTreeViewSelection(0, EntityType.TreeTopLevel);
            } break;
            case UndoneBuilding: {
                // The tree needs recreating after undoing a building
                BuildTreeView();
            } break;
            default: break;
        }
        // Update the undo menu item
        AdjustMenuEditUndo();
    }

    /**
     * The whole tree is rebuilt from the current context on each call; nothing is updated in
     * place. Under a building, children appear in this order: horz segments, storeys with their
     * walls and layers, roof segments with their fields, then things. The root, the buildings and
     * the storeys start expanded; walls and roofs start collapsed. Without a context the method
     * returns and the old tree stays.
     */
    private void BuildTreeView() {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        if (context == null) return;

        // The rootItem must use the file name for text.
        String fileLocation = GlobalStuff.GetCurrentFileLocationForDisplay();
        // Only the name part of the display location, as File.getName returns it, is used as the
        // root label.
        File f = new File(fileLocation);

        // Id 0 with TreeTopLevel is the pair that top-level selections use, so findTreeItem
        // resolves them to this root.
        TreeItem<TreeviewItem> rootItem = new TreeItem<>(new TreeviewItem(0, EntityType.TreeTopLevel, f.getName()));
        ImageView topicon = new ImageView(getClass().getResource("/images/file.png").toString());
        rootItem.setGraphic(topicon);
        rootItem.setExpanded(true);
        // A new ImageView is made for every node. A JavaFX node can be shown in only one place in
        // the scene graph, so one icon view cannot be shared between tree items.
        for (Building building : context.buildings) {
            TreeItem<TreeviewItem> tiBuilding = new TreeItem<>(new TreeviewItem(building.Id, EntityType.Building, building.Name));
            ImageView buildingIcon = new ImageView(getClass().getResource("/images/building.png").toString());
            tiBuilding.setGraphic(buildingIcon);
            tiBuilding.setExpanded(true);
            // HorzSegments
            for (HorzSegment horz : building.horzSegments) {
                TreeItem<TreeviewItem> tiHorz = new TreeItem<>(new TreeviewItem(horz.Id, EntityType.HorzSegment, horz.Name));
                ImageView horzIcon = new ImageView(getClass().getResource("/images/horz.png").toString());
                tiHorz.setGraphic(horzIcon);
                tiBuilding.getChildren().add(tiHorz);
            }
            // Storeys
            for (Storey storey : building.storeys) {
                TreeItem<TreeviewItem> tiStorey = new TreeItem<>(new TreeviewItem(storey.Id, EntityType.Storey, storey.Name));
                ImageView storeyIcon = new ImageView(getClass().getResource("/images/storey.png").toString());
                tiStorey.setGraphic(storeyIcon);
                tiStorey.setExpanded(true);
                // Walls
                for (WallSegment wall : storey.WallSegments) {
                    TreeItem<TreeviewItem> tiWall = new TreeItem<>(new TreeviewItem(wall.Id, EntityType.WallSegment, wall.Name));
                    ImageView wallIcon = new ImageView(getClass().getResource("/images/wall.png").toString());
                    tiWall.setGraphic(wallIcon);
                    // Layers
                    for (WallSegmentLayer layer : wall.Layers) {
                        TreeItem<TreeviewItem> tiLayer = new TreeItem<>(new TreeviewItem(layer.Id, EntityType.WallSegmentLayer, layer.Name));
                        ImageView layerIcon = new ImageView(getClass().getResource("/images/walllayer.png").toString());
                        tiLayer.setGraphic(layerIcon);
                        tiWall.getChildren().add(tiLayer);
                    }
                    tiStorey.getChildren().add(tiWall);
                }
                tiBuilding.getChildren().add(tiStorey);
            }
            // RoofSegments
            for (RoofSegment roof : building.roofSegments) {
                TreeItem<TreeviewItem> tiRoof = new TreeItem<>(new TreeviewItem(roof.Id, EntityType.RoofSegment, roof.Name));
                ImageView roofIcon = new ImageView(getClass().getResource("/images/roof.png").toString());
                tiRoof.setGraphic(roofIcon);
                // RoofFields
                for (RoofField roofField : roof.RoofFields) {
                    TreeItem<TreeviewItem> tiRoofField = new TreeItem<>(new TreeviewItem(roofField.Id, EntityType.RoofField, roofField.Name));
                    // Roof fields use the same roof.png image as their roof segment.
                    ImageView roofFieldIcon = new ImageView(getClass().getResource("/images/roof.png").toString());
                    tiRoofField.setGraphic(roofFieldIcon);
                    tiRoof.getChildren().add(tiRoofField);
                }

                tiBuilding.getChildren().add(tiRoof);
            }
            // Things
            for (Thing thing : building.things) {
                TreeItem<TreeviewItem> tiThing = new TreeItem<>(new TreeviewItem(thing.Id, EntityType.Thing, thing.Name));
                ImageView thingIcon = new ImageView(getClass().getResource("/images/thing.png").toString());
                tiThing.setGraphic(thingIcon);
                tiBuilding.getChildren().add(tiThing);
            }

            rootItem.getChildren().add(tiBuilding);
        }
        // Setting a new root drops the old items and clears the selection. The listener receives
        // null and ignores it, so the stored selection survives for the step below.
        TREEVIEW_BUILDINGS.setRoot(rootItem);

        // The stored selection is applied to the new tree. If its id and type no longer match any
        // node, nothing is selected.
        EntityIdType selected = GlobalStuff.GetSelectedTreeItem();
        if (selected != null)
            setTreeViewSelection(selected.id, selected.type);
    }

    /**
     * Searches the current tree depth-first from its root and returns the first node whose id and
     * type both match, or null. A root must already be set, since the search starts by reading the
     * root's value.
     */
    private TreeItem findTreeItem(int id, EntityType type) {
        TreeItem item = null;
        TreeItem root = TREEVIEW_BUILDINGS.getRoot();
        item = findTreeItemRecurse(root, id, type);
        return item;
    }

    /**
     * Both the id and the type must match, because ids repeat across entity kinds; Building 3 and
     * Storey 3 are different nodes. Each child is tested in the loop and tested again as the root
     * of its own recursive call. The outcome is the same: the first match in depth-first order.
     */
    private TreeItem findTreeItemRecurse(TreeItem<TreeviewItem> item, int id, EntityType type) {
        // Check if item root has same id and type...
        TreeviewItem tvip = item.getValue();
        if (tvip.id == id && tvip.entityType == type)
            return item;
        List<TreeItem<TreeviewItem>> list = item.getChildren();
        for (TreeItem<TreeviewItem> ch : list) {
            TreeviewItem tvi = ch.getValue();
            if (tvi.id == id && tvi.entityType == type) {
                return ch;
            }
            // Leaves have no children to search, so the recursive call is skipped for them.
            if (!ch.isLeaf()) {
                TreeItem found = findTreeItemRecurse(ch, id, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * getRow gives the item's index among the rows currently shown, so the result depends on which
     * ancestors are expanded. setExpanded(true) opens only the item's own children. Selecting by
     * row fires the tree listener whenever the selected item changes. That listener stores the new
     * selection and raises its TreeSelection event.
     */
    private void setTreeViewSelection(int id, EntityType type) {
        TreeItem item = findTreeItem(id, type);
        if (item != null) {
            MultipleSelectionModel msm = TREEVIEW_BUILDINGS.getSelectionModel();
            int row = TREEVIEW_BUILDINGS.getRow(item);
            item.setExpanded(true);
            msm.select(row);
        }
    }
}
