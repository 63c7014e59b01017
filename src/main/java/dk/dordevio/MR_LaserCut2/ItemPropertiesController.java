/*
 * A VBox that also serves as an FXML Initializable controller; its initialize callback does
 * nothing.
 */
package dk.dordevio.MR_LaserCut2;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;
import javafx.scene.layout.VBox;

public class ItemPropertiesController extends VBox implements Initializable {

    @Override public void initialize(URL location, ResourceBundle resources) {

    }
}
