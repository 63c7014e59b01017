/*
 * Fills the application's parts library: nine list views, each loaded with named, pictured items
 * that carry a type value. When the user selects an item, a global event is raised with that
 * item's type value. The class also listens for tree-selection events and enables or disables the
 * titled panes to fit the kind of node picked in the tree. FXML injects the pane and list fields
 * before initialize runs. initialize then subscribes to the events and builds every list, cell
 * factory and selection listener. A nested cell class draws each entry as a picture, a name and
 * two hidden text nodes holding its values.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.HorzItemType;
import dk.dordevio.MR_LaserCut2.Definitions.InWallWindowType;
import dk.dordevio.MR_LaserCut2.Definitions.InsertableItem;
import dk.dordevio.MR_LaserCut2.Definitions.PlasticWindowType;
import dk.dordevio.MR_LaserCut2.Definitions.RoofItemType;
import dk.dordevio.MR_LaserCut2.Definitions.ThingType;
import dk.dordevio.MR_LaserCut2.Definitions.WallDecorationType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TitledPane;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

/**
 * Serves both as the FXML controller for the library panel and as a GlobalEvents subscriber. After
 * initialize registers it, GlobalEvents calls handleEvent for each subscribed event type.
 */
public class LibraryController extends VBox implements Initializable, IDelegate {
    //region -- FXML elements --
    @FXML public TitledPane TITLEDPANE_LIB_DOORS;
    /**
     * Titled panes are the units that handleEvent turns on and off. Like all fields here,
     * FXMLLoader fills them by matching their fx:id. They are null until that injection has
     * happened.
     */
    @FXML public TitledPane TITLEDPANE_LIB_WINDOWS;
    @FXML public TitledPane TITLEDPANE_LIB_PLASTICWINDOWS;
    @FXML public TitledPane TITLEDPANE_LIB_WALLSECTIONS;
    @FXML public TitledPane TITLEDPANE_LIB_DECORATIONS;
    @FXML public TitledPane TITLEDPANE_LIB_HORZSECTIONS;
    @FXML public TitledPane TITLEDPANE_LIB_HORZITEMS;
    @FXML public TitledPane TITLEDPANE_LIB_ROOFITEMS;
    @FXML public TitledPane TITLEDPANE_LIB_THINGS;
    /**
     * The FXML calls these list views, each holding InsertableItem entries. Each one gets its own
     * contents, cell factory and selection listener in initialize or in one of the Prepare
     * methods.
     */
    @FXML public ListView<InsertableItem> LISTVIEW_LIBRARY_DOORS_INWALL;
    @FXML public ListView<InsertableItem> LISTVIEW_LIBRARY_WINDOWS_INWALL;
    @FXML public ListView<InsertableItem> LISTVIEW_LIBRARY_PLASTICITEMS;
    @FXML public ListView<InsertableItem> LISTVIEW_LIBRARY_DECORATIONS;
    @FXML public ListView<InsertableItem> LISTVIEW_LIBRARY_SECTIONS;
    @FXML public ListView<InsertableItem> LISTVIEW_LIBRARY_HORZSECTIONS;
    @FXML public ListView<InsertableItem> LISTVIEW_LIBRARY_HORZITEMS;
    @FXML public ListView<InsertableItem> LISTVIEW_LIBRARY_ROOFDETAILS;
    @FXML public ListView<InsertableItem> LISTVIEW_LIBRARY_THINGS;
    //endregion

