/*
 * Walks several editing paths of the running application from start to end. It edits roof fields
 * in the roof panel, inserts a library horizontal section with a click on the drawing, and exports
 * roof-field SVGs into per-roof folders. It also undoes the delete of a wall and of a whole
 * building, and checks the title after a file is opened. Each test opens an example, selects an
 * entity in the tree by type and id, works controls by their ids and then reads the model objects
 * directly.
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IChange;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javafx.scene.control.ListView;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JobPathsTest extends AppTest {

    @Test
    void ridgeAndFasciaEditsInTheRoofPanelApply() {
        LaserCutContext model = openExample("example-all-types.lcjson");
        // The roof is found by name rather than by position; orElseThrow fails the test if the
        // example has no such roof.
        RoofSegment roof = model.TbRoofSegments.stream().filter(r -> r.Name.equals("Outline roof")).findFirst().orElseThrow();
        selectInTree(EntityType.RoofSegment, roof.Id);

        showRoofTab("TAB_ROOF_GENERAL");
        // The top of the change history is kept so the test can show that focusing fields adds no
        // change.
        IChange lastChange = GlobalStuff.GetChangeHistoryStack().peek();
        clickOn((TextField) in("TAB_PANE_ROOF", "TEXT_ROOF_NAME"));
        clickOn((TextField) in("TAB_PANE_ROOF", "TEXT_ROOF_FASCIA_HEIGHT"));
        assertSame(lastChange, GlobalStuff.GetChangeHistoryStack().peek()); // filling the panel is no edit
        // The model is checked only after focus moves on to the name field.
        typeInto(in("TAB_PANE_ROOF", "TEXT_ROOF_FASCIA_HEIGHT"), "150");
        clickOn((TextField) in("TAB_PANE_ROOF", "TEXT_ROOF_NAME"));
        assertEquals(150, roof.FasciaHeight);

        showRoofTab("TAB_ROOF_RIDGES");
        typeInto(in("TAB_PANE_ROOF", "TEXT_A_X1"), "3500");
        clickOn((TextField) in("TAB_PANE_ROOF", "TEXT_A_Y1"));
        assertEquals(3500, roof.RoofRidges.getFirst().x1);
        // Only x1 was typed, so x2 keeps the example's value of 7000.
        assertEquals(7000, roof.RoofRidges.getFirst().x2);
    }

    @Test
    void libraryHorizontalSectionClickedIntoTheDrawingIsInserted() {
        LaserCutContext model = openExample("example-all-types.lcjson");
        HorzSegment horz = model.buildings.getFirst().horzSegments.getFirst();
        selectInTree(EntityType.HorzSegment, horz.Id);
        ListView<?> sections = in("TAB_PANE_LIBRARY", "LISTVIEW_LIBRARY_HORZSECTIONS");
        // The first library section is selected in code; the click into the drawing then inserts
        // it into the selected horizontal segment.
        onFx(() -> sections.getSelectionModel().select(0));

        clickOn("#ANCHOR2D");

        // The segment held one section before; the new one comes last, carries the segment's id,
        // and also enters the model's section table.
        assertEquals(2, horz.Sections.size());
        assertEquals(horz.Id, horz.Sections.getLast().HorzSegmentId);
        assertEquals(2, model.TbHorzSections.size());
    }

    @Test
    void roofFieldSvgsAreWrittenIntoTheRoofFolder(@TempDir Path dir) throws IOException {
        openExample("example-all-types.lcjson");
        // The export dialog is built for building id 1, and onDoExport is called directly with a
        // null event.
        ExportDlg dialog = onFx(() -> new ExportDlg(stage, new EntityIdType(1, EntityType.Building)));
        onFx(() -> {
            dialog.TEXT_DESTINATION_FOLDER.setText(dir.toString());
            dialog.onDoExport(null);
        });

        List<Path> roofFieldSvgs;
        try (Stream<Path> files = Files.walk(dir)) {
            // Files.walk also searches subfolders, so the SVGs are found wherever the export put
            // them before their folders are checked.
            roofFieldSvgs = files.filter(f -> f.getFileName().toString().startsWith("Cut_Roof_RoofField_1_")).toList();
        }
        assertFalse(roofFieldSvgs.isEmpty());
        for (Path svg : roofFieldSvgs) {
            assertEquals("Roof_Main roof", svg.getParent().getFileName().toString());
            // Only the start of the building folder's name, the building name followed by an
            // underscore, is checked.
            assertTrue(svg.getParent().getParent().getFileName().toString().startsWith("Test house_"));
        }
    }

    @Test
    void undoneDeletesBringBackTheWallsAndTheBuildingsChildren() {
        LaserCutContext model = openExample("example-all-types.lcjson");
        Building building = model.buildings.getFirst();
        List<WallSegment> walls = building.storeys.getFirst().WallSegments;
        WallSegment eastGable = walls.stream().filter(w -> w.Id == 2).findFirst().orElseThrow();
        selectInTree(EntityType.WallSegment, 2);
        onFx(GlobalStuff::ClearSelectedItems);
        deleteAndConfirm();
        assertFalse(walls.contains(eastGable));
        fire("MENU_EDIT_UNDO");
        WallSegment restored = walls.stream().filter(w -> w.Id == 2).findFirst().orElseThrow();
        assertEquals(1, restored.WallDecorations.size());
        // The restored wall holds the same decoration object, not a copy, and its link to wall 1
        // returns.
        assertSame(eastGable.WallDecorations.getFirst(), restored.WallDecorations.getFirst());
        assertEquals(1, restored.PrevEdgeId);

        selectInTree(EntityType.Building, 1);
        onFx(GlobalStuff::ClearSelectedItems);
        deleteAndConfirm();
        // Deleting the building empties the list; undo must bring back its storey with four walls,
        // two roofs, one horizontal segment, and the storey's tree item.
        assertTrue(model.buildings.isEmpty());
        fire("MENU_EDIT_UNDO");
        Building back = model.buildings.getFirst();
        assertEquals(1, back.storeys.size());
        assertEquals(4, back.storeys.getFirst().WallSegments.size());
        assertEquals(2, back.roofSegments.size());
        assertEquals(1, back.horzSegments.size());
        assertTrue(tree().getRoot().getChildren().getFirst().getChildren().stream()
                .anyMatch(i -> i.getValue().entityType == EntityType.Storey));
    }

    // File > Open's load (MainController.OpenFile) leaves the opened model unchanged
    @Test
    void titleDropsTheChangedMarkWhenAFileIsOpened() {
        openExample("example-one-building.lcjson");
        onFx(() -> context().SetChanged(true));
        assertEquals("MR LaserCut2 *", stage.getTitle());

        openExample("example-all-types.lcjson");
        assertFalse(context().IsChanged());
        assertEquals("MR LaserCut2", stage.getTitle());
    }

    private void showRoofTab(String tabId) {
        TabPane tabs = in("TAB_PANE_ROOF", "TABPANE_ROOF");
        // The tab is matched by its id, not its label; orElseThrow fails the test for an unknown
        // id.
        onFx(() -> tabs.getSelectionModel().select(tabs.getTabs().stream().filter(t -> tabId.equals(t.getId())).findFirst().orElseThrow()));
    }

    private void typeInto(TextField field, String text) {
        // Ctrl+A selects the field's whole text, so the written text replaces it instead of being
        // added to it.
        clickOn(field).push(KeyCode.CONTROL, KeyCode.A).write(text);
    }
}
