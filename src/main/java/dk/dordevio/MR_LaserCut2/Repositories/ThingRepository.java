/*
 * Keeps things both in their building's things list and in the context's TbThings table, updating
 * both on Create and Delete and then marking the context as changed. Buildings are reached through
 * BuildingRepository, either by the thing's BuildingId or by walking all of them for an id lookup.
 * Because a building's things list can be null, each method that reads it checks for null first
 * and Create makes the list when needed. Update only sets the changed flag; duplicate gives a
 * snapshot with the same id for the Undo methods.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.Thing;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.NoSuchElementException;

// Repository for the things (Building.things; null in buildings loaded from old files)
public class ThingRepository implements AutoCloseable {

    /**
     * Given to each BuildingRepository created per call, so they share one set of tables and one
     * changed flag.
     */
    private LaserCutContext _dbContext;

    //Constructor
    public ThingRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }

    //Get by Id
    public Thing GetById(int id) {
        // Returns null when no building has a thing with this id; when ids repeat, the last match
        // visited is returned.
        Thing tEnt = null;
        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            for (Building currentBuilding : buildingRepo.GetAll()) {
                // Buildings with a null things list are skipped, so they never cause a lookup to
                // fail.
                if (currentBuilding.things != null) {
                    for (Thing currentThing : currentBuilding.things) {
                        if (currentThing.Id == id) {
                            tEnt = currentThing;
                        }
                    }
                }
            }
        }
        return tEnt;
    }

    //Create
    public boolean Create(Thing thing) {
        boolean result = false;

        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            Building b = buildingRepo.GetById(thing.BuildingId);
            if (b != null) {

                // A positive id is kept, so a thing restored by UndoDelete keeps its id. Otherwise
                // the id is one above the highest in TbThings across all buildings: ids 4 and 6
                // give 7.
                if (thing.Id <= 0) {
                    try {
                        Thing hIdThing = this._dbContext.TbThings.stream().max(Comparator.comparing(s -> s.Id)).get();
                        if (hIdThing != null) {
                            thing.Id = hIdThing.Id + 1;
                        }

                    } catch (NoSuchElementException noElement) {
                        // An empty table makes get on the empty Optional throw, so the first thing
                        // gets id 1.
                        thing.Id = 1;
                    }
                }

                // Buildings from old files have no things list
                if (b.things == null) {
                    // Made only at the first add, so the list stays null until a thing is created
                    // in that building.
                    b.things = new ArrayList<>();
                }
                b.things.add(thing);
                // The building's list and the table are changed together; if the building is not
                // found, neither changes and false is returned.
                this._dbContext.TbThings.add(thing);
                result = true;
            }
        }

        if (result) {
            this._dbContext.SetChanged(true);
        }

        return result;
    }

    //Update
    public void Update(Thing thing) {
        // Callers edit the thing in place, so this only marks the context as changed.
        this._dbContext.SetChanged(true);
    }

    //Delete
    public boolean Delete(Thing thing) {
        boolean result = false;

        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            Building b = buildingRepo.GetById(thing.BuildingId);
            // A missing building or a null things list makes Delete return false without touching
            // the table.
            if (b != null && b.things != null) {
                result = b.things.remove(thing);

                if (result) {
                    this._dbContext.TbThings.remove(thing);
                    this._dbContext.SetChanged(true);
                }
            }
        }

        return result;
    }

    //Method to undo a create db operation
    public void UndoCreate(Thing thing) {
        // Nothing is removed if no thing has the snapshot's id.
        Thing existingThing = GetById(thing.Id);
        if (existingThing != null) {
            Delete(existingThing);
        }
    }

    //Method to undo an edit db operation
    public void UndoEdit(Thing thing) {
        Thing existingThing = GetById(thing.Id);
        if (existingThing != null) {
            // Copies the saved values back onto the live thing found by id; Id and BuildingId stay
            // as they are.
            existingThing.Name = thing.Name;
            existingThing.ThingType = thing.ThingType;
            existingThing.StartX = thing.StartX;
            existingThing.StartY = thing.StartY;
            existingThing.MeasurementA = thing.MeasurementA;
            existingThing.MeasurementB = thing.MeasurementB;
            existingThing.MeasurementC = thing.MeasurementC;
            existingThing.MeasurementD = thing.MeasurementD;
            existingThing.MeasurementE = thing.MeasurementE;
            existingThing.MeasurementF = thing.MeasurementF;
            // Assigns the snapshot's Segments reference, so if it is an object both the snapshot
            // and the live thing then refer to it.
            existingThing.Segments = thing.Segments;
            existingThing.Angle = thing.Angle;
            existingThing.SurfaceType1 = thing.SurfaceType1;
            existingThing.SurfaceSize1 = thing.SurfaceSize1;
            existingThing.BrickSize1 = thing.BrickSize1;
            existingThing.SurfaceType2 = thing.SurfaceType2;
            existingThing.SurfaceSize2 = thing.SurfaceSize2;
            existingThing.BrickSize2 = thing.BrickSize2;
        }
    }

    //Method to undo a delete item
    public void UndoDelete(Thing thing) {
        Create(thing);
    }

    //Copy item
    public Thing duplicate(Thing thing) {
        // Keeps Id and BuildingId so the snapshot can be matched to the live thing later; Segments
        // is assigned, not copied.
        Thing t = new Thing();
        t.Id = thing.Id;
        t.BuildingId = thing.BuildingId;
        t.Name = thing.Name;
        t.ThingType = thing.ThingType;
        t.StartX = thing.StartX;
        t.StartY = thing.StartY;
        t.MeasurementA = thing.MeasurementA;
        t.MeasurementB = thing.MeasurementB;
        t.MeasurementC = thing.MeasurementC;
        t.MeasurementD = thing.MeasurementD;
        t.MeasurementE = thing.MeasurementE;
        t.MeasurementF = thing.MeasurementF;
        t.Segments = thing.Segments;
        t.Angle = thing.Angle;
        t.SurfaceType1 = thing.SurfaceType1;
        t.SurfaceSize1 = thing.SurfaceSize1;
        t.BrickSize1 = thing.BrickSize1;
        t.SurfaceType2 = thing.SurfaceType2;
        t.SurfaceSize2 = thing.SurfaceSize2;
        t.BrickSize2 = thing.BrickSize2;

        return t;
    }

    //Close method
    @Override
    public void close() {
        // Nothing to release
    }
}
