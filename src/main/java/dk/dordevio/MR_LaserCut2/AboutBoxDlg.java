/*
 * Shows a modal, fixed-size About dialog whose pane is loaded from the AboutBox.fxml resource,
 * with version labels filled in and the Close button wired to shut it.
 */
package dk.dordevio.MR_LaserCut2;

import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.stage.Modality;
import javafx.stage.Window;

public class AboutBoxDlg extends Dialog {

    public AboutBoxDlg(Window owner) {
        try {
            Parent root = FXMLLoader.load(getClass().getResource("/AboutBox.fxml"));
            DialogPane dialogPane = (DialogPane) root;
            // The filter runs before the button's own action handling, so the dialog closes here
            // and the consumed event goes no further.
            dialogPane.lookupButton(ButtonType.CLOSE).addEventFilter(ActionEvent.ANY, event -> {
                this.close((ActionEvent) event);
            });

            initOwner(owner);
            initModality(Modality.APPLICATION_MODAL);
            setResizable(false);
            setTitle("About");

            // Both lookups need nodes with these ids in the FXML; a missing id returns null and
            // setText then throws.
            Label labelVersion = (Label) dialogPane.lookup("#LABEL_VERSION");
            Label labelJavaVersion = (Label) dialogPane.lookup("#LABEL_JAVA_VERSION");

            labelVersion.setText("0.2");
            labelJavaVersion.setText(java.lang.Runtime.version().toString());

            setDialogPane(dialogPane);
        } catch (IOException e) {
            // On a load failure only a message is printed and the dialog keeps its default empty
            // pane.
            System.out.println("Failed to load AboutBox e:" + e.toString());
        }
    }

    @FXML
    private void close(ActionEvent event) {
        close();
        event.consume();
    }

}
