/*
 * Rectangular item placed on a horizontal segment, referenced by HorzSegmentId, with a start
 * corner, width, height, rotation angle and two integer parameters controlling how it splits into
 * frame and window. ScaleTo divides the stored coordinates in place by an integer scale, so the
 * plain and scaled start and end points both read the same, currently scaled values. duplicate
 * delegates the copy to HorzItemRepository under the current global context.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.HorzItemType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Repositories.HorzItemRepository;

import javafx.geometry.Point2D;

import lombok.SneakyThrows;

public class HorzItem extends EntityBase implements IDrawingItem, IUndoable {
    @JsonProperty
    public int Id = -1;
    @JsonProperty
    public int HorzSegmentId;
    @JsonProperty
    public HorzItemType HorzItemType;

    @JsonProperty
    public double StartX;
    @JsonProperty
    public double StartY;
    @JsonProperty
    public double RotationAngle;              // How much is this object turned off center compared to on center
    @JsonProperty
    public double Width = 1000.0;
    @JsonProperty
    public double Height = 1000.0;

    // These param determine how an item will separate to frame and widow
    // X or Y is the principal axis for the rectangle
    @JsonProperty
    public int InnerValueX = 2;
    @JsonProperty
    public int InnerValueY = 2;

    /**
     * Divisor currently applied to the geometry, 1 meaning physical size. It is private and not
     * annotated, so Jackson's default visibility leaves it out of JSON: JSON written while scaled
     * holds the divided values and reloads with CurrentScale 1.
     */
    private int CurrentScale;

    @Override
    public Point2D GetStartPoint(){
        return new Point2D(StartX, StartY);
    }

    @Override
    public Point2D GetEndPoint(){
        // Opposite corner is start plus size, e.g. start (200, 300) with the default 1000 by 1000
        // gives (1200, 1300).
        return new Point2D(StartX + Width, StartY + Height);
    }

    @Override
    public double GetBaseWidth(){
        return Width;
    }

    @Override
    public double GetBaseHeight(){
        return Height;
    }

    //region IDrawingItem implementation
    @Override
    public int GetId() {
        return this.Id;
    }

    @Override
    public dk.dordevio.MR_LaserCut2.Definitions.EntityType GetEntityType() {
        return EntityType.HorzItem;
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
        // HorzItemType has no default, so this throws NullPointerException until it is set.
        return this.HorzItemType.name();
    }

    @Override
    public Point2D ScaledStartPoint() {
        // Returns the same stored fields as GetStartPoint; they already hold scaled values because
        // ScaleTo rewrites them.
        return new Point2D(this.StartX, this.StartY);
    }

    @Override
    public  Point2D ScaledEndPoint() {
        return new Point2D(this.StartX + this.Width, this.StartY + this.Height);
    }

    @Override
    public double ScaledBaseWidth() {
        return 0;
    }

    @Override
    public double ScaledBaseHeight() {
        return 0;
    }
    //endregion

    //region Constructors
    public HorzItem(){
        RotationAngle = 0;
        CurrentScale = 1;
    }
    //endregion

    //region Methods
    public void ScaleTo(int Scale)
    {

        // Undo the previous scale first so scales never compound: with CurrentScale 10, a StartX
        // of 20 returns to 200.
        if (CurrentScale != 1) {
            // Restore to physical size
            StartX = StartX * CurrentScale;
            StartY = StartY * CurrentScale;
            Width = Width * CurrentScale;
            Height = Height * CurrentScale;
            CurrentScale = 1;
        }
        // Then divide by the new scale: ScaleTo(5) turns that 200 into 40, while ScaleTo(1) stops
        // after restoring and leaves physical size.
        if (Scale != 1) {
            // Apply new scale
            CurrentScale = Scale;
            StartX = StartX / CurrentScale;
            StartY = StartY / CurrentScale;
            Width = Width / CurrentScale;
            Height = Height / CurrentScale;
        }
    }

    @Override
    public EntityType getEntityType() {
        return EntityType.HorzItem;
    }

    @Override
    @SneakyThrows
    public IUndoable duplicate() {
        IUndoable result = null;
        // The repository is closed after copying, and checked exceptions escape undeclared through
        // @SneakyThrows.
        try (HorzItemRepository repository = new HorzItemRepository(GlobalStuff.GetCurrentContext())) {
            result = repository.duplicate(this);
        }
        return result;
    }
    //endregion
}
