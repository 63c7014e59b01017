package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.TreeviewItem;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

/*
    Base of the screen tests: the program is started once (headless), as MainApp starts it, and each
    test class opens its model through the same events the program raises.
*/
public abstract class AppTest extends FxRobot {

    protected static Stage stage;

    @BeforeAll
    static void startProgram() throws Exception {
        // The stage is static and shared by every test class in the run, so the program is
        // launched only once.
        if (stage == null) {
            stage = FxToolkit.registerPrimaryStage();
            FxToolkit.setupApplication(MainApp.class);
        }
    }

    // Run on the FX thread and wait for the result
    protected static <T> T onFx(Callable<T> call) {
        try {
            // Blocks until the call has run on the FX thread. Its exceptions, assertion failures
            // included, come back wrapped in a RuntimeException.
            return WaitForAsyncUtils.asyncFx(call).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static void onFx(Runnable run) {
        // Runnable form: there is no result, so null is returned.
        onFx(() -> { run.run(); return null; });
    }

    // Open an example file through File > Open's own load (its file chooser can't run headless)
    protected LaserCutContext openExample(String name) {
        return onFx(() -> {
            mainController().OpenFile(TestFiles.Example(name));
            return context();
        });
    }

    // The main window's controller: the outer object of its menu handlers
    protected MainController mainController() {
        try {
            Object handler = menuItem("MENU_FILE_NEW").getOnAction();
            // this$0 holds an inner class's enclosing instance. A lambda handler has no such
            // field, and this then throws.
            Field outer = handler.getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            return (MainController) outer.get(handler);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected TreeView<TreeviewItem> tree() {
        return lookup("#TREEVIEW_BUILDINGS").queryAs(TreeView.class);
    }

    // Select the tree item of the given entity, as a click on it does
    protected void selectInTree(EntityType type, int id) {
        onFx(() -> {
            TreeItem<TreeviewItem> item = find(tree().getRoot(), type, id);
            tree().getSelectionModel().select(item);
        });
    }

    protected static TreeItem<TreeviewItem> find(TreeItem<TreeviewItem> item, EntityType type, int id) {
        // Searches depth first and returns the first match, or null when no item matches. Every
        // item must carry a value.
        if (item.getValue().entityType == type && item.getValue().id == id) return item;
        for (TreeItem<TreeviewItem> child : item.getChildren()) {
            TreeItem<TreeviewItem> found = find(child, type, id);
            if (found != null) return found;
        }
        return null;
    }

    // A menu item of the main window by its fx:id
    protected MenuItem menuItem(String id) {
        MenuBar bar = lookup(".menu-bar").queryAs(MenuBar.class);
        // Only each menu's direct items are searched, not submenus. An unknown id throws.
        return bar.getMenus().stream().flatMap(m -> m.getItems().stream())
                .filter(i -> id.equals(i.getId())).findFirst().orElseThrow();
    }

    protected void fire(String menuItemId) {
        onFx(() -> menuItem(menuItemId).fire());
    }

    // A node inside one of the panes, by the pane's and the node's fx:id
    protected <T extends Node> T in(String paneId, String id) {
        // The cast is unchecked: a wrong T fails at the caller's assignment, not here.
        return (T) lookup("#" + paneId).lookup("#" + id).query();
    }

    // Type into a panel's field and move the focus on with Tab: the panels apply on focus loss
    protected void type(String pane, String id, String text) {
        TextField field = in(pane, id);
        clickOn(field);
        // Selecting all first makes the typed text replace the old value instead of adding to it.
        onFx(field::selectAll);
        write(text);
        push(KeyCode.TAB);
    }

    // Edit > Delete, and OK in its confirmation
    protected void deleteAndConfirm() {
        fireAndConfirm("MENU_EDIT_DELETE");
    }

    // A menu item, and OK in the question it asks
    protected void fireAndConfirm(String menuItemId) {
        MenuItem item = menuItem(menuItemId);
        // Fired with runLater, not onFx: the question blocks the fire until it closes, so waiting
        // for it would never return.
        Platform.runLater(item::fire);
        WaitForAsyncUtils.waitForFxEvents();
        clickOn(lookup(".dialog-pane").queryAs(DialogPane.class).lookupButton(ButtonType.OK));
        // Focus goes back to the main window, so later keys and menus reach it.
        onFx(stage::requestFocus);
    }

    protected static LaserCutContext context() {
        return GlobalStuff.GetCurrentContext();
    }
}
