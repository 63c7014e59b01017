/*
 * Models an object placed on a building plan: a type, a start point, six measurements, a segment
 * count, an angle and two surface pattern settings. ScaleTo rescales the position and measurements
 * in place. The drawing accessors read those fields directly, so they return values at whatever
 * scale was last applied. The identity methods pair the id with EntityType.Thing, DisplayName
 * shows the ThingType, and duplicate passes copying to a ThingRepository opened on the current
 * global context.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Definitions.ThingType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Repositories.ThingRepository;

import javafx.geometry.Point2D;

public class Thing extends EntityBase implements IDrawingItem, IUndoable
{
    //region DATABASE FIELDS
        @JsonProperty
        public int Id;
        @JsonProperty
        public int BuildingId;
        @JsonProperty
        public String Name;
        @JsonProperty
        public ThingType ThingType;
        @JsonProperty
        public double StartX;
        @JsonProperty
        public double StartY;
        /**
         * MeasurementA and MeasurementB serve as width and height in the drawing methods. C to F
         * are rescaled together with them but are not read anywhere else in this class.
         */
        @JsonProperty
        public double MeasurementA;
        @JsonProperty
        public double MeasurementB;
        @JsonProperty
        public double MeasurementC;
        @JsonProperty
        public double MeasurementD;
        @JsonProperty
        public double MeasurementE;
        @JsonProperty
        public double MeasurementF;
        /**
         * ScaleTo leaves Segments, Angle and the surface sizes unchanged.
         */
        @JsonProperty
        public int Segments;
        @JsonProperty
        public int Angle;
        @JsonProperty
        public SurfacePatternType SurfaceType1;
        @JsonProperty
        public double SurfaceSize1;
        @JsonProperty
        public BrickSize BrickSize1;
        @JsonProperty
        public SurfacePatternType SurfaceType2;
        @JsonProperty
        public double SurfaceSize2;
        @JsonProperty
        public BrickSize BrickSize2;
    //endregion

    //region NON-DATA FIELDS
        private int CurrentScale;
    //endregion
    
    //region CONSTRUCTOR(S)
    public Thing() {
        // Name is left null here. DisplayName uses ThingType instead, so a new thing shows
        // "Unknown".
        this.Id = -1;
        this.StartX = 1000;
        this.StartY = 1000;
        
        this.ThingType = ThingType.Unknown;
        this.MeasurementA = 1000;
        this.MeasurementB = 1000;
        this.MeasurementC = 1000;
        this.MeasurementD = 1000;
        this.MeasurementE = 1000;
        this.MeasurementF = 1000;
        this.Segments = 0;
        this.Angle = 0;
        
        this.SurfaceType1 = SurfacePatternType.Blank;
        this.BrickSize1 = BrickSize.DK_Std;
        this.SurfaceSize1 = 1.5D;
        
        this.SurfaceType2 = SurfacePatternType.Blank;
        this.BrickSize2 = BrickSize.DK_Std;
        this.SurfaceSize2 = 1.5D;
        
        this.CurrentScale = 1;
    }
    //endregion
    
    //region SCALING METHODS
    public void ScaleTo(int scale)
    {
        // First undoes the previous scale by multiplying back, which restores the unscaled values
        // and resets CurrentScale to 1. Without this step, successive calls would compound. For
        // example, StartX 1000 becomes about 11.494 after ScaleTo(87); a later ScaleTo(10) first
        // restores it to about 1000, up to floating-point rounding, and then divides it to about
        // 100.
        if (this.CurrentScale != 1)
        {
                this.StartX *= this.CurrentScale;
                this.StartY *= this.CurrentScale;

                this.MeasurementA *= this.CurrentScale;
                this.MeasurementB *= this.CurrentScale;
                this.MeasurementC *= this.CurrentScale;
                this.MeasurementD *= this.CurrentScale;
                this.MeasurementE *= this.CurrentScale;
                this.MeasurementF *= this.CurrentScale;
                
                this.CurrentScale = 1;
        } 
        // A scale of 1 stops here and leaves the unscaled values. Any other scale divides each
        // coordinate and measurement, so the scale must be non-zero, because dividing a double by
        // 0 yields Infinity or NaN.
        if (scale != 1) {
                this.CurrentScale = scale;

                this.StartX /= this.CurrentScale;
                this.StartY /= this.CurrentScale;

                this.MeasurementA /= this.CurrentScale;
                this.MeasurementB /= this.CurrentScale;
                this.MeasurementC /= this.CurrentScale;
                this.MeasurementD /= this.CurrentScale;
                this.MeasurementE /= this.CurrentScale;
                this.MeasurementF /= this.CurrentScale;
        }
    }
    //endregion
    
    //region IMPLEMENTATION OF INTERFACE: IDrawingItem
    @Override
    public Point2D GetStartPoint() { return new Point2D(this.StartX, this.StartY); }
    /**
     * With the constructor defaults this is (2000, 2000): a start of 1000 plus MeasurementA and
     * MeasurementB of 1000 each.
     */
    @Override
    public Point2D GetEndPoint() { return new Point2D(this.StartX + this.MeasurementA, this.StartY + this.MeasurementB); }
    @Override
    public double GetBaseWidth() { return this.MeasurementA; }
    @Override
    public double GetBaseHeight() { return this.MeasurementB; }
    @Override
    public int GetId() { return this.Id; }
    @Override
    public EntityType GetEntityType() { return EntityType.Thing; }
    @Override
    public EntityIdType GetEntityIdType() {
        return new EntityIdType(this.GetId(), this.GetEntityType());
    }
    @Override
    public String GetEntityIdTypeStr() {
        return EntityIdType.MakeEntityIdType(this.GetId(), this.GetEntityType());
    }
    @Override   
    public String DisplayName() { return this.ThingType.name(); }
    
    /**
     * Returns the same point as GetStartPoint, because ScaleTo has already rewritten the fields in
     * place.
     */
    @Override
    public Point2D ScaledStartPoint() {
        return new Point2D(this.StartX, this.StartY);
    }

    @Override
    public Point2D ScaledEndPoint() {
        return new Point2D(this.StartX + this.MeasurementA, this.StartY + this.MeasurementB);
    }

    /**
     * Both scaled size accessors return 0, whatever the measurements are.
     */
    @Override
    public double ScaledBaseWidth() {
        return 0D;
    }

    @Override
    public double ScaledBaseHeight() {
        return 0D;
    }
    //endregion
    
    //region IMPLEMENTATION OF INTERFACE: IUndoable
    
    @Override
    public EntityType getEntityType() { return EntityType.Thing; }

    /**
     * The repository is opened on the current global context and is closed by try-with-resources
     * once repo.duplicate has returned the copy.
     */
    @Override
    public IUndoable duplicate() {
        try (ThingRepository repo = new ThingRepository(GlobalStuff.GetCurrentContext()))
        {
            return repo.duplicate(this);
        }
    }

    //endregion
    
}