    //region -- FXML Methods --
    @Override
    public void initialize(URL location, ResourceBundle resources) {

        // Add ourself as a subscriber for different events
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionBuilding, this);
        // These registrations cover seven event types. handleEvent has branches for six of them,
        // so a TreeSelectionRoofSegment event falls through to default and leaves the panes as
        // they were. Subscribing inside initialize, which runs after field injection, keeps
        // handleEvent from working on null pane fields.
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionStorey, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionWallSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionWallSegmentLayer, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionHorzSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionRoofSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionRoofField, this);


        // Pick door/windows-in-wall selected
        ObservableList<InsertableItem> doorsList = FXCollections.observableArrayList();
        // Both lists are built locally and then handed to setItems. The order of the add calls is
        // the order the entries are shown in.
        ObservableList<InsertableItem> windowsList = FXCollections.observableArrayList();
        // Each entry takes a display name, an ImageView loaded from a classpath URL and an enum
        // value. If an image is missing, getResource returns null and toString throws, which
        // aborts initialize. So every listed image must be packaged under /images.
        doorsList.add(new InsertableItem("Door A", new ImageView(getClass().getResource("/images/doorA.png").toString()), InWallWindowType.Door_A));
        doorsList.add(new InsertableItem("Door B1", new ImageView(getClass().getResource("/images/doorB1.png").toString()), InWallWindowType.Door_B1));
        doorsList.add(new InsertableItem("Door B2", new ImageView(getClass().getResource("/images/doorB2.png").toString()), InWallWindowType.Door_B2));
        doorsList.add(new InsertableItem("Door C", new ImageView(getClass().getResource("/images/doorC.png").toString()), InWallWindowType.Door_C));
        doorsList.add(new InsertableItem("Door D", new ImageView(getClass().getResource("/images/doorD.png").toString()), InWallWindowType.Door_D));
        doorsList.add(new InsertableItem("Door E", new ImageView(getClass().getResource("/images/doorE.png").toString()), InWallWindowType.Door_E));
        doorsList.add(new InsertableItem("Door F", new ImageView(getClass().getResource("/images/doorF.png").toString()), InWallWindowType.Door_F));
        doorsList.add(new InsertableItem("Door G", new ImageView(getClass().getResource("/images/doorG.png").toString()), InWallWindowType.Door_G));
        doorsList.add(new InsertableItem("Door H", new ImageView(getClass().getResource("/images/doorH.png").toString()), InWallWindowType.Door_H));
        doorsList.add(new InsertableItem("Door I", new ImageView(getClass().getResource("/images/doorI.png").toString()), InWallWindowType.Door_I));
        // The "Port" entries are large doors that share the doors list and the InWallWindowType
        // enum. They raise the same pick event as the ordinary doors.
        doorsList.add(new InsertableItem("Port Cross", new ImageView(getClass().getResource("/images/portCross.png").toString()), InWallWindowType.BigDoor_Cross_Double));
        doorsList.add(new InsertableItem("Port Square", new ImageView(getClass().getResource("/images/portSquare.png").toString()), InWallWindowType.BigDoor_Square_Double));
        doorsList.add(new InsertableItem("Port Workshop 1", new ImageView(getClass().getResource("/images/portWorkshop1.png").toString()), InWallWindowType.BigDoor_Workshop_1));
        doorsList.add(new InsertableItem("Port Workshop 2", new ImageView(getClass().getResource("/images/portWorkshop2.png").toString()), InWallWindowType.BigDoor_Workshop_2));
        doorsList.add(new InsertableItem("Port Workshop 3", new ImageView(getClass().getResource("/images/portWorkshop3.png").toString()), InWallWindowType.BigDoor_Workshop_3));
        doorsList.add(new InsertableItem("Port Garage 1", new ImageView(getClass().getResource("/images/portGarage1.png").toString()), InWallWindowType.BigDoor_Garage_1));
        doorsList.add(new InsertableItem("Port Garage 2", new ImageView(getClass().getResource("/images/portGarage2.png").toString()), InWallWindowType.BigDoor_Garage_2));

        // Windows use the same InWallWindowType enum as doors. The receiver of
        // LibraryPickInWallWindow can therefore treat a door and a window pick alike and tell them
        // apart only by value.
        windowsList.add(new InsertableItem("Simple", new ImageView(getClass().getResource("/images/windowSimple.png").toString()), InWallWindowType.Window_Simple));
        windowsList.add(new InsertableItem("Horz", new ImageView(getClass().getResource("/images/windowHorz.png").toString()), InWallWindowType.Window_Horz));
        windowsList.add(new InsertableItem("Vert", new ImageView(getClass().getResource("/images/windowVert.png").toString()), InWallWindowType.Window_Vert));
        windowsList.add(new InsertableItem("Dannebrog", new ImageView(getClass().getResource("/images/windowDannebrog.png").toString()), InWallWindowType.Window_Dannebrog));
        windowsList.add(new InsertableItem("Dannebrog Rounded", new ImageView(getClass().getResource("/images/windowDannebrogRounded.png").toString()), InWallWindowType.Window_DannebrogCurvedTop));
        windowsList.add(new InsertableItem("Paned Rect", new ImageView(getClass().getResource("/images/windowPanedRect.png").toString()), InWallWindowType.Window_Paned_Rect));
        windowsList.add(new InsertableItem("Paned Vert", new ImageView(getClass().getResource("/images/windowPanedVert.png").toString()), InWallWindowType.Window_Paned_Vert));
        windowsList.add(new InsertableItem("Double Cross", new ImageView(getClass().getResource("/images/windowDoubleCross.png").toString()), InWallWindowType.Window_DoubleCross));
        windowsList.add(new InsertableItem("Double Cross Rounded", new ImageView(getClass().getResource("/images/windowDoubleCrossRounded.png").toString()), InWallWindowType.Window_DoubleCrossRounded));
        windowsList.add(new InsertableItem("Laticed Rounded 1", new ImageView(getClass().getResource("/images/windowLaticedRounded1.png").toString()), InWallWindowType.Window_LaticedRoundedPaned1));
        windowsList.add(new InsertableItem("Laticed Rounded 2", new ImageView(getClass().getResource("/images/windowLaticedRounded2.png").toString()), InWallWindowType.Window_LaticedRoundedPaned2));
        windowsList.add(new InsertableItem("Frederiksberg", new ImageView(getClass().getResource("/images/windowFrederiksberg.png").toString()), InWallWindowType.Window_Frederiksberg));
        windowsList.add(new InsertableItem("Industry", new ImageView(getClass().getResource("/images/windowIndustry.png").toString()), InWallWindowType.Window_Industry));
        windowsList.add(new InsertableItem("Industry Triangular", new ImageView(getClass().getResource("/images/windowIndustryTriangular.png").toString()), InWallWindowType.IndustryTriangular));
        windowsList.add(new InsertableItem("Triangular Top 1", new ImageView(getClass().getResource("/images/windowTriangularTop1.png").toString()), InWallWindowType.TriangularTopWindow1));
        windowsList.add(new InsertableItem("Triangular Top 2", new ImageView(getClass().getResource("/images/windowTriangularTop2.png").toString()), InWallWindowType.TriangularTopWindow2));
        windowsList.add(new InsertableItem("Curtain Wall 1", new ImageView(getClass().getResource("/images/windowCurtainWall1.png").toString()), InWallWindowType.CurtainWall_1));
        windowsList.add(new InsertableItem("Curtain Wall 2", new ImageView(getClass().getResource("/images/windowCurtainWall2.png").toString()), InWallWindowType.CurtainWall_2));
        windowsList.add(new InsertableItem("Sash", new ImageView(getClass().getResource("/images/windowSash.png").toString()), InWallWindowType.Window_Sash));
        windowsList.add(new InsertableItem("Modern T", new ImageView(getClass().getResource("/images/windowModernT.png").toString()), InWallWindowType.Window_ModernT));
        windowsList.add(new InsertableItem("Modern Left", new ImageView(getClass().getResource("/images/windowModernLeft.png").toString()), InWallWindowType.Window_ModernLeft));
        windowsList.add(new InsertableItem("Modern Right", new ImageView(getClass().getResource("/images/windowModernRight.png").toString()), InWallWindowType.Window_ModernRight));
        windowsList.add(new InsertableItem("Circular", new ImageView(getClass().getResource("/images/windowCircular.png").toString()), InWallWindowType.Window_Circular));

        // Set listview "cell factory". This is done, so we can
        // control how each cell in list looks
        LISTVIEW_LIBRARY_DOORS_INWALL.setCellFactory(param -> new InsertableItemCell(this));
        // ListView calls the factory each time it needs a new cell and reuses cells while
        // scrolling. Every cell gets a reference to this controller.
        LISTVIEW_LIBRARY_WINDOWS_INWALL.setCellFactory(param -> new InsertableItemCell(this));

        // Insert content in the two list views
        LISTVIEW_LIBRARY_DOORS_INWALL.setItems(doorsList);
        // The list views use these observable lists directly, so any later change to doorsList or
        // windowsList would show up in the view.
        LISTVIEW_LIBRARY_WINDOWS_INWALL.setItems(windowsList);

        // Monitor selection in the two "in-wall" listboxes
        LISTVIEW_LIBRARY_DOORS_INWALL.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<InsertableItem>(){
            // The listener gets the old selection (t) and the new one (t1) and forwards the new
            // item's type value. For example, picking "Door C" raises LibraryPickInWallWindow with
            // the type value of InWallWindowType.Door_C. Clicking the item that is already
            // selected does not change the property, so no second event is raised.
            @Override public void changed(ObservableValue<? extends InsertableItem>ov, InsertableItem t, InsertableItem t1){
                GlobalEvents.RaiseEvent(GlobalEventType.LibraryPickInWallWindow, t1.getTypeVal());
            }
        });
        // This list has its own selection model, separate from the doors list. Picking a door does
        // not clear a window that was picked earlier. Clicking that same window again raises
        // nothing, because its selection has not changed.
        LISTVIEW_LIBRARY_WINDOWS_INWALL.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<InsertableItem>(){
            @Override public void changed(ObservableValue<? extends InsertableItem>ov, InsertableItem t, InsertableItem t1){
                GlobalEvents.RaiseEvent(GlobalEventType.LibraryPickInWallWindow, t1.getTypeVal());
            }
        });


        // Pick plastic window selected
        PrepareLibraryPlasticWindows(LISTVIEW_LIBRARY_PLASTICITEMS);

        // Prepare section pane
        PrepareLibrarySections(LISTVIEW_LIBRARY_SECTIONS);

        // Prepare decoration pane
        PrepareLibraryDecorations(LISTVIEW_LIBRARY_DECORATIONS);

        // Prepare horizontal sections pane
        PrepareLibraryHorzSections(LISTVIEW_LIBRARY_HORZSECTIONS);

        // Prepare horizontal items pane
        PrepareLibraryHorzItems(LISTVIEW_LIBRARY_HORZITEMS);

        // Prepare roof details
        PrepareLibraryRoofDetails(LISTVIEW_LIBRARY_ROOFDETAILS);

        // Prepare things library
        PrepareLibraryThings(LISTVIEW_LIBRARY_THINGS);
    }
    //endregion

    //region -- Private methods --

    // Prepare plastic windows library list
    private void PrepareLibraryPlasticWindows(ListView<InsertableItem> listview)
    {
        // Pickup plastic window
        ObservableList<InsertableItem> plasticwindowsList = FXCollections.observableArrayList();
        // Several entries share one picture file, for example pwindowT.png. Each entry still gets
        // its own ImageView, because a JavaFX node can sit in only one parent at a time.
        plasticwindowsList.add(new InsertableItem("Auhagen 48647 9x16", new ImageView(getClass().getResource("/images/pwindowT.png").toString()), PlasticWindowType.Auhagen_48647_9x16_WinT_White));
        plasticwindowsList.add(new InsertableItem("Auhagen 48647 10x18", new ImageView(getClass().getResource("/images/pwindowT.png").toString()), PlasticWindowType.Auhagen_48647_10x18_WinT_White));
        plasticwindowsList.add(new InsertableItem("Auhagen 48647 10x18D", new ImageView(getClass().getResource("/images/pwindowTD.png").toString()), PlasticWindowType.Auhagen_48647_10x18_WinTD_White));
        plasticwindowsList.add(new InsertableItem("Auhagen 48647 14x18", new ImageView(getClass().getResource("/images/pwindowT.png").toString()), PlasticWindowType.Auhagen_48647_14x18_WinT_White));
        plasticwindowsList.add(new InsertableItem("Auhagen 48647 19x37", new ImageView(getClass().getResource("/images/pdoor.png").toString()), PlasticWindowType.Auhagen_48647_19x37_Door_Brown));
        plasticwindowsList.add(new InsertableItem("Auhagen 48647 4x6", new ImageView(getClass().getResource("/images/pwindow.png").toString()), PlasticWindowType.Auhagen_48647_4x6_Win_White));
        plasticwindowsList.add(new InsertableItem("Auhagen 48647 6x11", new ImageView(getClass().getResource("/images/pwindowT.png").toString()), PlasticWindowType.Auhagen_48647_6x11_WinD_Brown));
        plasticwindowsList.add(new InsertableItem("Auhagen 48647 8x3", new ImageView(getClass().getResource("/images/pwindow.png").toString()), PlasticWindowType.Auhagen_48647_8x3_Win_White));
        plasticwindowsList.add(new InsertableItem("Auhagen 48647 9x16D", new ImageView(getClass().getResource("/images/pwindowTD.png").toString()), PlasticWindowType.Auhagen_48647_9x16_WinTD_White));
        plasticwindowsList.add(new InsertableItem("Auhagen 48647 9x18", new ImageView(getClass().getResource("/images/pwindow.png").toString()), PlasticWindowType.Auhagen_48647_9x18_Win_Brown));
        plasticwindowsList.add(new InsertableItem("Auhagen 48647 9x18C", new ImageView(getClass().getResource("/images/pwindowC.png").toString()), PlasticWindowType.Auhagen_48647_9x18_WinC_Brown));
        plasticwindowsList.add(new InsertableItem("Auhagen 48647 9x4", new ImageView(getClass().getResource("/images/pwindow.png").toString()), PlasticWindowType.Auhagen_48647_9x4_Win_Brown));
        plasticwindowsList.add(new InsertableItem("Auhagen 48647 9x6", new ImageView(getClass().getResource("/images/pwindow.png").toString()), PlasticWindowType.Auhagen_48647_9x6_Win_White));
        plasticwindowsList.add(new InsertableItem("Auhagen 48648 3x7", new ImageView(getClass().getResource("/images/pwindow.png").toString()), PlasticWindowType.Auhagen_48648_3x7_Win_White));
        plasticwindowsList.add(new InsertableItem("Auhagen 48648 6x7D", new ImageView(getClass().getResource("/images/pwindowD.png").toString()), PlasticWindowType.Auhagen_48648_6x7_WinD_White));
        plasticwindowsList.add(new InsertableItem("Auhagen 48648 7x13", new ImageView(getClass().getResource("/images/pwindow.png").toString()), PlasticWindowType.Auhagen_48648_7x13_Win_Brown));
        plasticwindowsList.add(new InsertableItem("Auhagen 48648 7x14C", new ImageView(getClass().getResource("/images/pwindowC.png").toString()), PlasticWindowType.Auhagen_48648_7x14_WinC_Brown));
        plasticwindowsList.add(new InsertableItem("Auhagen 48650 8x12", new ImageView(getClass().getResource("/images/pwindow.png").toString()), PlasticWindowType.Auhagen_48650_8x12_Win_Beige));
        plasticwindowsList.add(new InsertableItem("Auhagen 48650 8x16", new ImageView(getClass().getResource("/images/pdoor.png").toString()), PlasticWindowType.Auhagen_48650_8x16_Door));
        plasticwindowsList.add(new InsertableItem("Auhagen 48650 15x20", new ImageView(getClass().getResource("/images/pdoor.png").toString()), PlasticWindowType.Auhagen_48648_15x20_Door));
        plasticwindowsList.add(new InsertableItem("Auhagen 80213 12x20C", new ImageView(getClass().getResource("/images/pwindowC.png").toString()), PlasticWindowType.Auhagen_80213_12x20_WinC_Black));
        plasticwindowsList.add(new InsertableItem("Auhagen 80213 12x22C", new ImageView(getClass().getResource("/images/pwindowC.png").toString()), PlasticWindowType.Auhagen_80213_12x22_WinC_Black));

        // Same wiring as the in-wall lists: custom cells, then the items, then a listener that
        // forwards each new selection.
        listview.setCellFactory(param -> new InsertableItemCell(this));
        listview.setItems(plasticwindowsList);
        listview.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<InsertableItem>(){
            @Override public void changed(ObservableValue<? extends InsertableItem>ov, InsertableItem t, InsertableItem t1){
                // Plastic picks go out as LibraryPickPlasticWindow, so receivers can keep them
                // apart from in-wall picks even if the type values overlap.
                GlobalEvents.RaiseEvent(GlobalEventType.LibraryPickPlasticWindow, t1.getTypeVal());
            }
        });
    }

    // Prepare sections library list
    private void PrepareLibrarySections(ListView<InsertableItem> listview)
    {
        // Add Wall Section to list
        ObservableList<InsertableItem> sectionsList = FXCollections.observableArrayList();
        // The list holds a single entry whose type value is EntityType.WallSection. After the
        // first pick, clicking it again raises nothing until the selection changes.
        sectionsList.add(new InsertableItem("Section", new ImageView(getClass().getResource("/images/sectionRect.png").toString()), EntityType.WallSection));

        listview.setCellFactory(param -> new InsertableItemCell(this));
        listview.setItems(sectionsList);
        listview.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<InsertableItem>(){
            @Override public void changed(ObservableValue<? extends InsertableItem>ov, InsertableItem t, InsertableItem t1){
                // Wall sections and horizontal sections both raise LibraryPickEntityType. The
                // receiver tells them apart by the EntityType value that is passed along.
                GlobalEvents.RaiseEvent(GlobalEventType.LibraryPickEntityType, t1.getTypeVal());
            }
        });
    }

    // Prepare decorations library list
    private void PrepareLibraryDecorations(ListView<InsertableItem> listview)
    {
        // Setup the items
        ObservableList<InsertableItem> decorationsList = FXCollections.observableArrayList();
        // Decorations use WallDecorationType values. They are listed in display order, each with
        // its own picture.
        decorationsList.add(new InsertableItem("Cornice A", new ImageView(getClass().getResource("/images/decoCorniceA.png").toString()), WallDecorationType.Cornice_A));
        decorationsList.add(new InsertableItem("Cornice B", new ImageView(getClass().getResource("/images/decoCorniceB.png").toString()), WallDecorationType.Cornice_B));
        decorationsList.add(new InsertableItem("Pillar A", new ImageView(getClass().getResource("/images/decoPillarA.png").toString()), WallDecorationType.Pillar_A));
        decorationsList.add(new InsertableItem("Pillar B", new ImageView(getClass().getResource("/images/decoPillarB.png").toString()), WallDecorationType.Pillar_B));
        decorationsList.add(new InsertableItem("Quoins A", new ImageView(getClass().getResource("/images/decoQuoinsA.png").toString()), WallDecorationType.Quoins_A));
        decorationsList.add(new InsertableItem("Quoins B", new ImageView(getClass().getResource("/images/decoQuoinsB.png").toString()), WallDecorationType.Quoins_B));
        decorationsList.add(new InsertableItem("Capstones", new ImageView(getClass().getResource("/images/decoCapstonesA.png").toString()), WallDecorationType.WallCapStones_A));

        listview.setCellFactory(param -> new InsertableItemCell(this));
        listview.setItems(decorationsList);
        listview.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<InsertableItem>(){
            @Override public void changed(ObservableValue<? extends InsertableItem>ov, InsertableItem t, InsertableItem t1){
                // Decoration picks are raised as LibraryPickWallDecoration with the chosen
                // WallDecorationType value.
                GlobalEvents.RaiseEvent(GlobalEventType.LibraryPickWallDecoration, t1.getTypeVal());
            }
        });
    }

    // Prepare helper items for horizontal entities
    private void PrepareLibraryHorzItems(ListView<InsertableItem> listview)
    {
        // Fill the library with the possible items
        ObservableList<InsertableItem> horzItemsList = FXCollections.observableArrayList();
        // Items for horizontal segments, tagged with HorzItemType values.
        horzItemsList.add(new InsertableItem("Manhole cover", new ImageView(getClass().getResource("/images/ManholeCover.png").toString()), HorzItemType.ManHoleCover));
        horzItemsList.add(new InsertableItem("Road drain", new ImageView(getClass().getResource("/images/RoadDrain.png").toString()),HorzItemType.RoadDrain));
        horzItemsList.add(new InsertableItem("Grate", new ImageView(getClass().getResource("/images/Grate.png").toString()),HorzItemType.Grate));

        listview.setCellFactory(param -> new InsertableItemCell(this));
        listview.setItems(horzItemsList);
        listview.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<InsertableItem>(){
            @Override public void changed(ObservableValue<? extends InsertableItem>ov, InsertableItem t, InsertableItem t1){
                // Raised as LibraryPickHorzItem. handleEvent enables this pane only for
                // TreeSelectionHorzSegment.
                GlobalEvents.RaiseEvent(GlobalEventType.LibraryPickHorzItem, t1.getTypeVal());
            }
        });
    }

    // Prepare horizontal sections library list
    private void PrepareLibraryHorzSections(ListView<InsertableItem> listview)
    {
        // Add horizontal section to list
        ObservableList<InsertableItem> sectionsList = FXCollections.observableArrayList();
        // The display name and picture are the same as in the wall section list. The type value
        // EntityType.HorzSection is what sets this entry apart.
        sectionsList.add(new InsertableItem("Section", new ImageView(getClass().getResource("/images/sectionRect.png").toString()), EntityType.HorzSection));

        listview.setCellFactory(param -> new InsertableItemCell(this));
        listview.setItems(sectionsList);
        listview.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<InsertableItem>(){
            @Override public void changed(ObservableValue<? extends InsertableItem>ov, InsertableItem t, InsertableItem t1){
                // Shares LibraryPickEntityType with the wall section list. EntityType.HorzSection
                // tells the receiver which one was chosen.
                GlobalEvents.RaiseEvent(GlobalEventType.LibraryPickEntityType, t1.getTypeVal());
            }
        });
    }

    // Prepare roof details library
    private void PrepareLibraryRoofDetails(ListView<InsertableItem> listview)
    {
        // Fill the library with the possible roof details
        ObservableList<InsertableItem> roofItemsList = FXCollections.observableArrayList();
        // Roof items carry RoofItemType values. All three use the same picture file.
        roofItemsList.add(new InsertableItem("Skylight, simple", new ImageView(getClass().getResource("/images/decoCorniceA.png").toString()),RoofItemType.Skylight_Simple));
        roofItemsList.add(new InsertableItem("Skylight, industry", new ImageView(getClass().getResource("/images/decoCorniceA.png").toString()),RoofItemType.Skylight_Industry));
        roofItemsList.add(new InsertableItem("Dormer A", new ImageView(getClass().getResource("/images/decoCorniceA.png").toString()),RoofItemType.DormerA));

        listview.setCellFactory(param -> new InsertableItemCell(this));
        listview.setItems(roofItemsList);
        listview.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<InsertableItem>(){
            @Override public void changed(ObservableValue<? extends InsertableItem>ov, InsertableItem t, InsertableItem t1){
                // Raised as LibraryPickRoofItem. Its pane is enabled only after a
                // TreeSelectionRoofField event.
                GlobalEvents.RaiseEvent(GlobalEventType.LibraryPickRoofItem, t1.getTypeVal());
            }
        });
    }

    // Prepare additional things library list
    private void PrepareLibraryThings(ListView<InsertableItem> listview)
    {
        // Things to insert
        ObservableList<InsertableItem> thingsList = FXCollections.observableArrayList();
        // Things carry ThingType values. handleEvent never changes this list's pane, so it keeps
        // whatever enabled state it had.
        thingsList.add(new InsertableItem("Chimney 1", new ImageView(getClass().getResource("/images/decoCorniceA.png").toString()),ThingType.Chimney_1));
        thingsList.add(new InsertableItem("Garden wall", new ImageView(getClass().getResource("/images/decoCorniceA.png").toString()),ThingType.GardenWall_1));

        listview.setCellFactory(param -> new InsertableItemCell(this));
        listview.setItems(thingsList);
        listview.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<InsertableItem>(){
            @Override public void changed(ObservableValue<? extends InsertableItem>ov, InsertableItem t, InsertableItem t1){
                // Raised as LibraryPickThing with the chosen ThingType value.
                GlobalEvents.RaiseEvent(GlobalEventType.LibraryPickThing, t1.getTypeVal());
            }
        });
    }
    //endregion

    //region -- IDelegate Interface methods --
    /**
     * Overrides the interface method "handleEvent"
     *
     * @param eventType The event type
     */
    @Override
    public void handleEvent(GlobalEventType eventType, int id) {
        // Only the event type matters here, and id is ignored. Each handled branch sets all eight
        // managed panes, so their state depends only on the last handled event and not on earlier
        // ones.
        switch (eventType) {
            case TreeSelectionBuilding:
            // With a building or storey selected in the tree, all eight managed panes are
            // disabled, since none of their items apply there.
            case TreeSelectionStorey: {
                TITLEDPANE_LIB_DOORS.setDisable(true);
                TITLEDPANE_LIB_WINDOWS.setDisable(true);
                TITLEDPANE_LIB_PLASTICWINDOWS.setDisable(true);
                TITLEDPANE_LIB_WALLSECTIONS.setDisable(true);
                TITLEDPANE_LIB_DECORATIONS.setDisable(true);
                TITLEDPANE_LIB_HORZSECTIONS.setDisable(true);
                TITLEDPANE_LIB_HORZITEMS.setDisable(true);
                TITLEDPANE_LIB_ROOFITEMS.setDisable(true);
            } break;
            // A wall segment or one of its layers enables the five wall-related panes: doors,
            // windows, plastic windows, wall sections and decorations. It disables the horizontal
            // and roof panes.
            case TreeSelectionWallSegment:
            case TreeSelectionWallSegmentLayer:
            {
                TITLEDPANE_LIB_DOORS.setDisable(false);
                TITLEDPANE_LIB_WINDOWS.setDisable(false);
                TITLEDPANE_LIB_PLASTICWINDOWS.setDisable(false);
                TITLEDPANE_LIB_WALLSECTIONS.setDisable(false);
                TITLEDPANE_LIB_DECORATIONS.setDisable(false);
                TITLEDPANE_LIB_HORZSECTIONS.setDisable(true);
                TITLEDPANE_LIB_HORZITEMS.setDisable(true);
                TITLEDPANE_LIB_ROOFITEMS.setDisable(true);
            } break;
            // A horizontal segment enables only the horizontal sections and horizontal items
            // panes.
            case TreeSelectionHorzSegment:
            {
                TITLEDPANE_LIB_DOORS.setDisable(true);
                TITLEDPANE_LIB_WINDOWS.setDisable(true);
                TITLEDPANE_LIB_PLASTICWINDOWS.setDisable(true);
                TITLEDPANE_LIB_WALLSECTIONS.setDisable(true);
                TITLEDPANE_LIB_DECORATIONS.setDisable(true);
                TITLEDPANE_LIB_HORZSECTIONS.setDisable(false);
                TITLEDPANE_LIB_HORZITEMS.setDisable(false);
                TITLEDPANE_LIB_ROOFITEMS.setDisable(true);
            } break;
            // A roof field enables only the roof items pane.
            case TreeSelectionRoofField:
            {
                TITLEDPANE_LIB_DOORS.setDisable(true);
                TITLEDPANE_LIB_WINDOWS.setDisable(true);
                TITLEDPANE_LIB_PLASTICWINDOWS.setDisable(true);
                TITLEDPANE_LIB_WALLSECTIONS.setDisable(true);
                TITLEDPANE_LIB_DECORATIONS.setDisable(true);
                TITLEDPANE_LIB_HORZSECTIONS.setDisable(true);
                TITLEDPANE_LIB_HORZITEMS.setDisable(true);
                TITLEDPANE_LIB_ROOFITEMS.setDisable(false);
            } break;
            // Any other event type, including TreeSelectionRoofSegment, lands here and leaves
            // every pane unchanged.
            default:
                break;
        } // switch
    } // handleEvent
    //endregion

    // A library list's cell: the item's picture and name
    static class InsertableItemCell extends ListCell<InsertableItem> {
        /**
         * Set once by the constructor and kept for the cell's lifetime.
         */
        final LibraryController controller;

        InsertableItemCell(LibraryController controller) {
            this.controller = controller;
        }

        /**
         * ListView calls this whenever the cell is bound to a different item or emptied during
         * reuse. The graphic is rebuilt on every call.
         */
        @Override protected void updateItem(InsertableItem piece, boolean empty)
        {
            // The superclass call updates the cell's item and empty state. It has to come first so
            // the cell's own properties match the arguments.
            super.updateItem(piece, empty);

            // Empty cells include rows past the end of the list. Clearing the graphic stops a
            // recycled cell from still showing the last item it held. No text is ever set, so only
            // the graphic needs clearing.
            if (empty)
            {
                setGraphic(null);
                return;
            }

            // A new HBox with 5-pixel spacing between children. Its contents are centred
            // vertically and start at the left.
            HBox hBox = new HBox(5);
            hBox.setAlignment(Pos.CENTER_LEFT);

            // Hidden Text holding the item's type value as a string, with id "TYPE", so the value
            // travels inside the cell graphic and can be found by id. Only visibility is turned
            // off, so the node is still counted in the HBox layout.
            Text tTypeVal = new Text(String.valueOf(piece.getTypeVal()));
            tTypeVal.setId("TYPE");
            tTypeVal.setVisible(false);

            // A second hidden Text with id "ITEMTYPE" holds the item's item type as a string.
            Text tItemTypeVal = new Text(String.valueOf(piece.getItemType()));
            tItemTypeVal.setId("ITEMTYPE");
            tItemTypeVal.setVisible(false);


            // The children are laid out left to right: picture, name label, then the two hidden
            // texts. The item's own ImageView is added, so if it is added again to another HBox,
            // JavaFX moves it out of this one.
            hBox.getChildren().addAll(
                    piece.getImage(),
                    new Label(piece.getName()),
                    tTypeVal,
                    tItemTypeVal
            );

            // The whole row is drawn as this graphic. The cell's text stays unset.
            setGraphic(hBox);
        }
    }
}
