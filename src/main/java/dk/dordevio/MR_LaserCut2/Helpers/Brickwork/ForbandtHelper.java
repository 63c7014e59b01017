package dk.dordevio.MR_LaserCut2.Helpers.Brickwork;

import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Rectangle2D;

/*
    Bond ("forbandt") helper: engraves the mortar joints of brickwork, paving and arches. Coordinates are scaled mm.
    Course i uses skifter[i % n]; each entry is the length of one brick as a factor of brickLenX, repeated along the course.
    A joint is drawn as max(1, mortarWidth / laserWidth) parallel lines laserWidth apart and never passes inside a
    rectangle to avoid.
*/
public class ForbandtHelper {

    /**
     * Length at each end of a horizontal joint that goes to cutPath instead of engrave, in the
     * same scaled units as the coordinates.
     */
    static final double MortarCutDepth = 0.5;

    // Courses of height brickLenY from startY: a horizontal joint between courses, a vertical joint after each brick
    public static void GenerateSVG(double startX, double startY, double width, double height, double brickLenX, double brickLenY,
                                   double mortarWidth, double laserWidth, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut,
                                   SvgPathDef cutPath, SvgPathDef engrave, double[]... skifter) {
        // With a non-positive size the loops would never advance; nothing is drawn.
        if (brickLenX <= 0 || brickLenY <= 0)
            return;
        // The area must be at least partly covered by skifter: row % skifter.length needs one
        // entry or more, and every entry must be positive or the joint loop never ends.
        int lines = LinesPerJoint(mortarWidth, laserWidth);
        double endX = startX + width, endY = startY + height;
        for (int row = 0; startY + row * brickLenY < endY; row++) {
            double y = startY + row * brickLenY;
            // The last course is cut off at endY.
            double top = Math.min(y + brickLenY, endY);
            // No joint on the top edge of the area. The extra parallel lines stack upwards from
            // the course top.
            if (y + brickLenY < endY)
                for (int l = 0; l < lines; l++)
                    DrawHorzLineNotThru(top + l * laserWidth, startX, endX, rectsToAvoid, mortarCut, cutPath, engrave);
            double[] skifte = skifter[row % skifter.length];
            int b = 0;
            // Example: skifte {0.5, 1}, brickLenX 20 from startX 0 gives joints at 10, 30, 50 ...
            // The extra lines of a joint lie to its right.
            for (double x = startX + skifte[0] * brickLenX; x < endX; x += skifte[++b % skifte.length] * brickLenX)
                for (int l = 0; l < lines; l++)
                    DrawVertLineNotThru(x + l * laserWidth, y, top, rectsToAvoid, engrave);
        }
    }

    // As above, with nothing to avoid
    public static void GenerateSVG(double startX, double startY, double width, double height, double brickLenX, double brickLenY,
                                   double mortarWidth, double laserWidth, EnumSet<MortarCutFlags> mortarCut,
                                   SvgPathDef cutPath, SvgPathDef engrave, double[]... skifter) {
        // A null list makes Pieces return the whole line.
        GenerateSVG(startX, startY, width, height, brickLenX, brickLenY, mortarWidth, laserWidth, null, mortarCut, cutPath, engrave, skifter);
    }

    // The bond in a ring sector around (startX, startY) from radius to radius + width, 0 to degrees: the courses are rings
    // of depth brickLenY (arc joints), the bricks are brickLenX long measured on the middle of the course (radial joints)
    public static void GenerateCurvedSVG(double startX, double startY, double width, double degrees, double radius, boolean flag,
                                         double brickLenX, double brickLenY, double mortarWidth, double laserWidth,
                                         List<Rectangle2D> rectsToAvoid, SvgPathDef engrave, double[]... skifter) {
        if (brickLenX <= 0 || brickLenY <= 0)
            return;
        int lines = LinesPerJoint(mortarWidth, laserWidth);
        // Angles run from 0 radians (the positive x axis) to endAngle.
        double endAngle = MathHelper.ConvertDegreesToRadians(degrees);
        double outer = radius + width;
        for (int row = 0; radius + row * brickLenY < outer; row++) {
            double r0 = radius + row * brickLenY;
            double r1 = Math.min(r0 + brickLenY, outer);
            // As in the straight bond, no arc joint on the outer edge.
            if (r0 + brickLenY < outer)
                for (int l = 0; l < lines; l++)
                    DrawArcNotThru(startX, startY, r1 + l * laserWidth, 0, endAngle, rectsToAvoid, engrave);
            double[] skifte = skifter[row % skifter.length];
            // Angle step = brick length / middle radius, e.g. 30 at rMid 100 gives 0.3 rad, about
            // 17.2 degrees.
            double rMid = (r0 + r1) / 2;
            int b = 0;
            for (double a = skifte[0] * brickLenX / rMid; a < endAngle; a += skifte[++b % skifte.length] * brickLenX / rMid) {
                double cos = Math.cos(a), sin = Math.sin(a);
                for (int l = 0; l < lines; l++) {
                    double o = l * laserWidth;  // parallel lines are offset along the course
                    // (-sin, cos) is the direction along the course, so the extra lines stay
                    // parallel to the radial joint.
                    DrawLineNotThru(startX + r0 * cos - o * sin, startY + r0 * sin + o * cos,
                                    startX + r1 * cos - o * sin, startY + r1 * sin + o * cos, rectsToAvoid, engrave);
                }
            }
        }
    }

