/*
 * Modal dialog that loads its layout from WallCreatorDlg.fxml with itself as controller, prefills
 * a new wall's fields and creates that wall on OK. The loader injects the text fields and calls
 * initialize during load, so initialize runs inside the constructor and already needs
 * storeyIdType. initialize places the new wall at the end of the storey's last wall and remembers
 * that wall's Id. CreateWall then reads the fields, stores the wall through a repository, records
 * a ChangeCreate for undo and raises ChangedWallSegment.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldDouble;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeCreate;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentRepository;

import java.io.IOException;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.stage.Modality;
import javafx.stage.Stage;

// Dialog of the toolbar's "Add a new wall": creates one wall in the selected storey
public class WallCreatorDlg extends Dialog<ButtonType> {
    @FXML
    public TextField TEXT_WALL_NAME;
    @FXML
    public TextField TEXT_START_X;
    @FXML
    public TextField TEXT_START_Y;
    @FXML
    public TextField TEXT_END_X;
    @FXML
    public TextField TEXT_END_Y;
    @FXML
    public TextField TEXT_HEIGHT;

    /**
     * Double-valued wrappers over the injected fields, created in initialize because the fields
     * are null until the FXML is loaded.
     */
    TextFieldDouble FLOAT_TEXT_START_X = null;
    TextFieldDouble FLOAT_TEXT_START_Y = null;
    TextFieldDouble FLOAT_TEXT_END_X = null;
    TextFieldDouble FLOAT_TEXT_END_Y = null;
    TextFieldDouble FLOAT_TEXT_HEIGHT = null;

    EntityIdType storeyIdType = null;
    /**
     * Id of the storey's last wall when the dialog loaded, or 0 when the storey had none; becomes
     * the new wall's PrevEdgeId.
     */
    int prevEdgeId = 0;

    public WallCreatorDlg(Stage owner, EntityIdType storey) {
        // Must be set before load, because loader.load below runs initialize, which reads the
        // storey id.
        this.storeyIdType = storey;

        try {
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(WallCreatorDlg.this.getClass().getResource("/WallCreatorDlg.fxml"));
            // The dialog itself is the controller, so the @FXML fields are injected into this
            // object.
            loader.setController(this);

            DialogPane dialogPane = loader.load();

            // Event filters see each button's action before the button's own handling does.
            dialogPane.lookupButton(ButtonType.CANCEL).addEventFilter(ActionEvent.ANY, e -> onCancel(e));
            dialogPane.lookupButton(ButtonType.OK).addEventFilter(ActionEvent.ANY, e -> onDoCreate(e));

            initOwner(owner);
            initModality(Modality.APPLICATION_MODAL);
            setResizable(true);
            setTitle("Add a new wall");
            setDialogPane(dialogPane);

            // runLater defers the focus request until the showing handler has returned.
            setOnShowing(e -> Platform.runLater(() -> TEXT_WALL_NAME.requestFocus()));
        }
        catch (IOException e) {
            // A missing or unreadable FXML file surfaces as an unchecked exception from the
            // constructor.
            throw new RuntimeException(e);
        }
    }

    @FXML
    public void initialize() {
        FLOAT_TEXT_START_X = new TextFieldDouble(TEXT_START_X);
        FLOAT_TEXT_START_Y = new TextFieldDouble(TEXT_START_Y);
        FLOAT_TEXT_END_X = new TextFieldDouble(TEXT_END_X);
        FLOAT_TEXT_END_Y = new TextFieldDouble(TEXT_END_Y);
        FLOAT_TEXT_HEIGHT = new TextFieldDouble(TEXT_HEIGHT);

        // Prefill from a new wall; continue from the storey's last wall, keeping the default length
        WallSegment wall = new WallSegment();
        // Example: if a new WallSegment spans (0,0) to (4000,0) and the last wall ends at
        // (4000,3000), the fields read start (4000,3000) and end (8000,3000), the same offset as
        // the default.
        double startX = wall.StartX;
        double startY = wall.StartY;
        try (WallSegmentRepository repo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())) {
            List<WallSegment> walls = repo.GetByStoreyId(storeyIdType.id);
            if (!walls.isEmpty()) {
                // The previous wall is whichever one the repository lists last.
                WallSegment last = walls.getLast();
                startX = last.EndX;
                startY = last.EndY;
                prevEdgeId = last.Id;
            }
        }
        TEXT_WALL_NAME.setText(wall.Name);
        FLOAT_TEXT_START_X.setDoubleValue(startX);
        FLOAT_TEXT_START_Y.setDoubleValue(startY);
        FLOAT_TEXT_END_X.setDoubleValue(startX + wall.EndX - wall.StartX);
        FLOAT_TEXT_END_Y.setDoubleValue(startY + wall.EndY - wall.StartY);
        FLOAT_TEXT_HEIGHT.setDoubleValue(wall.WallHeight);
    }

    // Creates the wall from the fields in the storey, pushes its ChangeCreate and raises ChangedWallSegment
    public WallSegment CreateWall() {
        // Each field commits its current text first, so a value typed without leaving the field is
        // still read; the name is read as plain text.
        for (TextField tf : List.of(TEXT_START_X, TEXT_START_Y, TEXT_END_X, TEXT_END_Y, TEXT_HEIGHT)) {
            tf.commitValue();
        }
        WallSegment wall = new WallSegment();
        wall.StoreyId = storeyIdType.id;
        wall.PrevEdgeId = prevEdgeId;
        wall.Name = TEXT_WALL_NAME.getText();
        wall.StartX = FLOAT_TEXT_START_X.getDoubleValue();
        wall.StartY = FLOAT_TEXT_START_Y.getDoubleValue();
        wall.EndX = FLOAT_TEXT_END_X.getDoubleValue();
        wall.EndY = FLOAT_TEXT_END_Y.getDoubleValue();
        wall.WallHeight = FLOAT_TEXT_HEIGHT.getDoubleValue();
        try (WallSegmentRepository repo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())) {
            // When Create fails, null is returned and nothing is pushed or raised.
            if (!repo.Create(wall)) {
                return null;
            }
        }
        // Only reached after Create returns true, so the undo entry and the event refer to a
        // stored wall.
        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
        stack.push(new ChangeCreate(wall, "Wall " + wall.DisplayName()));
        GlobalEvents.RaiseEvent(GlobalEventType.ChangedWallSegment, wall.Id);
        return wall;
    }

    /**
     * Closes without any repository call.
     */
    @FXML
    public void onCancel(ActionEvent event) {
        close();
    }

    @FXML
    public void onDoCreate(ActionEvent event) {
        CreateWall();
        close();
    }
}
