/*
 * Pairs a single-character ident with an integer ridge point; both public fields are set by the
 * constructor.
 */
package dk.dordevio.MR_LaserCut2.Helpers.RoofItems;

public class RoofRidgeKey
{
    public char ident;
    public int ridgePoint;

    public RoofRidgeKey(char ident, int ridgePoint)
    {
        this.ident = ident;
        this.ridgePoint = ridgePoint;
    }
}
