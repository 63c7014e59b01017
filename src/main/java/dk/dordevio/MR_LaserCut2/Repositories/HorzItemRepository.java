/*
 * Manages horizontal items. Each item is held both in its parent segment's HorzItems list and in
 * the context's TbHorzItems table. Create and Delete change both collections together and set the
 * context's changed flag. GetById walks every building and segment through short-lived
 * repositories built on the same context. The Undo methods reverse a create, edit or delete, and
 * duplicate makes the copies they can restore from.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.HorzItem;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;

import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

public class HorzItemRepository implements AutoCloseable {

    private LaserCutContext _dbContext;

    //Constructor
    public HorzItemRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }

    //Get by Id
    public HorzItem GetById(int id) {
        // Scans every item of every segment of every building with no early exit, so with
        // duplicate Ids the last one found wins; the result is null when none matches.
        HorzItem hEnt = null;
        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            try (HorzSegmentRepository horzRepo = new HorzSegmentRepository(this._dbContext)) {
                for (Building currentBuilding : buildingRepo.GetAll()) {
                    for (HorzSegment currentHorz : horzRepo.GetByBuildingId(currentBuilding.Id)) {
                        for (HorzItem currentItem : currentHorz.HorzItems) {
                            if (currentItem.Id == id) {
                                hEnt = currentItem;
                            }
                        }
                    }
                }
            }
        }
        return hEnt;
    }

    //Get all
    public List<HorzItem> GetAll() {
        
        return null;

    }

    //Get by horz segment Id
    public List<HorzItem> GetByParentId(int horzSegmentid) {
        return null;
    }

    //Create
    public boolean Create(HorzItem horzItem) {
        boolean result = false;
        try (HorzSegmentRepository horzRepo = new HorzSegmentRepository(this._dbContext)) {
            // Without an existing parent segment nothing is added, no Id is assigned and false is
            // returned.
            HorzSegment horz = horzRepo.GetById(horzItem.HorzSegmentId);
            if (horz != null) {

                // A non-positive Id gets the highest Id in TbHorzItems plus one, e.g. Ids 3 and 7
                // give 8. On an empty table max() is empty, get() throws and the Id becomes 1.
                // This runs before the add, so the item never counts itself.
                if (horzItem.Id <= 0) {
                    try {
                        HorzItem hIdItem = this._dbContext.TbHorzItems.stream().max(Comparator.comparing(s -> s.Id)).get();
                        if (hIdItem != null) {
                            horzItem.Id = hIdItem.Id + 1;
                        }

                    } catch (NoSuchElementException noElement) {
                        horzItem.Id = 1;
                    }                    
                }
                horz.HorzItems.add(horzItem);
                this._dbContext.TbHorzItems.add(horzItem);
                result = true;
            }
        }

        if (result) {
            this._dbContext.SetChanged(true);
        }

        return result;
    }

    //Edit
    public void Update(HorzItem horzItem) {
        // Stores nothing; edits are made on the object in place and this only marks the context
        // changed.
        this._dbContext.SetChanged(true);
    }

    //Delete
    public void Delete(HorzItem horzItem) {
        // Only the first segment whose Id matches is touched; if none matches, nothing is removed
        // and the changed flag stays unset.
        for (HorzSegment horzSegment : this._dbContext.TbHorzSegments) {
            if (horzSegment.Id == horzItem.HorzSegmentId) {
                horzSegment.HorzItems.remove(horzItem);
                this._dbContext.TbHorzItems.remove(horzItem);
                
                this._dbContext.SetChanged(true);
                
                break;
            }
        }
    }

    //Method to undo a create db operation
    public void UndoCreate(HorzItem item) {
        // The item is looked up again by Id, so the stored object is deleted and not the caller's
        // copy.
        HorzItem existingItem = GetById(item.Id);
        if (existingItem != null) {
            Delete(existingItem);
        }
    }

    //Method to undo an edit db operation
    public void UndoEdit(HorzItem item) {
        // Restores geometry and type only; Id and HorzSegmentId are kept, so the item stays under
        // its segment.
        HorzItem existingItem = GetById(item.Id);
        if (existingItem != null) {
            existingItem.StartX = item.StartX;
            existingItem.StartY = item.StartY;
            existingItem.Height = item.Height;
            existingItem.Width = item.Width;
            existingItem.HorzItemType = item.HorzItemType;
            existingItem.InnerValueX = item.InnerValueX;
            existingItem.InnerValueY = item.InnerValueY;
            existingItem.RotationAngle = item.RotationAngle;
        }
    }

    //Method to undo a delete item
    public void UndoDelete(HorzItem item) {
        // The item keeps its positive Id, so Create reuses it. If the parent segment is gone,
        // nothing is added and Create's false result is ignored.
        Create(item);
    }

    //Copy item
    public HorzItem duplicate(HorzItem item) {
        HorzItem hi = new HorzItem();
        hi.Id = item.Id;
        hi.StartX = item.StartX;
        hi.StartY = item.StartY;
        hi.HorzSegmentId = item.HorzSegmentId;
        hi.Height = item.Height;
        hi.Width = item.Width;
        hi.HorzItemType = item.HorzItemType;
        hi.InnerValueX = item.InnerValueX;
        hi.InnerValueY = item.InnerValueY;
        hi.RotationAngle = item.RotationAngle;

        return hi;
    }

    //Close method
    @Override
    public void close() {
        // Nothing to release
    }
}
