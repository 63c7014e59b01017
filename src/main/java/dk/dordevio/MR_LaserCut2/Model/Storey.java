/*
 * Represents one storey of a building: a name, an elevation and the wall segments it contains,
 * exposed both as a drawable item and as an undoable entity. The drawing methods place the storey
 * on a vertical line from (0, Elevation) to (0, 0) and take its width from its widest wall, while
 * every scaled variant returns zero. DisplayName falls back to a generated label when no name is
 * set, and duplicate passes copying to a StoreyRepository opened on the current global context.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Helpers.StringHelper;
import dk.dordevio.MR_LaserCut2.Repositories.StoreyRepository;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;

public class Storey extends EntityBase implements IDrawingItem, IUndoable
{
    //region DATABASE FIELDS
    @JsonProperty
    public int Id;
    @JsonProperty
    public int BuildingId;
    @JsonProperty
    public String Name;
    @JsonProperty
    public double Elevation;
    //endregion
    
    //region DATA RELATIONS
    @JsonProperty
    public List<WallSegment> WallSegments = null;
    //endregion
    
    //region NON-DATA FIELDS
    private int CurrentScale;
    //endregion
    
    //region CONSTRUCTOR(S)
    public Storey()
    {
        this.Id = -1;
        this.Name = "New storey";
        this.Elevation = 0D;
        
        // Starting with an empty list lets GetBaseWidth run on a new storey, where it returns 0.
        this.WallSegments = new ArrayList<>();
                
        this.CurrentScale = 1;
    }
    //endregion
    
    //region METHODS
    @Override
    public String DisplayName()
    {
        String name = "";
        // An empty Name gives a label built from the id. For example, Id 4 gives "Storey4", and a
        // storey still holding the constructor's Id of -1 gives "Storey-1".
        if (StringHelper.isEmpty(this.Name)) {
            name = String.format("Storey%d", this.Id);
            return name;
        }
        else {
            name = this.Name;
            return name;
        }
    }
    //endregion

    
    //region IMPLEMENTATION OF INTERFACE: IDrawingItem
    @Override
    public Point2D GetStartPoint() { return new Point2D(0, this.Elevation); }
    @Override
    public Point2D GetEndPoint() { return new Point2D(0, 0); }
    @Override
    public double GetBaseWidth() {
        // Starting from 0 means an empty wall list returns 0, and a wall reporting a negative
        // width never lowers the result. For example, walls of width 300, 1200 and 800 give 1200.
        double maxWallWidth = 0d;
        for (WallSegment wall : this.WallSegments) {
            double wallWidth = wall.GetBaseWidth();
            if (wallWidth > maxWallWidth) maxWallWidth = wallWidth;
        }
        return maxWallWidth;
    }
    @Override
    public double GetBaseHeight() { return 0; }
    @Override
    public int GetId() { return this.Id; }
    @Override
    public EntityType GetEntityType() { return EntityType.Storey; }
    /**
     * Pairs this storey's id with EntityType.Storey. The string variant below builds the same pair
     * through EntityIdType.MakeEntityIdType.
     */
    @Override
    public EntityIdType GetEntityIdType() {
        return new EntityIdType(this.GetId(), this.GetEntityType());
    }
    @Override
    public String GetEntityIdTypeStr() {
        return EntityIdType.MakeEntityIdType(this.GetId(), this.GetEntityType());
    }

    /**
     * Unlike GetStartPoint and GetBaseWidth, the scaled accessors ignore Elevation and the walls
     * and return the origin or zero.
     */
    @Override
    public Point2D ScaledStartPoint() {
        return new Point2D(0, 0);
    }

    @Override
    public Point2D ScaledEndPoint() {
        return new Point2D(0, 0);
    }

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
    public EntityType getEntityType() { return EntityType.Storey; }
    /**
     * Opens a StoreyRepository on the current global context, lets it produce the copy, and closes
     * it through try-with-resources once the copy has been returned.
     */
    @Override
    public IUndoable duplicate() {
        try (StoreyRepository repo = new StoreyRepository(GlobalStuff.GetCurrentContext()))
        {
            return repo.duplicate(this);
        }
    }
    //endregion
    
}
