/*
 * Represents a window set into a wall segment, with size, inner division counts, frame,
 * decoration, sill and openable state stored as JSON properties. For drawing, the end point is the
 * start point plus Width and Height. The scaled variants divide the size by ScaledScale and offset
 * it from ScaledStartX and ScaledStartY, which this class never assigns. duplicate copies the
 * window for undo through a repository opened on the global current context.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.InWallWindowType;
import dk.dordevio.MR_LaserCut2.Definitions.Openable;
import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Repositories.InWallWindowRepository;

import javafx.geometry.Point2D;

import lombok.SneakyThrows;

@SuppressWarnings("unused")
public class InWallWindow extends EntityBase implements IDrawingItem, IUndoable {
    
    @JsonProperty
    public int Id=-1;
    
    @JsonProperty
    public int WallSegmentId;
    
    @JsonProperty
    public InWallWindowType InWallWindowType;
    
    @JsonProperty
    public double StartX;

    @JsonProperty
    public double StartY;
    
    @JsonProperty
    public double Width;

    @JsonProperty
    public double Height;
    
    @JsonProperty
    public double HeightRight;
    
    @JsonProperty
    public int InnerValueX;
    
    @JsonProperty
    public int InnerValueY;
    
    @JsonProperty
    public int RepeatValueX;
    
    @JsonProperty
    public int RepeatValueY;
    
    @JsonProperty
    public double FrameWidth;
    
    @JsonProperty
    public double JambWidth;
    
    @JsonProperty
    public WindowDoorDecoration Decoration;
    
    @JsonProperty
    public WindowSill Sill;
    
    @JsonProperty
    public Openable Openable;
    
//region Calculated properties

    // Skal ikke plungers i til databasen
    @JsonIgnore
    public int ScaledScale;
    
    /**
     * The Scaled fields are left out of JSON, and nothing in this class assigns them, so other
     * code must fill them before the Scaled drawing methods are called.
     */
    @JsonIgnore
    public double ScaledStartX; 
    
    @JsonIgnore
    public double ScaledStartY;
    
    @JsonIgnore
    public double ScaledWidth;
    
    @JsonIgnore
    public double ScaledHeight; 
    
    private int CurrentScale = 1;
    
//endregion

    public InWallWindow()
    {
        // A new window is 1000 by 1000, with a 2 by 2 inner division repeated once each way and a
        // frame of 40; position, JambWidth and HeightRight stay 0.
        Width = 1000;
        Height = 1000;
        InnerValueX = 2;
        InnerValueY = 2;
        RepeatValueX = 1;
        RepeatValueY = 1;
        FrameWidth = 40;
        Decoration = WindowDoorDecoration.None;
        Sill = WindowSill.None;
        // On the right, Openable names the field, not the enum type; No is a static constant, so
        // it is read through the field's type even though the field is still null.
        Openable = Openable.No;
    }

    //region IDrawingItem Methods
    @Override
    public Point2D GetStartPoint(){
        return new Point2D(StartX, StartY);
    }
     
    @Override
    public Point2D GetEndPoint(){
        return new Point2D(StartX+Width, StartY+Height);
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
        return EntityType.InWallWindow;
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
        // InWallWindowType here is the field, and the constructor leaves it null, so this throws
        // NullPointerException until a type is assigned.
        return InWallWindowType.name();
    }
    
    @Override
    public Point2D ScaledStartPoint() { return new Point2D(ScaledStartX, ScaledStartY); }
     
    /**
     * Divides the stored size by ScaledScale in double arithmetic and adds it to the scaled start:
     * ScaledStartX 5, Width 1000 and ScaledScale 10 give x = 105. At ScaledScale 0 the result is
     * infinite rather than an exception.
     */
    @Override
    public Point2D ScaledEndPoint() { return new Point2D(ScaledStartX+Width/ScaledScale, ScaledStartY+Height/ScaledScale); }
    
    @Override
    public double ScaledBaseWidth() { return Width/ScaledScale; }
    
    @Override
    public double ScaledBaseHeight() { return Height/ScaledScale; }
    
    //endregion
    
    //region IUndoable methods
    
    @Override
    public EntityType getEntityType() {
        return EntityType.InWallWindow;
    }

    @Override
    @SneakyThrows
    public IUndoable duplicate() {
        // try-with-resources closes the repository after the copy, and @SneakyThrows lets checked
        // exceptions from either step escape without a throws clause.
        try(var repo = new InWallWindowRepository(GlobalStuff.GetCurrentContext())) {
            return (IUndoable) repo.duplicate(this);
        }
    }
    
    //endregion
}
