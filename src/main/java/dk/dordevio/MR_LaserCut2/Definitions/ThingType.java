package dk.dordevio.MR_LaserCut2.Definitions;

// ----------------------------------------
// This is used for all constructions that need an x and y position, and optionally a rotation (like a corner pillar)
// ----------------------------------------

public enum ThingType {

    /**
     * of() returns null, not Unknown, for an id with no constant.
     */
    Unknown(0),
    Fence_A(1),
    Fence_B(2),
    Fence_C(3),
    Gate_1(30),
    GardenWall_1(50),
    GardenTrellis(80),
    Pillar(90),
    IndustryFence_1(91),
    Chimney_1(110),
    FreeSpaceProfile(150),
    MarklinKtrackCover(200),
    /**
     * The trailing comma before the semicolon is legal, so constants can be appended.
     */
    ;
    
    private final int id;

    public int getId() {
        return id;
    }
    
    public static ThingType of(int id) {
        for (ThingType e : values()) {
            if (id == e.id) return e;
        }
        return null;
    }
    
    private ThingType(int id) {
        this.id = id;
    }
}
