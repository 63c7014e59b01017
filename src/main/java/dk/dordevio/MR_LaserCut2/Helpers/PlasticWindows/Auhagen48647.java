/*
 * Produces laser-cutting geometry for fixed-size plastic windows and one arched door, each static
 * method returning a RenderResult of outline, recess, decoration and bounding-rectangle data.
 * Rectangular windows pass a hard-coded width and height to PlasticWindowHelper.SquareWindow, with
 * the frame width from GlobalStuff.GetMinimumFrameWidth(). Paired windows call SquareWindow twice
 * with a horizontal offset, then append the second result's segments and rectangles into the
 * first. The arched window and the door trace their own outline and recess with SvgPathDef, then
 * hand the geometry to DecorationHelper for curve rectangles, decoration and, for the window, a
 * sill. The methods keep no shared state, so they can be called in any order.
 */
package dk.dordevio.MR_LaserCut2.Helpers.PlasticWindows;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.DecorationHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultDecoration;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultSill;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Rectangle2D;

// Laser output window definitions
public class Auhagen48647 {

	/**
	 * Returns SquareWindow's result unchanged; windowX, windowY and recessSize are passed in the
	 * same unscaled units as the width and height, and scale is passed through.
	 */
	public static RenderResult DrawAuhagen9x16(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        // Sizes are multiples of 87 that match the numbers in the method name: 783 = 9 × 87 and
        // 1392 = 16 × 87.
        double windowWidthMM = 783.0;
        double windowHeightMM = 1392.0;
        
        // The two integer arguments after the frame width differ by size (2 and -1 here, 0 and 0
        // for the small windows, 2 and 4 for the 18.5-unit window) and are passed through as
        // given.
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 2, -1, recessSize, decoration, sill, scale, surfacePattern);
		
