/*
 * Manages horizontal sections. Each section is held both in its parent segment's Sections list and
 * in the context's TbHorzSections table. Create and Delete edit both collections together and set
 * the changed flag. GetById walks buildings and segments through nested repositories that share
 * one context. The Undo methods restore earlier states, using copies from duplicate.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.HorzSection;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;

import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

public class HorzSectionRepository implements AutoCloseable {

    private LaserCutContext _dbContext;

    //Constructor
    public HorzSectionRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }

    //Get by Id
    public HorzSection GetById(int id) {
        // Full scan with no early exit, so a later section with the same Id overrides an earlier
        // match; the result is null when none is found.
        HorzSection hEnt = null;
        try (BuildingRepository buildingRepo = new BuildingRepository(this._dbContext)) {
            try (HorzSegmentRepository horzSegmentRepo = new HorzSegmentRepository(this._dbContext)) {
                for (Building currentBuilding : buildingRepo.GetAll()) {
                    for (HorzSegment currentHorz : horzSegmentRepo.GetByBuildingId(currentBuilding.Id)) {
                        for (HorzSection currentSection : currentHorz.Sections) {
                            if (currentSection.Id == id) {
                                hEnt = currentSection;
                            }
                        }
                    }
                }
            }
        }
        return hEnt;
    }

    //Get by horz Id
    public List<HorzSection> GetByParentId(int id) {
        return null;
    }

    //Create
    public boolean Create(HorzSection horzSection) {
        boolean result = false;
        try (HorzSegmentRepository horzRepo = new HorzSegmentRepository(this._dbContext)) {
            // If the parent segment is not found, the section is not added and false is returned.
            HorzSegment horz = horzRepo.GetById(horzSection.HorzSegmentId);
            if (horz != null) {

                // Non-positive Ids are replaced by the largest Id in TbHorzSections plus one, e.g.
                // Ids 1, 2 and 5 give 6. An empty table makes get() throw NoSuchElementException,
                // and the Id becomes 1.
                if (horzSection.Id <= 0) {
                    try {
                        HorzSection hIdSec = this._dbContext.TbHorzSections.stream().max(Comparator.comparing(s -> s.Id)).get();
                        if (hIdSec != null) {
                            horzSection.Id = hIdSec.Id + 1;
                        }

                    } catch (NoSuchElementException noElement) {
                        horzSection.Id = 1;
                    }
                }

                horz.Sections.add(horzSection);
                this._dbContext.TbHorzSections.add(horzSection);
                result = true;
            }
        }

        if (result) {
            this._dbContext.SetChanged(true);
        }

        return result;
    }

    //Update
    public void Update(HorzSection horzSection) {
        
    }

    //Delete
    public void Delete(HorzSection horzSection) {
        // Stops after the first segment with a matching Id; with no match nothing changes and no
        // flag is set.
        for (HorzSegment horzSegment : this._dbContext.TbHorzSegments) {
            if (horzSegment.Id == horzSection.HorzSegmentId) {
                horzSegment.Sections.remove(horzSection);
                this._dbContext.TbHorzSections.remove(horzSection);
                
                this._dbContext.SetChanged(true);
                
                break;
            }
        }
    }

    //Method to undo a create db operation
    public void UndoCreate(HorzSection section) {
        // Deletes the stored section found by Id, so a copy with the same Id is enough.
        HorzSection existingSection = GetById(section.Id);
        if (existingSection != null) {
            Delete(existingSection);
        }
    }

    //Method to undo an edit db operation
    public void UndoEdit(HorzSection section) {
        // Only position, size, action and surface fields are restored; Id and HorzSegmentId stay
        // as stored.
        HorzSection existingSection = GetById(section.Id);
        if (existingSection != null) {
            existingSection.StartX = section.StartX;
            existingSection.StartY = section.StartY;
            existingSection.SizeParamX = section.SizeParamX;
            existingSection.SizeParamY = section.SizeParamY;
            existingSection.Action = section.Action;
            existingSection.SurfacePattern = section.SurfacePattern;
            existingSection.SurfaceSize = section.SurfaceSize;
        }
    }

    //Method to undo a delete item
    public void UndoDelete(HorzSection section) {
        // Reinserts the section with its own Id, since Create only generates Ids for values of
        // zero or below.
        Create(section);
    }

    //Copy item
    public HorzSection duplicate(HorzSection section) {
        // Copy that keeps the Id and the parent, suitable as a snapshot for UndoEdit.
        HorzSection hs = new HorzSection();
        hs.Id = section.Id;
        hs.StartX = section.StartX;
        hs.StartY = section.StartY;
        hs.HorzSegmentId = section.HorzSegmentId;
        hs.SizeParamX = section.SizeParamX;
        hs.SizeParamY = section.SizeParamY;
        hs.Action = section.Action;
        hs.SurfacePattern = section.SurfacePattern;
        hs.SurfaceSize = section.SurfaceSize;

        return hs;
    }

    //Close method
    @Override
    public void close() {
        // Nothing to release
    }
}
