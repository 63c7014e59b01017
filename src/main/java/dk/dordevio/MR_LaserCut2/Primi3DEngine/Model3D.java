/*
 * Collects 3D points and line segments for entities under one top item, rotates them about a
 * centre, projects them to isometric 2D and draws them through an SVG helper. Callers add items
 * first, then call RotateTo, then RenderAsSvg; render reads only the rotated list, so items added
 * after the last RotateTo are not drawn. Two visibility lists decide which items are drawn
 * normally and which are grayed out. Rendering also rebuilds the clickable list and stores the
 * canvas size and viewbox, which the getters return afterwards.
 */
package dk.dordevio.MR_LaserCut2.Primi3DEngine;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.Clickable;
import dk.dordevio.MR_LaserCut2.Helpers.Line;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Model.EntityBase;
import dk.dordevio.MR_LaserCut2.Rendering.ISVGHelper;
import dk.dordevio.MR_LaserCut2.Rendering.RenderColor;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;

public class Model3D {
	EntityType topItemEntityType;
	int topItemId;

	/**
	 * RawItems keep the 3D input; RotatedItems hold the projected 2D points, rebuilt on each
	 * RotateTo.
	 */
	List<ModelItem> RawItems = new ArrayList<>();
	List<ModelItemRotated> RotatedItems = new ArrayList<>();
	/**
	 * Set to the origin on the first RotateTo and kept for later rotations.
	 */
	Point3D rotationCenter = null;

	/**
	 * When hideAllExcept is non-empty it alone decides visibility and hiddenItems is ignored.
	 */
	List<ItemReference> hideAllExcept = new ArrayList<>();
	List<ItemReference> hiddenItems = new ArrayList<>();

	List<Clickable> clickables = new ArrayList<>();

	/**
	 * Filled from the screen at the end of RenderAsSvg and reset to zero by DrawFlat.
	 */
	int svgWidth = 0;
	int svgHeight = 0;
	int svgViewboxX = 0;
	int svgViewboxY = 0;


	public Model3D (EntityType type, int id){
		topItemEntityType = type;
		topItemId = id;
	}

	public int TopItemId(){
		return topItemId;
	}

	public EntityType TopItemType(){
		return topItemEntityType;
	}

	public void AddLineItem(int id, EntityType entityType, List<Line> lines){
		ModelItem mi = new ModelItem();
		mi.id = id;
		mi.entityType = entityType;
		mi.lines = lines;
		this.RawItems.add(mi);
	}

	public void AddItem(int id, EntityType entityType, List<Point3D> points, boolean forceClose){
		ModelItem mi = new ModelItem();
		mi.id = id;
		mi.entityType = entityType;
		mi.points = points;

		// The closing point is added to the caller's own list, so a four-corner square becomes
		// five points; an empty list makes getFirst throw NoSuchElementException.
		if (forceClose){
			//if needed tack on first item again, to close the item...
			Point3D first = points.getFirst();
			Point3D last =  points.getLast();
			if(first.getX() != last.getX() ||
			  first.getY() != last.getY() ||
			  first.getZ() != last.getZ())
			{
				points.add(new Point3D(first.getX(), first.getY(), first.getZ()));
			}
		}
		this.RawItems.add(mi);
	}

	public void HideItem(int id, EntityType entityType){
		// Each id and type pair is stored at most once, so hiding twice has no extra effect.
		Optional<ItemReference> itemRef = this.hiddenItems.stream().filter(h -> h.id == id && h.entityType == entityType).findFirst();
		if(itemRef.isEmpty()){
			ItemReference itemref = new ItemReference();
			itemref.id = id;
			itemref.entityType = entityType;
			hiddenItems.add(itemref);
		}
	}

	public void ShowItem(int id, EntityType entityType){
		Optional<ItemReference> itemRef = this.hiddenItems.stream().filter(h -> h.id == id && h.entityType == entityType).findFirst();
		if(itemRef.isPresent()){
			// A single removal is enough because HideItem never stores the same pair twice.
			hiddenItems.remove(itemRef.get());
		}
	}

	public void HideAllExcept(int id, EntityType entityType){
		ItemReference itemref = new ItemReference();
		itemref.id = id;
		itemref.entityType = entityType;

		// Pairs pile up without a duplicate check, so each call widens the set of items shown
		// normally until ShowAll clears the list; ShowAll leaves hiddenItems untouched.
		this.hideAllExcept.add(itemref);
	}

	public void ShowAll(){
		this.hideAllExcept.clear();
	}

