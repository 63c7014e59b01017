package dk.dordevio.MR_LaserCut2.Helpers.WallDecorations;

import dk.dordevio.MR_LaserCut2.Definitions.Alignment;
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

public class Cornices
{
	/**
	 * Plain rectangular cornice. Only a Straight roofline or XY alignment draws anything; every
	 * other roofline records just the bounding rectangle.
	 */
	public static RenderResultWallDecoration DrawCorniceA(WallDecoration wallDeco, double scale, ISurfacePattern surfacePattern, 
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
		double scaledWidth = wallDeco.ScaledWidth;
		double scaledHeight = wallDeco.ScaledHeight;

		//-----------------------------------------------------------------------------------------------------------------
		// Straight roofline
		//-----------------------------------------------------------------------------------------------------------------
		if ((roofline == RooflineType.Straight || wallDeco.Alignment == Alignment.XY))
		{
			// Straight roofline X-aligned along edge
			//-----------------------------------------------------------------------------------------------------------------
			if (wallDeco.Alignment == Alignment.FollowRoofLine)
			{
				//Adjust scaledPosX and scaledWidth to project onto roof pitch
				RoofLineInfo roofLineInfo = ExtractRoofLine(polygon.get(1), polygon.get(2));
				// Only the first roofline segment, polygon points 1 to 2, is used here, so the
				// polygon needs at least three points.
				scaledPosX = roofLineInfo.posX;
				scaledPosY = roofLineInfo.posY;
				scaledWidth = roofLineInfo.len;
				scaledPosY -= scaledHeight;	// Place the cornice above the roofline.
			}
			boundRects.add(new Rectangle2D(scaledPosX, scaledPosY, scaledWidth, scaledHeight));
			engrave.AddRect(scaledPosX, scaledPosY, scaledWidth, scaledHeight);
			extra.cut.AddRectAttached(scaledPosX, scaledPosY, scaledWidth, scaledHeight);
			if (surfacePattern != null)
			{
				List<Rectangle2D> rectsToAvoid = new ArrayList<>();
				surfacePattern.GenerateSVG(scaledPosX, scaledPosY, scaledWidth, scaledHeight, rectsToAvoid, EnumSet.of(MortarCutFlags.Left, MortarCutFlags.Right), extra.cut, extra.engrave);
			}
		}
		else
		{	//Slanted roofline Right, Left, Gable
			switch (roofline)
			{
			case Gable:
			case Saltbox:
			case ShedLeft:
			case ShedRight:
			default:
				boundRects.add(new Rectangle2D(scaledPosX, scaledPosY, scaledWidth, scaledHeight));
			}
		}			
		return new RenderResultWallDecoration(path, engrave, boundRects, outlinePath, extra, cutExtra);
	}

	/**
	 * Cornice with a crenellated top. Raised tabs alternate with gaps of the same width, and each
	 * tab is one tab width high. Slanted rooflines without XY alignment return with nothing drawn
	 * and no bounds. The cut-extra slot of the result is null.
	 */
	public static RenderResultWallDecoration DrawCorniceB(WallDecoration wallDeco, double scale, ISurfacePattern surfacePattern, 
			List<Point3D> polygon, RooflineType roofline, MaterialThicknesses materialThickness)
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
		// The default tab is 100 units divided by scale. A positive brick depth from the pattern
		// replaces it.
		double scaledTabWidth = 100 / scale;

		if (surfacePattern != null)
		{
			scaledTabWidth = surfacePattern.GetBrickDepth();
			if (scaledTabWidth <= 0)
			{
				scaledTabWidth = 100 / scale;	// Fall back to the default tab width when no brick depth is known.
			}
		}
		// Fit a whole number of tabs into the width
		int tabCnt = (int) (scaledWidth / scaledTabWidth) + 1;
		// The added one shrinks the tab so a whole number fits, e.g. width 250 with tab 100 gives
		// 3 tabs of 83.33. It also keeps tabCnt at least 1, so this division is never by zero.
		scaledTabWidth = scaledWidth / tabCnt;	// Resize to fit nicely.

