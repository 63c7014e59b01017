/*
 * Lists the child drawing items of the wall, horizontal or roof segment picked in the tree, and
 * mirrors the list's selection into the shared selection state. initialize subscribes to the
 * tree-selection events, installs a cell renderer and adds a selection listener. handleEvent
 * rebuilds the list from a repository opened on the current context, and clears it when the top
 * level is picked. Changing the list selection replaces the entries in GlobalStuff and then raises
 * SelectionChanged so other subscribers can react.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.Helpers.FormattingHelper;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.IDelegate;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.Model.RoofField;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Repositories.HorzSegmentRepository;
import dk.dordevio.MR_LaserCut2.Repositories.RoofSegmentRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentRepository;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

public class ContentsController extends VBox implements Initializable, IDelegate
{

    @FXML
    public ListView<IDrawingItem> LISTVIEW_CONTENTS;

    @Override
    public void initialize(URL location, ResourceBundle resources)
    {
        // Building, Storey and WallSegmentLayer events also reach handleEvent but fall to default,
        // so the list keeps whatever it showed before.
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionTopLevel, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionBuilding, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionStorey, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionWallSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionWallSegmentLayer, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionHorzSegment, this);
        GlobalEvents.AddSubscriber(GlobalEventType.TreeSelectionRoofSegment, this);

        // Each update builds a fresh HBox with the item's display name followed by its start point
        // as "(x , y)", each coordinate formatted by fd1. Empty cells have their graphic cleared
        // so a recycled cell does not keep showing an old row.
        LISTVIEW_CONTENTS.setCellFactory(listView -> new ListCell<IDrawingItem>()
        {
            @Override
            protected void updateItem(IDrawingItem piece, boolean empty)
            {
                super.updateItem(piece, empty);
                if(empty)
                {
                    setGraphic(null);
                }
                else
                {
                    HBox hBox = new HBox(5);
                    hBox.setAlignment(Pos.CENTER_LEFT);

                    Text tItemTypeVal = new Text(String.valueOf(piece.DisplayName()));
                    tItemTypeVal.setId("ITEMTYPE");
                    tItemTypeVal.setVisible(true);

                    Text tItemPosVal = new Text();
                    tItemPosVal.setId("POSITION");
                    tItemPosVal.setVisible(true);

                    String pos = "(" + FormattingHelper.fd1(piece.GetStartPoint().getX()) + " , " + FormattingHelper.fd1(piece.GetStartPoint().getY()) + ")";
                    tItemPosVal.setText(pos);

                    hBox.getChildren().addAll(tItemTypeVal, tItemPosVal);
                    setGraphic(hBox);
                }
            }
        });

        LISTVIEW_CONTENTS.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        // The listener ignores oldValue and newValue and reads the whole getSelectedItems list, so
        // with multiple selection every selected row is captured, not only the latest one.
        LISTVIEW_CONTENTS.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<IDrawingItem>()
        {
            @Override
            public void changed(ObservableValue<? extends IDrawingItem> observable, IDrawingItem oldValue, IDrawingItem newValue)
            {
                // Clearing first makes the global selection match the list exactly rather than
                // pile up. Each item is stored with its entity type, id and scaled start point,
                // and SelectionChanged is raised once, with id 0, after all of them are added.
                GlobalStuff.ClearSelectedItems();
                ObservableList<IDrawingItem> selected = LISTVIEW_CONTENTS.getSelectionModel().getSelectedItems();
                for(IDrawingItem item : selected)
                {
                    GlobalStuff.AddSelectedItem(item.GetEntityType(), item.GetId(), item.ScaledStartPoint().getX(), item.ScaledStartPoint().getY());
                }
                GlobalEvents.RaiseEvent(GlobalEventType.SelectionChanged, 0);
            }
        });
    }

    @Override
    public void handleEvent(GlobalEventType eventType, int id)
    {
        switch(eventType)
        {
            case TreeSelectionTopLevel:
                LISTVIEW_CONTENTS.getItems().clear();
                break;

            case TreeSelectionWallSegment:
                ObservableList<IDrawingItem> list = buildWallSegmentContentList(id);
                // setItems swaps in a new list, and refresh forces the visible cells to be redrawn
                // with the new items.
                LISTVIEW_CONTENTS.setItems(list);
                LISTVIEW_CONTENTS.refresh();
                break;

            case TreeSelectionHorzSegment:
                ObservableList<IDrawingItem> list2 = buildHorzSegmentContentList(id);
                LISTVIEW_CONTENTS.setItems(list2);
                LISTVIEW_CONTENTS.refresh();
                break;

            case TreeSelectionRoofSegment:
                ObservableList<IDrawingItem> list3 = buildRoofSegmentContentList(id);
                LISTVIEW_CONTENTS.setItems(list3);
                LISTVIEW_CONTENTS.refresh();
                break;


            default:
        }
    }


    private ObservableList<IDrawingItem> buildWallSegmentContentList(int wallId)
    {
        // The repository is closed by try-with-resources once the wall is read. An unknown id
        // leaves the list empty, which blanks the view. Items are added in the order in-wall
        // windows, plastic windows, decorations, then sections.
        ObservableList<IDrawingItem> list = FXCollections.observableArrayList();

        try(WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext()))
        {
            WallSegment wall = wallRepo.GetById(wallId);
            if(wall != null)
            {
                list.addAll(wall.InWallWindows);
                list.addAll(wall.PlasticWindows);
                list.addAll(wall.WallDecorations);
                list.addAll(wall.Sections);
            }
        }

        return list;
    }

    private ObservableList<IDrawingItem> buildHorzSegmentContentList(int horzId)
    {
        // Horizontal items come first, then sections; an unknown id yields an empty list.
        ObservableList<IDrawingItem> list = FXCollections.observableArrayList();

        try(HorzSegmentRepository horzRepo = new HorzSegmentRepository(GlobalStuff.GetCurrentContext()))
        {
            HorzSegment horz = horzRepo.GetById(horzId);
            if(horz != null)
            {
                list.addAll(horz.HorzItems);
                list.addAll(horz.Sections);
            }
        }

        return list;
    }

    private ObservableList<IDrawingItem> buildRoofSegmentContentList(int horzId)
    {
        // The id is looked up as a roof segment. The roof items of every roof field are flattened
        // into one list in field order, and a roof with no fields gives an empty list.
        ObservableList<IDrawingItem> list = FXCollections.observableArrayList();

        try(RoofSegmentRepository roofRepo = new RoofSegmentRepository(GlobalStuff.GetCurrentContext()))
        {
            RoofSegment roof = roofRepo.GetById(horzId);
            if(roof != null)
            {
                for(RoofField field : roof.RoofFields)
                {
                    list.addAll(field.RoofItems);
                }
            }
        }
        return list;
    }

}
