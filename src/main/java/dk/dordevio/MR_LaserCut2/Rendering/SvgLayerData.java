/*
 * Groups one layer's name, type and material thickness with its separate cut and engrave export
 * helpers.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;

class SvgLayerData {
    public String layerName;
    public WallLayerType layerType;
    public double materialThickness;
    public SvgHelperExport svgHelperCut;
    public SvgHelperExport svgHelperEngrave;
}
