/*
 * TestFX screen tests of the drawing area: each opens an example model, selects a tree item and
 * checks what ANCHOR2D shows and how mouse input changes it. The helpers take the drawing's first
 * child as the view group, map model coordinates to screen points through it and read its first
 * transform as the zoom scale, so they depend on that child and that transform order. Shape bounds
 * are collected on the FX thread and expressed in the view's coordinates, so they compare directly
 * with model values.
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.InsertableItem;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;

import java.util.List;
import java.util.stream.Stream;

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.AnchorPane;
import javafx.scene.shape.Shape;
import javafx.scene.transform.Scale;

import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

class DrawingJobsTest extends AppTest {

    private AnchorPane drawing() {
        return lookup("#ANCHOR2D").queryAs(AnchorPane.class);
    }

    // The group the current view is drawn in, in model coordinates
    private Node view() {
        return onFx(() -> drawing().getChildren().getFirst());
    }

    private Point2D screenOf(double x, double y) {
        // localToScreen applies the view's transforms, so a model point becomes the screen point
        // that a robot move or click must hit.
        return onFx(() -> drawing().getChildren().getFirst().localToScreen(x, y));
    }

    private double scale() {
        // Only the x factor of the Scale is read as the zoom.
        return onFx(() -> ((Scale) drawing().getChildren().getFirst().getTransforms().getFirst()).getX());
    }

    // Bounds of every drawn shape, in the coordinates of the view
    private List<Bounds> shapes(Node view) {
        // Each shape's local bounds go up to the scene and back down into the view, so transforms
        // on nodes between the shape and the view are included.
        return onFx(() -> descendants(view).filter(n -> n instanceof Shape)
                .map(n -> view.sceneToLocal(n.localToScene(n.getBoundsInLocal()))).toList());
    }

    private static Stream<Node> descendants(Node node) {
        // A leaf yields only itself; a parent yields itself followed by all its descendants, depth
        // first.
        if (!(node instanceof Parent parent)) return Stream.of(node);
        return Stream.concat(Stream.of(node), parent.getChildrenUnmodifiable().stream().flatMap(DrawingJobsTest::descendants));
    }

    private String selectedDetailsTab() {
        return onFx(() -> lookup("#TABPANE_DETAILS").queryAs(TabPane.class).getSelectionModel().getSelectedItem().getId());
    }

    // Turn the mouse wheel by the given number of notches, in one robot event
    private void wheel(int notches) {
        // All notches go in one scroll call; waitForFxEvents lets the redraw finish before the
        // scale is read.
        robotContext().getBaseRobot().scrollMouse(notches);
        WaitForAsyncUtils.waitForFxEvents();
    }

    @Test
    void selectingAWallDrawsItsElevation() {
        openExample("example-one-building.lcjson");
        selectInTree(EntityType.WallSegment, 1);
        assertTrue(drawing().isVisible());
        assertFalse(lookup("#ANCHORPANE_SPLASHSCREEN").query().isVisible());
        // The south wall's elevation is 10000 by 3000, with a 1200 by 1400 window outline whose
        // corner is at (2000,900), each within 10.
        Bounds south = view().getBoundsInLocal();
        assertEquals(10000, south.getWidth(), 10);
        assertEquals(3000, south.getHeight(), 10);
        assertTrue(shapes(view()).stream().anyMatch(b -> Math.abs(b.getMinX() - 2000) < 10 && Math.abs(b.getMinY() - 900) < 10
                && Math.abs(b.getWidth() - 1200) < 10 && Math.abs(b.getHeight() - 1400) < 10), "window outline");

        selectInTree(EntityType.WallSegment, 2);
        // Selecting another wall replaces the view; the east gable is 6000 wide and its bounds end
        // at y 5500.
        Bounds eastGable = view().getBoundsInLocal();
        assertEquals(6000, eastGable.getWidth(), 10);
        assertEquals(5500, eastGable.getMaxY(), 10);
    }

    @Test
    void selectingABuildingDraws3DView() {
        openExample("example-one-building.lcjson");
        selectInTree(EntityType.Building, 1);
        assertTrue(drawing().isVisible());
        assertFalse(lookup("#ANCHORPANE_SPLASHSCREEN").query().isVisible());
        // storey outline, four walls (two of them gables) and the window opening, none left out or at NaN
        List<Bounds> faces = shapes(view());
        assertEquals(6, faces.size());
        assertTrue(faces.stream().noneMatch(Bounds::isEmpty));
    }

    @Test
    void wheelZoomsTheDrawingDownToItsLimit() {
        openExample("example-one-building.lcjson");
        selectInTree(EntityType.WallSegment, 1);
        // Scale after fitting to width: the wall's right end at x 10000 must not lie past the
        // drawing's right edge.
        double fit = scale();
        assertTrue(screenOf(10000, 0).getX() <= drawing().localToScreen(drawing().getBoundsInLocal()).getMaxX(), "fit to width");

        moveTo(drawing());
        // Five notches must change the scale and five back must restore it to within 1e-9.
        wheel(5);
        double turned = scale();
        assertNotEquals(fit, turned, 1e-9);
        wheel(-5);
        assertEquals(fit, scale(), 1e-9);

        // 1000 notches in whichever direction zoomed out must stop at the 0.01 floor: if wheel(5)
        // lowered the scale, positive notches zoom out, otherwise negative ones do.
        wheel(turned < fit ? 1000 : -1000);
        assertEquals(0.01, scale(), 1e-9);
    }

    @Test
    void mouseMoveShowsTheModelCoordinates() {
        openExample("example-one-building.lcjson");
        selectInTree(EntityType.WallSegment, 1);
        moveTo(screenOf(6000, 1000));
        // The label is parsed as "(x, y)": brackets and spaces are removed and the rest split on
        // the comma into two integers.
        String[] xy = lookup("#LABEL_MOUSE_POS").queryAs(Label.class).getText().replaceAll("[() ]", "").split(",");
        int x = Integer.parseInt(xy[0]);
        int y = Integer.parseInt(xy[1]);
        // Both values must lie within 20 of the target, and GetLastMouse must hold exactly the
        // integers shown.
        assertEquals(6000, x, 20);
        assertEquals(1000, y, 20);
        assertEquals(new Point2D(x, y), GlobalStuff.GetLastMouse());
    }

    @Test
    void clickSelectsTheWindowAndCtrlClickAddsTheNext() {
        openExample("example-all-types.lcjson");
        selectInTree(EntityType.WallSegment, 1);
        clickOn("#TOGGLEBUTTON_MODE_SELECT");

        // Model (2600,1600) lies inside the window whose X field reads 2000, so one click selects
        // it and opens its details tab.
        clickOn(screenOf(2600, 1600));
        List<SelectedItem> selected = GlobalStuff.GetSelectedItems();
        assertEquals(1, selected.size());
        assertEquals(EntityType.InWallWindow, selected.getFirst().type);
        assertEquals("TAB_DETAILS_INWALLWINDOW", selectedDetailsTab());
        assertEquals(2000, Double.parseDouble(this.<TextField>in("TAB_PANE_INWALLWINDOW", "TEXT_WINDOW_X").getText()));

        // Ctrl-click on the plastic window at (7550,1250) adds it, in click order, and switches
        // the details to the multi-select tab.
        press(KeyCode.CONTROL);
        clickOn(screenOf(7550, 1250));
        release(KeyCode.CONTROL);
        assertEquals(List.of(EntityType.InWallWindow, EntityType.PlasticWindow), GlobalStuff.GetSelectedItems().stream().map(s -> s.type).toList());
        assertEquals("TAB_DETAILS_MULTISELECT", selectedDetailsTab());

        // A plain click replaces the two-item selection with the one window.
        clickOn(screenOf(2600, 1600));
        assertEquals(1, GlobalStuff.GetSelectedItems().size());
    }

    @Test
    void modeButtonsSwitchBetweenInsertAndSelect() {
        openExample("example-one-building.lcjson");
        selectInTree(EntityType.WallSegment, 1);
        onFx(() -> {
            // Choosing a library window switches insert mode on by itself.
            ListView<InsertableItem> windows = lookup("#LISTVIEW_LIBRARY_WINDOWS_INWALL").queryAs(ListView.class);
            windows.getSelectionModel().select(0);
        });
        assertTrue(lookup("#TOGGLEBUTTON_MODE_INSERT").queryAs(ToggleButton.class).isSelected());

        clickOn("#TOGGLEBUTTON_MODE_SELECT");
        assertFalse(lookup("#TOGGLEBUTTON_MODE_INSERT").queryAs(ToggleButton.class).isSelected());
        assertEquals(Cursor.DEFAULT, drawing().getCursor());
        // In select mode the click selects the existing window and adds none.
        clickOn(screenOf(2600, 1600));
        assertEquals(1, context().TbInWallWindows.size());
        assertEquals(EntityType.InWallWindow, GlobalStuff.GetSelectedItems().getFirst().type);

        clickOn("#TOGGLEBUTTON_MODE_INSERT");
        assertEquals(Cursor.CROSSHAIR, drawing().getCursor());
        // In insert mode a click adds a second in-wall window.
        clickOn(screenOf(6000, 1000));
        assertEquals(2, context().TbInWallWindows.size());
    }

    // Firing a link would call HostServices.showDocument, which starts a browser: only the handlers are checked
    @Test
    void splashScreenLinksHaveTheirHandlers() {
        for (String id : new String[] {"LINK_SOCII", "LINK_YOUTUBE", "LINK_FACEBOOK", "LINK_MAKERTUBE"}) {
            assertNotNull(lookup("#" + id).queryAs(Hyperlink.class).getOnAction(), id);
        }
    }
}
