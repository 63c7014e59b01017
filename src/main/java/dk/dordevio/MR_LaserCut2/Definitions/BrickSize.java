/*
 * Brick and tile sizes whose ids come in blocks of ten per prefix, plus 100, 101 and 999. of does
 * a linear search and returns null for unlisted ids such as 4.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum BrickSize { DK_Std(0), DK_Flensborg(1), DK_Special(2), DK_Block(3),
	DE_NF(10),DE_RF(11),DE_WF(12),DE_WDF(13),
	UK_Std(20), UK_Long(21), UK_Block(22),
	US_Modular(30), US_Norman(31), US_Roman(32), US_Utility(33),
	AUS_Std(40),
	Tile_Square(100), Tile_Tall(101),
	None(999);
	
  private final int id;
  public int getId() {return id;}
  public static BrickSize of(int id) {
    for (BrickSize e : values())
        if (id == e.id) return e;
    return null;
  }	
	private BrickSize(int id) { this.id = id; }
}
