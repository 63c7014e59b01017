/*
 * Manages in-wall windows, each held in two places at once: its wall segment's InWallWindows list
 * and the context's TbInWallWindows table. Lookups build BuildingRepository and
 * WallSegmentRepository on the same context. Create and Delete change both collections together
 * and set the changed flag only when they succeed. The Undo methods first find the stored window
 * by Id. duplicate copies every field that UndoEdit restores, plus Id and WallSegmentId.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

// Repository for the in-wall windows and doors (WallSegment.InWallWindows)
public class InWallWindowRepository implements AutoCloseable {

    private LaserCutContext _dbContext;

    //Constructor
    public InWallWindowRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }

    //Get by Id
    public InWallWindow GetById(int id) {
        // Walks every building and each of its walls without stopping at a match, so if two
        // windows share an Id, the last one found is returned; null means no match.
        InWallWindow wEnt = null;
        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
                for (Building currentBuilding : buildingRepo.GetAll()) {
                    for (WallSegment currentWall : wallRepo.GetByBuildingId(currentBuilding.Id)) {
                        for (InWallWindow currentItem : currentWall.InWallWindows) {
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

    //Get by wall segment Id
    public List<InWallWindow> GetByParentId(int wallSegmentId) {
        // The result is a new list, empty when the wall id is unknown, so adding to or removing
        // from it leaves the wall unchanged.
        List<InWallWindow> lw = new ArrayList<>();

        try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
            WallSegment wall = wallRepo.GetById(wallSegmentId);
            if (wall != null) {
                lw.addAll(wall.InWallWindows);
            }
        }

        return lw;
    }

    //Create
    public boolean Create(InWallWindow win) {
        boolean result = false;
        try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
            WallSegment wall = wallRepo.GetById(win.WallSegmentId);
            // When WallSegmentId names no wall, nothing is stored and false is returned.
            if (wall != null) {

                // Only an Id of zero or less is replaced, by one more than the largest Id in the
                // table; Ids 3 and 7 give 8. On an empty table, max returns an empty Optional
                // whose get throws NoSuchElementException, and the catch sets the Id to 1. A
                // positive Id is kept, so UndoDelete restores a window under its old Id.
                if (win.Id <= 0) {
                    try {
                        InWallWindow hIdItem = this._dbContext.TbInWallWindows.stream().max(Comparator.comparing(s -> s.Id)).get();
                        if (hIdItem != null) {
                            win.Id = hIdItem.Id + 1;
                        }

                    } catch (NoSuchElementException noElement) {
                        win.Id = 1;
                    }
                }

                wall.InWallWindows.add(win);
                this._dbContext.TbInWallWindows.add(win);
                result = true;
            }
        }

        if (result) {
            this._dbContext.SetChanged(true);
        }

        return result;
    }

    //Update
    public void Update(InWallWindow win) {
        this._dbContext.SetChanged(true);
    }

    //Delete
    public boolean Delete(InWallWindow win) {
        boolean result = false;

        try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
            WallSegment wall = wallRepo.GetById(win.WallSegmentId);
            if (wall != null) {
                // remove matches by equals; the table entry is removed and the change flagged only
                // when the wall list held the window.
                result = wall.InWallWindows.remove(win);

                if (result) {
                    this._dbContext.TbInWallWindows.remove(win);
                    this._dbContext.SetChanged(true);
                }
            }
        }

        return result;
    }

    //Method to undo a create db operation
    public void UndoCreate(InWallWindow win) {
        // Deletes the stored instance found by Id, so win may be a separate object carrying the
        // same Id.
        InWallWindow existingItem = GetById(win.Id);
        if (existingItem != null) {
            Delete(existingItem);
        }
    }

    //Method to undo an edit db operation
    public void UndoEdit(InWallWindow win) {
        InWallWindow existingItem = GetById(win.Id);
        if (existingItem != null) {
            // Writes the given window's fields back onto the stored one; Id and WallSegmentId stay
            // as they are.
            existingItem.InWallWindowType = win.InWallWindowType;
            existingItem.StartX = win.StartX;
            existingItem.StartY = win.StartY;
            existingItem.Width = win.Width;
            existingItem.Height = win.Height;
            existingItem.HeightRight = win.HeightRight;
            existingItem.InnerValueX = win.InnerValueX;
            existingItem.InnerValueY = win.InnerValueY;
            existingItem.RepeatValueX = win.RepeatValueX;
            existingItem.RepeatValueY = win.RepeatValueY;
            existingItem.FrameWidth = win.FrameWidth;
            existingItem.JambWidth = win.JambWidth;
            existingItem.Decoration = win.Decoration;
            existingItem.Sill = win.Sill;
            existingItem.Openable = win.Openable;
        }
    }

    //Method to undo a delete item
    public void UndoDelete(InWallWindow win) {
        Create(win);
    }

    //Copy item
    public InWallWindow duplicate(InWallWindow win) {
        InWallWindow copy = new InWallWindow();
        // The copy keeps the same Id, so GetById on it finds the original.
        copy.Id = win.Id;
        copy.WallSegmentId = win.WallSegmentId;
        copy.InWallWindowType = win.InWallWindowType;
        copy.StartX = win.StartX;
        copy.StartY = win.StartY;
        copy.Width = win.Width;
        copy.Height = win.Height;
        copy.HeightRight = win.HeightRight;
        copy.InnerValueX = win.InnerValueX;
        copy.InnerValueY = win.InnerValueY;
        copy.RepeatValueX = win.RepeatValueX;
        copy.RepeatValueY = win.RepeatValueY;
        copy.FrameWidth = win.FrameWidth;
        copy.JambWidth = win.JambWidth;
        copy.Decoration = win.Decoration;
        copy.Sill = win.Sill;
        copy.Openable = win.Openable;

        return copy;
    }

    //Close method
    @Override
    public void close() {
        // Nothing to release
    }
}
