package dk.dordevio.MR_LaserCut2.Definitions;

// Note that the actual layer numbers are defined in DxfDxfForge.BuildingModel and used by RpFormDxfImport (to set layerNumber)
public enum WallLayerType {
    
    Base(0),
    WindowRecess(1),
    WallRecess(2),
    ConcreteStructure(3)
    ;
    
    private final int id;

    public int getId() {
        return id;
    }
    
    /**
     * Returns null rather than Base for an id outside 0 to 3; callers must handle that.
     */
    public static WallLayerType of(int id) {
        for (WallLayerType e : values()) {
            if (id == e.id) return e;
        }
        return null;
    }
    
    private WallLayerType(int id) {
        this.id = id;
    }
}
