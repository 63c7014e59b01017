/*
 * Result holder for a wall decoration with base, engrave and outline paths and bounds; path2 and
 * path3 are SvgObject rather than SvgPathDef.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.SvgSegments.SvgObject;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.List;

import javafx.geometry.Rectangle2D;

public class RenderResultWallDecoration {
	public SvgPathDef outlineCut = new SvgPathDef();
	public SvgPathDef basePath = null;
	public SvgPathDef engravePath = null;
	public Rectangle2D boundRect = null;
	public List<Rectangle2D> boundRects = null;
	public SvgObject path2 = null;
	public SvgObject path3 = null;
	
	/**
	 * The svgObject argument is stored in path2 and cutPath in basePath; boundRect is never set
	 * here, so it stays null.
	 */
	public RenderResultWallDecoration(SvgPathDef cutPath, SvgPathDef engravePath, List<Rectangle2D> boundRects, SvgPathDef outlinePath, SvgObject svgObject, SvgObject path3) {
		this.basePath = cutPath;
		this.engravePath = engravePath;
		this.boundRects = boundRects;
		this.outlineCut = outlinePath;
		this.path2 = svgObject;
		this.path3 = path3;
	}
}
