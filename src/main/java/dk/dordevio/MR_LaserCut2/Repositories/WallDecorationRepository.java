/*
 * Keeps wall decorations both in their wall segment's WallDecorations list and in the context's
 * TbWallDecorations table, and each successful Create or Delete changes both, then sets the
 * context's changed flag. Parents are found through WallSegmentRepository by the decoration's
 * WallSegmentId; GetById instead asks WallSegmentRepository for each building's walls in turn,
 * with the buildings coming from BuildingRepository. Update only sets the flag, since decorations
 * are edited in place. duplicate makes a same-id snapshot that UndoEdit, UndoCreate and UndoDelete
 * use to find or re-add the live decoration.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.WallDecoration;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;

import java.util.Comparator;
import java.util.NoSuchElementException;

// Repository for the wall decorations (WallSegment.WallDecorations)
public class WallDecorationRepository implements AutoCloseable {

    /**
     * Shared with the building and wall repositories created per call, so they work on the same
     * tables.
     */
    private LaserCutContext _dbContext;

    //Constructor
    public WallDecorationRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }

    //Get by Id
    public WallDecoration GetById(int id) {
        // Stays null when no decoration on any wall of any building has this id; with repeated ids
        // the last one found wins.
        WallDecoration wEnt = null;
        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            // Each building's walls come from WallSegmentRepository by building id, not from a
            // list on the building itself.
            try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
                for (Building currentBuilding : buildingRepo.GetAll()) {
                    for (WallSegment currentWall : wallRepo.GetByBuildingId(currentBuilding.Id)) {
                        for (WallDecoration currentItem : currentWall.WallDecorations) {
                            if (currentItem.Id == id) {
                                wEnt = currentItem;
                            }
                        }
                    }
                }
            }
        }
        return wEnt;
    }

    //Create
    public boolean Create(WallDecoration deco) {
        boolean result = false;
        try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
            WallSegment wall = wallRepo.GetById(deco.WallSegmentId);
            if (wall != null) {

                // Only ids of zero or less are renumbered, so a decoration restored by UndoDelete
                // keeps its id. Otherwise it is the table's highest id plus one, across all walls:
                // ids 10 and 12 give 13.
                if (deco.Id <= 0) {
                    try {
                        WallDecoration hIdItem = this._dbContext.TbWallDecorations.stream().max(Comparator.comparing(s -> s.Id)).get();
                        if (hIdItem != null) {
                            deco.Id = hIdItem.Id + 1;
                        }

                    } catch (NoSuchElementException noElement) {
                        // An empty table gives an empty Optional whose get throws; the first
                        // decoration then gets id 1.
                        deco.Id = 1;
                    }
                }

                // When the wall is not found, neither the wall's list nor the table changes and
                // false is returned.
                wall.WallDecorations.add(deco);
                this._dbContext.TbWallDecorations.add(deco);
                result = true;
            }
        }

        if (result) {
            this._dbContext.SetChanged(true);
        }

        return result;
    }

    //Update
    public void Update(WallDecoration deco) {
        // Decorations are changed in place by callers, so this only marks the context as changed.
        this._dbContext.SetChanged(true);
    }

    //Delete
    public boolean Delete(WallDecoration deco) {
        boolean result = false;

        try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
            WallSegment wall = wallRepo.GetById(deco.WallSegmentId);
            if (wall != null) {
                // The table and the flag are touched only when the decoration was really in its
                // wall's list.
                result = wall.WallDecorations.remove(deco);

                if (result) {
                    this._dbContext.TbWallDecorations.remove(deco);
                    this._dbContext.SetChanged(true);
                }
            }
        }

        return result;
    }

    //Method to undo a create db operation
    public void UndoCreate(WallDecoration deco) {
        // Nothing happens if no decoration has the snapshot's id any more.
        WallDecoration existingItem = GetById(deco.Id);
        if (existingItem != null) {
            Delete(existingItem);
        }
    }

    //Method to undo an edit db operation
    public void UndoEdit(WallDecoration deco) {
        WallDecoration existingItem = GetById(deco.Id);
        if (existingItem != null) {
            // Restores the saved values onto the live decoration found by id; Id and WallSegmentId
            // stay unchanged.
            existingItem.WallDecorationType = deco.WallDecorationType;
            existingItem.StartX = deco.StartX;
            existingItem.StartY = deco.StartY;
            existingItem.Width = deco.Width;
            existingItem.Height = deco.Height;
            existingItem.WallSurfaceType = deco.WallSurfaceType;
            existingItem.WallSurfaceSize = deco.WallSurfaceSize;
            existingItem.WallBrickSize = deco.WallBrickSize;
            existingItem.Alignment = deco.Alignment;
            existingItem.FirstQuoin = deco.FirstQuoin;
        }
    }

    //Method to undo a delete item
    public void UndoDelete(WallDecoration deco) {
        Create(deco);
    }

    //Copy item
    public WallDecoration duplicate(WallDecoration deco) {
        // Copies every listed value including Id and WallSegmentId, so the Undo methods can match
        // the snapshot to the live decoration by id.
        WallDecoration copy = new WallDecoration();
        copy.Id = deco.Id;
        copy.WallSegmentId = deco.WallSegmentId;
        copy.WallDecorationType = deco.WallDecorationType;
        copy.StartX = deco.StartX;
        copy.StartY = deco.StartY;
        copy.Width = deco.Width;
        copy.Height = deco.Height;
        copy.WallSurfaceType = deco.WallSurfaceType;
        copy.WallSurfaceSize = deco.WallSurfaceSize;
        copy.WallBrickSize = deco.WallBrickSize;
        copy.Alignment = deco.Alignment;
        copy.FirstQuoin = deco.FirstQuoin;

        return copy;
    }

    //Close method
    @Override
    public void close() {
        // Nothing to release
    }
}
