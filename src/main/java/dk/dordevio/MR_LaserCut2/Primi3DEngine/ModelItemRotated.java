package dk.dordevio.MR_LaserCut2.Primi3DEngine;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.Line;

import java.util.List;

import javafx.geometry.Point2D;

/**
 * Like ModelItem, but its points are 2D and it has no Mid. Points and lines start as null.
 */
class ModelItemRotated {
     public int id;

  public EntityType entityType;

    // Will contain list of points.
    public List<Point2D> points = null;

    // Will contain the points if made up by lines.
    public List<Line> lines = null;

}
