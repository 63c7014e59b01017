/*
 * Renders a Building: DrawFlat produces no drawing, while Draw3D builds a 3D model from the
 * building and its material thicknesses and renders it into a JavaFX Group through an FX screen
 * helper. Each draw call overwrites the size fields and, for DrawFlat, the clickable list, so the
 * getters report whatever the most recent call left behind.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Helpers.Clickable;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.EntityBase;
import dk.dordevio.MR_LaserCut2.Primi3DEngine.Model3D;
import dk.dordevio.MR_LaserCut2.Primi3DEngine.Model3DHelper;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Group;

public class SvgRenderBuilding implements ISvgRenderer{
	List<Clickable> clickables = null;

	
	int svgWidth = 0;
	int svgHeight = 0;
	int svgViewboxX = 0;
	int svgViewboxY = 0;
	SvgHelperScreen svgHelper = null;
	
	public SvgRenderBuilding(){
		svgHelper = new SvgHelperScreen();
	}
	
	public SvgRenderBuilding(SvgHelperScreen svgHelper){
		this.svgHelper = svgHelper;
	}
	
	@Override
	public  boolean DrawFlat(EntityBase item, double aspectRatio, List<SelectedItem> selItemList, boolean showMarker, MaterialThicknesses materialThickness) {
		// Resets the clickables to an empty list and the size to zero, so a caller sees no area
		// and no hit regions, and returns false.
		clickables = new ArrayList<>();

		svgWidth = 0; 
		svgHeight = 0; 
		return false;
	}

	public Group Draw3D(Building building){
		MaterialThicknesses mt = new MaterialThicknesses(building);
		Model3D model = Model3DHelper.Build3DModel(building, mt, 1);
		Group group = new Group();
		Group rootTxt = new Group();
		FXHelperScreen screen = new FXHelperScreen(group, rootTxt);
		List<SelectedItem> selectedItems = new ArrayList<>();
		// The model is set to rotation 0 before rendering, so the projection always starts from
		// the same angle.
		model.RotateTo(0);
		model.RenderAsSvg(screen, selectedItems);
		// Width and height are truncated to int; the viewbox origin fields are left untouched.
		svgWidth = (int)screen.GetWidth();
		svgHeight = (int)screen.GetHeight();
		
		return group;
	}
	
	@Override
	public List<Clickable> GetClickables() {
		return clickables;
	}

	@Override
	public int GetWidth() {
		return svgWidth;
	}

	@Override
	public int GetHeight() {
		return svgHeight;
	}

	@Override
	public int GetViewboxX() {
		return svgViewboxX;
	}

	@Override
	public int GetViewboxY() {
		return svgViewboxY;
	}

}
