/*
 * Window and door styles with int ids. The ids rise in declaration order but leave gaps, falling
 * in the blocks 1–48, 50–60, 80–83 and 90–92. As a result, ordinal and id differ for most entries,
 * and of returns null for unused numbers such as 3 or 49.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum InWallWindowType {None(0),
	Window_Industry(1),Window_Simple(2),
Window_Horz(4),Window_Vert(7),Window_Dannebrog(8),Window_Paned_Rect(9),Window_Paned_Vert(10),
Window_DoubleCross(11),Window_DoubleCrossRounded(12),
Window_LaticedRoundedPaned1(15),Window_LaticedRoundedPaned2(16),
CurtainWall_1(18),CurtainWall_2(19),
Window_DannebrogCurvedTop(20),Window_Frederiksberg(21),
IndustryTriangular(25),
TriangularTopWindow1(30),TriangularTopWindow2(31),
Window_Sash(38),
Window_ModernT(41),Window_ModernLeft(42),Window_ModernRight(43),
Window_Circular(48),
Door_A(50), Door_A_Double(51), Door_B1(52), Door_C(53),Door_D(54), Door_B2(55), Door_E(56), Door_F(57), Door_G(58), Door_H(59), Door_I(60),
BigDoor_Cross_Double(80), BigDoor_Square_Double(81), BigDoor_Garage_1(82),BigDoor_Garage_2(83),
BigDoor_Workshop_1(90),BigDoor_Workshop_2(91),BigDoor_Workshop_3(92);

  private final int id;
  public static InWallWindowType of(int id) {
    for (InWallWindowType e : values())
        if (id == e.id) return e;
    return null;
  }
	private InWallWindowType(int id) { this.id = id; }
	public int getId() { return id; }
}
