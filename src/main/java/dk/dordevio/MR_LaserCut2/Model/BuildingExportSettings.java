package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.ExportOptionInWallWindowSeparation;

/**
 * Per-building export choices: the svg flags cover laser SVG output and the stl flags cover
 * 3D-print STL output. Units differ between fields: file limits are in cm, while laser width and
 * 3DP limits are in mm.
 */
public class BuildingExportSettings extends EntityBase {
    @JsonProperty
    public String destinationFolder;
    @JsonProperty
    public int scale; // Scale in percent as integer value e.g. 87 is 87%

    @JsonProperty
    public boolean svgWalls;    // Lazer SVG Wallsegments
    @JsonProperty
    public boolean svgStoreys;  // Lazer SVG Storeys (Separate from walls)
    @JsonProperty
    public boolean svgRoofs;    // Lazer SVG Roofsegments
    @JsonProperty
    public boolean svgHorizontals;  // Lazer SVG Horizontals InWallElements
    @JsonProperty
    public boolean svgWindows;  // Lazer SVG Windows GableItems (Not in InWallElements)
    @JsonProperty
    public boolean svgDecorations;  // Lazer SVG Decorations GableItems
    @JsonProperty
    public boolean svgThings;   // Lazer SVG Things - Special things
    @JsonProperty
    public ExportOptionInWallWindowSeparation windowSeparation;     // Separating InWallWindows as separate shape

    @JsonProperty
    public boolean stlWalls;    // 3DP STL Wallsegments
    @JsonProperty
    public boolean stlStoreys;  // 3DP STL Storeys (Separate from walls)
    @JsonProperty
    public boolean stlRoofs;    // 3DP STL Roofsegments
    @JsonProperty
    public boolean stlHorizontals;  // 3DP STL Horizontals InWallElements
    @JsonProperty
    public boolean stlWindows;      // 3DP STL Windows GableItems (Not in InWallElements)
    @JsonProperty
    public boolean stlDecorations;  // 3DP STL Decorations GableItems
    @JsonProperty
    public boolean stlHorzItems;  // 3DP STL Inwall items
    @JsonProperty
    public boolean stlThings;   // 3DP STL Things - Extra Things like cannons, Towerbells etc..

    @JsonProperty
    public double minimumFrameWidth;    // When separating windows in 2D export, this is the minimum width of frame in window shape

    @JsonProperty
    public double laserWidth;   // In mm

    @JsonProperty
    public int maximumFileWidth;    // In cm
    @JsonProperty
    public int maximumFileHeight;    // In cm
    @JsonProperty
    public int Maximum3DPWidth;     // In mm
    @JsonProperty
    public int Maximum3DPHeight;    // In mm

    public BuildingExportSettings() {
        // There is no default folder, so anything reading destinationFolder must handle null.
        destinationFolder = null;
        // This is a whole-number percent, so 87 means 87% and fractional percentages cannot be
        // stored.
        this.scale = 87;

        // By default every laser category except things is exported, and all STL output below is
        // off.
        this.svgWalls = true;
        this.svgStoreys = true;
        this.svgRoofs = true;
        this.svgHorizontals = true;
        this.svgWindows = true;
        // By default in-wall windows are not separated into their own shapes.
        this.windowSeparation = ExportOptionInWallWindowSeparation.None;
        this.svgDecorations = true;
        this.svgThings = false;


        this.stlWalls = false;
        this.stlStoreys = false;
        this.stlRoofs = false;
        this.stlHorizontals = false;
        this.stlWindows = false;
        this.stlDecorations = false;
        this.stlHorzItems = false;
        this.stlThings = false;

        this.minimumFrameWidth = 0.7;

        this.laserWidth = 0.2;       // In mm
        // 300 cm here equals 3000 mm, compared with the 200 mm print limits below.
        this.maximumFileWidth = 300;        // In cm
        this.maximumFileHeight = 300;        // In cm

        this.Maximum3DPWidth = 200;
        this.Maximum3DPHeight = 200;
    }
}
