/*
 * Rectangular section on a horizontal segment, referenced by HorzSegmentId, given by a start
 * corner and SizeParamX/SizeParamY extents, with a SectionAction and its own surface pattern and
 * size. It keeps two geometries: the stored start and size, which ScaleTo divides in place by an
 * integer scale and which the plain getters return, and the JSON-ignored Scaled* fields, which the
 * scaled getters read but this class never assigns. duplicate copies through HorzSectionRepository
 * under the current global context.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.SectionAction;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Repositories.HorzSectionRepository;

import javafx.geometry.Point2D;

import lombok.SneakyThrows;

public class HorzSection extends EntityBase implements IDrawingItem, IUndoable {
    @JsonProperty
    public int Id = -1;
    @JsonProperty
    public int HorzSegmentId;

    @JsonProperty
    public double StartX;
    @JsonProperty
    public double StartY;

    /**
     * SizeParamX and SizeParamY serve as width and height: GetBaseWidth, GetBaseHeight and
     * GetEndPoint use them that way.
     */
    @JsonProperty
    public double SizeParamX;
    @JsonProperty
    public double SizeParamY;

    @JsonProperty
    public SectionAction Action;

    @JsonProperty
    public SurfacePatternType SurfacePattern;
    @JsonProperty
    public double SurfaceSize;

    // Not stored
    @JsonIgnore
    public int ScaledScale;
    @JsonIgnore
    public double ScaledStartX;
    @JsonIgnore
    public double ScaledStartY;
    @JsonIgnore
    public double ScaledWidth;
    @JsonIgnore
    public double ScaledHeight;

    /**
     * Divisor now applied to StartX, StartY and the size params, 1 meaning physical size; being
     * private and unannotated, it is not written to JSON.
     */
    private int CurrentScale;


    @Override
    public Point2D GetStartPoint(){
        return new Point2D(StartX, StartY);
    }

    @Override
    public Point2D GetEndPoint(){
        // With the constructor defaults, start (200, 200) and size 4000 by 2000 give the end point
        // (4200, 2200).
        return new Point2D(StartX + SizeParamX, StartY + SizeParamY);
    }

    @Override
    public double GetBaseWidth(){
        return SizeParamX;
    }

    @Override
    public double GetBaseHeight(){
        return SizeParamY;
    }

    //region IDrawingItem implementation
    @Override
    public int GetId() {
        return this.Id;
    }

    @Override
    public EntityType GetEntityType() {
        return EntityType.HorzSection;
    }

    @Override
    public EntityIdType GetEntityIdType() {
        return new EntityIdType(this.GetId(), this.GetEntityType());
    }

    @Override
    public String GetEntityIdTypeStr() {
        return EntityIdType.MakeEntityIdType(this.GetId(), this.GetEntityType());
    }

    @Override
    public String DisplayName() {
        return "Section";
    }

    @Override
    public Point2D ScaledStartPoint() {
        // Reads only the Scaled* fields, so it returns (0, 0) until they are assigned, whatever
        // ScaleTo has done.
        return new Point2D(this.ScaledStartX, this.ScaledStartY);
    }

    @Override
    public  Point2D ScaledEndPoint() {
        return new Point2D(this.ScaledStartX + this.ScaledWidth, this.ScaledStartY + this.ScaledHeight);
    }

    @Override
    public double ScaledBaseWidth() {
        return ScaledWidth;
    }

    @Override
    public double ScaledBaseHeight() {
        return ScaledHeight;
    }
    //endregion

    public HorzSection() {
        // Jackson also uses this constructor, so these values fill fields absent from stored JSON;
        // Action has no default and stays null.
        CurrentScale = 1;
        StartX = 200;
        StartY = 200;
        SizeParamX = 4000;
        SizeParamY = 2000;
        SurfacePattern = SurfacePatternType.Blank;
        SurfaceSize =  1.5;
    }

    //region Methods
    public void ScaleTo(int Scale)
    {
        // Restoring first keeps scales from compounding: at CurrentScale 4, a SizeParamX of 1000
        // goes back to 4000.
        if (CurrentScale != 1) {
            // Restore to physical size
            StartX = StartX * CurrentScale;
            StartY = StartY * CurrentScale;
            SizeParamX = SizeParamX * CurrentScale;
            SizeParamY = SizeParamY * CurrentScale;
            CurrentScale = 1;
        }
        // ScaleTo(8) would then set that SizeParamX to 500; ScaleTo(1) skips this block and leaves
        // physical values.
        if (Scale != 1) {
            // Apply new scale
            CurrentScale = Scale;
            StartX = StartX / CurrentScale;
            StartY = StartY / CurrentScale;
            SizeParamX = SizeParamX / CurrentScale;
            SizeParamY = SizeParamY / CurrentScale;
        }
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.HorzSection;
    }

    @Override
    @SneakyThrows
    public IUndoable duplicate() {
        IUndoable result = null;
        // The repository is closed after copying, and @SneakyThrows lets its checked exceptions
        // escape without a throws clause.
        try (HorzSectionRepository repository = new HorzSectionRepository(GlobalStuff.GetCurrentContext())) {
            result = repository.duplicate(this);
        }
        return result;
    }
    //endregion
}
