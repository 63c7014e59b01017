/*
 * Builds laser-cut and engraving geometry for decorations around window and door openings, plus
 * window sills. Each Decorate overload handles one opening shape: rectangular, arched, round, or
 * sloped/gabled. It picks the drawing for the given WindowDoorDecoration, adds engrave lines to
 * the caller's engrave path, and returns a RenderResultDecoration with bounding rectangles, an
 * optional path for a separately cut piece (cutPath2) and an optional outline attached to the wall
 * (cutPath3). Sill cuts a slot into the caller's cutPath and returns the loose sill piece. Brick
 * sizes come from the ISurfacePattern when one is given, otherwise from BrickHelper defaults
 * divided by scale, and fixed lengths such as 100 or 200 are divided by scale the same way.
 * GenerateInsideBoundRectsForCurve builds the strip rectangles for the arched overload, and no
 * state is kept between calls.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Brickwork;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultDecoration;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultSill;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Rectangle2D;

/**
 * Stateless holder of static drawing routines; every result goes into the SvgPathDef arguments or
 * the returned objects.
 */
public class DecorationHelper {
    /**
     * Rectangular opening with lower-left corner (windowX, windowY). In these coordinates windowY
     * + height is the edge where lintels and caps go, opposite the sill slot that Sill cuts below
     * windowY. A decoration kind with no case here returns an empty rectangle list, a null
     * cutPath2 and an empty cutPath3.
     */
    public static RenderResultDecoration Decorate(WindowDoorDecoration decoration, double windowX, double windowY,
                                                  double width, double height, double frameWidth, boolean allSides,
                                                  double scale, ISurfacePattern surfacePattern,
                                                  SvgPathDef cutPath, SvgPathDef engrave) {
        // Areas covered by the decoration, collected across the chosen case and handed back to the
        // caller inside the result.
        List<Rectangle2D> boundRects = new ArrayList<>();
        // Stays null unless a case creates it, so callers must accept a null separate-piece path.
        SvgPathDef cutPath2=null;
        // Unlike the other overloads this one always returns a non-null cutPath3; it stays empty
        // for cases that draw only engraving or a separate piece.
        SvgPathDef cutPath3= new SvgPathDef();
        switch(decoration) {
            case SimpleLintel:
                double brickHeight;
                double brickWidth;
                // Pattern sizes are used as they come, while the BrickHelper defaults are
                // millimetre values and must be divided by scale to match drawing units.
                if(surfacePattern != null) {
                    brickHeight = surfacePattern.GetVertBrickSize();
                    brickWidth = surfacePattern.GetHorzBrickSize();
                } else {
                    brickHeight = BrickHelper.DefaultRLVertBrickSizeMM / scale;
                    brickWidth = BrickHelper.DefaultRLHorzBrickSizeMM / scale;
                }
                // The lintel overhangs the opening by a quarter brick on each side and is two
                // courses tall. With windowX 10, width 20, brickWidth 4 and brickHeight 1.5, it
                // spans x 9 to 31 and is 3 high.
                engrave.AddRect(windowX - brickWidth / 4, windowY + height, width + brickWidth / 2, 2 * brickHeight);
                // The same rectangle goes into cutPath3 as an attached outline, so the wall cut
                // follows the lintel edge as well as the engraving.
                cutPath3.AddRectAttached(windowX - brickWidth / 4, windowY + height, width + brickWidth / 2, 2 * brickHeight);

                // The bound rectangle matches the engraved lintel exactly, so the wall pattern can
                // be kept out of it.
                boundRects.add(new Rectangle2D(windowX - brickWidth / 4,
                        windowY + height, width + brickWidth / 2, 2 * brickHeight));
                break;
            case SoldiersOrArch:
                if(surfacePattern != null) {
                    // Soldier-course and arch drawing is left entirely to the surface pattern.
                    // Without a pattern, nothing is drawn and no bounds are returned.
                    boundRects.add(surfacePattern.WindowArchStraight1GenerateSVG(windowX, windowX + width, windowY + height,
                            scale, engrave));
                }
                break;
            case SoldiersOrArchLow:
                if(surfacePattern != null) {
                    boundRects.add(surfacePattern.WindowArchStraightLow1GenerateSVG(windowX, windowX + width,
                            windowY + height, scale, engrave));
                }
                break;
            case SandstoneFrameWide:
                cutPath2 = new SvgPathDef();
                // Frame band width in drawing units; at scale 50 it is 4.
                double thickness = 200 / scale;
                // The frame starts one band width left of the opening and is two band widths wider
                // than it.
                double baseX = windowX - thickness;
                double baseY = windowY;
                double decoHeight = height + thickness;

                // With allSides the band also runs below the opening, adding a second thickness to
                // the height. Otherwise it starts level with windowY and covers the sides and top
                // only.
                if (allSides) {
                    baseY = windowY - thickness;
                    decoHeight = height + 2 * thickness;
                }

                engrave.AddRect(baseX, baseY, width + 2 * thickness, decoHeight);
                // The outer frame edge is attached to the wall outline, and the opening itself is
                // added as a plain rectangle so the hole stays cut inside the frame.
                cutPath3.AddRectAttached(baseX, baseY, width + 2 * thickness, decoHeight);
                cutPath3.AddRect(windowX, windowY, width, height);


                boundRects.add(new Rectangle2D(baseX, baseY, width + 2 * thickness, decoHeight));
                break;
            case SandstoneFrameSlim:
                cutPath2 = new SvgPathDef();
                // Half the wide frame's band width, so 2 at scale 50; the rest follows the wide
                // frame case step for step.
                thickness = 100 / scale;
                double topThickness = 150 / scale;

                baseX = windowX - thickness;
                baseY = windowY;
                decoHeight = height + thickness;

                if (allSides) {
                    baseY = windowY - thickness;
                    decoHeight = height + 2 * thickness;
                }

                engrave.AddRect(baseX, baseY, width + 2 * thickness, decoHeight);
                cutPath3.AddRectAttached(baseX, baseY, width + 2 * thickness, decoHeight);
                cutPath3.AddRect(windowX, windowY, width, height);

                boundRects.add(new Rectangle2D(baseX, baseY, width + 2 * thickness, decoHeight));
                break;
            case CappedFrameSlim:
                cutPath2 = new SvgPathDef();
                thickness = 100 / scale;
                topThickness = 150 / scale;

                baseX = windowX - thickness;
                // This frame always extends one thickness below the opening, whatever allSides
                // says, and its total height is thickness + height + topThickness because the top
                // band is thicker.
                baseY = windowY - thickness;

                engrave.AddRect(baseX, baseY, width + 2 * thickness, height + (thickness + topThickness));
                cutPath3.AddRectAttached(baseX, baseY, width + 2 * thickness, height + (thickness + topThickness));
                cutPath3.AddRect(windowX, windowY, width, height);

                boundRects.add(new Rectangle2D(baseX, baseY, width + 2 * thickness, height + (thickness + topThickness)));

                // Second stage: the cap piece goes into cutPath2. It is two thicknesses wider on
                // each side than the opening, so it sticks out past the frame.
                baseX = windowX - 2 * thickness;
                // topThickness is divided by scale a second time here, so the cap's vertical
                // offset shrinks with the square of scale.
                baseY = windowY + height + topThickness / scale;

                double highness = 100 / scale;
                double tab = 1;
                // The bottom and both sides run full length, but the top line is shortened by tab
                // at each end. This leaves uncut gaps at the two top corners.
                cutPath2.AddHorzLine(baseX, baseY, width + 4 * thickness); // Bottom

                cutPath2.AddVertLine(baseX, baseY, highness); // Left
                cutPath2.AddVertLine(baseX + width + 4 * thickness, baseY, highness); // Right
                cutPath2.AddHorzLine(baseX + tab, baseY + highness, width + 4 * thickness - 2 * tab); // Top
                break;
            case TriangularCap:
                cutPath2 = new SvgPathDef();
                baseX = windowX;
                // The cap sits 100/scale above the opening's top edge and spans exactly the
                // opening width.
                baseY = windowY + height + 100.0 / scale;
                thickness = 100.0 / scale;
                highness = 300.0 / scale;

                // The inner triangle is inset by one thickness at the sides and half a thickness
                // at the bottom, and its apex is one thickness lower. At scale 50 with width 20
                // this gives inner width 16, inner base 1 above baseY and inner apex 4 above
                // baseY, against an outer apex of 6.
                double innerWidth = width - 2.0 * thickness;
                double innerBaseX = baseX + thickness;
                double innerBaseY = baseY + thickness / 2.0;

                cutPath2.AddLine(innerBaseX, innerBaseY, innerBaseX + innerWidth, innerBaseY); // Inner Bottom
                cutPath2.AddLine(innerBaseX, innerBaseY, baseX + width / 2.0, baseY + highness - thickness); // Inner Side
                cutPath2.AddLine(innerBaseX + innerWidth, innerBaseY, baseX + width / 2.0, baseY + highness - thickness);

                // The outer outline has a flat bottom attached to the previous path, short
                // vertical sides of one thickness, and two slopes meeting at the centre top.
                cutPath2.AddHorzLineAttached(baseX, baseY, width); // Bottom
                cutPath2.AddLine(baseX, baseY, baseX, baseY + thickness); // Left side
                cutPath2.AddLine(baseX + width, baseY, baseX + width, baseY + thickness); // Right Side
                cutPath2.AddLine(baseX, baseY + thickness, baseX + width / 2.0, baseY + highness); // Left Upper
                cutPath2.AddLine(baseX + width / 2.0, baseY + highness, baseX + width, baseY + thickness); // Right upper
                break;
            case RoundedCap:
                cutPath2 = new SvgPathDef();
                baseX = windowX;
                baseY = windowY + height + 100.0 / scale;
                thickness = 100.0 / scale;
                highness = 300.0 / scale;


                cutPath2.AddHorzLineAttached(baseX, baseY, width); // Bottom
                cutPath2.AddLine(baseX, baseY, baseX, baseY + thickness); // Left side
                cutPath2.AddLine(baseX + width, baseY, baseX + width, baseY + thickness); // Right Side
                // The top is an arc from the right side's top to the left side's top, with a
                // radius equal to the cap width.
                cutPath2.AddArc(baseX + width, baseY + thickness, width, baseX, baseY + thickness); // the drop
                break;
            case Shutters:
                cutPath2 = new SvgPathDef();

                // The frame width is converted to drawing units and clamped up to the global
                // minimum. Shutter stiles then use at least 80/scale.
                double scaledFrameWidth = Math.max(frameWidth/scale, GlobalStuff.GetMinimumFrameWidth());
                double shutterFrameWidth = Math.max(80.0/scale, scaledFrameWidth);
                double shutterCount = 2.0;
                double shutterWidth = width/2.0;
                int slatSections = 2;

                // Narrow openings get a single shutter as wide as the opening. Wider ones get two,
                // each half the opening width.
                if (width <= 600.0/scale) {
                    shutterCount = 1.0;
                    shutterWidth = width;
                }

                // Short openings get one slat panel per shutter; taller ones get two, stacked with
                // a frame bar between them.
                if (height <= 700.0/scale) {
                    slatSections = 1;
                }

                // Panel height is what remains after one frame bar below, one above and one
                // between panels. Example: scale 50, width 20, height 30, frameWidth 100, and
                // GetMinimumFrameWidth at most 1: frame 2, two shutters of 10, two panels of (30 -
                // 3*2)/2 = 12.
                double sectionHeight = (height - (slatSections + 1) * shutterFrameWidth) / slatSections;
                // Slat spacing is 50/scale, at least the global minimum frame width; the float
                // cast rounds it to single precision.
                double slatDistance = (float)Math.max(50.0/scale, GlobalStuff.GetMinimumFrameWidth());
                // Flooring before adding one keeps the last slat at most sectionHeight above the
                // panel start. In the example above, spacing 1 gives 13 slats at offsets 0 to 12.
                int slatsPerSection = (int)(sectionHeight/slatDistance) + 1;

                // The first shutter sits fully to the left of the opening.
                baseX = windowX - shutterWidth;
                baseY = windowY;

                for (int shutter = 0; shutter < shutterCount; shutter++) {
                    for (int slatSec = 0; slatSec < slatSections; slatSec++) {
                        // Each panel starts one frame bar above the previous panel's top, so bars
                        // and panels alternate from the bottom.
                        double sectionY = baseY + shutterFrameWidth + slatSec * (sectionHeight + shutterFrameWidth);

                        for (int slat = 0; slat < slatsPerSection; slat++) {
                            // Slats are horizontal cuts inset by one stile width on each side of
                            // the shutter.
                            cutPath2.AddHorzLine(baseX + shutterFrameWidth, sectionY + slat * slatDistance, shutterWidth - 2 * shutterFrameWidth);
                        }
                    }

                    // The shutter outline is drawn after its slats, at full opening height.
                    cutPath2.AddRect(baseX, baseY, shutterWidth, height);
                    // Jumps from the left shutter's left edge to windowX + width, the right edge
                    // of the opening. With one shutter the loop ends before this position is used.
                    baseX += width + shutterWidth;
                }
                break;
            case QuoinsA2:
            case QuoinsA4:
            case QuoinsA8:
            case QuoinsB2:
            case QuoinsB4:
            case QuoinsB8:
                // Quoin stone size in bricks. A2/B2 are 2 bricks tall and 1 wide, A4/B4 are 4 tall
                // and 1 wide, and A8/B8 are 4 tall and half a brick wide.
                double heightAdj = 2.0;
                double widthAdj = 1.0;
                switch(decoration) {
                    case QuoinsA2: case QuoinsB2:
                        heightAdj = 2.0;
                        widthAdj = 1.0;
                        break;
                    case QuoinsA4: case QuoinsB4:
                        heightAdj = 4.0;
                        widthAdj = 1.0;
                        break;
                    case QuoinsA8: case QuoinsB8:
                        heightAdj = 4.0;
                        widthAdj = 0.5;
                        break;
                }
                // Defaults first, then overwritten, so the outcome matches the other cases even
                // though the order differs.
                brickHeight = BrickHelper.DefaultRLVertBrickSizeMM / scale;
                brickWidth = BrickHelper.DefaultRLHorzBrickSizeMM / scale;
                // overwrite values, if wall-surface-pattern-parameters are available
                if(surfacePattern != null) {
                    brickHeight = surfacePattern.GetVertBrickSize();
                    brickWidth = surfacePattern.GetHorzBrickSize();
                }
                // Example for A4 with bricks 4 by 1.5: full width 4, half width 2, stone height 6.
                double quoinFullWidth = brickWidth * widthAdj;
                double quoinHalfWidth = quoinFullWidth / 2.0;
                double quoinHeight = brickHeight * heightAdj;
                double quoinCnt = (int)(height / quoinHeight);
                boolean fullOrHalf = true;
                double py = 0;
                double qw;
                // Stones are stacked from windowY until py reaches the opening height. The last
                // stone may overshoot: height 30 with stone height 4 gives 8 stones ending at 32.
                while(py < height) {
                    qw = 0;
                    // Full and half stones alternate, starting with a full one at the bottom. Both
                    // sides of the opening get the same stone at each level.
                    if(fullOrHalf) {
                        qw = quoinFullWidth;
                        // right top
                        engrave.AddHorzLine(windowX + width, windowY + py, quoinFullWidth);
                        engrave.AddHorzLine(windowX + width + quoinHalfWidth, windowY + py, qw - quoinHalfWidth);
                        engrave.AddHorzLine(windowX + width + quoinHalfWidth, windowY + py + quoinHeight, qw - quoinHalfWidth);
                        engrave.AddVertLine(windowX + width + qw, windowY + py, quoinHeight);
                        // One bound rectangle per stone per side, each qw wide and touching the
                        // opening edge.
                        boundRects.add(new Rectangle2D(windowX + width, windowY + py, qw, quoinHeight));
                        // left top
                        engrave.AddHorzLine(windowX - quoinFullWidth, windowY + py, quoinFullWidth);
                        engrave.AddHorzLine(windowX - quoinFullWidth, windowY + py, qw - quoinHalfWidth);
                        engrave.AddHorzLine(windowX - quoinFullWidth, windowY + py + quoinHeight, qw - quoinHalfWidth);
                        engrave.AddVertLine(windowX - qw, windowY + py, quoinHeight);
                        boundRects.add(new Rectangle2D(windowX - qw, windowY + py, qw, quoinHeight));
                    } else {
                        // A half stone gets a full-width bottom line but its outer vertical only
                        // at half width. Together with the full stone's extra segments this gives
                        // the toothed edge.
                        qw = quoinHalfWidth;
                        // right top
                        engrave.AddHorzLine(windowX + width, windowY + py, quoinFullWidth);
                        engrave.AddVertLine(windowX + width + qw, windowY + py, quoinHeight);
                        boundRects.add(new Rectangle2D(windowX + width, windowY + py, qw, quoinHeight));
                        // left top
                        engrave.AddHorzLine(windowX - quoinFullWidth, windowY + py, quoinFullWidth);
                        engrave.AddVertLine(windowX - qw, windowY + py, quoinHeight);
                        boundRects.add(new Rectangle2D(windowX - qw, windowY + py, qw, quoinHeight));
                    }
                    py += quoinHeight;
                    fullOrHalf = !fullOrHalf;
                }
                // TOP
                engrave.AddRect(windowX - quoinHalfWidth, windowY + height, width + 2 * quoinHalfWidth, quoinHeight);
                boundRects.add(new Rectangle2D(windowX - quoinHalfWidth, windowY + height, width + 2 * quoinHalfWidth, quoinHeight));
                break;
        }
        return new RenderResultDecoration(boundRects, cutPath2, cutPath3);
    }