    // Soldier band over a window: the joints of the bond (bricks brickLenX wide) and the band outline at top and ends
    public static void GenerateStraightSVG(double startX, double y, double width, double height, double brickLenX, double brickLenY,
                                           double mortarWidth, double laserWidth, SvgPathDef engrave, double[]... skifter) {
        // No mortar cut flags and a null cutPath, so DrawHorzLineNotThru never writes to a cut
        // path.
        GenerateSVG(startX, y, width, height, brickLenX, brickLenY, mortarWidth, laserWidth, EnumSet.noneOf(MortarCutFlags.class), null, engrave, skifter);
        // No line is drawn along y, the edge standing on the window.
        BandOutline(startX, y, width, height, LinesPerJoint(mortarWidth, laserWidth), laserWidth, engrave);
    }

    // As GenerateStraightSVG with a keystone in the middle: a trapezoid 1.5 bricks wide at the bottom and 2 bricks at the top
    public static void GenerateStraightKeystoneSVG(double startX, double y, double width, double height, double brickLenX, double brickLenY,
                                                   double mortarWidth, double laserWidth, SvgPathDef engrave, double[]... skifter) {
        double midX = startX + width / 2;
        // For example, brickLenX 20 gives a keystone 30 wide at y and 40 wide at y + height.
        double halfBottom = 0.75 * brickLenX, halfTop = brickLenX;
        EnumSet<MortarCutFlags> noCut = EnumSet.noneOf(MortarCutFlags.class);
        // Each side bond stops at the keystone's top width, so no joint crosses the keystone.
        GenerateSVG(startX, y, midX - halfTop - startX, height, brickLenX, brickLenY, mortarWidth, laserWidth, noCut, null, engrave, skifter);
        GenerateSVG(midX + halfTop, y, startX + width - midX - halfTop, height, brickLenX, brickLenY, mortarWidth, laserWidth, noCut, null, engrave, skifter);
        // The keystone sides are single lines whatever mortarWidth is.
        engrave.AddLine(midX - halfBottom, y, midX - halfTop, y + height);
        engrave.AddLine(midX + halfBottom, y, midX + halfTop, y + height);
        BandOutline(startX, y, width, height, LinesPerJoint(mortarWidth, laserWidth), laserWidth, engrave);
    }

