/*
 * Two-valued setting with ids 0 and 1; of returns null for any other id.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum FirstQouin { Full(0), Half(1);
  private final int id;
  public int getId() {return id;}
  public static FirstQouin of(int id) {
    for (FirstQouin e : values())
        if (id == e.id) return e;
    return null;
  }	
	private FirstQouin(int id) { this.id = id; }
}
