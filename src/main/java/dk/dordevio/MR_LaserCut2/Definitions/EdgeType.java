/*
 * Edge kinds with a single entry, so of returns Straight for 0 and null for everything else.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum EdgeType { Straight(0);
  private final int id;
  public int getId() {return id;}
  public static EdgeType of(int id) {
    for (EdgeType e : values())
        if (id == e.id) return e;
    return null;
  }	
	private EdgeType(int id) { this.id = id; }
}
