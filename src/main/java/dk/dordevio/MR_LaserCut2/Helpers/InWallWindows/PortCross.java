/*
 * Builds the laser-cut geometry for a two-leaf door in a wall opening, where each leaf carries a
 * pattern of triangular cut-outs. DrawPortCross is the entry point. It hands the unscaled,
 * jamb-trimmed door box to PortBase for vertical plank engrave lines and to PortFrame for the leaf
 * outlines and triangles. It then adds the recess, outline, openable and bounding shapes itself,
 * and lets DecorationHelper draw decoration around the recess. Every size is divided by scale
 * exactly once, so the helpers must receive unscaled values. The frame cuts end up in the second
 * cut path, not the first.
 */
package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.DecorationHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultCER;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultDecoration;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;

public class PortCross
{
    /**
     * Inputs are unscaled. The method scales its own copies for the recess, outline, openable and
     * bounding shapes, but passes unscaled jamb-trimmed values to PortBase and PortFrame, which
     * divide by scale themselves.
     */
    public static RenderResult DrawPortCross(double portX, double portY, double width, double height, double frameWidth, double jambWidth,
                                             double recessSize, WindowDoorDecoration decoration, double scale, ISurfacePattern surfacePattern)
    {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef cutPath2 = new SvgPathDef();

        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        // unscaled door placement, PortBase and PortFrame scale it themselves
        double portX_jambW = portX + jambWidth;
        double portY_ = portY;
        double width_jambW = width - (jambWidth * 2);
        double height_jambW = height - jambWidth;

        // From here on portX, portY, width and height hold scaled values. The unscaled copies
        // above must be taken before this point, or PortBase and PortFrame would divide by scale
        // twice.
        portX = portX / scale;
        portY = portY / scale;
        width = width / scale;
        height = height / scale;
        // A zero or negative jamb width becomes 0 here, so the scaled door box then fills the
        // whole opening.
        jambWidth = jambWidth > 0 ? jambWidth / scale : 0;
        double frameWidth_ = frameWidth / scale;

        // The scaled door box sits inside the jambs. It is trimmed on the left and right, and only
        // at the far y edge, because its start stays at portY. For example, width 1000, jamb 50
        // and scale 1 give a 900-wide box starting at portX + 50.
        double jambDoorX = portX + jambWidth;
        double jambDoorY = portY;
        double jambDoorWidth = width - (jambWidth * 2);
        double jambDoorHeight = height - jambWidth;

        // backpanel, engrave and openableplate (slightly adjusted window)
        RenderResultCER resultB = PortBase(portX_jambW, portY_, width_jambW, height_jambW, frameWidth, scale);
        // Both helpers get the same jamb-trimmed box. Only PortBase's cut and engrave paths and
        // PortFrame's cut path are copied; PortFrame returns a null engrave slot, so it must not
        // be read.
        RenderResultCER resultF = PortFrame(portX_jambW, portY_, width_jambW, height_jambW, frameWidth, scale);
        path.AddSegments(resultB.cutPath.GetSegments());
        cutPath2.AddSegments(resultF.cutPath.GetSegments());
        engrave.AddSegments(resultB.engravePath.GetSegments());

        // recess
        double recessX = portX - recessSize / scale;
        // The recess widens by recessSize on both sides and grows only past the far y edge,
        // keeping its start at portY. recessSize is divided by scale here because it was not
        // rescaled above.
        double recessY = portY;
        double recessWidth = width + (2 * recessSize) / scale;
        double recessHeight = height + recessSize / scale;
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        // outlinePath
        outlinePath.AddRect(portX, portY, width, height);

        // openable path
        openablePath.AddLine((portX + (width / 2)), portY, (portX + (width / 2)), (portY + height - jambWidth));
        // The openable shape is the centre split line, which stops one jambWidth short of the far
        // edge, plus the jamb-trimmed door box.
        openablePath.AddRect(jambDoorX, jambDoorY, jambDoorWidth, jambDoorHeight);

        // Bounding box
        boundRects.add(new Rectangle2D(portX, portY, width, height));

        // decoration
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, frameWidth_, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        // Decorate receives the recess rectangle and the scaled frame width, and writes straight
        // into decorationCutPath and decorationEngravePath. Its bound boxes follow the port's own
        // box, and its optional second cut path is merged only when it is non-null.
        boundRects.addAll(resultDeco.boundRects);
        if (resultDeco.cutPath2 != null) {
            cutPath2.AddSegments(resultDeco.cutPath2.GetSegments());
        }

        // The eighth slot, which SashWindow fills with a merged sill cut path, is null for this
        // door.
        return new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, cutPath2, null, decorationCutPath, decorationEngravePath);
    }

    /**
     * Takes unscaled values and scales them itself. It engraves vertical plank seams on each leaf:
     * the left leaf spans portX to portX + width/2 and the right leaf covers the rest. The
     * returned cut and recess paths carry no segments.
     */
    public static RenderResultCER PortBase(double portX, double portY, double width, double height, double frameWidth, double scale)
    {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();

        portX = portX / scale;
        portY = portY / scale;
        width = width / scale;
        height = height / scale;

        double plankWidth = 120 / scale;

        // doorleft
        int planks = (int)((width/2) / plankWidth);
        // The plank count is the whole number of nominal 120-unit planks that fit in half the
        // width. Scale cancels out, so the count is width/240 rounded down. The plank width is
        // then stretched to fill the leaf exactly; for example, width 1000 gives 4 planks of 125
        // with seams at +125, +250 and +375. If a leaf is narrower than one plank, planks is 0,
        // the division gives infinity, and both loops run zero times.
        plankWidth = (width/2) / planks;
        double vertLeft = portX + plankWidth;
        for (int ii=0; ii<(planks-1); ii++) {
            engrave.AddLine(vertLeft, portY, vertLeft, portY + height);
            vertLeft += plankWidth;
        }
        // doorRight
        vertLeft = portX + (width/2) + plankWidth;
        // Each leaf gets planks - 1 seams, so the leaf edges themselves stay unengraved. The right
        // leaf's first seam is one plank past the centre line.
        for (int ii=0; ii<(planks-1); ii++)
        {
            engrave.AddLine(vertLeft, portY, vertLeft, portY + height);
            vertLeft += plankWidth;
        }

        return new RenderResultCER(path, engrave, recess);
    }

    /**
     * Cuts the door box outline and its centre split, then four triangular openings in each of the
     * two leaves, inset by frameWidth from the leaf edges. All values arrive unscaled, frameWidth
     * included, and are divided by scale here.
     */
    public static RenderResultCER PortFrame(double portX, double portY, double width, double height, double frameWidth, double scale)
    {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();

        portX = portX / scale;
        portY = portY / scale;
        width = width / scale;
        height = height / scale;

        path.AddRect(portX, portY, width, height);
        path.AddLine((portX + (width / 2.0)), portY, (portX + (width / 2.0)), (portY + height));

        // Outer inverted inner triangle door left
        frameWidth = frameWidth / scale;

        // left door
        double leftX = portX;
        // topY is shared by both leaves, while leftX moves from the left leaf to the right one at
        // the end of each pass.
        double topY = portY;

        for (int ii=0; ii<2; ii++) {
            // The top triangle has its base on the top inset line and its apex at the leaf's
            // horizontal centre, frameWidth/2 above mid-height. The bottom triangle mirrors it, so
            // the two apexes sit frameWidth apart.
            double topLeftX = leftX + frameWidth;
            double topLeftY = topY + frameWidth;

            double topRightX = leftX + (width / 2.0) - frameWidth;
            double topRightY = topY + frameWidth;

            double topMidX = leftX + (width / 2.0 / 2.0);
            double topMidY = topY + (height / 2.0) - (frameWidth / 2.0);

            path.AddLine(topLeftX, topLeftY, topRightX, topRightY);
            path.AddLine(topRightX, topRightY, topMidX, topMidY);
            path.AddLine(topMidX, topMidY, topLeftX, topLeftY);

            double bottomLeftX = leftX + frameWidth;
            double bottomLeftY = topY + height - frameWidth;

            double bottomRightX = leftX + (width / 2.0) - frameWidth;
            double bottomRightY = topY + height - frameWidth;

            double bottomMidX = leftX + (width / 2.0/2.0);
            double bottomMidY = topY + (height / 2.0) + (frameWidth / 2.0);

            path.AddLine(bottomLeftX, bottomLeftY, bottomRightX, bottomRightY);
            path.AddLine(bottomRightX, bottomRightY, bottomMidX, bottomMidY);
            path.AddLine(bottomMidX, bottomMidY, bottomLeftX, bottomLeftY);

            // one inner triangle
            Point2D nv = MathHelper.NormalVectorForLine(new Point2D(bottomMidX, bottomMidY), new Point2D(bottomLeftX, bottomLeftY));
            // The side triangles follow the slope of the bottom triangle's edges. The middle
            // vertex is offset by frameWidth along the edge normal from MathHelper. The two
            // corners on the inset vertical line are shifted in y by tan(angle)*frameWidth, with
            // angle held in whole degrees.
            int angle = MathHelper.DiffAngleBetweenPoints(new Point2D(bottomMidX, bottomMidY), new Point2D(bottomLeftX, bottomLeftY));

            // triangle leftside
            double pointX = leftX + frameWidth;
            double pointY = topY + frameWidth - (Math.tan(MathHelper.ConvertDegreesToRadians(angle)) * frameWidth);
            double pointX2 = bottomMidX + (frameWidth * nv.getX());
            double pointY2 = bottomMidY + (frameWidth * nv.getY());
            double pointX3 = leftX + frameWidth;
            double pointY3 = topY + height - frameWidth + (Math.tan(MathHelper.ConvertDegreesToRadians(angle)) * frameWidth);
            path.AddLine(pointX, pointY, pointX2, pointY2);
            path.AddLine(pointX2, pointY2, pointX3, pointY3);
            path.AddLine(pointX3, pointY3, pointX, pointY);
            
            // one inner triangle
            Point2D nv2 = MathHelper.NormalVectorForLine(new Point2D(bottomRightX, bottomRightY), new Point2D(bottomMidX, bottomMidY));
            int angle2 = MathHelper.DiffAngleBetweenPoints(new Point2D(bottomRightX, bottomRightY), new Point2D(bottomMidX, bottomMidY));

            // triangle rightside
            double pointX_1 = leftX + (width / 2.0) - frameWidth;
            // The right-side triangle takes its slope from the bottom triangle's other edge, and
            // its tan offsets carry the opposite signs to the left one. Its corners lie on the
            // inset line at the leaf's right side.
            double pointY_1 = topY + frameWidth + (Math.tan(MathHelper.ConvertDegreesToRadians(angle2)) * frameWidth);
            double pointX2_1 = bottomMidX + (frameWidth * nv2.getX());
            double pointY2_1 = bottomMidY + (frameWidth * nv2.getY());
            double pointX3_1 = leftX + (width / 2.0) - frameWidth;
            double pointY3_1 = topY + height - frameWidth - (Math.tan(MathHelper.ConvertDegreesToRadians(angle2)) * frameWidth);
            path.AddLine(pointX_1, pointY_1, pointX2_1, pointY2_1);
            path.AddLine(pointX2_1, pointY2_1, pointX3_1, pointY3_1);
            path.AddLine(pointX3_1, pointY3_1, pointX_1, pointY_1);

            // Moves on to the right leaf; the loop runs exactly twice.
            leftX += width / 2.0;
        }

        // The engrave slot is null, so callers may read only cutPath and recess.
        return new RenderResultCER(path, null, recess);
    }
}
