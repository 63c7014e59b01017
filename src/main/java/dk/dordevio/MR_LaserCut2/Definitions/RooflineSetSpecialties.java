package dk.dordevio.MR_LaserCut2.Definitions;

/**
 * These constants carry no id, so only their name or ordinal identifies them.
 */
public enum RooflineSetSpecialties {
    
    None,
    JerkinheadEndOne,
    JerkinheadEndTwo,
    JerkinheadBothEnds,
    Flat        // A completely flat roof (a slab)
}
