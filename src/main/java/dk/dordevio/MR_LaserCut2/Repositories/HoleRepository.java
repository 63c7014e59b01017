/*
 * Holds the shared LaserCutContext for hole access and does nothing on close.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;

public class HoleRepository implements AutoCloseable {

	private LaserCutContext _dbContext;

	public HoleRepository(LaserCutContext dbContext) {
		_dbContext = dbContext;
	}

	@Override
	public void close() {
	}

}
