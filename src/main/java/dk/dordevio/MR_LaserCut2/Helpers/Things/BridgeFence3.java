/*
 * Builds a cut outline for a fence from full-size dimensions divided by scale. Draw steps along
 * widthMM one pole spacing at a time and adds an upper and a lower rectangular opening for each
 * bay. It then adds one horizontal line at the fence height. The opening widths and heights are
 * each reduced by the laser width from GlobalStuff.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Things;

import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

public class BridgeFence3 {
    static double RLHeightMM        = 900.0;
    static double RLPoleDistanceMM  = 1000.0;
    static double RLFrameWidthMM    = 50.0;

    public static SvgPathDef Draw(double widthMM, int rotation, double scale) 
    {
        SvgPathDef sp = new SvgPathDef();
        
        double heightMM         = RLHeightMM / scale;
        double poleDistanceMM   = RLPoleDistanceMM / scale;
        // The frame never goes below 0.5. At scale 87, 50/87 ≈ 0.57 is kept, but at scale 160,
        // 0.3125 is raised to 0.5.
        double frameWidthMM     = Math.max((RLFrameWidthMM/scale),0.5);
        double frameInternedHeight = heightMM/2 - frameWidthMM;
       
        // Needs a positive scale so the step advances and the loop ends. With scale 87 and widthMM
        // 30, the step is ≈ 11.49, so bays start at 0, 11.49 and 22.99. The last bay is clipped by
        // min to 7.01 before the frame and laser width are subtracted.
        for(double pmm= 0;pmm <widthMM;pmm+=poleDistanceMM)
        {
            // Upper opening between two poles
            sp.AddRect(
                    pmm + frameWidthMM, 
                    0, 
                    Math.min(poleDistanceMM, widthMM - pmm) - frameWidthMM - GlobalStuff.GetLaserWidth(), 
                    frameInternedHeight - GlobalStuff.GetLaserWidth());
            // Lower opening between two poles
            sp.AddRect(
                    pmm + frameWidthMM, 
                    frameInternedHeight + frameWidthMM, 
                    Math.min(poleDistanceMM, widthMM - pmm) - frameWidthMM - GlobalStuff.GetLaserWidth(), 
                    frameInternedHeight - GlobalStuff.GetLaserWidth());
        }
        sp.AddHorzLine(0, heightMM, widthMM);
        
        
        return sp;
    }

}