        return resultW;			
	}	
	
	public static RenderResult DrawAuhagen10x18(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        // 870 = 10 × 87 and 1566 = 18 × 87.
        double windowWidthMM = 870.0;
        double windowHeightMM = 1566.0;
        
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 2, -1, recessSize, decoration, sill, scale, surfacePattern);
		
        return resultW;			
	}

	public static RenderResult DrawAuhagen4x6(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double windowWidthMM = 348.0;
        double windowHeightMM = 522.0;
        
        // Uses 0 and 0 for the two integer SquareWindow arguments, as do the three methods that
        // follow, instead of the 2 and -1 of the taller windows.
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 0, 0, recessSize, decoration, sill, scale, surfacePattern);
		
        return resultW;			
	}	
	
	public static RenderResult DrawAuhagen9x6(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
		double windowWidthMM = 783.0;
        double windowHeightMM = 522.0;
        
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 0, 0, recessSize, decoration, sill, scale, surfacePattern);
		
        return resultW;			
	}	
	
	public static RenderResult DrawAuhagen9x4(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
		double windowWidthMM = 783.0;
        double windowHeightMM = 348.0;
        
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 0, 0, recessSize, decoration, sill, scale, surfacePattern);
		
        return resultW;			
	}	
	
	public static RenderResult DrawAuhagen8x3(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
		// 696 = 8 × 87 and 261 = 3 × 87.
		double windowWidthMM = 696.0;
        double windowHeightMM = 261.0;
        
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 0, 0, recessSize, decoration, sill, scale, surfacePattern);
		
        return resultW;			
	}	
	
	public static RenderResult DrawAuhagen9x18(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double windowWidthMM = 783.0;
        // 1609.5 is 18.5 × 87, so this window is half a unit taller than the 18-unit windows at
        // 1566.
        double windowHeightMM = 1609.5;
        
        // The only rectangular call that passes 2 and 4 as the integer arguments.
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 2, 4, recessSize, decoration, sill, scale, surfacePattern);
		
        return resultW;			
	}
	
	public static RenderResult DrawAuhagen14x18(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        // 1218 = 14 × 87, with the same 18-unit height as the 10-unit-wide window.
        double windowWidthMM = 1218.0;
        double windowHeightMM = 1566.0;
        
        RenderResult resultW = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 2, -1, recessSize, decoration, sill, scale, surfacePattern);
		
        return resultW;			
	}
	
	/**
	 * Places two windows of different widths side by side at the same windowY and returns the
	 * first window's result with the second's geometry merged into it.
	 */
	public static RenderResult DrawAuhagenD10x18(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double window1WidthMM = 870.0;
        double window2WidthMM = 783.0;
        double windowHeightMM = 1566.0;
        // Gap between the two windows: 304.5 = 3.5 × 87.
        double distanceMM = 304.5;
        
        RenderResult resultWA = PlasticWindowHelper.SquareWindow(windowX, windowY, window1WidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 2, -1, recessSize, decoration, sill, scale, surfacePattern);
		// The second window starts after the first window's width plus the gap, windowX + 870 +
		// 304.5 = windowX + 1174.5; the offset is applied before SquareWindow sees the position,
		// so both windows share one coordinate space.
		RenderResult resultWB = PlasticWindowHelper.SquareWindow(windowX + window1WidthMM + distanceMM, windowY, window2WidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 2, -1, recessSize, decoration, sill, scale, surfacePattern);
		
        // Appends the second window's segments onto the first's paths, so resultWA becomes the
        // combined result and resultWB is only read from.
        resultWA.basePath.AddSegments(resultWB.basePath.GetSegments());
        resultWA.decorationCutPath.AddSegments(resultWB.decorationCutPath.GetSegments());
        resultWA.decorationEngravePath.AddSegments(resultWB.decorationEngravePath.GetSegments());
        resultWA.recessPath.AddSegments(resultWB.recessPath.GetSegments());
        
        // Both windows' bounding rectangles are kept, the first window's listed first.
        resultWA.boundRects.addAll(resultWB.boundRects);

        // path2 and path3 are merged only when the first result has them; the test looks at
        // resultWA alone.
        if (resultWA.path2 != null)
        	resultWA.path2.AddSegments(resultWB.path2.GetSegments());
        
        if (resultWA.path3 != null)
        	resultWA.path3.AddSegments(resultWB.path3.GetSegments());
        
        return resultWA;
	}

	/**
	 * Same merge as the previous method with a narrower first window (739.5 = 8.5 × 87) and a
	 * wider gap (391.5 = 4.5 × 87), so the second window starts at windowX + 1131.
	 */
	public static RenderResult DrawAuhagenD9x16(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double window1WidthMM = 739.5;
        double window2WidthMM = 783.0;
        double windowHeightMM = 1392.0;
        double distanceMM = 391.5;
        
        RenderResult resultWA = PlasticWindowHelper.SquareWindow(windowX, windowY, window1WidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 2, -1, recessSize, decoration, sill, scale, surfacePattern);
		RenderResult resultWB = PlasticWindowHelper.SquareWindow(windowX + window1WidthMM + distanceMM, windowY, window2WidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 2, -1, recessSize, decoration, sill, scale, surfacePattern);
		
        resultWA.basePath.AddSegments(resultWB.basePath.GetSegments());
        resultWA.decorationCutPath.AddSegments(resultWB.decorationCutPath.GetSegments());
        resultWA.decorationEngravePath.AddSegments(resultWB.decorationEngravePath.GetSegments());
        resultWA.recessPath.AddSegments(resultWB.recessPath.GetSegments());
        
        resultWA.boundRects.addAll(resultWB.boundRects);

        if (resultWA.path2 != null)
        	resultWA.path2.AddSegments(resultWB.path2.GetSegments());
        
        if (resultWA.path3 != null)
        	resultWA.path3.AddSegments(resultWB.path3.GetSegments());
        
        return resultWA;
	}
	
	
	/**
	 * Two equal 522 × 957 windows (6 × 11 units) with a 261 gap, so the second starts at windowX +
	 * 783; unlike the other pairs it passes 0 and 0 as the integer SquareWindow arguments.
	 */
	public static RenderResult DrawAuhagenD6x11(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double windowWidthMM = 522.0;
        double windowHeightMM = 957.0;
        double distanceMM = 261.0;
        
        RenderResult resultWA = PlasticWindowHelper.SquareWindow(windowX, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 0, 0, recessSize, decoration, sill, scale, surfacePattern);
		RenderResult resultWB = PlasticWindowHelper.SquareWindow(windowX + windowWidthMM + distanceMM, windowY, windowWidthMM, windowHeightMM, GlobalStuff.GetMinimumFrameWidth(), 0, 0, recessSize, decoration, sill, scale, surfacePattern);
		
        resultWA.basePath.AddSegments(resultWB.basePath.GetSegments());
        resultWA.decorationCutPath.AddSegments(resultWB.decorationCutPath.GetSegments());
        resultWA.decorationEngravePath.AddSegments(resultWB.decorationEngravePath.GetSegments());
        resultWA.recessPath.AddSegments(resultWB.recessPath.GetSegments());
        
        resultWA.boundRects.addAll(resultWB.boundRects);

        if (resultWA.path2 != null)
        	resultWA.path2.AddSegments(resultWB.path2.GetSegments());
        
        if (resultWA.path3 != null)
        	resultWA.path3.AddSegments(resultWB.path3.GetSegments());
        
        return resultWA;
	}
	
	/**
	 * Draws an arched-end window directly instead of through SquareWindow: a three-sided outline
	 * closed by an arc, a recess outline grown by recessSize, bounding rectangles, decoration, a
	 * sill and an engraved grid.
	 */
	public static RenderResult DrawAuhagenC9x18(double windowX, double windowY, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        // Sizes are unit counts times 87 divided by scale; at scale 1 the window is 783 wide and
        // 1609.5 high.
        double scaledWidth = 9.0 * (87.0 / scale);
        double scaledHeight = 18.5 * (87.0 / scale);	
        
        // The straight sides run 17 units and the arc of radius 10 units takes the outline to the
        // full 18.5-unit height, since centerY + radius equals windowY + scaledHeight.
        double scaledUpperCornerHeight = 17.0 * (87.0 / scale);
        double scaledUpperCurveRadius = 10.0 * (87.0 / scale);        
        
        // Position is divided by the same scale as the sizes, so positions and sizes stay in one
        // space.
        double scaledWindowX = windowX / scale;
        double scaledWindowY = windowY / scale;      
        
        // Base path
		SvgPathDef path = new SvgPathDef();
        
		// Engrave path 
		SvgPathDef engrave = new SvgPathDef();
        
		// Recess path
		SvgPathDef recess = new SvgPathDef();
		
		// Bounding rects
        List<Rectangle2D> boundingRects = new ArrayList<Rectangle2D>();  
        
        // Extra decoration paths
        SvgPathDef decorationCut = new SvgPathDef();
        SvgPathDef decorationEngrave = new SvgPathDef();
        
        // Create result base path
        
        path.AddLine(scaledWindowX, scaledWindowY + scaledUpperCornerHeight, scaledWindowX, scaledWindowY);
        // Outline runs down the left side, along the scaledWindowY edge and up the right side; the
        // arc then runs from the right side's end back to the left side's start, closing the shape
        // without a fourth line.
        path.AddLine(scaledWindowX, scaledWindowY, scaledWindowX + scaledWidth, scaledWindowY);
        path.AddLine(scaledWindowX + scaledWidth, scaledWindowY, scaledWindowX + scaledWidth, scaledWindowY + scaledUpperCornerHeight);
        path.AddArc(scaledWindowX + scaledWidth, scaledWindowY + scaledUpperCornerHeight, scaledUpperCurveRadius, scaledWindowX, scaledWindowY + scaledUpperCornerHeight);
        
        // Recess
        double recessX = scaledWindowX - (recessSize / scale);
        // The recess grows outward by recessSize/scale: x and y move back by one margin while
        // width and corner height grow by two.
        double recessY = scaledWindowY - (recessSize / scale);
        double recessWidth = scaledWidth + (2.0 * (recessSize / scale));
        double recessHeight = scaledHeight + (2.0 * (recessSize / scale));
        // At scale 1 with recessSize 10, the recess starts 10 before the window, is 803 wide, its
        // straight sides are 1499 long and its arc radius is 880, grown by one margin only.
        double recessUpperCornerHeight = scaledUpperCornerHeight + (2.0 * (recessSize / scale));
        double recessCurveRadius =  scaledUpperCurveRadius + (recessSize / scale);
        
        // Traced in the same order as the base outline, so the recess is also closed by its arc.
        recess.AddLine(recessX, recessY + recessUpperCornerHeight, recessX, recessY);
        recess.AddLine(recessX, recessY, recessX + recessWidth, recessY);
        recess.AddLine(recessX + recessWidth, recessY, recessX + recessWidth, recessY + recessUpperCornerHeight);
        recess.AddArc(recessX + recessWidth, recessY + recessUpperCornerHeight, recessCurveRadius, recessX, recessY + recessUpperCornerHeight);
        
        
        // Create the needed rectangles
        boundingRects.add(new Rectangle2D(scaledWindowX, scaledWindowY, scaledWidth, scaledHeight));
        // This rectangle covers only the straight-sided part up to the corner height; the part
        // past it gets the rectangles DecorationHelper generates for the curve.
        boundingRects.add(new Rectangle2D(scaledWindowX, scaledWindowY, scaledWidth, scaledUpperCornerHeight));
        
        double centerX = scaledWindowX + (scaledWidth / 2.0);
        // The arc centre sits one radius inside the far end: at scale 1, centerY = windowY +
        // 1609.5 - 870 = windowY + 739.5, and centerX = windowX + 391.5.
        double centerY = scaledWindowY + scaledHeight - scaledUpperCurveRadius;
        // The angles are symmetric about 90 degrees, a 60-degree span, and go to both the
        // curve-rectangle helper and Decorate.
        double startAngleDegree = 120.0;
        double endAngleDegree = 60.0;
        
        // Correct arc curve rect generation
        boundingRects.addAll(DecorationHelper.GenerateInsideBoundRectsForCurve(centerX, centerY, scaledUpperCurveRadius, startAngleDegree, endAngleDegree, scaledUpperCornerHeight, scale));
        
        // Decorate the window
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, 
        		recessX, recessY, recessWidth, recessUpperCornerHeight, 
        		centerX, centerY, recessCurveRadius, startAngleDegree, endAngleDegree, true, scale, surfacePattern, decorationCut, decorationEngrave);
        // Decorate receives the recess rectangle and recess radius but the window's own arc
        // centre, draws into decorationCut and decorationEngrave, and its returned rectangles join
        // the list.
        boundingRects.addAll(resultDeco.boundRects);
        
        // Create sill
        RenderResultSill resultSill = DecorationHelper.Sill(sill, scaledWindowX, scaledWindowY, scaledWidth, true, scale, surfacePattern, decorationCut);
        // The sill is sized from the window, not the recess, and also writes into decorationCut
        // after the decoration; combineCutPath3 below takes this sill result into resultDeco
        // before the return reads resultDeco's cut paths, so it must stay after both calls.
        boundingRects.addAll(resultSill.boundRects);
        
        // Combine 
        resultDeco.combineCutPath3(resultSill);
        
        // Create engrave grid	
        double xd = scaledWidth / 2.0;
        // The x loop runs once, giving one line at half the width that stops at the corner height;
        // the y loop gives three lines at a quarter, half and three quarters of the height, at
        // scale 1 windowY + 402.375, 804.75 and 1207.125, all inside the straight part.
        double yd = scaledHeight / 4.0;	
		
        for (int x = 1; x < 2;x++)	
			engrave.AddVertLine(scaledWindowX + (x * xd), scaledWindowY, scaledUpperCornerHeight);
			
		for (int y = 1; y < 4;y++)	
			engrave.AddHorzLine(scaledWindowX, scaledWindowY + (y * yd), scaledWidth);
		
        return new RenderResult(path, null, recess, boundingRects, null, null, resultDeco.cutPath2, resultDeco.cutPath3, decorationCut, decorationEngrave);			
	}
	

	/**
	 * Draws an arched door the same way as the arched window but with no sill and no engrave grid,
	 * and with a recess that does not extend past doorY.
	 */
	public static RenderResult DrawAuhagen19x37(double doorX, double doorY, double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern) {
        // At scale 1 the door is 1653 × 3219 (19 × 87 by 37 × 87), with straight sides 2958 long
        // and an arc radius of 1566.
        double scaledDoorWidth =  19.0 * (87.0 / scale);
        double scaledDoorHeight =  37.0 * (87.0 / scale);    
        double scaledUpperCornerHeight = 34.0 * (87.0 / scale);
        double scaledUpperCurveRadius = 18.0 * (87.0 / scale);
        // Symmetric about 90 degrees like the window's angles, but a 64-degree span instead of 60.
        double startAngleDegree = 122.0;
        double endAngleDegree = 58.0;
                
        double scaledDoorX = doorX  / scale;
        double scaledDoorY = doorY  / scale;
        
        double centerX = scaledDoorX + (scaledDoorWidth / 2.0);
        // At scale 1, centerY = doorY + 3219 - 1566 = doorY + 1653 and centerX = doorX + 826.5, so
        // the arc's far point reaches the full door height.
        double centerY = scaledDoorY + scaledDoorHeight - scaledUpperCurveRadius;
        
     // Base path
		SvgPathDef path = new SvgPathDef();
        
		// Engrave path 
		SvgPathDef engrave = new SvgPathDef();
        
		// Recess path
		SvgPathDef recess = new SvgPathDef();
		
		// Bounding rects
        List<Rectangle2D> boundingRects = new ArrayList<Rectangle2D>();  
        
        // Extra decoration paths
        SvgPathDef decorationCut = new SvgPathDef();
        SvgPathDef decorationEngrave = new SvgPathDef();
        
        // Create result base path        
        path.AddLine(scaledDoorX, scaledDoorY + scaledUpperCornerHeight, scaledDoorX, scaledDoorY);
        path.AddLine(scaledDoorX, scaledDoorY, scaledDoorX + scaledDoorWidth, scaledDoorY);
        path.AddLine(scaledDoorX + scaledDoorWidth, scaledDoorY, scaledDoorX + scaledDoorWidth, scaledDoorY + scaledUpperCornerHeight);
        path.AddArc(scaledDoorX + scaledDoorWidth, scaledDoorY + scaledUpperCornerHeight, scaledUpperCurveRadius, scaledDoorX, scaledDoorY + scaledUpperCornerHeight);
        
        // Recess
        double recessX = scaledDoorX - (recessSize /  scale);
        // Unlike the window, recessY is not shifted, so the margin is added to both sides and the
        // arc but not to the doorY edge, and the corner height grows by one margin instead of two.
        double recessY = scaledDoorY;
        double recessWidth = scaledDoorWidth + (2.0 * (recessSize / scale));
        double recessHeight = scaledDoorHeight + (2.0 * (recessSize / scale));
        double recessUpperCornerHeight = scaledUpperCornerHeight + (recessSize / scale);
        double recessCurveRadius = scaledUpperCurveRadius + (recessSize / scale);
        
        recess.AddLine(recessX, recessY + recessUpperCornerHeight, recessX, recessY);
        recess.AddLine(recessX, recessY, recessX + recessWidth, recessY);
        recess.AddLine(recessX + recessWidth, recessY, recessX + recessWidth, recessY + recessUpperCornerHeight);
        recess.AddArc(recessX + recessWidth, recessY + recessUpperCornerHeight, recessCurveRadius, recessX, recessY + recessUpperCornerHeight);
        
        // Create the needed rectangles
        boundingRects.add(new Rectangle2D(scaledDoorX,  scaledDoorY, scaledDoorWidth, scaledDoorHeight));
        // As for the window, this rectangle stops at the corner height and the curve rectangles
        // below handle the arched part.
        boundingRects.add(new Rectangle2D(scaledDoorX,  scaledDoorY, scaledDoorWidth, scaledUpperCornerHeight));
             
        // Correct arc curve rect generation
        boundingRects.addAll(DecorationHelper.GenerateInsideBoundRectsForCurve(centerX, centerY, scaledUpperCurveRadius, startAngleDegree, endAngleDegree, scaledUpperCornerHeight, scale));
	
    	// Decorate the door
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, 
        		recessX, recessY, recessWidth, recessUpperCornerHeight, 
        		centerX, centerY, recessCurveRadius, startAngleDegree, endAngleDegree, false, scale, surfacePattern, decorationCut, decorationEngrave);
        // Decorate is called with false where the window passes true, and its rectangles are
        // appended after the curve rectangles.
        boundingRects.addAll(resultDeco.boundRects);
        		
		return new RenderResult(path, null, recess, boundingRects, null, null, resultDeco.cutPath2, resultDeco.cutPath3, decorationCut, decorationEngrave);
	}	

	
}
