/*
 * Keeps buildings in the shared context's in-memory list, and every mutating call flags the
 * context as changed. The Undo methods reverse actions: UndoCreate deletes by id, UndoDelete
 * re-adds, and UndoEdit copies scalar fields back from a snapshot. close does nothing, so
 * instances can be opened in try-with-resources at no cost.
 */
package dk.dordevio.MR_LaserCut2.Repositories;

import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;

import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;

public class BuildingRepository implements AutoCloseable {

	/**
	 * Shared with the other repositories; GetAll hands out this context's live list, not a copy.
	 */
	private LaserCutContext _dbContext;

	public BuildingRepository(LaserCutContext dbContext) {
		_dbContext = dbContext;
	}

	/**
	 * Linear scan that returns the first building with the id, or null when none matches.
	 */
	public Building GetById(int id) {
		for (Building building : _dbContext.buildings) {
			if (building.Id == id) {
				return building;
			}
		}
		return null;
	}

	public List<Building> GetAll() {
		return _dbContext.buildings;
	}

	/**
	 * An id of 0 or below gets the highest existing id plus one, so ids 3 and 7 give 8. On an
	 * empty list, get() throws NoSuchElementException and the id becomes 1. An id above 0 is kept
	 * as given.
	 */
	public boolean Create(Building building) {
		// Assign the next id after the highest existing one (for in-memory addition)
		if (building.Id <= 0) {
			try {
				Building hIdBuilding = (Building) _dbContext.buildings.stream().max(Comparator.comparing(s -> s.Id)).get();
				if (hIdBuilding != null) {
					building.Id = hIdBuilding.Id + 1;
				}
			} catch (NoSuchElementException e) {
				building.Id = 1;
			}
		}

		_dbContext.buildings.add(building);
		_dbContext.SetChanged(true);
		return true;
	}

	/**
	 * Only flags the change, because callers edit the stored object in place.
	 */
	public void Update(Building building) {
		_dbContext.SetChanged(true);
	}

	public void Delete(Building building) {
		// Remove actual Building
		_dbContext.buildings.remove(building);
		_dbContext.SetChanged(true);
	}
	/**
	 * Looks the building up by id, so a snapshot copy with the same Id still removes the stored
	 * instance.
	 */
	public void UndoCreate(Building building) {
		Building existing = GetById(building.Id);
		if (existing != null) {
			// Delete by buildingId
			Delete(existing);
		}
	}
	/**
	 * Restores only the scalar fields onto the stored building; its storeys, segments, constraints
	 * and things lists are left as they are.
	 */
	public void UndoEdit(Building building) {
		Building existing = GetById(building.Id);
		if (existing != null) {
			existing.Name = building.Name;
			existing.MaterialThicknessBase = building.MaterialThicknessBase;
			existing.MaterialThicknessWindowRecess = building.MaterialThicknessWindowRecess;
			existing.MaterialThicknessWallRecess = building.MaterialThicknessWallRecess;
			existing.MaterialThicknessLoadBearing = building.MaterialThicknessLoadBearing;
			existing.MaterialThicknessStorey = building.MaterialThicknessStorey;
			existing.MaterialThicknessRoofField = building.MaterialThicknessRoofField;
			existing.MaterialThicknessDormer = building.MaterialThicknessDormer;
			existing.MaterialThicknessTextures = building.MaterialThicknessTextures;
			existing.MaterialThicknessWallDecorations = building.MaterialThicknessWallDecorations;
			existing.Instructions = building.Instructions;
			existing.WallThickness3D = building.WallThickness3D;
			existing.MortarWidth3D = building.MortarWidth3D;
			existing.MortarDepth3D = building.MortarDepth3D;
		}
	}
	/**
	 * Re-adding through Create keeps the building's positive id, so references to that id stay
	 * valid.
	 */
	public void UndoDelete(Building building) {
		Create(building);
	}

	/**
	 * Keeps the same Id. List fields point at the very same list objects, so only the scalar
	 * fields form an independent snapshot, which is what UndoEdit restores.
	 */
	public Building duplicate(Building building) {
		Building newBuilding = new Building();
		newBuilding.Id = building.Id; 
		newBuilding.Name = building.Name;
		newBuilding.MaterialThicknessBase = building.MaterialThicknessBase;
		newBuilding.MaterialThicknessWindowRecess = building.MaterialThicknessWindowRecess;
		newBuilding.MaterialThicknessWallRecess = building.MaterialThicknessWallRecess;
		newBuilding.MaterialThicknessLoadBearing = building.MaterialThicknessLoadBearing;
		newBuilding.MaterialThicknessStorey = building.MaterialThicknessStorey;
		newBuilding.MaterialThicknessRoofField = building.MaterialThicknessRoofField;
		newBuilding.MaterialThicknessDormer = building.MaterialThicknessDormer;
		newBuilding.MaterialThicknessTextures = building.MaterialThicknessTextures;
		newBuilding.MaterialThicknessWallDecorations = building.MaterialThicknessWallDecorations;
		newBuilding.Instructions = building.Instructions;
		newBuilding.WallThickness3D = building.WallThickness3D;
		newBuilding.MortarWidth3D = building.MortarWidth3D;
		newBuilding.MortarDepth3D = building.MortarDepth3D;
		newBuilding.storeys = building.storeys;
		newBuilding.horzSegments = building.horzSegments;
		newBuilding.roofSegments = building.roofSegments;
		newBuilding.constraints = building.constraints;
		newBuilding.things = building.things;
		newBuilding.buildingExportSettings = building.buildingExportSettings;
		return newBuilding;
	}
	/**
	 * Nothing to release; the context outlives the repository.
	 */
	@Override
	public void close() {
	}
}
