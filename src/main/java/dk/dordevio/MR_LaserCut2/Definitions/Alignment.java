/*
 * Alignment modes, each tied to a fixed int id; of does a linear search and returns null for ids
 * that are not listed, such as 3 or 9.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

/*   0 = Left 
 *   1 = Right 
 *   2 = Centered
 *  10 = XY
 *  11 = Follow roof line
 */
public enum Alignment { Left(0), Right(1), Center(2), XY(10), FollowRoofLine(11);
  private final int id;
  public int getId() {return id;}
  public static Alignment of(int id) {
    for (Alignment e : values())
        if (id == e.id) return e;
    return null;
  }	
	private Alignment(int id) { this.id = id; }
}
