/*
 * Starts the JavaFX application, builds the main window from MainUI.fxml and protects unsaved work
 * when the window closes. start registers the stage with GlobalStuff, then attaches a close
 * handler that chains two static helpers. AskUserToSave prompts only when the current context
 * reports changes. SaveChanges serializes the context to JSON with Jackson and asks for a file
 * name when no location is stored.
 */
package dk.dordevio.MR_LaserCut2;

import com.fasterxml.jackson.databind.DatabindException;
import com.fasterxml.jackson.databind.ObjectMapper;

import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.StringHelper;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;

import java.io.File;
import java.io.IOException;
import java.util.Optional;

import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class MainApp extends Application {

    /*
        public reference to myself
    */
    public static MainApp me;

    public MainApp(){
        // JavaFX's launch() constructs this class itself, so this static field points at the
        // instance whose start() runs.
        this.me = this;
    }

    @Override
    public void start(Stage stage) {

        SystemInfo.javaVersion();
        SystemInfo.javafxVersion();

        // the controllers read the stage while the UI loads
        GlobalStuff.SetMainStage(stage);

        try {
            Parent root = FXMLLoader.load(getClass().getResource("/MainUI.fxml"));

            Scene scene = new Scene(root, 1600, 1000);

            stage.setTitle("MR LaserCut2");
            stage.getIcons().add(new Image(this.getClass().getResourceAsStream("/icon40.png")));
            stage.setScene(scene);

            stage.show();

            // handle application close request:
            stage.setOnCloseRequest(new EventHandler<WindowEvent>() {
                public void handle(WindowEvent we) {
                    // If nothing changed or the user drops the changes, the window closes. If the
                    // user chose to save but SaveChanges returns false, for example because the
                    // chooser was cancelled, consuming the event keeps the window open.
                    if (AskUserToSave()) {
                        if (!SaveChanges()) {
                            we.consume();
                        }
                    }
                }
            });

        }catch(IOException ioe){
            Alert errorAlert = new Alert(Alert.AlertType.ERROR);
            errorAlert.setHeaderText("IO Exception");
            errorAlert.setContentText(ioe.getMessage());
            // The stage is never shown on this path, because stage.show() comes after the load
            // that failed.
            errorAlert.showAndWait();
        }catch(NullPointerException npe){
        }
    }

    @Override
    public void init(){
    }


    public static void main(String[] args) {
        launch();
    }

    /*
        Ask user if we should save if there are unsaved changes.
     */

    public static boolean AskUserToSave(){
        boolean doSave = false;

        LaserCutContext context = GlobalStuff.GetCurrentContext();
        // A null or unchanged context skips the prompt and returns false.
        if (context != null && context.IsChanged()){

            Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
            alert.setTitle("Warning");
            alert.setHeaderText("Unsaved changes!");
            alert.setContentText("Click OK to save your changes, or Cancel to drop the changes.");

            Optional<ButtonType> result = alert.showAndWait();
            // Only OK counts; Cancel or closing the alert leaves doSave false, which drops the
            // changes.
            if (result.isPresent() && result.get() == ButtonType.OK){
                // ... user chose OK
                System.out.println("Saving");

                doSave = true;
            }
        }

        return doSave;
    }

    /*
        Save changes (or save as new file).
    */
    public static boolean SaveChanges(){
        boolean saved = false;
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        if (context != null) {

            File file = null;
            String fileLocation = GlobalStuff.GetCurrentFileLocation();
            // No stored location means the context has no save target yet, so the user picks one.
            if (StringHelper.isEmpty(fileLocation)) {
                // we have a new database - get the name/location for the file:
                final FileChooser fileChooser = new FileChooser();
                fileChooser.setTitle("Save as");

                fileChooser.getExtensionFilters().addAll(
                        new FileChooser.ExtensionFilter("New database", "*.lcjson"));

                file = fileChooser.showSaveDialog(GlobalStuff.GetMainStage());
                // A cancelled chooser leaves file null, so nothing is written and false is
                // returned.
                if (file != null){
                    String absPath = file.getAbsolutePath();
                    // The extension is forced, so plan becomes plan.lcjson, and the path is stored
                    // for later saves.
                    if (!absPath.endsWith(".lcjson")){
                        absPath = absPath.concat(".lcjson");
                        file = new File(absPath);
                    }
                    GlobalStuff.SetCurrentFileLocation( file.getAbsolutePath() );
                }
            } else {
                file = new File(fileLocation);
            }

            if (file != null) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // Jackson writes the whole context to the file; any error is only printed, and
                    // saved stays false.
                    mapper.writeValue(file, context);
                    saved = true;

                } catch (DatabindException ex) {
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return saved;
    }

}
