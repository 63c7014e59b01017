/*
 * Entities the change history can hold; Jackson leaves the entity type out of JSON.
 */
package dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory;

import com.fasterxml.jackson.annotation.JsonIgnore;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;

public interface IUndoable
{
    @JsonIgnore public EntityType getEntityType();
    public IUndoable duplicate();


}
