package dk.dordevio.MR_LaserCut2.Helpers.Documents;

import java.util.ArrayList;
import java.util.List;

/**
 * Export report item for a roof segment and its fields.
 */
public class RpItemRoof extends RpItem {

    /**
     * Starts as an empty list, so fields can be added without creating it first.
     */
    public List<RpItemRoofField> Fields = new ArrayList<>();
}
