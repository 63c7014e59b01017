/*
 * Computes the bounding edges of a wrapped list of JavaFX rectangles and returns sorted copies of
 * rectangle lists. The four instance getters scan the list given to the constructor, and the
 * static ordering methods need no instance.
 */
package dk.dordevio.MR_LaserCut2.ListHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class Rectangle2DListHelper {
    
    /**
     * Holds the caller's list by reference, so later changes to that list show up in the getters.
     */
    List<Rectangle2D> list = null;
    
    public Rectangle2DListHelper(List<Rectangle2D> list) {
        this.list = list;
    }
    
    /**
     * On an empty list, Optional.get throws NoSuchElementException; the same applies to the other
     * three getters.
     */
    public double getMinX() {
        double min = list.stream().min(Comparator.comparing((up) -> up.getMinX())).get().getMinX();
        return min;
    }
    
    public double getMinY() {
        double min = list.stream().min(Comparator.comparing((up) -> up.getMinY())).get().getMinY();
        return min;
    }
    
    public double getMaxX() {
        double max = list.stream().max(Comparator.comparing((up) -> up.getMaxX())).get().getMaxX();
        return max;
    }
    
    public double getMaxY() {
        double max = list.stream().max(Comparator.comparing((up) -> up.getMaxY())).get().getMaxY();
        return max;
    }
    
    public static List<Rectangle2D> OrderByX(List<Rectangle2D> rects) {
        List<Rectangle2D> list = new ArrayList<>();
        // Sorting a copy leaves the caller's list in its original order.
        list.addAll(rects);
        // Collections.sort is stable, so rectangles with equal minX keep their input order.
        Collections.sort( list, new Comparator<Rectangle2D>() {
            public int compare(Rectangle2D l1, Rectangle2D l2) {
                Double l1x = l1.getMinX();
                Double l2x = l2.getMinX();
                return l1x.compareTo(l2x);
            }
        });
        return list;
    }

    public static List<Rectangle2D> OrderByY(List<Rectangle2D> rects) {
        List<Rectangle2D> list = new ArrayList<>();
        list.addAll(rects);
        Collections.sort( list, new Comparator<Rectangle2D>() {
            public int compare(Rectangle2D l1, Rectangle2D l2) {
                Double l1y = l1.getMinY();
                Double l2y = l2.getMinY();
                return l1y.compareTo(l2y);
            }
        });
        return list;
    }

    /**
     * Ties on minX are broken by ascending minY; for example, (minX 0, minY 5), (0, 2), (1, 0)
     * sorts to (0, 2), (0, 5), (1, 0).
     */
    public static List<Rectangle2D> OrderByXthenY(List<Rectangle2D> rects) {
        List<Rectangle2D> list = new ArrayList<>();
        list.addAll(rects);
        Collections.sort( list, 
            Comparator
               .comparing(Rectangle2D::getMinX)
               .thenComparing(Rectangle2D::getMinY));
        return list;
    }

    /**
     * Ties on minX are broken by descending minY, so the same input sorts to (0, 5), (0, 2), (1,
     * 0).
     */
    public static List<Rectangle2D> OrderByXthenDescY(List<Rectangle2D> rects) {
        List<Rectangle2D> list = new ArrayList<>();
        list.addAll(rects);
        Collections.sort( list, 
            Comparator
                .comparing(Rectangle2D::getMinX)
                .thenComparing(Rectangle2D::getMinY, Comparator.reverseOrder()));
         return list;
    }
}