    /**
     * Arched opening. The straight sides rise upperCornerHeight from windowY, then an arc centred
     * at (centerX, centerY) with radius upperCurveRadius runs from startAngleDegree on the left to
     * endAngleDegree on the right. Both cutPath2 and cutPath3 start null and only the caps create
     * cutPath2; a kind with no case returns empty bounds.
     */
    public static RenderResultDecoration Decorate(WindowDoorDecoration decoration, double windowX, double windowY,
                                                  double width, double upperCornerHeight, double centerX, double centerY,
                                                  double upperCurveRadius, double startAngleDegree, double endAngleDegree,
                                                  boolean allSides, double scale, ISurfacePattern surfacePattern,
                                                  SvgPathDef cutPath, SvgPathDef engrave) {
        // Center values are from the calculation with the complete arch, not only the fraction between 2 opposite corners
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef cutPath2=null;
        SvgPathDef cutPath3=null;
        switch(decoration) {
            case SimpleLintel:
                double brickHeight;
                if(surfacePattern != null) {
                    brickHeight = surfacePattern.GetVertBrickSize();
                } else {
                    brickHeight = BrickHelper.DefaultRLVertBrickSizeMM / scale;
                }
                // The float casts round the angle and trig values to single precision.
                double startAngleRad=(float)MathHelper.ConvertDegreesToRadians(startAngleDegree);
                double endAngleRad=(float)MathHelper.ConvertDegreesToRadians(endAngleDegree);

                // Each lintel end is the opening's upper corner pushed two brick heights outward
                // along the arc's start or end angle. With angles 150 and 30 and brickHeight 1.5,
                // the ends move about 2.6 sideways and 1.5 up.
                double leftX=windowX+2*brickHeight*(float)Math.cos(startAngleRad);
                double leftY=windowY+upperCornerHeight+2*brickHeight*(float)Math.sin(startAngleRad);
                double rightX=windowX+width+2*brickHeight*(float)Math.cos(endAngleRad);
                double rightY=windowY+upperCornerHeight+2*brickHeight*(float)Math.sin(endAngleRad);
                // The outer lintel edge is an arc two brick heights larger than the opening's arc,
                // drawn right to left. The two lines that follow close it back to the opening's
                // corners.
                engrave.AddArc(rightX, rightY, upperCurveRadius+ 2 * brickHeight, leftX, leftY);
                engrave.AddLine(rightX, rightY, windowX+width, windowY+upperCornerHeight);
                engrave.AddLine(leftX, leftY,windowX, windowY+upperCornerHeight);
                // Bounds are strips under the enlarged arc, starting at the corner height, so the
                // lintel and the arched opening are covered together.
                boundRects.addAll(GenerateInsideBoundRectsForCurve(centerX, centerY, upperCurveRadius + 2 * brickHeight,
                        startAngleDegree, endAngleDegree, windowY + upperCornerHeight, scale));



                break;
            case SoldiersOrArch:
                if(surfacePattern != null) {
                    boundRects.addAll(surfacePattern.WindowArchCurved1GenerateSVG(centerX, centerY, upperCurveRadius,
                            startAngleDegree, endAngleDegree, scale, engrave));
                }
                break;
            case SoldiersOrArchLow:
                if(surfacePattern != null) {
                    boundRects.addAll(surfacePattern.WindowArchCurvedLow1GenerateSVG(centerX, centerY, upperCurveRadius,
                            startAngleDegree, endAngleDegree, scale, engrave));
                }
                break;
            case SandstoneFrameWide:
            case SandstoneFrameSlim:
            case CappedFrameSlim:
                double scaledFrameWidth = 0.0;

                // Raw millimetre value, divided by scale at every use below: 200 for the wide
                // frame, 100 for the slim and capped ones.
                double thickness = 200;
                if (decoration == WindowDoorDecoration.SandstoneFrameSlim || decoration == WindowDoorDecoration.CappedFrameSlim) {
                    thickness = 100;
                }

                double baseX = windowX - thickness/scale;
                double baseY = windowY;
                double decoHeight = upperCornerHeight + scaledFrameWidth + thickness/scale;

                // With allSides the frame starts one thickness below the opening. Otherwise it
                // starts level with windowY.
                if (allSides) {
                    baseY = windowY - thickness/scale;
                    decoHeight = upperCornerHeight + scaledFrameWidth + 2*thickness/scale;
                }
                // The parameter is enlarged in place, so the arc and the later bound-rectangle
                // call both use the outer frame radius.
                upperCurveRadius += thickness/scale;

                // The sides rise thickness + upperCornerHeight above baseY, and the outer arc
                // joins their tops.
                engrave.AddLine(baseX, baseY, baseX, baseY + thickness/scale + upperCornerHeight + scaledFrameWidth);       // left side
                engrave.AddLine(baseX, baseY, baseX + width + 2*thickness/scale, baseY);            // bottom side
                engrave.AddLine(baseX + width + 2*thickness/scale, baseY, baseX + width + 2*thickness/scale, baseY + thickness/scale + upperCornerHeight + scaledFrameWidth);    // right side

                engrave.AddArc(baseX + width + 2*thickness/scale, baseY + thickness/scale + upperCornerHeight + scaledFrameWidth,
                        upperCurveRadius,
                        baseX, baseY + thickness/scale + upperCornerHeight + scaledFrameWidth);   // arc


                // One rectangle covers the straight part of the frame, and strips from
                // GenerateInsideBoundRectsForCurve cover the arched part above windowY +
                // upperCornerHeight.
                boundRects.add(new Rectangle2D(baseX, baseY, width + 2 * thickness/scale, upperCornerHeight + thickness/scale));
                boundRects.addAll(GenerateInsideBoundRectsForCurve(centerX, centerY, upperCurveRadius,
                        startAngleDegree, endAngleDegree, windowY + upperCornerHeight, scale));
                break;
            case TriangularCap:
                cutPath2 = new SvgPathDef();
                // Caps are centred on the arc centre and sit 100/scale above the arc's highest
                // point, centerY + upperCurveRadius. The shapes match the rectangular overload's
                // caps.
                baseX = centerX - width / 2.0;
                baseY = centerY + upperCurveRadius + 100.0 / scale;
                thickness = 100.0 / scale;
                double highness = 300.0 / scale;

                double innerWidth = width - 2.0 * thickness;
                double innerBaseX = baseX + thickness;
                double innerBaseY = baseY + thickness / 2.0;

                cutPath2.AddLine(innerBaseX, innerBaseY, innerBaseX + innerWidth, innerBaseY); // Inner Bottom
                cutPath2.AddLine(innerBaseX, innerBaseY, baseX + width / 2.0, baseY + highness - thickness); // Inner Side
                cutPath2.AddLine(innerBaseX + innerWidth, innerBaseY, baseX + width / 2.0, baseY + highness - thickness);

                cutPath2.AddLine(baseX, baseY, baseX + width, baseY); // Bottom
                cutPath2.AddLine(baseX, baseY, baseX, baseY + thickness); // Left side
                cutPath2.AddLine(baseX + width, baseY, baseX + width, baseY + thickness); // Right Side
                cutPath2.AddLine(baseX, baseY + thickness, baseX + width / 2.0, baseY + highness); // Left Upper
                cutPath2.AddLine(baseX + width / 2.0, baseY + highness, baseX + width, baseY + thickness); // Right upper
                break;
            case RoundedCap:
                cutPath2 = new SvgPathDef();
                baseX = centerX - width / 2.0;
                baseY = centerY + upperCurveRadius + 100.0 / scale;
                thickness = 100.0 / scale;
                highness = 300.0 / scale;

                cutPath2.AddLine(baseX, baseY, baseX + width, baseY); // Bottom
                cutPath2.AddLine(baseX, baseY, baseX, baseY + thickness); // Left side
                cutPath2.AddLine(baseX + width, baseY, baseX + width, baseY + thickness); // Right Side
                cutPath2.AddArc(baseX + width, baseY + thickness, width, baseX, baseY + thickness); // the drop
                break;
            case QuoinsA2:
            case QuoinsA4:
            case QuoinsA8:
            case QuoinsB2:
            case QuoinsB4:
            case QuoinsB8:
                // Straight quoins
                double heightAdj = 2.0;
                double widthAdj = 1.0;
                switch(decoration) {
                    case QuoinsA2: case QuoinsB2:
                        heightAdj = 2.0;
                        widthAdj = 1.0;
                        break;
                    case QuoinsA4: case QuoinsB4:
                        heightAdj = 4.0;
                        widthAdj = 1.0;
                        break;
                    case QuoinsA8: case QuoinsB8:
                        heightAdj = 4.0;
                        widthAdj = 0.5;
                        break;
                }
                brickHeight = BrickHelper.DefaultRLVertBrickSizeMM / scale;
                double brickWidth = BrickHelper.DefaultRLHorzBrickSizeMM / scale;
                // overwrite values, if wall-surface-pattern-parameters are available
                if(surfacePattern != null) {
                    brickHeight = surfacePattern.GetVertBrickSize();
                    brickWidth = surfacePattern.GetHorzBrickSize();
                }
                double quoinFullWidth = brickWidth * widthAdj;
                double quoinHalfWidth = quoinFullWidth / 2.0;
                double quoinHeight = brickHeight * heightAdj;
                double quoinCnt = (int)(upperCornerHeight / quoinHeight);
                boolean fullOrHalf = true;
                double py = 0;
                double qw;
                // When this loop ends, py is the top of the last straight stone and fullOrHalf
                // tells the size the next stone would have.
                while(py < upperCornerHeight) {
                    qw = 0;
                    if(fullOrHalf) {
                        qw = quoinFullWidth;
                        // right top
                        engrave.AddHorzLine(windowX + width, windowY + py, quoinFullWidth);
                        engrave.AddHorzLine(windowX + width + quoinHalfWidth, windowY + py, qw - quoinHalfWidth);
                        engrave.AddHorzLine(windowX + width + quoinHalfWidth, windowY + py + quoinHeight, qw - quoinHalfWidth);
                        engrave.AddVertLine(windowX + width + qw, windowY + py, quoinHeight);
                        boundRects.add(new Rectangle2D(windowX + width, windowY + py, qw, quoinHeight));
                        // left top
                        engrave.AddHorzLine(windowX - quoinFullWidth, windowY + py, quoinFullWidth);
                        engrave.AddHorzLine(windowX - quoinFullWidth, windowY + py, qw - quoinHalfWidth);
                        engrave.AddHorzLine(windowX - quoinFullWidth, windowY + py + quoinHeight, qw - quoinHalfWidth);
                        engrave.AddVertLine(windowX - qw, windowY + py, quoinHeight);
                        boundRects.add(new Rectangle2D(windowX - qw, windowY + py, qw, quoinHeight));
                    } else {
                        qw = quoinHalfWidth;
                        // right top
                        engrave.AddHorzLine(windowX + width, windowY + py, quoinFullWidth);
                        engrave.AddVertLine(windowX + width + qw, windowY + py, quoinHeight);
                        boundRects.add(new Rectangle2D(windowX + width, windowY + py, qw, quoinHeight));
                        // left top
                        engrave.AddHorzLine(windowX - quoinFullWidth, windowY + py, quoinFullWidth);
                        engrave.AddVertLine(windowX - qw, windowY + py, quoinHeight);
                        boundRects.add(new Rectangle2D(windowX - qw, windowY + py, qw, quoinHeight));
                    }
                    py += quoinHeight;
                    fullOrHalf = !fullOrHalf;
                }
                // Curved quoins
                // angle halfway between start and end angle
                double midAngleDegrees = endAngleDegree + (startAngleDegree - endAngleDegree) / 2.0;
                // Height from the bottom of the last straight stone to the arc at the midway
                // angle. Example: centre 20 above windowY, radius 10, stone height 6, straight
                // stones up to py 24: 20 + 10 - 18 = 12.
                double curveHeight = (centerY - windowY) + (float)(Math.sin(MathHelper.ConvertDegreesToRadians(
                        midAngleDegrees)) * upperCurveRadius) - (py - quoinHeight);
                // Floor plus one, so the example above gives 3 curved stones.
                int curveQuoinCount = (int)(curveHeight / quoinHeight) + 1;
                // Each curved stone turns the joint angles inward by one step, and all stones
                // together use only a third of the span from each end. With 150 and 30 and 4
                // stones the step is 10, ending at 110 and 70.
                double angleStep = (startAngleDegree - endAngleDegree) / (curveQuoinCount * 3);
                double angleLeftDegree = startAngleDegree;
                double angleRightDegree = endAngleDegree;
                double endX, endY, endYAngleRad, leftCurveX, rightCurveX, leftTopX, rightTopX, keystoneHeight;

                // Whichever branch runs, qw ends up equal to the width of the last straight stone,
                // because fullOrHalf was already flipped after it. The first curved pass therefore
                // redraws that stone's band with the same width.
                if(fullOrHalf) {
                    qw = quoinHalfWidth;
                } else {
                    qw = quoinFullWidth;
                }
                double rad, x, y;
                // loop through quoins for the curves
                for(int cq = 0; cq < curveQuoinCount; cq++) {
                    angleLeftDegree -= angleStep;
                    angleRightDegree += angleStep;
                    // The top of the current stone band. The first pass uses the top of the last
                    // straight stone, so curved stones start there.
                    endY = windowY + py;
                    // Finds where the arc crosses height endY. endY must lie within one radius of
                    // centerY for asin to return a number.
                    endYAngleRad = (float)Math.asin((endY - centerY) / upperCurveRadius);
                    rightCurveX = centerX + (float)(Math.cos(endYAngleRad) * upperCurveRadius);
                    leftCurveX = centerX - (float)(Math.cos(endYAngleRad) * upperCurveRadius);
                    rad = MathHelper.ConvertDegreesToRadians(angleRightDegree);
                    x = (float)Math.cos(rad);
                    y = (float)Math.sin(rad);
                    // FindXforY gives the x for endY along the right joint direction. It decides
                    // whether the stone top stops at the arc or meets the joint line first.
                    endX = MathHelper.FindXforY(centerX, centerY, angleRightDegree, endY);
                    // When the arc lies further out than the joint point, the stone top runs
                    // straight to the arc. Otherwise it runs to the joint point, and a second line
                    // from the arc point at that angle draws the radial joint.
                    if(rightCurveX > endX) {
                        engrave.AddLine(windowX + width + qw, endY, rightCurveX, endY);
                    } else {
                        x = centerX + x * upperCurveRadius;
                        y = centerY + y * upperCurveRadius;
                        engrave.AddLine(windowX + width + qw, endY, endX, endY);
                        engrave.AddLine(x, y, endX, endY);
                    }
                    // The stone's outer vertical edge covers the band just finished, below endY.
                    engrave.AddVertLine(windowX + width + qw, endY-quoinHeight, quoinHeight);
                    // Repeat for left side
                    rad = MathHelper.ConvertDegreesToRadians(angleLeftDegree);
                    x = (float)Math.cos(rad);
                    y = (float)Math.sin(rad);
                    endX = MathHelper.FindXforY(centerX, centerY, angleLeftDegree, endY);
                    // Mirror of the right side: on the left the arc is further out when its x is
                    // smaller.
                    if(leftCurveX < endX) {
                        engrave.AddLine(windowX - qw, endY, leftCurveX, endY);
                    } else {
                        x = centerX + x * upperCurveRadius;
                        y = centerY + y * upperCurveRadius;
                        engrave.AddLine(windowX - qw, endY, endX, endY);
                        engrave.AddLine(x, y, endX, endY);
                    }
                    engrave.AddVertLine(windowX - qw, endY-quoinHeight, quoinHeight);
                    // One rectangle spans the whole band across the opening, including the stones
                    // on both sides.
                    boundRects.add(new Rectangle2D(windowX - qw, windowY + py - quoinHeight, width + 2 * qw, quoinHeight));
                    py += quoinHeight;
                    // After a full-width stone the width drops to half. After that each stone is a
                    // quarter full width narrower, so a full width of 4 gives 4, 2, 1 and so on.
                    if(!fullOrHalf) {
                        qw = quoinHalfWidth;
                        fullOrHalf = true;
                    } else {
                        qw -= quoinFullWidth / 4;
                    }

                }

                // The top is finished in one of two styles, chosen by family: A variants get a
                // half-height straight quoin, B variants a keystone.
                switch(decoration) {
                    case QuoinsA2: case QuoinsA4: case QuoinsA8:
                            // topmost (straight) quoin
                            py -= quoinHeight / 2.0;
                            // Vertical distance from the arc centre to that level, used as a
                            // radial distance along the final joint angles.
                            double quoinTopDistFromCenter = py - (centerY - windowY);
                            rightTopX = centerX + Math.cos(MathHelper.ConvertDegreesToRadians(angleRightDegree))
                                    * quoinTopDistFromCenter;
                            rightCurveX = centerX + Math.cos(MathHelper.ConvertDegreesToRadians(angleRightDegree))
                                    * upperCurveRadius;
                            leftTopX = centerX + Math.cos(MathHelper.ConvertDegreesToRadians(angleLeftDegree))
                                    * quoinTopDistFromCenter;
                            leftCurveX = centerX + Math.cos(MathHelper.ConvertDegreesToRadians(angleLeftDegree))
                                    * upperCurveRadius;
                        // Both sides use heights from the right joint angle, so the two joint
                        // lines end level only when the angles mirror around 90 degrees.
                        double topY = centerY + Math.sin(MathHelper.ConvertDegreesToRadians(angleRightDegree))
                                * quoinTopDistFromCenter;
                        double curveY = centerY + Math.sin(MathHelper.ConvertDegreesToRadians(angleRightDegree))
                                * upperCurveRadius;
                            // Two joint lines from the arc out to the top level, then a horizontal
                            // line joining their ends.
                            engrave.AddLine(rightCurveX, curveY, rightTopX, topY);
                            engrave.AddLine(leftCurveX, curveY, leftTopX, topY);
                            engrave.AddLine(leftTopX, topY, rightTopX, topY);
                            // Bound rectangle over the opening width, half a stone tall, starting
                            // at the reduced py.
                            boundRects.add(new Rectangle2D(windowX, windowY + py, width, quoinHeight / 2.0));
                        break;
                    case QuoinsB2: case QuoinsB4: case QuoinsB8:
                            // a keystone instead of the half-size quoin
                            py -= quoinHeight;
                            double quoinTopMidDistFromCenter = py - (centerY - windowY);
                            // Keystone sides sit on the final joint directions at that height,
                            // each pushed a quarter of the full stone width further out.
                            rightTopX = centerX + (float)(Math.cos(MathHelper.ConvertDegreesToRadians(angleRightDegree))
                                    * quoinTopMidDistFromCenter) + quoinFullWidth / 4.0;
                            leftTopX = centerX + (float)(Math.cos(MathHelper.ConvertDegreesToRadians(angleLeftDegree))
                                    * quoinTopMidDistFromCenter) - quoinFullWidth / 4.0;
                            // The keystone is half a stone tall; its sides are drawn first, then
                            // py moves to its top for the closing line and the bound rectangle.
                            keystoneHeight = quoinHeight / 2.0;
                            engrave.AddVertLine(rightTopX, (windowY + py), keystoneHeight);
                            engrave.AddVertLine(leftTopX, (windowY + py), keystoneHeight);
                            py += keystoneHeight;
                            engrave.AddHorzLine(rightTopX, windowY + py, leftTopX - rightTopX);
                            boundRects.add(new Rectangle2D(leftTopX, windowY + py, rightTopX - leftTopX, keystoneHeight));
                        break;
                }


                break;
        }
        return new RenderResultDecoration(boundRects, cutPath2, cutPath3);
    }

