/*
 * Draws a slanted paving pattern of repeating three-segment pavers as straight lines into two SVG
 * path builders, one for cut lines and one for engraved lines. The public GenerateSVG entry points
 * pass the stored border settings and scale to GenerateSVG2. GenerateSVG2 steps through the area
 * row by row and, for each paver in a row, calls one of the static Draw helpers. Each helper draws
 * one paver from a start point and returns the point where the next paver in that row begins. Rows
 * alternate between an even shape and a mirrored, left-shifted odd shape, and the first, last and
 * edge pavers send their lines to the cut or engrave path differently. The constructors fix the
 * paver sizes once by dividing the defaults by the scale, and SetBorders must run before
 * generation for its lower and left borders to take effect.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatterns;

import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.PatternBorder;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;

public class SFpaving implements ISurfacePattern
{
	/**
	 * Defaults are unscaled; the constructors divide each one by the scale. With these values
	 * short1 plus short2 equals mid (33 + 77 = 110), which is what brings every paver back to the
	 * y it started on.
	 */
	double DefaultSFwidth = 110.0; // width of a paver row
    double DefaultSFshort1 = 33.0; // length of the first short segment
    double DefaultSFshort2 = 77.0; // length of the second short segment
    double DefaultSFmid = 110.0; // length of the middle segment
    /**
     * Becomes the laser width when the scale is exactly 1.
     */
    double DefaultRLMortarWidthMM = 1.0;
    
    /**
     * Scaled sizes filled in by the constructors; for example scale 2 gives width 55, short1 16.5,
     * short2 38.5 and mid 55.
     */
    double SFwidth = 0.0; // width of a paver row
    double SFshort1 = 0.0; // length of the first short segment
    double SFshort2 = 0.0; // length of the second short segment
    double SFmid = 0.0; // length of the middle segment

    /**
     * 15 degrees, narrowed through float. GenerateSVG2 derives every segment offset from its sine
     * and cosine, so changing it tilts every paver and changes the row pitch.
     */
    double SFangleRad = (float)MathHelper.ConvertDegreesToRadians(15.0); // angle of the paver segments
    double perpAngleRad = (float)MathHelper.ConvertDegreesToRadians(105.0);
    
    /**
     * Used until SetBorders replaces them; only these two borders are stored.
     */
    PatternBorder LowerBorder = PatternBorder.StraightEdge;
    PatternBorder LeftBorder = PatternBorder.StraightEdge;

    double Sizing = 1.5;
    
    double LaserWidthMM = 0.2f;
    /**
     * Divisor for every default size; GenerateSVG also passes it on as the scale argument.
     */
    double scaleTo = 0.0;
    

    public SFpaving()
    {
        // The scale is fixed at 1 here, so the laser width takes the default mortar width and the
        // paver sizes equal their defaults.
        scaleTo = 1.0;
        if (scaleTo == 1.0)
            LaserWidthMM = DefaultRLMortarWidthMM;
        else
        	LaserWidthMM = (float)GlobalStuff.GetLaserWidth();
    	
        Sizing = 1.5;
        if (Sizing == 0.0)
        	Sizing = 1.5;
        
        SFwidth = this.DefaultSFwidth / scaleTo;
        SFshort1 = this.DefaultSFshort1 / scaleTo;
        SFshort2 = this.DefaultSFshort2 / scaleTo;
        SFmid = this.DefaultSFmid / scaleTo;
    }

    /**
     * The int scale divides every default size and must be nonzero for the sizes to stay finite.
     * Scale 1 uses the default mortar width, and any other scale reads the global laser width. A
     * sizing of 0 falls back to 1.5.
     */
    public SFpaving(double sizing, int scale)
    {
        scaleTo = scale;
        if (scaleTo == 1.0)
            LaserWidthMM = DefaultRLMortarWidthMM;
        else
        	LaserWidthMM = (float)GlobalStuff.GetLaserWidth();
        
        Sizing = sizing;
        if (Sizing == 0.0)
        	Sizing = 1.5;    
        
        // For example scale 2 halves all four sizes, giving 55, 16.5, 38.5 and 55.
        SFwidth = this.DefaultSFwidth / scaleTo;
        SFshort1 = this.DefaultSFshort1 / scaleTo;
        SFshort2 = this.DefaultSFshort2 / scaleTo;
        SFmid = this.DefaultSFmid / scaleTo;
    }


	@Override
    public void GenerateSVG(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave)
    {
    	// The mortar cut flags are not passed on, and the borders come from the fields set by
    	// SetBorders rather than from the caller.
    	GenerateSVG2(startX, startY, widthMM, heightMM, LowerBorder, LeftBorder, rectsToAvoid, scaleTo, cutPath, engrave);
    }
    
	@Override
    public void GenerateSVGForExport(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave, SvgPathDef textureCutPath, SvgPathDef textureEngravePath)
    {
    	// Both texture paths are ignored, so export draws exactly the lines GenerateSVG draws.
    	GenerateSVG(startX, startY, widthMM, heightMM, rectsToAvoid, mortarCut, cutPath, engrave);
    }

	@Override
    public Rectangle2D WindowArchStraight1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
    {
        // None of the window arch methods draw anything for this pattern; each returns an empty
        // rectangle at the origin or an empty list.
        return new Rectangle2D(0.0, 0.0, 0.0, 0.0);
    }

	@Override
    public Rectangle2D WindowArchStraightLow1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
    {
        return new Rectangle2D(0.0, 0.0, 0.0, 0.0);
    }

	@Override
    public Rectangle2D WindowArchStraightLowKeystoneGenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
    {
        return new Rectangle2D(0.0, 0.0, 0.0, 0.0);
    }

	@Override
    public List<Rectangle2D> WindowArchCurved1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave)
    {
        return new ArrayList<>();
    }
    
	@Override
    public List<Rectangle2D> WindowArchCurvedLow1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave)
    {
        return new ArrayList<>();
    }

	@Override
    public List<Rectangle2D> WindowArchTriangular1GenerateSVG(double startX, double startY, double width, double height, boolean singleSide, double leftCornerHeight, double rightCornerHeight, double scale, SvgPathDef engrave)
    {
        return new ArrayList<>();
    }


	@Override
    public boolean SetCurvature(double degrees, double scaledRadius, double scaledWidth)
    {
        // not relevant
        return false;
    }

	@Override
    public boolean SetParams(double patternParamX, double patternParamY)
    {
        // Both pattern parameters are ignored, yet success is reported.
        return true;
    }

	@Override
    public boolean SetBorders(PatternBorder leftBorder, PatternBorder rightBorder, PatternBorder upperBorder, PatternBorder lowerBorder)
    {
        // The right and upper borders are dropped; only the lower and left borders reach
        // generation.
        LowerBorder = lowerBorder;
        LeftBorder = leftBorder;
        return true;
    }

	@Override
    public boolean IsTextured() 
    { 
    	return false; 
    }

	/**
	 * At scale 1 both the horizontal and the vertical size report 110.
	 */
	@Override
    public double GetHorzBrickSize() { return this.SFwidth; }
	@Override
    public double GetVertBrickSize() { return this.SFmid; }
	@Override
    public double GetBrickDepth() { return 0.0; }

    private void GenerateSVG2(double scaledStartX, double scaledStartY, double scaledWidth, double scaledHeight, PatternBorder lowerBorder, PatternBorder leftBorder, List<Rectangle2D> rectsToAvoid, double scale, SvgPathDef cutPath, SvgPathDef engrave)
    {
        
        // The paver direction is (cos, sin) of the angle; a positive dy moves toward larger y.
        double cos = Math.cos(SFangleRad);
        double sin = Math.sin(SFangleRad);
        
        // (sin, -cos) is the paver direction turned a quarter turn, so the cross line between
        // neighbouring pavers runs toward smaller y. At 15 degrees it is about (0.259, -0.966).
        double cosp = sin;
        double sinp = -cos;
        
        // The short segments follow the paver direction, while the middle one has its y negated. A
        // stone therefore goes short2, mid, short1 with a net y change of (77 - 110 + 33) * sin =
        // 0. At scale 1 the values are about: dxShort1 31.88, dyShort1 8.54, dxShort2 74.38,
        // dyShort2 19.93, dxMid 106.25, dyMid -28.47.
        double dxShort1 = SFshort1 * cos;
        double dyShort1 = SFshort1 * sin;
        double dxShort2 = SFshort2 * cos;
        double dyShort2 = SFshort2 * sin;

        double dxMid = SFmid * cos;
        double dyMid = -1 * (SFmid * sin);

        // At scale 1 dxWidth is about 28.47 and dyWidth about -106.25.
        double dxWidth = SFwidth * cosp;
        double dyWidth = SFwidth * sinp;

        // Both counts use raw segment lengths, not their projections. Width 1000 at scale 1 gives
        // 1000 / 220 = 4.54, truncated to 4 stones, though each stone advances only about 212.5 in
        // x. Height 500 gives 500 / 110 = 4.54, truncated to 4, minus 1, so 3 rows. Any height
        // under twice the row width yields zero rows and nothing is drawn.
        int stoneCnt = (int)(scaledWidth / (SFshort1 + SFmid + SFshort2));
        int rowCnt = (int)(scaledHeight / (SFwidth)) - 1;

        // The first baseline sits one projected row width past the start (about 106.25), so cross
        // lines reaching back toward smaller y end near startY. Each row then adds |dyWidth| +
        // |dyShort1|, about 114.79. Three rows therefore sit at startY + 106.25, 221.04 and
        // 335.83.
        double rowY = scaledStartY + Math.abs(dyWidth);

        // firstRow is tested before lastRow, so a lone row gets the first-row treatment.
        for (int rowIx = 0; rowIx < rowCnt; ++rowIx)
        {
            // first row.
            boolean firstRow = false;
            boolean lastRow = false;

            if (rowIx == 0)
                firstRow = true;

            if (rowIx == (rowCnt - 1))
                lastRow = true;


            // draw the pavers of this row.
            if (firstRow)
            {
                // start.
                Point2D startP = new Point2D(scaledStartX, rowY);

                // loop pavers.
                for (int stoneIx = 0; stoneIx < stoneCnt; ++stoneIx)
                {
                    // With a straight lower border, the inner stones of the first row go wholly to
                    // the engrave path with a vertical end line, and the last stone closes with a
                    // vertical cut line. With one stone per row only the first-stone branch ever
                    // runs.
                    if (lowerBorder == PatternBorder.StraightEdge)
                    {
                        if (stoneIx == 0)
                        {
                            // 1st one.
                            startP = DrawFirstStoneEven(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, leftBorder, cutPath, engrave);
                        }
                        else if (stoneIx == (stoneCnt - 1))
                        {
                            // last one.
                            startP = DrawLastStoneEven(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, lowerBorder, cutPath, engrave);
                        }
                        else
                        {
                            // even on border.
                            startP = DrawOneStoneEvenBorder(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, engrave);
                        }
                    }
                    else
                    {
                        // Otherwise the first and inner stones get zero cross offsets, so their
                        // cross lines are skipped and their zig-zag is cut. The first stone
                        // receives cutPath for both paths, so all of its lines are cut whatever
                        // the left border is.
                        if (stoneIx == 0)
                        {
                            // 1st one.
                            startP = DrawFirstStoneEven(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, 0.0, 0.0, leftBorder, cutPath, cutPath);
                        }
                        else if (stoneIx == (stoneCnt - 1))
                        {
                            // last one.
                            startP = DrawLastStoneEven(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, PatternBorder.StraightEdge, cutPath, engrave);
                        }
                        else
                        {
                            // even on border.
                            startP = DrawOneStoneEven(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, 0.0, 0.0, cutPath, engrave);
                        }
                        
                    }
                }

            }
            else if (lastRow)
            {                
                // Odd rows start left by dxMid - dxShort1, which equals dxShort2 because mid -
                // short1 = short2 (about 74.38 at scale 1).
                double x = 0.0f;
                double y = rowY;

                // odd rows are shifted to the left.
                if ((rowIx % 2) == 0)
                {
                    // even row.
                    x = 0.0f;
                    y = rowY;
                }
                else
                {
                    // odd row.
                    x = -1 * (dxMid - dxShort1);
                    y = rowY;
                }

                // start.
                Point2D startP = new Point2D(scaledStartX + x, y);

                // loop pavers.
                if ((rowIx % 2) == 0)
                {
                    // even loop - border on right.
                    for (int stoneIx = 0; stoneIx < stoneCnt; ++stoneIx)
                    {
                        // The first stone follows the left border. The last stone closes with a
                        // cut line along the cross direction, because Open is passed. Inner stones
                        // are fully engraved, cross lines included.
                        if (stoneIx == 0)
                        {
                            // 1st one.
                            startP = DrawFirstStoneEven(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, leftBorder, cutPath, engrave);
                        }
                        else if (stoneIx == (stoneCnt - 1))
                        {
                            // border on right.
                            startP = DrawLastStoneEven(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, PatternBorder.Open, cutPath, engrave);
                        }
                        else
                        {
                            // normal.
                            startP = DrawOneStoneEven(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, engrave, engrave);
                        }
                    }
                }
                else
                {
                    // odd loop - border on left and right.
                    for (int stoneIx = 0; stoneIx < stoneCnt; ++stoneIx)
                    {
                        // The stone-1 test comes before the last-stone test, so with two stones
                        // and an open left border the second stone is drawn as an ordinary odd
                        // stone, not a closing one. Ordinary stones cut their zig-zag and engrave
                        // the cross line, while the closing stone gets cutPath twice and so cuts
                        // everything.
                        if (stoneIx == 0)
                        {
                            // 1st one.
                            startP = DrawFirstStoneOdd(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, leftBorder, cutPath, engrave);
                        }
                        else if ((stoneIx == 1) && (leftBorder == PatternBorder.Open))
                        {
                            // normal.
                            startP = DrawOneStoneOdd(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, false, cutPath, engrave);
                        }
                        else if (stoneIx == (stoneCnt - 1))
                        {
                        	// last one.
                            startP = DrawLastStoneOdd(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, cutPath, cutPath);
                        }
                        else
                        {
                            // normal.
                            startP = DrawOneStoneOdd(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, false, cutPath, engrave);
                        }
                    }
                }

            }
            else
            {
                // start.
                double x = 0.0f;
                double y = 0.0f;

                // odd rows are shifted to the left.
                if ((rowIx % 2) == 0)
                {
                    // even row.
                    x = 0.0f;
                    y = rowY;

                    // start.
                    Point2D startP = new Point2D(scaledStartX + x, y);

                    // loop pavers.
                    for (int stoneIx = 0; stoneIx < stoneCnt; ++stoneIx)
                    {
                        // Same routing as an even last row: the left border decides the first
                        // stone, the last stone closes with a cross-direction cut, and inner
                        // stones are fully engraved.
                        if (stoneIx == 0)
                        {
                            // 1st one.
                            startP = DrawFirstStoneEven(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, leftBorder, cutPath, engrave);
                        }
                        else if (stoneIx == (stoneCnt - 1))
                        {
                            // border on right.
                            startP = DrawLastStoneEven(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, PatternBorder.Open, cutPath, engrave);
                        }
                        else
                        {
                            // normal.
                            startP = DrawOneStoneEven(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, engrave, engrave);
                        }
                    }
                }
                else
                {
                    // odd row.
                    x = -1 * (dxMid - dxShort1);
                    y = rowY;

                    // start.
                    Point2D startP = new Point2D(scaledStartX + x, y);

                    // loop pavers.
                    for (int stoneIx = 0; stoneIx < stoneCnt; ++stoneIx)
                    {
                        // Here the last-stone test precedes the stone-1 test, so with two stones
                        // the second is always the closing stone. Next to an open left border,
                        // stone 1 cuts only its first two segments. Other inner stones are wholly
                        // engraved.
                        if (stoneIx == 0)
                        {
                            // 1st one.
                            startP = DrawFirstStoneOdd(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, leftBorder, cutPath, engrave);
                        }
                        else if (stoneIx == (stoneCnt - 1))
                        {
                            // last one.
                            startP = DrawLastStoneOdd(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, cutPath, engrave);
                        }
                        else if ((stoneIx == 1) && (leftBorder == PatternBorder.Open))
                        {
                            // second stone next to an open left border.
                            startP = DrawOneStoneOdd(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, true, cutPath, engrave);
                        }
                        else
                        {
                            // normal.
                            startP = DrawOneStoneOdd(startP, dxShort1, dyShort1, dxShort2, dyShort2, dxMid, dyMid, dxWidth, dyWidth, false, engrave, engrave);
                        }
                    }
                }

            }

            // move to next row.
            rowY += (Math.abs(dyWidth) + Math.abs(dyShort1));
        }

    }


    /**
     * Cuts short2, mid and short1 from the start point and engraves one cross line when the cross
     * offsets are nonzero. The returned point is the end of short1, not of the cross line, so the
     * next stone continues on the same baseline. With default sizes that point is about (212.5, 0)
     * from the start.
     */
    private static Point2D DrawOneStoneEven(Point2D startP, double dxShort1, double dyShort1, double dxShort2, double dyShort2, double dxMid, double dyMid, double dxWidth, double dyWidth, SvgPathDef cutPathDef, SvgPathDef engravePathDef)
    {
        double x = startP.getX();
        double y = startP.getY();

    	cutPathDef.AddLine(x, y, x + dxShort2, y + dyShort2);

        x += dxShort2;
        y += dyShort2;

        cutPathDef.AddLine(x, y, x + dxMid, y + dyMid);

        x += dxMid;
        y += dyMid;

        cutPathDef.AddLine(x, y, x + dxShort1, y + dyShort1);

        x += dxShort1;
        y += dyShort1;

        // Callers pass zero offsets to suppress the cross line.
        if ((dxWidth != 0.0) || (dyWidth != 0.0))
        {
        	engravePathDef.AddLine(x, y, x + dxWidth, y + dyWidth);
        }

        return new Point2D(x, y);
    }


    /**
     * Draws the same three segments, all into the single given path. It ends with a vertical line
     * of length dyWidth, ignoring dxWidth, and returns the end of short1.
     */
    private static Point2D DrawOneStoneEvenBorder(Point2D startP, double dxShort1, double dyShort1, double dxShort2, double dyShort2, double dxMid, double dyMid, double dxWidth, double dyWidth, SvgPathDef pathDef)
    {
        double x = startP.getX();
        double y = startP.getY();

        pathDef.AddLine(x, y, x + dxShort2, y + dyShort2);

        x += dxShort2;
        y += dyShort2;

        pathDef.AddLine(x, y, x + dxMid, y + dyMid);

        x += dxMid;
        y += dyMid;

        pathDef.AddLine(x, y, x + dxShort1, y + dyShort1);

        x += dxShort1;
        y += dyShort1;

        pathDef.AddLine(x, y, x, y + dyWidth);

        return new Point2D(x, y);
    }


    /**
     * Draws a row's leftmost even stone. With a straight left border, short2 is skipped by moving
     * the cursor only, and the rest goes to the engrave path. With any other border every segment
     * and the cross line are cut. Both cases return the same point as DrawOneStoneEven would.
     */
    private static Point2D DrawFirstStoneEven(Point2D startP, double dxShort1, double dyShort1, double dxShort2, double dyShort2, double dxMid, double dyMid, double dxWidth, double dyWidth, PatternBorder leftBorder, SvgPathDef cutPathDef, SvgPathDef engravePathDef)
    {
        double x = startP.getX();
        double y = startP.getY();

        if (leftBorder == PatternBorder.StraightEdge)
        {
            // border on left.
            x += dxShort2;
            y += dyShort2;

            engravePathDef.AddLine(x, y, x + dxMid, y + dyMid);

            x += dxMid;
            y += dyMid;

            engravePathDef.AddLine(x, y, x + dxShort1, y + dyShort1);

            x += dxShort1;
            y += dyShort1;

            if ((dxWidth != 0.0) || (dyWidth != 0.0))
            {
                engravePathDef.AddLine(x, y, x + dxWidth, y + dyWidth);
            }
        }
        else
        {
            // open border on left.
        	cutPathDef.AddLine(x, y, x + dxShort2, y + dyShort2);

            x += dxShort2;
            y += dyShort2;

            cutPathDef.AddLine(x, y, x + dxMid, y + dyMid);

            x += dxMid;
            y += dyMid;

            cutPathDef.AddLine(x, y, x + dxShort1, y + dyShort1);

            x += dxShort1;
            y += dyShort1;

            if ((dxWidth != 0.0) || (dyWidth != 0.0))
            {
                cutPathDef.AddLine(x, y, x + dxWidth, y + dyWidth);
            }
        }


        return new Point2D(x, y);
    }


    /**
     * Draws a row's closing even stone. Short2 is engraved, mid and short1 are cut, and the end
     * line is cut: vertical for StraightEdge, along the cross direction otherwise. Unlike the
     * other helpers, the end line is drawn without a zero-offset check.
     */
    private static Point2D DrawLastStoneEven(Point2D startP, double dxShort1, double dyShort1, double dxShort2, double dyShort2, double dxMid, double dyMid, double dxWidth, double dyWidth, PatternBorder lowerBorder, SvgPathDef cutPathDef, SvgPathDef engravePathDef)
    {
        double x = startP.getX();
        double y = startP.getY();

        engravePathDef.AddLine(x, y, x + dxShort2, y + dyShort2);

        x += dxShort2;
        y += dyShort2;

        cutPathDef.AddLine(x, y, x + dxMid, y + dyMid);

        x += dxMid;
        y += dyMid;

        cutPathDef.AddLine(x, y, x + dxShort1, y + dyShort1);

        x += dxShort1;
        y += dyShort1;

        if (lowerBorder == PatternBorder.StraightEdge)
        {
            // vertical border on right.
        	cutPathDef.AddLine(x, y, x, y + dyWidth);
        }
        else
        {
            // border follows the pattern.
        	cutPathDef.AddLine(x, y, x + dxWidth, y + dyWidth);
        }

        return new Point2D(x, y);
    }

    /**
     * Draws an odd stone as the mirror of an even one: y offsets are negated and the order is
     * short1, mid, short2. With defaults y moves by -8.54, then +28.47, then -19.93, netting zero.
     * The cross line uses -dxWidth, so it leans the other way. With the flag set, short2 is
     * engraved; without it, short2 is cut.
     */
    private static Point2D DrawOneStoneOdd(Point2D startP, double dxShort1, double dyShort1, double dxShort2, double dyShort2, double dxMid, double dyMid, double dxWidth, double dyWidth, boolean secondStoneInPuzzle, SvgPathDef cutPathDef, SvgPathDef engravePathDef)
    {
        double x = startP.getX();
        double y = startP.getY();

        if (secondStoneInPuzzle)
        {
            // only the first two segments are cut.
        	cutPathDef.AddLine(x, y, x + dxShort1, y - dyShort1);

            x += dxShort1;
            y += -1 * dyShort1;

            cutPathDef.AddLine(x, y, x + dxMid, y + -1 * dyMid);

            x += dxMid;
            y += -1 * dyMid;

            engravePathDef.AddLine(x, y, x + dxShort2, y - dyShort2);

            x += dxShort2;
            y += -1 * dyShort2;

            if ((dxWidth != 0.0) || (dyWidth != 0.0))
            {
                engravePathDef.AddLine(x, y, x - dxWidth, y + dyWidth);
            }
        }
        else
        {
            cutPathDef.AddLine(x, y, x + dxShort1, y - dyShort1);

            x += dxShort1;
            y += -1 * dyShort1;

            cutPathDef.AddLine(x, y, x + dxMid, y + -1 * dyMid);

            x += dxMid;
            y += -1 * dyMid;

            cutPathDef.AddLine(x, y, x + dxShort2, y - dyShort2);

            x += dxShort2;
            y += -1 * dyShort2;

            if ((dxWidth != 0.0) || (dyWidth != 0.0))
            {
                engravePathDef.AddLine(x, y, x - dxWidth, y + dyWidth);
            }
        }

        return new Point2D(x, y);
    }


    /**
     * Short1 is always skipped by moving the cursor only. Mid, short2 and the cross line are
     * engraved with a straight left border and cut otherwise.
     */
    private static Point2D DrawFirstStoneOdd(Point2D startP, double dxShort1, double dyShort1, double dxShort2, double dyShort2, double dxMid, double dyMid, double dxWidth, double dyWidth, PatternBorder leftBorder, SvgPathDef cutPathDef, SvgPathDef engravePathDef)
    {
        double x = startP.getX();
        double y = startP.getY();

        if (leftBorder == PatternBorder.StraightEdge)
        {
            // border on left.
            x += dxShort1;
            y += -1 * dyShort1;

            engravePathDef.AddLine(x, y, x + dxMid, y + -1 * dyMid);

            x += dxMid;
            y += -1 * dyMid;

            engravePathDef.AddLine(x, y, x + dxShort2, y - dyShort2);

            x += dxShort2;
            y += -1 * dyShort2;

            if ((dxWidth != 0.0) || (dyWidth != 0.0))
            {
                engravePathDef.AddLine(x, y, x - dxWidth, y + dyWidth);
            }
        }
        else
        {
            // open border on left.
            x += dxShort1;
            y += -1 * dyShort1;

        	cutPathDef.AddLine(x, y, x + dxMid, y + -1 * dyMid);

            x += dxMid;
            y += -1 * dyMid;

            cutPathDef.AddLine(x, y, x + dxShort2, y - dyShort2);

            x += dxShort2;
            y += -1 * dyShort2;

            if ((dxWidth != 0.0) || (dyWidth != 0.0))
            {
                cutPathDef.AddLine(x, y, x - dxWidth, y + dyWidth);
            }
        }

        return new Point2D(x, y);
    }


    /**
     * Engraves the whole stone, cuts its cross line when nonzero, then cuts one more short1 and
     * mid past it. The returned point lies after those extra segments, about 138.1 further in x
     * and 19.93 toward larger y with defaults.
     */
    private static Point2D DrawLastStoneOdd(Point2D startP, double dxShort1, double dyShort1, double dxShort2, double dyShort2, double dxMid, double dyMid, double dxWidth, double dyWidth, SvgPathDef cutPathDef, SvgPathDef engravePathDef)
    {
        double x = startP.getX();
        double y = startP.getY();

        engravePathDef.AddLine(x, y, x + dxShort1, y - dyShort1);

        x += dxShort1;
        y += -1 * dyShort1;

        engravePathDef.AddLine(x, y, x + dxMid, y + -1 * dyMid);

        x += dxMid;
        y += -1 * dyMid;

        engravePathDef.AddLine(x, y, x + dxShort2, y - dyShort2);

        x += dxShort2;
        y += -1 * dyShort2;

        if ((dxWidth != 0.0) || (dyWidth != 0.0))
        {
        	cutPathDef.AddLine(x, y, x - dxWidth, y + dyWidth);
        }

        // The extra segments start at the end of short2, the same point the cross line starts
        // from.
        cutPathDef.AddLine(x, y, x + dxShort1, y - dyShort1);

        x += dxShort1;
        y += -1 * dyShort1;

        cutPathDef.AddLine(x, y, x + dxMid, y + -1 * dyMid);

        x += dxMid;
        y += -1 * dyMid;

        return new Point2D(x, y);
    }
	
}
