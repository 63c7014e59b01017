/*
 * Catalogue of window and door parts whose int ids do not follow declaration order: 0–4, then
 * 30–37, then 5, 8, 40–45, 9–15 and 20–25. The constant with id 5 is declared fourteenth, so its
 * ordinal is 13, and ordinal and id cannot stand in for each other. Ids 6, 7, 16–19, 26–29, 38 and
 * 39 are unused, and of returns null for them.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum PlasticWindowType { 
	None(0), 
	Auhagen_48647_9x16_WinT_White(1),
	Auhagen_48647_10x18_WinT_White(2),
	Auhagen_48647_4x6_Win_White(3),
	Auhagen_48647_9x6_Win_White(4),
	Auhagen_48647_9x4_Win_Brown(30),
	Auhagen_48647_8x3_Win_White(31),
	Auhagen_48647_9x18_WinC_Brown(32),
	Auhagen_48647_9x18_Win_Brown(33),
	Auhagen_48647_14x18_WinT_White(34),
	Auhagen_48647_10x18_WinTD_White(35),
	Auhagen_48647_9x16_WinTD_White(36),
	Auhagen_48647_6x11_WinD_Brown(37),
	Auhagen_48647_19x37_Door_Brown(5),
	Auhagen_48648_8x14_Win_White(8),
	Auhagen_48648_7x14_WinC_Brown(40),
	Auhagen_48648_7x13_Win_Brown(41),
	Auhagen_48648_3x7_Win_White(42),
	Auhagen_48648_6x8_Win_White(43),
	Auhagen_48648_6x7_WinD_White(44),
	Auhagen_48648_5x9_WinD_Brown(45),
	Auhagen_48648_8x19_Win(9),
	Auhagen_48648_6x19_Win(10),
	Auhagen_48648_6x13_WinC(11),
	Auhagen_48648_14x28_Door(12),
	Auhagen_48648_15x20_Door(13),
	Auhagen_48650_8x12_Win_Beige(14),
	Auhagen_48650_8x16_Door(15),
	Auhagen_80213_12x20_WinC_Black(20),
	Auhagen_80213_12x22_WinC_Black(21),
	Auhagen_80200_12x20_WinC_White(22),
	Auhagen_80200_12x22_WinC_White(23),
	Auhagen_80204_12x20_WinC_Brown(24),
	Auhagen_80204_12x22_WinC_Brown(25);

  private final int id;
  public int getId() {return id;}
  public static PlasticWindowType of(int id) {
    for (PlasticWindowType e : values())
        if (id == e.id) return e;
    return null;
  }	
	private PlasticWindowType(int id) { this.id = id; }
}
