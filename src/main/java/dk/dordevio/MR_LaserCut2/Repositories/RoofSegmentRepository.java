/*
 * Keeps roof segments both in their building's roofSegments list and in the context's
 * TbRoofSegments table, updating both on Create and Delete and then marking the context as
 * changed. The parent building is found through BuildingRepository by the segment's BuildingId,
 * and GetById searches every building. Update differs from the plain flag-setting updates
 * elsewhere: it first rebuilds the segment's roof fields from its current settings, using material
 * thicknesses taken from the owning building. duplicate provides the snapshot that UndoEdit,
 * UndoCreate and UndoDelete work from, matching objects by id.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.RoofItems.RoofHelper;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;

import java.util.Comparator;
import java.util.NoSuchElementException;

// Repository for the roof segments (Building.roofSegments)
public class RoofSegmentRepository implements AutoCloseable {

    /**
     * Shared with the BuildingRepository instances created per call, so all of them work on the
     * same data.
     */
    private LaserCutContext _dbContext;

    //Constructor
    public RoofSegmentRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }

    //Get by Id
    public RoofSegment GetById(int id) {
        // Returns null when no building holds a segment with this id; with duplicate ids the last
        // match found wins, since the loops run to the end.
        RoofSegment rEnt = null;
        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            for (Building currentBuilding : buildingRepo.GetAll()) {
                for (RoofSegment currentRoof : currentBuilding.roofSegments) {
                    if (currentRoof.Id == id) {
                        rEnt = currentRoof;
                    }
                }
            }
        }
        return rEnt;
    }

    //Create
    public boolean Create(RoofSegment roofSegment) {
        boolean result = false;

        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            Building b = buildingRepo.GetById(roofSegment.BuildingId);
            if (b != null) {

                // A positive id is kept as given, so UndoDelete puts a segment back under its old
                // id. Otherwise the id is one above the highest in the table: with ids 2, 5 and 9
                // the new segment gets 10.
                if (roofSegment.Id <= 0) {
                    try {
                        RoofSegment hIdRoof = this._dbContext.TbRoofSegments.stream().max(Comparator.comparing(s -> s.Id)).get();
                        if (hIdRoof != null) {
                            roofSegment.Id = hIdRoof.Id + 1;
                        }

                    } catch (NoSuchElementException noElement) {
                        // get on the empty Optional from an empty table throws, which is taken to
                        // mean this is the first segment, id 1.
                        roofSegment.Id = 1;
                    }
                }

                // With no matching building nothing is added and false is returned, leaving the
                // changed flag alone.
                b.roofSegments.add(roofSegment);
                this._dbContext.TbRoofSegments.add(roofSegment);
                result = true;
            }
        }

        if (result) {
            this._dbContext.SetChanged(true);
        }

        return result;
    }

    //Update
    public void Update(RoofSegment roofSegment) {
        // the roof's fields follow its walls and ridges
        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            // The building is looked up by the segment's BuildingId to build the
            // MaterialThicknesses, and the fields are rebuilt before the flag is set.
            RoofHelper.RecreateRoofFields(roofSegment, new MaterialThicknesses(buildingRepo.GetById(roofSegment.BuildingId)));
        }
        this._dbContext.SetChanged(true);
    }

    //Delete
    public boolean Delete(RoofSegment roofSegment) {
        boolean result = false;

        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            Building b = buildingRepo.GetById(roofSegment.BuildingId);
            if (b != null) {
                // Only a segment actually present in the building's list is also removed from the
                // table and flagged.
                result = b.roofSegments.remove(roofSegment);

                if (result) {
                    this._dbContext.TbRoofSegments.remove(roofSegment);
                    this._dbContext.SetChanged(true);
                }
            }
        }

        return result;
    }

    //Method to undo a create db operation
    public void UndoCreate(RoofSegment roof) {
        // Nothing happens if no segment has the snapshot's id any more.
        RoofSegment existingRoof = GetById(roof.Id);
        if (existingRoof != null) {
            Delete(existingRoof);
        }
    }

    //Method to undo an edit db operation
    public void UndoEdit(RoofSegment roof) {
        RoofSegment existingRoof = GetById(roof.Id);
        if (existingRoof != null) {
            // Copies the saved settings back onto the live object found by id; it does not call
            // RecreateRoofFields, and the RoofFields value of the snapshot is put back as it is.
            existingRoof.Name = roof.Name;
            existingRoof.WallSegment1Id = roof.WallSegment1Id;
            existingRoof.WallSegment2Id = roof.WallSegment2Id;
            existingRoof.WallSegment3Id = roof.WallSegment3Id;
            existingRoof.WallSegment4Id = roof.WallSegment4Id;
            existingRoof.WallSegment5Id = roof.WallSegment5Id;
            existingRoof.WallSegment6Id = roof.WallSegment6Id;
            existingRoof.WallSegment7Id = roof.WallSegment7Id;
            existingRoof.MimicWall1OnWall2 = roof.MimicWall1OnWall2;
            existingRoof.MimicHeight = roof.MimicHeight;
            existingRoof.RoofConstructionType = roof.RoofConstructionType;
            existingRoof.RoofRidges = roof.RoofRidges;
            existingRoof.WallsToRidges = roof.WallsToRidges;
            existingRoof.RidgeOverHeight = roof.RidgeOverHeight;
            existingRoof.RoofFasciaType = roof.RoofFasciaType;
            existingRoof.FasciaHeight = roof.FasciaHeight;
            existingRoof.FasciaExtraLength = roof.FasciaExtraLength;
            // Assigns the snapshot's list reference, so afterwards the live segment and the
            // snapshot share one RoofFields list.
            existingRoof.RoofFields = roof.RoofFields;
        }
    }

    //Method to undo a delete item
    public void UndoDelete(RoofSegment roof) {
        Create(roof);
    }

    //Copy item
    public RoofSegment duplicate(RoofSegment roof) {
        // A field-by-field copy that keeps Id and BuildingId; RoofFields is assigned rather than
        // copied, so both objects point at the same list.
        RoofSegment rs = new RoofSegment();
        rs.Id = roof.Id;
        rs.BuildingId = roof.BuildingId;
        rs.Name = roof.Name;
        rs.WallSegment1Id = roof.WallSegment1Id;
        rs.WallSegment2Id = roof.WallSegment2Id;
        rs.WallSegment3Id = roof.WallSegment3Id;
        rs.WallSegment4Id = roof.WallSegment4Id;
        rs.WallSegment5Id = roof.WallSegment5Id;
        rs.WallSegment6Id = roof.WallSegment6Id;
        rs.WallSegment7Id = roof.WallSegment7Id;
        rs.MimicWall1OnWall2 = roof.MimicWall1OnWall2;
        rs.MimicHeight = roof.MimicHeight;
        rs.RoofConstructionType = roof.RoofConstructionType;
        rs.RoofRidges = roof.RoofRidges;
        rs.WallsToRidges = roof.WallsToRidges;
        rs.RidgeOverHeight = roof.RidgeOverHeight;
        rs.RoofFasciaType = roof.RoofFasciaType;
        rs.FasciaHeight = roof.FasciaHeight;
        rs.FasciaExtraLength = roof.FasciaExtraLength;
        rs.RoofFields = roof.RoofFields;

        return rs;
    }

    //Close method
    @Override
    public void close() {
        // Nothing to release
    }
}
