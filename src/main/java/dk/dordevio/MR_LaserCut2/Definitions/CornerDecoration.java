/*
 * Corner decoration setting stored as id 0 or 1; of returns null for any other id.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum CornerDecoration { None(0), Quoins(1);
  private final int id;
  public int getId() {return id;}
  public static CornerDecoration of(int id) {
    for (CornerDecoration e : values())
        if (id == e.id) return e;
    return null;
  }	
	private CornerDecoration(int id) { this.id = id; }
}
