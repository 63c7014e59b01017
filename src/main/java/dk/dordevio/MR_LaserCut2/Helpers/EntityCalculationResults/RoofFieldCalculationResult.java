package dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults;

import dk.dordevio.MR_LaserCut2.Model.RoofField;

import java.util.List;

/**
 * Result of calculating the roof fields of a roof segment.
 */
public class RoofFieldCalculationResult {

    public boolean success;
    public String msg;
    public List<RoofField> roofFields;

    /**
     * Nothing links roofFields to success, so check success before using the list.
     */
    public RoofFieldCalculationResult(boolean success, String msg, List<RoofField> roofFields)
    {
        this.success = success;
        this.msg = msg;
        this.roofFields = roofFields;
    }
}
