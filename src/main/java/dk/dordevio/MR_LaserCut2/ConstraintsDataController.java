/*
 * A JavaFX panel that edits up to four edge constraints (left, right, top, bottom) of one selected
 * plastic window, in-wall window, wall section or wall decoration. On a selection event,
 * handleEvent loads the item and its stored constraints through the repositories. FillLists then
 * fills the reference choice boxes and returns the building id, setUIFields shows the stored
 * constraints, and setConstraintsTabTitle marks which edges are set. The Apply button passes the
 * state left by the last selection (currentConstraints, buildingId, currentItem) to applyChanges.
 * applyChanges saves the edited set, reprocesses it and raises change and redraw events. setTabId
 * is expected to run before the first selection event, since the title is written to that tab.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.Definitions.ConstraintType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.Constraints.ConstraintHelper;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.ListHelpers.ChoiceBoxObject;
import dk.dordevio.MR_LaserCut2.Model.Constraint;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.PlasticWindow;
import dk.dordevio.MR_LaserCut2.Model.Storey;
import dk.dordevio.MR_LaserCut2.Model.WallDecoration;
import dk.dordevio.MR_LaserCut2.Model.WallSection;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Repositories.ConstraintRepository;
import dk.dordevio.MR_LaserCut2.Repositories.InWallWindowRepository;
import dk.dordevio.MR_LaserCut2.Repositories.PlasticWindowRepository;
import dk.dordevio.MR_LaserCut2.Repositories.StoreyRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallDecorationRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSectionRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentRepository;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

/**
 * Controller and view in one object: the FXML fields are injected before initialize, and as an
 * IDelegate it receives the global events it subscribes to there.
 */
public class ConstraintsDataController extends AnchorPane  implements Initializable, IDelegate {

    /**
     * OBJECT TYPE
     */
    @FXML
    public Label LABEL_ITEM_NAME;

    /**
     * LEFT EDGE
     */
    @FXML
    public ChoiceBox<ChoiceBoxObject> CHOICE_ENTITY_LEFT;

    /**
     * Left-edge distance, read and written only through FLOAT_TEXT_DISTANCE_LEFT so the value is
     * handled as a double.
     */
    @FXML
    public TextField TEXT_DISTANCE_LEFT;

    /**
     * Right EDGE
     */
    @FXML
    public ChoiceBox<ChoiceBoxObject> CHOICE_ENTITY_RIGHT;

    @FXML
    public TextField TEXT_DISTANCE_RIGHT;

    /**
     * TOP EDGE
     */
    @FXML
    public ChoiceBox<ChoiceBoxObject> CHOICE_ENTITY_TOP;

    @FXML
    public TextField TEXT_DISTANCE_TOP;

    /**
     * BOTTOM EDGE
     */
    @FXML
    public ChoiceBox<ChoiceBoxObject> CHOICE_ENTITY_BOTTOM;

    @FXML
    public TextField TEXT_DISTANCE_BOTTOM;

    /**
     * Its action is wired in initialize, not in FXML.
     */
    @FXML
    public Button BUTTON_APPLY;


    // Helpers for text boxes that allows numbers only.
    TextFieldDouble FLOAT_TEXT_DISTANCE_LEFT        = null;
    /**
     * Each wrapper is created in initialize around the matching injected TextField, so these stay
     * null until then.
     */
    TextFieldDouble FLOAT_TEXT_DISTANCE_RIGHT       = null;
    TextFieldDouble FLOAT_TEXT_DISTANCE_TOP         = null;
    TextFieldDouble FLOAT_TEXT_DISTANCE_BOTTOM      = null;

    /**
     * The tab whose title shows the "LRTB" marker; set through setTabId.
     */
    private Tab constraintsTab = null;

    // Filled on selection and used by applyChanges.
    List<Constraint> currentConstraints = null;
    /**
     * -1 until a selection loads; it holds FillLists' result, which is -1 when the wall segment is
     * missing, and it is copied into newly created constraints.
     */
    int buildingId = -1;
    /**
     * The loaded model object; applyChanges uses its id and type as the owner of new constraints
     * and uses its type to choose which change event to raise.
     */
    IDrawingItem currentItem = null;

