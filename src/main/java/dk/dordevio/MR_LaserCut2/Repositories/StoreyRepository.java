/*
 * Keeps storeys both in their building's storeys list and in the context's TbStoreys table, so
 * each successful Create or Delete updates both and then marks the context as changed.
 * BuildingRepository is used to find a storey's building by BuildingId, or to search every
 * building for a storey id. There is no Update here; duplicate makes a snapshot with the same id,
 * which the Undo methods use to find, restore or re-add the live storey.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.Storey;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

// Repository for the storeys (Building.storeys)
public class StoreyRepository implements AutoCloseable {

    /**
     * Passed to each BuildingRepository created per call, so all of them see the same storeys.
     */
    private LaserCutContext _dbContext;

    //Constructor
    public StoreyRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }

    //Get by Id
    public Storey GetById(int id) {
        // Stays null when no building has a storey with this id; the search does not stop at the
        // first match.
        Storey sEnt = null;
        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            for (Building currentBuilding : buildingRepo.GetAll()) {
                for (Storey currentStorey : currentBuilding.storeys) {
                    if (currentStorey.Id == id) {
                        sEnt = currentStorey;
                    }
                }
            }
        }
        return sEnt;
    }

    //Get all storeys of a building
    public List<Storey> GetAll(int buildingId) {
        // A new list filled from the building, so callers can add or remove entries without
        // changing Building.storeys; an unknown building id gives an empty list.
        List<Storey> ls = new ArrayList<>();

        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            Building b = buildingRepo.GetById(buildingId);
            if (b != null) {
                ls.addAll(b.storeys);
            }
        }

        return ls;
    }

    //Create
    public boolean Create(Storey storey) {
        boolean result = false;

        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            Building b = buildingRepo.GetById(storey.BuildingId);
            if (b != null) {

                // A positive id is kept, so UndoDelete restores the old one. Otherwise it is one
                // above the table's highest: ids 1 and 4 give 5.
                if (storey.Id <= 0) {
                    try {
                        Storey hIdStorey = this._dbContext.TbStoreys.stream().max(Comparator.comparing(s -> s.Id)).get();
                        if (hIdStorey != null) {
                            storey.Id = hIdStorey.Id + 1;
                        }

                    } catch (NoSuchElementException noElement) {
                        // With no storeys in the table, get on the empty Optional throws and the
                        // first storey gets id 1.
                        storey.Id = 1;
                    }
                }

                b.storeys.add(storey);
                this._dbContext.TbStoreys.add(storey);
                result = true;
            }
        }

        if (result) {
            this._dbContext.SetChanged(true);
        }

        return result;
    }

    //Delete
    public boolean Delete(Storey storey) {
        boolean result = false;

        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            Building b = buildingRepo.GetById(storey.BuildingId);
            if (b != null) {
                // Table and flag change only when the storey was really found in its building's
                // list.
                result = b.storeys.remove(storey);

                if (result) {
                    this._dbContext.TbStoreys.remove(storey);
                    this._dbContext.SetChanged(true);
                }
            }
        }

        return result;
    }

    //Method to undo a create db operation
    public void UndoCreate(Storey storey) {
        // Looks the storey up by the snapshot's id and deletes the live object, not the snapshot.
        Storey existingStorey = GetById(storey.Id);
        if (existingStorey != null) {
            Delete(existingStorey);
        }
    }

    //Method to undo an edit db operation
    public void UndoEdit(Storey storey) {
        Storey existingStorey = GetById(storey.Id);
        if (existingStorey != null) {
            // Writes the saved Name, Elevation and WallSegments back onto the live storey found by
            // id.
            existingStorey.Name = storey.Name;
            existingStorey.Elevation = storey.Elevation;
            existingStorey.WallSegments = storey.WallSegments;
        }
    }

    //Method to undo a delete item
    public void UndoDelete(Storey storey) {
        Create(storey);
    }

    //Copy item
    public Storey duplicate(Storey storey) {
        // Keeps Id and BuildingId; WallSegments is assigned, not copied, so if it is a collection
        // both objects share it.
        Storey s = new Storey();
        s.Id = storey.Id;
        s.BuildingId = storey.BuildingId;
        s.Name = storey.Name;
        s.Elevation = storey.Elevation;
        s.WallSegments = storey.WallSegments;

        return s;
    }

    //Close method
    @Override
    public void close() {
        // Nothing to release
    }
}
