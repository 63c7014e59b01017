/*
 * Four edge-constraint kinds whose ids 0–3 equal their declaration order; of maps any other id to
 * null.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum ConstraintType { Horizontal_LeftEdge(0), Horizontal_RightEdge(1), Vertical_BottomEdge(2), Vertical_TopEdge(3); 
  private final int id;
  public int getId() {return id;}
  public static ConstraintType of(int id) {
    for (ConstraintType e : values())
        if (id == e.id) return e;
    return null;
  }	
	private ConstraintType(int id) { this.id = id; }
}