    /**
     * Subscribes to the four selection events and UIScaleChanged; UIScaleChanged reaches the
     * default branch of handleEvent's switch, so it loads nothing.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {

        GlobalEvents.AddSubscriber(GlobalEventType.SelectionInWallWindow, this);
        GlobalEvents.AddSubscriber(GlobalEventType.SelectionPlasticWindow, this);
        GlobalEvents.AddSubscriber(GlobalEventType.SelectionWallDecoration, this);
        GlobalEvents.AddSubscriber(GlobalEventType.SelectionWallSection, this);
        GlobalEvents.AddSubscriber(GlobalEventType.UIScaleChanged, this);

        // Setup fields that only allow numbers
        FLOAT_TEXT_DISTANCE_LEFT = new TextFieldDouble(TEXT_DISTANCE_LEFT);
        FLOAT_TEXT_DISTANCE_RIGHT = new TextFieldDouble(TEXT_DISTANCE_RIGHT);
        FLOAT_TEXT_DISTANCE_TOP = new TextFieldDouble(TEXT_DISTANCE_TOP);
        FLOAT_TEXT_DISTANCE_BOTTOM = new TextFieldDouble(TEXT_DISTANCE_BOTTOM);

         //SET HANDLER
        BUTTON_APPLY.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // The anonymous handler reads the instance fields when the button is clicked, not
                // when initialize runs, so Apply always acts on the most recent selection.
                applyChanges(event, currentConstraints, buildingId,  currentItem);
            }
        });
    }

    /**
     * Stores the tab whose text setConstraintsTabTitle rewrites.
     */
    public void setTabId(Tab myTab) {
        this.constraintsTab = myTab;
    }


