/*
 * A modal JavaFX dialog that loads its layout from an FXML resource, acts as its own controller,
 * and exports one building, wall segment, horizontal segment or thing to SVG and STL files.
 * Building the dialog runs the FXML load, which calls initialize. initialize looks up the chosen
 * entity, finds its building and fills the controls from that building's export settings. Pressing
 * OK writes the controls back into the same settings object, marks the current context as changed
 * and calls the export method for that entity type. Those methods create a folder per building and
 * scale and pass each piece to the SVG or CSG exporters.
 */
package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.CustomfxControls.TextFieldInteger;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.ExportOptionInWallWindowSeparation;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Definitions.WallType;
import dk.dordevio.MR_LaserCut2.ExportSTL.CSGExportTexture;
import dk.dordevio.MR_LaserCut2.ExportSTL.CSGRainGutter;
import dk.dordevio.MR_LaserCut2.ExportSTL.CSGRenderHorzSegment;
import dk.dordevio.MR_LaserCut2.ExportSTL.CSGRenderWallSegment;
import dk.dordevio.MR_LaserCut2.Helpers.Documents.RpItemRoof;
import dk.dordevio.MR_LaserCut2.Helpers.Documents.RpItemRoofField;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.BuildingExportSettings;
import dk.dordevio.MR_LaserCut2.Model.HorzItem;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.RoofField;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;
import dk.dordevio.MR_LaserCut2.Model.Storey;
import dk.dordevio.MR_LaserCut2.Model.Thing;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Rendering.SvgExportHorzSegment;
import dk.dordevio.MR_LaserCut2.Rendering.SvgExportRoofBase;
import dk.dordevio.MR_LaserCut2.Rendering.SvgExportRoofField;
import dk.dordevio.MR_LaserCut2.Rendering.SvgExportStorey;
import dk.dordevio.MR_LaserCut2.Rendering.SvgExportWallSegment;
import dk.dordevio.MR_LaserCut2.Rendering.SvgHelperExport;
import dk.dordevio.MR_LaserCut2.Repositories.BuildingRepository;
import dk.dordevio.MR_LaserCut2.Repositories.HorzSegmentRepository;
import dk.dordevio.MR_LaserCut2.Repositories.StoreyRepository;
import dk.dordevio.MR_LaserCut2.Repositories.ThingRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentRepository;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.stage.DirectoryChooser;
import javafx.stage.Modality;
import javafx.stage.Stage;

/**
 * The dialog result type is ButtonType, but OK and Cancel do their work in event filters added in
 * the constructor rather than through a result converter.
 */
public class ExportDlg extends Dialog<ButtonType> {
    /**
     * FXMLLoader injects these fields by matching fx:id values, so they stay null until
     * loader.load() in the constructor has run.
     */
    @FXML
    public Label LABEL_ENTITY_NAME;
    @FXML
    public TextField TEXT_DESTINATION_FOLDER;
    @FXML
    public Button BUTTON_PICK_FOLDER;
    @FXML
    public TextField TEXT_SCALE;

    /**
     * Each SVG checkbox maps to one svg flag in the export settings; CHECK_SVG_HORIZONTALITEMS is
     * hidden in initialize and has no matching flag in this class.
     */
    @FXML
    public CheckBox CHECK_SVG_WALLS, CHECK_SVG_STOREYS, CHECK_SVG_ROOFS, CHECK_SVG_HORIZONTALS, CHECK_SVG_WINDOWS, CHECK_SVG_HORIZONTALITEMS, CHECK_SVG_THINGS;
    /**
     * Offers every ExportOptionInWallWindowSeparation value; the chosen one is stored as
     * windowSeparation and passed to the roof field and horizontal SVG exporters.
     */
    @FXML
    public ChoiceBox<ExportOptionInWallWindowSeparation> CHOICE_SVG_WINDOWS;
    /**
     * Several of these are disabled in initialize, but their stored values are still loaded into
     * them and saved back from them.
     */
    @FXML
    public CheckBox CHECK_STL_WALLS, CHECK_STL_STOREYS, CHECK_STL_ROOFS, CHECK_STL_HORIZONTALS, CHECK_STL_WINDOWS, CHECK_STL_HORIZONTALITEMS, CHECK_STL_THINGS;

    /**
     * The type selects which branch runs in initialize and onDoExport, and the id is the key
     * passed to that type's repository.
     */
    EntityIdType idType = null;