    /**
     * Round opening centred at (centerX, centerY). Only radiusX is read, so the shape is a circle.
     * The angles are fixed to run from 360 down to 0 for the delegated pattern calls, and cutPath3
     * is always null.
     */
    public static RenderResultDecoration Decorate(WindowDoorDecoration decoration, double centerX, double centerY,
                                                  double radiusX, double radiusY, boolean allSides, double scale,
                                                  ISurfacePattern surfacePattern, SvgPathDef cutPath, SvgPathDef engrave) {
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef cutPath2=null;
        SvgPathDef cutPath3=null;
        double startAngleDegree = 360;
        double endAngleDegree = 0.0;
        switch(decoration) {
            // Lintel and frame kinds all become a ring: 200 millimetres wide for the lintel and
            // the wide frame, 100 for the slim and capped frames.
            case SimpleLintel: case SandstoneFrameWide: case SandstoneFrameSlim: case CappedFrameSlim:
                cutPath2 = new SvgPathDef();
                double scaledFrameWidth = 0.0;

                double thickness = 200;
                if (decoration == WindowDoorDecoration.SandstoneFrameSlim || decoration == WindowDoorDecoration.CappedFrameSlim) {
                    thickness = 100;
                }
                double scaledThickness = thickness/scale;
                // The outer circle is engraved, while the inner and outer circles both go into
                // cutPath2, so the ring is cut out as its own piece.
                engrave.AddCircle(centerX, centerY, radiusX + scaledThickness); //Outer
                cutPath2.AddCircle(centerX, centerY, radiusX); //Inner
                cutPath2.AddCircle(centerX, centerY, radiusX + scaledThickness); //Outer
                double startRad = MathHelper.ConvertDegreesToRadians(startAngleDegree);
                double endRad = MathHelper.ConvertDegreesToRadians(endAngleDegree);
                double currRad = startRad;
                // A float literal widened to double, so the step is slightly over 0.1 radians.
                double radStep = 0.1f;

                // Steps the angle down from a full turn to zero to build horizontal strips that
                // cover the ring's outer disc.
                while (currRad > endRad) {
                    double currWidth;

                    currWidth = Math.cos(currRad); //UPPER
                    double currHeight = Math.sin(currRad); //UPPER
                    double nextHeight = Math.sin(currRad-radStep); //LOWER

                    // The mirrored x on the same height is taken as the strip's other end, so each
                    // strip is symmetric about centerX.
                    double startX = centerX + currWidth * (radiusX + scaledThickness); //LEFT
                    double endX = centerX - currWidth * (radiusX + scaledThickness); //RIGHT
                    double startY = centerY + currHeight * (radiusX + scaledThickness); //UPPER
                    double endY = centerY + nextHeight * (radiusX + scaledThickness); //LOWER

                    // Despite the names, height holds the horizontal span and length the vertical
                    // span from this angle to the next.
                    double height = endX - startX;
                    double length = endY - startY;

                    // Both spans are positive only on the left half of the circle, about 90 to 270
                    // degrees, so each height band of the disc gets one strip and the right-half
                    // steps add nothing.
                    if (height > 0 && length > 0) {
                        boundRects.add(new Rectangle2D(startX, startY, height, length));
                    }

                    currRad -= radStep;
                }
                break;
            case SoldiersOrArch:
                if(surfacePattern != null) {
                    boundRects.addAll(surfacePattern.WindowArchCurved1GenerateSVG(centerX, centerY, radiusX,
                            startAngleDegree, endAngleDegree, scale, engrave));
                }
                break;
            case SoldiersOrArchLow:
                if(surfacePattern != null) {
                    boundRects.addAll(surfacePattern.WindowArchCurvedLow1GenerateSVG(centerX, centerY, radiusX,
                            startAngleDegree, endAngleDegree, scale, engrave));
                }
                break;
            case TriangularCap:
                cutPath2 = new SvgPathDef();
                double baseX = centerX - radiusX;
                // The caps use the diameter as their width and sit 100/scale above the circle's
                // top; otherwise they match the rectangular caps.
                double baseY = centerY + radiusX + 100.0 / scale;
                thickness = 100.0 / scale;
                double highness = 300.0 / scale;

                double innerWidth = 2.0 * radiusX - 2.0 * thickness;
                double innerBaseX = baseX + thickness;
                double innerBaseY = baseY + thickness / 2.0;

                cutPath2.AddLine(innerBaseX, innerBaseY, innerBaseX + innerWidth, innerBaseY); // Inner Bottom
                cutPath2.AddLine(innerBaseX, innerBaseY, baseX + radiusX, baseY + highness - thickness); // Inner Side
                cutPath2.AddLine(innerBaseX + innerWidth, innerBaseY, baseX + radiusX, baseY + highness - thickness);

                cutPath2.AddLine(baseX, baseY, baseX + 2.0 * radiusX, baseY); // Bottom
                cutPath2.AddLine(baseX, baseY, baseX, baseY + thickness); // Left side
                cutPath2.AddLine(baseX + 2.0 * radiusX, baseY, baseX + 2.0 * radiusX, baseY + thickness); // Right Side
                cutPath2.AddLine(baseX, baseY + thickness, baseX + radiusX, baseY + highness); // Left Upper
                cutPath2.AddLine(baseX + radiusX, baseY + highness, baseX + 2.0 * radiusX, baseY + thickness); // Right upper
                break;
            case RoundedCap:
                cutPath2 = new SvgPathDef();
                baseX = centerX - radiusX;
                baseY = centerY + radiusX + 100.0 / scale;
                thickness = 100.0 / scale;
                highness = 300.0 / scale;

                cutPath2.AddLine(baseX, baseY, baseX + 2.0 * radiusX, baseY); // Bottom
                cutPath2.AddLine(baseX, baseY, baseX, baseY + thickness); // Left side
                cutPath2.AddLine(baseX + 2.0 * radiusX, baseY, baseX + 2.0 * radiusX, baseY + thickness); // Right Side
                cutPath2.AddArc(baseX + 2.0 * radiusX, baseY + thickness, 2.0 * radiusX, baseX, baseY + thickness); // the drop
                break;
        }
        return new RenderResultDecoration(boundRects, cutPath2, cutPath3);
    }

