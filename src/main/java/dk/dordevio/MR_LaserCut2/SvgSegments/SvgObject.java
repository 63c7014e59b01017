/*
 * Pairs two path definitions, one for cutting and one for engraving.
 */
package dk.dordevio.MR_LaserCut2.SvgSegments;

public class SvgObject {

    public SvgPathDef cut;
    public SvgPathDef engrave;

    public SvgObject() {
        this.cut = new SvgPathDef();
        this.engrave = new SvgPathDef();
    }
}
