/*
 * Draws a sidewalk-style paving pattern into SVG paths. A row of curb stones runs along the top,
 * and each side can have a curb column and an edge-slab column, with quarter-curve corners when
 * that side is Rounded. A 45-degree slab fill covers the remaining interior. The constructors
 * derive all drawing sizes from fixed defaults, SetParams changes the slab size and SetBorders
 * picks the side treatment. GenerateSVG then builds the parts in a fixed order, handing rows and
 * fills to ForbandtHelper and adding finished areas to the shared pathRects list so later steps
 * receive them.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatterns;

import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.PatternBorder;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.DecorationHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ForbandtHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class Sidewalk2 implements ISurfacePattern {

	/**
	 * The RL-prefixed values are the unscaled defaults; each constructor multiplies them by Sizing
	 * and divides by scaleTo into the matching unprefixed fields, which are the ones the drawing
	 * code reads.
	 */
	double				RLCurbDepthMM			= 100;
	double				RLCurbLengthMM			= 1000;
	double				RLCornerRadiusMM		= 2000;
	double				RLVertSlabSizeMM		= 250;
	double				RLHorzSlabSizeMM		= 250;
	double				RLVertEdgeSlabSizeMM	= 300;
	double				RLHorzEdgeSlabSizeMM	= 500;
	double				RLMortarWidthMM			= 1;
	double				Sizing					= 1;
	/**
	 * A float literal widened to double, so the stored value is the nearest float to 0.2 rather
	 * than the nearest double; unlike the other sizes it is never scaled by Sizing or scaleTo.
	 */
	double				LaserWidthMM			= .2f;

	/**
	 * Derived drawing sizes, filled in by the constructors; GenerateSVG may lower CornerRadiusMM
	 * and SetParams replaces the two slab sizes.
	 */
	double				CurbDepthMM				= 0;
	double				CurbLengthMM			= 0;
	double				CornerRadiusMM			= 0;
	double				VertSlabSizeMM			= 0;
	double				HorzSlabSizeMM			= 0;
	double				VertEdgeSlabSizeMM		= 0;
	double				HorzEdgeSlabSizeMM		= 0;
	double				MortarWidthMM			= 0;

	/**
	 * Set only through SetBorders; while null, every border comparison in GenerateSVG is false, so
	 * no side curbs or edge columns are drawn.
	 */
	PatternBorder		LeftBorder, RightBorder, UpperBorder, LowerBorder;

	double				scaleTo					= 0;

	/**
	 * Uses Sizing 1 and scaleTo 1, so every derived size equals its default, e.g. CurbDepthMM 100
	 * and CornerRadiusMM 2000.
	 */
	public Sidewalk2() {
		scaleTo = 1;
		Sizing = 1;
		if (Sizing == 0) {
			Sizing = 1.0;
		}

		CurbDepthMM = RLCurbDepthMM * Sizing / scaleTo;
		CurbLengthMM = RLCurbLengthMM * Sizing / scaleTo;
		CornerRadiusMM = RLCornerRadiusMM * Sizing / scaleTo;
		VertSlabSizeMM = RLVertSlabSizeMM * Sizing / scaleTo;
		HorzSlabSizeMM = RLHorzSlabSizeMM * Sizing / scaleTo;
		VertEdgeSlabSizeMM = RLVertEdgeSlabSizeMM * Sizing / scaleTo;
		HorzEdgeSlabSizeMM = RLHorzEdgeSlabSizeMM * Sizing / scaleTo;
		MortarWidthMM = RLMortarWidthMM * Sizing / scaleTo;

	}

	/**
	 * Scales each default by sizing/scale; for example sizing 1 and scale 10 give CurbDepthMM 10
	 * and HorzEdgeSlabSizeMM 50.
	 */
	public Sidewalk2(double sizing, int scale) {
		scaleTo = scale;
		Sizing = sizing;
		// A zero sizing is treated as 1 so the derived sizes do not collapse to 0.
		if (Sizing == 0) {
			Sizing = 1.0;
		}

		CurbDepthMM = RLCurbDepthMM * Sizing / scaleTo;
		CurbLengthMM = RLCurbLengthMM * Sizing / scaleTo;
		CornerRadiusMM = RLCornerRadiusMM * Sizing / scaleTo;
		VertSlabSizeMM = RLVertSlabSizeMM * Sizing / scaleTo;
		HorzSlabSizeMM = RLHorzSlabSizeMM * Sizing / scaleTo;
		VertEdgeSlabSizeMM = RLVertEdgeSlabSizeMM * Sizing / scaleTo;
		HorzEdgeSlabSizeMM = RLHorzEdgeSlabSizeMM * Sizing / scaleTo;
		MortarWidthMM = RLMortarWidthMM * Sizing / scaleTo;

	}

	/************************************************************************************************************
	 * GenerateSVG - creates the SVG for this pattern
	 * 
	 * @param startX
	 *            - startX point for drawing the pattern
	 * @param startY
	 *            - startY point for drawing the pattern
	 * @param widthMM
	 *            - correct width (corrected by corner settings) which should end up in the final SVG
	 * @param heightMM
	 *            - correct height (corrected by corner settings) which should end up in the final SVG
	 * @param pathRects
	 *            - list of areas to avoid; the areas covered by this pattern are added to it
	 * @param mortarCut
	 *            - how we should cut the hor/vert mortar lines - it is here directly applied to 45 degree pattern AND at a
	 *            border line
	 * @param cutPath
	 *            - path object for storing traversal info for cutting
	 * @param engrave
	 *            - path object for storing traversal info for engraving
	 ***********************************************************************************************************/
	@Override
	public void GenerateSVG(double					startX,
							double					startY,
							double					widthMM,
							double					heightMM,
							List<Rectangle2D>		pathRects,
							EnumSet<MortarCutFlags>	mortarCut,
							SvgPathDef				cutPath,
							SvgPathDef				engrave) {

		double startStraightCurb, endStraightCurb;

		double startY6;

		double plateauHeight;

		// Top of the area just below the top curb row; the top edge slab row, and below it the
		// diagonal fill, start from here.
		startY6 = startY + CurbDepthMM;

		// The straight parts of the top rows run between these two x values; each Rounded side
		// moves its end inward by the corner radius.
		startStraightCurb = startX;
		endStraightCurb = startX + widthMM;

		// Keeps the quarter curve within the pattern height. The clamp writes the field itself, so
		// it stays in effect for later calls on the same instance.
		if (CornerRadiusMM > heightMM) {
			CornerRadiusMM = heightMM;
		}

		double startY_Left1 = 0;
		double startY_Right1 = 0;

		// Row pattern passed to ForbandtHelper for the side curb columns; the variable is replaced
		// for the edge rows and later edited in place for the top curb row.
		double [] [] pattern = {
								{ 0.01, 1, 1, 1 }
		};

		// ----------------------------------------
		// D R A W C U R B - L E F T
		// ----------------------------------------
		if (LeftBorder == PatternBorder.Rounded || LeftBorder == PatternBorder.Curb) {
			// Rounded: the curb follows a quarter curve of CornerRadiusMM in the top-left corner;
			// the cut traces its outer edge and the engraving its inner edge at radius
			// CornerRadiusMM - CurbDepthMM (1900 with the defaults).
			if (LeftBorder == PatternBorder.Rounded) {
				engrave.AddArc(startX + CurbDepthMM, startY + CornerRadiusMM,
								CornerRadiusMM - CurbDepthMM,
								startX + CornerRadiusMM + CurbDepthMM, startY + CurbDepthMM);
				cutPath.AddArc(startX, startY + CornerRadiusMM, CornerRadiusMM, startX + CornerRadiusMM, startY);
				// Adds the areas outside the curve of radius CornerRadiusMM - CurbDepthMM -
				// HorzEdgeSlabSizeMM, the inner edge of the edge slabs (1400 with the defaults).
				pathRects.addAll(DecorationHelper.GenerateOutsideBoundRectsForQuarterCurve(startX + CornerRadiusMM, startY
								+ CornerRadiusMM, CornerRadiusMM - CurbDepthMM - HorzEdgeSlabSizeMM, startX, 3, scaleTo));
				// The straight curb column starts below the curve, and its height is what remains
				// of heightMM.
				startStraightCurb += CornerRadiusMM;
				startY_Left1 = startY + CornerRadiusMM;
				plateauHeight = heightMM - CornerRadiusMM;
			} else {
				// Curb: the column starts right under the top curb row, leaving the corner to the
				// top row.
				startY_Left1 = startY + CurbDepthMM;
				plateauHeight = heightMM - CurbDepthMM;

			}

			// Engraves the inner edge of the left curb column down to the bottom of the pattern.
			engrave.AddLine(startX + CurbDepthMM, startY_Left1, startX + CurbDepthMM, startY + heightMM);

			// Fills the column with curb stones CurbDepthMM wide and CurbLengthMM long; cutPath is
			// passed as null so only engraving is produced.
			ForbandtHelper.GenerateSVG(startX,
										startY_Left1,
										CurbDepthMM,
										plateauHeight,
										CurbDepthMM,
										CurbLengthMM,
										MortarWidthMM,
										LaserWidthMM,
										pathRects,
										mortarCut,
										null,
										engrave,
										pattern);

			// The height startY + heightMM - startY_Left1 equals plateauHeight in both branches.
			pathRects.add(new Rectangle2D(startX, startY_Left1, CurbDepthMM, startY + heightMM - startY_Left1));

		}

		// ----------------------------------------
		// D R A W C U R B - R I G H T
		// ----------------------------------------
		if (RightBorder == PatternBorder.Rounded || RightBorder == PatternBorder.Curb) {
			// Mirror of the left case for the top-right corner, the curve running from the top
			// edge down to the right side.
			if (RightBorder == PatternBorder.Rounded) {
				engrave.AddArc(startX + widthMM - CurbDepthMM - CornerRadiusMM, startY + CurbDepthMM, CornerRadiusMM -
								CurbDepthMM, startX + widthMM - CurbDepthMM, startY + CornerRadiusMM);
				cutPath.AddArc(startX + widthMM - CornerRadiusMM, startY, CornerRadiusMM, startX + widthMM, startY
								+ CornerRadiusMM);
				pathRects.addAll(DecorationHelper.GenerateOutsideBoundRectsForQuarterCurve(startX + widthMM -
								CornerRadiusMM, startY + CornerRadiusMM, CornerRadiusMM - CurbDepthMM -
								HorzEdgeSlabSizeMM, startX + widthMM, 4, scaleTo));

				// Shortens the straight top rows so they end where the right curve begins.
				endStraightCurb -= CornerRadiusMM;
				startY_Right1 = startY + CornerRadiusMM;
				plateauHeight = heightMM - CornerRadiusMM;
			} else {
				startY_Right1 = startY + CurbDepthMM;
				plateauHeight = heightMM - CurbDepthMM;

			}

			// This x places the curb column flush against the right edge of the pattern.
			ForbandtHelper.GenerateSVG(startX + widthMM - CurbDepthMM,
										startY_Right1,
										CurbDepthMM,
										plateauHeight,
										CurbDepthMM,
										CurbLengthMM,
										MortarWidthMM,
										LaserWidthMM,
										pathRects,
										mortarCut,
										null,
										engrave,
										pattern);

			pathRects.add(new Rectangle2D(startX + widthMM - CurbDepthMM, startY_Right1, CurbDepthMM, startY + heightMM -
							startY_Right1));

		}

		// ---------------------------------------
		// D R A W S T R A I G H T E D G E - T O P
		// ---------------------------------------
		pattern = new double [] [] {
									{ 1, 1, 1, 1 }
		};
		// Top edge slab row between the corners, one slab deep plus a mortar joint, starting at
		// startY6. With widthMM 5000 and both sides Rounded at radius 2000 it spans 1000.
		ForbandtHelper.GenerateSVG(startStraightCurb,
									startY6,
									endStraightCurb - startStraightCurb,
									HorzEdgeSlabSizeMM + MortarWidthMM,
									VertEdgeSlabSizeMM,
									HorzEdgeSlabSizeMM,
									MortarWidthMM,
									LaserWidthMM,
									pathRects,
									mortarCut,
									null,
									engrave,
									pattern);

		// ----------------------------------------
		// D R A W E D G E S L A B S - L E F T / R I G H T
		// ----------------------------------------
		double startAngle = 270;
		// These starting values are replaced in each Rounded branch before DrawRoundedEdgeStones
		// uses them; the Curb branches do not read them.
		double endAngle = 180;
		double stepping_Deg_Left = (startAngle - endAngle) / 12;

		double extraRadius_x2 = 0;
		double extraRadius_y2 = 0;

		// Edge slab ring for a rounded corner: the outer radius meets the curb's inner edge and
		// the inner radius lies one edge slab further in.
		double basicRadius_2 = CornerRadiusMM;
		double outerRadius_x2 = basicRadius_2 - CurbDepthMM;
		double innerRadius_x2 = basicRadius_2 - CurbDepthMM - HorzEdgeSlabSizeMM;

		double external_preX_x2 = endStraightCurb;
		double external_preY_x2 = CurbDepthMM - HorzEdgeSlabSizeMM;

		if (LeftBorder == PatternBorder.Rounded || LeftBorder == PatternBorder.Curb) {

			// The left corner sweeps 180 to 270 degrees in 7.5-degree steps around
			// (startStraightCurb, startY + radius); startStraightCurb already equals startX +
			// CornerRadiusMM here.
			if (LeftBorder == PatternBorder.Rounded) {
				startAngle = 180;
				endAngle = 270;
				stepping_Deg_Left = (endAngle - startAngle) / 12;

				extraRadius_x2 = startStraightCurb;
				extraRadius_y2 = startY + basicRadius_2;

				// Equals the inner-radius point at 180 degrees: with the defaults startX + 2000 -
				// 1400 = startX + 600 = startX + 100 + 500, so the first connecting line has zero
				// length.
				external_preX_x2 = startX + CurbDepthMM + HorzEdgeSlabSizeMM;
				external_preY_x2 = startY + basicRadius_2;

				DrawRoundedEdgeStones(startAngle,
										endAngle,
										stepping_Deg_Left,
										extraRadius_x2,
										extraRadius_y2,
										outerRadius_x2,
										innerRadius_x2,
										external_preX_x2,
										external_preY_x2,
										engrave);

				pathRects.addAll(DecorationHelper.GenerateOutsideBoundRectsForQuarterCurve((float) extraRadius_x2,
																							(float) extraRadius_y2,
																							(float) innerRadius_x2,
																							startX,
																							3,
																							scaleTo));

				// The straight edge column begins where the curve ends.
				startY_Left1 = startY + basicRadius_2;
			} else {
				// Without a curve the column begins below the top curb and the top edge slab row.
				startY_Left1 = startY + CurbDepthMM + HorzEdgeSlabSizeMM;
			}

			// Vertical column of edge slabs beside the curb, HorzEdgeSlabSizeMM wide plus a joint,
			// with slabs HorzEdgeSlabSizeMM by VertEdgeSlabSizeMM, reusing the pattern set for the
			// top edge row.
			ForbandtHelper.GenerateSVG(startX + CurbDepthMM,
										startY_Left1,
										HorzEdgeSlabSizeMM + MortarWidthMM,
										startY + heightMM - startY_Left1,
										HorzEdgeSlabSizeMM,
										VertEdgeSlabSizeMM,
										MortarWidthMM,
										LaserWidthMM,
										pathRects,
										mortarCut,
										null,
										engrave,
										pattern);
			pathRects.add(new Rectangle2D(startX + CurbDepthMM,
											startY_Left1,
											HorzEdgeSlabSizeMM + MortarWidthMM,
											startY + heightMM - startY_Left1));
		}

		if (RightBorder == PatternBorder.Rounded || RightBorder == PatternBorder.Curb) {

			if (RightBorder == PatternBorder.Rounded) {

				// The right corner sweeps 270 to 360 degrees around (endStraightCurb, startY +
				// radius); the start point is the inner-radius point at 270 degrees, y startY +
				// CurbDepthMM + HorzEdgeSlabSizeMM.
				startAngle = 270;
				endAngle = 360;

				stepping_Deg_Left = (endAngle - startAngle) / 12;

				extraRadius_x2 = endStraightCurb;
				extraRadius_y2 = startY + basicRadius_2;

				external_preX_x2 = endStraightCurb;
				external_preY_x2 = startY + CurbDepthMM + HorzEdgeSlabSizeMM;

				DrawRoundedEdgeStones(startAngle,
										endAngle,
										stepping_Deg_Left,
										extraRadius_x2,
										extraRadius_y2,
										outerRadius_x2,
										innerRadius_x2,
										external_preX_x2,
										external_preY_x2,
										engrave);

				pathRects.addAll(DecorationHelper.GenerateOutsideBoundRectsForQuarterCurve(extraRadius_x2,
																							extraRadius_y2,
																							innerRadius_x2,
																							startX + widthMM,
																							4,
																							scaleTo));
				startY_Right1 = startY + basicRadius_2;
			} else {
				startY_Right1 = startY + CurbDepthMM + HorzEdgeSlabSizeMM;
			}

			ForbandtHelper.GenerateSVG(startX + widthMM -
										CurbDepthMM -
										HorzEdgeSlabSizeMM,
										startY_Right1,
										HorzEdgeSlabSizeMM + MortarWidthMM,
										startY + heightMM - startY_Right1,
										HorzEdgeSlabSizeMM,
										VertEdgeSlabSizeMM,
										MortarWidthMM,
										LaserWidthMM,
										pathRects,
										mortarCut,
										null,
										engrave,
										pattern);
			// Engraves the inner edge of the right edge column, passing the column's height as the
			// last argument.
			engrave.AddVertLine(startX + widthMM - CurbDepthMM -
							HorzEdgeSlabSizeMM,
							startY_Right1,
							startY + heightMM - startY_Right1);
			pathRects.add(new Rectangle2D(startX + widthMM - CurbDepthMM - HorzEdgeSlabSizeMM,
											startY_Right1,
											HorzEdgeSlabSizeMM + MortarWidthMM,
											startY + heightMM - startY_Right1));

		}

		// Fills the interior below the top edge row across the full width with the 45-degree slab
		// pattern; by this point pathRects already holds the curb and edge areas added above.
		ForbandtHelper.Generate45SVG(startX,
										startY6 + HorzEdgeSlabSizeMM,
										widthMM,
										heightMM - HorzEdgeSlabSizeMM - CurbDepthMM,
										VertSlabSizeMM,
										HorzSlabSizeMM,
										MortarWidthMM,
										LaserWidthMM,
										pathRects,
										mortarCut,
										null,
										engrave);
		// Added before the top curb row is drawn: the strip of the top curb row, and a 1000-wide
		// area to the right of the pattern.
		pathRects.add(new Rectangle2D(startX, startY, widthMM, CurbDepthMM));
		pathRects.add(new Rectangle2D(startX + widthMM, startY, 1000, heightMM));
		// Edits the current pattern array in place so its first entry is 0.01 again, matching the
		// side curb pattern.
		pattern[0][0] = 0.01;
		// Top curb row of CurbLengthMM stones, CurbDepthMM deep, widened by half a curb length
		// past endStraightCurb; with the default 1000 length that adds 500, reaching into the area
		// right of the pattern just added.
		ForbandtHelper.GenerateSVG(startStraightCurb,
									startY,
									endStraightCurb - startStraightCurb + CurbLengthMM * 0.5,
									CurbDepthMM,
									CurbLengthMM,
									CurbDepthMM,
									MortarWidthMM,
									LaserWidthMM,
									pathRects,
									mortarCut,
									null,
									engrave,
									pattern);
	}

	/************************************************************************************************************
	 * Engraves the joints of the edge slabs along a quarter curve: a radial line per step and the line along the
	 * inner radius connecting the steps.
	 ***********************************************************************************************************/
	private static void DrawRoundedEdgeStones(double startAngle, double endAngle, double stepping_Deg_Left,
								double extraRadius_x2, double extraRadius_y2,
								double outerRadius, double innerRadius, double external_preX_x2,
								double external_preY_x2, SvgPathDef engrave) {

		// With a 90-degree sweep and 7.5-degree steps the loop runs 13 times and hits both end
		// angles exactly, since 7.5 and its multiples are exact in double.
		for (double id = startAngle; id <= endAngle; id += stepping_Deg_Left) {
			double angle_Deg = id;
			// Angles are measured from the positive x axis; with SVG's downward y, 270 degrees
			// points straight up from the center.
			double FC = Math.cos(MathHelper.ConvertDegreesToRadians(angle_Deg));

			double FS = Math.sin(MathHelper.ConvertDegreesToRadians(angle_Deg));

			double internalX = FC * innerRadius + extraRadius_x2;
			double internalY = FS * innerRadius + extraRadius_y2;

			double externalX = FC * outerRadius + extraRadius_x2;
			double externalY = FS * outerRadius + extraRadius_y2;
			// Radial joint between two slabs, from the inner to the outer radius.
			engrave.AddLine(internalX, internalY, externalX, externalY);
			// Chord from the previous inner point to this one, so the inner edge becomes 12
			// straight segments plus a zero-length first line when the start point lies on the
			// inner radius, as both callers arrange.
			engrave.AddLine(external_preX_x2, external_preY_x2, internalX, internalY);
			external_preX_x2 = internalX;
			external_preY_x2 = internalY;
		}
	}

	@Override
	public void GenerateSVGForExport(double					startX,
										double					startY,
										double					widthMM,
										double					heightMM,
										List<Rectangle2D>		pathRects,
										EnumSet<MortarCutFlags>	mortarCut,
										SvgPathDef				cutPath,
										SvgPathDef				engrave,
										SvgPathDef				textureCutPath,
										SvgPathDef				textureEngravePath) {
		// Export output is the same as the normal output; the texture paths are not written to.
		GenerateSVG(startX, startY, widthMM, heightMM, pathRects, mortarCut, cutPath, engrave);
	}

	@Override
	public Rectangle2D WindowArchStraight1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
	{
		// This pattern draws no window arches; each arch method returns a zero-size rectangle or
		// an empty list and leaves its path untouched.
		return new Rectangle2D(0.0, 0.0, 0.0, 0.0);

	}

	@Override
	public Rectangle2D WindowArchStraightLow1GenerateSVG(double		startX,
															double		endX,
															double		y,
															double		scale,
															SvgPathDef	engrave) {
		return new Rectangle2D(0.0, 0.0, 0.0, 0.0);

	}

	@Override
	public Rectangle2D WindowArchStraightLowKeystoneGenerateSVG(double		startX,
																	double		endX,
																	double		y,
																	double		scale,
																	SvgPathDef	filledPathArch) {
		return new Rectangle2D(0.0, 0.0, 0.0, 0.0);
	}

	@Override
	public List<Rectangle2D> WindowArchCurved1GenerateSVG(double		centerX,
															double		centerY,
															double		radius,
															double		startAngleDegree,
															double		endAngleDegree,
															double		scale,
															SvgPathDef	path) {
		return new ArrayList<Rectangle2D>();
	}

	@Override
	public List<Rectangle2D> WindowArchCurvedLow1GenerateSVG(double		centerX,
																double		centerY,
																double		radius,
																double		startAngleDegree,
																double		endAngleDegree,
																double		scale,
																SvgPathDef	engrave) {
		return new ArrayList<Rectangle2D>();
	}

	@Override
	public List<Rectangle2D> WindowArchTriangular1GenerateSVG(double		startX,
																double		startY,
																double		width,
																double		height,
																boolean		side,
																double		leftCornerHeight,
																double		rightCornerHeight,
																double		scale,
																SvgPathDef	engrave) {
		return new ArrayList<Rectangle2D>();
	}

	@Override
	public boolean SetCurvature(double degrees, double scaledRadius, double scaledWidth) {
		// Curvature is not supported: this returns false and stores nothing.
		return false;
	}

	@Override
	public boolean SetParams(double patternParamX, double patternParamY) {
		// X sets the horizontal and Y the vertical slab size, scaled as in the constructor; 300
		// and 150 with Sizing 1 and scaleTo 1 give HorzSlabSizeMM 300 and VertSlabSizeMM 150. Edge
		// slab and curb sizes stay as they were.
		VertSlabSizeMM = patternParamY * Sizing / scaleTo;
		HorzSlabSizeMM = patternParamX * Sizing / scaleTo;
		return true;
	}

	@Override
	public boolean SetBorders(PatternBorder leftBorder, PatternBorder rightBorder, PatternBorder upperBorder, PatternBorder lowerBorder) {
		// Must be called before GenerateSVG for any side curb or edge column to appear;
		// GenerateSVG tests only LeftBorder and RightBorder against Rounded and Curb.
		LeftBorder = leftBorder;
		RightBorder = rightBorder;
		UpperBorder = upperBorder;
		LowerBorder = lowerBorder;
		return true;
	}

	@Override
	public boolean IsTextured() {
		return false;
	}

	@Override
	public double GetHorzBrickSize() {
		// Returns the SetParams value once that has been called, otherwise the constructor's
		// value.
		return HorzSlabSizeMM;
	}

	@Override
	public double GetVertBrickSize() {
		return VertSlabSizeMM;
	}

	@Override
	public double GetBrickDepth() {
		return 0;
	}

}
