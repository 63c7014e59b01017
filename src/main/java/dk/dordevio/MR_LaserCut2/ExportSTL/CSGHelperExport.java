/*
 * Turns drawing primitives (lines, rectangles, polygons, arcs, circles and SVG path definitions)
 * into lists of Vector3d vertices at a chosen z height. As it does so it widens a shared bounding
 * box kept in minX, minY, maxX and maxY. GetSVG later reads that box, together with the Border
 * margin, to size the SVG viewBox. Text elements and raw comments are collected in two string
 * builders and wrapped into that SVG. Because the box only grows, every draw call that should
 * count toward the output size must happen before GetSVG, WriteFile, the aspect-ratio methods or
 * the size getters.
 */
package dk.dordevio.MR_LaserCut2.ExportSTL;

import dk.dordevio.MR_LaserCut2.Helpers.FormattingHelper;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Rendering.RenderColor;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentArc;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentCircle;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentComment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentLine;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentMarker;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentRectangle;

import eu.mihosoft.vrl.v3d.Vector3d;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;

public class CSGHelperExport 
{
    public double Border = 1.0; // Border in mm that is added to left,right,up and down side
    /**
     * Holds raw SVG markup, namely segment comments and anything passed to InsertStringAtTop.
     * GetSVG places it inside the group whose y axis is flipped.
     */
    StringBuilder strBld = new StringBuilder();
    /**
     * Holds the text elements, whose y is already negated. GetSVG places them in a group that
     * translates but does not flip.
     */
    StringBuilder strBldText = new StringBuilder();
    /**
     * Starts very large so that the first coordinate seen replaces it.
     */
    double minX = 9999999999999.0;
    double minY = 9999999999999.0;
    /**
     * Starts at 0 rather than at a very small value, so the box's maximum edges never drop below 0
     * even if all drawn coordinates are negative.
     */
    double maxX = 0.0;
    double maxY = 0.0;

    // Init svg, does nothing.
    public void InitSvg(String modelName)
    {
        // Just returns.
    }

    // Set border to add to left,right,up and down side of viewbox
    public void SetBorder(double border)
    {        
        Border = border;
    }

    // Draw a line.
    public List<Vector3d> DrawLine(double startHorzMM, double startVertMM, double lengthMM, double z)
    {
        // Horizontal line of the given length. Only the start is tested against the minimum and
        // only the end against the maximum, so for example (10,5) with length 20 gives x 10..30.
        double x1 = startHorzMM;
        double y1 = startVertMM;
        double x2 = x1 + lengthMM;
        double y2 = y1;

        if (x1 < minX) minX = x1;
        if (y1 < minY) minY = y1;
        if (x2 > maxX) maxX = x2;
        if (y2 > maxY) maxY = y2;

        List<Vector3d> vertexes = new ArrayList<>();
        vertexes.add(Vector3d.xyz(x1,y1,z));
        vertexes.add(Vector3d.xyz(x2,y2,z));

        return vertexes;
    }

    // Draw a line.
    public List<Vector3d> DrawLine(double startHorzMM, double startVertMM, double endHorzMM, double endVertMM, double z)
    {
        // Unlike the length-based overload, this one leaves the bounding box untouched.
        List<Vector3d> vertexes = new ArrayList<>();
        vertexes.add(Vector3d.xyz(startHorzMM,startVertMM,z));
        vertexes.add(Vector3d.xyz(endHorzMM,endVertMM,z));

        return vertexes;
    }

    // Draw a rectangle/square.
    public List<Vector3d> DrawRect(double startHorzMM, double startVertMM, double widthMM, double heightMM, double z)
    {
        List<Vector3d> vertexes = new ArrayList<>();

        // Corners go counter-clockwise in y-up terms, starting at the origin corner. For example
        // (10,20) with width 5 and height 3 gives (10,20), (15,20), (15,23), (10,23).
        double x1 = startHorzMM;
        double y1 = startVertMM;
        double x2 = x1 + widthMM;
        double y2 = y1;
        double x3 = x1 + widthMM;
        double y3 = y1 + heightMM;
        double x4 = x1;
        double y4 = y1 + heightMM;

        vertexes.add(Vector3d.xyz(x1,y1,z));
        vertexes.add(Vector3d.xyz(x2,y2,z));
        vertexes.add(Vector3d.xyz(x3,y3,z));
        vertexes.add(Vector3d.xyz(x4,y4,z));

        // Only x1 feeds minX and only x2 feeds maxX, which matches the box when the width is
        // non-negative.
        if (x1 < minX) minX = x1;
        if (y1 < minY) minY = y1;
        if (y3 < minY) minY = y3;
        
        if (x2 > maxX) maxX = x2;
        if (y1 > maxY) maxY = y1;
        if (y3 > maxY) maxY = y3;       

        return vertexes;
    }