    // Arch ring from radius to radius + brickDepth between the two angles: both arcs and radial joints, the bricks as
    // close to brickWidth (on the middle of the ring) as an even division allows. Returns bounds of the ring in 5 degree steps.
    public static List<Rectangle2D> GenerateBrickArchSVG(double centerX, double centerY, double radius, double startAngleDegree,
                                                         double endAngleDegree, double brickWidth, double brickDepth, double mortarWidth,
                                                         double scale, SvgPathDef engrave, double[]... skifter) {
        List<Rectangle2D> boundRects = new ArrayList<>();
        // Sorting the angles lets the caller give them in either order.
        double a0 = MathHelper.ConvertDegreesToRadians(Math.min(startAngleDegree, endAngleDegree));
        double a1 = MathHelper.ConvertDegreesToRadians(Math.max(startAngleDegree, endAngleDegree));
        double outer = radius + brickDepth;
        // Returns an empty list for a non-positive brick width or an empty span.
        if (brickWidth <= 0 || a1 <= a0)
            return boundRects;
        DrawArcNotThru(centerX, centerY, radius, a0, a1, null, engrave);
        DrawArcNotThru(centerX, centerY, outer, a0, a1, null, engrave);
        // Counted on the middle of the ring: 90 degrees (1.571 rad), radius 100 and depth 20 give
        // an arc of 172.8; brickWidth 25 gives 6.91, so 7 bricks of about 24.7.
        int bricks = Math.max(1, (int) Math.round((a1 - a0) * (radius + brickDepth / 2) / brickWidth));
        // On a full circle the last radial joint would lie on the first one, so it is skipped; the
        // tolerance absorbs rounding in the degree conversion.
        boolean fullCircle = a1 - a0 >= 2 * Math.PI - 1e-9;
        // i runs to bricks inclusive, so both ends of an open arch get a joint.
        for (int i = 0; i <= bricks - (fullCircle ? 1 : 0); i++) {
            double a = a0 + i * (a1 - a0) / bricks;
            engrave.AddLine(centerX + radius * Math.cos(a), centerY + radius * Math.sin(a), centerX + outer * Math.cos(a), centerY + outer * Math.sin(a));
        }
        // Example: a span of 90 degrees gives 18 bounds.
        int steps = (int) Math.ceil((a1 - a0) / MathHelper.ConvertDegreesToRadians(5));
        for (int i = 0; i < steps; i++) {
            double ta = a0 + i * (a1 - a0) / steps, tb = a0 + (i + 1) * (a1 - a0) / steps;
            double[] xs = {radius * Math.cos(ta), radius * Math.cos(tb), outer * Math.cos(ta), outer * Math.cos(tb)};
            double[] ys = {radius * Math.sin(ta), radius * Math.sin(tb), outer * Math.sin(ta), outer * Math.sin(tb)};
            double minX = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
            double maxX = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
            double minY = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
            double maxY = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
            // Bounds are built from the four corners of each step and moved back to absolute
            // coordinates.
            boundRects.add(new Rectangle2D(centerX + minX, centerY + minY, maxX - minX, maxY - minY));
        }
        return boundRects;
    }

    // Soldier band (plumb bricks brickWidth wide, band brickHeight high) standing on the top of a window: one slope from
    // the left corner to the right corner (singleSide), else two slopes from the corners up to the peak (startY + height)
    // in the middle. Returns one bound rectangle per brick.
    public static List<Rectangle2D> GenerateBrickArchTriangularSVG(double startX, double startY, double width, double height,
                                                                   boolean singleSide, double leftCornerHeight, double rightCornerHeight,
                                                                   double brickWidth, double brickHeight, double mortarWidth, double scale,
                                                                   SvgPathDef engrave, double[]... skifter) {
        List<Rectangle2D> boundRects = new ArrayList<>();
        if (brickWidth <= 0)
            return boundRects;
        // Corner heights are relative to startY.
        double leftY = startY + leftCornerHeight, rightY = startY + rightCornerHeight;
        if (singleSide) {
            SlopeBand(startX, leftY, startX + width, rightY, brickWidth, brickHeight, engrave, boundRects);
            // SlopeBand only closes the end at its starting point, so the right end is closed
            // here.
            engrave.AddLine(startX + width, rightY, startX + width, rightY + brickHeight);
        } else {
            double midX = startX + width / 2, peakY = startY + height;
            SlopeBand(startX, leftY, midX, peakY, brickWidth, brickHeight, engrave, boundRects);
            // The right slope is drawn from the right corner inwards, so its joints are counted
            // from that corner. Both slopes meet at the peak, which is closed on the next line.
            SlopeBand(startX + width, rightY, midX, peakY, brickWidth, brickHeight, engrave, boundRects);
            engrave.AddLine(midX, peakY, midX, peakY + brickHeight);
        }
        return boundRects;
    }

    // Slab grid at 45 degrees clipped to the rectangle: rising lines slabA apart and falling lines slabB apart (measured
    // square to the lines), both counted from the lower-left corner
    public static void Generate45SVG(double startX, double startY, double width, double height, double slabA, double slabB,
                                     double mortarWidth, double laserWidth, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut,
                                     SvgPathDef cutPath, SvgPathDef engrave) {
        if (slabA <= 0 || slabB <= 0)
            return;
        int lines = LinesPerJoint(mortarWidth, laserWidth);
        double endX = startX + width, endY = startY + height;
        // Spacing is measured square to the lines, so along the intercept it grows by sqrt(2):
        // slabA 10 gives a step of 14.14. Parallel extra lines use the same factor.
        double stepA = slabA * Math.sqrt(2), stepB = slabB * Math.sqrt(2), offset = laserWidth * Math.sqrt(2);
        // rising lines y = x + c
        double c0 = startY - startX;
        // Starts at the first multiple of stepA from the corner line (c0) that still touches the
        // area, i.e. c > startY - endX, and stops at the line through (startX, endY).
        for (double c = c0 + Math.ceil((startY - endX - c0) / stepA) * stepA; c < endY - startX; c += stepA)
            for (int l = 0; l < lines; l++) {
                double cl = c + l * offset;
                // Clips the line to the x range where its y lies inside the area.
                double xa = Math.max(startX, startY - cl), xb = Math.min(endX, endY - cl);
                if (xa < xb)
                    DrawLineNotThru(xa, xa + cl, xb, xb + cl, rectsToAvoid, engrave);
            }
        // falling lines y = d - x
        for (double d = startX + startY + stepB; d < endX + endY; d += stepB)
            for (int l = 0; l < lines; l++) {
                double dl = d + l * offset;
                double xa = Math.max(startX, dl - endY), xb = Math.min(endX, dl - startY);
                if (xa < xb)
                    DrawLineNotThru(xa, dl - xa, xb, dl - xb, rectsToAvoid, engrave);
            }
    }

