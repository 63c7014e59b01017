/*
 * Represents a plastic window on a wall segment, with a type, a start point, decoration and sill,
 * but no stored size. Its drawing methods give a fixed 10 by 10 base, a null end point and zero
 * scaled size. The scaled start comes from ScaledStartX and ScaledStartY, which this class never
 * assigns. duplicate copies the window through a repository opened on the global current context.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.PlasticWindowType;
import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Repositories.PlasticWindowRepository;

import javafx.geometry.Point2D;

import lombok.SneakyThrows;

@SuppressWarnings("unused")
public class PlasticWindow extends EntityBase implements IDrawingItem, IUndoable {

    @JsonProperty
    public int Id=-1;
    
    @JsonProperty
    public int WallSegmentId;
    
    @JsonProperty
    public PlasticWindowType PlasticWindowType;
    
    @JsonProperty
    public double StartX;

    @JsonProperty
    public double StartY;

    @JsonProperty
    public WindowDoorDecoration Decoration;
    
    @JsonProperty
    public WindowSill Sill;
    
//region Calculated properties

    // Skal ikke plungers i til databasen
    @JsonIgnore
    public int ScaledScale;
    /**
     * These are not serialized and not assigned here; ScaledStartPoint reads them as they are, so
     * they stay 0 until other code sets them.
     */
    @JsonIgnore
    public double ScaledStartX; 
    @JsonIgnore
    public double ScaledStartY;
    
    private int CurrentScale = 1;
    
//endregion

    //region IDrawingItem methods
    @Override
    public Point2D GetStartPoint(){
        return new Point2D(StartX, StartY);
    }
     
    @Override
    public Point2D GetEndPoint(){
        // Returns null, so callers must check before using the end point.
        return null;
    }
    
    @Override
    public double GetBaseWidth(){
        return 10;
    }
    
    @Override
    public double GetBaseHeight(){
        return 10;
    }
    
    @Override
    public int GetId(){
        return Id;
    }
    
    @Override
    public EntityType GetEntityType() {
        return EntityType.PlasticWindow;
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
        // PlasticWindowType is the field here; the constructor leaves it null, so this throws
        // NullPointerException until a type is set.
        return PlasticWindowType.name();
    }
    
    @Override
    public Point2D ScaledStartPoint() { return new Point2D(ScaledStartX, ScaledStartY); }
     
    @Override
    public Point2D ScaledEndPoint() { return null; }
    
    @Override
    public double ScaledBaseWidth() { return 0; }
    
    @Override
    public double ScaledBaseHeight() { return 0; }
    //endregion
    
    public PlasticWindow()
    {
        // Only decoration and sill get defaults; Id keeps its -1 initializer and the type stays
        // null.
        Decoration = WindowDoorDecoration.None;
        Sill = WindowSill.None;
    }

    //region IUndoable methods
    @Override
    public EntityType getEntityType() {
        return EntityType.PlasticWindow;
    }

    @Override
    @SneakyThrows
    public IUndoable duplicate() {
        // try-with-resources closes the repository after the copy, and @SneakyThrows passes on any
        // checked exception without a throws clause.
        try(PlasticWindowRepository repo = new PlasticWindowRepository(GlobalStuff.GetCurrentContext())) {
            return (IUndoable) repo.duplicate(this);
        }
    }
    //endregion
    
}
