/*
 * Persisted link between two entities: it names one by EntityType_2 and EntityId and another by
 * RelativeToEntityType and RelativeToEntityId, and stores a ConstraintType and a Distance, all
 * serialized by Jackson. It implements IDrawingItem so it can be handled through that interface,
 * but it has no geometry of its own: the plain getters return null points or zero sizes and the
 * scaled ones return the origin.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.ConstraintType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;

import javafx.geometry.Point2D;

public class Constraint extends EntityBase implements IDrawingItem {
    @JsonProperty
    public int Id;
    @JsonProperty
    public int BuildingId;
    @JsonProperty
    public String Name;
    @JsonProperty
    public EntityType EntityType_2;
    @JsonProperty
    public int EntityId;

    @JsonProperty
    public ConstraintType ConstraintType;
    @JsonProperty
    public EntityType RelativeToEntityType;
    @JsonProperty
    public int RelativeToEntityId;
    @JsonProperty
    public double Distance;

    /**
     * Callers must null-check these two points, unlike ScaledStartPoint and ScaledEndPoint, which
     * return (0, 0).
     */
    @Override
    public Point2D GetStartPoint(){
        return null;
    }

    @Override
    public Point2D GetEndPoint(){
        return null;
    }

    @Override
    public double GetBaseWidth(){
        return 0.0;
    }

    @Override
    public double GetBaseHeight(){
        return 0.0;
    }


    //region IDrawingItem implementation
    @Override
    public int GetId() {
        return this.Id;
    }

    @Override
    public EntityType GetEntityType() {
        return EntityType.Constraint;
    }

    @Override
    public EntityIdType GetEntityIdType() {
        // Identity pairs the stored Id with the fixed EntityType.Constraint, not with
        // EntityType_2.
        return new EntityIdType(this.GetId(), this.GetEntityType());
    }

    @Override
    public String GetEntityIdTypeStr() {
        return EntityIdType.MakeEntityIdType(this.GetId(), this.GetEntityType());
    }

    @Override
    public String DisplayName() {
        return "Constraint";
    }

    @Override
    public Point2D ScaledStartPoint() {
        return new Point2D(0.0, 0.0);
    }

    @Override
    public Point2D ScaledEndPoint() {
        return new Point2D(0.0,0.0);
    }

    @Override
    public double ScaledBaseWidth() {
        return 0.0;
    }

    @Override
    public double ScaledBaseHeight() {
        return 0.0;
    }
    //endregion

    //region Methods
    public Constraint Duplicate() throws CloneNotSupportedException {
        // Object.clone copies every field; all are primitives, enum values or a String, so the
        // copy shares nothing mutable with the original, and resetting Id to 0 keeps it from
        // carrying the original's identifier.
        Constraint duplicate = (Constraint)this.clone();
        duplicate.Id = 0;
        return duplicate;
    }
    //endregion
}
