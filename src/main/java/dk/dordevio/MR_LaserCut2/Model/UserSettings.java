/*
 * Keeps one set of user preferences as Jackson-serialized public fields: laser width, minimum
 * frame width, preferred measure type, last export scale, export path, and file and 3D-print size
 * limits.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.MeasureType;

public class UserSettings extends EntityBase
{
    //region DATABASE FIELDS
    @JsonProperty
    public int Id;
    @JsonProperty
    public double LaserWidth;
    @JsonProperty
    public double MinimumFrameWidth;
    @JsonProperty
    public MeasureType PreferredMeasures;
    @JsonProperty
    public int LastExportScale;
    @JsonProperty
    public String DefaultExportPath;
    @JsonProperty
    public int MaximumFileWidth;
    @JsonProperty
    public int MaximumFileHeight;
    @JsonProperty
    public int Maximum3DPWidth;
    @JsonProperty
    public int Maximum3DPHeight;
    //endregion
    
    //region CONSTRUCTOR(S)
    public UserSettings()
    {
        // Id is not assigned here, so it keeps Java's default of 0. Every other field gets a fixed
        // default, with both file limits at 300 and both 3D-print limits at 200.
        this.LaserWidth = 0.2;
        this.MinimumFrameWidth = 0.7;
        this.PreferredMeasures = MeasureType.RealWorldMillimeter;
        this.LastExportScale = 87;
        this.DefaultExportPath = "/MR Models/Export";
        this.MaximumFileHeight = 300;
        this.MaximumFileWidth = 300;
        this.Maximum3DPWidth = 200;
        this.Maximum3DPHeight = 200;
    }
    //endregion
}
