/*
 * Yes/no setting with ids 0 and 1; of returns null for any other id.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum Openable { No(0), Yes(1);
  private final int id;
  public int getId() {return id;}
  public static Openable of(int id) {
    for (Openable e : values())
        if (id == e.id) return e;
    return null;
  }	
	private Openable(int id) { this.id = id; }
}