    // Draw a rectangle/square.
    public List<Vector3d> DrawRect(Rectangle2D rect, double z)
    {
        return DrawRect(rect.getMinX(),rect.getMinY(),rect.getWidth(),rect.getHeight(),z);
    }

    // Draw a polygon.
    public List<Vector3d> DrawPolygon(List<Point2D> points, double z)
    {
        List<Vector3d> vertexes = new ArrayList<>();

        // Each point is emitted in order and also widens the box on both axes. An empty list
        // returns an empty vertex list and leaves the box unchanged.
        for (Point2D p : points)
        {
            vertexes.add(Vector3d.xyz(p.getX(), p.getY(), z));

            if (p.getX() < minX) minX = p.getX();
            if (p.getY() < minY) minY = p.getY();
        
            if (p.getX() > maxX) maxX = p.getX();
            if (p.getY() > maxY) maxY = p.getY();
        }

        return vertexes;
    }

    // Draw a polygon.
    public List<Vector3d> DrawPolygon(List<Point2D> points)
    {
        return DrawPolygon(points, 0.0);
    }

    // Draw path, into the Vector3d list, not really supported directly.
    public List<Vector3d> DrawPath(SvgPathDef pathDef, double z)
    {
        List<Vector3d> vertexes = new ArrayList<>();
        
        // Dispatch compares exact classes, so a subclass of a listed segment type matches no
        // branch and is skipped. Marker and comment segments are ignored here too.
        for (SvgSegment segment : pathDef.GetSegments())
        {
            if (segment.getClass() == SvgSegmentLine.class)
            {
                SvgSegmentLine line = (SvgSegmentLine) segment;
                List<Vector3d> lv = DrawLine(line.x1, line.y1, line.x2, line.y2, z);
                vertexes.addAll(lv);
            } else if (segment.getClass() == SvgSegmentRectangle.class)
            {
                SvgSegmentRectangle rect = (SvgSegmentRectangle) segment;
                List<Vector3d> lv = DrawRect(rect.x1, rect.y1, rect.width, rect.height, z);
                vertexes.addAll(lv);
            } else if (segment.getClass() == SvgSegmentArc.class)
            {
                SvgSegmentArc arc = (SvgSegmentArc) segment;
                List<Vector3d> lv = DrawCircleSection(arc.x1, arc.y1,arc.radiusX,arc.x2,arc.y2, z);
                vertexes.addAll(lv);
            } else if (segment.getClass() == SvgSegmentCircle.class)
            {
                SvgSegmentCircle circle = (SvgSegmentCircle) segment;
                // The circle segment's x1 is treated as the leftmost point, so the centre is x1 +
                // radius on the same y.
                List<Vector3d> lv = DrawCircle(circle.x1 + circle.radius, circle.y1, circle.radius, z);
                vertexes.addAll(lv);
            }
        }
        
        // Drop consecutive duplicate vertexes
        List<Vector3d> finalVertexes = new ArrayList<>();
        Vector3d prevVertex = null;
        for (Vector3d v : vertexes)
        {
            // Adjacent segments usually share an endpoint, so line A->B followed by B->C yields
            // A,B,B,C, which this reduces to A,B,C. Only neighbouring duplicates are removed,
            // compared with Vector3d.equals.
            if (prevVertex != null && (v.equals(prevVertex)))
            {
                continue;
            }
            finalVertexes.add(v);
            prevVertex = v;
        }

        return finalVertexes;
    }    

