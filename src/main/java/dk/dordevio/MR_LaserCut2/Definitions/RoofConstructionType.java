/*
 * Two roof construction modes with ids 0 and 1; of returns null for any other id.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum RoofConstructionType { BasedOnGables(0), BasedOnStoreyOutline(1);
  private final int id;
  public int getId() {return id;}
  public static RoofConstructionType of(int id) {
    for (RoofConstructionType e : values())
        if (id == e.id) return e;
    return null;
  }	
	private RoofConstructionType(int id) { this.id = id; }
}
