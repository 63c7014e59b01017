/*
 * Drives the editor's drawing pane. It listens on the global event bus for tree selections,
 * library picks and model changes, and redraws the pane for whichever entity the tree has
 * selected. Each flat redraw loads the entity, and its building's material thicknesses, from
 * short-lived repositories; a renderer then draws it into fresh JavaFX groups, which are scaled
 * and mirrored into view. The zoom, scaling and viewbox fields are shared between the redraw path
 * and the mouse handlers, so a click is mapped back to model coordinates with the values of the
 * most recent draw. A click either hit-tests the renderer's clickables to select the topmost item,
 * or, in insert mode, creates a library item under the selected wall, horizontal segment, roof
 * field or building and records it for undo.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.HorzItemType;
import dk.dordevio.MR_LaserCut2.Definitions.InWallWindowType;
import dk.dordevio.MR_LaserCut2.Definitions.PlasticWindowType;
import dk.dordevio.MR_LaserCut2.Definitions.RoofItemType;
import dk.dordevio.MR_LaserCut2.Definitions.ThingType;
import dk.dordevio.MR_LaserCut2.Definitions.WallDecorationType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeCreate;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.Clickable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.HorzItems.HorzItemHelper;
import dk.dordevio.MR_LaserCut2.Helpers.InWallWindows.InWallWindowHelper;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.RoofItems.RoofItemHelper;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Helpers.Things.ThingHelper;
import dk.dordevio.MR_LaserCut2.Helpers.WallDecorations.WallDecorationHelper;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.HorzItem;
import dk.dordevio.MR_LaserCut2.Model.HorzSection;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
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
import dk.dordevio.MR_LaserCut2.Rendering.FXHelperScreen;
import dk.dordevio.MR_LaserCut2.Rendering.FxyzHelper;
import dk.dordevio.MR_LaserCut2.Rendering.ISVGHelper;
import dk.dordevio.MR_LaserCut2.Rendering.ISvgRenderer;
import dk.dordevio.MR_LaserCut2.Rendering.SvgRenderBuilding;
import dk.dordevio.MR_LaserCut2.Rendering.SvgRenderHorzSegment;
import dk.dordevio.MR_LaserCut2.Rendering.SvgRenderRoofField;
import dk.dordevio.MR_LaserCut2.Rendering.SvgRenderRoofSegment;
import dk.dordevio.MR_LaserCut2.Rendering.SvgRenderStorey;
import dk.dordevio.MR_LaserCut2.Rendering.SvgRenderThing;
import dk.dordevio.MR_LaserCut2.Rendering.SvgRenderWallSegment;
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

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.PerspectiveCamera;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Paint;
import javafx.scene.transform.Scale;

import org.fxyz3d.utils.CameraTransformer;

/**
 * Acts both as the JavaFX controller, wired up in initialize, and as an event-bus subscriber,
 * whose handleEvent turns bus events into redraws or into insert mode.
 */
public class DrawingController extends AnchorPane implements Initializable, IDelegate {
    @FXML
    public AnchorPane DRAWING_BASEANCHORPANE;
    @FXML
    public HBox BUTTONBAR_CANVAS;
    @FXML
    public AnchorPane ANCHOR2D;
    @FXML
    public AnchorPane ANCHORPANE_SPLASHSCREEN;
    /**
     * Shows the name of the library item that the next insert-mode click will place.
     */
    @FXML
    public Label LABEL_ACTIVE_LIBRARY_ITEM;
    /**
     * These two buttons work as a pair: startInsertMode and startSelectMode each select one of
     * them and clear the other.
     */
    @FXML
    public ToggleButton TOGGLEBUTTON_MODE_SELECT;
    @FXML
    public ToggleButton TOGGLEBUTTON_MODE_INSERT;
    /**
     * Shows the pointer position in model units, updated on every mouse move.
     */
    @FXML
    public Label LABEL_MOUSE_POS;

    /**
     * Each of the four hyperlinks opens an external page in the system browser through openLink.
     */
    @FXML
    public Hyperlink LINK_SOCII;

    @FXML
    public Hyperlink LINK_YOUTUBE;

    @FXML
    public Hyperlink LINK_FACEBOOK;

    @FXML
    public Hyperlink LINK_MAKERTUBE;

    /**
     * Scale factor applied to the drawn groups. Scrolling keeps it between 0.01 and 1. A fitting
     * redraw sets it to screen width over model width, which may exceed 1 until the next scroll
     * clamps it.
     */
    double zoom = 1;
    /**
     * scaleAndTransformView sets these three fields on each draw: the pane-to-model ratio used for
     * the viewbox offset, and the viewbox origin of the last drawing. mapMouseToModel reads them,
     * so a mouse position is inverted with the same numbers that placed the drawing.
     */
    double currentScaling = 1;
    double currentViewboxX = 0;
    double currentViewboxY = 0;
    /**
     * Pointer position of the most recent scroll event.
     */
    double transX = 0;
    double transY = 0;
    /**
     * Camera rotation for the 3D building view. Each mouse drag event raises it by one, and only a
     * building redraw reads it.
     */
    double rotation3d = 0;
    /**
     * Pixel margins between the pane's left and bottom edges and the drawing's origin. The view
     * transform and the mouse mapping both add them, so the two must stay in step.
     */
    double pixelBorderLeft = 20;
    double pixelBorderBottom = 20;
    /**
     * True while clicks insert the active library item; false while clicks select.
     */
    boolean modeInsert = false;
    /**
     * Renderer of the current flat drawing; its clickables drive selection. It is null on the
     * splash screen and in the 3D building view, so clicks there select nothing.
     */
    ISvgRenderer renderer = null;