    /**
     * The id argument is not read; the item comes from GlobalStuff's selection list, and the event
     * type only decides which repository loads it.
     */
    @Override
    public void handleEvent(GlobalEventType eventType, int id) {

        // A local that is never reassigned, so every guarded load below runs.
        boolean setNewDataInUI = true;

        // Constraints will only work on single selection.
        List<SelectedItem> selectedItems = GlobalStuff.GetSelectedItems();
        // With zero or several items selected nothing is reloaded, and the fields keep the
        // previous item's state, which Apply would still use.
        if (selectedItems.size() == 1) {
            SelectedItem item = selectedItems.getFirst();
            // Fresh lists per event; left and right share horzlist, and top and bottom share
            // vertlist.
            ObservableList<ChoiceBoxObject> horzlist = FXCollections.observableArrayList();
            ObservableList<ChoiceBoxObject> vertlist = FXCollections.observableArrayList();

            // The "-" entry, keyed with id 0 and type None, is first in both lists; setUIFields
            // resets to it, and applyChanges reads type None as "no constraint on this edge".
            horzlist.add(new ChoiceBoxObject(EntityIdType.MakeEntityIdType(0, EntityType.None), "-"));
            vertlist.add(new ChoiceBoxObject(EntityIdType.MakeEntityIdType(0, EntityType.None), "-"));

            // Load the selected item's constraints into the UI
            switch (eventType) {
                // Each case follows the same order: load the item, load its constraints, set the
                // title, fill the lists, then set the fields. If GetById returns null, the
                // previous item's state is kept.
                case SelectionPlasticWindow:
                    try(PlasticWindowRepository repo = new PlasticWindowRepository(GlobalStuff.GetCurrentContext())){
                        PlasticWindow win = repo.GetById(item.id);
                        if (win != null) {

                            // Assigned before the constraints are read, so currentItem and
                            // currentConstraints describe the same object once the block
                            // completes.
                            currentItem = win;

                            if (setNewDataInUI) {
                                try(ConstraintRepository constraintRepo = new ConstraintRepository(GlobalStuff.GetCurrentContext())){

                                    // Get constraints and set tab label (with constraints for item)
                                    currentConstraints = constraintRepo.GetByItemIdType(item.id, EntityType.PlasticWindow);
                                    // The title is set from the freshly read list, before the
                                    // choice boxes are filled.
                                    setConstraintsTabTitle(currentConstraints);

                                    // FILL IN COMBOBOXES AND SET VALUES.
                                    buildingId = FillLists(win.WallSegmentId, horzlist, vertlist, true, true, false);

                                    // NOW SET THE FIELDS FOR EACH TEXTBOX.
                                    setUIFields(currentConstraints, horzlist, vertlist);
                                }
                            }
                        }
                    }
                // Without this break, control would fall into the in-wall window case and reload
                // the same id from the wrong repository.
                break;
                // As for plastic windows: FillLists is called with includeWindows false, so the
                // horizontal choices are only "-" and the wall segment.
                case SelectionInWallWindow:
                    try(InWallWindowRepository repo = new InWallWindowRepository(GlobalStuff.GetCurrentContext())){
                        InWallWindow win = repo.GetById(item.id);
                        if (win != null) {

                            currentItem = win;

                            if (setNewDataInUI) {
                                try(ConstraintRepository constraintRepo = new ConstraintRepository(GlobalStuff.GetCurrentContext())){

                                    // Get constraints and set tab label (with constraints for item)
                                    currentConstraints = constraintRepo.GetByItemIdType(item.id, EntityType.InWallWindow);
                                    setConstraintsTabTitle(currentConstraints);

                                    // FILL IN COMBOBOXES AND SET VALUES.
                                    buildingId = FillLists(win.WallSegmentId, horzlist, vertlist, true, true, false);

                                    // NOW SET THE FIELDS FOR EACH TEXTBOX.
                                    setUIFields(currentConstraints, horzlist, vertlist);
                                }
                            }
                        }
                    }
                    // Ends the in-wall window case.
                    break;
                // Wall sections use the same flags, keyed to the section's own WallSegmentId.
                case SelectionWallSection:
                    try(WallSectionRepository repo = new WallSectionRepository(GlobalStuff.GetCurrentContext())){
                        WallSection section = repo.GetById(item.id);
                        if (section != null) {

                            currentItem = section;

                            if (setNewDataInUI) {
                                try(ConstraintRepository constraintRepo = new ConstraintRepository(GlobalStuff.GetCurrentContext())){

                                    // Get constraints and set tab label (with constraints for item)
                                    currentConstraints = constraintRepo.GetByItemIdType(item.id, EntityType.WallSection);
                                    setConstraintsTabTitle(currentConstraints);

                                    // FILL IN COMBOBOXES AND SET VALUES.
                                    buildingId = FillLists(section.WallSegmentId, horzlist, vertlist, true, true, false);

                                    // NOW SET THE FIELDS FOR EACH TEXTBOX.
                                    setUIFields(currentConstraints, horzlist, vertlist);
                                }
                            }
                        }
                    }
                // Ends the wall section case.
                break;
                // Wall decorations also use the same flags and their parent WallSegmentId.
                case SelectionWallDecoration:
                    try(WallDecorationRepository repo = new WallDecorationRepository(GlobalStuff.GetCurrentContext())){
                        WallDecoration deco = repo.GetById(item.id);
                        if (deco != null) {

                            currentItem = deco;

                            if (setNewDataInUI) {
                                try(ConstraintRepository constraintRepo = new ConstraintRepository(GlobalStuff.GetCurrentContext())){

                                    // Get constraints and set tab label (with constraints for item)
                                    currentConstraints = constraintRepo.GetByItemIdType(item.id, EntityType.WallDecoration);
                                    setConstraintsTabTitle(currentConstraints);

                                    // FILL IN COMBOBOXES AND SET VALUES.
                                    buildingId = FillLists(deco.WallSegmentId, horzlist, vertlist, true, true, false);

                                    // NOW SET THE FIELDS FOR EACH TEXTBOX.
                                    setUIFields(currentConstraints, horzlist, vertlist);
                                }
                            }
                        }
                    }
                // Ends the wall decoration case.
                break;
                // Reached by UIScaleChanged and any other event type; no fields change.
                default:
                    break;
            }
        }
    }

