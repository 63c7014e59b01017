/*
 * Keeps wall sections both in their wall segment's Sections list and in the context's
 * TbWallSections table, changing both on a successful Create or Delete and then marking the
 * context as changed. The parent wall is found through WallSegmentRepository by WallSegmentId;
 * GetById goes through every building from BuildingRepository and each of its walls from
 * WallSegmentRepository. Update only sets the changed flag. duplicate makes a same-id snapshot for
 * UndoEdit, UndoCreate and UndoDelete.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.WallSection;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;

import java.util.Comparator;
import java.util.NoSuchElementException;

// Repository for the wall sections (WallSegment.Sections)
public class WallSectionRepository implements AutoCloseable {

    /**
     * Passed to each helper repository created per call, so they all change the same tables.
     */
    private LaserCutContext _dbContext;

    //Constructor
    public WallSectionRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }

    //Get by Id
    public WallSection GetById(int id) {
        // Remains null when no section has this id; the loops run to the end, so with repeated ids
        // the last match wins.
        WallSection wEnt = null;
        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            // Walls are fetched per building through WallSegmentRepository.GetByBuildingId.
            try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
                for (Building currentBuilding : buildingRepo.GetAll()) {
                    for (WallSegment currentWall : wallRepo.GetByBuildingId(currentBuilding.Id)) {
                        for (WallSection currentItem : currentWall.Sections) {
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
    public boolean Create(WallSection section) {
        boolean result = false;
        try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
            WallSegment wall = wallRepo.GetById(section.WallSegmentId);
            if (wall != null) {

                // An id above zero is kept, which lets UndoDelete restore a section under its old
                // id. Otherwise the id is one above the table's highest: ids 5 and 8 give 9.
                if (section.Id <= 0) {
                    try {
                        WallSection hIdItem = this._dbContext.TbWallSections.stream().max(Comparator.comparing(s -> s.Id)).get();
                        if (hIdItem != null) {
                            section.Id = hIdItem.Id + 1;
                        }

                    } catch (NoSuchElementException noElement) {
                        // get on the empty Optional from an empty table throws, so the first
                        // section gets id 1.
                        section.Id = 1;
                    }
                }

                // If the wall is not found, neither list nor table changes and false is returned.
                wall.Sections.add(section);
                this._dbContext.TbWallSections.add(section);
                result = true;
            }
        }

        if (result) {
            this._dbContext.SetChanged(true);
        }

        return result;
    }

    //Update
    public void Update(WallSection section) {
        // Sections are edited in place by callers, so this only marks the context as changed.
        this._dbContext.SetChanged(true);
    }

    //Delete
    public boolean Delete(WallSection section) {
        boolean result = false;

        try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
            WallSegment wall = wallRepo.GetById(section.WallSegmentId);
            if (wall != null) {
                // The table and the flag change only when the section was really in its wall's
                // Sections list.
                result = wall.Sections.remove(section);

                if (result) {
                    this._dbContext.TbWallSections.remove(section);
                    this._dbContext.SetChanged(true);
                }
            }
        }

        return result;
    }

    //Method to undo a create db operation
    public void UndoCreate(WallSection section) {
        // Looks up the live section by the snapshot's id, so an already removed section is
        // skipped.
        WallSection existingItem = GetById(section.Id);
        if (existingItem != null) {
            Delete(existingItem);
        }
    }

    //Method to undo an edit db operation
    public void UndoEdit(WallSection section) {
        WallSection existingItem = GetById(section.Id);
        if (existingItem != null) {
            // Copies the saved values back onto the live section found by id; Id and WallSegmentId
            // are left alone.
            existingItem.StartX = section.StartX;
            existingItem.StartY = section.StartY;
            existingItem.SizeParamX = section.SizeParamX;
            existingItem.SizeParamY = section.SizeParamY;
            existingItem.Action = section.Action;
            existingItem.SurfacePattern = section.SurfacePattern;
            existingItem.SurfaceSize = section.SurfaceSize;
            existingItem.WallBrickSize = section.WallBrickSize;
        }
    }

    //Method to undo a delete item
    public void UndoDelete(WallSection section) {
        Create(section);
    }

    //Copy item
    public WallSection duplicate(WallSection section) {
        // Copies Id and WallSegmentId too, so the snapshot can later be matched to the live
        // section.
        WallSection copy = new WallSection();
        copy.Id = section.Id;
        copy.WallSegmentId = section.WallSegmentId;
        copy.StartX = section.StartX;
        copy.StartY = section.StartY;
        copy.SizeParamX = section.SizeParamX;
        copy.SizeParamY = section.SizeParamY;
        copy.Action = section.Action;
        copy.SurfacePattern = section.SurfacePattern;
        copy.SurfaceSize = section.SurfaceSize;
        copy.WallBrickSize = section.WallBrickSize;

        return copy;
    }

    //Close method
    @Override
    public void close() {
        // Nothing to release
    }
}