    // Horizontal line from x1 to x2 (x1 < x2), interrupted by the rectangles; with mortarCut Left/Right the first/last
    // MortarCutDepth of the line goes into cutPath (if there is one)
    public static void DrawHorzLineNotThru(double y, double x1, double x2, List<Rectangle2D> rectsToAvoid, EnumSet<MortarCutFlags> mortarCut,
                                           SvgPathDef cutPath, SvgPathDef engrave) {
        // The && short-circuits, so mortarCut is read only when cutPath is present; it may be null
        // only when cutPath is null.
        boolean cutFirst = cutPath != null && mortarCut.contains(MortarCutFlags.Left);
        boolean cutLast = cutPath != null && mortarCut.contains(MortarCutFlags.Right);
        for (double[] p : Pieces(x1, y, x2, y, rectsToAvoid)) {
            double a = x1 + p[0] * (x2 - x1), b = x1 + p[1] * (x2 - x1);
            // Only the piece that starts exactly at x1 gets the end cut; Pieces leaves 0 untouched
            // when no rectangle trims the start. Pieces split by a rectangle get no cut.
            if (cutFirst && p[0] == 0) {
                cutPath.AddLine(a, y, a + MortarCutDepth, y);
                // The engraved part is shortened so cut and engrave don't overlap.
                a += MortarCutDepth;
            }
            if (cutLast && p[1] == 1) {
                cutPath.AddLine(b - MortarCutDepth, y, b, y);
                b -= MortarCutDepth;
            }
            engrave.AddLine(a, y, b, y);
        }
    }

    // Vertical line from y1 to y2, interrupted by the rectangles
    public static void DrawVertLineNotThru(double x, double y1, double y2, List<Rectangle2D> rectsToAvoid, SvgPathDef engrave) {
        DrawLineNotThru(x, y1, x, y2, rectsToAvoid, engrave);
    }

    static int LinesPerJoint(double mortarWidth, double laserWidth) {
        return Math.max(1, (int) (mortarWidth / laserWidth));
    }

    // Top and end joints of a band; the lines are added outwards
    static void BandOutline(double startX, double y, double width, double height, int lines, double laserWidth, SvgPathDef engrave) {
        // l = 0 lies on the band edge; the extra lines move left at the left end, right at the
        // right end and up at the top.
        for (int l = 0; l < lines; l++) {
            double o = l * laserWidth;
            engrave.AddLine(startX - o, y, startX - o, y + height);
            engrave.AddLine(startX + width + o, y, startX + width + o, y + height);
            engrave.AddLine(startX, y + height + o, startX + width, y + height + o);
        }
    }

    // One slope of a triangular soldier band: the slope, the same line brickHeight higher, the plumb end line at (x0, y0)
    // and a plumb joint every brickWidth from x0 towards x1
    static void SlopeBand(double x0, double y0, double x1, double y1, double brickWidth, double brickHeight, SvgPathDef engrave, List<Rectangle2D> boundRects) {
        engrave.AddLine(x0, y0, x1, y1);
        engrave.AddLine(x0, y0 + brickHeight, x1, y1 + brickHeight);
        engrave.AddLine(x0, y0, x0, y0 + brickHeight);
        // dir is negative for a slope drawn from right to left; slope is the rise per unit of x.
        double len = Math.abs(x1 - x0), dir = Math.signum(x1 - x0), slope = (y1 - y0) / len;
        // The last brick is shorter when len isn't a whole number of bricks.
        for (double d = 0; d < len; d += brickWidth) {
            double ya = y0 + slope * d, yb = y0 + slope * Math.min(d + brickWidth, len);
            // No joint at d = 0, where the end line is already drawn.
            if (d > 0)
                engrave.AddLine(x0 + dir * d, ya, x0 + dir * d, ya + brickHeight);
            // Each bound covers the rise of its stretch of slope plus the band height.
            boundRects.add(new Rectangle2D(Math.min(x0 + dir * d, x0 + dir * Math.min(d + brickWidth, len)), Math.min(ya, yb),
                                           Math.min(brickWidth, len - d), Math.abs(yb - ya) + brickHeight));
        }
    }

