/*
 * Item kinds with ids 0–3 matching declaration order; of returns null outside that range.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum HorzItemType { None(0), RoadDrain(1), ManHoleCover(2), Grate(3);
  private final int id;
  public int getId() {return id;}
  public static HorzItemType of(int id) {
    for (HorzItemType e : values())
        if (id == e.id) return e;
    return null;
  }	
	private HorzItemType(int id) { this.id = id; }
}