	public void RotateTo(int angle){
		// Clearing first keeps one rotated item per raw item, however often this is called.
		this.RotatedItems.clear();
		if(rotationCenter == null){
			float midX = 0;
			float midY = 0;
			float midZ = 0;

			rotationCenter = new Point3D(midX, midY, midZ);
		}

		//Get the Rotation angle in radians
		double angleRad = MathHelper.ConvertDegreesToRadians(angle);

		// Points and line ends go into one 2D list: an item with one line yields two points and is
		// drawn as a line, while two lines give four points and a polygon.
		for(ModelItem mi : this.RawItems){
			ModelItemRotated miR = new ModelItemRotated();
			miR.id = mi.id;
			miR.entityType = mi.entityType;
			miR.points = new ArrayList<>();

			//Rotate points:
			if (mi.points != null){
				for (Point3D p : mi.points) {
					//Rotate point
					Point3D rotatedPoint = MathHelper.Rotate(p, this.rotationCenter, angleRad);

					//Get the Isometric projection of the Model3D point.
					Point2D iso = MathHelper.IsometricPoint(rotatedPoint.getX(), rotatedPoint.getY(), rotatedPoint.getZ());
					miR.points.add(iso);
				}
			}
			// Then for lines:
			if (mi.lines != null){
				// Each line adds its start and then its end point, so the ends of one line stay
				// next to each other in the list.
				for (Line l : mi.lines) {
					//Rotate first point
					Point3D rotatedPoint = MathHelper.Rotate(l.start, this.rotationCenter, angleRad);
					//Get the Isometric projection of the point.
					Point2D iso = MathHelper.IsometricPoint(rotatedPoint.getX(), rotatedPoint.getY(), rotatedPoint.getZ());
					miR.points.add(iso);

					rotatedPoint = MathHelper.Rotate(l.end, this.rotationCenter, angleRad);
					//Get the Isometric projection of the point.
					iso = MathHelper.IsometricPoint(rotatedPoint.getX(), rotatedPoint.getY(), rotatedPoint.getZ());
					miR.points.add(iso);
				}
			}
			this.RotatedItems.add(miR);
		}
	}

	public void RenderAsSvg(ISVGHelper screen, List<SelectedItem> selItemList){
		this.clickables.clear();

		RenderColor fillcolor = RenderColor.LIGHTESTBLUE;
		RenderColor strokecolor = RenderColor.BLACK;
		double strokeWidth = 5;

		for (ModelItemRotated mir : this.RotatedItems){
			// Colours are reset for each item so a red or gray fill does not carry over to the
			// next one.
			fillcolor = RenderColor.LIGHTESTBLUE;
			strokecolor = RenderColor.BLACK;
			// Selected?
			Optional<SelectedItem> s = selItemList.stream().filter(si -> si.type == mir.entityType && si.id == mir.id).findFirst();
			if(s.isPresent()){
				fillcolor = RenderColor.RED;
			}
			// Show this?
			boolean show = true;
			if (this.hideAllExcept.size() > 0){
				// Hide all, except 1 type, id:
				Optional<ItemReference> item = this.hideAllExcept.stream().filter(h -> h.entityType == mir.entityType && h.id == mir.id).findFirst();
				if(item.isPresent()){
					show = true;
				} else {
					show = false;
				}
			} else {
				// Hide all types,id's in list:
				Optional<ItemReference> item = this.hiddenItems.stream().filter(h -> h.entityType == mir.entityType && h.id == mir.id).findFirst();
				if (item.isPresent()){
					show = false;
				}
			}
			// Hidden items are still drawn, in gray, so gray overrides the red selection fill;
			// they are just not made clickable.
			if(!show){
				strokecolor = RenderColor.GRAY;
				fillcolor = RenderColor.GRAY;
			}

			//Draw:
			if (mir.points != null && mir.points.size() > 0){
				// Polygons are drawn from three points up; with two points the else branch draws a
				// single line.
				if(mir.points.size() > 2){
					screen.DrawPolygon(mir.points, strokecolor, fillcolor, strokeWidth, 0.3);
				} else {
					// Only two points: draw a line.
					Point2D start = mir.points.get(0);
					Point2D end = mir.points.get(1);
					screen.DrawLine(start.getX(), start.getY(), end.getX(), end.getY(), strokecolor, strokeWidth);
				}

				// If hit-detect, save as clickable:
				if(show){
					// Each clickable records the item's type and id with a z value of 1; no bounds
					// are set on it.
					Clickable c = new Clickable();
					c.entityType = mir.entityType;
					c.zvalue = 1;
					c.id = mir.id;
					int minX = 0;
					int minY = 0;
					int maxX = 0;
					int maxY = 0;
					this.clickables.add(c);
				}
			}
		}
		// The size and viewbox are read from the screen before it is closed.
		svgWidth = (int)screen.GetWidth();
		svgHeight = (int)screen.GetHeight();
		svgViewboxX = (int)screen.GetViewboxX();
		svgViewboxY = (int)screen.GetViewboxY();
		screen.Close();
	}

	/**
	 * Resets the clickables list and the size; draws nothing and always returns false.
	 */
	public boolean DrawFlat(EntityBase item, double aspectRatio, List<SelectedItem> selItemList, boolean showMarker, MaterialThicknesses materialThickness){
		// Assigning a new list means a list returned by an earlier GetClickables call keeps its
		// old entries.
		clickables = new ArrayList<>();
		svgWidth = 0;
		svgHeight = 0;
		return false;
	}
	
	/**
	 * Returns the live list, which the next RenderAsSvg clears and refills.
	 */
	public List<Clickable> GetClickables(){
		return clickables;
	}
	public int GetWidth(){
		return svgWidth;
	}
	public int GetHeight() {
		return svgHeight;
	}
	public int GetViewboxX(){ return svgViewboxX; }
	public int GetViewboxY(){
		return svgViewboxY;
	}

}
