package dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point3D;

/**
 * Result of calculating a thing: one facet (closed polygon in the X/Z plane) per face.
 */
public class ThingCalculationResult {

    public enum ThingSide { Front, Back }

    public static class ThingFacet {
        public ThingSide side;                  // null for a facet that is not used
        public int zValue;                      // drawing order
        public int surfaceStyle;                // 0 none, 1 SurfaceType1, 2 SurfaceType2
        public List<Point3D> polygon = new ArrayList<>();
    }

    public List<ThingFacet> facets = new ArrayList<>();

    /**
     * Creates facetCount empty facets up front, so producers fill them by index through getFacet.
     * A count of 0 leaves the list empty.
     */
    public ThingCalculationResult(int facetCount)
    {
        for (int i = 0; i < facetCount; i++) {
            facets.add(new ThingFacet());
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to facetCount-1.
     */
    public ThingFacet getFacet(int index)
    {
        return facets.get(index);
    }
}
