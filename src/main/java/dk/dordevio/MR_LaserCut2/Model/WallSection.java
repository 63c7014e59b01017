/*
 * Holds one rectangular section of a wall segment: a start corner, with SizeParamX and SizeParamY
 * as its width and height, plus the section action and the surface pattern, size and brick size
 * applied to it. Jackson serialises the annotated fields and skips the Scaled fields, which carry
 * drawing-space values filled in by callers. The accessors expose both sets of values as points
 * and sizes for drawing, and duplicate obtains a copy through the section repository.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.SectionAction;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Repositories.WallSectionRepository;

import javafx.geometry.Point2D;
import lombok.SneakyThrows;

public class WallSection extends EntityBase implements IDrawingItem, IUndoable {

    @JsonProperty
    public int Id;
    @JsonProperty
    public int WallSegmentId;
    @JsonProperty
    public double StartX;
    @JsonProperty
    public double StartY;
    @JsonProperty
    public double SizeParamX; // Width
    @JsonProperty
    public double SizeParamY; // Height
    @JsonProperty
    public SectionAction Action;
    @JsonProperty
    public SurfacePatternType SurfacePattern;
    @JsonProperty
    public double SurfaceSize;
    @JsonProperty
    public BrickSize WallBrickSize;

    /**
     * An integer scale; none of the scaled accessors here divide by it, because they read
     * ScaledWidth and ScaledHeight directly.
     */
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
    
    @Override
    public Point2D GetStartPoint() {
        return new Point2D(StartX, StartY);
    }

    @Override
    public Point2D GetEndPoint() {
        // With the constructor defaults, a start of (200, 200) plus a size of 4000 x 2000 gives
        // the end point (4200, 2200).
        return new Point2D(StartX+SizeParamX, StartY+SizeParamY);
    }

    @Override
    public double GetBaseWidth() {
        return SizeParamX;
    }

    @Override
    public double GetBaseHeight() {
        return SizeParamY;
    }

    @Override
    public int GetId() {
        return this.Id;
    }

    @Override
    public EntityType GetEntityType() {
        return EntityType.WallSection;
    }

    @Override
    public EntityIdType GetEntityIdType() {
        return new EntityIdType(GetId(), GetEntityType());
    }

    @Override
    public String GetEntityIdTypeStr() {
        return EntityIdType.MakeEntityIdType(GetId(), GetEntityType());
    }

    @Override
    public String DisplayName() {
        return "Section";
    }

    @Override
    public Point2D ScaledStartPoint() {
        return new Point2D(this.ScaledStartX, this.ScaledStartY);
    }

    @Override
    public Point2D ScaledEndPoint() {
        return new Point2D(this.ScaledStartX+this.ScaledWidth, this.ScaledStartY+this.ScaledHeight);
    }

    @Override
    public double ScaledBaseWidth() {
        // Returns the stored scaled size unchanged, so it only has meaning after a caller has
        // assigned ScaledWidth.
        return ScaledWidth;
    }

    @Override
    public double ScaledBaseHeight() {
        return ScaledHeight;
    }
    
    public WallSection() {
        // Action is not set here and stays null; Id starts at -1 and WallSegmentId at 0 until they
        // are assigned.
        this.Id=-1;
        this.StartX=200;
        this.StartY=200;
        this.SizeParamX=4000;
        this.SizeParamY=2000;
        this.SurfacePattern=SurfacePatternType.Blank;
        this.SurfaceSize=1.5;
        this.WallBrickSize=BrickSize.DK_Std;
    }

    @Override
    public EntityType getEntityType() {
        // Returns the same constant as GetEntityType.
        return EntityType.WallSection;
    }

    @Override
    @SneakyThrows
    public IUndoable duplicate() {
        WallSection copy = null;
        // The repository is opened on the current context and closed by try-with-resources;
        // @SneakyThrows lets its checked exceptions pass without a throws clause.
        try(WallSectionRepository repo = new WallSectionRepository(GlobalStuff.GetCurrentContext())){
            copy = repo.duplicate(this);
        }
        return copy;
    }
}
