/*
 * Each constraint is held in two places: its building's constraints list and the context-wide
 * TbConstraints list. Create and both delete methods update the two lists together. Lookups open a
 * BuildingRepository on the same context and scan every building. Matching uses EntityId with
 * EntityType_2, optionally with ConstraintType, or the RelativeToEntityId and RelativeToEntityType
 * pair.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Definitions.ConstraintType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.Constraint;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class ConstraintRepository implements AutoCloseable {

	private LaserCutContext _dbContext;

	public ConstraintRepository(LaserCutContext dbContext) {
		_dbContext = dbContext;
	}

	/**
	 * The scan does not stop at a match, so when ids repeat, the last match in building order is
	 * returned; null when none is found.
	 */
	public Constraint GetById(int id) {
		Constraint c = null;
		// Loop buildings to find the matching constraint
		try (BuildingRepository buildingRepo = new BuildingRepository(_dbContext)) {
			for (Building building : buildingRepo.GetAll()) {
				for (Constraint constraint : building.constraints) {
					if (constraint.Id == id) {
						c = constraint;
					}
				}
			}
		}
		return c;
	}
	public List<Constraint> GetAll() {
		return null;
	}
	/**
	 * Returns the building's live list when the building exists, otherwise a new empty list, so
	 * callers never receive null.
	 */
	public List<Constraint> GetByBuildingId(int buildingId) {
		List<Constraint> l = new ArrayList<Constraint>();

		try (BuildingRepository buildingRepo = new BuildingRepository(_dbContext)) {
			Building building = buildingRepo.GetById(buildingId);
			if (building != null && building.constraints != null) {
				l = building.constraints;
			}
		}
		return l;
	}
	/**
	 * Matches only constraints owned by the item, not constraints that refer to it.
	 */
	public List<Constraint> GetByItemIdType(int itemId, EntityType itemType) {
		List<Constraint> l = new ArrayList<Constraint>();

		// Loop buildings to find matching constraints
		try (BuildingRepository buildingRepo = new BuildingRepository(_dbContext)) {
			for (Building building : buildingRepo.GetAll()) {
				for (Constraint constraint : building.constraints) {
					if (constraint.EntityId == itemId && constraint.EntityType_2 == itemType) {
						l.add(constraint);
					}
				}
			}
		}
		return l;
	}

	/**
	 * Like the id lookup, it keeps scanning, so the last constraint matching all three keys wins.
	 */
	public Constraint GetByItemIdType(int itemId, EntityType itemType, ConstraintType constraintType) {
		Constraint retConstraint = null;
		// Loop buildings to find the matching constraint
		try (BuildingRepository buildingRepo = new BuildingRepository(_dbContext)) {
			for (Building building : buildingRepo.GetAll()) {
				for (Constraint constraint : building.constraints) {
					if (constraint.EntityId == itemId && constraint.EntityType_2 == itemType && constraint.ConstraintType == constraintType) {
						retConstraint = constraint;
					}
				}
			}
		}
		return retConstraint;
	}

	/**
	 * Also picks up constraints that point at the item: a constraint on entity 5 relative to
	 * entity 9 is returned for both 5 and 9.
	 */
	public List<Constraint> GetAllByItemIdType(int itemId, EntityType itemType) {
		List<Constraint> l = new ArrayList<Constraint>();

		// Loop buildings to find constraints on or relative to the item
		try (BuildingRepository buildingRepo = new BuildingRepository(_dbContext)) {
			for (Building building : buildingRepo.GetAll()) {
				for (Constraint constraint : building.constraints) {
					if ((constraint.EntityId == itemId && constraint.EntityType_2 == itemType) || constraint.RelativeToEntityId == itemId && constraint.RelativeToEntityType == itemType) {
						l.add(constraint);
					}
				}
			}
		}
		return l;
	}

	/**
	 * The new id is the highest id in TbConstraints plus one, counted across all buildings, or 1
	 * when that list is empty. If no building has the constraint's BuildingId, nothing is added
	 * and its id is unchanged.
	 */
	public void Create(Constraint constraint) {
		// Find the constraint's building and assign the next id if needed (for in-memory addition)
		try (BuildingRepository buildingRepo = new BuildingRepository(_dbContext)) {
			for (Building building : buildingRepo.GetAll()) {
				if (building.Id == constraint.BuildingId) {
					if (constraint.Id <= 0) {
						try {
							Constraint hIdWin = (Constraint) _dbContext.TbConstraints.stream().max(Comparator.comparing(s -> s.Id)).get();
							if (hIdWin != null) {
								constraint.Id = hIdWin.Id + 1;
							}
						} catch (NoSuchElementException e) {
							constraint.Id = 1;
						}
					}
					building.constraints.add(constraint);
					_dbContext.TbConstraints.add(constraint);
					_dbContext.SetChanged(true);
					break;
				}
			}
		}
	}
	
	public void Update(Constraint constraint) {
		_dbContext.SetChanged(true);
	}

	/**
	 * A match needs the same Id, EntityId and EntityType_2. The break leaves a building's list
	 * straight after removing from it, so the for-each loop never advances over the changed list;
	 * other buildings are still searched.
	 */
	public void Delete(Constraint constraint) {
		// Remove the first matching constraint in each building
		try (BuildingRepository buildingRepo = new BuildingRepository(_dbContext)) {
			for (Building building : buildingRepo.GetAll()) {
				for (Constraint ct : building.constraints) {
					if (constraint.Id == ct.Id && constraint.EntityId == ct.EntityId && constraint.EntityType_2 == ct.EntityType_2) {
						building.constraints.remove(ct);
						_dbContext.TbConstraints.remove(ct);
						_dbContext.SetChanged(true);
						break;
					}
				}
			}
		}
	}

	/**
	 * iterator.remove lets every match be removed during the scan without invalidating the loop.
	 */
	public void DeleteAllByItemIdType(int itemId, EntityType itemType) {
		// Loop buildings to remove constraints on or relative to the item
		try (BuildingRepository buildingRepo = new BuildingRepository(_dbContext)) {
			for (Building building : buildingRepo.GetAll()) {
				Iterator<Constraint> iterator = building.constraints.iterator();
				while (iterator.hasNext()) {
					Constraint constraint = iterator.next();
					if ((constraint.EntityId == itemId && constraint.EntityType_2 == itemType) || constraint.RelativeToEntityId == itemId && constraint.RelativeToEntityType == itemType) {
						iterator.remove();
						_dbContext.TbConstraints.remove(constraint);
						_dbContext.SetChanged(true);
					}
				}
			}
		}
	}

	/**
	 * Nothing to release.
	 */
	@Override
	public void close() {
	}
}
