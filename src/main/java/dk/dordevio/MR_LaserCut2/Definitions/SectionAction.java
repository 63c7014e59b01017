/*
 * Assigns each section action a stable integer id that of maps back to its constant.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum SectionAction {
    
    DifferentSurface(0),
    Cut(1)
    ;
    
    private final int id;

    public int getId() {
        return id;
    }
    
    public static SectionAction of(int id) {
        for (SectionAction e : values()) {
            if (id == e.id) return e;
        }
        // Any id except 0 or 1 returns null.
        return null;
    }
    
    private SectionAction(int id) {
        this.id = id;
    }
}
