/*
 * Outline shapes with ids 0 and 1; of returns null for any other id.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum OutlineType { Straight(0), Curved(1); 
  private final int id;
  public int getId() {return id;}
  public static OutlineType of(int id) {
    for (OutlineType e : values())
        if (id == e.id) return e;
    return null;
  }	
	private OutlineType(int id) { this.id = id; }
}