    /**
     * Besides building, initialize fills at most one of wall, horz or thing, depending on idType.
     */
    Building building = null;
    WallSegment wall = null;
    HorzSegment horz = null;
    Thing thing = null;
    /**
     * Refers to the building's own settings object, so the assignments in onDoExport change the
     * building's data directly.
     */
    BuildingExportSettings buildingExportSettings = null;

    /**
     * Created in initialize around TEXT_SCALE and used to read and write the scale as an integer.
     */
    public TextFieldInteger textIntScale = null;

    /**
     * idType must be assigned before loader.load(), because load calls initialize, and initialize
     * reads idType.
     */
    public ExportDlg(Stage stage, EntityIdType idType) {
        System.out.println("exportdlg construct");
        this.idType = idType;

        try {
            FXMLLoader loader = new FXMLLoader();
            loader.setLocation(ExportDlg.this.getClass().getResource("/ExportDlg.fxml"));
            // With this instance as controller, the loader injects the @FXML fields here and calls
            // initialize during load().
            loader.setController(this);

            DialogPane dialogPane = loader.load();

            // Filters run before the button's own action handling, so the export finishes before
            // the dialog closes. The filters do not consume the event, so the normal close still
            // follows.
            dialogPane.lookupButton(ButtonType.CANCEL).addEventFilter(ActionEvent.ANY, e -> onCancel((ActionEvent)(Object)e));
            dialogPane.lookupButton(ButtonType.OK).addEventFilter(ActionEvent.ANY, e -> onDoExport((ActionEvent)(Object)e));

            initOwner(stage);
            initModality(Modality.APPLICATION_MODAL);
            setResizable(true);
            setTitle("Export to SVG/STL");
            setDialogPane(dialogPane);

            // runLater defers the focus request until the dialog window has actually been shown.
            this.setOnShowing(e -> Platform.runLater(() -> TEXT_SCALE.requestFocus()));
        }
        catch (IOException e) {
            // The constructor does not declare IOException, so a failed FXML load is rethrown
            // unchecked.
            throw new RuntimeException(e);
        }

        System.out.println("exportdlg construct done");
    }

