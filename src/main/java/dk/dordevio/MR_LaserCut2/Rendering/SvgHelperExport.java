/*
 * Accumulates SVG markup in two buffers, shape elements in strBld and text elements in strBldText,
 * while every drawing call that knows its coordinates widens a running extent held in minX, minY,
 * maxX and maxY. GetSVG pads that extent by Border to build the viewBox. It wraps the shapes in a
 * group that mirrors the y-axis and the text in a group that does not. WriteFile saves the same
 * document as folder/name.svg. Segment-based calls dispatch on each segment's exact class to the
 * primitive Draw methods. The aspect-ratio methods only move maxX or maxY, so they take effect if
 * called after drawing and before GetSVG.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Helpers.FormattingHelper;
import dk.dordevio.MR_LaserCut2.ListHelpers.Point2DListHelper;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentArc;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentCircle;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentComment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentLine;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentMarker;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentRectangle;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;

// Collects SVG markup for the drawn shapes and text and keeps track of the drawn extent.
// Use GetSVG or WriteFile to get the finished SVG document.

public class SvgHelperExport implements ISVGHelper {
    static String defaultOutDir = "GeneratedSvg";
    /**
     * Padding added on each side of the extent by GetSVG, GetWidth, GetHeight and the GetViewbox
     * methods.
     */
    public double Border = 1.0;
    /**
     * Shape markup in call order; GetSVG emits it inside the y-mirrored group, and
     * InsertStringAtTop prepends to it.
     */
    StringBuilder strBld = new StringBuilder();
    /**
     * Text elements only; GetSVG emits them after the shapes, in the group without the mirror.
     */
    StringBuilder strBldText = new StringBuilder();
    // We remember the min/max x/y we draw
    double minX = 9_999_999_999_999.0;
    /**
     * The minimums start huge so the first drawn coordinate replaces them, but the maximums start
     * at 0.0, so drawing only at negative coordinates (x from -10 to -5) still leaves maxX at 0.
     */
    double minY = 9_999_999_999_999.0;
    double maxX = 0.0;
    double maxY = 0.0;
    /**
     * These defaults are read only by DrawPath(pathDef, colorStroke, colorFill).
     */
    double defaultStrokeWidth = 1.0;
    double defaultOpacity = 1.0;

    /**
     * Does nothing; a drawing starts from the field initialisers, and nothing here clears the
     * buffers or the extent.
     */
    @Override
    public void InitSvg(String modelName) {
    }

    @Override
    public void SetBorder(double border) {
        this.Border = border;
    }

    /**
     * Ignores its argument; stroke widths come from each draw call.
     */
    @Override
    public void setMatchingStrokeWidth(double assumedModelWidth) {
    }

    @Override
    public void DrawLine(double startHorzMM,
                       double startVertMM,
                       double lengthMM,
                       RenderColor colorStroke,
                       double strokeWidth
                       ) {
        // Horizontal line from the start point, lengthMM to the right. Example: (10, 5, 20) gives
        // (10,5) to (30,5). The extent checks use the start x only for minX and the end x only for
        // maxX, so lengthMM is taken as non-negative.
        double x1 = startHorzMM;
        double y1 = startVertMM;
        double x2 = startHorzMM + lengthMM;
        double y2 = startVertMM;

        strBld.append(String.format("<line x1=\"%s\" y1=\"%s\" x2=\"%s\" y2=\"%s\" style=\"fill:none; stroke:%s; stroke-width:%s\" />",
            FormattingHelper.fd(x1),FormattingHelper.fd(y1),FormattingHelper.fd(x2),FormattingHelper.fd(y2),getColor(colorStroke),FormattingHelper.fd(strokeWidth)));
        if (x1 < this.minX) this.minX = x1;
        if (y1 < this.minY) this.minY = y1;
        if (x2 > this.maxX) this.maxX = x2;
        if (y2 > this.maxY) this.maxY = y2;
    }

    @Override
    public void DrawLine(double startHorzMM,
                       double startVertMM,
                       double lengthMM) {
        // Defaults are black with stroke width 0.1.
        this.DrawLine(startHorzMM, startVertMM, lengthMM, RenderColor.BLACK, 0.1);
    }

    @Override
    public void DrawLine(double startHorzMM, double startVertMM, double endHorzMM, double endVertMM, RenderColor colorStroke, double strokeWidth) {
        double x1 = startHorzMM;
        double y1 = startVertMM;
        double x2 = endHorzMM;
        double y2 = endVertMM;
        strBld.append(String.format("<line x1=\"%s\" y1=\"%s\" x2=\"%s\" y2=\"%s\" style=\"fill:none; stroke:%s; stroke-width:%s\" />",
            FormattingHelper.fd(x1),FormattingHelper.fd(y1),FormattingHelper.fd(x2),FormattingHelper.fd(y2),getColor(colorStroke),FormattingHelper.fd(strokeWidth)));
        // Both endpoints are checked against both minimum and maximum, so the line may run in any
        // direction.
        if (x1 < this.minX) this.minX = x1;
        if (y1 < this.minY) this.minY = y1;
        if (y2 < this.minY) this.minY = y2;
        if (x2 < this.minX) this.minX = x2;

        if (x2 > this.maxX) this.maxX = x2;
        if (x1 > this.maxX) this.maxX = x1;
        if (y2 > this.maxY) this.maxY = y2;
        if (y1 > this.maxY) this.maxY = y1;
    }

    @Override
    public void DrawLine(double startHorzMM, double startVertMM, double endHorzMM, double endVertMM) {
        this.DrawLine(startHorzMM, startVertMM, endHorzMM, endVertMM, RenderColor.BLACK, 0.1);
    }

    @Override
    public Rectangle2D DrawRect(double startHorzMM, double startVertMM, double widthMM, double heightMM, RenderColor colorStroke, RenderColor colorFill, double strokeWidth, double fillOpacity) {
        // Ensure we have some value for the rectangle
        if (widthMM <= 0.0) widthMM = 0.01;
        if (heightMM <= 0.0) heightMM = 0.01;
        double x1 = startHorzMM;
        double y1 = startVertMM;
        double x2 = startHorzMM + widthMM;
        double y2 = startVertMM + heightMM;
        // Five points close the outline: corners (x1,y1), (x2,y1), (x2,y2), (x1,y2) and back to
        // the start. Example: x=2, y=3, w=4, h=5 gives 2,3 6,3 6,8 2,8 2,3.
        strBld.append(String.format("<polygon points=\"%s,%s %s,%s %s,%s %s,%s %s,%s\" style=\"fill:none; stroke:%s; stroke-width:%s\" />",
            FormattingHelper.fd(x1),FormattingHelper.fd(y1),FormattingHelper.fd(x2),FormattingHelper.fd(y1),FormattingHelper.fd((x1 + widthMM)),FormattingHelper.fd((y1 + heightMM)),FormattingHelper.fd(x1),FormattingHelper.fd((y1 + heightMM)),FormattingHelper.fd(x1),FormattingHelper.fd(y1),getColor(colorStroke),FormattingHelper.fd(strokeWidth)));
        // After clamping x1 < x2 and y1 < y2, so x1 can only lower minX and x2 can only raise
        // maxX.
        if (x1 < this.minX) this.minX = x1;
        if (y1 < this.minY) this.minY = y1;
        if (y2 < this.minY) this.minY = y2;

        if (x2 > this.maxX) this.maxX = x2;
        if (y1 > this.maxY) this.maxY = y1;
        if (y2 > this.maxY) this.maxY = y2;
        // The returned bounds carry the clamped size, not the requested one.
        return new Rectangle2D(x1, y1, widthMM, heightMM);
    }

    @Override
    public Rectangle2D DrawRect(Rectangle2D rect) {
        return this.DrawRect(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight(), RenderColor.BLACK, RenderColor.NONE, 0.1, 1.0);
    }

    @Override
    public Rectangle2D DrawRect(Rectangle2D rect, RenderColor colorStroke, RenderColor colorFill, double strokeWidth, double fillOpacity) {
        return this.DrawRect(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight(), colorStroke, colorFill, strokeWidth, fillOpacity);
    }


    @Override
    public Rectangle2D DrawRect(Rectangle2D rect, RenderColor colorStroke, RenderColor colorFill) {
        return this.DrawRect(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight(), colorStroke, colorFill, 0.1, 1.0);
    }

    @Override
    public Rectangle2D DrawPolygon(List<Point2D> points, RenderColor colorStroke, RenderColor colorFill, double strokeWidth, double fillOpacity) {
        // First all polygon points
        //<polygon points=" \
        //         100,100 200,100 200,200 200,100"
        //      style="fill:lime;stroke:purple;stroke-width:1" />
        strBld.append("<polygon points=\"");
        // Each point is written as "x,y " and widens the running extent, which also includes
        // everything drawn earlier.
        for (Point2D p : points) {
            strBld.append(String.format("%s,%s ", FormattingHelper.fd(p.getX()), FormattingHelper.fd(p.getY())));
            // Remember min/max x,y
            if (p.getX() < this.minX) this.minX = p.getX();
            if (p.getY() < this.minY) this.minY = p.getY();

            if (p.getX() > this.maxX) this.maxX = p.getX();
            if (p.getY() > this.maxY) this.maxY = p.getY();
        }
        strBld.append(String.format("\" style=\"fill:%s; stroke:%s; stroke-width:%s; fill-opacity:%s\" />",
            getColor(colorFill),getColor(colorStroke),FormattingHelper.fd(strokeWidth),FormattingHelper.fd(fillOpacity)));
        // The returned bounds cover only this polygon's points, computed separately by
        // Point2DListHelper over the same list.
        Point2DListHelper p2dListHelper = new Point2DListHelper(points);
        return new Rectangle2D(p2dListHelper.minX(), p2dListHelper.minY(), p2dListHelper.maxX()-p2dListHelper.minX(), p2dListHelper.maxY()-p2dListHelper.minY());
    }

    @Override
    public Rectangle2D DrawPolygon(List<Point2D> points, RenderColor colorStroke, RenderColor colorFill, double strokeWidth) {
        // The polygon default fill opacity is 0.5, while the DrawRect shortcuts pass 1.0.
        return this.DrawPolygon(points, colorStroke, colorFill, strokeWidth, 0.5);
    }

    @Override
    public Rectangle2D DrawPolygon(List<Point2D> points) {
        return this.DrawPolygon(points, RenderColor.BLACK, RenderColor.NONE, 0.1, 0.5);
    }

    public Rectangle2D DrawPath(String pathStr, Rectangle2D boundingRect,
                        RenderColor colorStroke,
                        RenderColor colorFill,
                        double strokeWidth,
                        double fillOpacity) {
        // The path text is appended verbatim and the style arguments are not applied to it.
        // Because the string is not parsed, the extent comes from the caller's boundingRect.
        strBld.append(pathStr);
        // Remember min/max x,y
        if (boundingRect.getMinX() < this.minX) this.minX = boundingRect.getMinX();
        if (boundingRect.getMinY() < this.minY) this.minY = boundingRect.getMinY();

        if (boundingRect.getMaxX() > this.maxX) this.maxX = boundingRect.getMaxX();
        if (boundingRect.getMaxY() > this.maxY) this.maxY = boundingRect.getMaxY();
        return boundingRect;
    }

    @Override
    public Rectangle2D DrawPath(String pathStr,
                                RenderColor colorStroke,
                                RenderColor colorFill,
                                double strokeWidth,
                                double fillOpacity) {
        // The extent is left unchanged and the returned unit rectangle does not describe the path,
        // so the viewBox covers this path only if other calls or bounds reach it.
        strBld.append(pathStr);
        return new Rectangle2D(0,0,1, 1);
    }

    @Override
    public Rectangle2D DrawPath(String pathStr) {
        strBld.append(pathStr);
        return new Rectangle2D(0,0,1,1);
    }

    @Override
    public Rectangle2D DrawPath(SvgPathDef pathDef) {
        // This overload uses stroke 0.1 and opacity 0.5, unlike the field defaults 1.0 used by the
        // overload below.
        return DrawPath(pathDef, RenderColor.BLACK, RenderColor.NONE, 0.1, 0.5);
    }

    @Override
    public Rectangle2D DrawPath(SvgPathDef pathDef, RenderColor colorStroke, RenderColor colorFill) {
        return this.DrawPath(pathDef, colorStroke, colorFill, defaultStrokeWidth, defaultOpacity);

    }


    @Override
    public Rectangle2D DrawPath(SvgPathDef pathDef, RenderColor colorStroke, RenderColor colorFill, double strokeWidth, double fillOpacity) {
        for (SvgSegment segment :pathDef.GetSegments()) {
            if (segment.getClass() == SvgSegmentComment.class) {
                // don't draw
            }
        }
        // Then draw non comments
        for (SvgSegment segment :pathDef.GetSegments()) {
           // Matches exact classes via getClass(), so subclasses of these segment types are
           // skipped. Unlike DrawSegment, this loop draws no SvgSegmentMarker and writes no XML
           // comment, and fillOpacity is not passed on.
           if (segment.getClass() == SvgSegmentLine.class) {
               SvgSegmentLine line = (SvgSegmentLine) segment;
               this.DrawLine(line.x1,line.y1,line.x2,line.y2, colorStroke, strokeWidth);
            }
            // here we do rectangles, circles etc
            else if (segment.getClass() == SvgSegmentRectangle.class) {
                SvgSegmentRectangle rect = (SvgSegmentRectangle) segment;
                this.DrawSegment(rect, colorStroke, colorFill, strokeWidth);
            } else if (segment.getClass() == SvgSegmentArc.class) {
                SvgSegmentArc arc = (SvgSegmentArc) segment;
                this.DrawSegment(arc, colorStroke, colorFill, strokeWidth);
            }else if (segment.getClass() == SvgSegmentCircle.class) {
                SvgSegmentCircle circle = (SvgSegmentCircle) segment;
                this.DrawSegment(circle, colorStroke, colorFill, strokeWidth);
            } else if (segment.getClass() == SvgSegmentComment.class) {
            }
        }
        // Fixed placeholder bounds; the real extent is tracked in the fields.
        return new Rectangle2D(0d,0d,1d, 1d);
    }



    @Override
    public void DrawCircleSection(double startHorzMM, double startVertMM, double radiusxMM, double endHorzMM, double endVertMM, RenderColor colorStroke, double strokeWidth) {
        // The arc uses equal x and y radii, no rotation, small-arc flag 0 and sweep flag 1. The
        // extent counts the start as the minimum and the end as the maximum, not the curve between
        // them.
        double x1 = startHorzMM;
        double y1 = startVertMM;
        double x2 = endHorzMM;
        double y2 = endVertMM;
        //"M x y A rx ry x-axis-rotation large-arc-flag sweep-flag x y"
        strBld.append(String.format("<path d=\"M %s, %s  A %s %s 0 0 1 %s,%s\" style=\"fill:none; stroke:%s; stroke-width:%s\" />",
            FormattingHelper.fd(x1),FormattingHelper.fd(y1),FormattingHelper.fd(radiusxMM),FormattingHelper.fd(radiusxMM),FormattingHelper.fd(x2),FormattingHelper.fd(y2),getColor(colorStroke),FormattingHelper.fd(strokeWidth)));
        if (x1 < this.minX) this.minX = x1;
        if (y1 < this.minY) this.minY = y1;

        if (x2 > this.maxX) this.maxX = x2;
        if (y2 > this.maxY) this.maxY = y2;
    }

    /**
     * Draw a parametric svg circlesection
     * @param startHorzMM
     * @param startVertMM
     * @param radiusxMM
     * @param endHorzMM
     * @param endVertMM
     */
    @Override
    public void DrawCircleSection(double startHorzMM, double startVertMM, double radiusxMM, double endHorzMM, double endVertMM) {
        this.DrawCircleSection(startHorzMM, startVertMM, radiusxMM, endHorzMM, endVertMM, RenderColor.BLACK, 0.1);
    }

    @Override
    public void DrawCircle(double centerHorzMM, double centerVertMM, double radiusxMM, RenderColor colorStroke, RenderColor colorFill, double strokeWidth) {
        // Bounding square of the circle, used only for the extent.
        double xl = centerHorzMM - radiusxMM;
        double yl = centerVertMM - radiusxMM;
        double xh = centerHorzMM + radiusxMM;
        double yh = centerVertMM + radiusxMM;
        // The circle is written as a path of two half-circle arcs
        strBld.append("<path ");
        strBld.append("d=\"");
        // Starts at the leftmost point. A relative arc of +2r reaches the rightmost point and a
        // second arc of -2r returns. Example: centre (10,5), r 3 gives M 7,5 a 3 3 0 1 0 6,0 a 3 3
        // 0 1 0 -6,0, with extent x 7..13 and y 2..8.
        strBld.append(String.format("M %s, %s ", FormattingHelper.fd(xl),FormattingHelper.fd(centerVertMM)));
        strBld.append(String.format("a %s %s 0 1 0 %s,0 ", FormattingHelper.fd(radiusxMM), FormattingHelper.fd(radiusxMM), FormattingHelper.fd(radiusxMM * 2)));
        strBld.append(String.format("a %s %s 0 1 0 %s,0 ", FormattingHelper.fd(radiusxMM), FormattingHelper.fd(radiusxMM), FormattingHelper.fd(-radiusxMM * 2)));
        strBld.append(String.format("\" style=\"fill:%s; stroke:%s; stroke-width:%s\" />",
            getColor(colorFill),getColor(colorStroke),FormattingHelper.fd(strokeWidth)));
        if (xl < this.minX) this.minX = xl;
        if (yl < this.minY) this.minY = yl;

        if (xh > this.maxX) this.maxX = xh;
        if (yh > this.maxY) this.maxY = yh;
    }

    @Override
    public void DrawCircle(double centerHorzMM, double centerVertMM, double radiusxMM) {
        this.DrawCircle(centerHorzMM, centerVertMM, radiusxMM, RenderColor.BLACK, RenderColor.NONE, 0.1);
    }

    @Override
    public void DrawText(double xMM, double yMM, String text, RenderColor colorText, int fontSize) {
        // In GetSVG the shapes map y to (maxY+minY)-y. This group maps y to y+(maxY+minY), so
        // writing -yMM lands the text anchor where a shape point at yMM would, with the glyphs
        // upright. Example: minY 0, maxY 100 and yMM 20 give -20, then 80.
        strBldText.append(String.format("<text x=\"%s\" y=\"%s\" fill=\"%s\" font-size=\"%d\">%s</text>",
           FormattingHelper.fd(xMM), FormattingHelper.fd(-yMM), getColor(colorText), fontSize, text)); // minus y because of SVG letter upsidedown with flipped co-ords
        // Example: "abc" at font size 8 counts as 24 units wide. Vertically the extent counts
        // yMM+fontSize for both minimum and maximum, not yMM itself.
        double endX = xMM +  ((text.length() * fontSize)); // a very approximate guess of end point on x-axis
        if (xMM < this.minX) this.minX = xMM;
        if ((yMM + fontSize) < this.minY) this.minY = (yMM + fontSize);
        if (endX > this.maxX) this.maxX = endX;
        if ((yMM + fontSize) > this.maxY) this.maxY = (yMM + fontSize);
    }

    @Override
    public void DrawText(double xMM, double yMM, String text) {
        // Defaults are blue at font size 8.
        this.DrawText(xMM, yMM, text, RenderColor.BLUE, 8);

    }


    @Override
    public void DrawTextRotated(double xMM, double yMM, String text, int angle, RenderColor colorText, int fontSize) {
        // Translate moves the origin to the anchor and then rotates by angle degrees. The extent
        // below uses the same unrotated estimate as DrawText.
        strBldText.append(String.format("<text transform=\"translate(%s,%s) rotate(%d)\" fill=\"%s\" font-size=\"%d\">%s</text>",
            FormattingHelper.fd(xMM), FormattingHelper.fd(-yMM), angle, getColor(colorText), fontSize, text)); // minus y because of SVG letter upsidedown with flipped co-ords
        double endX = xMM +  ((text.length() * fontSize)); // a very approximate guess of end point on x-axis
        if (xMM < this.minX) this.minX = xMM;
        if ((yMM + fontSize) < this.minY) this.minY = (yMM + fontSize);
        if (endX > this.maxX) this.maxX = endX;
        if ((yMM + fontSize) > this.maxY) this.maxY = (yMM + fontSize);
    }

    @Override
    public void DrawTextRotated(double xMM, double yMM, String text, int angle) {
        this.DrawTextRotated(xMM, yMM, text, angle, RenderColor.BLUE, 8);
    }

    /**
     * This is meant to do the actual drawing of SvgSegment
     * @param segment
     * @param colorStroke
     * @param colorFill
     * @param strokeWidth
     */
    @Override
    public void DrawSegment(SvgSegment segment,
                            RenderColor colorStroke, RenderColor colorFill, double strokeWidth) {
        // Dispatch is on exact class, and other classes draw nothing. Rectangles get fill opacity
        // 1.0, and markers go to the text buffer in colorStroke with their own font size.
        if (segment.getClass() == SvgSegmentRectangle.class) {
            SvgSegmentRectangle rect = (SvgSegmentRectangle) segment;
            DrawRect(rect.x1,rect.y1,rect.width,rect.height, colorStroke, colorFill, strokeWidth, 1.0);
        } else if (segment.getClass() == SvgSegmentLine.class) {
            SvgSegmentLine line = (SvgSegmentLine) segment;
            DrawLine(line.x1,line.y1,line.x2,line.y2, colorStroke, strokeWidth);
        } else if (segment.getClass() == SvgSegmentArc.class) {
            SvgSegmentArc arc = (SvgSegmentArc) segment;
            DrawCircleSection(arc.x1,arc.y1,arc.radiusX,arc.x2,arc.y2, colorStroke, strokeWidth);
        } else if (segment.getClass() == SvgSegmentCircle.class) {
            SvgSegmentCircle arc = (SvgSegmentCircle) segment;
             // The centre is taken as x1 + radius, so x1 is the circle's leftmost x. Example: x1
             // 2, radius 3 gives centre x 5.
             DrawCircle(arc.x1 + arc.radius,arc.y1,arc.radius, colorStroke, colorFill, strokeWidth);
        } else if (segment.getClass() == SvgSegmentMarker.class) {
            SvgSegmentMarker marker = (SvgSegmentMarker) segment;
            DrawTextRotated(marker.x, marker.y, marker.text, marker.angleDegrees, colorStroke, marker.fontsize);
        } else if (segment.getClass() == SvgSegmentComment.class) {
            SvgSegmentComment comment = (SvgSegmentComment) segment;
            // The comment lands in the shape buffer, so it appears inside the mirrored group at
            // its position in call order.
            strBld.append( "\n<!-- " + comment.comment + " -->\n");
        }
    }
    @Override
    public void DrawSegment(SvgSegment segment) { this.DrawSegment(segment, RenderColor.BLACK, RenderColor.NONE, 0.1); }

    public void DrawSegments(List<SvgSegment> segments) {
        // Every segment uses DrawSegment's defaults; there is no way to pass styles here.
        for (SvgSegment segment : segments) {
            this.DrawSegment(segment);
        }
    }

    /**
     * Does nothing; the buffers and extent survive, so GetSVG can still be called.
     */
    @Override
    public void Close() {

    }

    /**
     * Returns only the raw shape markup, without header, svg wrapper or text.
     */
    public String GetStringBuilderContents() { return strBld.toString(); }

    /**
     * Sometimes we need to insert extra text at top of svg (style/marker definitions)
     * We do it here since all other calls appends to the end of svg in the buffer
     * @param svgdata
     */
    public void InsertStringAtTop(String svgdata) {
        // Prepending to the shape buffer puts the data inside the mirrored group, ahead of all
        // shapes. A later insert lands before an earlier one.
        strBld.insert(0,svgdata);
    }

    public boolean WriteFile(String folder,String name) {
        // name serves as both the file name and the header comment in GetSVG.
        String filename = name + ".svg";
        Path outfile = Path.of(folder, filename);
        try (
            PrintStream out = new PrintStream(new FileOutputStream(outfile.toString()))) {
            out.print(GetSVG(name));
            return true;
        }
        catch (Exception ex) { System.out.println("Failed to write file " + outfile.toString() + " : " + ex.toString()); }
        // Reached only after a caught exception.
        return false;

    }

    /**
     * Return the complete SVG document for everything drawn so far
     * @return
     */
    public String GetSVG(String name) {
        // Reads state without changing it, so it can be called repeatedly.
        StringBuilder full = new StringBuilder();
        // Prepend & append
        full.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>\n");
        full.append("<!-- " + name + " Created with MR_LaserCut -->\n");
        // Example: extent x 0..100, y 0..50 and Border 1 give width 102mm, height 52mm and viewBox
        // -1 -1 102 52. Width and height match the viewBox size, so one user unit renders as one
        // millimetre.
        double adjMaxX = this.maxX + Border;
        double adjMinX = this.minX - Border;
        double adjMaxY = this.maxY + Border;
        double adjMinY = this.minY - Border;

        full.append(String.format("<svg version=\"1.1\" baseProfile=\"full\" width=\"%smm\" height=\"%smm\" viewBox=\"%s %s %s %s\" xmlns=\"http://www.w3.org/2000/svg\">\n",
            FormattingHelper.fd(adjMaxX - adjMinX), FormattingHelper.fd(adjMaxY - adjMinY),
            FormattingHelper.fd(adjMinX), FormattingHelper.fd(adjMinY),
            FormattingHelper.fd(adjMaxX - adjMinX), FormattingHelper.fd(adjMaxY - adjMinY)
        ));
        // Shapes are flipped vertically
        full.append(String.format("<g transform=\"matrix(1 0 0 -1 0 %s)\">", FormattingHelper.fd(this.maxY + this.minY)));
        // The mirror uses the unpadded minY+maxY, so minY maps to maxY and vice versa, and the
        // drawing stays inside the same padded viewBox. Example: minY 0, maxY 50 moves y 10 to 40.
        full.append(strBld.toString());
        full.append("</g>");
        // Next, text items without the vertical flip
        full.append(String.format("<g transform=\"matrix(1 0 0 1 0 %s)\">", FormattingHelper.fd(this.maxY + this.minY)));
        // Text is translated by the same amount but not mirrored; DrawText already negated its y.
        full.append(strBldText.toString());
        full.append("</g>");
        // And wrap it all
        full.append("</svg>\n");
        return full.toString();
    }

    public void ForceAspectRatioWidth(double aspectRatio) {
        // First work out scaled width
        double height = this.maxY - this.minY;
        double width = this.maxX - this.minX;
        double newWidth = height / aspectRatio;
        // A zero result sets maxX and maxY to 100 and leaves the minimums untouched.
        if (newWidth == 0) {
            this.maxX = 100;
            this.maxY = 100;
        } else if (newWidth >= width) {
            this.maxX = this.minX + newWidth;
        } else {
            this.ForceAspectRatioHeight(aspectRatio);
        }
    }

    @Override
    public void ForceAspectRatioHeight(double aspectRatio) {
        // First work out scaled height
        double height = this.maxY - this.minY;
        double width = this.maxX - this.minX;
        // Mirror of ForceAspectRatioWidth: it grows maxY when the needed height exceeds the
        // current one and otherwise hands off to widen maxX.
        double newHeight = width * aspectRatio;
        if (newHeight == 0) {
            this.maxX = 100;
            this.maxY = 100;
        } else if (newHeight >= height) {
            this.maxY = this.minY + newHeight;
        } else {
            this.ForceAspectRatioWidth(aspectRatio);
        }
    }

    /**
     * Gets the width of the viewbox including the border on both sides
     * @return
     */
    @Override
    public double GetWidth() {
        // Matches the width written by GetSVG (adjMaxX - adjMinX).
        return this.maxX - this.minX + 2 * Border;
    }


    @Override
    public double GetHeight() {
        return this.maxY - this.minY + 2 * Border;
    }



    @Override
    public double GetViewboxX() {
        // Matches the viewBox x origin in GetSVG.
        return this.minX - Border;
    }

    @Override
    public double GetViewboxY() {
        return this.minY - Border;
    }

    //
    // Helper functions
    //
    public static int AngleBetweenPoints(Point2D pA, Point2D pB)
    {
        // atan2 returns radians in -pi..pi; the int cast truncates toward zero, giving -180..180.
        // Example: (0,0) to (0,1) is 90, and (0,0) to (-1,-1) is -135.
        int angle = (int) (Math.atan2(pB.getY() - pA.getY(), pB.getX() - pA.getX()) * 180 / Math.PI);
        return angle;
    }
    public static int AngleBetweenPoints90270(Point2D pA, Point2D pB)
    {
        int angle = AngleBetweenPoints(pA, pB);
        // With input in -180..180, angles above 90 become 271..360 and angles below -90 become
        // 1..89. Example: 135 becomes 315 and -135 becomes 45; 90 and -90 stay as they are.
        if (angle > 90 && angle < 270) angle += 180;
        else if (angle < -90 && angle > -270) angle += 180;
        return angle;
    }

    public static Point2D UnitVectorBetweenPoints(Point2D pA, Point2D pB) {
        double dx = pB.getX() - pA.getX();
        double dy = pB.getY() - pA.getY();
        // Coincident points give len 0, and 0/0 makes both components NaN.
        double len = Math.sqrt(dx * dx + dy * dy);
        double udx = dx / len;
        double udy = dy / len;
        return new Point2D(udx, udy);
    }
    public static Point2D NormalVectorForLine(Point2D pA, Point2D pB) {
        // Returns (-dy/len, dx/len), the direction turned 90 degrees counterclockwise with y up.
        // Example: (0,0) to (2,0) gives (-0.0, 1). Coincident points give NaN as in
        // UnitVectorBetweenPoints.
        double dx = pB.getX() - pA.getX();
        double dy = pB.getY() - pA.getY();
        double len = Math.sqrt(dx * dx + dy * dy);
        double nudx = dx / len;
        double nudy = -dy / len;
        return new Point2D(nudy, nudx);
    }

    /**
     * Maps a RenderColor to the SVG colour name to use
     * @param rcolor Requested colour
     * @return The SVG colour name
     */
    private static String getColor(RenderColor rcolor) {
        // Any constant not listed maps to lightgray, and switching on a null enum throws
        // NullPointerException.
        switch (rcolor) {
            case NONE : return "none";
            case BLACK : return "black";
            case GRAY : return "gray";
            case BLUE : return "blue";
            case LIGHTBLUE : return "lightblue";
            case GREEN : return "green";
            case LIGHTGREEN : return "lightgreen";
            case RED : return "red";
            default: return "lightgray";
        }
    }

}
