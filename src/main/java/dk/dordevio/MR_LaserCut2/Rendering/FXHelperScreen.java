/*
 * Renders drawing primitives as JavaFX nodes in two scene-graph groups instead of writing SVG
 * text, behind the ISVGHelper drawing interface. Shapes are added to gc and text nodes to gcTxt.
 * Nearly every draw call also widens a running bounding box (minX..maxX, minY..maxY). GetWidth,
 * GetHeight and GetViewboxX/Y later pad that box by Border, and the ForceAspectRatio methods can
 * stretch it. Path definitions are split into segments, and each segment is dispatched by its
 * exact class to the line, rectangle, arc, circle or text routines. Both groups must be set in the
 * constructor before any draw call.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.ListHelpers.Point2DListHelper;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentArc;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentCircle;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentLine;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentMarker;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentRectangle;

import java.nio.file.Paths;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.scene.Group;
import javafx.scene.paint.Paint;
import javafx.scene.shape.ArcTo;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Line;
import javafx.scene.shape.MoveTo;
import javafx.scene.shape.Path;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class FXHelperScreen implements ISVGHelper {
	
	/**
	 * WriteFile joins this folder name with the given name plus ".svg".
	 */
	static String defaultOutDir = "GeneratedSvg";
	
	/**
	 * Margin added on every side by GetWidth/GetHeight and subtracted by GetViewboxX/Y; content
	 * spanning x 0..500 with Border 100 yields viewbox x -100 and width 700.
	 */
	double Border = 100;
	/**
	 * Receives raw path strings from DrawPath(String) and prefixes from InsertStringAtTop;
	 * GetStringBuilderContents returns the accumulated text.
	 */
	StringBuilder strBld = new StringBuilder();
	StringBuilder strBldText = new StringBuilder();
	/**
	 * The min fields start at a huge value so the first drawn coordinate replaces them. The max
	 * fields start at 0, so a drawing lying wholly at negative coordinates keeps maxX/maxY at 0.
	 */
	double minX = 9999999999999d;
	double minY = 9999999999999d;
	double maxX = 0;
	double maxY = 0;
	
	/**
	 * Every shape node is appended here, while text nodes go to gcTxt, keeping text apart from the
	 * geometry.
	 */
	Group gc = null;
	Group gcTxt = null;
	
	// Params for easy SVG creation
	Paint defaultStroke = null;
	Paint defaultFill = null;
	/**
	 * Used by the overloads that take no stroke width; setMatchingStrokeWidth rescales it to the
	 * model size.
	 */
	double defaultStrokeWidth = 2;
	double defaultOpacity = 1.0;
	
	/**
	 * Both groups are dereferenced on every draw call, so they must be non-null.
	 */
	public FXHelperScreen(Group group, Group groupTxt) {
		gc = group;
		gcTxt = groupTxt;
		defaultStroke = getPaint(RenderColor.BLACK);
		defaultFill = getPaint(RenderColor.GRAY);
		defaultStrokeWidth = 2;
		defaultOpacity = 1.0;
	}

	@Override
	public void InitSvg(String modelName) {
		// nothing to do for the screen version
	}
	
	@Override
	public void SetBorder(double b) {
		Border = b;
	}
	
	@Override
	public void setMatchingStrokeWidth(double assumedModelWidth) {
		// Picks a stroke width by size band, with each upper bound exclusive: 750 gives 3, and
		// exactly 5000 falls into the <10000 band and gives 10.
		if (assumedModelWidth<100) defaultStrokeWidth = 2;
		else if (assumedModelWidth<1000) defaultStrokeWidth = 3;
		else if (assumedModelWidth<5000) defaultStrokeWidth = 6;
		else if (assumedModelWidth<10000) defaultStrokeWidth = 10;
		else defaultStrokeWidth = 15;
	}

	@Override
	public Rectangle2D DrawRect(Rectangle2D rect, RenderColor colorStroke, RenderColor colorFill, double strokeWidth,
			double fillOpacity) {
		return DrawRect(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight(), colorStroke, colorFill, strokeWidth, fillOpacity);
	}
	
	@Override
	public Rectangle2D DrawRect(Rectangle2D rect) {
		// Draws an unfilled black outline using the default stroke width and opacity.
		return DrawRect(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight(), RenderColor.BLACK, RenderColor.NONE, defaultStrokeWidth, defaultOpacity);
	}
	
	@Override
	public Rectangle2D DrawRect(Rectangle2D rect, RenderColor colorStroke, RenderColor colorFill) {
		return DrawRect(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight(), colorStroke, colorFill, defaultStrokeWidth, defaultOpacity);
	}
	
	@Override
	public Rectangle2D DrawRect(double startHorzMM, double startVertMM, 
		double widthMM, double heightMM, 
		RenderColor colorStroke, RenderColor colorFill, 
		double strokeWidth, double fillOpacity) {
		// Zero or negative sizes are clamped to 0.01 so the node is never empty; a width of -5
		// becomes 0.01 anchored at startHorzMM, not shifted left.
		if (widthMM <= 0) widthMM = 0.01;
		if (heightMM <= 0) heightMM = 0.01;

		// Corner coordinates are computed for the bounds update below; after the clamp x2 is
		// always right of x1 and y3 always below y1.
		double x1 = startHorzMM;
		double y1 = startVertMM;
		double x2 = x1 + widthMM; double y2 = y1;
		double x3 = x1 + widthMM; double y3 = y1 + heightMM;
		double x4 = x1; double y4 = y1 + heightMM;
		// <rect x="180" y="170" width="40" height="60" style="fill:blue;stroke:pink;stroke-width:5;fill-opacity:0.1;stroke-opacity:0.9" />
		javafx.scene.shape.Rectangle r = new javafx.scene.shape.Rectangle();
		r.setX(startHorzMM);
		r.setY(startVertMM);
		r.setWidth(widthMM);
		r.setHeight(heightMM);
		r.setStroke(getPaint(colorStroke));
		r.setStrokeWidth(strokeWidth);
		r.setFill(getPaint(colorFill));
		// Node opacity applies to the whole rectangle, stroke included, not only its fill.
		r.setOpacity(fillOpacity);
		
		gc.getChildren().add(r);
		
		// Check bounntdaries
		if (x1 < minX ) minX = x1;
		if (y1 < minY ) minY = y1;
		if (y3 < minY) minY = y3;
		if (x2 > maxX ) maxX = x2;
		if (y1 > maxY ) maxY = y1;
		if (y3 > maxY) maxY = y3;
		
		// The returned rectangle reports the clamped size, e.g. 0.01 rather than the negative
		// width passed in.
		return new Rectangle2D(startHorzMM, startVertMM, widthMM, heightMM);
	}

	@Override
	public Rectangle2D DrawPolygon(List<Point2D> points,
			RenderColor colorStroke,  RenderColor colorFill, 
			double strokeWidth, double opacity) {
		// <polygon points="200,10 250,190 160,210" style="fill:lime;stroke:purple;stroke-width:1"/>
		double [] ps = new double[points.size()*2];
		int ix = 0;
		for (Point2D p : points) {
			ps[ix] = p.getX(); ix++;
			ps[ix] = p.getY(); ix++;
			if (p.getX() < minX ) minX = p.getX();
			if (p.getY() < minY ) minY = p.getY();
			if (p.getX() > maxX ) maxX = p.getX();
			if (p.getY() > maxY ) maxY = p.getY();
		}
		// JavaFX closes the polygon automatically, so the last point is joined back to the first.
		Polygon p = new Polygon(ps);
		p.setStroke(getPaint(colorStroke));
		p.setFill(getPaint(colorFill));
		p.setStrokeWidth(strokeWidth);
		p.setOpacity(opacity);
		gc.getChildren().add(p);
		
		// The returned box covers only this polygon's points, computed separately from the running
		// bounds, which are shared by all calls.
		Point2DListHelper p2dListHelper = new Point2DListHelper(points);
		return new Rectangle2D(p2dListHelper.minX(), p2dListHelper.minY(), 
				p2dListHelper.maxX()-p2dListHelper.minX(), p2dListHelper.maxY()-p2dListHelper.minY());
	}
	
	@Override
	public Rectangle2D DrawPolygon(List<Point2D> points,
			RenderColor colorStroke,  RenderColor colorFill, 
			double strokeWidth) {
		// This overload uses a fixed opacity of 0.5 rather than defaultOpacity.
		return DrawPolygon(points, colorStroke, colorFill, strokeWidth, 0.5);
	}
	
	@Override
	public Rectangle2D DrawPolygon(List<Point2D> points) {
		return DrawPolygon(points, RenderColor.BLACK, RenderColor.NONE, defaultStrokeWidth, defaultOpacity);
	}

	// TODO: Here we have a problem in that Path DrawPath is irgulars shapes, TODO: we could map to polygon of x points whcih will be sector of circle...
	@Override
	public Rectangle2D DrawPath(String pathStr, RenderColor colorStroke, RenderColor colorFill, double strokeWidth,
			double fillOpacity) {
		// The string is only appended to strBld: no node is added to either group, the bounds are
		// not touched, and a fixed 1x1 rectangle at the origin is returned.
		strBld.append(pathStr); //<path d="M 10 190  q 250 -200 400 0" style="stroke:magenta;stroke-width:5;fill:lime" /> 
		return new Rectangle2D(0,0,1,1);
	}
	@Override
	public Rectangle2D DrawPath(String pathStr) {
		return DrawPath(pathStr, RenderColor.BLACK, RenderColor.NONE, defaultStrokeWidth, defaultOpacity);
	}
	@Override
	public Rectangle2D DrawPath(SvgPathDef pathDef) {
		return DrawPath(pathDef, RenderColor.BLACK, RenderColor.NONE, defaultStrokeWidth, defaultOpacity);
	}
	@Override
	public Rectangle2D DrawPath(SvgPathDef pathDef, 
			RenderColor colorStroke, RenderColor colorFill) {
		return DrawPath(pathDef, colorStroke, colorFill, defaultStrokeWidth, defaultOpacity);
	}
	
	@Override
	public Rectangle2D DrawPath(SvgPathDef pathDef, 
			RenderColor colorStroke, RenderColor colorFill, double strokeWidth, double fillOpacity) {
		for (SvgSegment segment : pathDef.GetSegments()) {
			segment.getClass();
		}
		
		// Do all supported elemnents
		for (SvgSegment segment : pathDef.GetSegments()) {
			if (segment.getClass() == SvgSegmentLine.class) {
				var line = (SvgSegmentLine)segment;
				DrawLine(line.x1,line.y1,line.x2,line.y2, colorStroke, strokeWidth);
			} else if (segment.getClass() == SvgSegmentRectangle.class) {
				var rect = (SvgSegmentRectangle)segment;
				DrawSegment(segment, colorStroke, colorFill, strokeWidth);
			} else if (segment.getClass() == SvgSegmentArc.class) {
				var arc = (SvgSegmentArc)segment;
				DrawSegment(segment, colorStroke, colorFill, strokeWidth);
			} else if (segment.getClass() == SvgSegmentCircle.class) {
				var circle = (SvgSegmentCircle)segment;
				DrawSegment(segment, colorStroke, colorFill, strokeWidth);
			} else if (segment.getClass() == SvgSegmentLine.class) {
			};
		}
		// The fixed 1x1 result does not reflect the drawn segments, although the running bounds
		// were widened by each draw call.
		return new Rectangle2D(0,0,1,1);
	}

	
	@Override
	public void DrawLine(
		final double startHorzMM, final double startVertMM, final double lengthMM, RenderColor colorStroke, double strokeWidth)
	{
		// Draws a horizontal line of lengthMM to the right; start (10,20) with length 30 gives a
		// line from (10,20) to (40,20).
		double x1 = startHorzMM;
		double y1 = startVertMM;
		double x2 = x1 + lengthMM;
		double y2 = y1;
		Line l = new Line();
		l.setStartX(x1);
		l.setStartY(y1);
		l.setEndX(x2);
		l.setEndY(y2);
		l.setStroke(getPaint(colorStroke));
		l.setStrokeWidth(strokeWidth);
		gc.getChildren().add(l);
		if (x1 < minX ) minX = x1;
		if (y1 < minY ) minY = y1;
		if (x2 > maxX ) maxX = x2;
		if (y2 > maxY ) maxY = y2;
	}

	@Override
	public void DrawLine(double startHorzMM, double startVertMM, double lengthMM) {
		DrawLine(startHorzMM, startVertMM, lengthMM, RenderColor.BLACK, defaultStrokeWidth);
	}
	
	@Override
	public void DrawLine(
		final double startHorzMM, final double startVertMM, 
		final double endHorzMM, final double endVertMM, RenderColor colorStroke, double strokeWidth)
	{
		//<line x1="0" y1="0" x2="200" y2="200" style="stroke:rgb(255,0,0);stroke-width:2"/>
		// We actually drwr a line from upper left corner ... with endpoints
		double x1 = startHorzMM;
		double y1 = startVertMM;
		double x2 = endHorzMM;
		double y2 = endVertMM;
		Line l = new Line();
		l.setStartX(x1);
		l.setStartY(y1);
		l.setEndX(x2);
		l.setEndY(y2);
		l.setStroke(getPaint(colorStroke));
		l.setStrokeWidth(strokeWidth);
		gc.getChildren().add(l);
		if (x1 < minX ) minX = x1;
		if (x1 > maxX ) maxX = x1;
		if (y1 < minY ) minY = y1;
		if (y2 < minY ) minY = y2;
		if (x2 > maxX ) maxX = x2;
		if (x2 < minX ) minX = x2;
		if (y2 > maxY ) maxY = y2;
		if (y1 > maxY ) maxY = y1;
	}

	@Override
	public void DrawLine(double startHorzMM, double startVertMM, double endHorzMM, double endVertMM) {
		DrawLine(startHorzMM, startVertMM, endHorzMM, endVertMM, RenderColor.BLACK, defaultStrokeWidth);		
	}

	@Override
	public void DrawCircleSection(
		final double startHorzMM, final double startVertMM, final double radiusxMM,
		final double endHorzMM, final double endVertMM, RenderColor colorStroke, double strokeWidth)
	{
		// Segment := M = moveto, L = lineto, H = horizontal lineto, V = vertical lineto
		// 	 C = curveto, S = smooth curveto, Q = quadratic bezier curve, T = smooth
		// 	 quadratic Bezier curveto, A = elliptical Arc, Z = closepath
		// <path d="M 10 80 C 40 10, 65 10, 95 80 S 150 150, 180 80" stroke="black" fill="transparent"/>
		double x1 = startHorzMM;
		double y1 = startVertMM;
		double x2 = endHorzMM;
		double y2 = endVertMM;
		// The path starts at the end point and arcs back to the start point, using the same radius
		// on both axes to form a circular arc. ArcTo's largeArc and sweep flags are left at their
		// JavaFX defaults of false.
		Path path = new Path();
		MoveTo moveTo = new MoveTo();
		moveTo.setX(x2); // TODO: WE MUST HERE use endHorz.. etc
		moveTo.setY(y2);
		ArcTo arcTo = new ArcTo();
		arcTo.setX(x1); // TODO: WE MUST HERE use startHorz.. etc
		arcTo.setY(y1);
		arcTo.setRadiusX(radiusxMM);
		arcTo.setRadiusY(radiusxMM);
		path.getElements().add(moveTo);
		path.getElements().add(arcTo);
		path.setStroke(getPaint(colorStroke));
		path.setStrokeWidth(strokeWidth);
		gc.getChildren().add(path);
		// Bounds take only the two endpoints, x1/y1 as min candidates and x2/y2 as max candidates,
		// so the arc's bulge is not included.
		if (x1 < minX ) minX = x1;
		if (y1 < minY ) minY = y1;
		if (x2 > maxX ) maxX = x2;
		if (y2 > maxY ) maxY = y2;
	}

	@Override
	public void DrawCircleSection(double startHorzMM, double startVertMM, double radiusxMM, double endHorzMM,
			double endVertMM) {
		DrawCircleSection(startHorzMM, startVertMM, radiusxMM, endHorzMM, endVertMM, RenderColor.BLACK, defaultStrokeWidth);		
	}

	@Override
	public void DrawCircle(
		final double centerHorzMM, final double centerVertMM, final double radiusxMM, 
		RenderColor colorStroke, RenderColor colorFill, double strokeWidth) //LIGHTGREEN or NONE
	{
		double x1 = centerHorzMM;
		double y1 = centerVertMM;
		Circle circle = new Circle();
		circle.setCenterX(x1); // TODO: WE MUST HERE use startHorz.. etc
		circle.setCenterY(y1);
		circle.setRadius(radiusxMM);
		circle.setStroke(getPaint(colorStroke));
		circle.setStrokeWidth(strokeWidth);
		circle.setFill(getPaint(colorFill));
		gc.getChildren().add(circle);
		// Bounds span center plus or minus radius; center (50,50) with radius 10 gives 40..60 on
		// both axes.
		if (x1 - radiusxMM < minX ) minX = x1 - radiusxMM;
		if (y1 - radiusxMM < minY ) minY = y1 - radiusxMM;
		if (x1 + radiusxMM > maxX ) maxX = x1 + radiusxMM;
		if (y1 + radiusxMM > maxY ) maxY = y1 + radiusxMM;
	}

	@Override
	public void DrawCircle(double centerHorzMM, double centerVertMM, double radiusxMM) {
		// Without explicit colors, circles get a green outline and a light-green fill.
		DrawCircle(centerHorzMM, centerVertMM, radiusxMM, RenderColor.GREEN, RenderColor.LIGHTGREEN, defaultStrokeWidth);		
	}

	@Override
	public void DrawText(double xMM, double yMM, String text, RenderColor colorText
			, int fontSize) {
		//    <text x="300" y="650" text-anchor="middle" style="font-family:Trebuchet MS; font-size:38; stroke:none; fill:#CAE0EA" >
		//Center</text>
		Font font = new Font(fontSize);
		Text t = new Text();
		t.setX(xMM);
		// The node is placed at -yMM while the bounds below use +yMM, so y 30 puts the text node
		// at -30.
		t.setY(-yMM); // For some reason the SVG puts text one line higher ????
		t.setText(text);
		t.setStroke(getPaint(colorText));
		t.setFont(font);

		gcTxt.getChildren().add(t);
		// Text width is estimated as one fontSize per character, so "abc" at x 10 with size 8
		// gives endX 34, and height as a single fontSize.
		double endX = xMM + text.length()*fontSize;
		if (xMM < minX ) minX = xMM;
		if (yMM < minY ) minY = yMM;
		if (endX > maxX ) maxX = endX;
		if (yMM+fontSize > maxY ) maxY = yMM+fontSize;
	}

	@Override
	public void DrawText(double xMM, double yMM, String text) {
		// Without explicit styling, text is drawn in blue at size 8.
		DrawText(xMM,yMM,text,RenderColor.BLUE,8);		
	}

	@Override
	public void DrawTextRotated(double xMM, double yMM, String text, 
			int angleDegrees, RenderColor colorText, int fontSize) {
		Font font = new Font(fontSize);
		Text t = new Text();
		t.setX(xMM);
		t.setY(-yMM); // For some reason the SVG puts text one line higher ????
		t.setText(text);
		t.setStroke(getPaint(colorText));
		t.setFont(font);
		// JavaFX rotates the node about the center of its layout bounds; the bounds estimate below
		// ignores the rotation.
		t.setRotate(angleDegrees);
		gcTxt.getChildren().add(t);
		double endX = xMM + text.length()*fontSize;
		if (xMM < minX ) minX = xMM;
		if (yMM < minY ) minY = yMM;
		if (endX > maxX ) maxX = endX;
		if (yMM+fontSize > maxY ) maxY = yMM+fontSize;
	}

	@Override
	public void DrawTextRotated(double xMM, double yMM, String text, int angleDegrees) {
		DrawTextRotated(xMM, yMM, text, angleDegrees, RenderColor.BLUE, 8);
	}

	@Override
	public void DrawSegment(SvgSegment segment, RenderColor colorStroke, RenderColor colorFill, double strokeWidth) {
		// TODO: intruduce strokeWidth in segment
		if (segment.getClass() == SvgSegmentRectangle.class) {
			SvgSegmentRectangle rect = (SvgSegmentRectangle)segment;
			DrawRect(rect.x1, rect.y1, rect.width, rect.height, colorStroke, colorFill, strokeWidth, 0.5); 
		} else if (segment.getClass() == SvgSegmentLine.class) {
			SvgSegmentLine line = (SvgSegmentLine)segment;
			DrawLine(line.x1,  line.y1, line.x2, line.y2, colorStroke, strokeWidth);
		} else if (segment.getClass() == SvgSegmentArc.class) {
			SvgSegmentArc arc = (SvgSegmentArc)segment;
			DrawCircleSection(arc.x1,  arc.y1, arc.radiusX, arc.x2, arc.y2, colorStroke, strokeWidth);
		} else if (segment.getClass() == SvgSegmentCircle.class) {
			SvgSegmentCircle circle = (SvgSegmentCircle)segment;
			DrawCircle(circle.x1 + circle.radius,  circle.y1, circle.radius, colorStroke, colorFill, strokeWidth);
		} else if (segment.getClass() == SvgSegmentMarker.class) {
			SvgSegmentMarker marker = (SvgSegmentMarker)segment;
			DrawTextRotated(marker.x,  marker.y, marker.text, marker.angleDegrees
					, colorStroke, marker.fontsize);
		} 
	}

	@Override
	public void DrawSegment(SvgSegment segment) {
		// Draws an unfilled black segment using the default stroke width.
		DrawSegment(segment, RenderColor.BLACK, RenderColor.NONE, defaultStrokeWidth);
	}

	@Override
	public void Close() {
	}
	
	public String GetStringBuilderContents() {
		return strBld.toString();
	}
	public void InsertStringAtTop(String svgdata) {
		// Prepends to whatever DrawPath(String) has already appended.
		strBld.insert(0,svgdata);
	}
	public boolean WriteFile(String name) {
		String filename = name + ".svg";
		Paths.get(defaultOutDir, filename).toString();
		return true;
	}
	public String GetSVG(String name) { return null ;} //TODO

	/**
	 * Treats aspectRatio as height divided by width and grows width when possible, with NaN
	 * replaced by 2. Example: height 200, width 50, ratio 2 gives newWidth 100, which is at least
	 * 50, so maxX = minX + 100. If the needed width is smaller than the current width, it hands
	 * off to ForceAspectRatioHeight. For a positive ratio that call then finds the height too
	 * small and extends it, so the mutual recursion ends after one hop.
	 */
	public void ForceAspectRatioWidth(double aspectRatio) {
		if (Double.isNaN(aspectRatio)) aspectRatio = 2;
		double height = maxY - minY;
		double width = maxX - minX;
		double newWidth = height / aspectRatio;
		// A zero height (or infinite ratio) gives newWidth 0, and both max values are then set to
		// 100.
		if (newWidth == 0) {
			maxX = 100;
			maxY = 100;
		} else if (newWidth >= width) {
			maxX = minX + newWidth;
		} else {
			ForceAspectRatioHeight(aspectRatio);
		}
	}
	
	@Override
	public void ForceAspectRatioHeight(double aspectRatio) {
		if (Double.isNaN(aspectRatio)) aspectRatio = 2;
		double height = maxY - minY;
		double width = maxX - minX;
		// Grows height to width * aspectRatio when that is not smaller than the current height;
		// width 100 at ratio 2 with height 150 gives maxY = minY + 200. Otherwise it defers to
		// ForceAspectRatioWidth, which then widens instead.
		double newHeight = width * aspectRatio;
		if (newHeight == 0) {
			maxX = 100;
			maxY = 100;
		} else if (newHeight >= height) {
			maxY = minY + newHeight;
		} else {
			ForceAspectRatioWidth(aspectRatio);
		}
	}

	@Override
	public double GetWidth() {
		// Width 400 with Border 100 gives 600, since the margin is added on both sides.
		return (maxX-minX)+2*Border;
	}
	@Override
	public double GetHeight() {
		return (maxY-minY) + 2*Border;
	}
	@Override
	public double GetViewboxX() {
		return minX - Border;
	}
	@Override
	public double GetViewboxY() {
		return minY - Border;
	}

	/**
	 * Maps each RenderColor to a Paint parsed from a hex string. NONE returns null, which JavaFX
	 * treats as no fill or no stroke, and any unlisted enum value gets a fixed fallback color.
	 */
	private Paint getPaint(RenderColor rcolor) {
		switch (rcolor) {
		case NONE: return null;
		case BLACK : return Paint.valueOf("#000000");
		case GRAY : return Paint.valueOf("#333333");
		case BLUE : return Paint.valueOf("#3333CC");
		case LIGHTBLUE : return Paint.valueOf("#6666FF");
		case LIGHTESTBLUE : return Paint.valueOf("#DDDDFF");
		case GREEN : return Paint.valueOf("#33CC33");
		case LIGHTGREEN : return Paint.valueOf("#66EE66");
		case RED : return Paint.valueOf("#FF6666");
		case BRICKRED : return Paint.valueOf("#E3A08B");
		default : return Paint.valueOf("#666666");
		}
	}
}