    /**
     * Opening with a sloped or peaked top. With singleSide the top slopes straight from
     * leftCornerHeight at windowX to rightCornerHeight at windowX + width. Otherwise it is
     * symmetric, rising from the left height at both ends to a peak at mid-width. cutPath2 and
     * cutPath3 are always null here.
     */
    public static RenderResultDecoration Decorate(WindowDoorDecoration decoration, double windowX, double windowY,
                                                  double width, double height, boolean singleSide, double leftCornerHeight,
                                                  double rightCornerHeight, double scale, ISurfacePattern surfacePattern,
                                                  SvgPathDef cutPath, SvgPathDef engrave) {
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef cutPath2=null;
        SvgPathDef cutPath3=null;
        switch (decoration) {
            case SimpleLintel:
                double brickHeight;
                double brickWidth;
                if(surfacePattern != null) {
                    brickHeight = surfacePattern.GetVertBrickSize();
                    brickWidth = surfacePattern.GetHorzBrickSize();
                } else {
                    brickHeight = BrickHelper.DefaultRLVertBrickSizeMM / scale;
                    brickWidth = BrickHelper.DefaultRLHorzBrickSizeMM / scale;
                }
                if (singleSide) {
                    // Slope of the top edge as rise per unit of x; it is positive when the right
                    // corner is higher.
                    double yPrX = (rightCornerHeight - leftCornerHeight) / width;
                    // preX works out to brickHeight whenever the corner heights differ, so the
                    // lintel reaches one brick height past each end along the slope. Example:
                    // width 20, corners 10 and 15, brickHeight 1.5: slope 0.25, preY 0.375, preX
                    // 1.5.
                    double preY = brickHeight * yPrX;
                    double preX = preY / yPrX;
                    // The ends are extended along the slope line: the left end drops by preY and
                    // the right end rises by it.
                    double startY = windowY + leftCornerHeight - preY;
                    double startX = windowX - preX;
                    double endY = windowY + rightCornerHeight + preY;
                    double endX = windowX + width + preX;
                    engrave.AddLine(startX, startY, endX, endY);    // outside
                    // The second edge is a copy of the first, one brick height higher, so the
                    // lintel is a parallelogram one course tall.
                    double startY2 = startY + brickHeight;
                    double startX2 = startX;
                    double endY2 = endY + brickHeight;
                    double endX2 = endX;
                    engrave.AddLine(startX2, startY2, endX2, endY2);  // inside
                    // The two short end lines close the parallelogram.
                    engrave.AddLine(startX, startY, startX2, startY2); // left
                    engrave.AddLine(endX, endY, endX2, endY2);  // right

                    double leftCornerY = Math.min(rightCornerHeight, leftCornerHeight);
                    double heighestY = Math.max(rightCornerHeight, leftCornerHeight);
                    double scaledBoundingStep = 50.0 / scale;
                    double boundX;
                    double prevdY = 0;
                    double stepDistToWindowTop;
                    // Rising to the right: strips start at the lintel's left end and step right by
                    // 50/scale. Each is as tall as the slope gains over one step, and narrower by
                    // how far it has moved past windowX.
                    if (yPrX >= 0) {
                        stepDistToWindowTop = scaledBoundingStep * yPrX;
                        for (boundX = startX; boundX < windowX + width; boundX += scaledBoundingStep) {
                            boundRects.add(new Rectangle2D((float) boundX, (float) (startY2 + prevdY), (float) (width - (boundX - windowX)), (float) (stepDistToWindowTop)));
                            prevdY += stepDistToWindowTop;
                        }
                        // Two extra rectangles cover the lintel band along the low corner and the
                        // overhang past the right corner.
                        boundRects.add(new Rectangle2D(startX, startY, width + preX, brickHeight));
                        boundRects.add(new Rectangle2D(windowX + width, windowY + rightCornerHeight, preX, brickHeight));
                    } else {    // mirror
                        // Falling to the right: stepDistToWindowTop is negative here, so the
                        // strips are built from the right end leftward. The height is negated for
                        // each rectangle and prevdY still climbs.
                        stepDistToWindowTop = scaledBoundingStep * yPrX;
                        for (boundX = endX; boundX > startX2; boundX -= scaledBoundingStep) {
                            boundRects.add(new Rectangle2D((float) windowX, (float) (endY2 + prevdY), (float) (boundX - windowX), (float) (-stepDistToWindowTop)));
                            prevdY -= stepDistToWindowTop;
                        }
                        // Mirror of the two extra rectangles: the band at the high right end and
                        // the overhang at the left.
                        boundRects.add(new Rectangle2D(windowX, endY, endX2 - windowX, brickHeight));
                        boundRects.add(new Rectangle2D(startX, startY, preX, brickHeight));
                    }
                } else {
                    // Symmetric gable: the slope runs over half the width and rightCornerHeight is
                    // used as the peak height at mid-width.
                    double yPrX = (rightCornerHeight - leftCornerHeight) / (width / 2);
                    // bottom
                    double preY = brickHeight * yPrX;
                    double preX = preY / yPrX;
                    double leftY1 = windowY + leftCornerHeight - preY;
                    double leftX1 = windowX - preX;
                    // The peak point gets no preY offset, while both outer ends are pushed out by
                    // preX and down by preY.
                    double midY1 = windowY + rightCornerHeight;
                    double midX1 = windowX + width / 2;
                    // The right end reuses the left corner height, so both eaves sit level.
                    double rightY1 = windowY + leftCornerHeight - preY;
                    double rightX1 = windowX + width + preX;
                    // top
                    double endY = windowY + rightCornerHeight + preY;
                    double endX = windowX + width + preX;
                    // Two lines from each end to the peak form the outer edge, and the same lines
                    // one brick height higher form the inner edge.
                    engrave.AddLine(leftX1, leftY1, midX1, midY1);      // left/outside
                    engrave.AddLine(midX1, midY1, rightX1, rightY1);    // right/outside
                    // inside
                    double leftY2 = leftY1 + brickHeight;
                    double leftX2 = leftX1;
                    double midY2 = midY1 + brickHeight;
                    double midX2 = midX1;
                    double rightY2 = rightY1 + brickHeight;
                    double rightX2 = rightX1;
                    engrave.AddLine(leftX2, leftY2, midX2, midY2);      // left/inside
                    engrave.AddLine(midX2, midY2, rightX2, rightY2);    // right/inside

                    // Connect
                    engrave.AddLine(leftX1, leftY1, leftX2, leftY2);    // left/outside
                    engrave.AddLine(rightX1, rightY1, rightX2, rightY2);// right/outside
                    // One rectangle covers the lintel band across the full extended width at eave
                    // level.
                    boundRects.add(new Rectangle2D(leftX1, leftY1, rightX1 - leftX1, leftY2 - leftY1));

                    double scaledBoundingStep = 50.0 / scale;
                    // BoundingRects, 1 row
                    double stepDistToWindowTop = scaledBoundingStep * yPrX;
                    double prevdY = 0;
                    // Strips climb from the left end toward the middle. Each shrinks by twice the
                    // distance moved, so it stays centred under the peak.
                    for (double boundX = leftX2; boundX < leftX2 + (width + preX + preX) / 2; boundX += scaledBoundingStep) {
                        boundRects.add(new Rectangle2D((float) boundX, (float) (leftY2 + prevdY), (float) (rightX1 - leftX1 - 2 * (boundX - leftX2)),
                                (float) (stepDistToWindowTop)));
                        prevdY += stepDistToWindowTop;
                    }

                }
                break;
            case SoldiersOrArch:
                if(surfacePattern != null) {
                    boundRects.addAll(surfacePattern.WindowArchTriangular1GenerateSVG(windowX, windowY, width, height, singleSide,
                            leftCornerHeight, rightCornerHeight, scale, engrave));
                }
                break;
            case SoldiersOrArchLow:
                if(surfacePattern != null) {
                    boundRects.addAll(surfacePattern.WindowArchTriangular1GenerateSVG(windowX, windowY, width, height, singleSide,
                            leftCornerHeight, rightCornerHeight, scale, engrave));
                }
                break;
            // Every other decoration draws nothing for this shape and only returns bounds that
            // follow the sloped top, so the wall pattern is kept out of the area under it.
            default:
                // Same staircase as the lintel case, but starting at the opening's own corners
                // with no brick overhang. Example: scale 50, slope 0.25: strips 1 unit apart, each
                // 0.25 tall and 1 narrower.
                if (singleSide) {
                    double yPrX = (rightCornerHeight - leftCornerHeight) / width;
                    double scaledBoundingStep = 50.0 / scale;
                    double boundX;
                    double prevdY = 0;
                    double stepDistToWindowTop;
                    if (yPrX >= 0) {
                        stepDistToWindowTop = scaledBoundingStep * yPrX;
                        for (boundX = windowX; boundX < windowX + width; boundX += scaledBoundingStep) {
                            boundRects.add(new Rectangle2D((float) boundX, (float) (windowY + leftCornerHeight + prevdY), (float) (width - (boundX - windowX)), (float) (stepDistToWindowTop)));
                            prevdY += stepDistToWindowTop;
                        }
                    } else {    // mirror
                        // Negated so the strip height is positive when the top falls to the right.
                        // Strips then start at the right corner height and are anchored at
                        // windowX.
                        stepDistToWindowTop = scaledBoundingStep * yPrX * -1;
                        // The right bound is inclusive here, so a strip of zero width is added
                        // when boundX lands exactly on windowX.
                        for (boundX = windowX + width; boundX >= windowX; boundX -= scaledBoundingStep) {
                            boundRects.add(new Rectangle2D((float) windowX, (float) (windowY + rightCornerHeight + prevdY), (float) (boundX - windowX), (float) (stepDistToWindowTop)));
                            prevdY += stepDistToWindowTop;
                        }
                    }
                } else {
                    // Here the peak is taken from height instead of rightCornerHeight. Example:
                    // height 30, left corner 20, width 20 gives slope 1, and ten strips 1 tall
                    // whose widths run 20, 18 and so on.
                    double yPrX = (height - leftCornerHeight) / (width / 2.0);
                    double scaledBoundingStep = 50.0 / scale;
                    double boundX;
                    double prevdY = 0;
                    double stepDistToWindowTop;

                    stepDistToWindowTop = scaledBoundingStep * yPrX;
                    for (boundX = windowX; boundX < windowX + width / 2; boundX += scaledBoundingStep) {
                        boundRects.add(new Rectangle2D((float) boundX, (float) (windowY + leftCornerHeight + prevdY), (float) (width - 2 * (boundX - windowX)), (float) (stepDistToWindowTop)));
                        prevdY += stepDistToWindowTop;
                    }

                }
                break;
        }
        return new RenderResultDecoration(boundRects, cutPath2, cutPath3);
    }

