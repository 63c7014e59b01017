package dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatterns;

import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.PatternBorder;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ForbandtHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.ListHelpers.Rectangle2DListHelper;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Rectangle2D;

/**
 * Mock sjatsten pattern
 * 
 *
 */
public class MockSandStone1 implements ISurfacePattern 
{
    /**
     * Scale 1 makes the laser width equal to the 40 mm mortar width, so each mortar line is cut in
     * exactly one pass (40 / 40 = 1).
     */
    public MockSandStone1(){
        scaleTo = 1;

        if (scaleTo == 1)
            LaserWidthMM = DefaultRLMortarWidthMM;
        else
            LaserWidthMM = GlobalStuff.GetLaserWidth();

        Sizing = 1;

        VertDistanceMM = DefaultRLVertDistanceMM * Sizing / scaleTo;

        MortarWidthMM  = DefaultRLMortarWidthMM  * Sizing / scaleTo;
    }
    
	/**
	 * At sizing 1 and scale 87 the line spacing is 400 / 87 ≈ 4.6 mm and the mortar 40 / 87 ≈ 0.46
	 * mm. A sizing of 0 falls back to 1. Scale must not be 0.
	 */
	public MockSandStone1(double sizing, int scale){
	    scaleTo = scale;

	    if (scaleTo == 1)
	        LaserWidthMM = DefaultRLMortarWidthMM;
	    else
	        LaserWidthMM = GlobalStuff.GetLaserWidth();

	    Sizing = sizing;

	    if (Sizing == 0) Sizing = 1;

        VertDistanceMM = DefaultRLVertDistanceMM * Sizing / scaleTo;

        MortarWidthMM  = DefaultRLMortarWidthMM  * Sizing / scaleTo;
	}

	///////////////////////////////////////////////////////////////////////
	/**
	 * Generate the stones path
	 * 
	 * @param startX            startx omraadet i mm
	 * @param startY            starty omraadet i mm
	 * @param widthMM           bredde pa omraadet i mm
	 * @param heightMM          hoejde pa omraadet i mm
	 * @param rectsToAvoid      rectangles som skal sprines over
	 * @param mortarCut         mortar cut flags
	 * @param cutPath           cut path
	 * @param engrave           engrave path
	 */
	@Override
	public void GenerateSVG(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave) 
	{
		// Number of side-by-side laser passes that fill one mortar line, at least 1. For example,
		// 0.46 mm of mortar with a 0.2 mm laser gives 2 passes, since the fraction is dropped.
		int NumberOfLaserLinesPerMortarLine = (int)Math.max(MortarWidthMM / LaserWidthMM, 1D);

		double lowestLevelForBend = 0; // den laveste side af vores skew'ede trapez
		double highestLevel;
		double highestLevelForBend = 0; // den hoejeste side af vores skew'ede trapez
		List<Rectangle2D> mockRects = new ArrayList<Rectangle2D>(); // den liste af rects vi genererer bend for

		List<Rectangle2D> tempRects = new ArrayList<Rectangle2D>(); // liste af rects i areaet.

        // temp rect som vi bruger til at sammenligne omraadet
        Rectangle2D areaRect = new Rectangle2D(startX, startY, widthMM, heightMM);

		// Save rects in the area.
		for (Rectangle2D r: rectsToAvoid)
		{
			// Only rectangles lying wholly inside the area count; ones crossing its edge are
			// ignored here.
			if (areaRect.contains(r))
			{
				tempRects.add(r);
			}
		}

		Rectangle2DListHelper tempRectListHelper = new Rectangle2DListHelper(tempRects);
		
		highestLevel = tempRectListHelper.getMaxY();

		for (Rectangle2D r: tempRects)
		{
			// Keeps the rectangles whose lower edge (minY + height) is within 1000 / scaleTo of
			// the highest level, about 11.5 mm at scale 87.
			if (r.getMinY() + r.getHeight() > highestLevel - (1000/scaleTo)) //TODO this seems odd should be higest - VertDistance?
				mockRects.add(r);
		}

		// Sort rects after x
		mockRects = Rectangle2DListHelper.OrderByX(mockRects);

		// Bounds for the mock stone cover
		Rectangle2DListHelper mockRectListHelper = new Rectangle2DListHelper(mockRects);
		// These bounds, widened by two line spacings above the highest, mark the band where lines
		// are engraved around the rectangles instead of cut.
		lowestLevelForBend = mockRectListHelper.getMinY();
		highestLevelForBend = mockRectListHelper.getMaxY();


		int lineNo;
		double lineY = startY;
		
		double x;
				
		// VertDistanceMM must be positive, or lineY never advances.
		while(lineY < startY + heightMM)
		{
			// Outside the mock rects -  cut horizont mortar lines
			if (lineY < lowestLevelForBend || lineY > (highestLevelForBend + (2* VertDistanceMM)))
			{
				lineNo = 0;

				// Each pass is offset by one laser width, so the passes together cover the mortar
				// width.
				while (lineNo < NumberOfLaserLinesPerMortarLine)
				{							
					ForbandtHelper.DrawHorzLineNotThru(lineY + (lineNo * LaserWidthMM), startX, startX + widthMM, rectsToAvoid, mortarCut, cutPath, engrave);
					lineNo = lineNo + 1;
				}
			}
			else
			{
				x = startX;
				
				// Draw engrave line from left edge to first bended edge 
				for (Rectangle2D rect: mockRects)
				{
					boolean bendForThisRect = false;
					// Positive when the line lies past the rectangle's minY + height edge. The
					// bend is drawn only within one line spacing of that edge.
					double distY = lineY - (rect.getMinY() + rect.getHeight());
	
					double offsetL = 0.20 * rect.getWidth();
					double offsetR = 0.80 * rect.getWidth();
	
					if (distY > 0 && distY <= VertDistanceMM) // der er platz til det
					{
						bendForThisRect = true;
					}
	
					// Both diagonals change x and y by distY, so they are 45 degrees. Example:
					// minX 10, width 50, edge at 100 and lineY 103 give distY 3. The line runs to
					// x 17, rises to (20, 100), then falls from (60, 100) to (63, 103), and x
					// continues from 63.
					if (bendForThisRect)
					{
						// the line to bend
						engrave.AddLine(x, lineY, rect.getMinX() + offsetL - distY, lineY);
						// vi skal tegne skraa til toppen
						engrave.AddLine(rect.getMinX() + offsetL - distY, lineY, rect.getMinX() + offsetL, rect.getMinY() + rect.getHeight());
						//skraa linie fra toppen ned til linien
						engrave.AddLine(rect.getMinX() + offsetR, rect.getMinY() + rect.getHeight(), rect.getMinX() + offsetR + distY, lineY);
		
						x = rect.getMinX() + offsetR + distY;
					}
					else
					{
						// A line passing strictly through the rectangle stops at its left edge.
						// Since x then jumps to the right edge, the rectangle is left uncovered.
						if (lineY > rect.getMinY() && lineY < rect.getMinY() + rect.getHeight()) // vi staar inde rect.
						{
							engrave.AddLine(x, lineY, rect.getMinX(), lineY);
						}
						else  // vi er udenfor rect
						{
							engrave.AddLine(x, lineY, rect.getMinX() + rect.getWidth(), lineY);
						}	
						x = rect.getMinX() + rect.getWidth();
					}
				}
	
				// Draw engrave line from right edge
				engrave.AddLine(x, lineY, startX + widthMM, lineY);				
			}
			
			lineY += VertDistanceMM;
		}

	}

