/*
 * Manages roof fields, each held both in its roof segment's RoofFields list and in the context's
 * TbRoofFields table. GetById walks each building's roofSegments directly, while Create and Delete
 * find the segment through RoofSegmentRepository. Both keep the list and the table in step and set
 * the changed flag when they succeed. DeleteById and the Undo methods first find the stored field
 * by Id.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.RoofField;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;

import java.util.Comparator;
import java.util.NoSuchElementException;

// Repository for the roof fields (RoofSegment.RoofFields)
public class RoofFieldRepository implements AutoCloseable {

    private LaserCutContext _dbContext;

    //Constructor
    public RoofFieldRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }

    //Get by Id
    public RoofField GetById(int id) {
        // Every field of every segment is checked with no early exit, so a repeated Id returns the
        // last one seen; no match gives null.
        RoofField rEnt = null;
        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            for (Building currentBuilding : buildingRepo.GetAll()) {
                for (RoofSegment currentRoof : currentBuilding.roofSegments) {
                    for (RoofField currentField : currentRoof.RoofFields) {
                        if (currentField.Id == id) {
                            rEnt = currentField;
                        }
                    }
                }
            }
        }
        return rEnt;
    }

    //Create
    public boolean Create(RoofField roofField) {
        boolean result = false;
        try (RoofSegmentRepository roofRepo = new RoofSegmentRepository(this._dbContext)) {
            // When RoofSegmentId names no segment, nothing is stored and false is returned.
            RoofSegment roof = roofRepo.GetById(roofField.RoofSegmentId);
            if (roof != null) {

                // A field with an Id of zero or less gets the largest Id in TbRoofFields plus one,
                // so 2 and 5 give 6. With no fields at all, get throws NoSuchElementException and
                // the Id becomes 1. A positive Id, as in UndoDelete, is kept.
                if (roofField.Id <= 0) {
                    try {
                        RoofField hIdField = this._dbContext.TbRoofFields.stream().max(Comparator.comparing(s -> s.Id)).get();
                        if (hIdField != null) {
                            roofField.Id = hIdField.Id + 1;
                        }

                    } catch (NoSuchElementException noElement) {
                        roofField.Id = 1;
                    }
                }

                roof.RoofFields.add(roofField);
                this._dbContext.TbRoofFields.add(roofField);
                result = true;
            }
        }

        if (result) {
            this._dbContext.SetChanged(true);
        }

        return result;
    }

    //Update
    public void Update(RoofField roofField) {
        this._dbContext.SetChanged(true);
    }

    //Delete
    public boolean Delete(RoofField roofField) {
        boolean result = false;

        try (RoofSegmentRepository roofRepo = new RoofSegmentRepository(this._dbContext)) {
            RoofSegment roof = roofRepo.GetById(roofField.RoofSegmentId);
            if (roof != null) {
                // The table entry goes and the change is flagged only when the segment's list
                // really held this field.
                result = roof.RoofFields.remove(roofField);

                if (result) {
                    this._dbContext.TbRoofFields.remove(roofField);
                    this._dbContext.SetChanged(true);
                }
            }
        }

        return result;
    }

    //Delete by Id (used for the fields left over when the roof fields are recreated)
    public boolean DeleteById(int id) {
        boolean result = false;
        // Returns false both when no field has this Id and when its segment is missing or no
        // longer lists it.
        RoofField existingField = GetById(id);
        if (existingField != null) {
            result = Delete(existingField);
        }
        return result;
    }

    //Method to undo a create db operation
    public void UndoCreate(RoofField roofField) {
        // Deletes the stored field found by Id, so the argument may be a separate copy with the
        // same Id.
        RoofField existingField = GetById(roofField.Id);
        if (existingField != null) {
            Delete(existingField);
        }
    }

    //Method to undo an edit db operation
    public void UndoEdit(RoofField roofField) {
        RoofField existingField = GetById(roofField.Id);
        if (existingField != null) {
            // Restores every field that duplicate copies except Id and RoofSegmentId, so the field
            // stays in its segment.
            existingField.Name = roofField.Name;
            existingField.WallPosition = roofField.WallPosition;
            existingField.GableOverhangLeftMM = roofField.GableOverhangLeftMM;
            existingField.GableOverhangRightMM = roofField.GableOverhangRightMM;
            existingField.SideOverhangMM = roofField.SideOverhangMM;
            existingField.AdjustForMaterialThickness = roofField.AdjustForMaterialThickness;
            existingField.RoofSurfaceType = roofField.RoofSurfaceType;
            existingField.RoofSurfaceSize = roofField.RoofSurfaceSize;
            existingField.CalculatedCoordinates = roofField.CalculatedCoordinates;
            existingField.RoofItems = roofField.RoofItems;
        }
    }

    //Method to undo a delete item
    public void UndoDelete(RoofField roofField) {
        Create(roofField);
    }

    //Copy item
    public RoofField duplicate(RoofField roofField) {
        RoofField rf = new RoofField();
        // Keeping the same Id lets GetById and the Undo methods find the original field from this
        // copy.
        rf.Id = roofField.Id;
        rf.RoofSegmentId = roofField.RoofSegmentId;
        rf.Name = roofField.Name;
        rf.WallPosition = roofField.WallPosition;
        rf.GableOverhangLeftMM = roofField.GableOverhangLeftMM;
        rf.GableOverhangRightMM = roofField.GableOverhangRightMM;
        rf.SideOverhangMM = roofField.SideOverhangMM;
        rf.AdjustForMaterialThickness = roofField.AdjustForMaterialThickness;
        rf.RoofSurfaceType = roofField.RoofSurfaceType;
        rf.RoofSurfaceSize = roofField.RoofSurfaceSize;
        rf.CalculatedCoordinates = roofField.CalculatedCoordinates;
        rf.RoofItems = roofField.RoofItems;

        return rf;
    }

    //Close method
    @Override
    public void close() {
        // Nothing to release
    }
}
