/*
 * Manages plastic windows, each held both in its wall segment's PlasticWindows list and in the
 * context's TbPlasticWindows table. Create and Delete find the wall through WallSegmentRepository,
 * keep the two collections in step, and set the changed flag only on success. GetById searches
 * every wall of every building. The Undo methods locate the stored window by Id before acting on
 * it.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.PlasticWindow;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

// Repository for the plastic windows (WallSegment.PlasticWindows)
public class PlasticWindowRepository implements AutoCloseable {

    private LaserCutContext _dbContext;

    //Constructor
    public PlasticWindowRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }

    //Get by Id
    public PlasticWindow GetById(int id) {
        // Does not stop at the first match, so the last window found with this Id wins; null is
        // returned when none matches.
        PlasticWindow wEnt = null;
        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
                for (Building currentBuilding : buildingRepo.GetAll()) {
                    for (WallSegment currentWall : wallRepo.GetByBuildingId(currentBuilding.Id)) {
                        for (PlasticWindow currentItem : currentWall.PlasticWindows) {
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
    public List<PlasticWindow> GetByParentId(int wallSegmentId) {
        // A fresh list holding the wall's windows; it is empty for an unknown wall id, and
        // changing it does not change the wall.
        List<PlasticWindow> lw = new ArrayList<>();

        try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
            WallSegment wall = wallRepo.GetById(wallSegmentId);
            if (wall != null) {
                lw.addAll(wall.PlasticWindows);
            }
        }

        return lw;
    }

    //Create
    public boolean Create(PlasticWindow win) {
        boolean result = false;
        try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
            WallSegment wall = wallRepo.GetById(win.WallSegmentId);
            if (wall != null) {

                // An Id of zero or less becomes the table's highest Id plus one, for example 4
                // after 1, 2 and 3. An empty table makes get throw NoSuchElementException, which
                // yields 1. A positive Id is left as given.
                if (win.Id <= 0) {
                    try {
                        PlasticWindow hIdItem = this._dbContext.TbPlasticWindows.stream().max(Comparator.comparing(s -> s.Id)).get();
                        if (hIdItem != null) {
                            win.Id = hIdItem.Id + 1;
                        }

                    } catch (NoSuchElementException noElement) {
                        win.Id = 1;
                    }
                }

                wall.PlasticWindows.add(win);
                this._dbContext.TbPlasticWindows.add(win);
                result = true;
            }
        }

        if (result) {
            this._dbContext.SetChanged(true);
        }

        return result;
    }

    //Update
    public void Update(PlasticWindow win) {
        this._dbContext.SetChanged(true);
    }

    //Delete
    public boolean Delete(PlasticWindow win) {
        boolean result = false;

        try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
            WallSegment wall = wallRepo.GetById(win.WallSegmentId);
            if (wall != null) {
                // The table entry is removed and the change flagged only when the wall's list
                // actually contained the window.
                result = wall.PlasticWindows.remove(win);

                if (result) {
                    this._dbContext.TbPlasticWindows.remove(win);
                    this._dbContext.SetChanged(true);
                }
            }
        }

        return result;
    }

    //Method to undo a create db operation
    public void UndoCreate(PlasticWindow win) {
        // Deletes the stored window found by Id rather than win itself, so a copy with the same Id
        // works.
        PlasticWindow existingItem = GetById(win.Id);
        if (existingItem != null) {
            Delete(existingItem);
        }
    }

    //Method to undo an edit db operation
    public void UndoEdit(PlasticWindow win) {
        PlasticWindow existingItem = GetById(win.Id);
        if (existingItem != null) {
            // Only the type, position, decoration and sill are restored; Id and WallSegmentId are
            // not touched.
            existingItem.PlasticWindowType = win.PlasticWindowType;
            existingItem.StartX = win.StartX;
            existingItem.StartY = win.StartY;
            existingItem.Decoration = win.Decoration;
            existingItem.Sill = win.Sill;
        }
    }

    //Method to undo a delete item
    public void UndoDelete(PlasticWindow win) {
        Create(win);
    }

    //Copy item
    public PlasticWindow duplicate(PlasticWindow win) {
        PlasticWindow copy = new PlasticWindow();
        // The copy keeps the original Id, which GetById and the Undo methods use to find the
        // stored window.
        copy.Id = win.Id;
        copy.WallSegmentId = win.WallSegmentId;
        copy.PlasticWindowType = win.PlasticWindowType;
        copy.StartX = win.StartX;
        copy.StartY = win.StartY;
        copy.Decoration = win.Decoration;
        copy.Sill = win.Sill;

        return copy;
    }

    //Close method
    @Override
    public void close() {
        // Nothing to release
    }
}
