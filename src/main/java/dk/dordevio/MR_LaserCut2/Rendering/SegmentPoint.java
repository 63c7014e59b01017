package dk.dordevio.MR_LaserCut2.Rendering;

/**
 * Point of a roof segment outline; only the element type of an unused list in SvgRenderRoofSegment.
 */
public class SegmentPoint {
}
