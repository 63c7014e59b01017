/*
 * Shows a modal dialog that imports an LCDB database into the current in-memory context. The
 * constructor loads the dialog pane from FXML with this object as the controller. FXMLLoader
 * therefore injects the two annotated fields and then calls initialize(), which wires the pick
 * button to a file chooser that fills the path field. Event filters hook up the OK and Cancel
 * buttons. OK runs onDoImport, which hands the path to DbImport, reads each table into the shared
 * context, records a save location and raises a FileLoaded event before closing.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.DbImport.DbImport;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;

import java.io.File;
import java.io.IOException;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.stage.FileChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class ImportDbDlg extends Dialog<ButtonType> {

    /**
     * Filled by FXMLLoader during load() in the constructor; it holds the path, typed or picked,
     * that onDoImport passes to DbImport.
     */
    @FXML public TextField TEXT_IMPORT_FILENAME;
    @FXML public Button BUTTON_IMPORT_PICK;


    public ImportDbDlg(final Stage stage) {

        System.out.println("importDbDlg construct");

        try {
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(this.getClass().getResource("/ImportDbDlg.fxml"));
            loader.setController(this);
            // Because setController(this) comes before load(), the loader injects the @FXML fields
            // into this instance and calls initialize() before load() returns.
            DialogPane dialogPane = loader.load();

            Node btn = dialogPane.lookupButton(ButtonType.CANCEL);
            // Event filters run before the button's own handlers, so onCancel and onDoImport run
            // whenever their button fires.
            btn.addEventFilter(ActionEvent.ANY, event -> onCancel(event));

            btn = dialogPane.lookupButton(ButtonType.OK);
            btn.addEventFilter(ActionEvent.ANY, event -> onDoImport(event));


            initOwner(stage);
            initModality(Modality.APPLICATION_MODAL);
            setResizable(true);
            setTitle("Import LCDB");

            setDialogPane(dialogPane);

            // runLater defers the focus request until after the showing event has been processed,
            // so it applies to the field in the displayed dialog.
            setOnShowing(event -> Platform.runLater(() -> {
                TEXT_IMPORT_FILENAME.requestFocus();
            }));

        } catch (IOException ioe) {
            // A failed FXML load is rethrown unchecked, so the constructor fails instead of
            // returning a dialog with no pane.
            throw new RuntimeException(ioe);
        }
    }

    public void initialize() {

        BUTTON_IMPORT_PICK.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent event) {

                final FileChooser fileChooser = new FileChooser();
                fileChooser.setTitle("Select LCDB database to import");

                fileChooser.getExtensionFilters().addAll(
                        new FileChooser.ExtensionFilter("LCDB databases", "*.lcdb"));

                // A cancelled chooser returns null, and the path field keeps its previous text.
                File file = fileChooser.showOpenDialog(GlobalStuff.GetMainStage());
                if (file != null) {
                    String filepath = file.getAbsolutePath();
                    TEXT_IMPORT_FILENAME.setText(filepath);
                }
            }
        });

    }

    /*
        Cancel import of LCDB:
     */

    @FXML
    public void onCancel(ActionEvent event){
        close();
    }

    @FXML
    public void onDoImport(ActionEvent event){

        String databasePath = TEXT_IMPORT_FILENAME.getText();
        DbImport importer = new DbImport(databasePath);

        // read lists
        importer.ReadBuildings(GlobalStuff.GetCurrentContext());
        // Every read receives the same current context, so all tables are merged into one model in
        // the order listed.
        importer.ReadStoreys(GlobalStuff.GetCurrentContext());

        importer.ReadWallSegments(GlobalStuff.GetCurrentContext());
        importer.ReadWallLayers(GlobalStuff.GetCurrentContext());
        importer.ReadWallSections(GlobalStuff.GetCurrentContext());

        importer.ReadInWallWindows(GlobalStuff.GetCurrentContext());
        importer.ReadPlasticWindows(GlobalStuff.GetCurrentContext());

        importer.ReadHorzSegments(GlobalStuff.GetCurrentContext());
        importer.ReadHorzItems(GlobalStuff.GetCurrentContext());
        importer.ReadHorzSections(GlobalStuff.GetCurrentContext());

        importer.ReadRoofSegments(GlobalStuff.GetCurrentContext());
        importer.ReadRoofFields(GlobalStuff.GetCurrentContext());
        importer.ReadRoofItems(GlobalStuff.GetCurrentContext());

        // Failures while reading wall decorations, and constraints below, are swallowed so that
        // the import still finishes with the other data.
        try {
            importer.ReadWallDecorations(GlobalStuff.GetCurrentContext());
        } catch (Exception ex) {
        }

        try {
            importer.ReadConstraints(GlobalStuff.GetCurrentContext());
        } catch (Exception ex) {
        }

        // set fileLocation:
        databasePath = databasePath + ".json";
        // The import path gains a .json suffix, so house.lcdb becomes house.lcdb.json; SaveChanges
        // in MainApp then writes to this location without asking, leaving the source .lcdb
        // untouched.
        GlobalStuff.SetCurrentFileLocation(databasePath);

        // Init the screen with the LCDB:
        GlobalEvents.RaiseEvent(GlobalEventType.FileLoaded, 0);

        close();
    }

}