    // Draw polygons by separating path into polygons.
    public List<List<Vector3d>> DrawSeparatePaths(SvgPathDef pathDef, double z)
    {
        List<List<Vector3d>> vertexesList = new ArrayList<>();

        // Tracks a chain of connected lines. The chain is closed once a line ends exactly (==) on
        // the chain's first point.
        boolean ongoingPolygon = false;
        List<Vector3d> ongoingVertexes = null;
        double startingX = 0;
        double startingY = 0;

        for (SvgSegment segment : pathDef.GetSegments())
        {
            if (segment.getClass() == SvgSegmentLine.class)
            {
                SvgSegmentLine line = (SvgSegmentLine) segment;
                List<Vector3d> lv = DrawLine(line.x1, line.y1, line.x2, line.y2, z);

                if (ongoingPolygon)
                {
                    ongoingVertexes.addAll(lv);
                    // Exact floating-point equality is used, so an end point that differs only by
                    // rounding keeps the chain open. Vertices here are not deduplicated, so shared
                    // endpoints appear twice.
                    if (startingX == line.x2 && startingY == line.y2)
                    {
                        ongoingPolygon = false;
                    }
                } else {
                    // A line seen while no chain is open starts a new one. Its list is added to
                    // the result immediately, so later lines added to ongoingVertexes show up in
                    // that same entry.
                    ongoingPolygon = true;
                    ongoingVertexes = new ArrayList<>();
                    startingX = line.x1;
                    startingY = line.y1;
                    ongoingVertexes.addAll(lv);
                    vertexesList.add(ongoingVertexes);
                }
            } else if (segment.getClass() == SvgSegmentRectangle.class)
            {
                SvgSegmentRectangle rect = (SvgSegmentRectangle) segment;
                List<Vector3d> lv = DrawRect(rect.x1, rect.y1, rect.width, rect.height, z);
                vertexesList.add(lv);
                // Rectangles and circles each become their own list and end any open line chain.
                ongoingPolygon = false;
            } else if (segment.getClass() == SvgSegmentArc.class)
            {
                SvgSegmentArc arc = (SvgSegmentArc) segment;
                List<Vector3d> lv = DrawCircleSection(arc.x1, arc.y1,arc.radiusX,arc.x2,arc.y2, z);
                // An arc also gets its own list but does not change ongoingPolygon, so a line
                // after it continues a chain that was open before the arc.
                vertexesList.add(lv);
            } else if (segment.getClass() == SvgSegmentCircle.class)
            {
                SvgSegmentCircle circle = (SvgSegmentCircle) segment;
                List<Vector3d> lv = DrawCircle(circle.x1 + circle.radius, circle.y1, circle.radius, z);
                vertexesList.add(lv);
                ongoingPolygon = false;
            }
        }

        return vertexesList;
    }

    // Draw a circle section from startX,startY to endX,endY.
    public List<Vector3d> DrawCircleSection(double startHorzMM, double startVertMM, double radiusxMM, double endHorzMM, double endVertMM, double z)
    {
        double x1 = startHorzMM;
        double y1 = startVertMM;
        double x2 = endHorzMM;
        double y2 = endVertMM;

        // The centre comes from MathHelper.FindCircleCenter using the end point first, the start
        // point second, and the final flag false.
        Point2D center = MathHelper.FindCircleCenter(new Point2D(x2,y2), new Point2D(x1,y1), radiusxMM, false);
        Point2D xAxis = new Point2D(1.0,0.0);
        // Both angles are measured from the positive x axis to the vector from the centre to each
        // endpoint.
        double angleStart = MathHelper.AngleBetweenPoints(xAxis, new Point2D(x1-center.getX(),y1-center.getY()));
        double angleEnd = MathHelper.AngleBetweenPoints(xAxis, new Point2D(x2-center.getX(),y2-center.getY()));

        List<Vector3d> vertexes = new ArrayList<>();
        vertexes.add(Vector3d.xyz(x1,y1,z));
       
        // The angle steps by 1.0 and is fed directly to Math.cos/Math.sin, which take radians.
        // When angleEnd is not above angleStart + 1, only the two endpoints are returned.
        for (double angle = angleStart+1.0; angle < angleEnd; angle += 1.0)
        {            
            vertexes.add(Vector3d.xyz(Math.cos(angle)*radiusxMM+center.getX(), Math.sin(angle)*radiusxMM+center.getY(), z));
        }

        vertexes.add(Vector3d.xyz(x2,y2,z));
        
        // Only the endpoints widen the box, the start to the minimum and the end to the maximum,
        // so any bulge of the arc beyond them is not counted.
        if (x1 < minX) minX = x1;
        if (y1 < minY) minY = y1;
        
        if (x2 > maxX) maxX = x2;
        if (y2 > maxY) maxY = y2;

        return vertexes;
    }

