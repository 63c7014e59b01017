/*
 * Links a wall, by id and point, to a numbered point on a roof ridge; MakeRidgeKey builds the same
 * text as RoofRidgeDef.MakeRidgeKey, e.g. 'A' and 1 give "A1".
 */
package dk.dordevio.MR_LaserCut2.Model.JSONStuff;

import com.fasterxml.jackson.annotation.JsonProperty;

public class WallToRidgeDef {
    @JsonProperty
    public int wallId;
    @JsonProperty
    public int wallPoint;
    @JsonProperty
    public char ridgeIdent;
    @JsonProperty
    public int ridgePoint;

    public WallToRidgeDef(){}
    /**
     * wallPoint is not set here and keeps its default of 0.
     */
    public WallToRidgeDef(int wallId, char ridgeIdent, int ridgePoint){
        this.wallId = wallId;
        this.ridgeIdent = ridgeIdent;
        this.ridgePoint = ridgePoint;
    }

    public String MakeRidgeKey(){
        return String.format("%c%d", ridgeIdent, ridgePoint);
    }

}
