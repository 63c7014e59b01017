/*
 * Keeps wall segment layers both in their wall segment's Layers list and in the context's
 * TbWallSegmentLayers table, updating both on a successful Create or Delete and then marking the
 * context as changed. The owning wall is found through WallSegmentRepository by the layer's
 * WallSegmentId, while GetById walks every building from BuildingRepository and each building's
 * walls. There is no Update method here. duplicate makes a snapshot that keeps the id, which
 * UndoEdit, UndoCreate and UndoDelete use to find or restore the live layer.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.WallSegmentLayer;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;

import java.util.Comparator;
import java.util.NoSuchElementException;

// Repository for the wall segment layers (WallSegment.Layers)
public class WallSegmentLayerRepository implements AutoCloseable {

    /**
     * Handed to each helper repository created per call, so all of them see the same walls and
     * layers.
     */
    private LaserCutContext _dbContext;

    //Constructor
    public WallSegmentLayerRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }

    //Get by Id
    public WallSegmentLayer GetById(int id) {
        // Stays null when no wall holds a layer with this id; the search visits every wall, so
        // with repeated ids the last match is returned.
        WallSegmentLayer wEnt = null;
        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            // Each building's walls are fetched through WallSegmentRepository.GetByBuildingId.
            try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
                for (Building currentBuilding : buildingRepo.GetAll()) {
                    for (WallSegment currentWall : wallRepo.GetByBuildingId(currentBuilding.Id)) {
                        for (WallSegmentLayer currentItem : currentWall.Layers) {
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
    public boolean Create(WallSegmentLayer layer) {
        boolean result = false;
        try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
            WallSegment wall = wallRepo.GetById(layer.WallSegmentId);
            if (wall != null) {

                // A positive id is kept, so UndoDelete brings a layer back under its old id.
                // Otherwise the id is one above the highest across the whole table: ids 2 and 3
                // give 4.
                if (layer.Id <= 0) {
                    try {
                        WallSegmentLayer hIdItem = this._dbContext.TbWallSegmentLayers.stream().max(Comparator.comparing(s -> s.Id)).get();
                        if (hIdItem != null) {
                            layer.Id = hIdItem.Id + 1;
                        }

                    } catch (NoSuchElementException noElement) {
                        // With an empty table, get on the empty Optional throws and the first
                        // layer gets id 1.
                        layer.Id = 1;
                    }
                }

                // If the wall is missing, nothing is added to the list or the table and false is
                // returned.
                wall.Layers.add(layer);
                this._dbContext.TbWallSegmentLayers.add(layer);
                result = true;
            }
        }

        if (result) {
            this._dbContext.SetChanged(true);
        }

        return result;
    }

    //Delete
    public boolean Delete(WallSegmentLayer layer) {
        boolean result = false;

        try (WallSegmentRepository wallRepo = new WallSegmentRepository(this._dbContext)) {
            WallSegment wall = wallRepo.GetById(layer.WallSegmentId);
            if (wall != null) {
                // The table and the flag change only when the layer was really in its wall's
                // Layers list.
                result = wall.Layers.remove(layer);

                if (result) {
                    this._dbContext.TbWallSegmentLayers.remove(layer);
                    this._dbContext.SetChanged(true);
                }
            }
        }

        return result;
    }

    //Method to undo a create db operation
    public void UndoCreate(WallSegmentLayer layer) {
        // Deletes the live layer found by the snapshot's id; nothing happens if it is already
        // gone.
        WallSegmentLayer existingItem = GetById(layer.Id);
        if (existingItem != null) {
            Delete(existingItem);
        }
    }

    //Method to undo an edit db operation
    public void UndoEdit(WallSegmentLayer layer) {
        WallSegmentLayer existingItem = GetById(layer.Id);
        if (existingItem != null) {
            // Writes the saved values back onto the live layer found by id; Id and WallSegmentId
            // keep their current values.
            existingItem.Name = layer.Name;
            existingItem.LayerType = layer.LayerType;
            existingItem.WidthA = layer.WidthA;
            existingItem.WidthB = layer.WidthB;
            existingItem.OverHeight1 = layer.OverHeight1;
            existingItem.OverHeight2 = layer.OverHeight2;
            existingItem.Offset1 = layer.Offset1;
            existingItem.WallSurfaceType = layer.WallSurfaceType;
            existingItem.WallSurfaceSize = layer.WallSurfaceSize;
            existingItem.WallBrickSize = layer.WallBrickSize;
        }
    }

    //Method to undo a delete item
    public void UndoDelete(WallSegmentLayer layer) {
        Create(layer);
    }

    //Copy item
    public WallSegmentLayer duplicate(WallSegmentLayer layer) {
        // Copies Id and WallSegmentId as well, so the Undo methods can match this snapshot to the
        // live layer.
        WallSegmentLayer copy = new WallSegmentLayer();
        copy.Id = layer.Id;
        copy.WallSegmentId = layer.WallSegmentId;
        copy.Name = layer.Name;
        copy.LayerType = layer.LayerType;
        copy.WidthA = layer.WidthA;
        copy.WidthB = layer.WidthB;
        copy.OverHeight1 = layer.OverHeight1;
        copy.OverHeight2 = layer.OverHeight2;
        copy.Offset1 = layer.Offset1;
        copy.WallSurfaceType = layer.WallSurfaceType;
        copy.WallSurfaceSize = layer.WallSurfaceSize;
        copy.WallBrickSize = layer.WallBrickSize;

        return copy;
    }

    //Close method
    @Override
    public void close() {
        // Nothing to release
    }
}