    // Draw a circle section from startX,startY to endX,endY.
    public List<Vector3d> DrawCircleSection(double startHorzMM, double startVertMM, double radiusxMM, double endHorzMM, double endVertMM)
    {
        return DrawCircleSection(startHorzMM,startVertMM,radiusxMM,endHorzMM,endVertMM, 0.0);
    }

    // Draw a circle.
    public List<Vector3d> DrawCircle(double centerHorzMM, double centerVertMM, double radiusxMM, double z)
    {
        double xl = centerHorzMM - radiusxMM;
        double yl = centerVertMM - radiusxMM;

        double xh = centerHorzMM + radiusxMM;
        double yh = centerVertMM + radiusxMM;
        
        List<Vector3d> vertexes = new ArrayList<>();
       
        // Emits 360 points at whole degrees 0 to 359, so the first point is not repeated at the
        // end. Degrees are converted because Math.cos/Math.sin take radians.
        for (double angle = 0; angle < 360.0; angle += 1.0)
        {            
            double angleRad = MathHelper.ConvertDegreesToRadians(angle);
            vertexes.add(Vector3d.xyz(Math.cos(angleRad)*radiusxMM+centerHorzMM, Math.sin(angleRad)*radiusxMM+centerVertMM, z));
        }

        // Uses the full square around the centre. For example centre (5,5) with radius 2 widens
        // the box to 3..7 on both axes.
        if (xl < minX) minX = xl;
        if (yl < minY) minY = yl;
        
        if (xh > maxX) maxX = xh;
        if (yh > maxY) maxY = yh;
        
        return vertexes;
    }

    // Draw a circle.
    public List<Vector3d> DrawCircle(double centerHorzMM, double centerVertMM, double radiusxMM)
    {
        return DrawCircle(centerHorzMM,centerVertMM,radiusxMM, 0.0);
    }

    // Draw text
    public void DrawText(double xMM, double yMM, String text, RenderColor colorText, int fontSize)
    {
        // The y value is negated so that, after GetSVG's translate by maxY + minY, the text lands
        // where the flipped geometry puts the same y.
        strBldText.append(String.format("<text x=\"%s\" y=\"%s\" fill=\"%s\" font-size=\"%d\">%s</text>",
            FormattingHelper.fd(xMM), FormattingHelper.fd(-yMM), getColor(colorText), fontSize, text));

        // Width is estimated as one fontSize per character. For example "abc" at x = 10 with size
        // 8 gives endX = 34. Both y checks use yMM + fontSize, so the minimum is widened by the
        // same value as the maximum.
        double endX = xMM + text.length() * fontSize;
        if (xMM < minX) minX = xMM;
        if (yMM + fontSize < minY) minY = yMM + fontSize;        
        if (endX > maxX) maxX = endX;
        if (yMM + fontSize > maxY) maxY = yMM + fontSize;
    }

    // Draw text
    public void DrawText(double xMM, double yMM, String text)
    {
        DrawText(xMM,yMM,text, RenderColor.BLUE, 8);
    }

    // Draw text rotated angle degrees
    public void DrawTextRotated(double xMM, double yMM, String text, int angle, RenderColor colorText, int fontSize)
    {
        // Same placement as DrawText, with the translate and rotate applied together. The rotation
        // is not taken into account in the box estimate below.
        strBldText.append(String.format("<text transform=\"translate(%s,%s) rotate(%d)\" fill=\"%s\" font-size=\"%d\">%s</text>",
            FormattingHelper.fd(xMM), FormattingHelper.fd(-yMM), angle, getColor(colorText), fontSize, text));

        double endX = xMM + text.length() * fontSize;
        if (xMM < minX) minX = xMM;
        if (yMM + fontSize < minY) minY = yMM + fontSize;        
        if (endX > maxX) maxX = endX;
        if (yMM + fontSize > maxY) maxY = yMM + fontSize;
    }
    
    // Draw text rotated angle degrees
    public void DrawTextRotated(double xMM, double yMM, String text, int angle)
    {
        DrawTextRotated(xMM,yMM,text,angle,RenderColor.BLUE, 8);
    }

