/*
 * Pairs each roof item with a fixed integer id; of scans the constants to convert back.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum RoofItemType {
    
    None(0),
    DormerA(1),
    Skylight_Simple(100),
    Skylight_Industry(101)
    ;
    
    private final int id;

    public int getId() {
        return id;
    }
    
    public static RoofItemType of(int id) {
        for (RoofItemType e : values()) {
            if (id == e.id) return e;
        }
        // Ids without a constant, such as 2 or 102, return null.
        return null;
    }
    
    private RoofItemType(int id) {
        this.id = id;
    }
    
}
