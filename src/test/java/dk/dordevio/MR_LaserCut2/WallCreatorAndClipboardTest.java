/*
 * Covers two editing paths. First, a storey is added, a wall is created with
 * WallCreatorDlg.CreateWall, and a second dialog must start where that wall ends, chaining the new
 * wall to it and selecting it under the storey. Second, a window is copied from its wall and
 * pasted onto wall 3 at the last mouse position, and the same paste with a roof field selected
 * must add nothing.
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.TreeviewItem;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.Storey;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;

import javafx.scene.control.Button;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.HBox;

import org.junit.jupiter.api.Test;

class WallCreatorAndClipboardTest extends AppTest {

    @Test
    void wallAddedThroughTheDialogIsChainedAfterTheStoreysLastWall() {
        LaserCutContext model = openExample("example-one-building.lcjson");
        selectInTree(EntityType.Building, 1);
        // With a building selected, the first toolbar button is taken to be the storey button.
        onFx(() -> ((Button) lookup("#HBOX_BUTTONS_MAIN").queryAs(HBox.class).getChildren().getFirst()).fire()); // "Add a new storey"
        // The new storey is now the selected item and becomes the target of both dialogs.
        EntityIdType storeyId = GlobalStuff.GetSelectedTreeItem();
        assertEquals(EntityType.Storey, storeyId.type);
        // CreateWall is called directly, without firing OK.
        WallSegment first = onFx(() -> new WallCreatorDlg(stage, storeyId).CreateWall());

        // The second dialog is built after the first wall exists, so its start fields are
        // prefilled from that wall's end.
        WallCreatorDlg dialog = onFx(() -> new WallCreatorDlg(stage, storeyId));
        // getTextFormatter() is wildcard-typed, so its value must be cast to Double to compare.
        assertEquals(first.EndX, (Double) dialog.TEXT_START_X.getTextFormatter().getValue());
        assertEquals(first.EndY, (Double) dialog.TEXT_START_Y.getTextFormatter().getValue());
        WallSegment second = onFx(() -> dialog.CreateWall());

        Storey storey = model.buildings.getFirst().storeys.stream().filter(s -> s.Id == storeyId.id).findFirst().orElseThrow();
        // The storey is new, so two walls means exactly the two created here.
        assertEquals(2, storey.WallSegments.size());
        assertSame(second, storey.WallSegments.getLast());
        // The second wall links back to the first by PrevEdgeId and starts at its end point.
        assertEquals(first.Id, second.PrevEdgeId);
        assertEquals(first.EndX, second.StartX);
        assertEquals(first.EndY, second.StartY);

        TreeItem<TreeviewItem> selected = tree().getSelectionModel().getSelectedItem();
        assertEquals(EntityType.WallSegment, selected.getValue().entityType);
        assertEquals(second.Id, selected.getValue().id);
        assertEquals(storeyId.id, selected.getParent().getValue().id);
    }

    @Test
    void copiedWindowPastesOntoAnotherWallButNotOntoARoofField() {
        LaserCutContext model = openExample("example-all-types.lcjson");
        InWallWindow source = model.TbInWallWindows.getFirst();
        selectInTree(EntityType.WallSegment, source.WallSegmentId);
        // Replaces the selection with the window alone, recording its start coordinates.
        onFx(() -> {
            GlobalStuff.ClearSelectedItems();
            GlobalStuff.AddSelectedItem(EntityType.InWallWindow, source.Id, source.StartX, source.StartY);
        });
        fire("MENU_EDIT_COPY");

        selectInTree(EntityType.WallSegment, 3);
        // The pasted window is placed at this last mouse position: (1500, 700).
        GlobalStuff.SetLastMouse(1500, 700);
        fire("MENU_EDIT_PASTE");

        WallSegment north = model.TbWallSegments.stream().filter(w -> w.Id == 3).findFirst().orElseThrow();
        assertEquals(1, north.InWallWindows.size());
        InWallWindow pasted = north.InWallWindows.getFirst();
        // The copy gets its own id and the target wall's id but keeps type and width.
        assertNotEquals(source.Id, pasted.Id);
        assertEquals(3, pasted.WallSegmentId);
        assertEquals(source.InWallWindowType, pasted.InWallWindowType);
        assertEquals(source.Width, pasted.Width);
        assertEquals(1500, pasted.StartX);
        assertEquals(700, pasted.StartY);
        // The window table now counts the source and the pasted copy.
        assertEquals(2, model.TbInWallWindows.size());

        // With a roof field selected, paste adds nothing: windows stay at 2 and roof items at 1.
        selectInTree(EntityType.RoofField, 1);
        fire("MENU_EDIT_PASTE");
        assertEquals(2, model.TbInWallWindows.size());
        assertEquals(1, model.TbRoofItems.size());
    }
}
