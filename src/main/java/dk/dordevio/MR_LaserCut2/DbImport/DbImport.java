/*
 * Copies a building model stored in a SQLite database file into the application's repositories,
 * one table per method. The constructor opens one JDBC connection that every Read method shares;
 * if it cannot be opened the connection stays null and each Read method returns null without
 * touching a repository. Each Read method selects all rows of its table, builds one model object
 * per row from named columns, turns stored integer codes into enum values through each type's of
 * method, prints a progress line, passes the object to the matching repository's Create and
 * collects it into the returned list. Rows refer to their parents only through Id columns copied
 * as stored, such as StoreyId or WallSegmentId; the shown code checks none of these links and
 * needs no call order between the Read methods.
 */
package dk.dordevio.MR_LaserCut2.DbImport;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import dk.dordevio.MR_LaserCut2.Definitions.Alignment;
import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.ConstraintType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.FirstQouin;
import dk.dordevio.MR_LaserCut2.Definitions.HorzItemType;
import dk.dordevio.MR_LaserCut2.Definitions.InWallWindowType;
import dk.dordevio.MR_LaserCut2.Definitions.Openable;
import dk.dordevio.MR_LaserCut2.Definitions.OutlineType;
import dk.dordevio.MR_LaserCut2.Definitions.PatternBorder;
import dk.dordevio.MR_LaserCut2.Definitions.PlasticWindowType;
import dk.dordevio.MR_LaserCut2.Definitions.RoofConstructionType;
import dk.dordevio.MR_LaserCut2.Definitions.RoofFasciaType;
import dk.dordevio.MR_LaserCut2.Definitions.RoofItemType;
import dk.dordevio.MR_LaserCut2.Definitions.SectionAction;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Definitions.WallCornerType;
import dk.dordevio.MR_LaserCut2.Definitions.WallDecorationType;
import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Definitions.WallType;
import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.Constraint;
import dk.dordevio.MR_LaserCut2.Model.HorzItem;
import dk.dordevio.MR_LaserCut2.Model.HorzSection;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.Point3DMR;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.RoofRidgeDef;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.WallToRidgeDef;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.PlasticWindow;
import dk.dordevio.MR_LaserCut2.Model.RoofField;
import dk.dordevio.MR_LaserCut2.Model.RoofItem;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;
import dk.dordevio.MR_LaserCut2.Model.Storey;
import dk.dordevio.MR_LaserCut2.Model.WallDecoration;
import dk.dordevio.MR_LaserCut2.Model.WallSection;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Model.WallSegmentLayer;
import dk.dordevio.MR_LaserCut2.Repositories.BuildingRepository;
import dk.dordevio.MR_LaserCut2.Repositories.ConstraintRepository;
import dk.dordevio.MR_LaserCut2.Repositories.HorzItemRepository;
import dk.dordevio.MR_LaserCut2.Repositories.HorzSectionRepository;
import dk.dordevio.MR_LaserCut2.Repositories.HorzSegmentRepository;
import dk.dordevio.MR_LaserCut2.Repositories.InWallWindowRepository;
import dk.dordevio.MR_LaserCut2.Repositories.PlasticWindowRepository;
import dk.dordevio.MR_LaserCut2.Repositories.RoofFieldRepository;
import dk.dordevio.MR_LaserCut2.Repositories.RoofItemRepository;
import dk.dordevio.MR_LaserCut2.Repositories.RoofSegmentRepository;
import dk.dordevio.MR_LaserCut2.Repositories.StoreyRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallDecorationRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSectionRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentLayerRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentRepository;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Keeps only the path and the connection, so each Read method can be called any number of times
 * and in any order; every call reads its whole table again and hands every row to Create again,
 * and how a repeated Id is handled is up to the repository.
 */
public class DbImport {
    /**
     * Only the constructor uses this path, to build the connection URL.
     */
    String databasePath;
    /**
     * Shared by all Read methods; null means the constructor could not connect, and every Read
     * method checks for that null before doing anything else.
     */
    Connection conn = null;

    public DbImport(String databasePath) {
        this.databasePath = databasePath;
        // The sqlite subprotocol makes DriverManager pick the SQLite JDBC driver; a path such as
        // models/house.db gives the URL jdbc:sqlite:models/house.db.
        String url = "jdbc:sqlite:" + databasePath;
        // create a connection to the database
        
        try {
            // DriverManager throws SQLException both when no driver accepts the URL and when the
            // driver cannot open the file.
            this.conn = DriverManager.getConnection(url);
            System.out.println("Connection to SQLite has been established.");
        } catch (SQLException e) {
            // The failure is only printed and not rethrown, so the constructor always returns;
            // callers notice the failure only through the null results of the Read methods.
            System.out.println(e.getMessage());
        }
    }
    