    // alignOnInside, true: align on inner side of walls, false: align on outer side of walls
    public static RenderResultSill Sill(WindowSill sill, double windowX, double windowY, double width,
                                        boolean alignOnInside, double scale, ISurfacePattern surfacePattern,
                                        SvgPathDef cutPath) {
        // Cuts a slot for the sill just below the opening into the caller's cutPath and returns
        // the loose sill piece as cutPath2. The piece is drawn at the origin, so the caller must
        // place it. A sill kind with no case returns empty bounds and a null piece.
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef cutPath2=null;
        double sillOffset;
        double sillWidth;
        // Width of the uncut gap left at each top corner of the sill piece.
        double tab = 1;
        // Thickness comes from the scale table in SillMaterialHeight, so the slot matches the
        // sheet the sill is cut from.
        double sillThickNess=SillMaterialHeight(scale);
        // a hole thinner than the laser width is cut as a single line
        boolean singlePassHole=false;
        // The comparison uses the base thickness, before Sill_Thick doubles it further down.
        if(sillThickNess <= GlobalStuff.GetLaserWidth()) {
            singlePassHole = true;
        }
        // At scale 50 the piece reaches 10 back into the wall. When aligned on the inner wall
        // side, it is 2 plus 100/scale, which is 4 at scale 50.
        double sillDepth = 500.0 / scale; //Cut out depth
        if(alignOnInside) {
            double wallThickness = 2;
            sillDepth = wallThickness + 100.0 / scale;
        }
        switch(sill) {
            case Sill:
                if(singlePassHole) {
                    // The slot's top edge sits at windowY, so the sill sits directly below the
                    // opening.
                    cutPath.AddHorzLine(windowX, windowY - sillThickNess, width);
                } else {
                    cutPath.AddRect(windowX, windowY - sillThickNess, width, sillThickNess);
                }
                // The bound rectangle always matches the full slot, even when only a single line
                // is cut.
                boundRects.add(new Rectangle2D(windowX, windowY - sillThickNess, width, sillThickNess));
                cutPath2 = new SvgPathDef();
                // The piece outline has a bottom and two sides over the full depth, and the top
                // line is shortened by tab at each end, leaving two small uncut bridges.
                cutPath2.AddHorzLine(0, 0, width); // Bottom
                cutPath2.AddVertLine(0, 0, sillDepth); // Left side
                cutPath2.AddVertLine(width, 0, sillDepth); // Right Side
                cutPath2.AddHorzLine(0 + tab, sillDepth, width - 2 * tab); // Top
                break;
            case Sill_Wide:
                // The wide sill reaches 100/scale past each side of the opening: at scale 50 and
                // width 20 the piece is 24 wide.
                sillOffset = 100 / scale;
                sillWidth = (width + 2 * sillOffset);
                if(singlePassHole) {
                    cutPath.AddHorzLine(windowX - sillOffset, windowY - sillThickNess, sillWidth);
                } else {
                    cutPath.AddRect(windowX - sillOffset, windowY - sillThickNess, sillWidth, sillThickNess);
                }

                boundRects.add(new Rectangle2D(windowX - sillOffset, windowY - sillThickNess, sillWidth, sillThickNess));
                cutPath2 = new SvgPathDef();
                cutPath2.AddHorzLine(0, 0, sillWidth); // Bottom
                cutPath2.AddVertLine(0, 0, sillDepth); // Left side
                cutPath2.AddVertLine(sillWidth, 0, sillDepth); // Right Side
                cutPath2.AddHorzLine(0 + tab, sillDepth, sillWidth - 2 * tab); // Top
                break;
            case Sill_Thick:
                // Like Sill_Wide but sillThickNess*2
                sillOffset = 100 / scale;
                sillWidth = (width + 2 * sillOffset);
                // Doubling after singlePassHole was set means a thick sill can still be cut as one
                // line when its base thickness is at or below the laser width.
                sillThickNess *= 2;
                if(singlePassHole) {
                    cutPath.AddHorzLine(windowX - sillOffset, windowY - sillThickNess, sillWidth);
                } else {
                    cutPath.AddRect(windowX - sillOffset, windowY - sillThickNess, sillWidth, sillThickNess);
                }
                boundRects.add(new Rectangle2D(windowX - sillOffset, windowY - sillThickNess, width + 2 * sillOffset, sillThickNess));
                cutPath2 = new SvgPathDef();
                cutPath2.AddHorzLine(0, 0, sillWidth); // Bottom
                cutPath2.AddVertLine(0, 0, sillDepth); // Left side
                cutPath2.AddVertLine(sillWidth, 0, sillDepth); // Right Side
                cutPath2.AddHorzLine(0 + tab, sillDepth, sillWidth - 2 * tab); // Top
                break;
        }
        return new RenderResultSill(boundRects, cutPath2);
    }

