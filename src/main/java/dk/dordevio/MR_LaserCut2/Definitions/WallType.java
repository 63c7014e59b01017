/*
 * Maps wall kinds to integer ids 0 to 2 and back via of.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum WallType {
    
    Line(0),
    Wall(1),
    InnerWall(2)
    ;
    
    private final int id;

    public int getId() {
        return id;
    }
    
    public static WallType of(int id) {
        for (WallType e : values()) {
            if (id == e.id) return e;
        }
        // Other ids return null rather than throwing.
        return null;
    }
    
    private WallType(int id) {
        this.id = id;
    }
}
