package dk.dordevio.MR_LaserCut2.Helpers.Documents;

/**
 * Export report item for one exported file of a roof field.
 */
public class RpItemRoofFieldPart extends RpItem {
}
