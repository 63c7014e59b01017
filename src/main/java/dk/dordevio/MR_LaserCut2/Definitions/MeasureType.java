/*
 * Two measure types with ids 1 and 87; of returns null for any other id, including 0.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum MeasureType { RealWorldMillimeter(1), HO(87);
  private final int id;
  public int getId() {return id;}
  public static MeasureType of(int id) {
    for (MeasureType e : values())
        if (id == e.id) return e;
    return null;
  }	
	private MeasureType(int id) { this.id = id; }
}
