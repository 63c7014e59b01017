package dk.dordevio.MR_LaserCut2.Helpers.Documents;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;

/**
 * Export report item for a roof field, its exported files and its fascia polygons.
 */
public class RpItemRoofField extends RpItem {

    public List<RpItemRoofFieldPart> FieldParts = new ArrayList<>();
    /**
     * One list of points per fascia polygon; both lists start empty rather than null.
     */
    public List<List<Point2D>> fasciaPolygons = new ArrayList<>();
}
