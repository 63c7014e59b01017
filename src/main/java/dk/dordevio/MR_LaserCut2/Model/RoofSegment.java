/*
 * Holds one roof's stored settings as Jackson-serialized public fields and links the roof to up to
 * seven wall segments through nullable ids. Each getWallSegmentN accessor opens a
 * WallSegmentRepository on the current global context, loads the wall by its id and stores it in a
 * JsonIgnore field, so resolved walls are kept out of the JSON. The constructor fills defaults for
 * a new roof. ScaleTo records a scale factor, and duplicate passes copying to a
 * RoofSegmentRepository using the same open, use and close pattern.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.RoofConstructionType;
import dk.dordevio.MR_LaserCut2.Definitions.RoofFasciaType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.RoofRidgeDef;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.WallToRidgeDef;
import dk.dordevio.MR_LaserCut2.Repositories.RoofSegmentRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Database class for roof shape
 */
public class RoofSegment extends EntityBase implements IUndoable
{
    //region DATABASE FIELDS
    @JsonProperty
    public int Id;
    @JsonProperty
    public int BuildingId;
    @JsonProperty
    public String Name;
    /**
     * A null id means no wall is linked in that slot. Each getter below checks its own id for null
     * before it queries anything.
     */
    @JsonProperty
    public Integer WallSegment1Id;
    @JsonProperty
    public Integer WallSegment2Id;
    @JsonProperty
    public Integer WallSegment3Id;
    @JsonProperty
    public Integer WallSegment4Id;
    @JsonProperty
    public Integer WallSegment5Id;
    @JsonProperty
    public Integer WallSegment6Id;
    @JsonProperty
    public Integer WallSegment7Id;
    @JsonProperty
    public boolean MimicWall1OnWall2;
    @JsonProperty
    public double MimicHeight;
    @JsonProperty
    public RoofConstructionType RoofConstructionType;
    @JsonProperty
    public List<RoofRidgeDef> RoofRidges;
    @JsonProperty
    public List<WallToRidgeDef> WallsToRidges;
    @JsonProperty
    public double RidgeOverHeight;
    @JsonProperty
    public RoofFasciaType RoofFasciaType;
    @JsonProperty
    public double FasciaHeight;
    @JsonProperty
    public double FasciaExtraLength;
    //endregion

    //region DATA RELATIONS
    @JsonProperty
    public List<RoofField> RoofFields = null;
    //endregion

    //region LOOKUPS
    @JsonIgnore
    private WallSegment WallSegment1 = null;
    /**
     * Queries the repository on every call while the id is set, so the field holds the last loaded
     * result rather than acting as a cache. When the id is null nothing is queried, and the
     * field's current value is returned: null, unless an earlier call loaded a wall into it.
     */
    @JsonIgnore
    public WallSegment getWallSegment1() {
        if (WallSegment1Id != null) {
            WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext());
            this.WallSegment1 = wallRepo.GetById(this.WallSegment1Id);
            wallRepo.close();
        }
        return this.WallSegment1;
    }
    @JsonIgnore
    private WallSegment WallSegment2 = null;
    @JsonIgnore
    public WallSegment getWallSegment2() {
        if (WallSegment2Id != null) {
            // Try-with-resources closes the repository after GetById returns or throws. The
            // getters for slots 3 to 7 repeat this shape, each with its own id and field.
            try (WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext()))
            {
                this.WallSegment2 = wallRepo.GetById(this.WallSegment2Id);
            }
        }
        return this.WallSegment2;
    }
    @JsonIgnore
    private WallSegment WallSegment3 = null;
    @JsonIgnore
    public WallSegment getWallSegment3() {
        if (WallSegment3Id != null) {
            try (WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext()))
            {
                this.WallSegment3 = wallRepo.GetById(this.WallSegment3Id);
            }
        }
        return this.WallSegment3;
    }
    @JsonIgnore
    private WallSegment WallSegment4 = null;
    @JsonIgnore
    public WallSegment getWallSegment4() {
        if (WallSegment4Id != null) {
            try (WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext()))
            {
                this.WallSegment4 = wallRepo.GetById(this.WallSegment4Id);
            }
        }
        return this.WallSegment4;
    }            
    @JsonIgnore
    private WallSegment WallSegment5 = null;
    @JsonIgnore
    public WallSegment getWallSegment5() {
        if (WallSegment5Id != null) {
            try (WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext()))
            {                
                this.WallSegment5 = wallRepo.GetById(this.WallSegment5Id);
            }
        }
        return this.WallSegment5;
    }
    @JsonIgnore
    private WallSegment WallSegment6 = null;
    @JsonIgnore
    public WallSegment getWallSegment6() {
        if (WallSegment6Id != null) {
            try (WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext()))
            {
                this.WallSegment6 = wallRepo.GetById(this.WallSegment6Id);
            }
        }
        return this.WallSegment6;
    }
    @JsonIgnore
    private WallSegment WallSegment7 = null;
    @JsonIgnore
    public WallSegment getWallSegment7() {
        if (WallSegment7Id != null) {
            try (WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext()))
            {
                this.WallSegment7 = wallRepo.GetById(this.WallSegment7Id);
            }
        }
        return this.WallSegment7;
    }    
    //endregion
    
    //region NON-DATA FIELDS
    private int CurrentScale;
    //endregion
    
    //region CONSTRUCTOR(S)
    public RoofSegment() {
        //Database fields
        Id = -1;
        Name = "New roof";
        WallSegment1Id = null;
        WallSegment2Id = null;
        WallSegment3Id = null;
        WallSegment4Id = null;
        WallSegment5Id = null;
        WallSegment6Id = null;
        WallSegment7Id = null;
        RoofConstructionType = RoofConstructionType.BasedOnGables;
        // Both lists start empty rather than null, so callers can iterate over them or add to them
        // without a null check.
        RoofRidges = new ArrayList<>();
        WallsToRidges = new ArrayList<>();
        // The ridge over-height, fascia height and fascia extra length defaults are plain numbers,
        // and no scale factor is applied to them.
        RidgeOverHeight = 1000;
        RoofFasciaType = RoofFasciaType.Basic;
        FasciaHeight = 200;
        FasciaExtraLength = 0;
        //Relations
        RoofFields = new ArrayList<>();
        //Non-database fields
        CurrentScale = 1;
    }
    //endregion
    
    //region SCALING METHODS
    public void ScaleTo(int scale)
    {
        // Only the recorded factor changes, and no stored field is multiplied or divided. For
        // example, ScaleTo(87) leaves CurrentScale at 87, and a later ScaleTo(1) resets it to 1.
        if (this.CurrentScale != 1) this.CurrentScale = 1;
        if (scale != 1) {
            this.CurrentScale = scale;
        }
    }
    //endregion

        
    //region IMPLEMENTATION OF INTERFACE: IUndoable
    @Override
    public EntityType getEntityType() { return EntityType.RoofSegment; }
    @Override
    public IUndoable duplicate() {
        // The repository is opened on the current global context and is closed by
        // try-with-resources as soon as repo.duplicate has returned its result.
        try (RoofSegmentRepository repo = new RoofSegmentRepository(GlobalStuff.GetCurrentContext()))
        {
            return repo.duplicate(this);
        }
    }
    
    //endregion

       
}