    /**
     * Runs inside the constructor's load() call, before initOwner and setDialogPane. Anything that
     * needs the owner must therefore read it later, as the folder button handler does.
     */
    @FXML
    public void initialize() {
        textIntScale = new TextFieldInteger(TEXT_SCALE);

        // The horizontal STL box is explicitly enabled, while the other listed boxes are disabled.
        CHECK_STL_STOREYS.setDisable(true);
        CHECK_STL_ROOFS.setDisable(true);
        CHECK_STL_HORIZONTALS.setDisable(false);
        CHECK_STL_HORIZONTALITEMS.setDisable(true);
        CHECK_STL_THINGS.setDisable(true);
        CHECK_SVG_THINGS.setDisable(true);

        CHECK_SVG_HORIZONTALITEMS.setVisible(false);

        // getOwner() is evaluated only when the button is clicked, after the constructor has set
        // the owner. Cancelling the chooser returns null and leaves the text unchanged.
        BUTTON_PICK_FOLDER.setOnAction(e -> {
            DirectoryChooser chooser = new DirectoryChooser();
            chooser.setTitle("Select destination folder");
            File folder = chooser.showDialog(getOwner());
            if (folder != null) {
                TEXT_DESTINATION_FOLDER.setText(folder.getAbsolutePath());
            }
        });

        // Becomes false if the entity or its building is not found, or if the type is not handled.
        // The controls then keep their FXML defaults, and buildingExportSettings may stay null.
        boolean allOk = true;
        // Each repository is opened with try-with-resources, so it is closed when its branch ends.
        switch (idType.type) {
            case Building -> {
                try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
                    building = buildingRepo.GetById(idType.id);
                    if (building == null)
                        allOk = false;
                    else {
                        buildingExportSettings = building.buildingExportSettings;
                        LABEL_ENTITY_NAME.setText(building.Name);
                    }
                }
            }
            // A wall reaches its building in two steps: through its StoreyId to the storey, then
            // through the storey's BuildingId.
            case WallSegment -> {
                try (WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())) {
                    wall = wallRepo.GetById(idType.id);
                    if (wall == null)
                        allOk = false;
                    else {
                        LABEL_ENTITY_NAME.setText(wall.Name);
                        try (StoreyRepository storeyRepo = new StoreyRepository(GlobalStuff.GetCurrentContext())) {
                            Storey storey = storeyRepo.GetById(wall.StoreyId);
                            try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
                                building = buildingRepo.GetById(storey.BuildingId);
                                if (building == null)
                                    allOk = false;
                                else {
                                    buildingExportSettings = building.buildingExportSettings;
                                }
                            }
                        }
                    }
                }
            }
            // Horizontal segments and things carry a BuildingId directly, so the building is
            // looked up in one step.
            case HorzSegment -> {
                try (HorzSegmentRepository horzRepo = new HorzSegmentRepository(GlobalStuff.GetCurrentContext())) {
                    horz = horzRepo.GetById(idType.id);
                    if (horz == null)
                        allOk = false;
                    else {
                        LABEL_ENTITY_NAME.setText(horz.Name);
                        try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
                            building = buildingRepo.GetById(horz.BuildingId);
                            if (building == null)
                                allOk = false;
                            else {
                                buildingExportSettings = building.buildingExportSettings;
                            }
                        }
                    }
                }
            }
            case Thing -> {
                try (ThingRepository thingRepo = new ThingRepository(GlobalStuff.GetCurrentContext())) {
                    thing = thingRepo.GetById(idType.id);
                    if (thing == null)
                        allOk = false;
                    else {
                        LABEL_ENTITY_NAME.setText(thing.Name);
                        try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
                            building = buildingRepo.GetById(thing.BuildingId);
                            if (building == null)
                                allOk = false;
                            else {
                                buildingExportSettings = building.buildingExportSettings;
                            }
                        }
                    }
                }
            }
            // Any idType type other than the four handled ones leaves the dialog unfilled.
            default -> allOk = false;
        }

        if (allOk) {
            textIntScale.setIntValue(buildingExportSettings.scale);

            // With no saved folder, the default is an "Export" folder beside the current file. For
            // example, models/house.x gives models/Export. The default is written into the
            // settings before the user confirms.
            if (buildingExportSettings.destinationFolder == null) {
                String currentFileLocation = GlobalStuff.GetCurrentFileLocation();
                File f = new File(currentFileLocation);
                String absPath = f.getParent();
                String suggestedExportPath = Paths.get(absPath, "Export").toString();
                buildingExportSettings.destinationFolder = suggestedExportPath;
            }
            TEXT_DESTINATION_FOLDER.setText(buildingExportSettings.destinationFolder);

            // The list always holds every enum value; the stored windowSeparation selects the
            // entry shown.
            CHOICE_SVG_WINDOWS.setItems(FXCollections.observableArrayList(ExportOptionInWallWindowSeparation.values()));
            CHOICE_SVG_WINDOWS.setValue(buildingExportSettings.windowSeparation);

            CHECK_SVG_WALLS.setSelected(buildingExportSettings.svgWalls);
            CHECK_SVG_STOREYS.setSelected(buildingExportSettings.svgStoreys);
            CHECK_SVG_ROOFS.setSelected(buildingExportSettings.svgRoofs);
            CHECK_SVG_HORIZONTALS.setSelected(buildingExportSettings.svgHorizontals);
            CHECK_SVG_WINDOWS.setSelected(buildingExportSettings.svgWindows);
            CHECK_SVG_THINGS.setSelected(buildingExportSettings.svgThings);

            CHECK_STL_WALLS.setSelected(buildingExportSettings.stlWalls);
            CHECK_STL_STOREYS.setSelected(buildingExportSettings.stlStoreys);
            CHECK_STL_ROOFS.setSelected(buildingExportSettings.stlRoofs);
            CHECK_STL_HORIZONTALS.setSelected(buildingExportSettings.stlHorizontals);
            CHECK_STL_WINDOWS.setSelected(buildingExportSettings.stlWindows);
            CHECK_STL_HORIZONTALITEMS.setSelected(buildingExportSettings.stlHorzItems);
            CHECK_STL_THINGS.setSelected(buildingExportSettings.stlThings);
        }
    }

    @FXML
    public void onCancel(ActionEvent event) {
        close();
    }
    /**
     * Copies every control into the settings, disabled ones included, then exports. It depends on
     * initialize having set buildingExportSettings.
     */
    @FXML
    public void onDoExport(ActionEvent event) {
        System.out.println("Starting export");

        buildingExportSettings.destinationFolder = TEXT_DESTINATION_FOLDER.getText();
        buildingExportSettings.scale = textIntScale.getIntValue();

        buildingExportSettings.windowSeparation = CHOICE_SVG_WINDOWS.getValue();

        buildingExportSettings.svgWalls = CHECK_SVG_WALLS.isSelected();
        buildingExportSettings.svgStoreys = CHECK_SVG_STOREYS.isSelected();
        buildingExportSettings.svgRoofs = CHECK_SVG_ROOFS.isSelected();
        buildingExportSettings.svgHorizontals = CHECK_SVG_HORIZONTALS.isSelected();
        buildingExportSettings.svgWindows = CHECK_SVG_WINDOWS.isSelected();
        buildingExportSettings.svgThings = CHECK_SVG_THINGS.isSelected();

        buildingExportSettings.stlWalls = CHECK_STL_WALLS.isSelected();
        buildingExportSettings.stlStoreys = CHECK_STL_STOREYS.isSelected();
        buildingExportSettings.stlRoofs = CHECK_STL_ROOFS.isSelected();
        buildingExportSettings.stlHorizontals = CHECK_STL_HORIZONTALS.isSelected();
        buildingExportSettings.stlWindows = CHECK_STL_WINDOWS.isSelected();
        buildingExportSettings.stlHorzItems = CHECK_STL_HORIZONTALITEMS.isSelected();
        buildingExportSettings.stlThings = CHECK_STL_THINGS.isSelected();

        // The settings are part of the building model, so the context is flagged as changed even
        // before any file is written.
        GlobalStuff.GetCurrentContext().SetChanged(true);

        // Each branch fetches the entity again by id through a new repository, instead of reusing
        // the object loaded in initialize.
        switch (idType.type) {
            case Building -> {
                try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
                    building = buildingRepo.GetById(idType.id);
                    exportBuilding(building, buildingExportSettings);
                }
            }
            case WallSegment -> {
                try (WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())) {
                    wall = wallRepo.GetById(idType.id);
                    exportWall(wall, buildingExportSettings);
                }
            }
            case HorzSegment -> {
                try (HorzSegmentRepository horzRepo = new HorzSegmentRepository(GlobalStuff.GetCurrentContext())) {
                    horz = horzRepo.GetById(idType.id);
                    exportHorz(horz, buildingExportSettings);
                }
            }
            case Thing -> {
                try (ThingRepository thingRepo = new ThingRepository(GlobalStuff.GetCurrentContext())) {
                    thing = thingRepo.GetById(idType.id);
                    exportThing(thing, buildingExportSettings);
                }
            }
        }
    }

    /**
     * The building parameter is replaced by a fresh lookup on idType.id. Every path returns true,
     * including when the building is not found.
     */
    private boolean exportBuilding(Building building, BuildingExportSettings buildingExportSettings) {
        try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
            building = buildingRepo.GetById(idType.id);
            if (building != null) {
                MaterialThicknesses mt = new MaterialThicknesses(building);

                // The folder is the building name plus "_" plus the scale under the destination
                // folder. For example, "Barn" at scale 87 gives destination/Barn_87.
                String buildingFolder = MakeBuildingFolder(buildingExportSettings.destinationFolder, building.Name, buildingExportSettings.scale);

                for (Storey storey : building.storeys) {
                    // A storey with no wall segments is skipped completely, including its storey
                    // SVG.
                    if (storey.WallSegments.size() > 0) {
                        if (buildingExportSettings.svgStoreys) {
                            SvgExportStorey sExporter = new SvgExportStorey();
                            sExporter.Export(storey, buildingFolder, buildingExportSettings.scale, mt);
                        }

                        for (WallSegment sWall : storey.WallSegments) {
                            // Walls of type Line are skipped. exportWall looks up the storey and
                            // building again for every wall.
                            if (sWall.hasWall != WallType.Line)
                                exportWall(sWall, buildingExportSettings);
                        }
                    }
                }

                // Every horizontal segment is passed on; exportHorz checks the SVG and STL flags
                // itself.
                for (HorzSegment horzSeg : building.horzSegments) {
                    exportHorz(horzSeg, buildingExportSettings);
                }

                for (RoofSegment roofSeg : building.roofSegments) {
                    // svgRoofs does not change inside the loop, so when it is off the break skips
                    // all roof segments.
                    if (!buildingExportSettings.svgRoofs)
                        break;
                    List<List<Point2D>> fasciaPolygons = new ArrayList<>();

                    String roofFolder = MakeSubFolder(buildingFolder, "Roof_" + roofSeg.Name);

                    SvgExportRoofBase baseExporter = new SvgExportRoofBase();
                    // The base exporter returns the RpItemRoof record, and each field's record is
                    // appended to it below.
                    RpItemRoof rpItemRoof = baseExporter.Export(roofSeg, roofFolder, buildingExportSettings.scale, mt);

                    for (RoofField rf : roofSeg.RoofFields) {
                        // Fields with fewer than three calculated coordinates cannot form a
                        // polygon and are skipped.
                        if (rf.CalculatedCoordinates.size() >= 3) {
                            SvgExportRoofField exporter = new SvgExportRoofField();
                            RpItemRoofField rpItemRoofField = exporter.Export(rf, roofSeg.RoofConstructionType, roofSeg.RoofFasciaType,
                                    roofSeg.FasciaHeight, roofSeg.FasciaExtraLength, roofFolder, buildingExportSettings.scale, mt,
                                    buildingExportSettings.windowSeparation);
                            rpItemRoof.Fields.add(rpItemRoofField);
                            // Fascia polygons from all fields of this roof segment are collected
                            // for one shared cut sheet.
                            fasciaPolygons.addAll(rpItemRoofField.fasciaPolygons);
                        }
                    }

                    if (fasciaPolygons.size() > 0) {
                        // An extra entry in the roof record describes the combined fascia sheet;
                        // its thickness is left as "?".
                        RpItemRoofField rpItemRoofFasciaCut = new RpItemRoofField();
                        rpItemRoofFasciaCut.MaterialThickness = "?";
                        rpItemRoofFasciaCut.Name = "Cut_Roof_Fascia_" + roofSeg.Name;
                        rpItemRoof.Fields.add(rpItemRoofFasciaCut);

                        SvgHelperExport svgHelperCut = new SvgHelperExport();

                        // Stack the fascia polygons below each other on one cut sheet
                        float freeY = 0;
                        // Each polygon is shifted by minus the running freeY, which then grows by
                        // the returned rectangle's height plus 1. With heights 10 and 4, the first
                        // polygon is shifted by 0, the second by -11, and freeY ends at 16.
                        // Reassigning polygon does not change the list.
                        for (List<Point2D> polygon : fasciaPolygons) {
                            polygon = MathHelper.Translate(polygon, new Point2D(0, -freeY));
                            Rectangle2D r = svgHelperCut.DrawPolygon(polygon);
                            freeY = (float) (freeY + (r.getHeight() + 1));
                        }
                        // The sheet is written into the roof folder, using the fascia cut entry's
                        // name as the file name.
                        svgHelperCut.WriteFile(roofFolder, rpItemRoofFasciaCut.Name);
                    }
                }

                for (Thing thing : building.things)
                {
                }

                // The three texture patterns go into the destination folder itself, not the
                // building folder. They are written on every building export, whatever the
                // checkboxes say.
                CSGExportTexture exporter = new CSGExportTexture(buildingExportSettings.scale);
                exporter.Export(SurfacePatternType.SineWaveB6_3D, buildingExportSettings.destinationFolder, mt, buildingExportSettings);
                exporter.Export(SurfacePatternType.SineWaveB7_3D, buildingExportSettings.destinationFolder, mt, buildingExportSettings);
                exporter.Export(SurfacePatternType.ClayTile_A_3D, buildingExportSettings.destinationFolder, mt, buildingExportSettings);
            }
        }

        return true;
    }

    /**
     * A null wall writes nothing and still returns true. Otherwise files go into a "Wall_" plus
     * DisplayName subfolder of the building folder.
     */
    private boolean exportWall(WallSegment wall, BuildingExportSettings buildingExportSettings) {
        if (wall != null) {
            try (StoreyRepository storeyRepo = new StoreyRepository(GlobalStuff.GetCurrentContext())) {
                Storey storey = storeyRepo.GetById(wall.StoreyId);

                try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
                    Building building = buildingRepo.GetById(storey.BuildingId);

                    MaterialThicknesses mt = new MaterialThicknesses(building);

                    String buildingFolder = MakeBuildingFolder(buildingExportSettings.destinationFolder, building.Name, buildingExportSettings.scale);
                    String wallFolder = MakeSubFolder(buildingFolder, "Wall_" + wall.DisplayName());

                    if (buildingExportSettings.svgWalls) {
                        SvgExportWallSegment exporter = new SvgExportWallSegment();
                        exporter.Export(wall, wallFolder, buildingExportSettings.scale, mt, buildingExportSettings);
                    }

                    // A full STL wall export takes precedence. Windows are exported on their own,
                    // numbered from 1, only when wall STL is off and window STL is on.
                    if (buildingExportSettings.stlWalls) {
                        CSGRenderWallSegment exporter = new CSGRenderWallSegment(buildingExportSettings.scale);
                        exporter.Export(wall, wallFolder, mt, buildingExportSettings);
                    } else if (buildingExportSettings.stlWindows) {
                        CSGRenderWallSegment exporter = new CSGRenderWallSegment(buildingExportSettings.scale);

                        int winNo = 1;
                        for (InWallWindow w : wall.InWallWindows) {
                            exporter.ExportWindow(w, winNo, wallFolder);
                            ++winNo;
                        }
                    }

                    // The gutter length is the wall's scaled base width capped at Maximum3DPWidth.
                    // For example, a width of 250 with a maximum of 200 gives 200. The gutter is
                    // exported for every non-null wall, whatever the flags.
                    double gutterLength = Math.min(wall.ScaledBaseWidth(), buildingExportSettings.Maximum3DPWidth);
                    CSGRainGutter.ExportRainGutter1(buildingExportSettings.scale, gutterLength, 1, wallFolder);
                }
            }
        }

        return true;
    }

    /**
     * Unlike walls, horizontal segment files go straight into the building folder with no
     * subfolder. Full STL again takes precedence over the per-item export, which numbers items
     * from 1.
     */
    private boolean exportHorz(HorzSegment horz, BuildingExportSettings buildingExportSettings) {
        try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
            Building building = buildingRepo.GetById(horz.BuildingId);

            MaterialThicknesses mt = new MaterialThicknesses(building);

            String buildingFolder = MakeBuildingFolder(buildingExportSettings.destinationFolder, building.Name, buildingExportSettings.scale);

            if (buildingExportSettings.svgHorizontals) {
                SvgExportHorzSegment exporter = new SvgExportHorzSegment();
                exporter.Export(horz, buildingFolder, buildingExportSettings.scale, mt, buildingExportSettings.windowSeparation);
            }

            if (buildingExportSettings.stlHorizontals) {
                CSGRenderHorzSegment exporter = new CSGRenderHorzSegment(buildingExportSettings.scale);
                exporter.Export(horz, buildingFolder, mt, buildingExportSettings);
            } else if (buildingExportSettings.stlHorzItems) {
                CSGRenderHorzSegment exporter = new CSGRenderHorzSegment(buildingExportSettings.scale);

                int winNo = 1;
                for (HorzItem w : horz.HorzItems) {
                    exporter.ExportHorzItem(w, winNo, buildingFolder);
                    ++winNo;
                }
            }
        }

        return true;
    }

    /**
     * Looks up the thing's building and makes sure its export folder exists; no files are written
     * here.
     */
    private boolean exportThing(Thing thing, BuildingExportSettings buildingExportSettings)
    {
        try (BuildingRepository buildingRepo = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
            Building building = buildingRepo.GetById(thing.BuildingId);

            new MaterialThicknesses(building);

            MakeBuildingFolder(buildingExportSettings.destinationFolder, building.Name, buildingExportSettings.scale);
        }

        return true;
    }

    /**
     * mkdirs creates any missing parent folders. Its result is not checked, so an existing folder
     * or a failed creation both just return the path.
     */
    private String MakeBuildingFolder(String baseFolder, String buildingName, int scale) {
        String buildingFolder = Path.of(baseFolder, buildingName + "_" + scale).toString();
        File base = new File(buildingFolder);
        base.mkdirs();

        return buildingFolder;
    }

    /**
     * subName is used as given for the last path element, and missing folders are created with
     * mkdirs as in MakeBuildingFolder.
     */
    private String MakeSubFolder(String buildingFolder, String subName) {
        String subFolder = Path.of(buildingFolder, subName).toString();
        File base = new File(subFolder);
        base.mkdirs();

        return subFolder;
    }
}
