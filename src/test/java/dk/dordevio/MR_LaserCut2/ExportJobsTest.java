/*
 * Drives the export dialog end to end against the all-types example and checks what ends up in a
 * temporary folder. Each test selects an item in the tree. It then calls export, which builds an
 * ExportDlg for that selection, points it at the folder, ticks the three STL boxes, applies the
 * test's extra choices and fires OK. exportedFiles walks the folder, checks every regular file as
 * an SVG sheet or a binary STL, and returns the paths relative to the folder with forward slashes.
 * The expected names therefore read the same on any platform, and @BeforeEach reopens the example
 * so each test starts from the same model.
 */
package dk.dordevio.MR_LaserCut2;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.BuildingExportSettings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class ExportJobsTest extends AppTest {

    /**
     * JUnit injects this folder per test; it is both the dialog's destination and the root that
     * exportedFiles walks and relativizes against.
     */
    @TempDir
    Path dest;

    @BeforeEach
    void openAllTypes() {
        openExample("example-all-types.lcjson");
    }

    @Test
    void buildingExportWritesSvgAndStlFilesOfAllItsPartsAndKeepsTheSettings() throws Exception {
        // containsAll rather than equals, so further files may exist; note the tile STL lands at
        // the folder root, outside the building folder.
        export(EntityType.Building, 1);

        assertTrue(exportedFiles().containsAll(List.of(
                "Test house_87/Cut_Storey_Ground floor_2mm.svg",
                "Test house_87/Wall_South/Cut_Base_2.0mm.svg", "Test house_87/Wall_South/South.stl",
                "Test house_87/Wall_South/Window_Simple_1.stl", "Test house_87/Wall_North/North.stl",
                "Test house_87/Wall_East gable/Cut_Base_2.0mm.svg", "Test house_87/Wall_East gable/East gable.stl",
                "Test house_87/Roof_Main roof/Cut_RoofBase_Main roof_1_2.0mm.svg",
                "Test house_87/Roof_Outline roof/Cut_RoofBase_Outline roof_2.0mm.svg",
                "Test house_87/Horz_Sidewalk/Cut_Base_2mm.svg", "Test house_87/Sidewalk.stl",
                "ClayTileA_20x45_87.stl")));
        // The dialog's choices are written back into the building's export settings, so the
        // destination and the ticked STL boxes are kept and the model counts as changed.
        BuildingExportSettings settings = context().buildings.getFirst().buildingExportSettings;
        assertEquals(dest.toString(), settings.destinationFolder);
        assertTrue(settings.stlWalls && settings.stlWindows && settings.stlHorizontals);
        assertTrue(context().IsChanged());
    }

    // SVG storeys and roofs unticked: the building's walls are exported without them
    @Test
    void buildingExportLeavesOutUntickedStoreysAndRoofs() throws Exception {
        export(EntityType.Building, 1, dialog -> {
            dialog.CHECK_SVG_STOREYS.setSelected(false);
            dialog.CHECK_SVG_ROOFS.setSelected(false);
        });

        Set<String> files = exportedFiles();
        // Passing the whole set as the message shows every exported path when the check fails.
        assertTrue(files.contains("Test house_87/Wall_South/Cut_Base_2.0mm.svg"), files.toString());
        // The leading slash in "/Roof_" matches roof folders only, so a file name such as
        // Cut_RoofBase_ inside another folder would not trip it.
        assertTrue(files.stream().noneMatch(f -> f.contains("Storey_") || f.contains("/Roof_")), files.toString());
    }

    @Test
    void wallExportWritesOnlyThatWallsFolder() throws Exception {
        export(EntityType.WallSegment, 1);

        Set<String> files = exportedFiles();
        assertTrue(files.containsAll(List.of("Test house_87/Wall_South/Cut_Base_2.0mm.svg",
                "Test house_87/Wall_South/Engrave_Window recess_1.0mm.svg",
                "Test house_87/Wall_South/South.stl", "Test house_87/Wall_South/Window_Simple_1.stl")));
        // The gutter file's number may be 114 or 115, so the pattern accepts either digit.
        assertTrue(files.stream().anyMatch(f -> f.matches("Test house_87/Wall_South/Gutter1_11[45]\\.stl")), files.toString());
        // allMatch proves nothing was written outside the South wall's folder, not even the
        // root-level tile STL that the building export writes.
        assertTrue(files.stream().allMatch(f -> f.startsWith("Test house_87/Wall_South/")), files.toString());
    }

    // The quoins of the east gable are grooved into its STL
    @Test
    void wallDecorationReachesTheWallsStl() throws Exception {
        // Resolved once: both exports write this same path, so the second size is read from the
        // rewritten file.
        Path stl = dest.resolve("Test house_87/Wall_East gable/East gable.stl");
        export(EntityType.WallSegment, 2);
        long withQuoins = Files.size(stl);

        // Index 1 is the wall exported as id 2; with its decorations cleared, a different file
        // size shows the quoins changed the mesh.
        context().buildings.getFirst().storeys.getFirst().WallSegments.get(1).WallDecorations.clear();
        export(EntityType.WallSegment, 2);
        assertNotEquals(withQuoins, Files.size(stl));
    }

    // The horizontal's STL carries its items' STLs along
    @Test
    void horizontalSegmentExportWritesItsSvgFolderAndItsStl() throws Exception {
        export(EntityType.HorzSegment, 1);

        // Exact equality: the segment folder holds just the cut and engrave sheets, and the item's
        // STL sits beside the segment's STL at the building level.
        assertEquals(Set.of("Test house_87/Horz_Sidewalk/Cut_Base_2mm.svg", "Test house_87/Horz_Sidewalk/Engrave_Base_2mm.svg",
                "Test house_87/Sidewalk.stl", "Test house_87/ManHoleCover_1.stl"), exportedFiles());
    }

    @Test
    void thingExportOnlyMakesTheBuildingFolder() throws Exception {
        // A thing produces no SVG or STL here; the building folder is still created.
        export(EntityType.Thing, 1);

        assertTrue(Files.isDirectory(dest.resolve("Test house_87")));
        // An empty set also means exportedFiles found nothing to check as SVG or STL.
        assertEquals(Set.of(), exportedFiles());
    }

    // Export SVG (2D) > OK for the tree selection, into the temp folder, with STL walls, windows and horizontals ticked
    private void export(EntityType type, int id) {
        // No choices beyond the defaults that the three-argument form sets.
        export(type, id, dialog -> {});
    }

    // ... and the other choices made in the dialog before OK
    private void export(EntityType type, int id, Consumer<ExportDlg> choices) {
        // The selection comes first because the dialog is built from
        // GlobalStuff.GetSelectedTreeItem().
        selectInTree(type, id);
        onFx(() -> {
            ExportDlg dialog = new ExportDlg(stage, GlobalStuff.GetSelectedTreeItem());
            dialog.TEXT_DESTINATION_FOLDER.setText(dest.toString());
            dialog.CHECK_STL_WALLS.setSelected(true);
            dialog.CHECK_STL_WINDOWS.setSelected(true);
            dialog.CHECK_STL_HORIZONTALS.setSelected(true);
            // The test's choices run after the defaults, so they can override the STL ticks; OK is
            // fired last.
            choices.accept(dialog);
            ((Button) dialog.getDialogPane().lookupButton(ButtonType.OK)).fire();
        });
    }

    // The files under the folder, each checked as SVG or binary STL
    private Set<String> exportedFiles() throws Exception {
        try (Stream<Path> walk = Files.walk(dest)) {
            // toList collects inside the try, so the walk stream is closed only after the paths
            // are in hand.
            List<Path> files = walk.filter(Files::isRegularFile).toList();
            for (Path file : files) {
                // Any file not ending in .svg goes to assertStl, whose first check fails for any
                // other extension.
                if (file.toString().endsWith(".svg")) assertSvg(file);
                else assertStl(file);
            }
            // Backslashes become slashes so Windows paths match the expected names.
            return files.stream().map(f -> dest.relativize(f).toString().replace('\\', '/')).collect(Collectors.toSet());
        }
    }

    // Parses as XML, draws something, and is a model-scale sheet that fits the laser cutter
    private static void assertSvg(Path file) throws Exception {
        Element svg = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
        assertEquals("svg", svg.getTagName());
        int drawn = 0;
        // Counts path, line and polygon elements anywhere under the root; for example 0 paths, 3
        // lines and 0 polygons gives 3, which passes.
        for (String tag : new String[] {"path", "line", "polygon"}) drawn += svg.getElementsByTagName(tag).getLength();
        assertTrue(drawn > 0, file + " draws nothing");
        // A width such as "120mm" becomes 120.0, which must be positive and within the building's
        // maximum file width.
        double width = Double.parseDouble(svg.getAttribute("width").replace("mm", ""));
        assertTrue(width > 0 && width <= context().buildings.getFirst().buildingExportSettings.maximumFileWidth, file + " is " + width + " mm wide");
    }

    // 80-byte header naming MR LaserCut2, a triangle count, 50 bytes per triangle
    private static void assertStl(Path file) throws Exception {
        assertTrue(file.toString().endsWith(".stl"), file.toString());
        byte[] bytes = Files.readAllBytes(file);
        // 84 bytes is the minimum: the 80-byte header plus the 4-byte triangle count.
        assertTrue(bytes.length >= 84, file.toString());
        // The 80 header bytes are decoded as UTF-16, which gives 40 characters to search for the
        // name.
        assertTrue(new String(bytes, 0, 80, StandardCharsets.UTF_16).startsWith("MR LaserCut2"), file.toString());
        // Binary STL stores the count little-endian right after the header.
        int triangles = ByteBuffer.wrap(bytes, 80, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        assertTrue(triangles > 0, file + " has no triangles");
        // The count is computed in long arithmetic; for example 12 triangles needs 84 + 600 = 684
        // bytes exactly.
        assertEquals(84 + 50L * triangles, bytes.length, file.toString());
    }
}
