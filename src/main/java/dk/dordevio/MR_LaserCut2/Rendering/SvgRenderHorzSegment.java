/*
 * Renders a horizontal segment entity to SVG through an ISVGHelper and records the clickable
 * regions used for hit-testing. DrawFlat draws the segment outline, then every item, then every
 * section with its own surface pattern, and last the segment-wide pattern. Bounds from items and
 * sections are collected in rectsToAvoid and passed to each pattern generator, so patterns are not
 * drawn over those areas. Afterwards it caches the helper's size and viewbox in fields, so the
 * getters return meaningful values only after a DrawFlat call.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.OutlineType;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatternHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Clickable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.HorzItems.HorzItemHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Horzs.HorzHelper;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Model.EntityBase;
import dk.dordevio.MR_LaserCut2.Model.HorzItem;
import dk.dordevio.MR_LaserCut2.Model.HorzSection;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class SvgRenderHorzSegment implements ISvgRenderer{
	/**
	 * Rebuilt on every DrawFlat call and null before the first one. Item and section entries are
	 * inserted at index 0, so they come before the segment outline entry.
	 */
	List<Clickable> clickables = null;
	
	/**
	 * These four fields are copied from the helper at the end of DrawFlat and stay 0 until then.
	 */
	int svgWidth = 0;
	int svgHeight = 0;
	int svgViewboxX = 0;
	int svgViewboxY = 0;
	ISVGHelper svgHelper = null;
	
	
	public SvgRenderHorzSegment(){
		svgHelper = new SvgHelperScreen();
	}

	public SvgRenderHorzSegment(ISVGHelper svgHelper){
		this.svgHelper = svgHelper;
	}
	
	@Override
	public boolean DrawFlat(EntityBase entity, double aspectRatio, List<SelectedItem> selItemList, boolean showMarkers, MaterialThicknesses materialThickness) {
		HorzSegment horz = (HorzSegment)entity; 
		svgHelper.SetBorder(1000/GlobalStuff.GetUIScale());
		List<Rectangle2D> rectsToAvoid = new ArrayList<>();
		SvgPathDef cutPath = new SvgPathDef();
		SvgPathDef engravePath = new SvgPathDef(); 
		clickables = new ArrayList<>();
		//Create outline background 
		double degrees = horz.OutlineParam1;
		// Model values are divided by the UI scale; for example, a Length of 2000 at scale 10
		// gives a drawn length of 200.
		double scaledRadius = horz.OutlineParam2 / GlobalStuff.GetUIScale();
		double scaledLength = horz.Length / GlobalStuff.GetUIScale();
		double scaledWidth = horz.Width / GlobalStuff.GetUIScale();
    	// Outline types other than Straight and Curved draw no outline and add no segment
    	// clickable.
    	switch (horz.Outline) {
		case Straight:
			svgHelper.DrawRect(0 , 0 , scaledLength, scaledWidth, RenderColor.BLACK, RenderColor.NONE, 1.0,0.8);
			Clickable c = new Clickable();
			c.entityType = EntityType.HorzSegment;
			c.zvalue = 1;
			c.id = horz.Id;
			c.boundingRect = new Rectangle2D(0,0, scaledLength, scaledWidth);
			clickables.add(c);
			break;
		case Curved:
			// HorzHelper draws the arc on the helper and returns its bounding rectangle, which
			// becomes the click area.
			Rectangle2D boundingRect = HorzHelper.DrawCurve(scaledRadius, scaledWidth, degrees, svgHelper);
			c = new Clickable();
			c.entityType = EntityType.HorzSegment;
			c.zvalue = 1;
			c.id = horz.Id;
			c.boundingRect = boundingRect;
			clickables.add(c);
			break;
		default:
			break;
		}
    	

		//Draw all the items; their bounds are collected in rectsToAvoid so no pattern is drawn over them
		for (HorzItem w : horz.HorzItems) {
			//draw items
			RenderColor estrokecolor = RenderColor.GRAY;
			RenderColor wfillcolor = RenderColor.WHITE;
			RenderColor wstrokecolor = RenderColor.BLACK;
			SelectedItem s = null;
			if (s!=null){
				wstrokecolor = RenderColor.RED;
			}
			// Each item's boundRects are appended to rectsToAvoid, so later section and segment
			// patterns leave those areas empty.
			RenderResultBasic resultHorz = HorzItemHelper.Render(w.HorzItemType, w.StartX, w.StartY, w.Width, w.Height, w.InnerValueX, GlobalStuff.GetUIScale());
			if (cutPath!=null){
				svgHelper.DrawPath(resultHorz.cutPath, wstrokecolor, RenderColor.NONE);
				if (resultHorz.engravePath!=null) svgHelper.DrawPath(resultHorz.engravePath, estrokecolor, RenderColor.NONE);
				if (resultHorz.outlineCut!=null) svgHelper.DrawPath(resultHorz.outlineCut, wstrokecolor, RenderColor.NONE);
				rectsToAvoid.addAll(resultHorz.boundRects);
				Clickable cp = new Clickable();
				cp.entityType = EntityType.HorzItem;
				cp.zvalue = 5;
				cp.id = w.Id;
				// boundRects must hold at least one rectangle, or get(0) throws. The zvalue of 5
				// ranks items above sections (3) and the segment (1).
				cp.boundingRect = resultHorz.boundRects.get(0);
				clickables.add(0,cp);
			}
		}
		//Draw the sections
		for (HorzSection section : horz.Sections) {
			//Straight or curved outline
			switch (horz.Outline) {
			case Straight:	
			case Curved:
				
				Rectangle2D sectionBound = new Rectangle2D(section.StartX, section.StartY, section.SizeParamX, section.SizeParamY);

				//Generate the surface on the segment item
				
				ISurfacePattern sectionSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(BrickSize.None, section.SurfacePattern, section.SurfaceSize, GlobalStuff.GetUIScale());
				
				if (sectionSurfacePattern!=null){
					if (horz.Outline==OutlineType.Curved){
						sectionSurfacePattern.SetCurvature(degrees, scaledRadius,scaledWidth);
					}
					//Generate path object
					SvgPathDef sectionEngravePath = new SvgPathDef();
					SvgPathDef sectionCutPath = new SvgPathDef();
					
					// Only item bounds and earlier sections' bounds are in rectsToAvoid at this
					// point. This section's own rectangle is added afterwards, so its pattern is
					// not suppressed by itself.
					sectionSurfacePattern.GenerateSVG(section.StartX, section.StartY, section.SizeParamX, section.SizeParamY, rectsToAvoid, EnumSet.of(MortarCutFlags.None), sectionCutPath, sectionEngravePath);
					if (sectionEngravePath!=null){
						svgHelper.DrawPath(sectionEngravePath, RenderColor.GRAY, RenderColor.NONE, 1,0.8);
					}
					if (sectionCutPath!=null){
						svgHelper.DrawPath(sectionCutPath, RenderColor.BLACK, RenderColor.NONE, 1,0.8);
					}
					
				}
				RenderColor wstrokecolor = RenderColor.BLACK;
				SelectedItem s = null;
				if (s!=null){
					wstrokecolor = RenderColor.RED;
				}
				svgHelper.DrawRect(sectionBound, wstrokecolor, RenderColor.NONE);
				// Adding the section here makes later sections and the segment-wide pattern skip
				// its area.
				rectsToAvoid.add(sectionBound);
				
				Clickable cp = new Clickable();
				cp.entityType = EntityType.HorzSection;
				cp.zvalue = 3;
				cp.id = section.Id;
				cp.boundingRect = sectionBound;
				clickables.add(0,cp);

				break;
			default:
				break;
			}
		}
		//Render the surface patterns
		ISurfacePattern surfacePattern = SurfacePatternHelper.GetSurfacePatternObject(BrickSize.None, horz.Pattern, 1, GlobalStuff.GetUIScale());
		//Generate path object
		if (surfacePattern != null) {
			if (horz.Outline == OutlineType.Curved) {
				surfacePattern.SetCurvature(degrees, scaledRadius,scaledWidth);
			}
			surfacePattern.SetParams(horz.PatternParamX, horz.PatternParamY);
			surfacePattern.SetBorders(horz.PatternLeftBorder,horz.PatternRightBorder,horz.PatternUpperBorder,horz.PatternLowerBorder);
			// This call writes into the shared cutPath and engravePath. They are drawn below with
			// the helper's default styling, engrave first and cut second.
			surfacePattern.GenerateSVG(0, 0, horz.Length/GlobalStuff.GetUIScale(), horz.Width/GlobalStuff.GetUIScale(), rectsToAvoid, EnumSet.of(MortarCutFlags.None), cutPath, engravePath);
		}
		
		if (engravePath!=null){
			svgHelper.DrawPath(engravePath);
		}
	
		if (cutPath!=null){
			svgHelper.DrawPath(cutPath);			
		}

		

		// The aspect ratio is forced before the size and viewbox are read, and Close runs only
		// after they are cached.
		svgHelper.ForceAspectRatioHeight(aspectRatio );
		svgWidth = (int)svgHelper.GetWidth();
		svgHeight = (int)svgHelper.GetHeight();
		svgViewboxX = (int)svgHelper.GetViewboxX();
		svgViewboxY = (int)svgHelper.GetViewboxY();
		svgHelper.Close();
		return true;
	}

	/**
	 * Builds only the outline path, dividing by the given scale instead of the UI scale, and draws
	 * nothing. For a Straight outline the closed rectangle runs (0,0)→(0,W)→(L,W)→(L,0)→(0,0). For
	 * example, Width 300, Length 1000 and scale 10 give corners at (0,30), (100,30) and (100,0).
	 */
	public static RenderResultBasic CalculateEntity(EntityBase entity, int scale){
		HorzSegment horz = (HorzSegment)entity; 
		SvgPathDef outline = new SvgPathDef();

		double scaledWidth = horz.Width/scale;
		double scaledLength = horz.Length/scale;
		double scaledRadius = horz.OutlineParam2 / scale;
		
		switch (horz.Outline) {
		case Straight:
			outline.AddLine(0, 0, 0        ,scaledWidth);
			outline.AddLine(0  , scaledWidth, scaledLength ,scaledWidth);
			outline.AddLine(scaledLength, scaledWidth, scaledLength, 0);
			outline.AddLine(scaledLength, 0, 0, 0);
			break;
		case Curved:
			outline = HorzHelper.DrawCurve(scaledRadius, scaledWidth, horz.OutlineParam1 );
			break;
		default:
			break;
		}
		// Only the outline slot is filled; the other three constructor arguments are null.
		return new RenderResultBasic(null, null,null,  outline);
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
