/*
 * Carries the outcome of a 3D line intersection test: a coplanarity flag, the point found, and
 * whether a point was found.
 */
package dk.dordevio.MR_LaserCut2.Math;

import javafx.geometry.Point3D;

public class IntersectionResult3D {

    public IntersectionResult3D(boolean coplanar, Point3D intersectionPoint) {
        this.coplanar = coplanar;
        this.intersectionPoint = intersectionPoint;
        // Derived here, so intersects is true exactly when a point is passed in. The public fields
        // can later be set out of step with each other.
        this.intersects = (intersectionPoint != null);
    }
    
    public boolean coplanar;
    public boolean intersects;
    public Point3D intersectionPoint;
    
    
}
