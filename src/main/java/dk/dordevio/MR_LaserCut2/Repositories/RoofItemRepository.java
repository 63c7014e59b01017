/*
 * Keeps roof items in two places at once, the RoofItems list of their parent roof field and the
 * context's flat TbRoofItems table, and every successful Create or Delete changes both before
 * raising the context's changed flag. Lookups by id walk the whole building tree through
 * BuildingRepository, while Create and Delete reach the parent through RoofFieldRepository by the
 * item's RoofFieldId. duplicate makes a snapshot that keeps the id, so UndoCreate and UndoEdit can
 * find the live item again and UndoDelete can re-add it under the same id.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.RoofField;
import dk.dordevio.MR_LaserCut2.Model.RoofItem;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;

import java.util.Comparator;
import java.util.NoSuchElementException;

// Repository for the roof items (RoofField.RoofItems)
public class RoofItemRepository implements AutoCloseable {

    /**
     * Handed on to every helper repository these methods create, so they all read and change the
     * same tables.
     */
    private LaserCutContext _dbContext;

    //Constructor
    public RoofItemRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }

    //Get by Id
    public RoofItem GetById(int id) {
        // Stays null when no item has this id; the loops never stop early, so if several items
        // share an id the last one visited is returned.
        RoofItem rEnt = null;
        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            for (Building currentBuilding : buildingRepo.GetAll()) {
                for (RoofSegment currentRoof : currentBuilding.roofSegments) {
                    for (RoofField currentField : currentRoof.RoofFields) {
                        for (RoofItem currentItem : currentField.RoofItems) {
                            if (currentItem.Id == id) {
                                rEnt = currentItem;
                            }
                        }
                    }
                }
            }
        }
        return rEnt;
    }

    //Create
    public boolean Create(RoofItem roofItem) {
        boolean result = false;
        try (RoofFieldRepository roofFieldRepo = new RoofFieldRepository(this._dbContext)) {
            RoofField roofField = roofFieldRepo.GetById(roofItem.RoofFieldId);
            if (roofField != null) {

                // Only ids of zero or below are renumbered, so an item coming back through
                // UndoDelete keeps its id. The new id is one above the highest in the whole table,
                // not just in this field: with ids 3 and 7 present, the item gets 8.
                if (roofItem.Id <= 0) {
                    try {
                        RoofItem hIdItem = this._dbContext.TbRoofItems.stream().max(Comparator.comparing(s -> s.Id)).get();
                        if (hIdItem != null) {
                            roofItem.Id = hIdItem.Id + 1;
                        }

                    } catch (NoSuchElementException noElement) {
                        // On an empty table max yields an empty Optional and get throws, so the
                        // first item gets id 1.
                        roofItem.Id = 1;
                    }
                }

                // If the field is not found, neither the list nor the table is touched and false
                // is returned.
                roofField.RoofItems.add(roofItem);
                this._dbContext.TbRoofItems.add(roofItem);
                result = true;
            }
        }

        if (result) {
            this._dbContext.SetChanged(true);
        }

        return result;
    }

    //Update
    public void Update(RoofItem roofItem) {
        // Callers change the item in place, so this only marks the context as changed.
        this._dbContext.SetChanged(true);
    }

    //Delete
    public boolean Delete(RoofItem roofItem) {
        boolean result = false;

        try (RoofFieldRepository roofFieldRepo = new RoofFieldRepository(this._dbContext)) {
            RoofField roofField = roofFieldRepo.GetById(roofItem.RoofFieldId);
            if (roofField != null) {
                // The table and the flag are only touched when the item really was in its field's
                // list.
                result = roofField.RoofItems.remove(roofItem);

                if (result) {
                    this._dbContext.TbRoofItems.remove(roofItem);
                    this._dbContext.SetChanged(true);
                }
            }
        }

        return result;
    }

    //Method to undo a create db operation
    public void UndoCreate(RoofItem item) {
        RoofItem existingItem = GetById(item.Id);
        if (existingItem != null) {
            Delete(existingItem);
        }
    }

    //Method to undo an edit db operation
    public void UndoEdit(RoofItem item) {
        RoofItem existingItem = GetById(item.Id);
        if (existingItem != null) {
            // The live object keeps its own Id and RoofFieldId; only the listed values are taken
            // from the snapshot.
            existingItem.RoofItemType = item.RoofItemType;
            existingItem.StartX = item.StartX;
            existingItem.StartY = item.StartY;
            existingItem.Width = item.Width;
            existingItem.Height = item.Height;
            existingItem.InnerValueX = item.InnerValueX;
            existingItem.InnerValueY = item.InnerValueY;
        }
    }

    //Method to undo a delete item
    public void UndoDelete(RoofItem item) {
        Create(item);
    }

    //Copy item
    public RoofItem duplicate(RoofItem item) {
        // Copies Id and RoofFieldId too, which is what lets the Undo methods find the live item
        // again by id.
        RoofItem ri = new RoofItem();
        ri.Id = item.Id;
        ri.RoofFieldId = item.RoofFieldId;
        ri.RoofItemType = item.RoofItemType;
        ri.StartX = item.StartX;
        ri.StartY = item.StartY;
        ri.Width = item.Width;
        ri.Height = item.Height;
        ri.InnerValueX = item.InnerValueX;
        ri.InnerValueY = item.InnerValueY;

        return ri;
    }

    //Close method
    @Override
    public void close() {
        // Nothing to release
    }
}
