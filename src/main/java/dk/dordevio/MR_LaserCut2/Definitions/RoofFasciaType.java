/*
 * Pairs each roof fascia option with a fixed integer id and converts ids back through of.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum RoofFasciaType {
    
    None(0),
    Basic(1)
    ;
    
    private final int id;

    public int getId() {
        return id;
    }
    
    public static RoofFasciaType of(int id) {
        for (RoofFasciaType e : values()) {
            if (id == e.id) return e;
        }
        // Unknown ids give null.
        return null;
    }
    
    private RoofFasciaType(int id) {
        this.id = id;
    }
}