    /**
     * Builds the new constraint set edge by edge. Each edge looks for an existing constraint of
     * its type, reads its choice box, and is left out when the choice has type None. Otherwise it
     * reuses or creates a constraint and sets its distance and reference. Example: old [L, T],
     * with left set to the wall, top set to "-" and bottom set to a storey, gives newConstraints
     * [updated L, new B]. RecreateConstraints then receives old [L, T] and new [L, B].
     */
    private void applyChanges(ActionEvent event, List<Constraint> constraints, int buildingId, IDrawingItem item) {

        LaserCutContext context = GlobalStuff.GetCurrentContext();
        // Holds only edges with a chosen reference; an edge set to "-" is absent here.
        List<Constraint> newConstraints = new ArrayList<>();

        try(ConstraintRepository repo = new ConstraintRepository(context)) {

            // LEFT
            Optional<Constraint> optLeft = constraints.stream().filter(c -> c.ConstraintType == ConstraintType.Horizontal_LeftEdge).findFirst();
            // After a selection this is never empty, because setUIFields has already set each box
            // to at least the "-" entry.
            ChoiceBoxObject selectedItemIdType = CHOICE_ENTITY_LEFT.getValue();
            // Splits the key back into id and type; it is the inverse of
            // EntityIdType.MakeEntityIdType used to build the list keys.
            EntityIdType relativeToIdType = EntityIdType.ParseEntityIdType(selectedItemIdType.getKey());
            // Type None is the "-" entry, so this edge gets no constraint in the new set.
            if (relativeToIdType.type != EntityType.None) {
                Constraint left = null;
                // A new constraint is owned by the selected item, takes the building id found by
                // FillLists and is named by its edge letter.
                if (optLeft.isEmpty()) {
                    left = new Constraint();
                    left.BuildingId = buildingId;
                    left.ConstraintType = ConstraintType.Horizontal_LeftEdge;
                    left.EntityId = item.GetId();
                    left.EntityType_2 = item.GetEntityType();
                    left.Name = "L";
                } else {
                    // The existing object is updated in place, so the same instance, now changed,
                    // is also in the old list passed to RecreateConstraints.
                    left = optLeft.get();
                }
                // The value is taken from the text field as it is at click time.
                left.Distance = FLOAT_TEXT_DISTANCE_LEFT.getDoubleValue();
                left.RelativeToEntityId = relativeToIdType.id;
                left.RelativeToEntityType = relativeToIdType.type;

                newConstraints.add(left);
            }


            // RIGHT
            Optional<Constraint> optRight = constraints.stream().filter(c -> c.ConstraintType == ConstraintType.Horizontal_RightEdge).findFirst();
            // The right edge repeats the left edge's steps with Horizontal_RightEdge and the name
            // "R".
            ChoiceBoxObject selectedItemIdType1 = CHOICE_ENTITY_RIGHT.getValue();
            EntityIdType relativeToIdType1 = EntityIdType.ParseEntityIdType(selectedItemIdType1.getKey());
            // As with the left edge, "-" drops the right constraint.
            if (relativeToIdType1.type != EntityType.None) {
                Constraint right = null;
                // New right constraints get the same owner and building fields as left ones.
                if (optRight.isEmpty()) {
                    right = new Constraint();
                    right.BuildingId = buildingId;
                    right.ConstraintType = ConstraintType.Horizontal_RightEdge;
                    right.EntityId = item.GetId();
                    right.EntityType_2 = item.GetEntityType();
                    right.Name = "R";
                } else {
                    right = optRight.get();
                }
                // Distance and reference are overwritten whether the constraint is new or reused.
                right.Distance = FLOAT_TEXT_DISTANCE_RIGHT.getDoubleValue();
                right.RelativeToEntityId = relativeToIdType1.id;
                right.RelativeToEntityType = relativeToIdType1.type;

                newConstraints.add(right);
            }


            // TOP
            Optional<Constraint> optTop = constraints.stream().filter(c -> c.ConstraintType == ConstraintType.Vertical_TopEdge).findFirst();
            // The top edge reads its choice from the vertical list.
            ChoiceBoxObject selectedItemIdType2 = CHOICE_ENTITY_TOP.getValue();
            EntityIdType relativeToIdType2 = EntityIdType.ParseEntityIdType(selectedItemIdType2.getKey());
            // A top choice of "-" leaves Vertical_TopEdge out of the new set.
            if (relativeToIdType2.type != EntityType.None) {
                Constraint top = null;
                if (optTop.isEmpty()) {
                    top = new Constraint();
                    top.BuildingId = buildingId;
                    top.ConstraintType = ConstraintType.Vertical_TopEdge;
                    top.EntityId = item.GetId();
                    top.EntityType_2 = item.GetEntityType();
                    // Named "T" to match the tab marker letter.
                    top.Name = "T";
                } else {
                    top = optTop.get();
                }
                top.Distance = FLOAT_TEXT_DISTANCE_TOP.getDoubleValue();
                top.RelativeToEntityId = relativeToIdType2.id;
                top.RelativeToEntityType = relativeToIdType2.type;

                newConstraints.add(top);
            }


            // BOTTOM
            Optional<Constraint> optBottom = constraints.stream().filter(c -> c.ConstraintType == ConstraintType.Vertical_BottomEdge).findFirst();
            // The bottom edge follows the same steps with Vertical_BottomEdge and the name "B".
            ChoiceBoxObject selectedItemIdType3 = CHOICE_ENTITY_BOTTOM.getValue();
            EntityIdType relativeToIdType3 = EntityIdType.ParseEntityIdType(selectedItemIdType3.getKey());
            // A bottom choice of "-" leaves the edge unconstrained.
            if (relativeToIdType3.type != EntityType.None) {
                Constraint bottom = null;
                if (optBottom.isEmpty()) {
                    bottom = new Constraint();
                    bottom.BuildingId = buildingId;
                    bottom.ConstraintType = ConstraintType.Vertical_BottomEdge;
                    bottom.EntityId = item.GetId();
                    bottom.EntityType_2 = item.GetEntityType();
                    bottom.Name = "B";
                } else {
                    bottom = optBottom.get();
                }
                // Distance comes from the bottom text field's double value.
                bottom.Distance = FLOAT_TEXT_DISTANCE_BOTTOM.getDoubleValue();
                bottom.RelativeToEntityId = relativeToIdType3.id;
                bottom.RelativeToEntityType = relativeToIdType3.type;

                newConstraints.add(bottom);
            }

            // Save Constraints.
            ConstraintHelper.RecreateConstraints(constraints, newConstraints);

            // Now process all changes that may have occurred to other items.
            // 1. Reread the item's constraints
            try(ConstraintRepository constraintRepo = new ConstraintRepository(GlobalStuff.GetCurrentContext())){
                // Re-reads from storage after the save, so ProcessChangedConstraints works on the
                // stored rows rather than on the in-memory list from the last selection.
                constraints = constraintRepo.GetByItemIdType(item.GetId(), item.GetEntityType());
                // 2. Process the changed constraints.
                ConstraintHelper.ProcessChangedConstraints(constraints, item.GetEntityType(), item.GetId());
            }

            // Notify that the owning entity changed.
            switch (item.GetEntityType()){
                // Storeys and wall segments report their own id. The other four types report the
                // id of the wall segment they sit on, and any other type raises no change event.
                case Storey:
                    GlobalEvents.RaiseEvent(GlobalEventType.ChangedStorey, item.GetId());
                break;
                case WallSegment:
                    GlobalEvents.RaiseEvent(GlobalEventType.ChangedWallSegment, item.GetId());
                    break;
                // The cast is sound because a PlasticWindow entity type comes from a PlasticWindow
                // item, as set in handleEvent.
                case PlasticWindow:
                    GlobalEvents.RaiseEvent(GlobalEventType.ChangedWallSegment, ((PlasticWindow)item).WallSegmentId);
                    break;
                case InWallWindow:
                    GlobalEvents.RaiseEvent(GlobalEventType.ChangedWallSegment, ((InWallWindow)item).WallSegmentId);
                    break;
                case WallSection:
                    GlobalEvents.RaiseEvent(GlobalEventType.ChangedWallSegment, ((WallSection)item).WallSegmentId);
                    break;
                case WallDecoration:
                    GlobalEvents.RaiseEvent(GlobalEventType.ChangedWallSegment, ((WallDecoration)item).WallSegmentId);
                break;
            }

            // Fire that redraw should be done
            GlobalEvents.RaiseEvent(GlobalEventType.RedrawCurrent, -1);

        }
    }

