/*
 * Declares drawing calls for building an SVG document: setup and close, size and viewbox queries,
 * and overloaded primitives for lines, circles, arcs, polygons, paths, rectangles, segments and
 * text. In each family the longest overload takes RenderColor fill or stroke and a stroke width,
 * sometimes a scale factor, and the shorter ones omit them. Polygon, path and rectangle calls
 * return a Rectangle2D, while the other drawing calls return nothing.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegment;

import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;

public interface ISVGHelper {
	void InitSvg(String fileName);
	void Close();
	void SetBorder(double border);
	void setMatchingStrokeWidth(double strokeWidth);
	void ForceAspectRatioHeight(double aspectRatioHeight);

	double GetWidth();
	double GetHeight();
	double GetViewboxX();
	double GetViewboxY();	
	
	void DrawLine(double startX, double startY, double endX, double endY, RenderColor color, double strokeWidth);
	void DrawLine(double startX, double startY, double endX, double endY);
	/**
	 * These overloads take a single length instead of an end point, so the caller gives no
	 * direction.
	 */
	void DrawLine(double startX, double startY, double length, RenderColor color, double strokeWidth);
	void DrawLine(double startX, double startY, double length);
	void DrawCircle(double centerX, double centerY, double radius, RenderColor fillColor, RenderColor strokeColor, double strokeWidth);
	void DrawCircle(double centerX, double centerY, double radius);
	/**
	 * Arcs are given by startHoosX and startHoosY, a radius and start and end angles, and take
	 * only a stroke color, no fill.
	 */
	void DrawCircleSection(double startHoosX, double startHoosY, double radius, double startAngle, double endAngle, RenderColor strokeColor, double strokeWidth);
	void DrawCircleSection(double startHoosX, double startHoosY, double radius, double startAngle, double endAngle);

	Rectangle2D DrawPolygon(List<Point2D> polygonPoints, RenderColor fillColor, RenderColor strokeColor, double strokeWidth, double scaleFactor);
	Rectangle2D DrawPolygon(List<Point2D> polygonPoints, RenderColor fillColor, RenderColor strokeColor, double strokeWidth);
	Rectangle2D DrawPolygon(List<Point2D> polygonPoints);
	/**
	 * A path comes either as a raw SVG path string or as an SvgPathDef; only the SvgPathDef form
	 * has an overload with colors but no width.
	 */
	Rectangle2D DrawPath(String pathSVG, RenderColor fillColor, RenderColor strokeColor, double strokeWidth, double scaleFactor);
	Rectangle2D DrawPath(String pathSVG);
	Rectangle2D DrawPath(SvgPathDef pathSVG, RenderColor fillColor, RenderColor strokeColor, double strokeWidth, double scaleFactor);
	Rectangle2D DrawPath(SvgPathDef pathSVG, RenderColor fillColor, RenderColor strokeColor);
	Rectangle2D DrawPath(SvgPathDef pathSVG);
	Rectangle2D DrawRect(Rectangle2D rect, RenderColor fillColor, RenderColor strokeColor, double strokeWidth, double scaleFactor);
	Rectangle2D DrawRect(Rectangle2D rect, RenderColor fillColor, RenderColor strokeColor);
	Rectangle2D DrawRect(Rectangle2D rect);
	Rectangle2D DrawRect(double x, double y, double width, double height, RenderColor fillColor, RenderColor strokeColor, double strokeWidth, double scaleFactor);
	
	void DrawSegment(SvgSegment seg, RenderColor fillColor, RenderColor strokeColor, double strokeWidth);
	void DrawSegment(SvgSegment seg);
	
	/**
	 * Text size is picked by an integer index, and rotation is an integer too.
	 */
	void DrawText(double posX, double posY, String text, RenderColor fillColor, int fontSizeIndex);
	void DrawText(double posX, double posY, String text);
	void DrawTextRotated(double posX, double posY, String text, int rotation, RenderColor fillColor, int fontSizeIndex);
	void DrawTextRotated(double posX, double posY, String text, int rotation);
}
