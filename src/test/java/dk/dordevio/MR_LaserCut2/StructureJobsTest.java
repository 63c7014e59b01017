/*
 * Drives the main toolbar to add a building, storey, wall, wall layer, roof or horizontal segment,
 * then checks the new model object's fields and what the tree has selected. Most tests open the
 * example file, select the parent entity in the tree and click the button found by its tooltip.
 * The wall test instead builds WallCreatorDlg for the selected storey and fires its OK button. The
 * expected ids and default values depend on the example file and on the program's defaults for new
 * entities.
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.RoofConstructionType;
import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.TreeviewItem;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;
import dk.dordevio.MR_LaserCut2.Model.Storey;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Model.WallSegmentLayer;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.Pane;

import org.junit.jupiter.api.Test;

class StructureJobsTest extends AppTest {

    /**
     * The expected ids below (storey 2, wall 5, wall chained after 4, roof 2) hold only for this
     * file's content.
     */
    private static final String EXAMPLE = "example-one-building.lcjson";

    @Test
    void addBuildingToANewModel() {
        // Clears the changed flag before File > New, so the new model is made from an unchanged
        // state.
        onFx(() -> context().SetChanged(false));
        fire("MENU_FILE_NEW");
        clickOn(tool("Add a new building"));

        // After File > New the model holds only the building just added, so it is the first one,
        // with Id 1 and the default name.
        Building building = context().buildings.getFirst();
        assertEquals(1, building.Id);
        assertEquals("New building", building.Name);
        assertSelected(EntityType.Building, 1, "New building");
        // The undo item's text ends with the last command, which names both the action and the
        // building.
        assertTrue(menuItem("MENU_EDIT_UNDO").getText().endsWith("Create Building New building"));
    }

    @Test
    void addStoreyToTheBuilding() {
        openExample(EXAMPLE);
        selectInTree(EntityType.Building, 1);
        clickOn(tool("Add a new storey"));

        // New storeys are appended, so the last one is the new storey: Id 2, default name,
        // Elevation 0.
        Storey storey = context().buildings.getFirst().storeys.getLast();
        assertEquals(2, storey.Id);
        assertEquals("New storey", storey.Name);
        assertEquals(0, storey.Elevation);
        assertSelected(EntityType.Storey, 2, "New storey");
    }

    // The toolbar button opens WallCreatorDlg for the selected storey; its OK creates the wall
    @Test
    void addWallToTheStorey() {
        openExample(EXAMPLE);
        selectInTree(EntityType.Storey, 1);
        // The button only has to exist here; the dialog is built directly with the selected storey
        // as its target.
        assertNotNull(tool("Add a new wall"));
        onFx(() -> {
            WallCreatorDlg dialog = new WallCreatorDlg(stage, GlobalStuff.GetSelectedTreeItem());
            dialog.TEXT_WALL_NAME.setText("Porch");
            ((Button) dialog.getDialogPane().lookupButton(ButtonType.OK)).fire();
        });

        WallSegment wall = context().buildings.getFirst().storeys.getFirst().WallSegments.getLast();
        assertEquals(5, wall.Id);
        assertEquals("Porch", wall.Name);
        // The start point is the previous wall's end, here (0, 0); the end gives a run of 8000
        // along X, with height 3000.
        assertEquals(4, wall.PrevEdgeId);
        assertArrayEquals(new double[] {0, 0, 8000, 0, 3000}, new double[] {wall.StartX, wall.StartY, wall.EndX, wall.EndY, wall.WallHeight});
        assertSelected(EntityType.WallSegment, 5, "Porch");
        // The new wall is selected under its storey, the example's "Ground floor".
        assertEquals("Ground floor", tree().getSelectionModel().getSelectedItem().getParent().getValue().toString());
    }

    @Test
    void addLayerToTheWall() {
        openExample(EXAMPLE);
        selectInTree(EntityType.WallSegment, 1);
        clickOn(tool("Add a new layer"));

        // Wall 1 is the first entry of TbWallSegments; the expected defaults are a WallRecess
        // layer with WidthA 4500.
        WallSegmentLayer layer = context().TbWallSegments.getFirst().Layers.getFirst();
        assertEquals(WallLayerType.WallRecess, layer.LayerType);
        assertEquals(4500, layer.WidthA);
        // The layer's id is read back from the model, and its tree label is empty.
        assertSelected(EntityType.WallSegmentLayer, layer.Id, "");
        assertEquals("South", tree().getSelectionModel().getSelectedItem().getParent().getValue().toString());
    }

    @Test
    void addRoofToTheBuilding() {
        openExample(EXAMPLE);
        selectInTree(EntityType.Building, 1);
        clickOn(tool("Add a new roof"));

        RoofSegment roof = context().buildings.getFirst().roofSegments.getLast();
        assertEquals(2, roof.Id);
        assertEquals("New roof", roof.Name);
        assertEquals(RoofConstructionType.BasedOnGables, roof.RoofConstructionType);
        assertSelected(EntityType.RoofSegment, 2, "New roof");
    }

    @Test
    void addHorizontalSegmentToTheBuilding() {
        openExample(EXAMPLE);
        selectInTree(EntityType.Building, 1);
        clickOn(tool("Add a new horz"));

        HorzSegment horz = context().buildings.getFirst().horzSegments.getFirst();
        assertEquals("New", horz.Name);
        assertEquals(10000, horz.Length);
        assertEquals(2000, horz.Width);
        // The horizontal segment is shown as the building's first child, while the selection stays
        // on the building node itself.
        TreeItem<TreeviewItem> building = tree().getRoot().getChildren().getFirst();
        TreeviewItem first = building.getChildren().getFirst().getValue();
        assertEquals(EntityType.HorzSegment, first.entityType);
        assertEquals(horz.Id, first.id);
        assertSame(building, tree().getSelectionModel().getSelectedItem());
    }

    /**
     * Matches the tooltip text exactly. Every toolbar child must be a Button with a tooltip, and a
     * missing match throws NoSuchElementException.
     */
    private Button tool(String tooltip) {
        return lookup("#HBOX_BUTTONS_MAIN").queryAs(Pane.class).getChildren().stream().map(Button.class::cast)
                .filter(b -> tooltip.equals(b.getTooltip().getText())).findFirst().orElseThrow();
    }

    /**
     * Compares entity type, id and displayed label of the tree's selected item, so an item must be
     * selected.
     */
    private void assertSelected(EntityType type, int id, String name) {
        TreeviewItem selected = tree().getSelectionModel().getSelectedItem().getValue();
        assertEquals(type, selected.entityType);
        assertEquals(id, selected.id);
        assertEquals(name, selected.toString());
    }
}
