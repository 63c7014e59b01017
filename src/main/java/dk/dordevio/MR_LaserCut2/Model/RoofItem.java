/*
 * Represents an item placed on a roof field, with a type, a start point, a size and inner division
 * counts, all stored as JSON properties. The drawing methods read position and size directly.
 * ScaleTo divides the same fields in place by a scale factor and keeps that factor so a later call
 * can undo it first. duplicate copies the item through a repository opened on the global current
 * context.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.RoofItemType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Repositories.RoofItemRepository;

import javafx.geometry.Point2D;

import lombok.SneakyThrows;

@SuppressWarnings("unused")
public class RoofItem extends EntityBase implements IDrawingItem, IUndoable {


    @JsonProperty
    public int Id=-1;
    
    @JsonProperty
    public int RoofFieldId;
    
    @JsonProperty
    public RoofItemType RoofItemType;
    
    @JsonProperty
    public double StartX;

    @JsonProperty
    public double StartY;

    /**
     * New items are 1000 by 1000 with one inner division each way, placed at the origin.
     */
    @JsonProperty
    public double Width = 1000;

    @JsonProperty
    public double Height = 1000;

    @JsonProperty
    public int InnerValueX = 1;

    @JsonProperty
    public int InnerValueY = 1;
    
//region Calculated properties

    private int CurrentScale = 1;
    
//endregion

    //region IDrawingItem Methods
    @Override
    public Point2D GetStartPoint() {
        return new Point2D(StartX, StartY);
    }
    
    @Override
    public Point2D GetEndPoint() {
        // Uses the current, possibly scaled, values: StartX 500 and Width 1000 scaled by 10 give
        // an end x of 150.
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
        return Id;
    }
    
    @Override
    public EntityType GetEntityType() {
        return EntityType.RoofItem;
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
        return RoofItemType.name();
    }
    
    /**
     * The scaled variants return fixed zeros; ScaleTo changes the stored values themselves.
     */
    @Override
    public Point2D ScaledStartPoint() { return new Point2D(0, 0); }
    
    @Override
    public Point2D ScaledEndPoint() { return new Point2D(0, 0); }
    
    @Override
    public double ScaledBaseWidth() { return 0; }
    
    @Override
    public double ScaledBaseHeight() { return 0; }
    //endregion

    public void ScaleTo(int scale) {
        // First restores unscaled values by multiplying by CurrentScale and resetting it to 1,
        // then divides by the new scale, so repeated calls do not compound. ScaleTo(1) returns to
        // the unscaled values, give or take floating-point rounding. While scaled, the
        // JSON-annotated fields hold the divided numbers.
        if(CurrentScale!=1) {
            StartX *=CurrentScale;
            StartY *=CurrentScale;
            Width *=CurrentScale;
            Height *=CurrentScale;
            CurrentScale=1;
        }
        if(scale!=1) {
            CurrentScale=scale;
            StartX /=CurrentScale;
            StartY /=CurrentScale;
            Width /=CurrentScale;
            Height /=CurrentScale;
        }        
    }

    //region IUndoable methods
    @Override
    public EntityType getEntityType() {
        return EntityType.RoofItem;
    }

    @Override
    @SneakyThrows
    public IUndoable duplicate() {
        // try-with-resources closes the repository after the copy; @SneakyThrows passes on checked
        // exceptions undeclared.
        try(RoofItemRepository repo = new RoofItemRepository(GlobalStuff.GetCurrentContext())) {
            return (IUndoable) repo.duplicate(this);
        }
    }
    //endregion

}