    // Draw segment.
    public void DrawSegment(SvgSegment segment, double z)
    {
        // The vertex lists built here are thrown away. The only effects are bounding-box growth
        // and, for comment segments, text appended to strBld.
        if (segment.getClass() == SvgSegmentRectangle.class)
        {
            SvgSegmentRectangle rect = (SvgSegmentRectangle) segment;
            DrawRect(rect.x1, rect.y1,rect.width,rect.height, z);
        } else if (segment.getClass() == SvgSegmentLine.class)
        {
            SvgSegmentLine line = (SvgSegmentLine) segment;
            DrawLine(line.x1, line.y1,line.x2,line.y2, z);
        } else if (segment.getClass() == SvgSegmentArc.class)
        {
            SvgSegmentArc arc = (SvgSegmentArc) segment;
            // These overloads use z = 0, which has no effect since no vertices are kept.
            DrawCircleSection(arc.x1, arc.y1,arc.radiusX,arc.x2,arc.y2);
        } else if (segment.getClass() == SvgSegmentCircle.class)
        {
            SvgSegmentCircle arc = (SvgSegmentCircle) segment;
            DrawCircle(arc.x1 + arc.radius, arc.y1, arc.radius);
        } else if (segment.getClass() == SvgSegmentMarker.class)
        {
            // Markers add nothing to the output or to the bounds.
            SvgSegmentMarker marker = (SvgSegmentMarker) segment;
        } else if (segment.getClass() == SvgSegmentComment.class)
        {
            SvgSegmentComment comment = (SvgSegmentComment) segment;
            strBld.append("\n<!-- " + comment.comment + " -->\n");
        }
    }

    // Draw segments.
    public void DrawSegments(List<SvgSegment> segments, double z)    
    {
        for (SvgSegment segment : segments)
        {
            DrawSegment(segment,z);
        }
    }

    // Close, does nothing.
    public void Close()
    {

    }
    
    // Get stringbuilder contents
    public String GetStringBuilderContents()
    {        
        return strBld.toString();
    }

    // Insert string above existing string
    public void InsertStringAtTop(String svgdata)
    {
        // Prepended text ends up first inside the flipped group in GetSVG.
        strBld.insert(0, svgdata);
    }

    // Write file, adding the final SVG tag, and summary
    // Overwrites if file exists.
    public boolean WriteFile(String folder, String name)
    {
        // The file name is name plus ".svg" in the given folder. An existing file is replaced.
        var filename = name + ".svg";
        var outfile = Path.of(folder, filename);

        // try-with-resources closes the stream on both paths. Any exception is printed and
        // reported as false rather than thrown.
        try (PrintStream out = new PrintStream(new FileOutputStream(outfile.toString()))) 
        {
            out.print(GetSVG(name));

            return true;
        } 
        catch (Exception ex) 
        {
            System.out.println("Failed to write file " + outfile.toString() + " : " + ex.toString());
            return false;
        }
    }

    // Build the full SVG document, adding the final SVG tag, and summary
    public String GetSVG(String name)
    {
        StringBuilder full = new StringBuilder();
   
        full.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>\n");
        full.append("<!-- {name} Created with MR_LaserCut -->\n");
        
        // The box is padded by Border on every side. For example minX 0, maxX 100 and Border 1
        // give a viewBox x of -1 and a width of 102.
        double adjMaxX = maxX+Border;
        double adjMinX = minX-Border;
        double adjMaxY = maxY+Border;
        double adjMinY = minY-Border;
        
        full.append(String.format("<svg version=\"1.1\" baseProfile=\"full\" width=\"%s mm\" height=\"%s mm\" viewBox=\"%s %s %s %s\" xmlns=\"http://www.w3.org/2000/svg\">\n",
            FormattingHelper.fd(adjMaxX-adjMinX), FormattingHelper.fd(adjMaxY-adjMinY), FormattingHelper.fd(adjMinX), FormattingHelper.fd(adjMinY), FormattingHelper.fd(adjMaxX-adjMinX), FormattingHelper.fd(adjMaxY-adjMinY)));
        // This matrix maps y to (maxY + minY) - y, which mirrors the content inside its own box so
        // that y grows upward. For example, with minY 0 and maxY 50, y = 10 is drawn at 40.
        full.append(String.format("<g transform=\"matrix(1 0 0 -1 0 %s)\">", FormattingHelper.fd(maxY + minY)));
        full.append(strBld.toString());
        full.append("</g>");
        // Text has no flip, only the same offset. Because its y was negated, y = 10 also lands at
        // 50 - 10 = 40 and lines up with the geometry.
        full.append(String.format("<g transform=\"matrix(1 0 0 1 0 %s)\">", FormattingHelper.fd(maxY + minY)));
        full.append(strBldText.toString());
        full.append("</g>");
        full.append("</svg>\n");

        return full.toString();
    }
        
