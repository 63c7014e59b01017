/*
 * Manages horizontal segments, which live in their building's horzSegments list and in the
 * context's TbHorzSegments table. Segments in turn own the Sections and HorzItems lists that the
 * other repositories search. Lookups, Create and Delete go through a BuildingRepository on the
 * same context, so segments are found via their buildings. Create and Delete keep both collections
 * in step and set the context's changed flag. The Undo methods restore earlier states from copies
 * made by duplicate.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

public class HorzSegmentRepository implements AutoCloseable {

    private LaserCutContext _dbContext;

    //Constructor
    public HorzSegmentRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }

    //Get by Id
    public HorzSegment GetById(int id) {
        // Checks every segment of every building without stopping early, so the last match wins on
        // duplicate Ids; the result is null if none matches.
        HorzSegment hEnt = null;
        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            List<Building> buildingList = buildingRepo.GetAll();

            for (Building currentBuilding : buildingList) {

                for (HorzSegment currentHorz : currentBuilding.horzSegments) {

                    if (currentHorz.Id == id) {
                        hEnt = currentHorz;
                    }
                }
            }
        }

        return hEnt;
    }

    //Get all
    public List<HorzSegment> GetAll() {
        
        return null;

    }

    //Get by building Id
    public List<HorzSegment> GetByBuildingId(int buildingId) {
        // Returns a new list and never null: empty when the building is missing, otherwise a copy
        // whose changes do not touch the building's own list.
        List<HorzSegment> lh = new ArrayList<>();

        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            Building b = buildingRepo.GetById(buildingId);
            if (b != null) {
                lh.addAll(b.horzSegments);
            }
        }

        return lh;
    }

    //Create
    public boolean Create(HorzSegment horzSegment) {
        boolean result = false;

        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            // A missing building means nothing is added, no Id is assigned and false is returned.
            Building b = buildingRepo.GetById(horzSegment.BuildingId);
            if (b != null) {

                // Non-positive Ids become the highest existing Id plus one, e.g. Ids 2 and 4 give
                // 5. With no segments yet, get() throws NoSuchElementException and the Id becomes
                // 1.
                if (horzSegment.Id <= 0) {
                    try {
                        HorzSegment hIdStorey = this._dbContext.TbHorzSegments.stream().max(Comparator.comparing(s -> s.Id)).get();
                        if (hIdStorey != null) {
                            horzSegment.Id = hIdStorey.Id + 1;
                        }

                    } catch (NoSuchElementException noElement) {
                        horzSegment.Id = 1;
                    }
                    
                }

                b.horzSegments.add(horzSegment);
                this._dbContext.TbHorzSegments.add(horzSegment);
                result = true;
            }
        }

        if (result) {
            this._dbContext.SetChanged(true);
        }

        return result;
    }

    //Update
    public void Update(HorzSegment horzSegment) {
        // Only marks the context changed; field edits happen on the object in place.
        this._dbContext.SetChanged(true);
    }

    //Delete
    public boolean Delete(HorzSegment horzSegment) {
        boolean result = false;

        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            Building b = buildingRepo.GetById(horzSegment.BuildingId);
            if (b != null) {
                // The table and the changed flag are touched only when the segment was actually in
                // the building's list, and the returned boolean reports that.
                result = b.horzSegments.remove(horzSegment);

                if (result) {
                    this._dbContext.TbHorzSegments.remove(horzSegment);
                    this._dbContext.SetChanged(true);
                }
            }
        }

        return result;
    }

    //Method to undo a create db operation
    public void UndoCreate(HorzSegment horz) {
        // Looks the segment up again so the stored object is deleted, not the caller's copy.
        HorzSegment existingHorz = GetById(horz.Id);
        if (existingHorz != null) {
            Delete(existingHorz);
        }
    }

    //Method to undo an edit db operation
    public void UndoEdit(HorzSegment horz) {
        HorzSegment existingHorz = GetById(horz.Id);
        if (existingHorz != null) {
            existingHorz.Name = horz.Name;
            existingHorz.Length = horz.Length;
            existingHorz.Width = horz.Width;
            existingHorz.Outline = horz.Outline;
            existingHorz.OutlineParam1 = horz.OutlineParam1;
            existingHorz.OutlineParam2 = horz.OutlineParam2;
            existingHorz.Pattern = horz.Pattern;
            existingHorz.PatternLeftBorder = horz.PatternLeftBorder;
            existingHorz.PatternLowerBorder = horz.PatternLowerBorder;
            existingHorz.PatternRightBorder = horz.PatternRightBorder;
            existingHorz.PatternUpperBorder = horz.PatternUpperBorder;
            existingHorz.PatternParamX = horz.PatternParamX;
            existingHorz.PatternParamY = horz.PatternParamY;
            // The child lists are reassigned to the snapshot's list objects, not copied element by
            // element.
            existingHorz.Sections = horz.Sections;
            existingHorz.HorzItems = horz.HorzItems;
        }
    }

    //Method to undo a delete item
    public void UndoDelete(HorzSegment horz) {
        // Re-adds the segment with its own positive Id; nothing happens if its building no longer
        // exists.
        Create(horz);
    }

    //Copy item
    public HorzSegment duplicate(HorzSegment horz) {
        HorzSegment hs = new HorzSegment();
        hs.Id = horz.Id;
        hs.Name = horz.Name;
        hs.BuildingId = horz.BuildingId;
        hs.Length = horz.Length;
        hs.Width = horz.Width;
        hs.Outline = horz.Outline;
        hs.OutlineParam1 = horz.OutlineParam1;
        hs.OutlineParam2 = horz.OutlineParam2;
        hs.Pattern = horz.Pattern;
        hs.PatternLeftBorder = horz.PatternLeftBorder;
        hs.PatternLowerBorder = horz.PatternLowerBorder;
        hs.PatternRightBorder = horz.PatternRightBorder;
        hs.PatternUpperBorder = horz.PatternUpperBorder;
        hs.PatternParamX = horz.PatternParamX;
        hs.PatternParamY = horz.PatternParamY;
        // Sections and HorzItems are shared by reference, so the copy and the original point at
        // the same child lists.
        hs.Sections = horz.Sections;
        hs.HorzItems = horz.HorzItems;

        return hs;
    }

    //Close method
    @Override
    public void close() {
        // Nothing to release
    }
}