    // Arc around (cx, cy) from angle a0 to a1 (radians, a0 < a1) in pieces of at most 10 degrees; pieces whose middle lies
    // inside a rectangle to avoid are left out
    static void DrawArcNotThru(double cx, double cy, double r, double a0, double a1, List<Rectangle2D> rectsToAvoid, SvgPathDef engrave) {
        // At least one piece: 95 degrees gives 10 pieces of 9.5 degrees.
        int pieces = Math.max(1, (int) Math.ceil((a1 - a0) / MathHelper.ConvertDegreesToRadians(10)));
        for (int i = 0; i < pieces; i++) {
            double ta = a0 + i * (a1 - a0) / pieces, tb = a0 + (i + 1) * (a1 - a0) / pieces, tm = (ta + tb) / 2;
            double mx = cx + r * Math.cos(tm), my = cy + r * Math.sin(tm);
            boolean avoid = false;
            // Only the middle of a piece is tested, with strict bounds, so a middle on a rectangle
            // edge is still drawn. A null list draws the whole arc.
            if (rectsToAvoid != null)
                for (Rectangle2D rect : rectsToAvoid)
                    avoid |= mx > rect.getMinX() && mx < rect.getMaxX() && my > rect.getMinY() && my < rect.getMaxY();
            if (!avoid)
                engrave.AddArc(cx + r * Math.cos(ta), cy + r * Math.sin(ta), r, cx + r * Math.cos(tb), cy + r * Math.sin(tb));
        }
    }

    static void DrawLineNotThru(double x1, double y1, double x2, double y2, List<Rectangle2D> rectsToAvoid, SvgPathDef engrave) {
        // Parameter intervals are mapped back to points on the line.
        for (double[] p : Pieces(x1, y1, x2, y2, rectsToAvoid))
            engrave.AddLine(x1 + p[0] * (x2 - x1), y1 + p[0] * (y2 - y1), x1 + p[1] * (x2 - x1), y1 + p[1] * (y2 - y1));
    }

    // The parts (as parameter intervals 0..1) of the line outside the insides of the rectangles; a line along a
    // rectangle's edge is outside (Liang-Barsky clipping)
    static List<double[]> Pieces(double x1, double y1, double x2, double y2, List<Rectangle2D> rectsToAvoid) {
        List<double[]> pieces = new ArrayList<>();
        // Starts with the whole line; each rectangle may cut every current piece in two.
        pieces.add(new double[] {0, 1});
        if (rectsToAvoid == null)
            return pieces;
        double dx = x2 - x1, dy = y2 - y1;
        for (Rectangle2D rect : rectsToAvoid) {
            // Liang-Barsky terms for the left, right, bottom and top edges.
            double[] p = {-dx, dx, -dy, dy};
            double[] q = {x1 - rect.getMinX(), rect.getMaxX() - x1, y1 - rect.getMinY(), rect.getMaxY() - y1};
            double t0 = 0, t1 = 1;
            for (int i = 0; i < 4; i++) {
                if (p[i] == 0) {
                    // The test q <= 0 (not < 0) is what treats a line lying on the edge as
                    // outside.
                    if (q[i] <= 0)
                        t1 = t0;
                } else if (p[i] < 0)
                    t0 = Math.max(t0, q[i] / p[i]);
                else
                    t1 = Math.min(t1, q[i] / p[i]);
            }
            // The line misses the inside or only touches it; the pieces stay as they are.
            if (t0 >= t1)
                continue;
            List<double[]> next = new ArrayList<>();
            for (double[] piece : pieces) {
                // Keeps the parts before entry and after exit. A piece wholly inside drops out,
                // and the pieces stay sorted and disjoint.
                if (t0 > piece[0])
                    next.add(new double[] {piece[0], Math.min(piece[1], t0)});
                if (t1 < piece[1])
                    next.add(new double[] {Math.max(piece[0], t1), piece[1]});
            }
            pieces = next;
        }
        return pieces;
    }
}
