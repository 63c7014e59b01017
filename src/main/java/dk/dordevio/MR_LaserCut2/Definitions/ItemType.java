/*
 * Kinds of insertable entry with ids 0–2 and 9–13; of returns null for other ids, and
 * InsertableItem reports its kind by ordinal rather than by these ids.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum ItemType { ItemTypeInWallWindow(0), ItemTypePlasticWindow(1), ItemTypeWallDecoration(2),
	ItemTypeSection(9), ItemTypeHorzItem(10), ItemTypeHorzSection(11), ItemTypeRoofItem(12), 
	ItemTypeThing(13);
  private final int id;
  public int getId() {return id;}
  public static ItemType of(int id) {
    for (ItemType e : values())
        if (id == e.id) return e;
    return null;
  }	
	private ItemType(int id) { this.id = id; }
}
