/*
 * Border styles whose ids 0–3 equal their declaration order; of returns null outside that range.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum PatternBorder { StraightEdge(0), Open(1), Rounded(2), Curb(3);
  private final int id;
  public int getId() {return id;}
  public static PatternBorder of(int id) {
    for (PatternBorder e : values())
        if (id == e.id) return e;
    return null;
  }	
	private PatternBorder(int id) { this.id = id; }
}
