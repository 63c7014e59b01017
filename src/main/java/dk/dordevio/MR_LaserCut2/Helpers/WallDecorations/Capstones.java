/*
 * Builds the cut, engrave and bounding-rectangle geometry for a capstone strip that runs along the
 * top edge of a wall, with the layout chosen by the roofline type. A straight roofline gets one
 * rectangle across the whole wall. Sloped rooflines get one strip per sloped polygon edge, placed
 * and sized by ExtractRoofLine. When a surface pattern is given, it fills each strip into
 * cutExtra's cut and engrave paths. The path, outlinePath and extra objects are returned as
 * created, so only engrave, boundRects and cutExtra carry output.
 */
package dk.dordevio.MR_LaserCut2.Helpers.WallDecorations;

import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.RooflineType;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Model.WallDecoration;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultWallDecoration;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgObject;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Point3D;
import javafx.geometry.Rectangle2D;

public class Capstones
{
	public static RenderResultWallDecoration DrawCapstonesA(WallDecoration wallDeco, double scale, ISurfacePattern surfacePattern, 
			List<Point3D> polygon, RooflineType roofline, MaterialThicknesses materialThickness)
	{	
		SvgPathDef path = new SvgPathDef();
		SvgPathDef engrave = new SvgPathDef();
		List<Rectangle2D> boundRects = new ArrayList<>();
		SvgPathDef outlinePath = new SvgPathDef();
		SvgObject extra = new SvgObject();
		SvgObject cutExtra = new SvgObject();
		
		double scaledPosX = wallDeco.ScaledStartX;
		double scaledPosY = wallDeco.ScaledStartY;
		double scaledWallLength = wallDeco.ScaledWidth;
		double scaledHeight = wallDeco.ScaledHeight;
		// The strip's depth is taken from the decoration height, so every capstone strip is
		// scaledHeight deep whatever its length.
		double scaledDecoWidth = scaledHeight;

		switch (roofline)
		{
			case Straight:
				// The bounding rectangle uses scaledHeight while the cut uses scaledDecoWidth;
				// both hold the same value.
				boundRects.add(new Rectangle2D(scaledPosX, scaledPosY, scaledWallLength, scaledHeight));
				cutExtra.cut.AddRect(scaledPosX, scaledPosY, scaledWallLength, scaledDecoWidth);
				if (surfacePattern != null)
				{
					List<Rectangle2D> rectsToAvoid = new ArrayList<>();
					// The avoid list is empty, so the pattern covers the whole strip, with mortar
					// cut only on its left and right ends.
					surfacePattern.GenerateSVG(scaledPosX, scaledPosY, scaledWallLength, scaledDecoWidth, rectsToAvoid, EnumSet.of(MortarCutFlags.Left, MortarCutFlags.Right), cutExtra.cut, cutExtra.engrave);
				}			
				// This is an exact comparison, so the engraved outline appears only when scale is
				// exactly 1.
				if (scale == 1)
					engrave.AddRect(scaledPosX, scaledPosY, scaledWallLength, scaledHeight);
				break;

			case Gable:
			case Saltbox:
				// Gable and Saltbox read polygon points 1 to 3, so the polygon needs at least four
				// points. Edge 1→2 and edge 2→3 each get a strip, and point 2 is the ridge. Each
				// strip is an axis-aligned rectangle that starts at the edge's first point and is
				// as long as the sloped edge. For example, p1 at X 0, Z 100 and p2 at X 30, Z 60
				// (same Y) give a rectangle at (0, 100) that is 50 long.
				RoofLineInfo roofLineInfo = ExtractRoofLine(polygon.get(1), polygon.get(2));
				cutExtra.cut.AddRect(roofLineInfo.posX, roofLineInfo.posY, roofLineInfo.len, scaledDecoWidth);
				if (surfacePattern != null)
				{
					List<Rectangle2D> rectsToAvoid = new ArrayList<>();
					surfacePattern.GenerateSVG(roofLineInfo.posX, roofLineInfo.posY, roofLineInfo.len, scaledDecoWidth, rectsToAvoid, EnumSet.of(MortarCutFlags.Left, MortarCutFlags.Right), cutExtra.cut, cutExtra.engrave);
				}
				roofLineInfo = ExtractRoofLine(polygon.get(2), polygon.get(3));
				cutExtra.cut.AddRect(roofLineInfo.posX, roofLineInfo.posY, roofLineInfo.len, scaledDecoWidth);
				if (surfacePattern != null)
				{
					List<Rectangle2D> rectsToAvoid = new ArrayList<>();
					surfacePattern.GenerateSVG(roofLineInfo.posX, roofLineInfo.posY, roofLineInfo.len, scaledDecoWidth, rectsToAvoid, EnumSet.of(MortarCutFlags.Left, MortarCutFlags.Right), cutExtra.cut, cutExtra.engrave);
				}
				
				if (scale == 1.0)
				{
					// Capstones
					engrave.AddLine(polygon.get(1).getX(), polygon.get(1).getZ()             , polygon.get(2).getX(), polygon.get(2).getZ());
					// The second line is the first one shifted down by the strip depth, so each
					// slope is engraved as a band between two parallel lines.
					engrave.AddLine(polygon.get(1).getX(), polygon.get(1).getZ() + scaledDecoWidth, polygon.get(2).getX(), polygon.get(2).getZ() + scaledDecoWidth);
					engrave.AddLine(polygon.get(2).getX(), polygon.get(2).getZ()             , polygon.get(3).getX(), polygon.get(3).getZ());
					engrave.AddLine(polygon.get(2).getX(), polygon.get(2).getZ() + scaledDecoWidth, polygon.get(3).getX(), polygon.get(3).getZ() + scaledDecoWidth);
				}

				// The bounding box sits on the ridge point and spans one strip depth on each side
				// of it, which covers only the peak.
				boundRects.add(new Rectangle2D(polygon.get(2).getX()-scaledDecoWidth, polygon.get(2).getZ(), 2 * scaledDecoWidth, scaledDecoWidth));
				break;

			case ShedLeft:
			case ShedRight:
				// Shed rooflines have a single slope, so only edge 1→2 gets a strip.
				roofLineInfo = ExtractRoofLine(polygon.get(1), polygon.get(2));
				cutExtra.cut.AddRect(roofLineInfo.posX, roofLineInfo.posY, roofLineInfo.len, scaledDecoWidth);
				if (surfacePattern != null)
				{
					List<Rectangle2D> rectsToAvoid = new ArrayList<>();
					surfacePattern.GenerateSVG(roofLineInfo.posX, roofLineInfo.posY, roofLineInfo.len, scaledDecoWidth, rectsToAvoid, EnumSet.of(MortarCutFlags.Left, MortarCutFlags.Right), cutExtra.cut, cutExtra.engrave);
				}
				if (scale == 1)
				{	// Capstones				
					engrave.AddLine(polygon.get(1).getX(), polygon.get(1).getZ()             , polygon.get(2).getX(), polygon.get(2).getZ());
					engrave.AddLine(polygon.get(1).getX(), polygon.get(1).getZ() + scaledDecoWidth, polygon.get(2).getX(), polygon.get(2).getZ() + scaledDecoWidth);
				}
				// This box starts at point 2 and extends two strip depths in the positive X
				// direction.
				boundRects.add(new Rectangle2D(polygon.get(2).getX(), polygon.get(2).getZ(), 2 * scaledDecoWidth, scaledDecoWidth));
				break;
		}
		return new RenderResultWallDecoration(path, engrave, boundRects, outlinePath, extra, cutExtra);
	}

		/**
		 * Returns the first point's X and Z, with Z used as the 2D vertical position, plus
		 * MathHelper.Distance3 of the two points as the length. The second point's position is
		 * used only for that length.
		 */
		static RoofLineInfo ExtractRoofLine(Point3D p1, Point3D p2)
		{
			//Length of roofline
			double len = MathHelper.Distance3(p1, p2);	
			return new RoofLineInfo(p1.getX(), p1.getZ(), len);
		}
}
