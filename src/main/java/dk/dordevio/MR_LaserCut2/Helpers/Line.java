/*
 * Mutable record of a 3D segment with its wall type, name and id.
 */
package dk.dordevio.MR_LaserCut2.Helpers;

import dk.dordevio.MR_LaserCut2.Definitions.WallType;

import javafx.geometry.Point3D;

public class Line {
    
    public Point3D start;
    public Point3D end;
    public WallType hasWall;
    public String name;
    public int id;
}