    /**
     * Approximates the area under an arc, from lowerY (or centerY if that is higher) up to the
     * arc, with horizontal strips. It steps the left angle down from startAngleDegree in 5 degree
     * steps while it stays above 90, and the right angle up from endAngleDegree. The steps line up
     * only when the two angles mirror around 90.
     */
    public static List<Rectangle2D> GenerateInsideBoundRectsForCurve(double centerX, double centerY, double radius,
                                                                     double startAngleDegree, double endAngleDegree,
                                                                     double lowerY, double scale) {
        List<Rectangle2D> boundRects = new ArrayList<>();
        double resolutionDegrees = 5.0;
        // Strips never start below the arc centre or below lowerY, whichever is higher.
        double prevY = centerY;
        if(prevY < lowerY) {
            prevY = lowerY;
        }
        double degree, rad0, rad1, cosX, cosX2, sinY, y;
        double endDegree = endAngleDegree;
        double startX, endX;
        // Example: centre (0, 0), radius 10, angles 150 and 30, lowerY below 0. The first strip
        // spans x -8.66 to 8.66 and y 0 to 5, the next reaches y 5.74, and the loop stops after
        // the 95 degree step.
        for(degree = startAngleDegree; degree > 90; degree -= resolutionDegrees) {

            rad0 = MathHelper.ConvertDegreesToRadians(degree);
            rad1 = MathHelper.ConvertDegreesToRadians(endDegree);
            cosX = Math.cos(rad0);
            sinY = Math.sin(rad0);
            cosX2 = Math.cos(rad1);
            // startX comes from the left angle and endX from the mirrored right angle, so the
            // strip width is taken at the strip's upper edge.
            startX = centerX + cosX * radius;
            endX = centerX + cosX2 * radius;
            y = centerY + sinY * radius;
            // JavaFX Rectangle2D throws IllegalArgumentException for a negative width or height,
            // for example when lowerY lies above the arc point. Such a strip is skipped and only a
            // message is printed.
            try {
                boundRects.add(new Rectangle2D(startX, prevY, endX - startX, y-prevY));
            } catch(Exception e) {
                System.out.println("GenerateInsideBoundRectsForCurve failed: ");
            }
            // prevY moves even when a strip was skipped, so the next strip starts at this arc
            // height.
            prevY = y;
            endDegree += resolutionDegrees;
        }
        return boundRects;
    }

