/*
 * Finds, adds, removes and restores wall segments kept in the shared LaserCutContext. Lookups walk
 * every building, then each building's storeys through StoreyRepository, then each storey's
 * WallSegments list. Create and Delete keep two places in step: the owning storey's WallSegments
 * list and the context's TbWallSegments table. After a change they mark the context as changed.
 * The undo methods match the given segment by Id against the stored one.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.Storey;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

public class WallSegmentRepository implements AutoCloseable {

    /**
     * The context is held and passed to each BuildingRepository and StoreyRepository opened inside
     * the methods.
     */
    public WallSegmentRepository(LaserCutContext dbContext) {
        this._dbContext = dbContext;
    }
    private LaserCutContext _dbContext = null;

    /**
     * Scans every segment with no early exit, so if two segments share an id the last one visited
     * wins; returns null when none matches.
     */
    @SneakyThrows
    public WallSegment GetById(int id) {
        WallSegment w = null;
        try (BuildingRepository repo = new BuildingRepository(_dbContext)) {
            try (StoreyRepository br = new StoreyRepository(_dbContext)) {
                for (var b : repo.GetAll()) {
                    for (var s : br.GetAll(b.Id)) {
                        for (var ww : s.WallSegments) {
                            if (ww.Id == id) {
                                w = ww;
                            }
                        }
                    }
                }
            }
        }
        return w;
    }

    /**
     * Filters on each segment's own StoreyId rather than the storey it sits in, after scanning all
     * buildings; returns an empty list when nothing matches.
     */
    @SneakyThrows
    public List<WallSegment> GetByStoreyId(int storeyId) {
        List<WallSegment> lw = new ArrayList<>();
        try (BuildingRepository repo = new BuildingRepository(_dbContext)) {
            try (StoreyRepository br = new StoreyRepository(_dbContext)) {
                for (var b : repo.GetAll()) {
                    for (var s : br.GetAll(b.Id)) {
                        for (var ww : s.WallSegments) {
                            if (ww.StoreyId == storeyId) {
                                lw.add(ww);
                            }
                        }
                    }
                }
            }
        }
        return lw;
    }

    @SneakyThrows
    public List<WallSegment> GetByBuildingId(int buildingId) {
        List<WallSegment> lw = new ArrayList<>();
        try (BuildingRepository repo = new BuildingRepository(_dbContext)) {
            Building b = repo.GetById(buildingId);
            // An unknown building id gives an empty list, not null.
            if (b != null) {
                try (StoreyRepository br = new StoreyRepository(_dbContext)) {
                    for (var s : br.GetAll(b.Id)) {
                        for (var ww : s.WallSegments) {
                            lw.add(ww);
                        }
                    }
                }
            }
        }
        return lw;
    }

    @SneakyThrows
    public boolean Create(WallSegment wallSegment) {
        try (StoreyRepository repo = new StoreyRepository(_dbContext)) {
            Storey s = repo.GetById(wallSegment.StoreyId);
            // Without an owning storey the segment is not added anywhere and the context stays
            // unchanged.
            if (s == null) {
                return false;
            }
            // Ids of zero or below get the highest id in TbWallSegments plus one, e.g. existing
            // ids 3 and 7 give 8; a positive id is kept as given.
            if (wallSegment.Id <= 0) {
                try {
                    var hIdWall = (WallSegment) _dbContext.TbWallSegments.stream().max(Comparator.comparing(t -> t.Id)).get();
                    if (hIdWall != null) {
                        wallSegment.Id = hIdWall.Id + 1;
                    }
                } catch (NoSuchElementException ex) {
                    // No wall segments exist yet
                    wallSegment.Id = 1;
                }

            }
            // Added to both the storey and the context table so that storey walks and the id scan
            // above both see it.
            s.WallSegments.add(wallSegment);
            _dbContext.TbWallSegments.add(wallSegment);
        }
        _dbContext.SetChanged(true);
        return true;
    }

    public void Update(WallSegment wallSegment) {

    }

    @SneakyThrows
    public boolean Delete(WallSegment w) {
        boolean success = false;
        try (StoreyRepository repo = new StoreyRepository(_dbContext)) {
            Storey s = repo.GetById(w.StoreyId);
            if (s != null) {
                // The table is only touched when the storey list actually held the segment, so a
                // segment not in its storey leaves everything unchanged and returns false.
                success = s.WallSegments.remove(w);
                if (success) {
                    _dbContext.TbWallSegments.remove(w);
                    _dbContext.SetChanged(true);
                }

            }
        }
        return success;
    }

    public void UndoCreate(WallSegment w) {
        // Deletes the stored instance found by id, not the passed object.
        WallSegment d = GetById(w.Id);
        if (d != null) {
            Delete(d);
        }
    }

    /**
     * Copies the passed segment's values onto the stored one in place; Id and StoreyId are not
     * copied, so the segment stays in its storey. Object fields are assigned directly and end up
     * shared with the passed segment.
     */
    public void UndoEdit(WallSegment w) {
        WallSegment s = GetById(w.Id);
        if (s != null) {
            s.Name = w.Name;
            s.StartX = w.StartX;
            s.StartY = w.StartY;
            s.EndX = w.EndX;
            s.EndY = w.EndY;
            s.WallHeight = w.WallHeight;
            s.WallOverHeight1 = w.WallOverHeight1;
            s.WallOverHeight2 = w.WallOverHeight2;
            s.WallRoofLine = w.WallRoofLine;
            s.WallOffset1 = w.WallOffset1;
            s.EndCornerType = w.EndCornerType;
            s.StartCornerType = w.StartCornerType;
            s.hasWall = w.hasWall;
            s.EdgeType = w.EdgeType;
            s.Angle = w.Angle;
            s.FixedAngle = w.FixedAngle;
            s.WallBrickSize = w.WallBrickSize;
            s.WallSurfaceSize = w.WallSurfaceSize;
            s.WallSurfaceType = w.WallSurfaceType;
            s.Sections = w.Sections;
            s.InWallWindows = w.InWallWindows;
            s.PlasticWindows = w.PlasticWindows;
            s.WallDecorations = w.WallDecorations;
            s.Layers = w.Layers;
            s.PrevEdgeId = w.PrevEdgeId;
        }
    }

    /**
     * Goes through Create, so a positive Id is kept, and false from a missing storey is ignored
     * here.
     */
    public void UndoDelete(WallSegment w) {
        Create(w);
    }

    /**
     * Field-by-field copy that keeps Id and StoreyId; object fields are shared, not copied.
     */
    public WallSegment duplicate(WallSegment w) {
        WallSegment ret = new WallSegment();
        ret.Id = w.Id;
        ret.Name = w.Name;
        ret.StartX = w.StartX;
        ret.StartY = w.StartY;
        ret.EndX = w.EndX;
        ret.EndY = w.EndY;
        ret.StoreyId = w.StoreyId;
        ret.WallHeight = w.WallHeight;
        ret.WallOverHeight1 = w.WallOverHeight1;
        ret.WallOverHeight2 = w.WallOverHeight2;
        ret.WallRoofLine = w.WallRoofLine;
        ret.WallOffset1 = w.WallOffset1;
        ret.EndCornerType = w.EndCornerType;
        ret.StartCornerType = w.StartCornerType;
        ret.hasWall = w.hasWall;
        ret.EdgeType = w.EdgeType;
        ret.Angle = w.Angle;
        ret.FixedAngle = w.FixedAngle;
        ret.WallBrickSize = w.WallBrickSize;
        ret.WallSurfaceSize = w.WallSurfaceSize;
        ret.WallSurfaceType = w.WallSurfaceType;
        ret.Sections = w.Sections;
        ret.InWallWindows = w.InWallWindows;
        ret.PlasticWindows = w.PlasticWindows;
        ret.WallDecorations = w.WallDecorations;
        ret.Layers = w.Layers;
        ret.PrevEdgeId = w.PrevEdgeId;
        return ret;
    }

    /**
     * Nothing to release; it lets the class be used in try-with-resources.
     */
    @Override
    public void close() {
    }
}
