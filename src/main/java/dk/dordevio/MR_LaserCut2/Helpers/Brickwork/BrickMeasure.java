package dk.dordevio.MR_LaserCut2.Helpers.Brickwork;

/*
    Real-life measures of a brick in mm: length along the course, course height, depth into the wall, mortar joint.
*/
public class BrickMeasure {
    /**
     * Public and mutable fields; BrickSizes returns a new instance on every call.
     */
    public double length, height, depth, mortar;

    public BrickMeasure(double length, double height, double depth, double mortar) {
        this.length = length;
        this.height = height;
        this.depth = depth;
        this.mortar = mortar;
    }
}
