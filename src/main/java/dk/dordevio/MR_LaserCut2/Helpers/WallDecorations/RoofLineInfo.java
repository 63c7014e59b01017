/*
 * Holds a roof line's start point and length in public mutable fields set by the constructor.
 */
package dk.dordevio.MR_LaserCut2.Helpers.WallDecorations;

public class RoofLineInfo {
    public double posX;
    public double posY;
    public double len;

    public RoofLineInfo(double posX, double posY, double len) {
        this.posX = posX;
        this.posY = posY;
        this.len = len;
    }
}
