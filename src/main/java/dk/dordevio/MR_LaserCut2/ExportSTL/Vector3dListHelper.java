/*
 * Wraps a list of 3D vectors to answer per-axis minimum and maximum queries and point-membership
 * tests in the XY plane, and adds a one-line debug print. The list is held by reference, so later
 * changes made by its owner show up in every result.
 */
package dk.dordevio.MR_LaserCut2.ExportSTL;

import dk.dordevio.MR_LaserCut2.Helpers.FormattingHelper;

import eu.mihosoft.vrl.v3d.Vector3d;

import java.util.Comparator;
import java.util.List;

public class Vector3dListHelper {

    List<Vector3d> list = null;

    public Vector3dListHelper(List<Vector3d> pointList) {
        list = pointList;
    }

    /**
     * Each min or max call scans the whole list; on an empty list Optional.get throws
     * NoSuchElementException.
     */
    public double maxX() {
        double max = list.stream().max(Comparator.comparing(up -> up.x)).get().x;
        return max;
    }

    public double minX() {
        double min = list.stream().min(Comparator.comparing(up -> up.x)).get().x;
        return min;
    }

    public double maxY() {
        double max = list.stream().max(Comparator.comparing(up -> up.y)).get().y;
        return max;
    }

    public double minY() {
        double min = list.stream().min(Comparator.comparing(up -> up.y)).get().y;
        return min;
    }

    public double maxZ() {
        double max = list.stream().max(Comparator.comparing(up -> up.z)).get().z;
        return max;
    }

    public double minZ() {
        double min = list.stream().min(Comparator.comparing(up -> up.z)).get().z;
        return min;
    }

    /**
     * Matches on exact x and y equality and ignores z, so (1,2,5) counts as present when the list
     * holds (1,2,0).
     */
    public boolean exists(Vector3d p) {
        for (Vector3d lp : list) {
            if (lp.getX() == p.getX() && lp.getY() == p.getY()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Coordinates are cast to int, which truncates toward zero: a stored 2.9 matches x = 2, and a
     * stored -0.5 matches 0.
     */
    public boolean exists(int x, int y) {
        for (Vector3d lp : list) {
            if ((int) lp.getX() == x && (int) lp.getY() == y) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prints the name, then each point's x and y formatted through FormattingHelper.fd2; z is left
     * out.
     */
    public void dump(String name) {
        String s = name + " ";
        for (Vector3d lp : list) {
            s += " " + FormattingHelper.fd2(lp.x) + "," + FormattingHelper.fd2(lp.y) + " ";
        }
        System.out.println(s);
    }
}
