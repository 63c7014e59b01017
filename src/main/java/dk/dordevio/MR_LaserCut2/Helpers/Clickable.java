/*
 * Plain record of one item's id and entity type, its bounding rectangle, outline polygon, center
 * and radius, and a z value.
 */
package dk.dordevio.MR_LaserCut2.Helpers;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;

import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;

public class Clickable {

    public int id;
    public EntityType entityType;
    public Rectangle2D boundingRect;
    public List<Point2D> polygon;
    public Point2D center;
    public double radius;
    public int zvalue;

}
