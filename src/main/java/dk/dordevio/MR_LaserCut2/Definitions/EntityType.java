/*
 * Entity kinds with int ids. Ids match declaration order up to RoofItem (12) and then jump, so
 * WallSection is declared fourteenth but has id 20. of returns null for unlisted ids.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum EntityType { None(0), Building(1), Storey(2), WallSegment(3), RoofSegment(4), PlasticWindow(5), WallSegmentJoin(6), 
	InWallWindow(7), HorzSegment(8), WallSegmentLayer(9), HorzItem(10), RoofField(11), RoofItem(12), WallSection(20), HorzSection(21), WallDecoration(22), Constraint(50), Thing(98), TreeTopLevel(99);
  private final int id;
  public int getId() {return id;}
  public static EntityType of(int id) {
    for (EntityType e : values())
        if (id == e.id) return e;
    return null;
  }	
	private EntityType(int id) { this.id = id; }
}
