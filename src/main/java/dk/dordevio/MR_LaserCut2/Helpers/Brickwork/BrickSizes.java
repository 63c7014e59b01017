/*
 * Maps a brick size to its real-life measures in mm (length, height, depth, mortar). Each call
 * builds a new BrickMeasure, so a caller may change its fields without affecting other callers.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Brickwork;

import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;

/*
    Real-life measures (mm) of the brick sizes; never null (None and unknown sizes give the Danish standard brick).
*/
public class BrickSizes {

    public static BrickMeasure GetBrickMeasure(BrickSize brickSize) {
        // A switch on a null enum throws NullPointerException, so null is answered here with the
        // same measures as the default case.
        if (brickSize == null)
            return new BrickMeasure(228, 54, 108, 12);
        return switch (brickSize) {
            case DK_Flensborg -> new BrickMeasure(220, 40, 105, 10);
            case DK_Block -> new BrickMeasure(290, 190, 90, 10);
            case DE_NF -> new BrickMeasure(240, 71, 115, 12);
            case DE_RF -> new BrickMeasure(250, 65, 120, 12);
            case DE_WF -> new BrickMeasure(210, 50, 100, 12);
            case DE_WDF -> new BrickMeasure(210, 65, 100, 12);
            case UK_Std -> new BrickMeasure(215, 65, 102.5, 10);
            case UK_Long -> new BrickMeasure(290, 65, 102.5, 10);
            case UK_Block -> new BrickMeasure(440, 215, 100, 10);
            case US_Modular -> new BrickMeasure(194, 57, 92, 10);
            case US_Norman -> new BrickMeasure(295, 57, 92, 10);
            case US_Roman -> new BrickMeasure(295, 41, 92, 10);
            case US_Utility -> new BrickMeasure(295, 92, 92, 10);
            case AUS_Std -> new BrickMeasure(230, 76, 110, 10);
            // The tile sizes are thin: depth 10 and mortar 3, where the bricks have depths of 90
            // to 120 and mortar of 10 or 12.
            case Tile_Square -> new BrickMeasure(200, 200, 10, 3);
            case Tile_Tall -> new BrickMeasure(100, 200, 10, 3);
            default -> new BrickMeasure(228, 54, 108, 12);     // DK_Std, DK_Special, None
        };
    }
}