    /**
     * Subscribes to the bus events that handleEvent handles, then wires up the links, resizing,
     * mouse handling and mode buttons. handleEvent has no default case, so a subscription added
     * here without a matching case there does nothing.
     */
    public void initialize(URL url, ResourceBundle rb) {
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionTopLevel, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionBuilding, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionStorey, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionWallSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionWallSegmentLayer, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionHorzSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionRoofSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionRoofField, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionThing, this);
        GlobalEvents.AddSubscriber(GlobalEventType.LibraryPickInWallWindow, this);
        GlobalEvents.AddSubscriber(GlobalEventType.LibraryPickPlasticWindow, this);
        GlobalEvents.AddSubscriber(GlobalEventType.LibraryPickEntityType, this);
        GlobalEvents.AddSubscriber(GlobalEventType.LibraryPickWallDecoration, this);
        GlobalEvents.AddSubscriber(GlobalEventType.LibraryPickHorzItem, this);
        GlobalEvents.AddSubscriber(GlobalEventType.LibraryPickRoofItem, this);
        GlobalEvents.AddSubscriber(GlobalEventType.LibraryPickThing, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedWallSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedWallSegmentLayer, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedInWallWindow, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedPlasticWindow, this);
        GlobalEvents.AddSubscriber(GlobalEventType.ChangedWallDecoration, this);
        GlobalEvents.AddSubscriber(GlobalEventType.RedrawCurrent, this);
        GlobalEvents.AddSubscriber(GlobalEventType.SelectionChanged, this);

