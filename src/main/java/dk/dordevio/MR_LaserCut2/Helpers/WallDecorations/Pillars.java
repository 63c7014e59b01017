/*
 * Renders two pillar styles as SVG geometry. DrawPillarA takes its already-scaled position and
 * size from the WallDecoration, engraves the outline, adds an attached cut rectangle and lets an
 * optional surface pattern fill the face. DrawPillarB takes raw coordinates, divides them by
 * scale, cuts the outline and then cuts three vertical grooves. Both methods report the whole
 * pillar as one bounding rectangle and pass null as the last result argument.
 */
package dk.dordevio.MR_LaserCut2.Helpers.WallDecorations;

import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Model.WallDecoration;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultWallDecoration;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgObject;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class Pillars
{
	public static RenderResultWallDecoration DrawPillarA(WallDecoration wallDeco, double scale, ISurfacePattern surfacePattern)
	{	
		SvgPathDef path = new SvgPathDef();
		SvgPathDef engrave = new SvgPathDef();
		List<Rectangle2D> boundRects = new ArrayList<>();
		SvgPathDef outlinePath = new SvgPathDef();
		SvgObject extra = new SvgObject();
		SvgObject cutPath = null;
		
		double scaledPosX = wallDeco.ScaledStartX;
		double scaledPosY = wallDeco.ScaledStartY;
		double scaledWidth = wallDeco.ScaledWidth;
		double scaledHeight = wallDeco.ScaledHeight;

		engrave.AddRect(scaledPosX, scaledPosY, scaledWidth, scaledHeight);
		extra.cut.AddRectAttached(scaledPosX, scaledPosY, scaledWidth, scaledHeight);
		if (surfacePattern != null)
		{
			List<Rectangle2D> rectsToAvoid = new ArrayList<>();
			// The avoid list is empty, so the pattern fills the entire pillar face, with mortar
			// cut on the left and right only.
			surfacePattern.GenerateSVG(scaledPosX, scaledPosY, scaledWidth, scaledHeight, rectsToAvoid, EnumSet.of(MortarCutFlags.Left, MortarCutFlags.Right), extra.cut, extra.engrave);
		}
		boundRects.add(new Rectangle2D(scaledPosX, scaledPosY, scaledWidth, scaledHeight));
		return new RenderResultWallDecoration(path, engrave, boundRects, outlinePath, extra, cutPath);
	}

	//---------------------------------------------------------------------------------------------------------------------------------------------------------
	// Thin pillar with 3 grooves
	//---------------------------------------------------------------------------------------------------------------------------------------------------------
	public static RenderResultWallDecoration DrawPillarB(double posX, double posY, double width, double height, double scale, ISurfacePattern surfacePattern)
	{
		SvgPathDef path = new SvgPathDef();
		SvgPathDef engrave = new SvgPathDef();
		List<Rectangle2D> boundRects = new ArrayList<>();
		SvgPathDef outlinePath = new SvgPathDef();
		SvgObject extra = new SvgObject();
		SvgObject cutPath = null;

		//Scaled values
		double scaledPosX = posX / scale;
		// Raw values are converted here: posX 200 at scale 2 becomes 100. A scale of zero would
		// make every value infinite.
		double scaledPosY = posY / scale;
		double scaledWidth = width / scale;
		double scaledHeight = height / scale;

		// The width of each groove plus the width of each side of the pillar
		int flutes = 3;
		// The width is split into seven equal columns that alternate wood and groove. A width of
		// 70 gives columns of 10, so the grooves are at offsets 10, 30 and 50, and wood remains at
		// 0–10, 20–30, 40–50 and 60–70.
		double fluteWidth = scaledWidth/(flutes*2+1);
		// The grooves stop 10% short of both the top and the bottom. A height of 100 gives grooves
		// starting at offset 10 and running 80 long.
		double fluteOffsetY = scaledHeight*0.10f;

		engrave.AddRect(scaledPosX, scaledPosY, scaledWidth, scaledHeight);
		extra.cut.AddRect(scaledPosX, scaledPosY, scaledWidth, scaledHeight);

		for (int fl = 0; fl < flutes; fl++)
		{
			// Skip the left-most wood.
			extra.cut.AddRect(scaledPosX +fluteWidth+2*fl*fluteWidth, scaledPosY +fluteOffsetY, fluteWidth, (scaledHeight - 2 * fluteOffsetY));
		}
		boundRects.add(new Rectangle2D(scaledPosX, scaledPosY, scaledWidth, scaledHeight));
		return new RenderResultWallDecoration(path, engrave, boundRects, outlinePath, extra, cutPath);
	}
}
