/*
 * Answers range and membership queries over a list of 2D points given at construction. The four
 * extreme-value methods each stream the list and pick the point with the largest or smallest
 * coordinate. The two lookups scan the list linearly, one by exact coordinates and one by
 * integer-truncated coordinates.
 */
package dk.dordevio.MR_LaserCut2.ListHelpers;

import java.util.Comparator;
import java.util.List;

import javafx.geometry.Point2D;

public class Point2DListHelper {
    
    /**
     * Holds the caller's list by reference, so later changes to that list show up in every query.
     */
    List<Point2D> list = null;
    
    public Point2DListHelper(List<Point2D> pointList) {
        list = pointList;
    }
    
    public double maxX() {
        // Optional.get throws NoSuchElementException on an empty list; the other three extremes
        // behave the same way.
        double max = list.stream().max(Comparator.comparing((up) -> up.getX())).get().getX();
        return max;
    }
    
    public double minX() {
        double min = list.stream().min(Comparator.comparing((up) -> up.getX())).get().getX();
        return min;
    }
    
    public double maxY() {
        double max = list.stream().max(Comparator.comparing((up) -> up.getY())).get().getY();
        return max;
    }
    
    public double minY() {
        double min = list.stream().min(Comparator.comparing((up) -> up.getY())).get().getY();
        return min;
    }
    
    public boolean exists(Point2D p) {
        for(Point2D lp: list) {
            if(lp.getX() == p.getX() && lp.getY() == p.getY()) {
                return true;
            }
        }
        return false;
    }
    
    public boolean exists(int x, int y) {
        for(Point2D lp: list) {
            // The casts truncate toward zero, so a point at (2.9, -0.7) matches x=2, y=0.
            if((int)lp.getX() == x && (int)lp.getY() == y) {
                return true;
            }
        }
        return false;
    }
}
