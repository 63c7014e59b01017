package dk.dordevio.MR_LaserCut2.Definitions;

public enum WindowSill {
    
    // A simple kind of rough/mock sill under the window
    // Used for Concrete structures
    
    None(0),
    /**
     * Sill ids start at 100; any id other than 0 or 100-102 makes of() return null.
     */
    Sill(100),
    Sill_Wide(101),
    Sill_Thick(102)
    ;
    
    private final int id;

    public int getId() {
        return id;
    }
    
    public static WindowSill of(int id) {
        for (WindowSill e : values()) {
            if (id == e.id) return e;
        }
        return null;
    }
    
    private WindowSill(int id) {
        this.id = id;
    }
}
