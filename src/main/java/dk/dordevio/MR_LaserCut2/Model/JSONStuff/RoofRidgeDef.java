/*
 * Holds one roof ridge as a Jackson-mapped segment from (x1,y1) to (x2,y2), tagged by a
 * one-character ident, and converts between that ident plus a ridge point number and a short key
 * string.
 */
package dk.dordevio.MR_LaserCut2.Model.JSONStuff;

import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Helpers.RoofItems.RoofRidgeKey;

public class RoofRidgeDef {
    @JsonProperty
    public char ident;
    @JsonProperty
    public double x1;
    @JsonProperty
    public double y1;
    @JsonProperty
    public double x2;
    @JsonProperty
    public double y2;

    public RoofRidgeDef(){}
    public RoofRidgeDef(char ident, double x1, double y1, double x2, double y2){
        this.ident = ident;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public String MakeRidgeKey(int ridgePoint){
        return "" + ident + ridgePoint;
    }

    public static RoofRidgeKey SplitRidgeKey(String key){
        // Only two-character keys are parsed, so "A12" from MakeRidgeKey(12) gives the blank ident
        // and point 0; a non-digit second character makes parseInt throw NumberFormatException.
        if(key == null || key.length() != 2) return new RoofRidgeKey(' ', 0);
        char ident = key.charAt(0);
        int ridgePoint = Integer.parseInt(key.substring(1));
        return new RoofRidgeKey(ident, ridgePoint);
    }

}