    // Force aspect ratio of width
    public void ForceAspectRatioWidth(double aspectRatio)
    {
        // Here aspectRatio means height divided by width. Only maxX or maxY is ever moved, so the
        // box can grow but never shrink.
        var height = maxY-minY;
        var width = maxX-minX;
        double newWidth = height/aspectRatio;

        // A zero result, for example from an empty or flat box, resets the maxima to 100.
        if (newWidth == 0) {
            maxX = 100;
            maxY = 100;
        } else if (newWidth >= width) {
            maxX = minX + newWidth;
        } else {
            // Change height instead.
            ForceAspectRatioHeight(aspectRatio);
        }
    }

    // Force aspect ratio of height
    public void ForceAspectRatioHeight(double aspectRatio)
    {
        var height = maxY-minY;
        var width = maxX-minX;
        // The mirror of ForceAspectRatioWidth. It grows maxY to width × aspectRatio, or hands over
        // to the width version when that would shrink the height.
        double newHeight = width*aspectRatio;

        if (newHeight == 0) {
            maxX = 100;
            maxY = 100;
        } else if (newHeight >= height) {
            maxY = minY + newHeight;
        } else {
            // Change width instead.
            ForceAspectRatioWidth(aspectRatio);
        }
    }
    
    // Get actual width of renered image
    public double GetWidth()
    {
        // Includes Border on both sides, matching the width GetSVG writes into the viewBox.
        return maxX - minX + Border*2;
    }
    
    // Get actual height of renered image
    public double GetHeight()
    {
        // Includes Border on both sides, matching the viewBox height.
        return maxY - minY + Border*2;
    }
        
    // Filter x for viewbox, adjust for border
    public double GetViewboxX()
    {
        // Matches the viewBox x that GetSVG writes.
        return minX - Border;
    }
        
    // Filter y for viewbox, adjust for border
    public double GetViewboxY()
    {
        // Matches the viewBox y that GetSVG writes.
        return minY - Border;
    }

    // Angle between points
    public static int AngleBetweenPoints(Point2D pA, Point2D pB) {
        // atan2 gives the direction from pA to pB, converted to degrees and truncated toward zero
        // to an int in -180..180. For example (0,0) to (0,1) gives 90.
        int angle = (int)(Math.atan2(pB.getY() - pA.getY(), pB.getX() - pA.getX()) * 180 / Math.PI);
        return angle;
    }

    // Angle between points adjusted for text rendering 90 - 270
    public static int AngleBetweenPoints90270(Point2D pA, Point2D pB) {
        int angle = AngleBetweenPoints(pA,pB);

        // Since the angle is at most 180 in size, this turns 91..180 into 271..360 and -180..-91
        // into 0..89. For example 135 becomes 315, so rotated text is not drawn upside down. The
        // 270 limits are never reached.
        if (angle > 90 && angle < 270)
        {
            angle+=180;
        } else if (angle < -90 && angle > -270)
        {
            angle+=180;
        }

        return angle;
    }

    // Unit vector between points
    public static Point2D UnitVectorBetweenPoints(Point2D pA, Point2D pB) {
        double dx = pB.getX() - pA.getX();
        double dy = pB.getY() - pA.getY();

        // Coincident points give a length of 0, and the division then yields NaN components.
        double len = Math.sqrt(dx*dx + dy*dy);

        double udx = dx / len;
        double udy = dy / len;

        return new Point2D(udx, udy);
    }

    // Normal vector for line
    public static Point2D NormalVectorForLine(Point2D pA, Point2D pB) {
        double dx = pB.getX() - pA.getX();
        double dy = pB.getY() - pA.getY();

        double len = Math.sqrt(dx*dx + dy*dy);

        // The result is (-dy/len, dx/len), the unit direction turned 90° counter-clockwise. For
        // example (0,0) to (1,0) gives (0,1). Coincident points give NaN.
        double nudx = (dx / len);
        double nudy = (-dy / len);

        return new Point2D(nudy,nudx);
    }

    /**
     * Maps RenderColor to an SVG colour name. NONE draws as black, and any value not listed falls
     * back to lightgray.
     */
    private static String getColor(RenderColor rcolor) {
        switch (rcolor) {
            case NONE:
                return "black";
            case BLACK:
                return "black";
            case BLUE:
                return "blue";
            case LIGHTBLUE:
                return "lightblue";
            case GRAY:
                return "gray";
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
