/*
 * Draws a Thing entity as a flat outline through an ISVGHelper. Up to two surface pattern objects
 * are built from the thing's settings. CalculateThing supplies the facets, and each front facet is
 * projected to 2D, outlined, and filled with the pattern its surfaceStyle selects. CalculateThing
 * chooses the calculation by ThingType and returns null for any type it does not handle. The size
 * and viewbox getters return fields that start at 0 and that this class's methods never assign.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatternHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Clickable;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.ThingCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItemListHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Things.Chimney1;
import dk.dordevio.MR_LaserCut2.Helpers.Things.GardenWall1;
import dk.dordevio.MR_LaserCut2.ListHelpers.Point2DListHelper;
import dk.dordevio.MR_LaserCut2.Model.EntityBase;
import dk.dordevio.MR_LaserCut2.Model.Thing;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;
import javafx.geometry.Rectangle2D;

public class SvgRenderThing implements ISvgRenderer {

	/**
	 * Stays null until the first DrawFlat, and each draw replaces it with a new empty list, so
	 * GetClickables returns null before any draw.
	 */
	List<Clickable> clickables = null;
	int svgWidth = 0;
	int svgHeight = 0;
	int svgViewboxX = 0;
	int svgViewboxY = 0;
	
	/**
	 * Every outline and pattern path goes here; the no-argument constructor targets the screen
	 * helper.
	 */
	ISVGHelper svgHelper = null;

	double defaultStrokeWidth = 2;
	double defaultBrickStrokeWidth = 2;
	double defaultOpacity = 1.0;

	public SvgRenderThing() {
		svgHelper = new SvgHelperScreen();
	}

	public SvgRenderThing(ISVGHelper svgHelper) {
		this.svgHelper = svgHelper;
	}

	@Override
	public boolean DrawFlat(EntityBase item, double aspectRatio, List<SelectedItem> selItemList, boolean showMarkers, MaterialThicknesses materialThickness) {

		// Which context are we working in?
		GlobalStuff.GetCurrentContext();
 
		Thing thing = (Thing) item;

		// The border shrinks as the UI scale grows; both operands are int, so a scale of 3 gives
		// 1000 / 3 = 333.
		svgHelper.SetBorder(1000 / GlobalStuff.GetUIScale());

		ISurfacePattern surfacePattern1 = null;
		ISurfacePattern surfacePattern2 = null;

		// Clear clickables
		clickables = new ArrayList<Clickable>();

		// List of rects we do not want to run our pattern over
		List<Rectangle2D> rectsToAvoid = new ArrayList<Rectangle2D>();

		double baseMinX = 0;
		double baseMinY = 0;
		double baseMaxX = 0;
		double baseMaxY = 0;

		// Selected entity list helper
		new SelectedItemListHelper(selItemList);

		// Surface pattern 1
		if (thing.SurfaceType1 != SurfacePatternType.Blank) {
			// A pattern object exists only for a non-Blank type, so a null pattern later means
			// that style gets no fill.
			surfacePattern1 = SurfacePatternHelper.GetSurfacePatternObject(thing.BrickSize1, thing.SurfaceType1, thing.SurfaceSize1, GlobalStuff.GetUIScale());
		}
		// Surface pattern 2
		if (thing.SurfaceType2 != SurfacePatternType.Blank) {
			surfacePattern2 = SurfacePatternHelper.GetSurfacePatternObject(thing.BrickSize2, thing.SurfaceType2, thing.SurfaceSize2, GlobalStuff.GetUIScale());
		}
		
		// Calculate the thing's facets, one polygon per face
		ThingCalculationResult resultEntity = CalculateThing(thing, false, 0, GlobalStuff.GetUIScale(), materialThickness);
		
		for(ThingCalculationResult.ThingFacet facet : resultEntity.facets) {
			// Only front facets are drawn; facets for other sides are skipped.
			if(facet.side != ThingCalculationResult.ThingSide.Front) {
				continue;
			}
			// Project the front facet onto the X/Z plane
			List<Point2D> facetPoints = new ArrayList<Point2D>();
			for(Point3D facetPoint3 : facet.polygon) {
				// The 3D Z coordinate becomes the 2D Y, so the facet's height runs down the
				// drawing.
				facetPoints.add(new Point2D(facetPoint3.getX(),facetPoint3.getZ()));
			}
			svgHelper.DrawPolygon(facetPoints, RenderColor.BLACK, RenderColor.NONE, defaultStrokeWidth, defaultOpacity);
			// Each facet's own bounding box is the area its pattern fills; the base values are
			// overwritten for each front facet.
			Point2DListHelper flist = new Point2DListHelper(facetPoints);
			baseMinX = flist.minX();
			baseMinY = flist.minY();
			baseMaxX = flist.maxX();
			baseMaxY = flist.maxY();

			// Style 0 means no pattern, 1 uses pattern 1 and 2 uses pattern 2; a style whose
			// pattern is null leaves both paths null, so nothing extra is drawn.
			if (facet.surfaceStyle != 0) {
				SvgPathDef engravePath = null;
				SvgPathDef cutPath = null;
				if (facet.surfaceStyle == 1 && surfacePattern1 != null) {
					engravePath = new SvgPathDef();
					cutPath = new SvgPathDef();
					// Width and height come from the box, so minX 10 and maxX 110 give a width of
					// 100. The rectsToAvoid list is empty, so the pattern covers the whole box.
					surfacePattern1.GenerateSVG(baseMinX, baseMinY, baseMaxX - baseMinX, baseMaxY - baseMinY, rectsToAvoid, EnumSet.of(MortarCutFlags.None), cutPath, engravePath);
				} else if (facet.surfaceStyle == 2 && surfacePattern2 != null) {
					engravePath = new SvgPathDef();
					cutPath = new SvgPathDef();
					surfacePattern2.GenerateSVG(baseMinX, baseMinY, baseMaxX - baseMinX, baseMaxY - baseMinY, rectsToAvoid, EnumSet.of(MortarCutFlags.None), cutPath, engravePath);
				}
				if(engravePath != null) {
					// Engraving is drawn black with a 3.0 stroke, while the cut path uses the
					// helper's default styling.
					svgHelper.DrawPath(engravePath,RenderColor.BLACK,RenderColor.NONE,3.0,defaultOpacity);
				}
				if(cutPath != null) {
					svgHelper.DrawPath(cutPath);
				}
			}
			
		}
		// Returns true for every input that reaches this line.
		return true;

	}

	/**
	 * Static, so other code can get the facets without a renderer instance; the scale passed in
	 * divides the entity's coordinates.
	 */
	public static ThingCalculationResult CalculateThing(EntityBase entity, boolean do3D, double wallZ, int scale, MaterialThicknesses materialThickness) {

		Thing thing = (Thing) entity;
		
		// Starting location
		double scaledStartX = thing.StartX / scale;
		double scaledStartY = thing.StartY / scale;

		// Calculate bounding box length step as a 50px point length divided by scale
		double scaledBoundingStep = 50.0F / scale;

		List<Point2D> highPointAddPoints = new ArrayList<Point2D>();
		List<Point2D> lowPointAddPoints = new ArrayList<Point2D>();

		// The unit vector
		double vecX = 1;
		double vecY = 1;

		// The starting point
		double startX = 0;
		double startY = 0;

		// Adjusted start and end X
		double adjStartX = 0;
		double adjEndX = 0;

		ThingCalculationResult result = null;
		
		// Generate result based on thing type
		switch (thing.ThingType) {
			case GardenWall_1:
				result = GardenWall1.CalculateEntity(thing, scale, materialThickness);
				break;
			case Chimney_1:
				result = Chimney1.CalculateEntity(thing, scale, materialThickness);
				break;
			// Any other thing type leaves result null, and that null is returned to the caller.
			default:
				break;
		}
		return result;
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
