package dk.dordevio.MR_LaserCut2.Definitions;

// ----------------------------------------
// To add a new Decoration type, also remember to add to MultiConstruction.DecorationType in Wall, add a new line to specialCoordsBase in PartDescription,
// and add a line to rpCalculationSingle SetOutsideDecorationPlacements and the new case to GetDecorationName.
// Naming is important as we need to be able to make the document storage generic, and name them per type
// ----------------------------------------

public enum WallDecorationType {
    
    None(0),
    /**
     * Ids are grouped by family: quoins from 1000, pillars from 1060, cornices from 1120, cap
     * stones from 1200.
     */
    Quoins_A(1000),
    Quoins_B(1001),
    Pillar_A(1060),
    Pillar_B(1061),
    Cornice_A(1120),
    Cornice_B(1121),
    Cornice_C(1122),
    Cornice_D(1123),
    WallCapStones_A(1200)
    ;
    
    private final int id;

    public int getId() {
        return id;
    }
    
    /**
     * Returns null, not None, for any unassigned id such as 1002.
     */
    public static WallDecorationType of(int id) {
        for (WallDecorationType e : values()) {
            if (id == e.id) return e;
        }
        return null;
    }
    
    private WallDecorationType(int id) {
        this.id = id;
    }
}