    /**
     * Shows stored constraints in the choice boxes and text fields. A constraint whose reference
     * is not in the matching list leaves its box on "-". Distance fields are written only when a
     * matching entry is found.
     */
    private void setUIFields(List<Constraint> constraints, ObservableList<ChoiceBoxObject> horzlist, ObservableList<ChoiceBoxObject> vertlist){

        // Reset UI for constraints
        CHOICE_ENTITY_LEFT.setValue(horzlist.getFirst());
        CHOICE_ENTITY_RIGHT.setValue(horzlist.getFirst());
        CHOICE_ENTITY_TOP.setValue(vertlist.getFirst());
        CHOICE_ENTITY_BOTTOM.setValue(vertlist.getFirst());

        // Find the applicable constraints
        for(Constraint constraint : constraints){

            // Built in the same format as the list keys, so a plain equals finds the matching
            // entry.
            String key = EntityIdType.MakeEntityIdType(constraint.RelativeToEntityId, constraint.RelativeToEntityType);
            // If two constraints share an edge type, the later one in the list decides what is
            // shown.
            if (constraint.ConstraintType == ConstraintType.Horizontal_LeftEdge) {
                Optional<ChoiceBoxObject> item = horzlist.stream().filter(h -> h.getKey().equals(key)).findFirst();
                if (item.isPresent()) {
                    CHOICE_ENTITY_LEFT.setValue(item.get());
                    FLOAT_TEXT_DISTANCE_LEFT.setDoubleValue(constraint.Distance);
                }
            } else if (constraint.ConstraintType == ConstraintType.Horizontal_RightEdge) {
                Optional<ChoiceBoxObject> item = horzlist.stream().filter(h -> h.getKey().equals(key)).findFirst();
                if (item.isPresent()) {
                    CHOICE_ENTITY_RIGHT.setValue(item.get());
                    FLOAT_TEXT_DISTANCE_RIGHT.setDoubleValue(constraint.Distance);
                }
            } else if (constraint.ConstraintType == ConstraintType.Vertical_TopEdge) {
                // Top and bottom references are looked up in vertlist, which also holds storeys.
                Optional<ChoiceBoxObject> item = vertlist.stream().filter(h -> h.getKey().equals(key)).findFirst();
                if (item.isPresent()) {
                    CHOICE_ENTITY_TOP.setValue(item.get());
                    FLOAT_TEXT_DISTANCE_TOP.setDoubleValue(constraint.Distance);
                }
            } else if (constraint.ConstraintType == ConstraintType.Vertical_BottomEdge) {
                Optional<ChoiceBoxObject> item = vertlist.stream().filter(h -> h.getKey().equals(key)).findFirst();
                if (item.isPresent()) {
                    CHOICE_ENTITY_BOTTOM.setValue(item.get());
                    FLOAT_TEXT_DISTANCE_BOTTOM.setDoubleValue(constraint.Distance);
                }
            }
        }
    }

