/*
 * Pairs an int id with an EntityType and converts the pair to and from a text key "<id>x<type
 * id>". For example, id 12 with WallSegment gives "12x3", and parsing "12x3" gives the pair back.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public class EntityIdType {
	public int id;
	public EntityType type;

	public EntityIdType(int id, EntityType type) {
		this.id = id;
		this.type = type;
	}

	public EntityIdType(String entityIdTypeStr) {
		EntityIdType temp = EntityIdType.ParseEntityIdType(entityIdTypeStr);
		this.id = temp.id;
		this.type = temp.type;
	}

	public static String MakeEntityIdType(int id, EntityType type) {
		return String.format("%dx%d", id, type.getId());
	}

	public static EntityIdType ParseEntityIdType(String entityIdTypeStr) {
		int id = 0;
		EntityType type = EntityType.None;

		// Only the first 'x' splits the text. Text without one yields id 0 and None, non-numeric
		// parts throw NumberFormatException, and an unknown type number gives a null type.
		int xpos = entityIdTypeStr.indexOf('x');
		if (xpos != -1) {
			String idStr = entityIdTypeStr.substring(0, xpos);
			String typeStr = entityIdTypeStr.substring(xpos + 1);

			id = Integer.parseInt(idStr);
			type = EntityType.of(Integer.parseInt(typeStr));
		}

		return new EntityIdType(id, type);
	}
}
