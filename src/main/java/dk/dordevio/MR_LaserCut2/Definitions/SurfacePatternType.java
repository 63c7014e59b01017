package dk.dordevio.MR_LaserCut2.Definitions;

public enum SurfacePatternType {
    
    Blank(0),           // Make a change if you add to this list!
    StretcherBond(1),
    EnglishBond(2),
    FlemishBond(3),
    Blocks(4),
    StackBond(7),       // There is no 5-6
    Sidewalk1(8),
    Sidewalk2(9),
    Platform1(15),
    SFpaving(40),       // From Single Family GUI - not sure what it really is?
    
    Slate1(50),
    Slate2(51),
    
    SquareGranite(60),
    EnglishStoneBond(61),
    
    HorizontalLines(75),
    MockSandStone1(76),
    VerticalLines(77),
    
    /**
     * Only SineWaveB6_3D, SineWaveB7_3D and ClayTile_A_3D get geometry in CSGExportTexture.Export;
     * other patterns write no file there.
     */
    SineWaveB6_3D(150),
    SineWaveB7_3D(151),
    ClayTile_A_3D(161),
    Clapboard_3D(170),
    
    Invisible(900),
    ;
    
    private final int id;

    public int getId() {
        return id;
    }
    
    /**
     * Unassigned ids such as 5 and 6 return null.
     */
    public static SurfacePatternType of(int id) {
        for (SurfacePatternType e : values()) {
            if (id == e.id) return e;
        }
        return null;
    }
    
    private SurfacePatternType(int id) {
        this.id = id;
    }

    
}