    /**
     * Builds a four-slot marker in the order L, R, T, B with "-" for unset edges. Constraints for
     * left and bottom give "Constraints (L--B)", and an empty list gives "Constraints (----)".
     */
    private void setConstraintsTabTitle(List<Constraint> constraints) {
        // A fixed position per edge keeps the title the same length and order whatever order the
        // constraints come in.
        char[] marker = new char[]{'-','-','-','-'};
        for(Constraint constraint : constraints){

            if ( constraint.ConstraintType == ConstraintType.Horizontal_LeftEdge){
                marker[0] = 'L';
            }
            if ( constraint.ConstraintType == ConstraintType.Horizontal_RightEdge){
                marker[1] = 'R';
            }
            if ( constraint.ConstraintType == ConstraintType.Vertical_TopEdge){
                marker[2] = 'T';
            }
            if ( constraint.ConstraintType == ConstraintType.Vertical_BottomEdge){
                marker[3] = 'B';
            }
        }
        // constraintsTab must already be set through setTabId.
        constraintsTab.setText("Constraints (" + String.valueOf(marker) + ")");
    }

    /***
     * Fills the lists from the given wallsegment and its storey's building.
     * HORIZONTAL: current WallSegment, optionally PlasticWindows and InWallWindows on it
     * VERTICAL:   current WallSegment and all storeys of the building
     * @return the building id, or -1 if the wallsegment was not found
     */
    private int FillLists(int wallSegmentId, ObservableList<ChoiceBoxObject> horzlist, ObservableList<ChoiceBoxObject> vertlist,
    boolean includeWall, boolean includeStoreys, boolean includeWindows) {

        // Stays -1 when the wall segment is not found, and the lists then hold only their "-"
        // entries.
        int buildingId = -1;
        try(WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())){
            // Only the wall segment id is used to reach the storey and building.
            WallSegment wall = wallRepo.GetById(wallSegmentId);

            if (wall != null) {

                try(StoreyRepository storeyRepo = new StoreyRepository(GlobalStuff.GetCurrentContext())){

                    // The wall's storey gives the building id that is returned and used for new
                    // constraints.
                    Storey storey = storeyRepo.GetById(wall.StoreyId);
                    buildingId = storey.BuildingId;

                    // The wall segment is offered in both lists, so it can be a reference for any
                    // edge.
                    if (includeWall) {
                        horzlist.add(new ChoiceBoxObject(EntityIdType.MakeEntityIdType(wall.Id, EntityType.WallSegment), wall.Name));
                        vertlist.add(new ChoiceBoxObject(EntityIdType.MakeEntityIdType(wall.Id, EntityType.WallSegment), wall.Name));
                    }

                    if (includeStoreys) {
                        // All storeys of the building are offered only vertically, for top and
                        // bottom edges.
                        List<Storey> storeys = storeyRepo.GetAll(storey.BuildingId);
                        for (Storey st : storeys) {
                            vertlist.add(new ChoiceBoxObject(EntityIdType.MakeEntityIdType(st.Id, EntityType.Storey), st.Name));
                        }
                    }
                }
                // Windows on the same wall segment are offered only horizontally, labelled by
                // their type text, not by a name.
                if (includeWindows) {

                    try(PlasticWindowRepository pwinRepo = new PlasticWindowRepository(GlobalStuff.GetCurrentContext())){
                        // GetByParentId uses the wall segment id as the parent.
                        List<PlasticWindow> plasticWindows = pwinRepo.GetByParentId(wallSegmentId);
                        for (PlasticWindow pwin : plasticWindows) {
                            horzlist.add(new ChoiceBoxObject(EntityIdType.MakeEntityIdType(pwin.Id, EntityType.PlasticWindow), pwin.PlasticWindowType.toString()));
                        }
                    }
                    // In-wall windows are appended after plastic windows, so they appear later in
                    // the list.
                    try(InWallWindowRepository winRepo = new InWallWindowRepository(GlobalStuff.GetCurrentContext())){
                        List<InWallWindow> inWallWindows = winRepo.GetByParentId(wallSegmentId);
                        for (InWallWindow win : inWallWindows) {
                            horzlist.add(new ChoiceBoxObject(EntityIdType.MakeEntityIdType(win.Id, EntityType.InWallWindow), win.InWallWindowType.toString()));
                        }
                    }
                }
            }
        }
        // This runs even when the wall is missing, replacing the box items; left and right share
        // one list object, and top and bottom share another.
        CHOICE_ENTITY_LEFT.setItems(horzlist);
        CHOICE_ENTITY_RIGHT.setItems(horzlist);
        CHOICE_ENTITY_TOP.setItems(vertlist);
        CHOICE_ENTITY_BOTTOM.setItems(vertlist);

        // handleEvent stores this in the buildingId field for applyChanges.
        return buildingId;
    }
}
