/*
 * Runs repository create, delete and undo against a fresh context and checks that the parent's
 * child list, the context's lookup table and GetById stay in agreement. A building, storey and
 * wall are created in that order, each pointing at the Id of the one before, because a child whose
 * parent does not exist is refused. The window steps then share one repository and run in
 * sequence, so each step depends on the state the previous one left.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.InWallWindowType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.Storey;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;

import org.junit.jupiter.api.Test;

class RepositoriesTest {

    @Test
    void createDeleteAndUndoKeepParentAndLookupListsInStep() {
        LaserCutContext context = new LaserCutContext();
        // The context becomes the global current one before any repository is used.
        GlobalStuff.SetCurrentContext(context);

        Building building = new Building();
        assertTrue(new BuildingRepository(context).Create(building));
        Storey storey = new Storey();
        // The building's Id is read only after Create, which is where the test expects it to be
        // set.
        storey.BuildingId = building.Id;
        assertTrue(new StoreyRepository(context).Create(storey));
        WallSegment wall = new WallSegment();
        wall.StoreyId = storey.Id;
        assertTrue(new WallSegmentRepository(context).Create(wall));

        InWallWindowRepository repo = new InWallWindowRepository(context);
        InWallWindow first = new InWallWindow();
        first.WallSegmentId = wall.Id;
        first.InWallWindowType = InWallWindowType.Window_Simple;
        // The duplicate is taken before first is created, and once created it gets the next id, as
        // the assertion below shows.
        InWallWindow second = repo.duplicate(first);
        assertTrue(repo.Create(first));
        assertTrue(repo.Create(second));
        // Ids are handed out in creation order, one apart.
        assertEquals(first.Id + 1, second.Id);
        assertTrue(wall.InWallWindows.contains(second));
        assertTrue(context.TbInWallWindows.contains(second));
        assertSame(second, repo.GetById(second.Id));

        // an item without a parent is not created
        InWallWindow orphan = new InWallWindow();
        orphan.WallSegmentId = 999;
        // 999 names no wall, so Create returns false.
        assertFalse(repo.Create(orphan));

        // delete, then undo the delete
        InWallWindow copy = repo.duplicate(first);
        repo.Delete(first);
        assertNull(repo.GetById(first.Id));
        assertFalse(context.TbInWallWindows.contains(first));
        repo.UndoDelete(copy);
        assertSame(copy, repo.GetById(first.Id));
        assertTrue(wall.InWallWindows.contains(copy));

        // undo an edit
        InWallWindow before = repo.duplicate(second);
        second.Width = 2500;
        // UndoEdit puts the snapshot's values back into the stored object, so second keeps its
        // identity and regains the old width.
        repo.UndoEdit(before);
        assertEquals(before.Width, second.Width);

        // undoing the create removes it again
        repo.UndoCreate(second);
        // Undoing the create takes second out of both the wall's list and the context's table.
        assertFalse(wall.InWallWindows.contains(second));
        assertFalse(context.TbInWallWindows.contains(second));
    }
}
