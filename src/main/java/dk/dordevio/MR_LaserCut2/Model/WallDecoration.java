/*
 * Holds one decoration placed on a wall segment as a rectangle, given by a start corner plus a
 * width and height, together with its surface pattern, brick size, alignment and quoin settings.
 * Jackson reads and writes the annotated fields; the Scaled fields are left out of JSON and hold
 * drawing-space values that callers assign before using the scaled accessors. The drawing
 * accessors turn the stored rectangle into points and sizes, and duplicate hands the object to its
 * repository to get a copy.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.Alignment;
import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.FirstQouin;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Definitions.WallDecorationType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Repositories.WallDecorationRepository;

import javafx.geometry.Point2D;
import lombok.SneakyThrows;

public class WallDecoration extends EntityBase implements IDrawingItem, IUndoable{

    @JsonProperty
    public int Id;
    @JsonProperty
    public int WallSegmentId;
    @JsonProperty
    public WallDecorationType WallDecorationType;
    @JsonProperty
    public double StartX;
    @JsonProperty
    public double StartY;
    @JsonProperty
    public double Width;
    @JsonProperty
    public double Height;

    @JsonProperty
    public SurfacePatternType WallSurfaceType;
    @JsonProperty
    public double WallSurfaceSize;
    @JsonProperty
    public BrickSize WallBrickSize;
    @JsonProperty
    public Alignment Alignment;
    @JsonProperty
    public FirstQouin FirstQuoin;
    
    /**
     * Divisor for ScaledBaseWidth and ScaledBaseHeight; the constructor does not set it, so it is
     * 0.0 until a caller assigns it.
     */
    @JsonIgnore
    public double ScaledScale;
    @JsonIgnore
    public double ScaledStartX;
    @JsonIgnore
    public double ScaledStartY;
    @JsonIgnore
    public double ScaledWidth;
    @JsonIgnore
    public double ScaledHeight;
    
    private int CurrentScale;
    
    @Override
    public Point2D GetStartPoint() {
        return new Point2D(StartX, StartY);
    }

    @Override
    public Point2D GetEndPoint() {
        // Opposite corner of the rectangle: with the constructor defaults (start 0,0 and size 1000
        // x 1000) this is (1000, 1000).
        return new Point2D(StartX+Width, StartY+Height);
    }

    @Override
    public double GetBaseWidth() {
        return Width;
    }

    @Override
    public double GetBaseHeight() {
        return Height;
    }

    @Override
    public int GetId() {
        return this.Id;
    }

    @Override
    public EntityType GetEntityType() {
        return EntityType.WallDecoration;
    }

    @Override
    public EntityIdType GetEntityIdType() {
        // Both entity-id forms are built from the same GetId and GetEntityType pair, so they
        // change together once Id is assigned.
        return new EntityIdType(GetId(), GetEntityType());
    }

    @Override
    public String GetEntityIdTypeStr() {
        return EntityIdType.MakeEntityIdType(GetId(), GetEntityType());
    }

    @Override
    public String DisplayName() {
        // The constructor does not set WallDecorationType, so it must be assigned before this call
        // or name() throws a NullPointerException.
        return this.WallDecorationType.name();
    }

    @Override
    public Point2D ScaledStartPoint() {
        return new Point2D(ScaledStartX, ScaledStartY);
    }

    @Override
    public Point2D ScaledEndPoint() {
        return new Point2D(ScaledStartX+ScaledWidth, ScaledStartY+ScaledHeight);
    }

    @Override
    public double ScaledBaseWidth() {
        // Derived from the unscaled Width divided by ScaledScale rather than read from
        // ScaledWidth; Width 1000 with ScaledScale 4 gives 250, and with ScaledScale still 0.0 the
        // double division yields Infinity.
        return Width / ScaledScale;
    }

    @Override
    public double ScaledBaseHeight() {
        return Height / ScaledScale;
    }
    
    public WallDecoration() {
        // StartX, StartY, WallSegmentId, WallDecorationType and FirstQuoin are not set here and
        // keep 0 or null; Id starts at -1.
        this.Id=-1;
        this.WallSurfaceType=SurfacePatternType.Blank;
        this.WallSurfaceSize=1.5;
        this.WallBrickSize=BrickSize.DK_Std;

        // Fully qualified so the name resolves to the enum type, not to this class's field that is
        // also called Alignment.
        this.Alignment=dk.dordevio.MR_LaserCut2.Definitions.Alignment.XY;
        this.Width=1000;
        this.Height=1000;
        
        this.CurrentScale = 1;
    }

    @Override
    public EntityType getEntityType() {
        // Returns the same constant as GetEntityType, and the two are kept equal.
        return EntityType.WallDecoration;
    }

    @Override
    @SneakyThrows
    public IUndoable duplicate() {
        WallDecoration copy = null;
        // The repository is opened on the current global context and closed by try-with-resources
        // once duplicate returns; @SneakyThrows lets checked exceptions from it propagate without
        // a throws clause.
        try(WallDecorationRepository repo = new WallDecorationRepository(GlobalStuff.GetCurrentContext())){
            copy = repo.duplicate(this);
        }
        return copy;
    }
}
