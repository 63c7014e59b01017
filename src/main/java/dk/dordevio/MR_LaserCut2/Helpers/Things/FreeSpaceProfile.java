/*
 * Draws a scaled profile outline as SVG line segments, centred on a track whose gauge is G. Draw
 * first divides each full-size RL_ constant by scale into its same-named working field. Those
 * static fields are shared state, overwritten on every call, and hold the values for the last
 * scale used. It then draws a top line broken at the rails, two small rail supports, and left and
 * right sides. The sides step out, run down and slant inward to a bottom line.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Things;

import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

public class FreeSpaceProfile {

    /**
     * Full-size source values. Draw never changes them; it writes the scaled copies into the
     * working fields below.
     */
    static double RL_NEM102_G = 1435.5;          // Sporvidden
    static double RL_NEM102_BL1 = 4176.0;
    static double RL_NEM102_BL2 = 2784.0;
    static double RL_NEM102_BL3 = 3654.0;
    static double RL_NEM102_BL4 = 3306.0;
    static double RL_NEM102_BL5 = 2610.0;
    static double RL_NEM102_HL1 = 957.0;
    static double RL_NEM102_HL2 = 1218.0;
    static double RL_NEM102_HL3 = 3915.0;
    static double RL_NEM102_HL4 = 5133.0;
    static double RL_NEM102_HL5 = 5655.0;

    // Kurve definitioner
    static double RL_NEM103_E_C400 = 1218.0;
    static double RL_NEM103_E_C450 = 1044.0;
    static double RL_NEM103_E_C500 = 957.0;
    static double RL_NEM103_E_C600 = 783.0;
    static double RL_NEM103_E_C700 = 609.0;
    static double RL_NEM103_E_C800 = 522.0;
    static double RL_NEM103_E_C900 = 435.0;
    static double RL_NEM103_E_C1000 = 348.0;
    static double RL_NEM103_E_C1200 = 261.0;
    static double RL_NEM103_E_C1400 = 174.0;
    static double RL_NEM103_E_C1600 = 174.0;
    static double RL_NEM103_E_C1800 = 87.0;

    /**
     * Working copies: zero until Draw first runs, then holding the values for the most recent
     * scale.
     */
    static double NEM102_G = 0.0;          // Sporvidden
    static double NEM102_BL1 = 0.0;
    static double NEM102_BL2 = 0.0;
    static double NEM102_BL3 = 0.0;
    static double NEM102_BL4 = 0.0;
    static double NEM102_BL5 = 0.0;
    static double NEM102_HL1 = 0.0;
    static double NEM102_HL2 = 0.0;
    static double NEM102_HL3 = 0.0;
    static double NEM102_HL4 = 0.0;
    static double NEM102_HL5 = 0.0;

    // Kurve definitioner
    static double NEM103_E_C400 = 0.0;
    static double NEM103_E_C450 = 0.0;
    static double NEM103_E_C500 = 0.0;
    static double NEM103_E_C600 = 0.0;
    static double NEM103_E_C700 = 0.0;
    static double NEM103_E_C800 = 0.0;
    static double NEM103_E_C900 = 0.0;
    static double NEM103_E_C1000 = 0.0;
    static double NEM103_E_C1200 = 0.0;
    static double NEM103_E_C1400 = 0.0;
    static double NEM103_E_C1600 = 0.0;
    static double NEM103_E_C1800 = 0.0;

    /**
     * Scale must be non-zero. With scale 87, BL1 4176 becomes 48, BL3 becomes 42, G 1435.5 becomes
     * 16.5, and HL1, HL3 and HL4 become 11, 45 and 59.
     */
    public static SvgPathDef Draw(double scale) {
        NEM102_G    = RL_NEM102_G / scale;
        NEM102_BL1  = RL_NEM102_BL1 / scale;  
        NEM102_BL2  = RL_NEM102_BL2 / scale;  
        NEM102_BL3  = RL_NEM102_BL3 / scale;  
        NEM102_BL4  = RL_NEM102_BL4 / scale;  
        NEM102_BL5  = RL_NEM102_BL5 / scale;  
        NEM102_HL1  = RL_NEM102_HL1 / scale;  
        NEM102_HL2  = RL_NEM102_HL2 / scale;  
        NEM102_HL3  = RL_NEM102_HL3 / scale;  
        NEM102_HL4  = RL_NEM102_HL4 / scale;  
        NEM102_HL5  = RL_NEM102_HL5 / scale;  
        // Kurve definitioner
        NEM103_E_C400   = RL_NEM103_E_C400 / scale; 
        NEM103_E_C450   = RL_NEM103_E_C450 / scale; 
        NEM103_E_C500   = RL_NEM103_E_C500 / scale; 
        NEM103_E_C600   = RL_NEM103_E_C600 / scale; 
        NEM103_E_C700   = RL_NEM103_E_C700 / scale; 
        NEM103_E_C800   = RL_NEM103_E_C800 / scale; 
        NEM103_E_C900   = RL_NEM103_E_C900 / scale; 
        NEM103_E_C1000  = RL_NEM103_E_C1000 / scale; 
        NEM103_E_C1200  = RL_NEM103_E_C1200 / scale; 
        NEM103_E_C1400  = RL_NEM103_E_C1400 / scale; 
        NEM103_E_C1600  = RL_NEM103_E_C1600 / scale; 
        NEM103_E_C1800  = RL_NEM103_E_C1800 / scale;
        
        // Fixed sizes in output units, not divided by scale, so the supports stay the same size at
        // every scale.
        double RAIL_SUPPORT_HEIGHT = 1.5 ;
        double RAIL_SUPPORT_WIDTH  = 1.5 ;
        
        SvgPathDef sp = new SvgPathDef();

        // Offsets the drawing by 3 in each direction. middleX centres the widest part, BL1, so
        // that its left edge lands on xP (27 at scale 87). The supports, which are drawn toward
        // smaller y, end at y 1.5 rather than below zero.
        double xP = 3;
        double yP = 3;
        double middleX = xP + NEM102_BL1/2;
        // The top line is split at ±G/2 around the middle, and the span between the rails is drawn
        // separately, inset by the support width. At scale 87 the pieces run from 6 to 18.75, from
        // 35.25 to 48, and from 20.25 to 33.75.
        sp.AddLine(middleX - NEM102_BL3 / 2,  yP, middleX - NEM102_G / 2, yP);                                          // Top f23
        sp.AddLine(middleX + NEM102_G / 2,  yP, middleX + NEM102_BL3 / 2, yP);                                          // Top f24
        sp.AddLine(middleX - NEM102_G / 2 + RAIL_SUPPORT_WIDTH,  yP, middleX  + NEM102_G / 2 - RAIL_SUPPORT_WIDTH, yP);
        // Each support is three lines forming a box whose outer edge sits at ±G/2; the top line
        // closes the fourth side. At scale 87 the left box spans x 18.75 to 20.25 and y 1.5 to 3.
        sp.AddLine (middleX - NEM102_G / 2 + RAIL_SUPPORT_WIDTH,  yP, middleX - NEM102_G / 2 + RAIL_SUPPORT_WIDTH, yP - RAIL_SUPPORT_HEIGHT); // Prop f23
        sp.AddLine (middleX - NEM102_G / 2 + RAIL_SUPPORT_WIDTH, yP - RAIL_SUPPORT_HEIGHT, middleX - NEM102_G / 2, yP - RAIL_SUPPORT_HEIGHT);
        sp.AddLine(middleX - NEM102_G / 2, yP - RAIL_SUPPORT_HEIGHT, middleX - NEM102_G / 2, yP);
        sp.AddLine(middleX + NEM102_G / 2 - RAIL_SUPPORT_WIDTH,  yP, middleX + NEM102_G / 2 - RAIL_SUPPORT_WIDTH, yP - RAIL_SUPPORT_HEIGHT); // Prop f24
        sp.AddLine (middleX + NEM102_G / 2 - RAIL_SUPPORT_WIDTH, yP - RAIL_SUPPORT_HEIGHT, middleX + NEM102_G / 2, yP - RAIL_SUPPORT_HEIGHT);
        sp.AddLine(middleX + NEM102_G / 2, yP - RAIL_SUPPORT_HEIGHT, middleX + NEM102_G / 2, yP);
 
        {            
            middleX = xP + NEM102_BL1/2 ;
            // The left side drops HL1 at BL3/2, steps out to BL1/2, then runs down to HL3. At
            // scale 87 this goes from x 6 to x 3 at y 14, then down to y 48.
            sp.AddLine(middleX - NEM102_BL3 / 2,  yP, middleX - NEM102_BL3/2, yP + NEM102_HL1);                                                // Top -  Øverst venstre - top
            sp.AddLine(middleX - NEM102_BL3 / 2,  yP + NEM102_HL1, middleX - NEM102_BL1 / 2, yP + NEM102_HL1);                               // Top -  Top mod midt
            sp.AddLine(middleX - NEM102_BL1 / 2,  yP + NEM102_HL1, middleX - NEM102_BL1 / 2, yP + NEM102_HL3);                               // Top -  Top nedad mod bund
            // The right side steps at HL2 instead of HL1, so the two sides are not mirror images.
            // At scale 87 the step is at y 17 and reaches x 51.
            sp.AddLine(middleX + NEM102_BL3 / 2,  yP, middleX + NEM102_BL3 / 2, yP + NEM102_HL2);                                          // Top -  Øverst højre - Top
            sp.AddLine(middleX + NEM102_BL3 / 2,  yP + NEM102_HL2, middleX + NEM102_BL1 / 2, yP + NEM102_HL2);                              // Top -  Top mod midt 
            sp.AddLine(middleX + NEM102_BL1 / 2,  yP + NEM102_HL2, middleX + NEM102_BL1 / 2, yP + NEM102_HL3);                              // Top -  Top nedad til bund
            // Both sides slant in from BL1/2 at HL3 to BL2/2 at HL4, where the bottom line joins
            // them. At scale 87 the bottom runs from x 11 to 43 at y 62.
            sp.AddLine(middleX - NEM102_BL1 / 2,  yP + NEM102_HL3, middleX - NEM102_BL2 / 2, yP + NEM102_HL4);  // Venstre
            sp.AddLine(middleX + NEM102_BL1 / 2,  yP + NEM102_HL3, middleX + NEM102_BL2 / 2, yP + NEM102_HL4);  // Højre
            sp.AddLine(middleX - NEM102_BL2 / 2,  yP + NEM102_HL4, middleX + NEM102_BL2 / 2, yP + NEM102_HL4);  // Bund
  
        } 
        
        return sp;
    }
}
