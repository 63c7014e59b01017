package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.Definitions.InsertableItem;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.layout.HBox;
import javafx.scene.text.Text;

class LibraryControllerClosure9 extends ListCell<InsertableItem> {
        final LibraryController controller;

        LibraryControllerClosure9(LibraryController controller) {
            this.controller = controller;
        }

        @Override protected void updateItem(InsertableItem piece, boolean empty)
        {
            super.updateItem(piece, empty);

            if (empty)
            {
                setGraphic(null);
                return;
            }

            HBox hBox = new HBox(5);
            hBox.setAlignment(Pos.CENTER_LEFT);

            Text tTypeVal = new Text(String.valueOf(piece.getTypeVal()));
            tTypeVal.setId("TYPE");
            tTypeVal.setVisible(false);

            Text tItemTypeVal = new Text(String.valueOf(piece.getItemType()));
            tItemTypeVal.setId("ITEMTYPE");
            tItemTypeVal.setVisible(false);

            hBox.getChildren().addAll(
                    piece.getImage(),
                    new Label(piece.getName()),
                    tTypeVal,
                    tItemTypeVal
                    );

            setGraphic(hBox);
        }
    }
