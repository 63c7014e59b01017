package dk.dordevio.MR_LaserCut2.Helpers.Documents;

/**
 * Export report item for one exported file of a wall.
 */
public class RpItemWallPart extends RpItem {
}
