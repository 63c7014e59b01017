/*
 * Turns one horizontal segment into SVG cut and engrave files inside a per-segment folder under
 * the building folder. Items are rendered first and their bounds gathered in rectsToAvoid; each
 * section then adds its own pattern, an optional cut rectangle and its bound, and the
 * whole-surface pattern runs last with all gathered bounds. The outline is drawn after the
 * patterns, and the files are then written. The window separation option decides which drawing
 * helper gets each item's outline, cut and engrave paths.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.ExportOptionInWallWindowSeparation;
import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.OutlineType;
import dk.dordevio.MR_LaserCut2.Definitions.SectionAction;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatternHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Documents.RpItemHorz;
import dk.dordevio.MR_LaserCut2.Helpers.FormattingHelper;
import dk.dordevio.MR_LaserCut2.Helpers.HorzItems.HorzItemHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Horzs.HorzHelper;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Model.HorzItem;
import dk.dordevio.MR_LaserCut2.Model.HorzSection;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class SvgExportHorzSegment {

	public RpItemHorz Export(HorzSegment horz,
	                         String buildingFolder,
	                         int scale,
	                         MaterialThicknesses materialThickness,
	                         ExportOptionInWallWindowSeparation separateWindows) {

		RpItemHorz rpItemhorz = new RpItemHorz();
		SvgHelperExport svgHelperCut = new SvgHelperExport();
		SvgHelperExport svgHelperEngrave = new SvgHelperExport();
		SvgHelperExport svgHelperExtra = new SvgHelperExport();
		// Created only for SeparateMaterial; when they stay null, the outline drawing and the file
		// writes are skipped for them.
		SvgHelperExport svgHelperCutSeparate = null;
		SvgHelperExport svgHelperEngraveSeparate = null;
		List<SvgPathDef> extraCuts = new ArrayList<>();
		List<Rectangle2D> rectsToAvoid = new ArrayList<>();
		
		// scale is an int, so this is integer division: scale 8 gives a border of 12, not 12.5,
		// and any scale above 100 gives 0.
		svgHelperCut.SetBorder(100 / scale);
		svgHelperEngrave.SetBorder(100 / scale);
		if (separateWindows == ExportOptionInWallWindowSeparation.SeparateMaterial) {
			svgHelperCutSeparate = new SvgHelperExport();
			svgHelperEngraveSeparate = new SvgHelperExport();
		}

		// The angle is used as given, while radius, length and width are divided by scale before
		// use.
		double degrees = horz.OutlineParam1;
		double radius = horz.OutlineParam2 / scale;
		double length = horz.Length / scale;
		double width = horz.Width / scale;
		
		for (HorzItem w : horz.HorzItems) {
			// Only items with a cut path are drawn, and only those add their bounds to
			// rectsToAvoid. This loop must run before the section and surface patterns, which read
			// that list.
			RenderResultBasic result = HorzItemHelper.Render(w.HorzItemType, w.StartX, w.StartY, w.Width, w.Height, w.InnerValueX, scale);
			if (result.cutPath != null) {
				switch (separateWindows) {
				// The outline goes to the engrave file and the cut path to the main cut file.
				case None:
					if (result.engravePath != null && !result.engravePath.Empty())
						svgHelperEngrave.DrawSegments(result.engravePath.GetSegments());
					svgHelperEngrave.DrawSegments(result.outlineCut.GetSegments());
					svgHelperCut.DrawSegments(result.cutPath.GetSegments());
					break;
				// Both the outline and the cut path go to the main cut file, and the engrave path
				// to the main engrave file.
				case LooseInWall:
					if (result.engravePath != null && !result.engravePath.Empty())
						svgHelperEngrave.DrawSegments(result.engravePath.GetSegments());
					svgHelperCut.DrawSegments(result.outlineCut.GetSegments());
					svgHelperCut.DrawSegments(result.cutPath.GetSegments());
					break;
				// Only the outline stays in the main cut file; the item's cut and engrave paths go
				// to the separate helpers created above.
				case SeparateMaterial:
					svgHelperCut.DrawSegments(result.outlineCut.GetSegments());
					if (result.engravePath != null && !result.engravePath.Empty())
						svgHelperEngraveSeparate.DrawSegments(result.engravePath.GetSegments());
					svgHelperCutSeparate.DrawSegments(result.cutPath.GetSegments());
					break;
				} 
				// boundRects must be non-null here, because addAll throws on a null collection.
				rectsToAvoid.addAll(result.boundRects);
			}
		}

		// Add sections
		for (HorzSection section : horz.Sections) {
			// Called before the section's StartX, StartY and size params are read to build its
			// bound.
			section.ScaleTo(scale);
			Rectangle2D sectionBound = new Rectangle2D(section.StartX, section.StartY, section.SizeParamX, section.SizeParamY);
			
			// If no pattern object is returned, the section draws no pattern but can still be cut
			// out and still adds its bound.
			ISurfacePattern sectionSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(BrickSize.None, section.SurfacePattern, section.SurfaceSize, scale);
			if (sectionSurfacePattern != null) {
				SvgPathDef engravePath = new SvgPathDef();
				SvgPathDef cutPath = new SvgPathDef();
				SvgPathDef textureCutPath = null;
				SvgPathDef textureEngravePath = null;
				// Texture paths are allocated only for textured patterns; otherwise null is passed
				// for them.
				if (sectionSurfacePattern.IsTextured()) {
					textureCutPath = new SvgPathDef();
					textureEngravePath = new SvgPathDef();
				}
				sectionSurfacePattern.GenerateSVGForExport(section.StartX, section.StartY, section.SizeParamX, section.SizeParamY, rectsToAvoid, EnumSet.of(MortarCutFlags.None), cutPath, engravePath, textureCutPath, textureEngravePath);
				if (engravePath != null)
					svgHelperEngrave.DrawSegments(engravePath.GetSegments());
				if (cutPath != null)
					svgHelperCut.DrawSegments(cutPath.GetSegments());
			}
			
			if (section.Action == SectionAction.Cut) {
				svgHelperCut.DrawRect(sectionBound);
			}
			// The bound is added after the section's own pattern is generated, so later sections
			// and the surface pattern get it but this section's pattern does not.
			rectsToAvoid.add(sectionBound);
		}
		
		// Unlike sections, the surface pattern gets a surface size of 1. Curvature applies only to
		// curved outlines and is set before params and borders.
		ISurfacePattern surfacePattern = SurfacePatternHelper.GetSurfacePatternObject(BrickSize.None, horz.Pattern, 1d, scale);
		if (surfacePattern != null) {
			if (horz.Outline == OutlineType.Curved)
				surfacePattern.SetCurvature(degrees, radius, width);
			surfacePattern.SetParams(horz.PatternParamX, horz.PatternParamY);
			surfacePattern.SetBorders(horz.PatternLeftBorder, horz.PatternRightBorder, horz.PatternUpperBorder, horz.PatternLowerBorder );
			
			SvgPathDef engravePath = new SvgPathDef();
			SvgPathDef cutPath = new SvgPathDef();
			SvgPathDef textureCutPath = null;
			SvgPathDef textureEngravePath = null;
			if (surfacePattern.IsTextured()) {
				textureCutPath = new SvgPathDef();
				textureEngravePath = new SvgPathDef();
			}
			surfacePattern.GenerateSVGForExport(0, 0, horz.Length / scale, horz.Width / scale, rectsToAvoid, EnumSet.of(MortarCutFlags.None), cutPath, engravePath, textureCutPath, textureEngravePath);
			svgHelperEngrave.DrawSegments(engravePath.GetSegments());
			svgHelperCut.DrawSegments(cutPath.GetSegments());
		}

		switch (horz.Outline)
		{
			case Straight:
				// The rectangle runs from the origin to length by width. In SeparateMaterial mode
				// the same rectangle is drawn into both separate files.
				svgHelperCut.DrawRect(0, 0, length, width, RenderColor.BLACK, RenderColor.NONE, .1, 0.5);
				if (svgHelperCutSeparate != null) {
					svgHelperCutSeparate.DrawRect(0, 0, length, width, RenderColor.BLACK, RenderColor.NONE, .1, 0.5);
					svgHelperEngraveSeparate.DrawRect(0, 0, length, width, RenderColor.BLACK, RenderColor.NONE, .1, 0.5);
				}
				break;
			
			case Curved:
				// Curved outlines are drawn only into the main cut helper, so the separate files
				// get no outline. Outline types with no case here draw no outline.
				HorzHelper.DrawCurve(radius, width, degrees, svgHelperCut);
				break;
		}

		if (extraCuts.size() > 0) {
			double nextX = 0;
			double nextY = 0;
			for (SvgPathDef path : extraCuts) {
				Rectangle2D newBoundingRect = path.TranslateTo(nextX, nextY);
				svgHelperExtra.DrawSegments(path.GetSegments());
				nextX += newBoundingRect.getWidth() + 3;
				if (nextX > 3000) {
					nextX = 0;
					nextY += newBoundingRect.getHeight() + 3;
				}
			}
		}

		// Save file
		try {
			// The building folder is created first, then a Horz_ subfolder named from DisplayName.
			// The cut file is always written, with the storey material thickness in its name.
			Files.createDirectories(Paths.get(buildingFolder));
			Path wallFolder = Paths.get(buildingFolder,"Horz_" + horz.DisplayName());
			Files.createDirectories(wallFolder);
			svgHelperCut.WriteFile(wallFolder.toString(), String.format("Cut_Base_%smm", FormattingHelper.fd(materialThickness.MaterialThicknessStorey)));
			// The engrave and extra files are written only when their helper reports a positive
			// width.
			if (svgHelperEngrave.GetWidth() > 0)
				svgHelperEngrave.WriteFile(wallFolder.toString(), String.format("Engrave_Base_%smm", FormattingHelper.fd(materialThickness.MaterialThicknessStorey)));
			if (svgHelperExtra.GetWidth() > 0)
				svgHelperExtra.WriteFile(wallFolder.toString(), "Cut_Extra");
			if (svgHelperCutSeparate != null)
				svgHelperCutSeparate.WriteFile(wallFolder.toString(), "Cut_WindowsSeparate");
			if (svgHelperEngraveSeparate != null)
				svgHelperEngraveSeparate.WriteFile(wallFolder.toString(), "Engrave_WindowsSeparate");
		} catch (IOException ioe) {
			// The error is only printed. Files written before the failure stay on disk, and the
			// method still returns normally.
			System.out.println("Failed to create file in " + buildingFolder + " : " + ioe.toString());
		}
		return rpItemhorz;
	}
}