	/**
	 * Generate the path for our base
	 *
	 * @param startX            startx omraadet i mm
	 * @param startY            starty omraadet i mm
	 * @param widthMM           bredde pa omraadet i mm
	 * @param heightMM          hoejde pa omraadet i mm
	 * @param rectsToAvoid      rectangles som skal sprines over
	 * @param mortarCut         mortar cut flags
	 * @param cutPath           cut path
	 * @param engrave           engrave path
	 * @param textureCutPath     ikke brugt
	 * @param textureEngravePath ikke brugt
	 */
	@Override
	public void GenerateSVGForExport(double startX, double startY, double widthMM, double heightMM, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut, SvgPathDef cutPath, SvgPathDef engrave, SvgPathDef textureCutPath, SvgPathDef textureEngravePath)
	{
		// The texture paths are not used; export draws the same lines as GenerateSVG.
		GenerateSVG(startX, startY, widthMM, heightMM, rectsToAvoid, mortarCut, cutPath, engrave);
	}

	@Override
	public Rectangle2D WindowArchStraight1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
	{
		// Returns an empty rectangle at the origin, not at startX and y.
		return new Rectangle2D(0,0,0,0); // Does nothing
	}

	@Override
	public Rectangle2D WindowArchStraightLow1GenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
	{
		return new Rectangle2D(0,0,0,0); // Does nothing
	}

	@Override
	public Rectangle2D WindowArchStraightLowKeystoneGenerateSVG(double startX, double endX, double y, double scale, SvgPathDef engrave)
	{
		return new Rectangle2D(0,0,0,0); // Does nothing
	}

	@Override
	public List<Rectangle2D> WindowArchCurved1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave)
	{
		return new ArrayList<Rectangle2D>(); // Does nothing
	}

	@Override
	public List<Rectangle2D> WindowArchCurvedLow1GenerateSVG(double centerX, double centerY, double radius, double startAngleDegree, double endAngleDegree, double scale, SvgPathDef engrave)
	{
		return new ArrayList<Rectangle2D>(); // Does nothing
	}

	@Override
	public List<Rectangle2D> WindowArchTriangular1GenerateSVG(double startX, double startY, double width, double height, boolean singleSide, double leftCornerHeight, double rightCornerHeight, double scale, SvgPathDef engrave)
	{
		return new ArrayList<Rectangle2D>(); // Does nothing
	}

	/**
	 * Returns false because curvature, parameters and borders are ignored by this pattern.
	 */
	@Override
	public boolean SetCurvature(double degrees, double scaledRadius, double scaledWidth)
	{
		return false;
	}

	@Override
	public boolean SetParams(double patternParamX, double patternParamY)
	{
		return false;
	}
	
	@Override
	public boolean SetBorders(PatternBorder leftBorder, PatternBorder rightBorder, PatternBorder upperBorder,
			PatternBorder lowerBorder) 
	{
		return false;
	}
	
	@Override
    public boolean IsTextured()
    {
        return false;	
    }

    /**
     * There is no horizontal brick size; the vertical size is the line spacing.
     */
    @Override
    public double GetHorzBrickSize()
    {
        return 0;
    }

    @Override
    public double GetVertBrickSize()
    {
        return VertDistanceMM;
    }

    @Override
    public double GetBrickDepth()
    {
        return 0;
    }
    
	double     Sizing = 1;
	
	/**
	 * The size of the bricks (or hewn stones or whatever the mask looks like) scales to this value.
	 * That is: anything with another size will be sized correspondingly
	 * Assumed full scale (1:1)
	 */
	static double DefaultRLVertDistanceMM = 400;
	static double DefaultRLMortarWidthMM = 40;
	double     LaserWidthMM = (float)0.20;     // width of the laser cutting line
	
    double          VertDistanceMM = 0;
    double          MortarWidthMM = 0;
	double scaleTo = 0;
}
