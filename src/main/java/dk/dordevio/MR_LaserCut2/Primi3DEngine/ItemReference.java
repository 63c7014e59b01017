package dk.dordevio.MR_LaserCut2.Primi3DEngine;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;

//Note: this class has a more restricted access!
class ItemReference {
	/**
	 * Model3D matches references by id and entityType, not by object identity.
	 */
	public int id;
	public EntityType entityType;
}