		//-----------------------------------------------------------------------------------------------------------------
		// Straight roofline
		//-----------------------------------------------------------------------------------------------------------------
		if ((roofline == RooflineType.Straight || wallDeco.Alignment == Alignment.XY))
		{
			// Straight roofline X-aligned along edge
			//-----------------------------------------------------------------------------------------------------------------
			if (wallDeco.Alignment == Alignment.FollowRoofLine)
			{
				//Adjust scaledPosX and scaledWidth to project onto roof pitch
				RoofLineInfo roofLineInfo = ExtractRoofLine(polygon.get(1), polygon.get(2));
				scaledPosX = roofLineInfo.posX;
				scaledPosY = roofLineInfo.posY;
				scaledWidth = roofLineInfo.len;
				// Refit a whole number of tabs into the projected width
				tabCnt = (int) (scaledWidth / scaledTabWidth) + 1;
				// Refits from the already resized tab width, so the tab can shrink a second time.
				scaledTabWidth = scaledWidth / tabCnt;
			}

			// Draw the vertical side
			extra.cut.AddHorzLine(scaledPosX, scaledPosY + scaledHeight, scaledWidth);

			// Draw the left end (straight line part of zig-zag)
			extra.cut.AddVertLine(scaledPosX, scaledPosY + scaledTabWidth, scaledHeight - scaledTabWidth);

			// Draw the right end (straight line part of zig-zag)
			extra.cut.AddVertLine(scaledPosX + scaledWidth, scaledPosY + scaledTabWidth, scaledHeight - scaledTabWidth);

			// Record the vertical side in boundRects
			boundRects.add(new Rectangle2D(scaledPosX, scaledPosY + scaledTabWidth, scaledWidth, scaledHeight - scaledTabWidth));

			// Draw along the tab (zig-zag)
			double px = 0;	// endX
			// Each pass draws one raised tab, then the gap after it if width remains. px therefore
			// advances two tab widths per pass, and with an odd count the row starts and ends on a
			// raised tab.
			while (px < scaledWidth)
			{
				// Draw one tab
				engrave.AddVertLine(scaledPosX + px       , scaledPosY               , scaledTabWidth);
				// Engrave and cut receive the same tab outline.
				extra.cut.AddVertLine(scaledPosX + px     , scaledPosY               , scaledTabWidth);
				engrave.AddHorzLine(scaledPosX + px       , scaledPosY               , scaledTabWidth);
				extra.cut.AddHorzLine(scaledPosX + px     , scaledPosY               , scaledTabWidth);
				engrave.AddVertLine(scaledPosX + px + scaledTabWidth, scaledPosY               , scaledTabWidth);
				extra.cut.AddVertLine(scaledPosX + px + scaledTabWidth, scaledPosY               , scaledTabWidth);
				
				// Each raised tab adds its own bounding square above the body rectangle.
				boundRects.add(new Rectangle2D(scaledPosX + px, scaledPosY, scaledTabWidth, scaledTabWidth));
				
				// Advanced horizontally before drawing horizontal line.
				px += scaledTabWidth;
				// Stops a gap from being drawn past the right end when the last tab fills the
				// width.
				if (px < scaledWidth)
				{
					// Draw horizontal line				
					engrave.AddHorzLine(scaledPosX + px               , scaledPosY + scaledTabWidth, scaledTabWidth);
					extra.cut.AddHorzLine(scaledPosX + px             , scaledPosY + scaledTabWidth, scaledTabWidth);
					// Advanced horizontally before drawing next vertical line.
					px += scaledTabWidth;
				}
			}
		}
		else
		{	//Slanted roofline Right, Left, Gable
			switch (roofline)
			{
			case Gable:
			case Saltbox:
			case ShedLeft:
			case ShedRight:
			default:
				break;
			}
		}
		return new RenderResultWallDecoration(path, engrave, boundRects, outlinePath, extra, cutPath);
	}

		static RoofLineInfo ExtractRoofLine(Point3D p1, Point3D p2)
		{
			//Length of roofline
			double len = MathHelper.Distance3(p1, p2);	
			return new RoofLineInfo(p1.getX(), p1.getZ(), len);
		}
}
