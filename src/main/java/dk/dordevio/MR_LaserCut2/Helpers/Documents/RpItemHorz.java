package dk.dordevio.MR_LaserCut2.Helpers.Documents;

/**
 * Export report item for a horizontal segment.
 */
public class RpItemHorz extends RpItem {
}
