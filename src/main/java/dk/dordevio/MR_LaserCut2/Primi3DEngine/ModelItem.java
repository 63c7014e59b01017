package dk.dordevio.MR_LaserCut2.Primi3DEngine;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.Line;

import java.util.List;

import javafx.geometry.Point3D;

/**
 * Generic model item, used to render an object that has a Z coordinate and X/Y coordinates.
 */
class ModelItem {
    /**
     * Both lines and points start as null, and Mid stays at the origin until it is set.
     */
    public int id;

    public EntityType entityType;

    // Will contain the points if made up by lines.
    public List<Line> lines = null;

    // Will contain list of points.
    public List<Point3D> points = null;

    // Used for mid point calculation of an object.
    public Point3D Mid = new Point3D(0, 0, 0);


}