    // Bounding rectangles between a quarter arc and borderX
    // quadrant 1 right-upper quadrant, 2/3/4 anti-clockwise
    public static List<Rectangle2D> GenerateOutsideBoundRectsForQuarterCurve(double centerX, double centerY, double radius,
                                                                     double borderX, int quadrant, double scale) {
        // Fills the space between one quarter of a circle and the vertical line x = borderX with
        // strips 5 degrees apart. Quadrants are numbered anticlockwise from the upper right.
        // borderX must lie on the outer side of the arc: at or beyond its x for quadrants 1 and 4,
        // at or before it for 2 and 3. A negative width makes the JavaFX constructor throw.
        List<Rectangle2D> boundRects = new ArrayList<>();
        // Any quadrant outside 1 to 4 gives an empty list.
        if(quadrant < 1 || quadrant > 4) {
            return boundRects;
        }
        double resolutionDegrees = 5.0;
        double currRad=0, endRad=0, currX, currY, nextY, x1, y1, x2;
        double startAngleRad = 0;
        double endAngleRad = 0;
        double startX = 0;
        double startY = 0;
        double directionX = 0;
        double directionY = 0;
        switch(quadrant) {
            // upper right = 0 to PI/2, start (centerX + radius, centerY)
            // upper left = PI/2 to PI, start (centerX - radius, centerY)
            // lower left = PI to 3*PI/2, start (centerX - radius, centerY)
            // lower right = 3*PI/2 to 2*PI, start (centerX + radius, centerY + radius)
            case 1:
                startAngleRad = 0;
                endAngleRad = (float)(Math.PI / 2.0);
                startX = centerX + radius;
                startY = centerY;
                directionX = 1;
                directionY = 1;
                break;
            case 2:
                startAngleRad = (float)(Math.PI / 2.0);
                endAngleRad = (float)(Math.PI);
                startX = centerX - radius;
                startY = centerY;
                directionX = -1;
                directionY = 1;
                break;
            case 3:
                startAngleRad = (float)(Math.PI);
                endAngleRad = (float)(3 * Math.PI / 2.0);
                startX = centerX - radius;
                startY = centerY;
                directionX = -1;
                directionY = -1;
                break;
            case 4:
                startAngleRad = (float)(3 * Math.PI / 2.0);
                endAngleRad = (float)(4 * Math.PI / 2.0);
                startX = centerX + radius;
                startY = centerY + radius;
                directionX = 1;
                directionY = -1;
                break;
        }
        // Rounded to float like the quadrant limits, so the number of 5 degree steps can differ by
        // one from the exact count.
        double resolutionRad = (float) MathHelper.ConvertDegreesToRadians(resolutionDegrees);
        // loop through degrees in radians
        for(currRad = startAngleRad; currRad < (endAngleRad); currRad += resolutionRad) {
            endRad = currRad + resolutionRad;
            x1 = (float) Math.cos(currRad);
            y1 = (float)Math.sin(currRad);
            // Despite its name, x2 holds the sine of the next angle, which gives the y of the
            // strip's far edge.
            x2 = (float)Math.sin(endRad);
            currX = centerX + x1 * radius;
            currY = centerY + y1 * radius;
            nextY = centerY + x2 * radius;
            // The four branches orient each strip so its width and height come out positive.
            // Rightward quadrants run from the arc to borderX; leftward ones run from borderX to
            // the arc. Quadrants 3 and 4 anchor at the lower y.
            if(directionX > 0) {
                if(directionY > 0) {
                    // Quadrant 1 clamps the height at zero, since sine can start to fall past 90
                    // degrees in the last step.
                    boundRects.add(new Rectangle2D(currX, currY, borderX - currX, Math.max(0, nextY - currY)));
                } else {
                    boundRects.add(new Rectangle2D(currX, currY, borderX - currX, nextY- currY));
                }
            } else {
                if(directionY > 0) {
                    boundRects.add(new Rectangle2D(borderX, currY, currX - borderX, (currY-nextY)));
                } else {
                    boundRects.add(new Rectangle2D(borderX, nextY, currX - borderX, currY - nextY));
                }
            }
        }
        return boundRects;
    }

    /**
     * Gives the sill sheet thickness in drawing units. It is exactly 80 at scale 1, fixed steps up
     * to scale 160, and 80/scale above that, so scale 200 gives 0.4.
     */
    public static double SillMaterialHeight(double scale) {
        double sillThickNess = 80 / scale;
        // Scale 1 is checked first so full size keeps the 80 millimetre thickness; any other scale
        // up to 45, including below 1, gets 2.
        if(scale == 1) {
            sillThickNess = 80;
        } else if(scale <= 45) {
            sillThickNess = 2;
        } else if(scale <= 87) {
            sillThickNess = 1;
        } else if(scale <= 120) {
            sillThickNess = .5f;
        } else if(scale <= 160) {
            sillThickNess = .2f;
        }
        return sillThickNess;
    }
}
