/*
 * Builds the outline of a ring section centred on the origin. The section is the band between a
 * circle of scaledRadius and a circle of scaledRadius + scaledWidth, swept from 0 degrees to the
 * given angle. The first overload draws each line and arc straight to an ISVGHelper and returns a
 * bounding rectangle. The second collects the same four segments into a new SvgPathDef for the
 * caller.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Horzs;

import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Rendering.ISVGHelper;
import dk.dordevio.MR_LaserCut2.Rendering.RenderColor;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import javafx.geometry.Rectangle2D;

public class HorzHelper {
    public static Rectangle2D DrawCurve(double scaledRadius, double scaledWidth, double degrees, ISVGHelper svgHelper) {
        // We have two circles around the origin. One with radius = scaledRadius and one with
        // radius = scaledRadius + scaledWidth. The curve is the ring section between them,
        // from 0 degrees to the given degrees.
        double x1 = scaledRadius;
        double y1 = 0;
        double x2 = scaledRadius + scaledWidth;
        double y2 = 0;
        // Radial lines close the two ends of the band: this one joins the circles along the
        // positive x axis, and the line drawn last joins them at the end angle.
        svgHelper.DrawLine(x1, y1, x2, y2, RenderColor.BLACK, 1D);

        // circle center
        double x3 = 0, y3 = 0; 
        
        // End points are the cosine and sine of the angle times each radius. For radius 10, width
        // 5 and 90 degrees, the inner arc ends near (0, 10) and the outer arc near (0, 15). Cosine
        // of 90 degrees is not exactly zero in floating point.
        double x4 = (float)Math.cos(MathHelper.ConvertDegreesToRadians(degrees)) * scaledRadius + x3;
        double y4 = (float)Math.sin(MathHelper.ConvertDegreesToRadians(degrees)) * scaledRadius + y3;
        svgHelper.DrawCircleSection(x1, y1, scaledRadius, x4, y4);

        double x5 = (float)Math.cos(MathHelper.ConvertDegreesToRadians(degrees)) * (scaledRadius + scaledWidth) + x3;
        double y5 = (float)Math.sin(MathHelper.ConvertDegreesToRadians(degrees)) * (scaledRadius + scaledWidth) + y3;
        svgHelper.DrawCircleSection(x2, y2, scaledRadius + scaledWidth, x5, y5);

        svgHelper.DrawLine(x4, y4, x5, y5, RenderColor.BLACK, 1D);

        // Whatever the angle, the rectangle spans from the centre to the outer radius on both
        // axes.
        return new Rectangle2D(x3, y3, scaledRadius + scaledWidth, scaledRadius + scaledWidth);
    }

    /**
     * Adds a line, the inner arc, the outer arc and a closing line to the path, in the same order
     * and with the same end points as the drawing overload.
     */
    public static SvgPathDef DrawCurve(double scaledRadius, double scaledWidth, double degrees) {
        SvgPathDef outline = new SvgPathDef();

        double x1 = scaledRadius;
        double y1 = 0;
        double x2 = scaledRadius + scaledWidth;
        double y2 = 0;
        outline.AddLine(x1, y1, x2, y2);

        // circle center
        double x3 = 0, y3 = 0; 
        
        double x4 = (float)Math.cos(MathHelper.ConvertDegreesToRadians(degrees)) * scaledRadius + x3;
        double y4 = (float)Math.sin(MathHelper.ConvertDegreesToRadians(degrees)) * scaledRadius + y3;
        outline.AddArc(x1, y1, scaledRadius, x4, y4);

        double x5 = (float)Math.cos(MathHelper.ConvertDegreesToRadians(degrees)) * (scaledRadius + scaledWidth) + x3;
        double y5 = (float)Math.sin(MathHelper.ConvertDegreesToRadians(degrees)) * (scaledRadius + scaledWidth) + y3;
        outline.AddArc(x2, y2, scaledRadius + scaledWidth, x5, y5);

        outline.AddLine(x4, y4, x5, y5);

        return outline;
    }
}
