/*
 * Gives each window or door decoration a fixed, non-contiguous integer id; of scans every constant
 * to map an id back, so ids need not match declaration order.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum WindowDoorDecoration {
    
    None(0),
    SimpleLintel(1),
    SoldiersOrArch(2),
    SoldiersOrArchLow(4),
    
    SandstoneFrameWide(16),
    SandstoneFrameSlim(17),
    CappedFrameSlim(18),
    TriangularCap(20),
    RoundedCap(21),
    Shutters(30),
    
    QuoinsA2(45),
    QuoinsA4(46),
    QuoinsA8(47),
    
    QuoinsB2(48),
    QuoinsB4(49),
    QuoinsB8(50)
    ;
    
    private final int id;

    public int getId() {
        return id;
    }
    
    public static WindowDoorDecoration of(int id) {
        for (WindowDoorDecoration e : values()) {
            if (id == e.id) return e;
        }
        // Gaps such as 3, 5 or 19 match no constant and return null.
        return null;
    }
    
    private WindowDoorDecoration(int id) {
        this.id = id;
    }
}