    /**
     * SneakyThrows lets checked exceptions that escape the inner catch, such as any declared by
     * the repository's constructor or close, leave the method without a throws clause;
     * SQLExceptions raised inside the query block are caught and printed there instead.
     */
    @SneakyThrows
    public List<Building> ReadBuildings(LaserCutContext laserCutContext) {
        // Returning null rather than an empty list lets a caller tell an unusable connection apart
        // from a table that simply has no rows.
        if (this.conn == null) {
            return null;
        }

        final var buildings = new ArrayList<Building>();

        // Try-with-resources closes the repository when control leaves this block, whether
        // normally or through an exception, so every Create call below runs while the repository
        // is still open.
        try (BuildingRepository buildingRepo = new BuildingRepository(laserCutContext)) {
            // Database fields: { "id", "Name", "Instructions", "MaterialThicknessBase", "MaterialThicknessWindowRecess", "MaterialThicknessWallRecess", "MaterialThicknessLoadBearing", "MaterialThicknessStorey", "MaterialThicknessRoofField", "MaterialThicknessDormer", "MaterialThicknessTextures", "MaterialThicknessWallDecorations" }

            String sql = "SELECT * FROM buildings";
            // Any SQLException in this block, whether from the query, a column read or a later
            // call in the loop, ends the loop; it is printed, and the method still returns the
            // buildings finished before it.
            try {
                Statement stmt = this.conn.createStatement();
                // With SELECT * and no ORDER BY, rows arrive in the order SQLite returns them, and
                // the returned list keeps that order.
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {
                    Building building = new Building();
                    // The Id from the source table stays on the object and goes to Create with it,
                    // so rows in other tables that point to it through BuildingId can still be
                    // matched.
                    building.Id = rs.getInt("Id");
                    // getString returns null for a SQL NULL, so Name and Instructions may be null
                    // here.
                    building.Name = rs.getString("Name");
                    building.Instructions = rs.getString("Instructions");
                    // getDouble and getInt return 0 for a SQL NULL, so an empty thickness becomes
                    // 0.0 instead of raising an error.
                    building.MaterialThicknessBase = rs.getDouble("MaterialThicknessBase");
                    building.MaterialThicknessWindowRecess = rs.getDouble("MaterialThicknessWindowRecess");
                    building.MaterialThicknessWallRecess = rs.getDouble("MaterialThicknessWallRecess");
                    building.MaterialThicknessLoadBearing = rs.getDouble("MaterialThicknessLoadBearing");
                    
                    // These columns may be missing; failures are ignored
                    try {
                        // The five reads share one try, so they are not independent: if
                        // MaterialThicknessRoofField cannot be read, MaterialThicknessStorey is
                        // already set but RoofField, Dormer, Textures and WallDecorations keep
                        // their values from construction, even when their columns exist.
                        building.MaterialThicknessStorey = rs.getDouble("MaterialThicknessStorey");
                        building.MaterialThicknessRoofField = rs.getDouble("MaterialThicknessRoofField");
                        building.MaterialThicknessDormer = rs.getDouble("MaterialThicknessDormer");
                        building.MaterialThicknessTextures = rs.getDouble("MaterialThicknessTextures");
                        building.MaterialThicknessWallDecorations = rs.getDouble("MaterialThicknessWallDecorations");
                    }
                    catch (Exception ex) {
                    }
                        
                    // Print the row data
                    System.out.printf("Building %d %s\n", building.Id, building.Name);

                    // Create runs before add, so a building whose Create throws never reaches the
                    // list; an SQLException then ends the loop with the buildings added so far,
                    // and any other exception leaves the method through SneakyThrows.
                    buildingRepo.Create(building) ;
                    buildings.add(building);

                }
            } catch (SQLException e) {
                // The error goes to standard error while the per-row progress lines go to standard
                // output.
                System.err.println(e.getMessage());
            }
        }
        
        // The list is empty when the table has no rows, and partial when an SQLException stopped
        // the loop early.
        return buildings;
    }    

