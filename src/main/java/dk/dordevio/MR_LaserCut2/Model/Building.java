/*
 * Root of the model: a building holds per-part material thicknesses, 3D wall and mortar
 * dimensions, free-text instructions, and lists of storeys, horizontal segments, roof segments,
 * constraints and extra things, plus one export-settings object. Every public field carries
 * @JsonProperty, so Jackson reads and writes the whole graph through these fields. The constructor
 * fills every list and setting so a new building is usable at once, and duplicate hands the
 * copying to BuildingRepository under the current global context.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Repositories.BuildingRepository;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

public class Building extends EntityBase implements IUndoable {
    //region Fields
    @JsonProperty
    public int Id;
    @JsonProperty
    public String Name;
    @JsonProperty
    public double MaterialThicknessBase;
    @JsonProperty
    public double MaterialThicknessWindowRecess;
    @JsonProperty
    public double MaterialThicknessWallRecess;
    @JsonProperty
    public double MaterialThicknessLoadBearing;
    @JsonProperty
    public double MaterialThicknessStorey;
    @JsonProperty
    public double MaterialThicknessRoofField;
    @JsonProperty
    public double MaterialThicknessDormer;
    @JsonProperty
    public double MaterialThicknessTextures;
    @JsonProperty
    public double MaterialThicknessWallDecorations;
    @JsonProperty
    public String Instructions;      // A general description of what to do
    @JsonProperty
    public double WallThickness3D;   // n
    @JsonProperty
    public double MortarWidth3D;     // m
    @JsonProperty
    public double MortarDepth3D;     // d
    //endregion

    //region Composites
    @JsonProperty
    public List<Storey> storeys = null;
    @JsonProperty
    public List<HorzSegment> horzSegments = null;
    @JsonProperty
    public List<RoofSegment> roofSegments = null;
    @JsonProperty
    public List <Constraint> constraints = null;
    @JsonProperty
    public List<Thing> things = null;   // Extra things to be prited as one complete object e.g. Bell tower etc.
    @JsonProperty
    public BuildingExportSettings buildingExportSettings = null;
    //endregion


    public Building() {
        // Jackson builds objects through this no-arg constructor and then overwrites each field
        // present in the JSON, so the values set here are the defaults for fields missing from
        // stored data.
        this.Id = -1;
        this.Name = "New building";
        // The = null initializers run before this body, so each list ends up empty rather than
        // null unless the JSON explicitly holds null.
        this.storeys = new ArrayList<>();
        this.horzSegments = new ArrayList<>();
        this.roofSegments = new ArrayList<>();
        this.constraints = new ArrayList<>();
        this.things = new ArrayList<>();

        this.MaterialThicknessBase = 2;
        this.MaterialThicknessWindowRecess = 1;
        this.MaterialThicknessWallRecess = 2;
        this.MaterialThicknessLoadBearing = 1;
        this.MaterialThicknessStorey = 2;
        this.MaterialThicknessRoofField = 1;
        this.MaterialThicknessDormer = 1;
        this.MaterialThicknessTextures = 0.5;
        this.MaterialThicknessWallDecorations = 1;
        this.Instructions = "";
        this.WallThickness3D = 1.5;
        this.MortarWidth3D = 0.2;
        this.MortarDepth3D = 0.3;

        // A fresh BuildingExportSettings brings defaults such as scale 87, SVG output on and STL
        // output off.
        this.buildingExportSettings = new BuildingExportSettings();
    }

    //region Methods
    @Override
    public EntityType getEntityType() {
        return EntityType.Building;
    }

    @Override
    @SneakyThrows
    public IUndoable duplicate() {
        IUndoable result = null;
        // try-with-resources closes the repository whether duplicate returns or throws, and
        // @SneakyThrows lets checked exceptions escape while this method keeps no throws clause.
        try (BuildingRepository repository = new BuildingRepository(GlobalStuff.GetCurrentContext())) {
            result = repository.duplicate(this);
        }
        return result;
    }
    //endregion
}
