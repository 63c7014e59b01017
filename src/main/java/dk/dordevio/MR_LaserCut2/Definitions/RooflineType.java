package dk.dordevio.MR_LaserCut2.Definitions;

public enum RooflineType {
    
    // NOTE!
    // If you add to this list, then you also need to change RoofGraphics in rpConstructX3D
    // to handle the default heights of that roof type
    
    Straight(0),
    Gable(1),
    ShedLeft(2),
    ShedRight(3),
    Mansard(4),              // Has an attic
    Gambrel(5),              // Has an attic
    Saltbox(6),
    Factory(7),
    Jerkinhead(8),
    
    /**
     * Internal dormer sides jump to ids 90 and 91; of() matches the stored id, so the gap is
     * harmless.
     */
    InternalDormerSideLeft(90),
    InternalDormerSideRight(91)
    ;
    
    private final int id;

    public int getId() {
        return id;
    }
    
    /**
     * Returns null for any id without a constant, so callers must check.
     */
    public static RooflineType of(int id) {
        for (RooflineType e : values()) {
            if (id == e.id) return e;
        }
        return null;
    }
    
    private RooflineType(int id) {
        this.id = id;
    }
}
