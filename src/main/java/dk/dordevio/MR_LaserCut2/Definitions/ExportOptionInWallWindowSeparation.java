/*
 * Export choices with ids 0–2; of searches values() in order and returns null for any other id.
 */
package dk.dordevio.MR_LaserCut2.Definitions;

public enum ExportOptionInWallWindowSeparation { None(0), LooseInWall(1), SeparateMaterial(2);
	private final int id;

	public int getId() {
		return id;
	}

	public static ExportOptionInWallWindowSeparation of(int id) {
		for (ExportOptionInWallWindowSeparation e : values())
			if (id == e.id)
				return e;
		return null;
	}

	private ExportOptionInWallWindowSeparation(int id) {
		this.id = id;
	}
}
