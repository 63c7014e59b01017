/*
 * Plain holder for a base polygon plus lists of hole polygons and profile point lists, all as
 * JavaFX Point2D.
 */
package dk.dordevio.MR_LaserCut2.Helpers.RoofItems;

import java.util.List;

import javafx.geometry.Point2D;

public class RoofBaseData
{
    public List<Point2D> roofBasePolygon;
    public List<List<Point2D>> holes;
    public List<List<Point2D>> roofProfiles;
}
