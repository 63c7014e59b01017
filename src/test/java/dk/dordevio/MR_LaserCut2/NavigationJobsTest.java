/*
 * Drives the running app through its UI to check that picking an entity in the tree, or an item in
 * the Contents list, changes the main toolbar buttons and the selected details tab. Each test
 * opens an example model, makes a selection and reads back two helpers. toolbar() gathers the
 * tooltip texts of the buttons in the main bar, and detailsTab() returns the id of the selected
 * tab in the details pane. The second test also reads the global selection list that GlobalStuff
 * holds after the click.
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;

import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

import org.junit.jupiter.api.Test;

class NavigationJobsTest extends AppTest {

    @Test
    void treeSelectionSetsTheToolbarAndTheDetailsTab() {
        openExample("example-all-types.lcjson");
        // Right after opening, before any tree selection, the bar holds a single button.
        assertEquals(List.of("Add a new building"), toolbar());

        selectInTree(EntityType.Building, 1);
        // The expected list follows the bar's child order, so the same buttons in another order
        // fail the test.
        assertEquals(List.of("Add a new storey", "Add a new roof", "Add a new horz", "Export SVG (2D)"), toolbar());
        assertEquals("TAB_DETAILS_BUILDING", detailsTab());

        selectInTree(EntityType.Storey, 1);
        assertEquals(List.of("Add a new wall"), toolbar());
        assertEquals("TAB_DETAILS_STOREY", detailsTab());

        selectInTree(EntityType.WallSegment, 1);
        assertEquals(List.of("Add a new layer", "Export SVG (2D)"), toolbar());
        assertEquals("TAB_DETAILS_WALL", detailsTab());

        selectInTree(EntityType.WallSegmentLayer, 1);
        // A wall layer offers no buttons, and the empty list checks that the wall's buttons were
        // removed rather than left in the bar.
        assertEquals(List.of(), toolbar());
        assertEquals("TAB_DETAILS_WALLLAYER", detailsTab());

        selectInTree(EntityType.RoofSegment, 1);
        assertEquals("TAB_DETAILS_ROOF", detailsTab());
        // Besides the tab, the roof pick must also reach the tree selection that GlobalStuff
        // reports.
        assertEquals(EntityType.RoofSegment, GlobalStuff.GetSelectedTreeItem().type);
    }

    @Test
    void contentsListShowsTheWallsWindowAndSelectsIt() {
        openExample("example-one-building.lcjson");
        selectInTree(EntityType.WallSegment, 1);
        clickOn("Contents");

        // The selected wall holds exactly one drawing item in the Contents list.
        ListView<IDrawingItem> list = in("TAB_PANE_CONTENTS", "LISTVIEW_CONTENTS");
        assertEquals(1, list.getItems().size());
        Text type = in("TAB_PANE_CONTENTS", "ITEMTYPE");
        Text position = in("TAB_PANE_CONTENTS", "POSITION");
        // Type and position are joined with one space, so the position text itself carries the
        // parentheses and the comma.
        assertEquals("Window_Simple (2000.0 , 900.0)", type.getText() + " " + position.getText());

        // Clicking the type text must replace the global selection with just that window, id 1,
        // and open its details tab.
        clickOn(type);
        List<SelectedItem> selected = GlobalStuff.GetSelectedItems();
        assertEquals(1, selected.size());
        assertEquals(EntityType.InWallWindow, selected.getFirst().type);
        assertEquals(1, selected.getFirst().id);
        assertEquals("TAB_DETAILS_INWALLWINDOW", detailsTab());
    }

    private List<String> toolbar() {
        Pane bar = lookup("#HBOX_BUTTONS_MAIN").queryAs(Pane.class);
        // Every child is cast to Button and must have a tooltip; any other node, or a button
        // without a tooltip, makes the helper throw instead of returning a list.
        return bar.getChildren().stream().map(b -> ((Button) b).getTooltip().getText()).toList();
    }

    private String detailsTab() {
        // Returns the tab's id, not its label, which is why the tests compare against TAB_DETAILS_
        // ids.
        return lookup("#TABPANE_DETAILS").queryAs(TabPane.class).getSelectionModel().getSelectedItem().getId();
    }
}
