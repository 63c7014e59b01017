/*
 * Groups the resulting polygon points, a translation point and an integer angle into one return
 * value; the constructor stores the list by reference without copying.
 */
package dk.dordevio.MR_LaserCut2.Helpers;

import java.util.List;

import javafx.geometry.Point3D;

public class RotateAlignResult {
    
    public List<Point3D> newPolygon;
    public Point3D translation;
    public int angle;
    
    
    public RotateAlignResult(List<Point3D> newPolygon, Point3D translation, int angle)
    {
        this.newPolygon = newPolygon;
        this.translation = translation;
        this.angle = angle;
    }
}
