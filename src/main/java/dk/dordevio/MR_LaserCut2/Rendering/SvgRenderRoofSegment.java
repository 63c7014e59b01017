/*
 * Renders a roof segment into an SVG through an ISVGHelper, taking one of two paths depending on
 * the roof's construction type. For gable-based roofs, each roof field is handed to its own field
 * renderer, and all of them share the same helper. For other roofs, the walls linked to the roof,
 * its ridge lines and its wall-to-ridge connectors are drawn directly, with optional coordinate
 * and wall-number labels. After drawing, DrawFlat forces the aspect ratio, copies the helper's
 * size and viewbox into fields and closes the helper, so the getters only report meaningful values
 * after a DrawFlat call.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Definitions.RoofConstructionType;
import dk.dordevio.MR_LaserCut2.Helpers.Clickable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.ListHelpers.Point2DListHelper;
import dk.dordevio.MR_LaserCut2.Model.EntityBase;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.RoofRidgeDef;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.WallToRidgeDef;
import dk.dordevio.MR_LaserCut2.Model.RoofField;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentRepository;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import lombok.SneakyThrows;

public class SvgRenderRoofSegment implements ISvgRenderer {

	/**
	 * Stays null until the first DrawFlat call, which replaces it with a new empty list each time.
	 */
	List<Clickable> clickables = null;
	int svgWidth = 0;
	int svgHeight = 0;
	int svgViewboxX = 0;
	int svgViewboxY = 0;
	ISVGHelper svgHelper = null;

	/**
	 * Without an injected helper, output goes to the screen helper.
	 */
	public SvgRenderRoofSegment() {
		svgHelper = new SvgHelperScreen();
	}

	public SvgRenderRoofSegment(ISVGHelper svgHelper) {
		this.svgHelper = svgHelper;
	}

	@Override
	@SneakyThrows
	public boolean DrawFlat(EntityBase entity, double aspectRatio, List<SelectedItem> selItemList, boolean showMarkers,
							MaterialThicknesses materialThickness) {

		RoofSegment roof = (RoofSegment) entity;

		// The border shrinks as the UI scale grows; a scale of 2 gives a border of 500.
		svgHelper.SetBorder(1000 / GlobalStuff.GetUIScale());
		List<SegmentPoint> segmentPoints = new ArrayList<>();
		SvgPathDef cutPath = new SvgPathDef();
		SvgPathDef engravePath = new SvgPathDef();
		clickables = new ArrayList<Clickable>();
		List<Point2D> uniquePoints = new ArrayList<Point2D>();

		if (roof.RoofConstructionType == RoofConstructionType.BasedOnGables) {

			for (RoofField roofField : roof.RoofFields) {
				// Each field gets its own renderer, but all of them draw into this renderer's
				// helper, so the fields end up in one drawing.
				SvgRenderRoofField render = new SvgRenderRoofField(svgHelper);
				render.DrawFlat(roofField, aspectRatio, selItemList, showMarkers, materialThickness);
			}

			if (cutPath != null) {
				svgHelper.DrawPath(cutPath, RenderColor.BLACK, RenderColor.NONE, 0.1, 0.5);
			}
			if (engravePath != null) {
				svgHelper.DrawPath(engravePath, RenderColor.BLACK, RenderColor.NONE, 0.1, 0.5);
			}
		} else {

			List<WallSegment> wallSegments = new ArrayList<WallSegment>();

			try (WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())) {
				wallSegments = wallRepo.GetByBuildingId(roof.BuildingId);
			}

			// Collects the non-null wall slots 1 to 7 in order; this list is used both for drawing
			// and for resolving the wall ids in WallsToRidges.
			List<WallSegment> walls = new ArrayList<WallSegment>();

			if (roof.getWallSegment1() != null)
				walls.add(roof.getWallSegment1());

			if (roof.getWallSegment2() != null)
				walls.add(roof.getWallSegment2());

			if (roof.getWallSegment3() != null)
				walls.add(roof.getWallSegment3());

			if (roof.getWallSegment4() != null)
				walls.add(roof.getWallSegment4());

			if (roof.getWallSegment5() != null)
				walls.add(roof.getWallSegment5());

			if (roof.getWallSegment6() != null)
				walls.add(roof.getWallSegment6());

			if (roof.getWallSegment7() != null)
				walls.add(roof.getWallSegment7());

			for (WallSegment wall : walls) {
				svgHelper.DrawLine(wall.StartX, wall.StartY, wall.EndX, wall.EndY);
				// Endpoints are truncated to int before the duplicate check, so (10.7,5) and
				// (10.2,5) both become (10,5) and are stored once.
				Point2DListHelper p2dListHelper = new Point2DListHelper(uniquePoints);
				if (!p2dListHelper.exists((int) wall.StartX, (int) wall.StartY)) {
					uniquePoints.add(new Point2D((int) wall.StartX, (int) wall.StartY));
				}
				if (!p2dListHelper.exists((int) wall.EndX, (int) wall.EndY)) {
					uniquePoints.add(new Point2D((int) wall.EndX, (int) wall.EndY));
				}
			}
			// Label size is based on the horizontal span of the walls: a span of 0 to 600 at scale
			// 1 gives 600/30 = 20. With no walls, the default of 300 is still divided by the
			// scale, so a scale of 2 gives 150.
			int extentX = 300;
			if (uniquePoints.size() > 0) {
				Point2DListHelper p2dListHelper = new Point2DListHelper(uniquePoints);
				extentX = (int) (p2dListHelper.maxX() - p2dListHelper.minX());
				extentX *= GlobalStuff.GetUIScale();
				extentX /= 30;
			}
			extentX /= GlobalStuff.GetUIScale();

			// Coordinate labels and wall numbers are drawn only on request; ridge labels below are
			// drawn either way.
			if (showMarkers) {
				for (Point2D p : uniquePoints) {
					svgHelper.DrawText(p.getX(), p.getY(), "(" + p.getX() + "," + p.getY() + ")", RenderColor.BLUE,
							extentX);
				}
				if (roof.getWallSegment1() != null)
					DrawWallNo(roof.getWallSegment1(), 1, RenderColor.BLACK, extentX);
				if (roof.getWallSegment2() != null)
					DrawWallNo(roof.getWallSegment2(), 2, RenderColor.BLACK, extentX);
				if (roof.getWallSegment3() != null)
					DrawWallNo(roof.getWallSegment3(), 3, RenderColor.BLACK, extentX);
				if (roof.getWallSegment4() != null)
					DrawWallNo(roof.getWallSegment4(), 4, RenderColor.BLACK, extentX);
				if (roof.getWallSegment5() != null)
					DrawWallNo(roof.getWallSegment5(), 5, RenderColor.BLACK, extentX);
				if (roof.getWallSegment6() != null)
					DrawWallNo(roof.getWallSegment6(), 6, RenderColor.BLACK, extentX);
				if (roof.getWallSegment7() != null)
					DrawWallNo(roof.getWallSegment7(), 7, RenderColor.BLACK, extentX);
			}

			List<RoofRidgeDef> ridges = roof.RoofRidges;
			// Ridges are drawn red with width 3, and each end is labelled with the key built by
			// MakeRidgeKey for that end, 1 or 2.
			for (RoofRidgeDef ridge : ridges) {
				svgHelper.DrawLine(ridge.x1, ridge.y1, ridge.x2, ridge.y2, RenderColor.RED, 3.0);
				svgHelper.DrawText(ridge.x1, ridge.y1, ridge.MakeRidgeKey(1), RenderColor.BLUE, extentX);
				svgHelper.DrawText(ridge.x2, ridge.y2, ridge.MakeRidgeKey(2), RenderColor.BLUE, extentX);
			}

			List<WallToRidgeDef> wallsToRidges = roof.WallsToRidges;
			// Each link joins one wall endpoint to one ridge endpoint; point 1 selects the start
			// or x1/y1, and any other value selects the end.
			for (WallToRidgeDef wallToRidge : wallsToRidges) {
				double wallX = 0;
				double wallY = 0;
				double ridgeX = 0;
				double ridgeY = 0;

				// If no listed wall matches wallId, wallX and wallY stay 0, so the green line
				// starts at the origin.
				for (WallSegment wall : walls) {
					if (wall.Id != wallToRidge.wallId)
						continue;

					if (wallToRidge.wallPoint == 1) {
						wallX = wall.StartX;
						wallY = wall.StartY;
					} else {
						wallX = wall.EndX;
						wallY = wall.EndY;
					}
					break;
				}

				// There is no break in this loop, so if several ridges share the ident, the last
				// match supplies the coordinates; with no match they stay 0.
				for (RoofRidgeDef ridge : ridges) {
					if (ridge.ident != wallToRidge.ridgeIdent)
						continue;

					if (wallToRidge.ridgePoint == 1) {
						ridgeX = ridge.x1;
						ridgeY = ridge.y1;
					} else {
						ridgeX = ridge.x2;
						ridgeY = ridge.y2;
					}
				}

				svgHelper.DrawLine(wallX, wallY, ridgeX, ridgeY, RenderColor.GREEN, 0.1);
			}
		}
		// The aspect ratio must be forced before the size and viewbox are read, and Close comes
		// last so the read values reflect the finished drawing.
		svgHelper.ForceAspectRatioHeight(aspectRatio);
		svgWidth = (int) svgHelper.GetWidth();
		svgHeight = (int) svgHelper.GetHeight();
		svgViewboxX = (int) svgHelper.GetViewboxX();
		svgViewboxY = (int) svgHelper.GetViewboxY();
		svgHelper.Close();

		return true;
	}

	private void DrawWallNo(WallSegment wall, int no, RenderColor color, int size) {
		// Labels go at the wall midpoint; a wall from (0,0) to (10,4) is labelled at (5,2).
		double midX = wall.StartX + (((wall.EndX - wall.StartX) / 2.0));
		double midY = wall.StartY + (((wall.EndY - wall.StartY) / 2.0));
		svgHelper.DrawText(midX, midY, "Wall " + no, color, size);
	}

	@Override
	public List<Clickable> GetClickables() {
		return clickables;
	}

	/**
	 * Returns the width captured by the last DrawFlat call, or 0 before any call; the other
	 * getters work the same way.
	 */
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
