/*
 * Keeps three public coordinates that Jackson reads and writes, and converts them to and from
 * javafx Point3D, one point at a time or a whole list at once.
 */
package dk.dordevio.MR_LaserCut2.Model.JSONStuff;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point3D;

/*
    A 3D point that can be saved in the .lcjson file (javafx Point3D has no default constructor).
*/
public class Point3DMR {
    @JsonProperty
    public double x;
    @JsonProperty
    public double y;
    @JsonProperty
    public double z;

    public Point3DMR(){}
    public Point3DMR(double x, double y, double z){
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    @JsonIgnore
    public Point3D getPoint3D() {
        return new Point3D(x, y, z);
    }

    /**
     * Builds a new list in the same order; a null list throws NullPointerException and an empty
     * list gives an empty list.
     */
    public static List<Point3D> to(List<Point3DMR> points) {
        List<Point3D> result = new ArrayList<>();
        for (Point3DMR p : points) {
            result.add(p.getPoint3D());
        }
        return result;
    }

    public static List<Point3DMR> from(List<Point3D> points) {
        List<Point3DMR> result = new ArrayList<>();
        for (Point3D p : points) {
            result.add(new Point3DMR(p.getX(), p.getY(), p.getZ()));
        }
        return result;
    }
}
