package dk.dordevio.MR_LaserCut2.Helpers.Documents;

/**
 * Export report item for a storey.
 */
public class RpItemStorey extends RpItem {
}
