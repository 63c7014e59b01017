/*
 * Gives each wall corner style a fixed integer id, 0 to 4, which of looks up by linear search.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum WallCornerType {
    
    Miter45(0),
    Cover(1),
    OutermostCover(2),
    InnerShort(3),
    InnerStraight(4)
    ;
    
    private final int id;

    public int getId() {
        return id;
    }
    
    public static WallCornerType of(int id) {
        for (WallCornerType e : values()) {
            if (id == e.id) return e;
        }
        // Ids outside 0 to 4 return null.
        return null;
    }
    
    private WallCornerType(int id) {
        this.id = id;
    }
}