    @SneakyThrows
    public List<Storey> ReadStoreys(LaserCutContext laserCutContext) {
        if (this.conn == null) {
            return null;
        }

        final var storeys = new ArrayList<Storey>();

        // Same structure as ReadBuildings: one repository for this call, closed when the block
        // ends, and all SQLExceptions caught inside.
        try (final var storeyRepo = new StoreyRepository(laserCutContext)) {
            // Database fields: { "id", "Name", "BuildingId", "Elevation" }

            String sql = "SELECT * FROM storeys";
            try {
                Statement stmt = this.conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {
                    Storey storey = new Storey();
                    storey.Id = rs.getInt("Id");
                    storey.Name = rs.getString("Name");
                    // BuildingId is copied exactly as stored; nothing here checks that a building
                    // with that Id exists or was imported first.
                    storey.BuildingId = rs.getInt("BuildingId");
                    // Elevation is a plain double; a NULL in the column reads as 0.0.
                    storey.Elevation = rs.getDouble("Elevation");
                    
                    // Print the row data
                    System.out.printf("Storey %d %s\n", storey.Id, storey.Name);

                    // As in ReadBuildings, Create comes before add, so a storey whose Create
                    // throws is missing from the returned list.
                    storeyRepo.Create(storey) ;
                    storeys.add(storey);

                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }
        
        return storeys;
    }
    
    @SneakyThrows
    public List<WallSegment> ReadWallSegments(LaserCutContext laserCutContext) {
        if (this.conn == null) {
            return null;
        }

        final var walls = new ArrayList<WallSegment>();
        try (final var wallRepo = new WallSegmentRepository(laserCutContext)) {
                        
            // Unlike the other methods, this one has no column list in a comment; the column
            // labels read below are the full set it needs.
            String sql = "SELECT * FROM wallsegments";
            try {
                Statement stmt = this.conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {
                    
                    WallSegment wall = new WallSegment();
                    wall.Id = rs.getInt("Id");
                    // StoreyId ties the wall to a storey row by its source Id; the link is copied
                    // and never checked.
                    wall.StoreyId = rs.getInt("StoreyId");
                    wall.Name = rs.getString("Name");
                    // The two wall ends are stored as four separate doubles; a wall from (0, 0) to
                    // (400, 0) reads as StartX 0, StartY 0, EndX 400, EndY 0.
                    wall.StartX = rs.getDouble("StartX");
                    wall.StartY = rs.getDouble("StartY");
                    wall.EndX = rs.getDouble("EndX");
                    wall.EndY = rs.getDouble("EndY");
                    // The column holds an integer code that WallType.of turns into a WallType
                    // value; the same of-based decoding is used for every enum column in this
                    // class.
                    wall.hasWall = WallType.of(rs.getInt("hasWall"));
                    wall.WallHeight = rs.getDouble("WallHeight");
                    wall.WallOffset1 = rs.getDouble("WallOffset1");
                    wall.WallOverHeight1 = rs.getDouble("WallOverHeight1");
                    wall.WallOverHeight2 = rs.getDouble("WallOverHeight2");
                    
                    // Fall back to the standard brick size if the column cannot be read
                    try {
                        // This try guards one column only, and any exception here, from a missing
                        // WallBrickSize column or from BrickSize.of itself, gives DK_Std, so this
                        // field is never left at its value from construction.
                        wall.WallBrickSize = BrickSize.of(rs.getInt("WallBrickSize"));
                    }
                    catch (Exception ex) {
                        wall.WallBrickSize = BrickSize.DK_Std;
                    }
                    
                    wall.WallSurfaceSize = rs.getDouble("WallSurfaceSize");
                    // Read without a guard, so a missing WallSurfaceType column raises
                    // SQLException and stops the import of the whole wallsegments table.
                    wall.WallSurfaceType = SurfacePatternType.of(rs.getInt("WallSurfaceType"));
                    // Each end of the wall gets its own corner type, decoded separately from
                    // StartCornerType and EndCornerType.
                    wall.StartCornerType = WallCornerType.of(rs.getInt("StartCornerType"));
                    wall.EndCornerType = WallCornerType.of(rs.getInt("EndCornerType"));
                    
                    // Print the row data
                    System.out.printf("Wall %d %d %s\n", wall.Id, wall.StoreyId, wall.Name);

                    // Create precedes add, so a wall whose Create throws is left out of the list.
                    wallRepo.Create(wall) ;
                    walls.add(wall);

                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }

        return walls;
    }

    @SneakyThrows
    public List<WallSegmentLayer> ReadWallLayers(LaserCutContext laserCutContext) {
        if (this.conn == null) {
            return null;
        }

        final var wallLayers = new ArrayList<WallSegmentLayer>();
        try (final var wallLayerRepo = new WallSegmentLayerRepository(laserCutContext)) {
            //"Id", "WallSegmentId", "Name", "LayerType", "Offset1", "OverHeight1", "OverHeight2", "WallBrickSize", "WallSurfaceSize", "WallSurfaceType", "WidthA", "WidthB"
                        
            String sql = "SELECT * FROM wallsegmentlayers";
            try {
                Statement stmt = this.conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {
                    
                    WallSegmentLayer wallLayer = new WallSegmentLayer();
                    wallLayer.Id = rs.getInt("Id");
                    // WallSegmentId links the layer to a wall by the wall's source Id; several
                    // layers may share the same WallSegmentId.
                    wallLayer.WallSegmentId = rs.getInt("WallSegmentId");
                    wallLayer.Name = rs.getString("Name");
                    // LayerType is stored as an integer code and decoded by WallLayerType.of.
                    wallLayer.LayerType = WallLayerType.of(rs.getInt("LayerType"));
                    wallLayer.Offset1 = rs.getDouble("Offset1");
                    wallLayer.OverHeight1 = rs.getDouble("OverHeight1");
                    wallLayer.OverHeight2 = rs.getDouble("OverHeight2");
                    
                    // Fall back to the standard brick size if the column cannot be read
                    try {
                        // Same single-column fallback as for wall segments: an unreadable
                        // WallBrickSize becomes DK_Std rather than stopping the table.
                        wallLayer.WallBrickSize = BrickSize.of(rs.getInt("WallBrickSize"));
                    }
                    catch (Exception ex) {
                        wallLayer.WallBrickSize = BrickSize.DK_Std;
                    }
                    
                    wallLayer.WallSurfaceSize = rs.getDouble("WallSurfaceSize");
                    wallLayer.WallSurfaceType = SurfacePatternType.of(rs.getInt("WallSurfaceType"));
                    // WidthA and WidthB are read without a guard, so a table without them fails at
                    // the first row and returns an empty list.
                    wallLayer.WidthA = rs.getDouble("WidthA");
                    wallLayer.WidthB = rs.getDouble("WidthB");
                    
                    // Print the row data
                    System.out.printf("WallLayer %d %d %s\n", wallLayer.Id, wallLayer.WallSegmentId, wallLayer.Name);

                    // Create precedes add, as in most methods here.
                    wallLayerRepo.Create(wallLayer) ;
                    wallLayers.add(wallLayer);

                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }

        return wallLayers;
    }

    @SneakyThrows
    public List<WallSection> ReadWallSections(LaserCutContext laserCutContext) {
        if (this.conn == null) {
            return null;
        }

        final var wallSections = new ArrayList<WallSection>();
        try (final var wallSectionRepo = new WallSectionRepository(laserCutContext)) {
            //"Id", "WallSegmentId", "StartX", "StartY", "SizeParamX", "SizeParamY", "Action", "WallBrickSize", "SurfaceSize", "SurfacePattern"                        
            String sql = "SELECT * FROM wallsections";
            try {
                Statement stmt = this.conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {
                    
                    WallSection wallSection = new WallSection();
                    wallSection.Id = rs.getInt("Id");
                    wallSection.WallSegmentId = rs.getInt("WallSegmentId");
                    wallSection.StartX = rs.getDouble("StartX");
                    wallSection.StartY = rs.getDouble("StartY");
                    wallSection.SizeParamX = rs.getDouble("SizeParamX");
                    wallSection.SizeParamY = rs.getDouble("SizeParamY");
                    // Action is stored as an integer code and decoded by SectionAction.of; it is
                    // read before the optional group, so a missing Action column still ends the
                    // loop.
                    wallSection.Action = SectionAction.of(rs.getInt("Action"));
                    
                    // These columns may be missing; failures are ignored
                    try {
                        // The three optional reads share one try: if WallBrickSize cannot be read,
                        // SurfaceSize and SurfacePattern are skipped as well, even when their
                        // columns exist, and all three keep their values from construction. Unlike
                        // wall segments, no DK_Std fallback applies here.
                        wallSection.WallBrickSize = BrickSize.of(rs.getInt("WallBrickSize"));
                        wallSection.SurfaceSize = rs.getDouble("SurfaceSize");
                        wallSection.SurfacePattern = SurfacePatternType.of(rs.getInt("SurfacePattern"));
                    }
                    catch (Exception ex) {
                    }
                    
                    // Print the row data
                    System.out.printf("WallSection %d %d \n", wallSection.Id, wallSection.WallSegmentId);

                    // Create precedes add, so a section whose Create throws is not in the returned
                    // list.
                    wallSectionRepo.Create(wallSection) ;
                    wallSections.add(wallSection);

                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }

        return wallSections;
    }

    @SneakyThrows
    public List<InWallWindow> ReadInWallWindows(LaserCutContext laserCutContext) {
        if (this.conn == null) {
            return null;
        }

        final var windows = new ArrayList<InWallWindow>();
        try (final var winRepo = new InWallWindowRepository(laserCutContext)) {
            //{ "Id", "WallSegmentId", "InWallWindowType", "StartX", "StartY", "Width", "Height", "HeightRight", "Sill", "Decoration", "InnerValueX", "InnerValueY", "RepeatValueX", "RepeatValueY", "FrameWidth", "JambWidth", "Openable" }
                        
            String sql = "SELECT * FROM inwallwindows";
            try {
                Statement stmt = this.conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {
                    
                    InWallWindow win = new InWallWindow();
                    win.Id = rs.getInt("Id");
                    win.WallSegmentId = rs.getInt("WallSegmentId");
                    // The window's kind comes from an integer code decoded by InWallWindowType.of.
                    win.InWallWindowType = InWallWindowType.of(rs.getInt("InWallWindowType"));
                    win.StartX = rs.getDouble("StartX");
                    win.StartY = rs.getDouble("StartY");
                    win.Width = rs.getDouble("Width");
                    win.Height = rs.getDouble("Height");
                    // HeightRight is kept apart from Height, so the two sides of a window can have
                    // different heights.
                    win.HeightRight = rs.getDouble("HeightRight");
                    win.Sill = WindowSill.of(rs.getInt("Sill"));
                    win.Decoration = WindowDoorDecoration.of(rs.getInt("Decoration"));
                    // The inner and repeat values are read as ints, while every size and position
                    // of the window is read as a double.
                    win.InnerValueX = rs.getInt("InnerValueX");
                    win.InnerValueY = rs.getInt("InnerValueY");
                    win.RepeatValueX = rs.getInt("RepeatValueX");
                    win.RepeatValueY = rs.getInt("RepeatValueY");
                    win.FrameWidth = rs.getDouble("FrameWidth");
                    win.JambWidth = rs.getDouble("JambWidth");
                    // Openable is decoded from an integer code by Openable.of, like the other enum
                    // columns.
                    win.Openable = Openable.of(rs.getInt("Openable"));
                    
                    // Print the row data
                    System.out.printf("InWallWindow %d %d\n", win.Id, win.WallSegmentId);
                    // Here the window is added to the list before Create runs, so a window whose
                    // Create throws an SQLException is still in the returned list even though the
                    // loop stops; the wall, storey and building methods add only after Create.
                    windows.add(win);

                    // Create runs last for each row, after the progress line and the add.
                    winRepo.Create(win) ;

                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }

        return windows;
    }

    @SneakyThrows
    public List<PlasticWindow> ReadPlasticWindows(LaserCutContext laserCutContext) {
        if (this.conn == null) {
            return null;
        }

        final var windows = new ArrayList<PlasticWindow>();
        try (final var winRepo = new PlasticWindowRepository(laserCutContext)) {
            //{ "Id", "WallSegmentId", "PlasticWindowType", "StartX", "StartY", "Sill", "Decoration" }
                        
            String sql = "SELECT * FROM plasticwindows";
            try {
                Statement stmt = this.conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {
                    
                    PlasticWindow win = new PlasticWindow();
                    win.Id = rs.getInt("Id");
                    win.WallSegmentId = rs.getInt("WallSegmentId");
                    // Only a type code, a position, a sill and a decoration are read; no width or
                    // height column exists for these windows.
                    win.PlasticWindowType = PlasticWindowType.of(rs.getInt("PlasticWindowType"));
                    win.StartX = rs.getDouble("StartX");
                    win.StartY = rs.getDouble("StartY");
                    win.Sill = WindowSill.of(rs.getInt("Sill"));
                    win.Decoration = WindowDoorDecoration.of(rs.getInt("Decoration"));
                    
                    // Print the row data
                    System.out.printf("PlasticWindow %d %d\n", win.Id, win.WallSegmentId);
                    // As in ReadInWallWindows, add comes before Create, so the list may hold a
                    // window whose Create failed.
                    windows.add(win);

                    winRepo.Create(win) ;

                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }

        return windows;
    }

    @SneakyThrows
    public List<WallDecoration> ReadWallDecorations(LaserCutContext laserCutContext) {
        if (this.conn == null) {
            return null;
        }

        final var decos = new ArrayList<WallDecoration>();
        try (final var decoRepo = new WallDecorationRepository(laserCutContext)) {
            // { "Id", "WallSegmentId", "WallDecorationType", "StartX", "StartY", "Width", "Height", "WallSurfaceType", "WallSurfaceSize", "WallBrickSize", "Alignment", "FirstQuoin" }
                        
            String sql = "SELECT * FROM walldecorations";
            try {
                Statement stmt = this.conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {
                    
                    WallDecoration deco = new WallDecoration();
                    deco.Id = rs.getInt("Id");
                    deco.WallSegmentId = rs.getInt("WallSegmentId");
                    // The decoration's kind comes from an integer code decoded by
                    // WallDecorationType.of.
                    deco.WallDecorationType = WallDecorationType.of(rs.getInt("WallDecorationType"));
                    deco.StartX = rs.getDouble("StartX");
                    deco.StartY = rs.getDouble("StartY");
                    deco.Width = rs.getDouble("Width");
                    deco.Height = rs.getDouble("Height");
                    deco.WallSurfaceType = SurfacePatternType.of(rs.getInt("WallSurfaceType"));
                    deco.WallSurfaceSize = rs.getDouble("WallSurfaceSize");
                    // No fallback here, unlike wall segments and layers: a WallBrickSize column
                    // that cannot be read raises SQLException and ends the import of this table at
                    // that row.
                    deco.WallBrickSize = BrickSize.of(rs.getInt("WallBrickSize"));
                    deco.Alignment = Alignment.of(rs.getInt("Alignment"));
                    // The value of the FirstQuoin column is decoded by FirstQouin.of and stored in
                    // the FirstQuoin field.
                    deco.FirstQuoin = FirstQouin.of(rs.getInt("FirstQuoin"));
                                        
                    // Print the row data
                    System.out.printf("Decoration %d %d\n", deco.Id, deco.WallSegmentId);

                    // Create precedes add, so a decoration whose Create throws is not returned.
                    decoRepo.Create(deco) ;
                    decos.add(deco);

                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }

        return decos;
    }

    @SneakyThrows
    public List<HorzSegment> ReadHorzSegments(LaserCutContext laserCutContext) {
        if (this.conn == null) {
            return null;
        }

        final var horzs = new ArrayList<HorzSegment>();
        try (final var horzRepo = new HorzSegmentRepository(laserCutContext)) {
            // { "Id", "BuildingId", "Name", "Width", "Length", "OutlineParam1", "OutlineParam2", "Outline", "Pattern", "PatternLeftBorder", "PatternRightBorder", "PatternLowerBorder", "PatternUpperBorder", "PatternParamX", "PatternParamY" }
                        
            String sql = "SELECT * FROM horzsegments";
            try {
                Statement stmt = this.conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {

                    HorzSegment horz = new HorzSegment();
                    horz.Id = rs.getInt("Id");
                    // Horizontal segments hang directly off a building through BuildingId, not off
                    // a storey.
                    horz.BuildingId = rs.getInt("BuildingId");
                    horz.Name = rs.getString("Name");
                    horz.Width = rs.getDouble("Width");
                    horz.Length = rs.getDouble("Length");
                    horz.OutlineParam1 = rs.getDouble("OutlineParam1");
                    horz.OutlineParam2 = rs.getDouble("OutlineParam2");
                    // The outline kind is an integer code decoded by OutlineType.of; OutlineParam1
                    // and OutlineParam2 are read as plain doubles beside it.
                    horz.Outline = OutlineType.of(rs.getInt("Outline"));
                    horz.Pattern = SurfacePatternType.of(rs.getInt("Pattern"));
                    // Each of the four pattern borders is decoded separately by PatternBorder.of,
                    // so left, right, lower and upper may differ.
                    horz.PatternLeftBorder = PatternBorder.of(rs.getInt("PatternLeftBorder"));
                    horz.PatternRightBorder = PatternBorder.of(rs.getInt("PatternRightBorder"));
                    horz.PatternLowerBorder = PatternBorder.of(rs.getInt("PatternLowerBorder"));
                    horz.PatternUpperBorder = PatternBorder.of(rs.getInt("PatternUpperBorder"));
                    horz.PatternParamX = rs.getDouble("PatternParamX");
                    horz.PatternParamY = rs.getDouble("PatternParamY");
                                        
                    // Print the row data
                    System.out.printf("Horz %d %d %s\n", horz.Id, horz.BuildingId, horz.Name);

                    // Create precedes add, so a segment whose Create throws is left out of the
                    // list.
                    horzRepo.Create(horz) ;
                    horzs.add(horz);

                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }

        return horzs;
    }

    @SneakyThrows
    public List<HorzItem> ReadHorzItems(LaserCutContext laserCutContext) {
        if (this.conn == null) {
            return null;
        }

        final var items = new ArrayList<HorzItem>();
        try (final var itemRepo = new HorzItemRepository(laserCutContext)) {
            //{ "Id", "HorzSegmentId", "HorzItemType", "StartX", "StartY", "Width", "Height", "InnerValueX", "InnerValueY", "RotationAngle" }
                        
            String sql = "SELECT * FROM horzitems";
            try {
                Statement stmt = this.conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {
                    
                    HorzItem item = new HorzItem();
                    item.Id = rs.getInt("Id");
                    // HorzSegmentId links the item to a horizontal segment by that segment's
                    // source Id.
                    item.HorzSegmentId = rs.getInt("HorzSegmentId");
                    item.HorzItemType = HorzItemType.of(rs.getInt("HorzItemType"));
                    item.StartX = rs.getDouble("StartX");
                    item.StartY = rs.getDouble("StartY");
                    item.Width = rs.getDouble("Width");
                    item.Height = rs.getDouble("Height");
                    item.InnerValueX = rs.getInt("InnerValueX");
                    item.InnerValueY = rs.getInt("InnerValueY");
                    // RotationAngle is read as a double; the code applies no unit conversion or
                    // range check.
                    item.RotationAngle = rs.getDouble("RotationAngle");
                                        
                    // Print the row data
                    System.out.printf("HorzItem %d %d\n", item.Id, item.HorzSegmentId);
                    // The item goes into the list before Create runs, so a failed Create still
                    // leaves it in the returned list.
                    items.add(item);

                    itemRepo.Create(item) ;

                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }

        return items;
    }

    @SneakyThrows
    public List<HorzSection> ReadHorzSections(LaserCutContext laserCutContext) {
        if (this.conn == null) {
            return null;
        }

        final var horzSections = new ArrayList<HorzSection>();
        try (final var horzSectionRepo = new HorzSectionRepository(laserCutContext)) {
            //"Id", "HorzSegmentId", "StartX", "StartY", "SizeParamX", "SizeParamY", "Action", "SurfaceSize", "SurfacePattern"                        
            String sql = "SELECT * FROM horzSections";
            try {
                Statement stmt = this.conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {
                    
                    HorzSection section = new HorzSection();
                    section.Id = rs.getInt("Id");
                    section.Id = rs.getInt("Id");
                    // HorzSegmentId links the section to a horizontal segment by its source Id.
                    section.HorzSegmentId = rs.getInt("HorzSegmentId");
                    section.StartX = rs.getDouble("StartX");
                    section.StartY = rs.getDouble("StartY");
                    section.SizeParamX = rs.getDouble("SizeParamX");
                    section.SizeParamY = rs.getDouble("SizeParamY");
                    // Action is an integer code decoded by SectionAction.of, the same decoding
                    // used for wall sections.
                    section.Action = SectionAction.of(rs.getInt("Action"));
                    // Unlike ReadWallSections, SurfaceSize and SurfacePattern are read without a
                    // guard, so a table missing either column fails at the first row.
                    section.SurfaceSize = rs.getDouble("SurfaceSize");
                    section.SurfacePattern = SurfacePatternType.of(rs.getInt("SurfacePattern"));
                    // Print the row data
                    System.out.printf("HorzSection %d %d \n", section.Id, section.HorzSegmentId);

                    // Create precedes add, so a section whose Create throws is not returned.
                    horzSectionRepo.Create(section) ;
                    horzSections.add(section);

                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }

        return horzSections;
    }

    @SneakyThrows
    public List<RoofSegment> ReadRoofSegments(LaserCutContext laserCutContext) {
        if (this.conn == null) {
            return null;
        }

        final var roofs = new ArrayList<RoofSegment>();
        try (final var roofRepo = new RoofSegmentRepository(laserCutContext)) {
            // { "Id", "BuildingId", "Name", "RoofConstructionType", "FasciaHeight", "RoofFasciaType", "MimicHeight", "MimicWall1OnWall2", "RidgeOverHeight",
            //   "WallSegment1Id", "WallSegment2Id", "WallSegment3Id", "WallSegment4Id", "WallSegment5Id", "WallSegment6Id", "WallSegment7Id",
            //   "RoofRidgesStr", "WallsToRidgesStr", "FasciaExtraLength" }
                        
            String sql = "SELECT * FROM roofsegments";
            try {
                Statement stmt = this.conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {

                    RoofSegment roof = new RoofSegment();
                    roof.Id = rs.getInt("Id");
                    roof.BuildingId = rs.getInt("BuildingId");
                    roof.Name = rs.getString("Name");
                    // The construction kind and the fascia kind are both integer codes, decoded by
                    // RoofConstructionType.of and RoofFasciaType.of.
                    roof.RoofConstructionType = RoofConstructionType.of(rs.getInt("RoofConstructionType"));
                    roof.FasciaHeight = rs.getDouble("FasciaHeight");
                    roof.RoofFasciaType = RoofFasciaType.of(rs.getInt("RoofFasciaType"));
                    roof.MimicHeight = rs.getDouble("MimicHeight");
                    // getBoolean turns the stored number into a boolean: a stored 0 reads as false
                    // and 1 as true, and a NULL reads as false.
                    roof.MimicWall1OnWall2 = rs.getBoolean("MimicWall1OnWall2");
                    roof.RidgeOverHeight = rs.getDouble("RidgeOverHeight");
                    // A roof can refer to up to seven walls through fixed columns; an unused slot
                    // holding NULL reads as 0.
                    roof.WallSegment1Id = rs.getInt("WallSegment1Id");
                    roof.WallSegment2Id = rs.getInt("WallSegment2Id");
                    roof.WallSegment3Id = rs.getInt("WallSegment3Id");
                    roof.WallSegment4Id = rs.getInt("WallSegment4Id");
                    roof.WallSegment5Id = rs.getInt("WallSegment5Id");
                    roof.WallSegment6Id = rs.getInt("WallSegment6Id");
                                
                    // WallSegment7Id has its own try, so a table without that column still imports
                    // every other roof field, and WallSegment7Id keeps its value from
                    // construction.
                    try
                    {
                        // Column may be missing; failures are ignored
                        roof.WallSegment7Id = rs.getInt("WallSegment7Id");
                    }
                    catch (Exception e)
                    {
                    }

                    // The ridges come as JSON text in a single column, so the text is parsed here
                    // instead of being read from separate columns.
                    String roofRidgesStr = rs.getString("RoofRidgesStr");
                    try
                    {
                        // readTree parses the text into a tree, and convertValue maps that tree
                        // onto the list type; the anonymous TypeReference keeps the
                        // List<RoofRidgeDef> element type, which a plain class object would lose.
                        // A JSON array of two objects gives a list of two RoofRidgeDef.
                        ObjectMapper mapper = new ObjectMapper();
                        JsonNode jsonObj = mapper.readTree(roofRidgesStr);
                        roof.RoofRidges = mapper.convertValue(jsonObj, new TypeReference<List<RoofRidgeDef>>(){});
                    }
                    catch (Exception ex)
                    {
                        // Malformed text, or JSON that does not fit RoofRidgeDef, only prints this
                        // line; RoofRidges keeps its value from construction and the row is still
                        // stored.
                        System.out.println("roof.RoofRidges failed.");
                    }

                    // The wall-to-ridge list is parsed in its own try, so a broken RoofRidgesStr
                    // does not stop this column from being read, and the reverse is also true.
                    String wallToRidgesStr = rs.getString("WallsToRidgesStr");
                    try
                    {
                        ObjectMapper mapper = new ObjectMapper();
                        JsonNode jsonObj = mapper.readTree(wallToRidgesStr);
                        // Same two-step parse as the ridges, this time into a
                        // List<WallToRidgeDef>.
                        roof.WallsToRidges = mapper.convertValue(jsonObj, new TypeReference<List<WallToRidgeDef>>(){});
                    }
                    catch (Exception ex)
                    {
                        // On failure WallsToRidges keeps its value from construction, and the roof
                        // still goes to Create.
                        System.out.println("roof.WallsToRidges failed.");
                    }

                    // FasciaExtraLength has its own guard, separate from the one for
                    // WallSegment7Id, so each optional column can be missing without affecting the
                    // other.
                    try
                    {
                        // Column may be missing; failures are ignored
                        roof.FasciaExtraLength = rs.getDouble("FasciaExtraLength");
                    }
                    catch (Exception e)
                    {
                    }
                                        
                    // Print the row data
                    System.out.printf("Roof %d %d %s\n", roof.Id, roof.BuildingId, roof.Name);

                    // Create precedes add, so a roof whose Create throws is not returned.
                    roofRepo.Create(roof) ;
                    roofs.add(roof);
                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }

        return roofs;
    }

    @SneakyThrows
    public List<RoofField> ReadRoofFields(LaserCutContext laserCutContext) {
        if (this.conn == null) {
            return null;
        }

        final var roofFields = new ArrayList<RoofField>();
        try (final var roofFieldRepo = new RoofFieldRepository(laserCutContext)) 
        {
            //RoofSegmentId, Name, WallPosition, GableOverhangLeftMM, GableOverhangRightMM, SideOverhangMM, AdjustForMaterialThickness, RoofSurfaceType, RoofSurfaceSize, CalculatedCoordinatesStr

            String sql = "SELECT * FROM rooffields";
            try {
                Statement stmt = this.conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {

                    RoofField roofField = new RoofField();
                    roofField.Id = rs.getInt("Id");
                    // RoofSegmentId links the field to a roof segment by its source Id.
                    roofField.RoofSegmentId = rs.getInt("RoofSegmentId");
                    roofField.Name = rs.getString("Name");
                    // WallPosition is a plain int, not decoded into an enum.
                    roofField.WallPosition = rs.getInt("WallPosition");

                    roofField.GableOverhangLeftMM = rs.getDouble("GableOverhangLeftMM");
                    roofField.GableOverhangRightMM = rs.getDouble("GableOverhangRightMM");
                    roofField.SideOverhangMM = rs.getDouble("SideOverhangMM");
                    // As for MimicWall1OnWall2, a stored 0 or NULL reads as false and any stored 1
                    // as true.
                    roofField.AdjustForMaterialThickness = rs.getBoolean("AdjustForMaterialThickness");
                    roofField.RoofSurfaceType = SurfacePatternType.of(rs.getInt("RoofSurfaceType"));
                    roofField.RoofSurfaceSize = rs.getDouble("RoofSurfaceSize");

                    // The coordinates are stored as JSON text and parsed into a List<Point3DMR>
                    // below, with the same readTree and convertValue steps used for roof ridges.
                    String calcCoordsStr = rs.getString("CalculatedCoordinatesStr");
                    try
                    {
                        ObjectMapper mapper = new ObjectMapper();
                        JsonNode jsonObj = mapper.readTree(calcCoordsStr);
                        roofField.CalculatedCoordinates = mapper.convertValue(jsonObj, new TypeReference<List<Point3DMR>>(){});
                    }
                    catch (Exception ex)
                    {
                        // A parse or mapping failure only prints this line; CalculatedCoordinates
                        // keeps its value from construction and the field is still stored.
                        System.out.println("RoofField.CalculatedCoordinates failed.");
                    }
                                        
                    // Print the row data
                    System.out.printf("RoofField %d %d %s\n", roofField.Id, roofField.RoofSegmentId, roofField.Name);

                    // Create precedes add, so a field whose Create throws is not returned.
                    roofFieldRepo.Create(roofField) ;
                    roofFields.add(roofField);
                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }

        return roofFields;
    }

    @SneakyThrows
    public List<RoofItem> ReadRoofItems(LaserCutContext laserCutContext) {
        if (this.conn == null) {
            return null;
        }

        final var roofItems = new ArrayList<RoofItem>();
        try (final var itemRepo = new RoofItemRepository(laserCutContext)) {
            //{ "Id", "RoofFieldId", "RoofItemType", "StartX", "StartY", "Width", "Height", "InnerValueX", "InnerValueY" }
                        
            String sql = "SELECT * FROM roofitems";
            try {
                Statement stmt = this.conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {
                    
                    RoofItem item = new RoofItem();
                    item.Id = rs.getInt("Id");
                    // Roof items hang off a roof field through RoofFieldId, not off the roof
                    // segment.
                    item.RoofFieldId = rs.getInt("RoofFieldId");
                    item.RoofItemType = RoofItemType.of(rs.getInt("RoofItemType"));
                    item.StartX = rs.getDouble("StartX");
                    item.StartY = rs.getDouble("StartY");
                    item.Width = rs.getDouble("Width");
                    item.Height = rs.getDouble("Height");
                    item.InnerValueX = rs.getInt("InnerValueX");
                    item.InnerValueY = rs.getInt("InnerValueY");
                                        
                    // Print the row data
                    System.out.printf("RoofItem %d %d\n", item.Id, item.RoofFieldId);
                    // The item is added to the list before Create, so a failed Create still leaves
                    // it in the returned list.
                    roofItems.add(item);

                    itemRepo.Create(item) ;

                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }

        return roofItems;
    }
    
    @SneakyThrows
    public List<Constraint> ReadConstraints(LaserCutContext laserCutContext) {
        if (this.conn == null) {
            return null;
        }

        final var constraints = new ArrayList<Constraint>();

        try (final var constraintRepo = new ConstraintRepository(laserCutContext)) {
            // "Id", "BuildingId", "Name", "ConstraintType", "Distance", "EntityId", "EntityType", "RelativeToEntityId", "RelativeToEntityType"

            String sql = "SELECT * FROM constraints";
            try {
                Statement stmt = this.conn.createStatement();
                ResultSet rs = stmt.executeQuery(sql);

                while (rs.next()) {
                    Constraint constraint = new Constraint();
                    constraint.Id = rs.getInt("Id");
                    constraint.BuildingId = rs.getInt("BuildingId");
                    constraint.Name = rs.getString("Name");
                    // ConstraintType is an integer code decoded by ConstraintType.of; Distance is
                    // a plain double.
                    constraint.ConstraintType = ConstraintType.of(rs.getInt("ConstraintType"));
                    constraint.Distance = rs.getDouble("Distance");
                    // A constraint ties one entity, given by an Id plus a type code, to another
                    // entity given the same way, so each Id only has meaning together with its
                    // EntityType.
                    constraint.EntityId = rs.getInt("EntityId");
                    // The value of the EntityType column is stored in the field EntityType_2.
                    constraint.EntityType_2 = EntityType.of(rs.getInt("EntityType"));
                    constraint.RelativeToEntityId = rs.getInt("RelativeToEntityId");
                    // The relative entity's type is decoded with the same EntityType.of as the
                    // first entity's type.
                    constraint.RelativeToEntityType = EntityType.of(rs.getInt("RelativeToEntityType"));

                    // Print the row data
                    System.out.printf("Constraint %d %d %s\n", constraint.Id, constraint.BuildingId, constraint.Name);

                    // Create precedes add, so a constraint whose Create throws is not returned.
                    constraintRepo.Create(constraint) ;
                    constraints.add(constraint);
                }
            } catch (SQLException e) {
                System.err.println(e.getMessage());
            }
        }
        
        // The list is null only when there is no connection, empty when the table has no rows, and
        // partial when an SQLException stopped the loop.
        return constraints;
    }

}
