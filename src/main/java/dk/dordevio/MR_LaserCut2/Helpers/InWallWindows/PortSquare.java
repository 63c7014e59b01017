/*
 * Builds the laser-cut geometry for a two-leaf door whose leaves each hold a grid of rectangular
 * holes. DrawPortSquare scales its own copies for the recess, outline, openable and bounding
 * shapes. It hands unscaled, jamb-trimmed sizes to PortBase for plank engraving and to PortFrame
 * for the leaf outline, centre split and holes; both helpers divide by scale themselves.
 * DecorationHelper then adds decoration around the recess, and everything is returned in one
 * RenderResult with the frame cuts in the second cut path.
 */
package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.DecorationHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultCER;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultDecoration;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class PortSquare
{
    /**
     * The parameters stay unscaled, and the underscore-suffixed locals hold the scaled copies.
     * That is what lets the original values still be passed to PortBase and PortFrame.
     */
    public static RenderResult DrawPortSquare(double squarePortX, double squarePortY, double width, double height, double frameWidth, double jambWidth,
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

        double squarePortX_ = squarePortX / scale;
        double squarePortY_ = squarePortY / scale;
        double width_ = width / scale;
        double height_ = height / scale;
        // A zero or negative jamb width is treated as 0 for the scaled shapes.
        double jambWidth_ = jambWidth > 0 ? jambWidth / scale : 0;
        double frameWidth_ = frameWidth / scale;

        // door placements
        double jambDoorX = squarePortX_ + jambWidth_;
        // The door box sits inside the jambs, trimmed by jambWidth on the left, on the right and
        // at the far y edge. Its start stays at the opening's y.
        double jambDoorY = squarePortY_;
        double jambDoorWidth = width_ - (jambWidth_ * 2);
        double jambDoorHeight = height_ - jambWidth_;

        // backpanel, engrave and openableplate (slightly adjusted window)
        RenderResultCER resultB = PortBase(squarePortX + jambWidth, squarePortY, width - (jambWidth * 2), height - frameWidth, frameWidth, scale);
        // PortBase gets the height minus frameWidth, while PortFrame gets it minus jambWidth, so
        // the plank lines and the frame can end at different heights. Only PortBase's cut and
        // engrave paths and PortFrame's cut path are copied.
        RenderResultCER resultF = PortFrame(squarePortX + jambWidth, squarePortY, width - (jambWidth * 2), height - jambWidth, frameWidth, scale);
        path.AddSegments(resultB.cutPath.GetSegments());
        cutPath2.AddSegments(resultF.cutPath.GetSegments());
        engrave.AddSegments(resultB.engravePath.GetSegments());

        // recess
        double recessX = squarePortX_ - recessSize / scale;
        // The recess adds recessSize on the left, the right and the far y edge, and nothing before
        // the opening's y.
        double recessY = squarePortY_;
        double recessWidth = width_ + (2 * recessSize) / scale;
        double recessHeight = height_ + recessSize / scale;
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        // outlinePath
        outlinePath.AddRect(squarePortX_, squarePortY_, width_, height_);

        // openable path
        openablePath.AddLine((squarePortX_ + (width_ / 2)), squarePortY_, (squarePortX_ + (width_ / 2)), (squarePortY_ + height_ - jambWidth_));
        // The openable shape is the centre split line, which stops one jambWidth short of the far
        // edge, plus the door box.
        openablePath.AddRect(jambDoorX, jambDoorY, jambDoorWidth, jambDoorHeight);

        // Bounding box
        boundRects.add(new Rectangle2D(squarePortX_, squarePortY_, width_, height_));

        // decoration
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, frameWidth_, false, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        // Decorate has already written into the decoration paths. Its bound boxes follow the
        // port's own box, and its second cut path is merged only when it is non-null.
        boundRects.addAll(resultDeco.boundRects);
        if (resultDeco.cutPath2 != null) {
            cutPath2.AddSegments(resultDeco.cutPath2.GetSegments());
        }

        return new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, cutPath2, null, decorationCutPath, decorationEngravePath);
    }

    /**
     * Uses the same plank engraving as the cross door but with a nominal 100-unit plank, so each
     * leaf gets width/200 planks rounded down. A leaf narrower than one plank gets no seams.
     */
    public static RenderResultCER PortBase(double squarePortX, double squarePortY, double width, double height, double frameWidth, double scale)
    {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();

        squarePortX = squarePortX / scale;
        squarePortY = squarePortY / scale;
        width = width / scale;
        height = height / scale;

        double plankWidth = 100 / scale;

        // doorleft
        int planks = (int)((width/2) / plankWidth);
        // The plank width is stretched to fill the leaf exactly. For example, width 900 and scale
        // 1 give 4 planks of 112.5, with seams at +112.5, +225 and +337.5 on each leaf.
        plankWidth = (width/2) / planks;
        double vertLeft = squarePortX + plankWidth;
        for (int ii=0; ii<(planks-1); ii++) {
            engrave.AddLine(vertLeft, squarePortY, vertLeft, squarePortY + height);
            vertLeft += plankWidth;
        }
        // doorRight
        vertLeft = squarePortX + (width/2) + plankWidth;
        for (int ii=0; ii<(planks-1); ii++)
        {
            engrave.AddLine(vertLeft, squarePortY, vertLeft, squarePortY + height);
            vertLeft += plankWidth;
        }

        return new RenderResultCER(path, engrave, recess);
    }

    /**
     * Cuts the door box outline, the centre split and a 4 by 3 grid of rectangular holes, two
     * columns per leaf. The returned engrave and recess paths carry no segments.
     */
    public static RenderResultCER PortFrame(double squarePortX, double squarePortY, double width, double height, double frameWidth, double scale)
    {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();

        squarePortX = squarePortX / scale;
        squarePortY = squarePortY / scale;
        width = width / scale;
        height = height / scale;

        path.AddRect(squarePortX, squarePortY, width, height);
        path.AddLine((squarePortX + (width / 2.0)), squarePortY, (squarePortX + (width / 2.0)), (squarePortY + height));

        // door frame
        frameWidth = frameWidth / scale;

        // Across the width, six frame strips share the space: the two outer edges, one between the
        // columns of each leaf, and two at the centre split. Vertically there are four strips:
        // top, bottom and two between rows. The sizes assume width above 6*frameWidth and height
        // above 4*frameWidth; otherwise the hole sizes become zero or negative.
        double holeWidth = (width - (6 * frameWidth)) / 4;
        double holeHeight = (height - (4 * frameWidth)) / 3;

        for (int xHole=0; xHole<4; ++xHole) {
            // figure door split
            double usedFrameWidth = xHole < 2 ? 0 : frameWidth;
            for(int yHole=0; yHole<3; ++yHole){
                // The right-leaf columns (2 and 3) are pushed one extra frameWidth to the right,
                // which gives the split a double strip. For example, width 400, frameWidth 10 and
                // scale 1 give holeWidth 85 and columns starting at +10, +105, +210 and +305. That
                // leaves 10 on each side of the centre line at 200 and 10 at the right edge.
                double topLeftX = squarePortX + frameWidth + (xHole * (holeWidth + frameWidth)) + usedFrameWidth;
                double topLeftY = squarePortY + frameWidth + (yHole * (holeHeight + frameWidth));

                path.AddRect(topLeftX, topLeftY, holeWidth, holeHeight);
            }
        }

        return new RenderResultCER(path, engrave, recess);
    }
}