        // link on action
        LINK_SOCII.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                openLink("https://social.example/groups/1000000000000001");
            }
        });
        LINK_MAKERTUBE.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                openLink("https://videos.example/c/channel/videos");
            }
        });
        LINK_FACEBOOK.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                openLink("https://groups.example/groups/1000000000000002");
            }
        });
        LINK_YOUTUBE.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                openLink("https://tube.example/@channel");
            }
        });

        // Pinning all four sides at zero makes the base pane fill this controller as it resizes.
        AnchorPane.setTopAnchor(DRAWING_BASEANCHORPANE, 0.0);
        AnchorPane.setBottomAnchor(DRAWING_BASEANCHORPANE, 0.0);
        AnchorPane.setRightAnchor(DRAWING_BASEANCHORPANE, 0.0);
        AnchorPane.setLeftAnchor(DRAWING_BASEANCHORPANE, 0.0);
        // A resize redraws without refitting. The current zoom is kept, and the drawing is
        // re-anchored to the pane's new height.
        DRAWING_BASEANCHORPANE.widthProperty().addListener(observable -> redrawCanvas(false));
        DRAWING_BASEANCHORPANE.heightProperty().addListener(observable -> redrawCanvas(false));
        // Each scroll changes zoom by deltaY / 2000. For example, a deltaY of 40 adds 0.02;
        // starting from 0.99 that gives 1.01, which the upper clamp lowers to 1.
        ANCHOR2D.setOnScroll(mouseEvent -> {
            double dy = mouseEvent.getDeltaY();
            zoom += dy / 2000;
            // The lower bound stops scrolling from driving zoom to zero or below, which would
            // collapse or flip the drawing and break the division in mapMouseToModel.
            if (zoom < 0.01) {
                zoom = 0.01;
            }
            if (zoom > 1) {
                zoom = 1;
            }
            transX = mouseEvent.getX();
            transY = mouseEvent.getY();
            redrawCanvas(false);
        });
        // The click is mapped to model coordinates first, because inserted items and clickable
        // bounds both use model units.
        ANCHOR2D.setOnMouseClicked(mouseEvent -> {
            double x = mouseEvent.getX();
            double y = mouseEvent.getY();
            Point2D modelCoords = mapMouseToModel(x, y);
            // In insert mode the click places the active library item. If no item is active, the
            // click only triggers the redraw.
            if (modeInsert) {
                EntityIdType libraryItem = GlobalStuff.GetActiveLibraryItem();
                if (libraryItem != null) {
                    InsertItem(modelCoords, libraryItem.type, libraryItem.id);
                }
            } else {
                // Without Ctrl the selection is cleared before the hit test, so a plain click on
                // empty space deselects everything. A Ctrl-click adds to the current selection.
                if (!(mouseEvent.isControlDown())) {
                    GlobalStuff.ClearSelectedItems();
                }
                // A null renderer means the splash screen or the 3D view is showing, and nothing
                // there can be picked.
                if (renderer != null) {
                    List<Clickable> clickables = renderer.GetClickables();
                    if (clickables != null) {
                        List<Clickable> possibles = new ArrayList<>();
                        for (Clickable clickable : clickables) {
                            // Every clickable whose bounding rectangle contains the point becomes
                            // a candidate, so overlapping items all match.
                            if (clickable.boundingRect.contains(modelCoords)) {
                                possibles.add(clickable);
                            }
                        }
                        if (possibles.size() > 0) {
                            // Sorting by descending z-value puts the topmost candidate first, and
                            // only that one is selected. For example, of candidates with z-values
                            // 2 and 7, the one with 7 is selected.
                            Collections.sort(possibles, new DescendingZValueOrder(this));
                            Clickable clickable = possibles.getFirst();
                            // The minimum corner of the bounding rectangle is stored along with
                            // the selected entity.
                            GlobalStuff.AddSelectedItem(clickable.entityType, clickable.id, clickable.boundingRect.getMinX(), clickable.boundingRect.getMinY());
                            // The event is raised only when something was hit.
                            GlobalEvents.RaiseEvent(GlobalEventType.SelectionChanged, 0);
                        }
                    }
                }
            }
            // Every click ends in a redraw that keeps the current zoom, so an insert, a new
            // selection or a cleared selection shows at once.
            redrawCanvas(false);
        });
        ANCHOR2D.setOnMouseMoved(mouseEvent -> {
            double x = mouseEvent.getX();
            double y = mouseEvent.getY();
            Point2D modelCoords = mapMouseToModel(x, y);
            // The int casts drop the fraction toward zero. For example, model point (12.9, -3.7)
            // shows as (12,-3), and the same truncated values are stored as the last mouse
            // position.
            LABEL_MOUSE_POS.setText(String.format("(%d,%d) ", (int) modelCoords.getX(), (int) modelCoords.getY()));
            GlobalStuff.SetLastMouse((int) modelCoords.getX(), (int) modelCoords.getY());
        });
        // Each drag event turns the 3D camera one more unit and redraws; only the building view
        // uses rotation3d.
        ANCHOR2D.setOnMouseDragged(mouseEvent -> {
            System.out.println("Mouse drag");
            rotation3d += 1.0D;
            redrawCanvas(false);
        });

        // Light-blue background shown behind every drawing in the pane.
        Background background = new Background(new BackgroundFill(Paint.valueOf("#CCFAFF"), null, null));
        ANCHOR2D.setBackground(background);
        // The mode icons are loaded from the images folder on the classpath.
        ImageView selectIcon = new ImageView(getClass().getResource("/images/mode_select.png").toString());
        TOGGLEBUTTON_MODE_SELECT.setGraphic(selectIcon);
        TOGGLEBUTTON_MODE_SELECT.setTooltip(new Tooltip("Select"));
        TOGGLEBUTTON_MODE_SELECT.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                startSelectMode();
            }
        });
        ImageView insertIcon = new ImageView(getClass().getResource("/images/mode_insert.png").toString());
        TOGGLEBUTTON_MODE_INSERT.setGraphic(insertIcon);
        TOGGLEBUTTON_MODE_INSERT.setTooltip(new Tooltip("Insert"));
        TOGGLEBUTTON_MODE_INSERT.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // The insert button passes EntityType.None, which matches no case in
                // startInsertMode, so the library item picked earlier stays active.
                startInsertMode(EntityType.None, -1);
            }
        });
    }

    @Override
    public void handleEvent(GlobalEventType eventType, int id) {
        switch (eventType) {
            case TreeSelectionTopLevel:
                redrawCanvas(true);
                break;
            case TreeSelectionBuilding:
                redrawCanvas(true);
                break;
            case TreeSelectionStorey:
                redrawCanvas(true);
                break;
            case ChangedWallSection:
            case ChangedWallSegment:
            case RedrawCurrent:
            case ChangedWallSegmentLayer:
            case ChangedInWallWindow:
            case ChangedPlasticWindow:
            case ChangedWallDecoration:
                redrawCanvas(false);
                break;
            case TreeSelectionWallSegment:
            case TreeSelectionWallSegmentLayer:
            case TreeSelectionHorzSegment:
            case TreeSelectionRoofSegment:
            case TreeSelectionRoofField:
            case TreeSelectionThing:
                redrawCanvas(true);
                break;
            case SelectionChanged:
                redrawCanvas(false);
                break;
            case LibraryPickInWallWindow: {
                startInsertMode(EntityType.InWallWindow, id);
                break;
            }
            case LibraryPickPlasticWindow: {
                startInsertMode(EntityType.PlasticWindow, id);
                break;
            }
            // Here the id is an EntityType code rather than a library type code, so the library id
            // passed on is -1.
            case LibraryPickEntityType: {
                startInsertMode(EntityType.of(id), -1);
                break;
            }
            case LibraryPickWallDecoration: {
                startInsertMode(EntityType.WallDecoration, id);
                break;
            }
            case LibraryPickHorzItem:
                startInsertMode(EntityType.HorzItem, id);
                break;
            case LibraryPickRoofItem:
                startInsertMode(EntityType.RoofItem, id);
                break;
            case LibraryPickThing: {
                startInsertMode(EntityType.Thing, id);
                break;
            }
        }
    }

    /**
     * Dispatches on the type of the tree's selected entity; for any type not listed, the pane is
     * left as it was. aspectRatio is fixed at 1 and passed through to the renderers.
     */
    private void redrawCanvas(boolean doPrecalcZoom) {
        double aspectRatio = 1F;
        EntityIdType idtype = GlobalStuff.GetSelectedTreeItem();
        switch (idtype.type) {
            case Building:
                redrawBuilding(idtype.id, aspectRatio, doPrecalcZoom);
                break;
            case Storey:
                redrawStorey(idtype.id, aspectRatio, doPrecalcZoom);
                break;
            case WallSegment:
                redrawWall(idtype.id, aspectRatio, doPrecalcZoom);
                break;
            case RoofSegment:
                redrawRoofSegment(idtype.id, aspectRatio, doPrecalcZoom);
                break;
            case HorzSegment:
                redrawHorz(idtype.id, aspectRatio, doPrecalcZoom);
                break;
            case WallSegmentLayer:
                redrawWallLayer(idtype.id, aspectRatio, doPrecalcZoom);
                break;
            case RoofField:
                redrawRoofField(idtype.id, aspectRatio, doPrecalcZoom);
                break;
            case Thing:
                redrawThing(idtype.id, aspectRatio, doPrecalcZoom);
                break;
            case TreeTopLevel:
                redrawTreeTopLevel();
                break;
        }
    }

    /**
     * Hides the drawing pane behind the splash screen and drops the renderer, so clicks find no
     * clickables.
     */
    private void redrawTreeTopLevel() {
        ANCHOR2D.setVisible(false);
        ANCHORPANE_SPLASHSCREEN.setVisible(true);
        renderer = null;
    }

    /**
     * Draws the whole building in 3D from a camera turned by rotation3d, then applies the same 2D
     * scale and mirror as the flat views. The building repository is closed right after the read.
     * The renderer field is set to null at the end, so selection clicks hit nothing in this view.
     */
    private void redrawBuilding(int buildingId, double aspectRatio, boolean doPrecalcZoom) {
        ANCHORPANE_SPLASHSCREEN.setVisible(false);
        ANCHOR2D.setVisible(true);
        BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext());
        Building building = buildingRepo.GetById(buildingId);
        buildingRepo.close();
        SvgRenderBuilding renderer = new SvgRenderBuilding();
        Group group = renderer.Draw3D(building);
        PerspectiveCamera camera = FxyzHelper.defineCamera();
        CameraTransformer cameraTransform = FxyzHelper.makeCameraTransformer(camera, rotation3d);
        // The camera transformer and the model share one root group, so the scale added below also
        // applies to the 3D content.
        Group root = new Group(cameraTransform, group);
        Group rootTxt = new Group();
        double screenHeight = ANCHOR2D.getHeight();
        double screenWidth = ANCHOR2D.getWidth();
        double modelWidth = renderer.GetWidth();
        double modelHeight = renderer.GetHeight();
        double viewboxX = renderer.GetViewboxX();
        double viewboxY = renderer.GetViewboxY();
        // A fitting redraw sets zoom so the model width fills the pane. For example, a 400-unit
        // model in an 800-pixel pane gives zoom 2.
        if (doPrecalcZoom) {
            zoom = screenWidth / modelWidth;
        }
        double zoom = scaleAndTransformView(root, rootTxt, modelWidth, modelHeight, viewboxX, viewboxY);

        // Clearing first replaces the previous drawing instead of stacking the new one on top of
        // it.
        ANCHOR2D.getChildren().clear();
        ANCHOR2D.getChildren().add(root);
        this.renderer = null;
    }

    /**
     * Draws a horizontal segment flat. The building is loaded only for its material thicknesses.
     * Markers are always off in this view, and only root is added to the pane.
     */
    private void redrawHorz(int horzId, double aspectRatio, boolean doPrecalcZoom) {
        ANCHORPANE_SPLASHSCREEN.setVisible(false);
        ANCHOR2D.setVisible(true);
        try (HorzSegmentRepository horzRepo = new HorzSegmentRepository(GlobalStuff.GetCurrentContext())) {
            HorzSegment horz = horzRepo.GetById(horzId);
            MaterialThicknesses materialThickness = null;
            try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
                Building building = buildingRepo.GetById(horz.BuildingId);
                materialThickness = new MaterialThicknesses(building);
            }
            List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();
            Group root = new Group();
            Group rootTxt = new Group();
            ISVGHelper fxScreen = new FXHelperScreen(root, rootTxt);
            renderer = new SvgRenderHorzSegment(fxScreen);
            renderer.DrawFlat(horz, aspectRatio, selectedItems, false, materialThickness);
            // The size is read after DrawFlat, from the helper that was just drawn into, so it
            // matches this drawing.
            double modelWidth = fxScreen.GetWidth();
            double modelHeight = fxScreen.GetHeight();
            double viewboxX = renderer.GetViewboxX();
            double viewboxY = renderer.GetViewboxY();
            if (doPrecalcZoom) {
                double screenHeight = ANCHOR2D.getHeight();
                double screenWidth = ANCHOR2D.getWidth();
                zoom = screenWidth / modelWidth;
            }
            double zoom = scaleAndTransformView(root, rootTxt, modelWidth, modelHeight, viewboxX, viewboxY);
            ANCHOR2D.getChildren().clear();
            ANCHOR2D.getChildren().add(root);
        }
    }

    /**
     * Draws a storey flat, with markers shown according to the global setting. Its material
     * thicknesses come from the owning building, found through storey.BuildingId.
     */
    private void redrawStorey(int storeyId, double aspectRatio, boolean doPrecalcZoom) {
        ANCHORPANE_SPLASHSCREEN.setVisible(false);
        ANCHOR2D.setVisible(true);
        List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();
        try (StoreyRepository storeyRepo = new StoreyRepository(GlobalStuff.GetCurrentContext())) {
            Storey storey = storeyRepo.GetById(storeyId);
            MaterialThicknesses materialThickness = null;
            try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
                Building building = buildingRepo.GetById(storey.BuildingId);
                materialThickness = new MaterialThicknesses(building);
            }
            Group root = new Group();
            Group rootTxt = new Group();
            ISVGHelper fxScreen = new FXHelperScreen(root, rootTxt);
            // The stroke width is matched to the storey's base width before drawing, so it applies
            // to every line DrawFlat produces.
            fxScreen.setMatchingStrokeWidth(storey.GetBaseWidth());
            renderer = new SvgRenderStorey(fxScreen);
            renderer.DrawFlat(storey, aspectRatio, selectedItems, GlobalStuff.GetShowMarkers(), materialThickness);
            double modelWidth = fxScreen.GetWidth();
            double modelHeight = fxScreen.GetHeight();
            double viewboxX = renderer.GetViewboxX();
            double viewboxY = renderer.GetViewboxY();
            if (doPrecalcZoom) {
                double screenHeight = ANCHOR2D.getHeight();
                double screenWidth = ANCHOR2D.getWidth();
                zoom = screenWidth / modelWidth;
            }
            double zoom = scaleAndTransformView(root, rootTxt, modelWidth, modelHeight, viewboxX, viewboxY);
            ANCHOR2D.getChildren().clear();
            ANCHOR2D.getChildren().add(root);
            // rootTxt is added after root, so the text layer is drawn on top of the mirrored
            // drawing.
            ANCHOR2D.getChildren().add(rootTxt);
        }
    }

    /**
     * Draws a wall segment flat. The material thicknesses need two lookups, wall to storey to
     * building. Each lookup has its own try-with-resources, so every repository is closed even if
     * a lookup throws.
     */
    private void redrawWall(int wallId, double aspectRatio, boolean doPrecalcZoom) {
        ANCHORPANE_SPLASHSCREEN.setVisible(false);
        ANCHOR2D.setVisible(true);
        try (WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())) {
            WallSegment wall = wallRepo.GetById(wallId);
            List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();
            MaterialThicknesses materialThickness = null;
            try (StoreyRepository storeyRepo = new StoreyRepository(GlobalStuff.GetCurrentContext())) {
                Storey storey = storeyRepo.GetById(wall.StoreyId);
                try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
                    Building building = buildingRepo.GetById(storey.BuildingId);
                    materialThickness = new MaterialThicknesses(building);
                }
            }
            Group root = new Group();
            Group rootTxt = new Group();
            ISVGHelper fxScreen = new FXHelperScreen(root, rootTxt);
            // As in the storey view, the stroke width follows the wall's base width and is set
            // before DrawFlat.
            fxScreen.setMatchingStrokeWidth(wall.GetBaseWidth());
            renderer = new SvgRenderWallSegment(fxScreen);
            renderer.DrawFlat(wall, aspectRatio, selectedItems, GlobalStuff.GetShowMarkers(), materialThickness);
            double modelWidth = fxScreen.GetWidth();
            double modelHeight = fxScreen.GetHeight();
            double viewboxX = renderer.GetViewboxX();
            double viewboxY = renderer.GetViewboxY();
            if (doPrecalcZoom) {
                double screenHeight = ANCHOR2D.getHeight();
                double screenWidth = ANCHOR2D.getWidth();
                zoom = screenWidth / modelWidth;
            }
            double zoom = scaleAndTransformView(root, rootTxt, modelWidth, modelHeight, viewboxX, viewboxY);
            ANCHOR2D.getChildren().clear();
            ANCHOR2D.getChildren().add(root);
            ANCHOR2D.getChildren().add(rootTxt);
        }
    }

    /**
     * A layer is drawn as its whole parent wall. If the layer is not found, nothing is redrawn,
     * but the splash screen is still hidden and the pane keeps its previous content.
     */
    private void redrawWallLayer(int wallLayerId, double aspectRatio, boolean doPrecalcZoom) {
        ANCHORPANE_SPLASHSCREEN.setVisible(false);
        ANCHOR2D.setVisible(true);
        try (WallSegmentLayerRepository wallLayerRepo = new WallSegmentLayerRepository(GlobalStuff.GetCurrentContext())) {
            WallSegmentLayer wallLayer = wallLayerRepo.GetById(wallLayerId);
            if (wallLayer != null) {
                redrawWall(wallLayer.WallSegmentId, aspectRatio, doPrecalcZoom);
            }
        }
    }

    /**
     * Draws a roof segment flat, with thicknesses from its building. Unlike the storey and wall
     * views, it does not match the stroke width.
     */
    private void redrawRoofSegment(int roofId, double aspectRatio, boolean doPrecalcZoom) {
        ANCHORPANE_SPLASHSCREEN.setVisible(false);
        ANCHOR2D.setVisible(true);
        try (RoofSegmentRepository roofRepo = new RoofSegmentRepository(GlobalStuff.GetCurrentContext())) {
            RoofSegment roof = roofRepo.GetById(roofId);
            List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();
            MaterialThicknesses materialThickness = null;
            try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
                Building building = buildingRepo.GetById(roof.BuildingId);
                materialThickness = new MaterialThicknesses(building);
            }
            Group root = new Group();
            Group rootTxt = new Group();
            ISVGHelper fxScreen = new FXHelperScreen(root, rootTxt);
            renderer = new SvgRenderRoofSegment(fxScreen);
            renderer.DrawFlat(roof, aspectRatio, selectedItems, GlobalStuff.GetShowMarkers(), materialThickness);
            double modelWidth = fxScreen.GetWidth();
            double modelHeight = fxScreen.GetHeight();
            double viewboxX = renderer.GetViewboxX();
            double viewboxY = renderer.GetViewboxY();
            if (doPrecalcZoom) {
                double screenHeight = ANCHOR2D.getHeight();
                double screenWidth = ANCHOR2D.getWidth();
                zoom = screenWidth / modelWidth;
            }
            double zoom = scaleAndTransformView(root, rootTxt, modelWidth, modelHeight, viewboxX, viewboxY);
            ANCHOR2D.getChildren().clear();
            ANCHOR2D.getChildren().add(root);
            ANCHOR2D.getChildren().add(rootTxt);
        }
    }

    /**
     * Draws a single roof field flat, walking from field to roof segment to building to get the
     * material thicknesses.
     */
    private void redrawRoofField(int roofFieldId, double aspectRatio, boolean doPrecalcZoom) {
        ANCHORPANE_SPLASHSCREEN.setVisible(false);
        ANCHOR2D.setVisible(true);
        try (RoofFieldRepository roofFieldRepo = new RoofFieldRepository(GlobalStuff.GetCurrentContext())) {
            RoofField roofField = roofFieldRepo.GetById(roofFieldId);
            List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();
            MaterialThicknesses materialThickness = null;
            try (RoofSegmentRepository roofRepo = new RoofSegmentRepository(GlobalStuff.GetCurrentContext())) {
                RoofSegment roof = roofRepo.GetById(roofField.RoofSegmentId);
                try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
                    Building building = buildingRepo.GetById(roof.BuildingId);
                    materialThickness = new MaterialThicknesses(building);
                }
            }
            Group root = new Group();
            Group rootTxt = new Group();
            ISVGHelper fxScreen = new FXHelperScreen(root, rootTxt);
            renderer = new SvgRenderRoofField(fxScreen);
            renderer.DrawFlat(roofField, aspectRatio, selectedItems, GlobalStuff.GetShowMarkers(), materialThickness);
            double modelWidth = fxScreen.GetWidth();
            double modelHeight = fxScreen.GetHeight();
            double viewboxX = renderer.GetViewboxX();
            double viewboxY = renderer.GetViewboxY();
            if (doPrecalcZoom) {
                double screenHeight = ANCHOR2D.getHeight();
                double screenWidth = ANCHOR2D.getWidth();
                zoom = screenWidth / modelWidth;
            }
            double zoom = scaleAndTransformView(root, rootTxt, modelWidth, modelHeight, viewboxX, viewboxY);
            ANCHOR2D.getChildren().clear();
            ANCHOR2D.getChildren().add(root);
            ANCHOR2D.getChildren().add(rootTxt);
        }
    }

    /**
     * Draws a thing flat, with thicknesses from the building it belongs to.
     */
    private void redrawThing(int thingId, double aspectRatio, boolean doPrecalcZoom) {
        ANCHORPANE_SPLASHSCREEN.setVisible(false);
        ANCHOR2D.setVisible(true);
        try (ThingRepository thingRepo = new ThingRepository(GlobalStuff.GetCurrentContext())) {
            Thing thing = thingRepo.GetById(thingId);
            List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();
            MaterialThicknesses materialThickness = null;
            try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
                Building building = buildingRepo.GetById(thing.BuildingId);
                materialThickness = new MaterialThicknesses(building);
            }
            Group root = new Group();
            Group rootTxt = new Group();
            ISVGHelper fxScreen = new FXHelperScreen(root, rootTxt);
            renderer = new SvgRenderThing(fxScreen);
            renderer.DrawFlat(thing, aspectRatio, selectedItems, GlobalStuff.GetShowMarkers(), materialThickness);
            double modelWidth = fxScreen.GetWidth();
            double modelHeight = fxScreen.GetHeight();
            double viewboxX = renderer.GetViewboxX();
            double viewboxY = renderer.GetViewboxY();
            if (doPrecalcZoom) {
                double screenHeight = ANCHOR2D.getHeight();
                double screenWidth = ANCHOR2D.getWidth();
                zoom = screenWidth / modelWidth;
            }
            double zoom = scaleAndTransformView(root, rootTxt, modelWidth, modelHeight, viewboxX, viewboxY);
            ANCHOR2D.getChildren().clear();
            ANCHOR2D.getChildren().add(root);
            ANCHOR2D.getChildren().add(rootTxt);
        }
    }

    /**
     * Places root and rootTxt on the pane and returns the zoom it used. currentScaling is the
     * pane-to-model ratio along the pane's shorter side: an 800 by 600 pane with a 400 by 200
     * model gives 600 / 200 = 3. The viewbox origin multiplied by that ratio shifts the drawing,
     * while zoom scales it. Both values are kept in fields so mapMouseToModel can undo exactly
     * this transform.
     */
    private double scaleAndTransformView(Group root, Group rootTxt, double modelWidth, double modelHeight, double viewboxX, double viewboxY) {
        double screenHeight = ANCHOR2D.getHeight();
        double screenWidth = ANCHOR2D.getWidth();
        if (screenHeight > screenWidth) {
            currentScaling = screenWidth / modelWidth;
        } else {
            currentScaling = screenHeight / modelHeight;
        }
        currentViewboxX = viewboxX;
        currentViewboxY = viewboxY;

        // model Y axis points up, so the drawing is mirrored vertically
        Scale scale = new Scale();
        scale.setX(zoom);
        scale.setY(-zoom);
        // The X translation is pixelBorderLeft - viewboxX * currentScaling, so with viewboxX 0,
        // model X 0 lands 20 pixels from the left edge.
        root.setTranslateX(pixelBorderLeft - viewboxX * currentScaling);
        // Translating to screenHeight - pixelBorderBottom puts model Y 0 near the bottom edge.
        // With the negative Y scale, a larger model Y moves up the pane.
        root.setTranslateY(screenHeight - pixelBorderBottom + viewboxY * currentScaling);
        // The scale is added to groups created fresh for each draw, so scales never pile up across
        // redraws.
        root.getTransforms().add(scale);

        // text is not mirrored so it stays readable
        Scale scaleTxt = new Scale();
        scaleTxt.setX(zoom);
        scaleTxt.setY(zoom);
        rootTxt.setTranslateX(pixelBorderLeft - viewboxX * currentScaling);
        rootTxt.setTranslateY(screenHeight - pixelBorderBottom + viewboxY * currentScaling);
        rootTxt.getTransforms().add(scaleTxt);
        return zoom;
    }

    /**
     * Inverts scaleAndTransformView using the stored fields: x = (sx - border + viewboxX *
     * scaling) / zoom and y = (height - border + viewboxY * scaling - sy) / zoom. For example,
     * with zoom 0.5, a 600-pixel pane, zero viewbox and 20-pixel borders, screen point (120, 380)
     * maps to model (200, 400). The result matches only the most recent drawing, because it uses
     * that drawing's stored values.
     */
    private Point2D mapMouseToModel(double x, double y) {
        double screenHeight = ANCHOR2D.getHeight();
        double screenWidth = ANCHOR2D.getWidth();
        return new Point2D((x - pixelBorderLeft + currentViewboxX * currentScaling) / zoom,
                (-y - pixelBorderBottom + screenHeight + currentViewboxY * currentScaling) / zoom);
    }

    /**
     * Switches to insert mode. For a library type it shows the type's name and makes it the active
     * item that the next click inserts. Section types have no library subtype, so their label is
     * the entity type's own name. A type with no case here, including None, changes only the mode
     * and leaves the active item as it was.
     */
    private void startInsertMode(EntityType type, int id) {
        modeInsert = true;
        ANCHOR2D.setCursor(Cursor.CROSSHAIR);
        TOGGLEBUTTON_MODE_INSERT.setSelected(true);
        TOGGLEBUTTON_MODE_SELECT.setSelected(false);
        switch (type) {
            case PlasticWindow: {
                // The id is a library type code, converted to its enum value so the value's name
                // can be shown.
                PlasticWindowType winType = PlasticWindowType.of(id);
                LABEL_ACTIVE_LIBRARY_ITEM.setText(winType.name());
                GlobalStuff.SetActiveLibraryItem(new EntityIdType(id, type));
            }
            break;
            case InWallWindow: {
                InWallWindowType winType = InWallWindowType.of(id);
                LABEL_ACTIVE_LIBRARY_ITEM.setText(winType.name());
                GlobalStuff.SetActiveLibraryItem(new EntityIdType(id, type));
            }
            break;
            case HorzItem: {
                HorzItemType itemType = HorzItemType.of(id);
                LABEL_ACTIVE_LIBRARY_ITEM.setText(itemType.name());
                GlobalStuff.SetActiveLibraryItem(new EntityIdType(id, type));
            }
            break;
            case RoofItem: {
                RoofItemType itemType = RoofItemType.of(id);
                LABEL_ACTIVE_LIBRARY_ITEM.setText(itemType.name());
                GlobalStuff.SetActiveLibraryItem(new EntityIdType(id, type));
            }
            break;
            case WallSection:
            case HorzSection: {
                LABEL_ACTIVE_LIBRARY_ITEM.setText(type.name());
                GlobalStuff.SetActiveLibraryItem(new EntityIdType(id, type));
            }
            break;
            case WallDecoration: {
                WallDecorationType winType = WallDecorationType.of(id);
                LABEL_ACTIVE_LIBRARY_ITEM.setText(winType.name());
                GlobalStuff.SetActiveLibraryItem(new EntityIdType(id, type));
            }
            break;
            case Thing: {
                ThingType thingType = ThingType.of(id);
                LABEL_ACTIVE_LIBRARY_ITEM.setText(thingType.name());
                GlobalStuff.SetActiveLibraryItem(new EntityIdType(id, type));
            }
            break;
        }
    }

    /**
     * Returns clicks to selection. The active library item is kept, so switching back to insert
     * mode reuses it.
     */
    private void startSelectMode() {
        modeInsert = false;
        ANCHOR2D.setCursor(Cursor.DEFAULT);
        TOGGLEBUTTON_MODE_INSERT.setSelected(false);
        TOGGLEBUTTON_MODE_SELECT.setSelected(true);
    }

    /**
     * Creates one item of the given type at the clicked model point, under the tree's current
     * selection. Each case checks that the selection can own the item and otherwise does nothing.
     * Wall items need a wall segment or one of its layers, horizontal items and sections need a
     * horizontal segment, roof items need a roof field, and things need a building. Only a
     * successful Create is pushed onto the undo history; the click handler redraws afterwards.
     */
    private void InsertItem(Point2D modelCoords, EntityType type, int id) {
        switch (type) {
            case PlasticWindow:
                EntityIdType idtype = GlobalStuff.GetSelectedTreeItem();
                // FindWallSegmentId accepts a wall segment or one of its layers. A result of -1
                // means the selection is neither, and nothing is inserted.
                int wallSegmentId = FindWallSegmentId(idtype);
                if (wallSegmentId != -1) {
                    PlasticWindow window = new PlasticWindow();
                    window.PlasticWindowType = PlasticWindowType.of(id);
                    window.WallSegmentId = wallSegmentId;
                    window.StartX = modelCoords.getX();
                    window.StartY = modelCoords.getY();
                    try (PlasticWindowRepository winRepo = new PlasticWindowRepository(GlobalStuff.GetCurrentContext())) {
                        boolean success = winRepo.Create(window);
                        if (success) {
                            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                            // The ChangeCreate entry carries the new item and a readable label for
                            // the undo history.
                            stack.push(new ChangeCreate(window, "Window " + window.DisplayName()));
                        }
                    }
                }
                break;
            case InWallWindow:
                idtype = GlobalStuff.GetSelectedTreeItem();
                wallSegmentId = FindWallSegmentId(idtype);
                if (wallSegmentId != -1) {
                    InWallWindow window = new InWallWindow();
                    window.InWallWindowType = InWallWindowType.of(id);
                    window.WallSegmentId = wallSegmentId;
                    window.StartX = modelCoords.getX();
                    window.StartY = modelCoords.getY();
                    // Defaults are applied after the type and position are set and before Create,
                    // so they are stored with the window.
                    InWallWindowHelper.SetDefaultValues(window);
                    try (InWallWindowRepository winRepo = new InWallWindowRepository(GlobalStuff.GetCurrentContext())) {
                        boolean success = winRepo.Create(window);
                        if (success) {
                            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                            stack.push(new ChangeCreate(window, "Window " + window.DisplayName()));
                        }
                    }
                }
                break;
            case HorzItem:
                idtype = GlobalStuff.GetSelectedTreeItem();
                // A horizontal item goes only onto a selected horizontal segment, whose id becomes
                // the item's owner.
                if (idtype.type == EntityType.HorzSegment) {
                    HorzItem horzItem = new HorzItem();
                    horzItem.HorzItemType = HorzItemType.of(id);
                    horzItem.HorzSegmentId = idtype.id;
                    horzItem.StartX = modelCoords.getX();
                    horzItem.StartY = modelCoords.getY();
                    HorzItemHelper.SetDefaultValues(horzItem);
                    try (HorzItemRepository horzItemRepo = new HorzItemRepository(GlobalStuff.GetCurrentContext())) {
                        boolean success = horzItemRepo.Create(horzItem);
                        if (success) {
                            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                            stack.push(new ChangeCreate(horzItem, "HorzItem " + horzItem.DisplayName()));
                        }
                    }
                }
                break;
            case RoofItem:
                idtype = GlobalStuff.GetSelectedTreeItem();
                // A roof item needs a selected roof field, whose id becomes its owner.
                if (idtype.type == EntityType.RoofField) {
                    RoofItem roofItem = new RoofItem();
                    roofItem.RoofItemType = RoofItemType.of(id);
                    roofItem.RoofFieldId = idtype.id;
                    roofItem.StartX = modelCoords.getX();
                    roofItem.StartY = modelCoords.getY();
                    RoofItemHelper.SetDefaultValues(roofItem);
                    try (RoofItemRepository roofItemRepo = new RoofItemRepository(GlobalStuff.GetCurrentContext())) {
                        boolean success = roofItemRepo.Create(roofItem);
                        if (success) {
                            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                            stack.push(new ChangeCreate(roofItem, "RoofItem " + roofItem.DisplayName()));
                        }
                    }
                }
                break;
            case WallSection:
                idtype = GlobalStuff.GetSelectedTreeItem();
                wallSegmentId = FindWallSegmentId(idtype);
                if (wallSegmentId != -1) {
                    WallSection section = new WallSection();
                    section.WallSegmentId = wallSegmentId;
                    section.StartX = modelCoords.getX();
                    section.StartY = modelCoords.getY();
                    try (WallSectionRepository sectionRepo = new WallSectionRepository(GlobalStuff.GetCurrentContext())) {
                        boolean success = sectionRepo.Create(section);
                        if (success) {
                            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                            stack.push(new ChangeCreate(section, "Section " + section.DisplayName()));
                        }
                    }
                }
                break;
            case HorzSection:
                idtype = GlobalStuff.GetSelectedTreeItem();
                if (idtype.type == EntityType.HorzSegment) {
                    HorzSection section = new HorzSection();
                    section.HorzSegmentId = idtype.id;
                    section.StartX = modelCoords.getX();
                    section.StartY = modelCoords.getY();
                    try (HorzSectionRepository sectionRepo = new HorzSectionRepository(GlobalStuff.GetCurrentContext())) {
                        boolean success = sectionRepo.Create(section);
                        if (success) {
                            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                            stack.push(new ChangeCreate(section, "Section " + section.DisplayName()));
                        }
                    }
                }
                break;
            case WallDecoration:
                idtype = GlobalStuff.GetSelectedTreeItem();
                wallSegmentId = FindWallSegmentId(idtype);
                if (wallSegmentId != -1) {
                    WallDecoration deco = new WallDecoration();
                    deco.WallDecorationType = WallDecorationType.of(id);
                    deco.WallSegmentId = wallSegmentId;
                    deco.StartX = modelCoords.getX();
                    deco.StartY = modelCoords.getY();
                    WallDecorationHelper.SetDefaultValues(deco, null);
                    try (WallDecorationRepository decoRepo = new WallDecorationRepository(GlobalStuff.GetCurrentContext())) {
                        boolean success = decoRepo.Create(deco);
                        if (success) {
                            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                            stack.push(new ChangeCreate(deco, "Decoration " + deco.DisplayName()));
                        }
                    }
                }
                break;
            case Thing:
                idtype = GlobalStuff.GetSelectedTreeItem();
                // Things belong directly to a building, so a building must be selected.
                if (idtype.type == EntityType.Building) {
                    Thing thing = new Thing();
                    thing.ThingType = ThingType.of(id);
                    thing.BuildingId = idtype.id;
                    thing.StartX = modelCoords.getX();
                    thing.StartY = modelCoords.getY();
                    ThingHelper.SetDefaultValues(thing);
                    try (ThingRepository thingRepo = new ThingRepository(GlobalStuff.GetCurrentContext())) {
                        boolean success = thingRepo.Create(thing);
                        if (success) {
                            ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
                            stack.push(new ChangeCreate(thing, "Thing " + thing.DisplayName()));
                            // Only the thing case raises a change event. It carries the new item's
                            // id and comes on top of the redraw done by the click handler.
                            GlobalEvents.RaiseEvent(GlobalEventType.ChangedThing, thing.Id);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Resolves the wall segment that wall items attach to: the selected segment itself, or the
     * parent segment of a selected layer. Any other selection gives -1.
     */
    private int FindWallSegmentId(EntityIdType idtype) {
        int wallSegmentId = -1;
        switch (idtype.type) {
            case WallSegment:
                wallSegmentId = idtype.id;
                break;
            case WallSegmentLayer:
                try (WallSegmentLayerRepository repo = new WallSegmentLayerRepository(GlobalStuff.GetCurrentContext())) {
                    WallSegmentLayer layer = repo.GetById(idtype.id);
                    wallSegmentId = layer.WallSegmentId;
                }
                break;
        }
        return wallSegmentId;
    }

    /**
     * Opens a page in the default browser through the application's host services. If those are
     * null, the call does nothing.
     */
    public static void openLink(String url) {
        HostServices hosts = MainApp.me.getHostServices();
        if (hosts != null) {
            hosts.showDocument(url);
        }
    }

    // Orders clickables by descending z-value
    static class DescendingZValueOrder implements Comparator<Clickable>
    {
        final DrawingController controller;

        DescendingZValueOrder(DrawingController controller)
        {
            this.controller = controller;
        }

        /**
         * Compares c2 with c1, reversing the natural order so higher z-values sort first. Equal
         * z-values compare as 0 and keep their list order, because Collections.sort is stable.
         */
        @Override
        public int compare(Clickable c1, Clickable c2)
        {
            Integer c1z = c1.zvalue;
            Integer c2z = c2.zvalue;
            return c2z.compareTo(c1z);
        }
    }
}
