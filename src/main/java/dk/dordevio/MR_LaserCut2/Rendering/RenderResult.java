/*
 * Public holder for the paths one rendered item yields, sorted by how each is processed, plus its
 * bounding rectangles; both constructors assign the fields directly.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.List;

import javafx.geometry.Rectangle2D;

public class RenderResult {
	public SvgPathDef outlineCut = new SvgPathDef();
	public SvgPathDef basePath = null;
	public SvgPathDef recessPath = null;
	public SvgPathDef engravePath = null;
	public SvgPathDef openablePath = new SvgPathDef();
	public SvgPathDef decorationCutPath = null;
	public SvgPathDef decorationEngravePath = null;
	public Rectangle2D boundRect = null;
	public List<Rectangle2D> boundRects = null;
	public SvgPathDef path2 = null;
	public SvgPathDef path3 = null;
	
	/**
	 * cutPath lands in basePath, openablePath keeps its fresh empty default, and path2, path3 and
	 * both decoration paths stay null. outlineCut's default is replaced by the argument, even a
	 * null one.
	 */
	public RenderResult(SvgPathDef cutPath, SvgPathDef engravePath, SvgPathDef recessPath, List<Rectangle2D> boundRects, SvgPathDef outlinePath) {
		this.basePath = cutPath;
		this.engravePath = engravePath;
		this.recessPath = recessPath;
		this.boundRects = boundRects;
		this.outlineCut = outlinePath;
	}
	
	/**
	 * Same mapping, with cutPath2 and cutPath3 stored in path2 and path3; boundRect is left null
	 * here as well.
	 */
	public RenderResult(SvgPathDef cutPath, SvgPathDef engravePath, SvgPathDef recessPath, List<Rectangle2D> boundRects,
			SvgPathDef outlinePath, SvgPathDef openablePath, SvgPathDef cutPath2, SvgPathDef cutPath3, SvgPathDef decorationCutPath, SvgPathDef decorationEngravePath) {
		this.basePath = cutPath;
		this.engravePath = engravePath;
		this.recessPath = recessPath;
		this.boundRects = boundRects;
		this.outlineCut = outlinePath;
		this.openablePath = openablePath;
		this.path2 = cutPath2;
		this.path3 = cutPath3;
		this.decorationCutPath = decorationCutPath;
		this.decorationEngravePath = decorationEngravePath;
	}
}
