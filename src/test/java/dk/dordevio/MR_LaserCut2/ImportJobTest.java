/*
 * Builds an old-format lcdb SQLite file from a bundled SQL script and imports it through the
 * import dialog. It then checks the building, walls, window and roof the import gives, the new
 * file location, and the tree. The database is written into a temp directory, so the bundled
 * script stays unchanged.
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.InWallWindowType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.TreeviewItem;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;
import dk.dordevio.MR_LaserCut2.Model.Storey;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TreeItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportJobTest extends AppTest {

    @Test
    void importingAnOldLcdbGivesTheExampleHouse(@TempDir Path dir) throws Exception {
        Path db = dir.resolve("old.lcdb");
        String script = Files.readString(TestFiles.Example("example-old-lcdb.sql").toPath());
        try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + db); Statement st = conn.createStatement()) {
            // Comment lines starting with -- are removed first; the script is then split into
            // statements on ';' and blank pieces are skipped.
            for (String sql : script.replaceAll("(?m)^--.*$", "").split(";")) {
                if (!sql.isBlank()) st.execute(sql);
            }
        }

        onFx(() -> {
            ImportDbDlg dialog = new ImportDbDlg(stage);
            // The filename field is set directly and OK is fired without showing the dialog, which
            // runs the import as if a user had chosen the file.
            dialog.TEXT_IMPORT_FILENAME.setText(db.toString());
            ((Button) dialog.getDialogPane().lookupButton(ButtonType.OK)).fire();
        });

        Building house = context().buildings.getFirst();
        assertEquals("Old house", house.Name);
        Storey storey = house.storeys.getFirst();
        assertEquals(List.of("South", "East", "North", "West"), storey.WallSegments.stream().map(w -> w.Name).toList());
        InWallWindow window = storey.WallSegments.getFirst().InWallWindows.getFirst();
        assertEquals(InWallWindowType.Window_Simple, window.InWallWindowType);
        assertEquals(2000, window.StartX);
        RoofSegment roof = house.roofSegments.getFirst();
        assertEquals("Main roof", roof.Name);
        // The roof keeps its two wall references as the ids from the old database.
        assertEquals(List.of(2, 4), List.of(roof.WallSegment1Id, roof.WallSegment2Id));

        // The imported model takes the database path plus ".json" as its file location.
        assertEquals(db + ".json", GlobalStuff.GetCurrentFileLocation());
        TreeItem<TreeviewItem> building = tree().getRoot().getChildren().getFirst();
        assertEquals("Old house", building.getValue().toString());
        assertEquals(List.of("Ground floor", "Main roof"), building.getChildren().stream().map(c -> c.getValue().toString()).toList());
    }
}
