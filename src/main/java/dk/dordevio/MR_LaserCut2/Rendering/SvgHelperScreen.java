/*
 * Collects SVG markup for drawn shapes in two buffers, one for geometry and one for text, and
 * widens a running bounding box (minX, minY, maxX, maxY) with each element's coordinates. GetSVG
 * wraps the geometry in a group flipped about the Y axis and the text in an unflipped group. It
 * sizes the canvas and viewBox from the bounding box plus Border on each side. The short overloads
 * forward to the full-argument versions with fixed default styles. The aspect-ratio methods move
 * maxX or maxY, so they must run after drawing and before GetSVG or the size getters read the
 * bounds.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Helpers.FormattingHelper;
import dk.dordevio.MR_LaserCut2.ListHelpers.Point2DListHelper;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentArc;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentLine;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentMarker;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentRectangle;

import java.nio.file.Paths;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;

public class SvgHelperScreen implements ISVGHelper {

    /**
     * Read only by WriteFile, as the directory part of a path.
     */
    static String defaultOutDir = "GeneratedSvg";


    /**
     * Margin in mm added to each side of the bounding box by GetSVG, and counted twice by GetWidth
     * and GetHeight.
     */
    double Border = 1000;

    /**
     * Geometry markup in drawing order; GetSVG places it in the Y-flipped group, while strBldText
     * goes into the unflipped group.
     */
    StringBuilder strBld = new StringBuilder();
    StringBuilder strBldText = new StringBuilder();

    //Keep track of the dimensions of the SVG
    double minX = 9999999999999.0;
    /**
     * Minimums start huge and maximums start at 0, so the first drawn point lowers the minimums.
     * The maximums never fall below 0, even when everything lies at negative coordinates. Before
     * any drawing, min exceeds max, so the derived width and height are negative.
     */
    double minY = 9999999999999.0;
    double maxX = 0.0;
    double maxY = 0.0;

    //Default stroke width and opacity if not specified for functions with no width or opacity parameters
    double defaultStrokeWidth = 0.1;
    double defaultOpacity = 1.0;

    //Constructor
    public SvgHelperScreen() {
    }

    /**
     * Takes no action, so drawing can start right after construction.
     */
    @Override
    public void InitSvg(String modelName) {
        //Optional - If this is useful in the future
    }

    @Override
    public void SetBorder(double border) {
        // Read lazily by GetSVG and the getters, so it may be set at any point before those calls.
        this.Border = border;
    }

    /**
     * Takes no action; each stroke width is written exactly as passed.
     */
    @Override
    public void setMatchingStrokeWidth(double assumedModelWidth) {
        //Not applicable for screen rendering
    }






    //******************
    // Basic objects
    //******************

    @Override
    public Rectangle2D DrawRect(Rectangle2D rect, RenderColor stroke, RenderColor fill, double strokeWidth, double fillOpacity)
    {
        // Unpacks the rectangle into corner and size for the eight-argument overload.
        return DrawRect(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight(), stroke, fill, strokeWidth, defaultOpacity);
    }

    @Override
    public Rectangle2D DrawRect(Rectangle2D rect)
    {
        // Default style: black stroke, no fill, defaultStrokeWidth.
        return DrawRect(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight(), RenderColor.BLACK, RenderColor.NONE, defaultStrokeWidth, defaultOpacity);
    }

    @Override
    public Rectangle2D DrawRect(Rectangle2D rect, RenderColor stroke, RenderColor fill)
    {
        return DrawRect(rect.getMinX(), rect.getMinY(), rect.getWidth(), rect.getHeight(), stroke, fill, defaultStrokeWidth, defaultOpacity);
    }

    @Override
    public Rectangle2D DrawRect(double startHorzMM, double startVertMM, double widthMM, double heightMM, RenderColor strokeColor, RenderColor fillColor, double strokeWidth, double fillOpacity) {
        double x1 = startHorzMM;
        double y1 = startVertMM;
        double x2 = startHorzMM + widthMM;
        double y2 = startVertMM;
        double x3 = startHorzMM + widthMM;
        double y3 = startVertMM + heightMM;
        double x4 = startHorzMM;
        double y4 = startVertMM + heightMM;

        // Written as a five-point polygon that repeats the first corner: (x, y), (x+w, y), (x+w,
        // y+h), (x, y+h), (x, y). Colors here come from RenderColor's string form, not from
        // getColor.
        String svg = String.format("<polygon points=\"%s,%s %s,%s %s,%s %s,%s %s,%s\" style=\"fill:%s; stroke:%s; stroke-width:%s;\" />",
                FormattingHelper.fd2(x1), FormattingHelper.fd2(y1),
                FormattingHelper.fd2(x2), FormattingHelper.fd2(y2),
                FormattingHelper.fd2(x3), FormattingHelper.fd2(y3),
                FormattingHelper.fd2(x4), FormattingHelper.fd2(y4),
                FormattingHelper.fd2(x1), FormattingHelper.fd2(y1), //Need to close off the last point
                fillColor,
                strokeColor,
                strokeWidth);
        strBld.append(svg);

        // Only x1 can lower minX and only x2 can raise maxX, while y1 and y3 are each checked
        // against both Y limits. For example, a rectangle at (10, 20) of size 30 x 5 widens the
        // box to at least x 10..40 and y 20..25.
        if (x1 < minX) minX = x1;
        if (y1 < minY) minY = y1;

        if (y3 < minY) minY = y3;

        if (x2 > maxX) maxX = x2;

        if (y1 > maxY) maxY = y1;
        if (y3 > maxY) maxY = y3;


        //Return the rectangle2D
        return new Rectangle2D(x1, y1, x3 - x1, y3 - y1);
    }


    @Override
    public Rectangle2D DrawPolygon(List<Point2D> points, RenderColor colorStroke, RenderColor colorFill, double strokeWidth, double fillOpacity) {
        // Points are written as "x,y " pairs in list order; SVG closes a polygon by itself, so the
        // first point is not repeated.
        strBld.append("<polygon points=\"");

        for (Point2D p : points) {
            strBld.append(String.format("%s,%s ", FormattingHelper.fd2(p.getX()), FormattingHelper.fd2(p.getY())));

            if (p.getX() < minX) minX = p.getX();
            if (p.getY() < minY) minY = p.getY();

            if (p.getX() > maxX) maxX = p.getX();
            if (p.getY() > maxY) maxY = p.getY();
        }

        // Colors here pass through getColor, so a color it does not list becomes "lightgray".
        strBld.append(String.format("\" style=\"fill:%s; stroke:%s; stroke-width:%s; fill-opacity:%s\" />"      , getColor(colorFill)
                , getColor(colorStroke)
                , strokeWidth            //Line width
                , fillOpacity));            //Fill opacity

        //new Rectangle2D(x,y) - all values of new rectangle is in MM
        Point2DListHelper p2dListHelper = new Point2DListHelper(points);
        // The returned rectangle is built from Point2DListHelper's minimum and maximum values over
        // the same list, in mm.
        return new Rectangle2D(p2dListHelper.minX(), p2dListHelper.minY(), p2dListHelper.maxX() - p2dListHelper.minX(), p2dListHelper.maxY() - p2dListHelper.minY());
    }

    @Override
    public Rectangle2D DrawPolygon(List<Point2D> points, RenderColor colorStroke, RenderColor colorFill, double strokeWidth) {
        return DrawPolygon(points, colorStroke, colorFill, strokeWidth, defaultOpacity);
    }

    @Override
    public Rectangle2D DrawPolygon(List<Point2D> points) {
        return DrawPolygon(points, RenderColor.BLACK, RenderColor.NONE, defaultStrokeWidth, defaultOpacity);
    }

    // Draw  path
    @Override
    public Rectangle2D DrawPath(String pathStr, RenderColor colorStroke, RenderColor colorFill, double strokeWidth, double fillOpacity)
    {
        // Only the given string is appended, so the style arguments have no effect here. Paths do
        // not widen the running bounds.
        strBld.append(pathStr);
        //TODO: This is not implemented yet for screen rendering

        //Placeholder bounds, the path extent is not calculated
        return new Rectangle2D(0, 0, 1, 1);
    }

    //DrawPath
    @Override
    public Rectangle2D DrawPath(String pathStr)
    {
        return DrawPath(pathStr, RenderColor.BLACK, RenderColor.NONE, defaultStrokeWidth, defaultOpacity);
    }

    //DrawPath
    @Override
    public Rectangle2D DrawPath(SvgPathDef pathDef)
    {
        // The path definition renders its own markup with the chosen colors, and that string is
        // then appended verbatim.
        String pathStr = pathDef.GetPath(RenderColor.BLACK, RenderColor.NONE);
        return DrawPath(pathStr, RenderColor.BLACK, RenderColor.NONE, defaultStrokeWidth, defaultOpacity);
    }

    //DrawPath
    @Override
    public Rectangle2D DrawPath(SvgPathDef pathDef, RenderColor colorStroke, RenderColor colorFill)
    {
        String pathStr = pathDef.GetPath(colorStroke, colorFill);
        return DrawPath(pathStr, colorStroke, colorFill, defaultStrokeWidth, defaultOpacity);
    }

    //DrawPath
    @Override
    public Rectangle2D DrawPath(SvgPathDef pathDef, RenderColor colorStroke, RenderColor colorFill, double strokeWidth, double fillOpacity)
    {
        String pathStr = pathDef.GetPath(colorStroke, colorFill);
        return DrawPath(pathStr, colorStroke, colorFill, strokeWidth, fillOpacity);
    }

    @Override
    public void DrawLine(double startHorzMM, double startVertMM, double lengthMM, RenderColor strokeColor, double strokeWidth)
    {
        // horizontal line
        double x1 = startHorzMM;
        double y1 = startVertMM;
        // The horizontal line runs lengthMM to the right of the start point, and y stays the same.
        double x2 = startHorzMM + lengthMM;
        double y2 = startVertMM;

        strBld.append(String.format("<line x1=\"%s\" y1=\"%s\" x2=\"%s\" y2=\"%s\" style=\"fill:none; stroke:%s; stroke-width:%s\" />",
                FormattingHelper.fd2(x1), FormattingHelper.fd2(y1), FormattingHelper.fd2(x2), FormattingHelper.fd2(y2), strokeColor, FormattingHelper.fd(strokeWidth)));

        // Only the start point can lower the minimums and only the end point can raise the
        // maximums.
        if (x1<minX) minX = x1;
        if (y1<minY) minY = y1;
        if (x2>maxX) maxX = x2;
        if (y2>maxY) maxY = y2;
    }

    @Override
    public void DrawLine(double startHorzMM, double startVertMM, double lengthMM)
    {
        DrawLine(startHorzMM, startVertMM, lengthMM, RenderColor.BLACK, defaultStrokeWidth);
    }

    @Override
    public void DrawLine(double startHorzMM, double startVertMM, double endHorzMM, double endVertMM, RenderColor color, double strokeWidth)
    {
        double x1 = startHorzMM;
        double y1 = startVertMM;
        double x2 = endHorzMM;
        double y2 = endVertMM;

        strBld.append(String.format("<line x1=\"%s\" y1=\"%s\" x2=\"%s\" y2=\"%s\" style=\"fill:%s; stroke:%s; stroke-width:%s\" />",
                FormattingHelper.fd2(x1), FormattingHelper.fd2(y1), FormattingHelper.fd2(x2), FormattingHelper.fd2(y2), "none", color, strokeWidth));

        // Both endpoints are checked against every limit, so the box covers the line in any
        // direction. For example, (5,8) to (2,3) gives minX ≤ 2, maxX ≥ 5, minY ≤ 3 and maxY ≥ 8.
        if (x1 < minX) minX = x1;
        if (x1 > maxX) maxX = x1;
        if (y1 < minY) minY = y1;
        if (y2 < minY) minY = y2;
        if (x2 > maxX) maxX = x2;
        if (x2 < minX) minX = x2;
        if (y2 > maxY) maxY = y2;
        if (y1 > maxY) maxY = y1;
    }

    @Override
    public void DrawLine(double startHorzMM, double startVertMM, double endHorzMM, double endVertMM)
    {
        DrawLine(startHorzMM, startVertMM, endHorzMM, endVertMM, RenderColor.BLACK, defaultStrokeWidth);
    }

    //DrawCircleSection
    @Override
    public void DrawCircleSection(double startHorzMM, double startVertMM, double radiusxMM, double endHorzMM, double endVertMM, RenderColor strokeColor, double strokeWidth)
    {
        double x1 = startHorzMM;
        double y1 = startVertMM;

        double x2 = endHorzMM;
        double y2 = endVertMM;

        // SVG arc command with equal X and Y radii, zero rotation, large-arc flag 0 and sweep flag
        // 1, ending at (x2, y2).
        strBld.append(String.format("<path d=\"M %s, %s  A %s %s 0 0 1 %s,%s\" style=\"fill:none; stroke:%s; stroke-width:%s\" />",
                FormattingHelper.fd2(x1), FormattingHelper.fd2(y1), FormattingHelper.fd2(radiusxMM), FormattingHelper.fd2(radiusxMM), FormattingHelper.fd2(x2), FormattingHelper.fd2(y2), strokeColor, FormattingHelper.fd(strokeWidth)));

        // Only the two endpoints widen the box, so any bulge of the arc beyond them is not
        // counted.
        if (x1<minX) minX = x1;
        if (y1<minY) minY = y1;
        if (x2>maxX) maxX = x2;
        if (y2>maxY) maxY = y2;
    }

    @Override
    public void DrawCircleSection(double startHorzMM, double startVertMM, double radiusxMM, double endHorzMM, double endVertMM)
    {
        DrawCircleSection(startHorzMM, startVertMM, radiusxMM, endHorzMM, endVertMM, RenderColor.BLACK, defaultStrokeWidth);
    }

    @Override
    public void DrawCircle(double centerHorzMM, double centerVertMM, double radiusxMM, RenderColor colorStroke, RenderColor colorFill, double strokeWidth)
    {
        // The single point (center + r, center + r) is used both to lower the minimums and to
        // raise the maximums. For example, a circle at (0,0) with r 5 feeds only (5,5) into the
        // box.
        double x1 = centerHorzMM + radiusxMM;
        double y1 = centerVertMM + radiusxMM;

        strBld.append(String.format("<circle cx=\"%s\" cy=\"%s\"  r=\"%s\" style=\"fill:%s; stroke:%s; stroke-width:%s\" />",
                FormattingHelper.fd2(centerHorzMM), FormattingHelper.fd2(centerVertMM), FormattingHelper.fd2(radiusxMM), colorFill, colorStroke, FormattingHelper.fd2(strokeWidth)));

        if (x1<minX) minX = x1;
        if (y1<minY) minY = y1;
        if (x1>maxX) maxX = x1;
        if (y1>maxY) maxY = y1;
    }

    @Override
    public void DrawCircle(double centerHorzMM, double centerVertMM, double radiusxMM)
    {
        // This default differs from the other shapes: green stroke, lightgreen fill and width 0.1.
        DrawCircle(centerHorzMM, centerVertMM, radiusxMM, RenderColor.GREEN, RenderColor.LIGHTGREEN, 0.1);
    }

    //DrawText
    @Override
    public void DrawText(double xMM, double yMM, String text, RenderColor color, int fontSize)
    {
        //Text position needs to be inverted because text is also flipped.
        strBldText.append(String.format("<text x=\"%s\" y=\"%s\" fill=\"%s\" font-size=\"%d\">%s</text>", FormattingHelper.fd2(xMM), FormattingHelper.fd2(-yMM), color, fontSize, text));
        // Text width is estimated as one fontSize per character; for example, "AB" at x 10 with
        // size 8 gives endX 26. Both Y limits use yMM + fontSize, so the baseline yMM itself is
        // not fed into the box.
        double endX = xMM + text.length() * fontSize;

        if (xMM < minX) minX = xMM;
        if (yMM + fontSize < minY) minY = yMM + fontSize;
        if (endX > maxX) maxX = endX;
        if (yMM + fontSize > maxY) maxY = yMM + fontSize;
    }

    @Override
    public void DrawText(double xMM, double yMM, String text)
    {
        // Default text style: blue, size 8.
        DrawText(xMM, yMM, text, RenderColor.BLUE, 8);
    }

    @Override
    public void DrawTextRotated(double xMM, double yMM, String text, int angleDegrees, RenderColor color, int fontSize)
    {
        //Text position needs to be inverted because text is also flipped.
        strBldText.append(String.format("<text transform=\"translate(%s,%s) rotate(%d)\" fill=\"%s\" font-size=\"%d\">%s</text>", FormattingHelper.fd2(xMM), FormattingHelper.fd2(-yMM), angleDegrees, color, fontSize, text));
        // The same unrotated width estimate is used whatever the angle.
        double endX = xMM + text.length() * fontSize;

        if (xMM < minX) minX = xMM;
        if (yMM + fontSize < minY) minY = yMM + fontSize;
        if (endX > maxX) maxX = endX;
        if (yMM + fontSize > maxY) maxY = yMM + fontSize;
    }

    @Override
    public void DrawTextRotated(double xMM, double yMM, String text, int angleDegrees)
    {
        DrawTextRotated(xMM, yMM, text, angleDegrees, RenderColor.BLUE, 8);
    }

    @Override
    public void DrawSegment(SvgSegment segment, RenderColor colorStroke, RenderColor colorFill, double strokeWidth) {
        //Cast the SvgSegment to the same type as the segment is.
        if (segment.getClass() == SvgSegmentRectangle.class) {
            SvgSegmentRectangle rect = (SvgSegmentRectangle) segment;
            DrawRect(rect.x1, rect.y1, rect.width, rect.height, colorStroke, colorFill, strokeWidth, defaultOpacity);
        } else if (segment.getClass() == SvgSegmentLine.class) {
            SvgSegmentLine line = (SvgSegmentLine) segment;
            DrawLine(line.x1, line.y1, line.x2, line.y2, colorStroke, strokeWidth);
        } else if (segment.getClass() == SvgSegmentArc.class) {
            SvgSegmentArc arc = (SvgSegmentArc) segment;
            DrawCircleSection(arc.x1, arc.y1, arc.radiusX, arc.x2, arc.y2, colorStroke, strokeWidth);
        } else if (segment.getClass() == SvgSegmentMarker.class) {
            SvgSegmentMarker marker = (SvgSegmentMarker) segment;
            // A marker uses the stroke color as its text color and carries its own font size.
            DrawTextRotated(marker.x, marker.y, marker.text, marker.angleDegrees, colorStroke, marker.fontsize);
        }
    }

    @Override
    public void DrawSegment(SvgSegment segment)
    {
        // Default style: black stroke, no fill, width 0.1.
        DrawSegment(segment, RenderColor.BLACK, RenderColor.NONE, 0.1);

    }

    @Override
    public void Close()
    {

    }

    public String GetStringBuilderContents()
    {
        // Returns only the geometry buffer: no text, header or wrapper groups.
        return strBld.toString();
    }

    //InsertStringAtTop
    public void InsertStringAtTop(String svgdata)
    {
        // Prepended markup ends up first inside the flipped geometry group, so it is flipped too
        // and painted beneath later shapes.
        strBld.insert(0, svgdata);
    }

    //WriteFile
    public boolean WriteFile(String name)
    {
        String filename = String.join(name, ".svg");
        Paths.get(defaultOutDir, filename).toString();

        return true;
    }

    //GetSVG
    public String GetSVG(String name)
    {
        StringBuilder full = new StringBuilder();

        // XML header and a comment naming the drawing.
        full.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>\n");
        full.append(String.format("<!-- %s Created with MBP MR_LaserCut -->\n", name));

        //Adjust for the border around the drawing
        double adjMaxX = maxX + Border;
        // The canvas width and height in mm equal the viewBox size, so one user unit is one mm.
        // For example, x bounds 0..100 with Border 10 give viewBox x -10 and width 120mm.
        double adjMinX = minX - Border;
        double adjMaxY = maxY + Border;
        double adjMinY = minY - Border;

        //SVG Canvas size is in mm. Min and Max x and y is also in mm.
        full.append(String.format("<svg version=\"1.1\" baseProfile=\"full\" width=\"%smm\" height=\"%smm\" viewBox=\"%s %s %s %s\" xmlns=\"http://www.w3.org/2000/svg\">\n",
                FormattingHelper.fd2(adjMaxX - adjMinX), FormattingHelper.fd2(adjMaxY - adjMinY), FormattingHelper.fd2(adjMinX), FormattingHelper.fd2(adjMinY), FormattingHelper.fd2(adjMaxX - adjMinX), FormattingHelper.fd2(adjMaxY - adjMinY)));

        //Remember to mirror the output in the Y axis
        full.append(String.format("<g transform=\"translate(0, %s) scale(1, -1)\">", FormattingHelper.fd2(maxY + minY)));
        // translate(0, maxY+minY) scale(1,-1) maps y to maxY + minY - y, which flips the range
        // minY..maxY onto itself inside the same viewBox. For example, with y 0..50, y = 10 is
        // drawn at 40.
        full.append(strBld.toString());
        full.append("</g>");

        //Text does not need to be mirrored
        full.append(String.format("<g transform=\"translate(0, %s) scale(1, 1)\">", FormattingHelper.fd2(maxY + minY)));
        // Text was stored at -yMM, and the same translation without the flip places it at maxY +
        // minY - yMM. That matches the geometry's position while keeping the glyphs upright.
        full.append(strBldText.toString());
        full.append("</g>");

        full.append("</svg>\n");

        return full.toString();
    }

    //Force aspect ratio
    public void ForceAspectRatioWidth(double aspectRatio)
    {
        // A NaN ratio falls back to 2.0.
        if (Double.isNaN(aspectRatio))
        {
            aspectRatio = 2.0;
        }

        //Calculate the height and width of the object
        double height = maxY - minY;
        // The target width is height / aspectRatio. With height 50 and ratio 2 it is 25: if the
        // width is 10, maxX becomes minX + 25. If the width is 40, control passes to
        // ForceAspectRatioHeight, which sets the height to 40 x 2 = 80. For a positive ratio, that
        // hand-off always lands in its extend branch.
        double width = maxX - minX;

        //Calculate the width matching the aspect ratio
        double newWidth = height / aspectRatio;

        // Zero height gives a zero target. Both maxima are then set to 100 as absolute values, not
        // relative to the minimums.
        if (newWidth == 0)
        {
            //Default
            this.maxX = 100.0;
            this.maxY = 100.0;
        }
        else if (newWidth >= width)
        {
            // Only maxX moves, so minX stays where it was.
            this.maxX = this.minX + newWidth;
        }
        else
        {
            //Leave width alone and adjust height instead
            ForceAspectRatioHeight(aspectRatio);
        }
    }

    //Force aspect ratio
    @Override
    public void ForceAspectRatioHeight(double aspectRatio)
    {
        if (Double.isNaN(aspectRatio))
        {
            aspectRatio = 2.0;
        }

        //Calculate the height and width of the object
        double height = maxY - minY;
        // The target height is width x aspectRatio, the inverse of the width method. For example,
        // width 40 and ratio 2 give 80, and if the height is already 100 control passes to
        // ForceAspectRatioWidth.
        double width = maxX - minX;

        //Calculate the height matching the aspect ratio
        double newHeight = width * aspectRatio;

        // Zero width gives a zero target, and both maxima are set to the same absolute 100.
        if (newHeight == 0)
        {
            //Default
            this.maxX = 100.0;
            this.maxY = 100.0;
        }
        else if (newHeight >= height)
        {
            //Extend height to match width
            this.maxY = this.minY + newHeight;
        }
        else
        {
            //Leave height alone and adjust width instead
            ForceAspectRatioWidth(aspectRatio);
        }
    }

    @Override
    public double GetWidth()
    {
        // Border is counted on both sides, matching the canvas width written by GetSVG.
        return (maxX - minX + 2 * Border);
    }

    @Override
    public double GetHeight()
    {
        return (maxY - minY + 2 * Border);
    }

    @Override
    public double GetViewboxX()
    {
        // Matches the viewBox origin written by GetSVG.
        return (minX - Border);
    }

    @Override
    public double GetViewboxY()
    {
        return (minY - Border);
    }

    /**
     * Maps a RenderColor to an SVG color keyword, with "lightgray" for any value not listed.
     * DrawPolygon is the only caller.
     */
    private static String getColor(RenderColor rcolor)
    {
        switch (rcolor)
        {
            case GRAY:
                return "gray";
            case BLACK:
                return "black";
            case NONE:
                return "none";
            case BLUE:
                return "blue";
            case LIGHTBLUE:
                return "lightblue";
            case GREEN:
                return "green";
            case LIGHTGREEN:
                return "lightgreen";
            case RED:
                return "red";
            default:
                return "lightgray";
        }
    }
}
