/*
 * The ids are powers of two, but of matches single ids only, so a combined value such as 3 (Left |
 * Middle) returns null.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum MortarCutFlags { None(0), Left(1), Middle(2), Right(4);
  private final int id;
  public int getId() {return id;}
  public static MortarCutFlags of(int id) {
    for (MortarCutFlags e : values())
        if (id == e.id) return e;
    return null;
  }	
	private MortarCutFlags(int id) { this.id = id; }
}
