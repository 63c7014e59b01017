package dk.dordevio.MR_LaserCut2.Helpers.Documents;

import java.util.ArrayList;
import java.util.List;

/**
 * Export report item for a wall and its exported files.
 */
public class RpItemWall extends RpItem {

    /**
     * Starts as an empty list, so parts can be added without creating it first.
     */
    public List<RpItemWallPart> WallParts = new ArrayList<>();
}
