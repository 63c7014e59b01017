/*
 * Keeps an ordered list of drawing segments (lines, rectangles, arcs, circles and comments) and
 * turns it into SVG path data or geometry results. The Add methods append segments in call order,
 * except AddCommentFirst, which inserts at the front. GetPath walks the list twice: first it
 * writes every comment as an XML comment, then it writes each shape as path commands. The
 * bounding, translation and duplicate-removal methods all read or change that same list in place,
 * and GetSegments hands out the live list itself. Segments of any other class are ignored by both
 * the output and the geometry methods.
 */
package dk.dordevio.MR_LaserCut2.SvgSegments;

import dk.dordevio.MR_LaserCut2.Helpers.FormattingHelper;
import dk.dordevio.MR_LaserCut2.Rendering.RenderColor;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class SvgPathDef {
	
	/**
	 * Shared by every method; the order here sets the order of the output in GetPath and decides
	 * which matching copy RemoveDuplicates drops first.
	 */
	List<SvgSegment> segments = new ArrayList<SvgSegment>();
	
	public SvgPathDef() {
	}
	
	public void AddLine(double x1, double y1, double x2, double y2) {
		SvgSegmentLine svgSegmentLine = new SvgSegmentLine();
		svgSegmentLine.x1 = x1;
		svgSegmentLine.y1 = y1;
		svgSegmentLine.x2 = x2;
		svgSegmentLine.y2 = y2;
		segments.add(svgSegmentLine);
	}
	
	public void AddHorzLine(double x1, double y1, double length) {
		SvgSegmentLine svgSegmentLine = new SvgSegmentLine();
		svgSegmentLine.x1 = x1;
		svgSegmentLine.y1 = y1;
		svgSegmentLine.x2 = x1 + length;
		svgSegmentLine.y2 = y1;
		segments.add(svgSegmentLine);
	}
	
	/**
	 * Splits the line at its midpoint with a 1-unit gap where nothing is drawn; e.g. x1=10,
	 * length=20 gives pieces 10→20 and 21→30.
	 */
	public void AddHorzLineAttached(double x1, double y1, double length) {
		double tabWidth = 1;
		double tabPos = length / 2; 
				
		SvgSegmentLine svgSegmentLine1a = new SvgSegmentLine();
		svgSegmentLine1a.x1 = x1;
		svgSegmentLine1a.y1 = y1;
		svgSegmentLine1a.x2 = x1 + tabPos;
		svgSegmentLine1a.y2 = y1;
		segments.add(svgSegmentLine1a);
		SvgSegmentLine svgSegmentLine1b = new SvgSegmentLine();
		svgSegmentLine1b.x1 = x1 + tabPos+tabWidth;
		svgSegmentLine1b.y1 = y1;
		svgSegmentLine1b.x2 = x1 + length;
		svgSegmentLine1b.y2 = y1;
		segments.add(svgSegmentLine1b);
	}

	public void AddVertLine(double x1, double y1, double height) {
		SvgSegmentLine svgSegmentLine = new SvgSegmentLine();
		svgSegmentLine.x1 = x1;
		svgSegmentLine.y1 = y1;
		svgSegmentLine.x2 = x1;
		svgSegmentLine.y2 = y1 + height;
		segments.add(svgSegmentLine);
	}
	
	/**
	 * Returns this so calls can be chained; the other Add methods return nothing.
	 */
	public SvgPathDef AddRect(double x1, double y1, double width, double height) {
		SvgSegmentRectangle svgSegmentRect = new SvgSegmentRectangle();
		svgSegmentRect.x1 = x1;
		svgSegmentRect.y1 = y1;
		svgSegmentRect.width = width;
		svgSegmentRect.height = height;
		segments.add(svgSegmentRect);
		return this;
	}

	/**
	 * Emits six separate lines rather than a rectangle segment: the two full verticals, then top
	 * and bottom each split at mid-width with the same 1-unit gap as AddHorzLineAttached; e.g.
	 * x1=0, width=10 gives horizontal pieces 0→5 and 6→10.
	 */
	public void AddRectAttached(double x1, double y1, double width, double height) {
		double tabWidth = 1;
		double tabPos = width / 2; 
				
		SvgSegmentLine vertLine1 = new SvgSegmentLine();
		vertLine1.x1 = x1;
		vertLine1.y1 = y1;
		vertLine1.x2 = x1;
		vertLine1.y2 = y1 + height;
		segments.add(vertLine1);

		SvgSegmentLine vertLine2 = new SvgSegmentLine();
		vertLine2.x1 = x1 + width;
		vertLine2.y1 = y1;
		vertLine2.x2 = x1 + width;
		vertLine2.y2 = y1 + height;
		segments.add(vertLine2);
		
		SvgSegmentLine horzLine1a = new SvgSegmentLine();
		horzLine1a.x1 = x1;
		horzLine1a.y1 = y1;
		horzLine1a.x2 = x1 + tabPos;
		horzLine1a.y2 = y1;
		segments.add(horzLine1a);
		SvgSegmentLine horzLine1b = new SvgSegmentLine();
		horzLine1b.x1 = x1 + tabPos+tabWidth;
		horzLine1b.y1 = y1;
		horzLine1b.x2 = x1 + width;
		horzLine1b.y2 = y1;
		segments.add(horzLine1b);

		SvgSegmentLine horzLine2a = new SvgSegmentLine();
		horzLine2a.x1 = x1;
		horzLine2a.y1 = y1 + height;
		horzLine2a.x2 = x1 + tabPos;
		horzLine2a.y2 = y1 + height;
		segments.add(horzLine2a);
		SvgSegmentLine horzLine2b = new SvgSegmentLine();
		horzLine2b.x1 = x1 + tabPos+tabWidth;
		horzLine2b.y1 = y1 + height;
		horzLine2b.x2 = x1 + width;
		horzLine2b.y2 = y1 + height;
		segments.add(horzLine2b);
	}
	
	/**
	 * Both radii take radiusxMM, so the arc is circular; rotation 0, small-arc and sweep 1 are
	 * fixed, so it always runs in SVG's positive-angle direction from start to end.
	 */
	public void AddArc(double startHorzMM, double startVertMM, double radiusxMM, double endHorzMM, double endVertMM) {
		SvgSegmentArc svgSegmentArc = new SvgSegmentArc();
		svgSegmentArc.x1 = startHorzMM;
		svgSegmentArc.y1 = startVertMM;
		svgSegmentArc.radiusX = radiusxMM;
		svgSegmentArc.radiusY = radiusxMM;
		svgSegmentArc.xRotation = 0;
		svgSegmentArc.largeArcFlag = 0;
		svgSegmentArc.sweepFlag = 1;
		svgSegmentArc.x2 = endHorzMM;
		svgSegmentArc.y2 = endVertMM;
		segments.add(svgSegmentArc);
	}
	
	/**
	 * Stores the leftmost point, not the centre; e.g. centre (50,20), radius 5 gives x1=45, y1=20,
	 * which GetPath and GetBoundingRect both rely on.
	 */
	public void AddCircle(double centerHorzMM, double centerVertMM, double radiusxMM) {
		SvgSegmentCircle svgSegmentCircle = new SvgSegmentCircle();
		svgSegmentCircle.x1 = centerHorzMM - radiusxMM;
		svgSegmentCircle.y1 = centerVertMM;
		svgSegmentCircle.radius = radiusxMM;
		segments.add(svgSegmentCircle);
	}
	
	public void AddComment(String comment) {
		SvgSegmentComment svgSegmentComment = new SvgSegmentComment(comment);
		segments.add(svgSegmentComment);
	}
	
	/**
	 * Index 0 puts this comment ahead of every one already added, since GetPath writes comments in
	 * list order.
	 */
	public void AddCommentFirst(String comment) {
		SvgSegmentComment svgSegmentComment = new SvgSegmentComment(comment);
		segments.add(0, svgSegmentComment);
	}

	/**
	 * Generate the path data, preceded by any comments and, if includeWrap is set,
	 * by an opening "<path d=\"". The closing of the path element is left to the caller.
	 */
	public String GetPath(RenderColor fillColor, RenderColor strokeColor, double strokeWidth, double fillOpacity, boolean includeWrap, boolean assumeClosed) {
		StringBuilder strBld = new StringBuilder();
		// With assumeClosed, only the first line or arc writes an "M", so later ones continue from
		// the previous end point; rectangles and circles never set this flag.
		boolean initialMoveAdded = false;
		
		// Emit all comments first
		for (SvgSegment segment : segments) {
			// Exact class comparison rather than instanceof, so a subclass of any segment type
			// matches no branch here or below.
			if (segment.getClass() == SvgSegmentComment.class) {
				SvgSegmentComment comment = (SvgSegmentComment)segment;
				strBld.append(String.format("\n<!-- %s -->\n", comment.comment));
			}
		}
		
		// Wrap path()
		if (includeWrap)
			strBld.append("<path d=\"");

		// Go through all segments
		for (SvgSegment segment : segments) {
			if (segment.getClass() == SvgSegmentLine.class) {
				SvgSegmentLine line = (SvgSegmentLine)segment;
				
				// Without assumeClosed every line opens its own subpath, giving "M a,b L c,d M c,d
				// L e,f"; with it the second move is dropped, giving "M a,b L c,d L e,f".
				if (!initialMoveAdded || !assumeClosed) {
					strBld.append(String.format("M %s,%s ", fd(line.x1), fd(line.y1)));
					initialMoveAdded = true;
				}
				
				strBld.append(String.format("L %s,%s ", fd(line.x2), fd(line.y2)));
				
			} else if (segment.getClass() == SvgSegmentRectangle.class) {
				SvgSegmentRectangle rect = (SvgSegmentRectangle)segment;
				// A rectangle always writes its own absolute move, then relative h/v steps round
				// all four sides back to the start, with no close command.
				strBld.append(String.format("M %s,%s ", fd(rect.x1), fd(rect.y1)));
				strBld.append(String.format("h %s ", fd(rect.width)));
				strBld.append(String.format("v %s ", fd(rect.height)));
				strBld.append(String.format("h %s ", fd(rect.width * -1)));
				strBld.append(String.format("v %s ", fd(rect.height * -1)));
				
			} else if (segment.getClass() == SvgSegmentArc.class) {
				SvgSegmentArc arc = (SvgSegmentArc)segment;
				if (!initialMoveAdded || !assumeClosed) {
					strBld.append(String.format("M %s,%s ", fd(arc.x1), fd(arc.y1)));
					initialMoveAdded = true;
				}
				// The rotation and flags are printed as plain integers; only the radii and end
				// point go through fd.
				strBld.append(String.format("A %s %s %s %s %s %s,%s ", 
						fd(arc.radiusX), fd(arc.radiusY), arc.xRotation, arc.largeArcFlag, 
						arc.sweepFlag, fd(arc.x2), fd(arc.y2)));
				
			} else if (segment.getClass() == SvgSegmentCircle.class) {
				SvgSegmentCircle circle = (SvgSegmentCircle)segment;
				// Two relative half-circle arcs, out to the rightmost point 2r away and back,
				// because an SVG arc whose start and end coincide is not drawn.
				strBld.append(String.format("M %s,%s ", fd(circle.x1), fd(circle.y1)));
				strBld.append(String.format("a %s %s 0 1 0 %s,0 ", 
						fd(circle.radius), fd(circle.radius), fd(circle.radius*2)));
				strBld.append(String.format("a %s %s 0 1 0 -%s,0 ", 
						fd(circle.radius), fd(circle.radius), fd(circle.radius*2)));

			}
		}
		
		return strBld.toString();
	}

	/**
	 * Generate the path data wrapped with an opening "<path d=\"".
	 */
	public String GetPath(RenderColor fillColor, RenderColor strokeColor, double strokeWidth, double fillOpacity) {
		return GetPath(fillColor, strokeColor, strokeWidth, fillOpacity, true, false);
	}
	
	/**
	 * Generate the path data wrapped with an opening "<path d=\"".
	 */
	public String GetPath(RenderColor fillColor, RenderColor strokeColor) {
		// Wraps the output and gives each line and arc its own move.
		return GetPath(fillColor, strokeColor, 0.1, 0.5, true, false);
	}

	/**
	 * Generate raw data as the d parameter in an svg path (e.g. "M 100,100 L 300,0 "),
	 * with only one initial move.
	 */
	public String GetPathRaw(RenderColor fillColor, RenderColor strokeColor) {
		// Rectangles and circles still write their own moves even here.
		return GetPath(fillColor, strokeColor, 0.1, 0.5, false, true);
	}
	
	public List<SvgSegment> GetSegments() {
		// Callers that change this list change the path itself.
		return segments;
	}
	
	public void AddSegments(List<SvgSegment> list) {
		// The same segment objects end up in both lists, so a later TranslateTo on either path
		// moves them in both.
		segments.addAll(list);
	}
	
	public boolean Empty() {
		if (segments.isEmpty())
			return true;
		return false;
	}
	
	/**
	 * Min starts at a large sentinel and max at 0, so the high side of the box never falls below
	 * the origin; callers need at least one shape segment for a meaningful result.
	 */
	public Rectangle2D GetBoundingRect(double border) {
		double minX = 9999999999.0; 
		double minY = 9999999999.0; 
		double maxX = 0;
		double maxY = 0;
		for (SvgSegment segment : segments)
		{
			if (segment.getClass() == SvgSegmentLine.class) {
				SvgSegmentLine line = (SvgSegmentLine)segment;
				
				if (line.x1 < minX) minX = line.x1;
				if (line.y1 < minY) minY = line.y1;
				if (line.x2 < minX) minX = line.x2;
				if (line.y2 < minY) minY = line.y2;
				if (line.x1 > maxX) maxX = line.x1;
				if (line.y1 > maxY) maxY = line.y1;
				if (line.x2 > maxX) maxX = line.x2;
				if (line.y2 > maxY) maxY = line.y2;				
			} else if (segment.getClass() == SvgSegmentRectangle.class) {
				SvgSegmentRectangle rect = (SvgSegmentRectangle)segment;

				if (rect.x1 < minX) minX = rect.x1;
				if (rect.y1 < minY) minY = rect.y1;
				if (rect.x1+rect.width > maxX) maxX = rect.x1+rect.width;
				if (rect.y1+rect.height > maxY) maxY = rect.y1+rect.height;				
				
			} else if (segment.getClass() == SvgSegmentArc.class) {
				SvgSegmentArc arc = (SvgSegmentArc)segment;
				
				// Only the arc's end points count, so any bulge beyond them is outside the box.
				if (arc.x1 < minX) minX = arc.x1;
				if (arc.y1 < minY) minY = arc.y1;
				if (arc.x2 < minX) minX = arc.x2;
				if (arc.y2 < minY) minY = arc.y2;
				if (arc.x1 > maxX) maxX = arc.x1;
				if (arc.y1 > maxY) maxY = arc.y1;
				if (arc.x2 > maxX) maxX = arc.x2;
				if (arc.y2 > maxY) maxY = arc.y2;				
			} else if (segment.getClass() == SvgSegmentCircle.class) {
				SvgSegmentCircle circle = (SvgSegmentCircle)segment;

				if (circle.x1 < minX) minX = circle.x1;
				// Since x1 is the leftmost point, x spans x1..x1+2r and y spans y1±r; e.g. x1=45,
				// y1=20, r=5 gives 45..55 and 15..25.
				if (circle.y1 - circle.radius < minY) minY = circle.y1 - circle.radius;
				if (circle.x1 + 2 * circle.radius > maxX) maxX = circle.x1 + 2 * circle.radius;
				if (circle.y1 + circle.radius > maxY) maxY = circle.y1 + circle.radius;
			}
		}
		// The border widens every side; e.g. minX 10, maxX 30, border 2 gives x 8, width 24.
		return new Rectangle2D(minX-border, minY-border, 
				maxX-minX+2*border, maxY-minY+2*border);		
	}

	public Rectangle2D GetBoundingRect() {
		return GetBoundingRect(0);
	}

	// Bounds of lines and rectangles only; arcs are not included
	public Rectangle2D GetInnerRect() {
		// Circles are skipped too, no border is added, and the values are narrowed to float before
		// the rectangle is built.
		double minX = 9999999999.0; 
		double minY = 9999999999.0; 
		double maxX = 0;
		double maxY = 0;
		for (SvgSegment segment : segments)
		{
			if (segment.getClass() == SvgSegmentLine.class) {
				SvgSegmentLine line = (SvgSegmentLine)segment;
				
				if (line.x1 < minX) minX = line.x1;
				if (line.y1 < minY) minY = line.y1;
				if (line.x2 < minX) minX = line.x2;
				if (line.y2 < minY) minY = line.y2;
				if (line.x1 > maxX) maxX = line.x1;
				if (line.y1 > maxY) maxY = line.y1;
				if (line.x2 > maxX) maxX = line.x2;
				if (line.y2 > maxY) maxY = line.y2;				
			} else if (segment.getClass() == SvgSegmentRectangle.class) {
				SvgSegmentRectangle rect = (SvgSegmentRectangle)segment;

				if (rect.x1 < minX) minX = rect.x1;
				if (rect.y1 < minY) minY = rect.y1;
				if (rect.x1+rect.width > maxX) maxX = rect.x1+rect.width;
				if (rect.y1+rect.height > maxY) maxY = rect.y1+rect.height;				
				
			}
		}
		return new Rectangle2D((float)minX, (float)minY, 
				(float)(maxX-minX), (float)(maxY-minY));
	}

	/**
	 * Moves the shapes so the bounding box's top-left lands on (x,y); e.g. box min (10,5) to (0,0)
	 * gives dx=10, dy=5, taken off every stored point. Rectangles and circles shift only their
	 * anchor, since their size is kept apart.
	 */
	public Rectangle2D TranslateTo(double x, double y) {
		Rectangle2D bound = GetBoundingRect();
		double dx = bound.getMinX()-x;
		double dy = bound.getMinY()-y;
		for (SvgSegment segment : segments)
		{
			if (segment.getClass() == SvgSegmentLine.class) {
				SvgSegmentLine line = (SvgSegmentLine)segment;
				line.x1 -= dx;
				line.y1 -= dy;
				line.x2 -= dx;
				line.y2 -= dy;
			} else if (segment.getClass() == SvgSegmentRectangle.class) {
				SvgSegmentRectangle rect = (SvgSegmentRectangle)segment;
				rect.x1 -= dx;
				rect.y1 -= dy;
			} else if (segment.getClass() == SvgSegmentArc.class) {
				SvgSegmentArc arc = (SvgSegmentArc)segment;
				arc.x1 -= dx;
				arc.y1 -= dy;
				arc.x2 -= dx;
				arc.y2 -= dy;
			} else if (segment.getClass() == SvgSegmentCircle.class) {
				SvgSegmentCircle circle = (SvgSegmentCircle)segment;
				circle.x1 -= dx;
				circle.y1 -= dy;
			}
		}
		// The returned box starts at (x,y) and keeps the original width and height.
		bound = new Rectangle2D(bound.getMinX()-dx, bound.getMinY()-dy,
				bound.getWidth(), bound.getHeight());
		return bound;
	}

	/**
	 * For each segment of path2, removes at most the first match found here via Compare, so a
	 * shape held twice here but once in path2 keeps one copy; comments never match.
	 */
	public void RemoveDuplicates(SvgPathDef path2) {
		if (path2 == null)
			return;
		
		for (SvgSegment seg2 : path2.segments) {
			for (int i = 0;  i < segments.size();  i++) {
				SvgSegment seg = segments.get(i);
				if (seg.Compare(seg2)) {
					segments.remove(seg);
					// Stops straight after the removal, since the list has just shrunk under the
					// index loop.
					break;
				}
			}
		}		
	}

	/**
	 * Every coordinate written by GetPath passes through this one formatter.
	 */
	private String fd(double value) {
		return FormattingHelper.fd2(value);
	}
}
