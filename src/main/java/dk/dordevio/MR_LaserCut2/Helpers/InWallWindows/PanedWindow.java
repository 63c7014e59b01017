package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.DecorationHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultDecoration;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultSill;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;

/*
    Windows divided into many small panes by glazing bars: rectangular, cross windows and round-topped lattice windows.
    Also holds the steps shared by the drawers of Industry2, TriangularTopWindow, Modern and GarageDoor (at the end).
*/
public class PanedWindow {

    // One sash with innerValueX x innerValueY panes.
    public static RenderResult DrawRectPanedWindow1(double windowX, double windowY, double width, double height, int innerValueX, int innerValueY, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        ScaledBox window = new ScaledBox(windowX, windowY, width, height, windowFrameWidth, scale);
        SvgPathDef path = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        // Outer frame and sash frame on each side, glazing bars between the panes.
        double paneWidth = (window.width - (innerValueX + 3) * window.frameWidth) / innerValueX;
        // Outer frame and sash frame on each side give 4 frame widths, plus innerValueX - 1 bars,
        // for innerValueX + 3 in all. Width 100, frame 2, 4 columns: (100 - 14) / 4 = 21.5.
        double paneHeight = (window.height - (innerValueY + 3) * window.frameWidth) / innerValueY;
        // The first pane sits inside both the outer frame and the sash frame.
        AddPaneGrid(path, window.x + 2 * window.frameWidth, window.y + 2 * window.frameWidth, innerValueX, innerValueY, paneWidth, paneHeight, window.frameWidth);

        // The sash.
        openablePath.AddRect(window.innerX, window.innerY, window.innerWidth, window.innerHeight);

        return FinishRectWindow(path, openablePath, window, recessSize, decoration, sill, scale, surfacePattern);
    }


    // One sash with innerValueY rows of upright panes; the number of columns follows from the width.
    public static RenderResult DrawVertPanedWindow(double windowX, double windowY, double width, double height, int innerValueY, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        ScaledBox window = new ScaledBox(windowX, windowY, width, height, windowFrameWidth, scale);
        SvgPathDef path = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        // Rows as given, columns so that each pane is about 2:3 (width:height).
        double paneHeight = (window.height - (innerValueY + 3) * window.frameWidth) / innerValueY;
        // Four frame widths across: the outer frame and the sash frame on each side.
        double glazingWidth = window.width - 4 * window.frameWidth;
        // n columns fill n * pane + (n - 1) * bar, so n = (glazing + bar) / (pane + bar) with the
        // pane at 2/3 of its height. Glazing 92, bar 2, pane height 30: 94 / 22 rounds to 4. There
        // is always at least one column.
        int columns = Math.max(1, (int)Math.round((glazingWidth + window.frameWidth) / (paneHeight * 2.0 / 3.0 + window.frameWidth)));
        // The actual pane width fills the glazing exactly. In the example that is (92 - 6) / 4 =
        // 21.5, a little off 2:3.
        double paneWidth = (glazingWidth - (columns - 1) * window.frameWidth) / columns;
        AddPaneGrid(path, window.x + 2 * window.frameWidth, window.y + 2 * window.frameWidth, columns, innerValueY, paneWidth, paneHeight, window.frameWidth);

        // The sash.
        openablePath.AddRect(window.innerX, window.innerY, window.innerWidth, window.innerHeight);

        return FinishRectWindow(path, openablePath, window, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Two sashes side by side, each divided by a cross into four panes.
    public static RenderResult DrawDoubleCrossPanedWindow(double windowX, double windowY, double width, double height, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        ScaledBox window = new ScaledBox(windowX, windowY, width, height, windowFrameWidth, scale);
        SvgPathDef path = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        // No mullion: the two sashes meet in the middle.
        double sashWidth = window.innerWidth / 2;
        double glazingHeight = window.height - 4 * window.frameWidth;
        // Each sash holds its frame on both sides plus the vertical bar of its cross. A sash of 48
        // with frame 2 gives panes of 21.
        double paneWidth = (sashWidth - 3 * window.frameWidth) / 2;

        // The transom sits above the middle: lower panes take 60 %.
        double lowerPaneHeight = (glazingHeight - window.frameWidth) * 0.6;
        // Y grows upward, so the larger lower panes push the transom above the middle. Glazing 91,
        // frame 1: lower 54, upper 36.
        double upperPaneHeight = glazingHeight - window.frameWidth - lowerPaneHeight;

        for (int sash = 0; sash < 2; sash++) {
            double sashX = window.innerX + sash * sashWidth;

            for (int col = 0; col < 2; col++) {
                double paneX = sashX + window.frameWidth + col * (paneWidth + window.frameWidth);
                path.AddRect(paneX, window.y + 2 * window.frameWidth, paneWidth, lowerPaneHeight);
                // The upper panes start one bar width above the lower ones.
                path.AddRect(paneX, window.y + 2 * window.frameWidth + lowerPaneHeight + window.frameWidth, paneWidth, upperPaneHeight);
            }

            openablePath.AddRect(sashX, window.innerY, sashWidth, window.innerHeight);
        }

        return FinishRectWindow(path, openablePath, window, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Two sashes with a cross each under a semicircular arch; the transom is at the springing line.
    public static RenderResult DrawDoubleCrossRoundedPanedWindow(double windowX, double windowY, double width, double height, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        ArchedBox window = new ArchedBox(windowX, windowY, width, height, windowFrameWidth, scale);
        SvgPathDef path = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();

        // Each half holds the outer frame, a sash frame, two panes, the cross bar and a sash frame
        // at the centre: 4 frame widths.
        double paneWidth = (window.radius - 4 * window.frameWidth) / 2;
        double lowerBottom = window.y + 2 * window.frameWidth;
        // The bar between lower and upper panes runs from 2 to 1 frame width below the springing
        // line.
        double lowerTop = window.centerY - 2 * window.frameWidth;
        double upperBottom = window.centerY - window.frameWidth;

        for (int sash = 0; sash < 2; sash++) {
            double glazingX = sash == 0 ? window.x + 2 * window.frameWidth : window.centerX + window.frameWidth;

            for (int col = 0; col < 2; col++) {
                double paneX = glazingX + col * (paneWidth + window.frameWidth);
                path.AddRect(paneX, lowerBottom, paneWidth, lowerTop - lowerBottom);
                // The upper panes reach to the top of the glazing arch and are cut off by it.
                // Slivers narrower than a frame width are dropped.
                AddArchedPane(path, paneX, paneX + paneWidth, upperBottom, window.centerY + window.glazingRadius, window.centerX, window.centerY, window.glazingRadius, window.frameWidth);
            }
        }

        // The sashes, each with a quarter of the arch.
        double sashRadius = window.radius - window.frameWidth;
        // Left sash: bottom edge, up the centre line, a quarter arc down to the left springing
        // point, then down to the start.
        openablePath.AddLine(window.x + window.frameWidth, window.y + window.frameWidth, window.centerX, window.y + window.frameWidth);
        openablePath.AddLine(window.centerX, window.y + window.frameWidth, window.centerX, window.centerY + sashRadius);
        openablePath.AddArc(window.centerX, window.centerY + sashRadius, sashRadius, window.x + window.frameWidth, window.centerY);
        openablePath.AddLine(window.x + window.frameWidth, window.centerY, window.x + window.frameWidth, window.y + window.frameWidth);

        // Right sash, mirrored: its arc runs from the right springing point up to the centre.
        openablePath.AddLine(window.centerX, window.y + window.frameWidth, window.x + window.width - window.frameWidth, window.y + window.frameWidth);
        openablePath.AddLine(window.x + window.width - window.frameWidth, window.y + window.frameWidth, window.x + window.width - window.frameWidth, window.centerY);
        openablePath.AddArc(window.x + window.width - window.frameWidth, window.centerY, sashRadius, window.centerX, window.centerY + sashRadius);
        openablePath.AddLine(window.centerX, window.centerY + sashRadius, window.centerX, window.y + window.frameWidth);

        return FinishArchedWindow(path, openablePath, window, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Round-topped window, one sash with a lattice of innerValueX x innerValueY panes cut off by the arch.
    public static RenderResult DrawLaticedRoundedPanedWindow1(double windowX, double windowY, double width, double height, int innerValueX, int innerValueY, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        ArchedBox window = new ArchedBox(windowX, windowY, width, height, windowFrameWidth, scale);
        SvgPathDef path = new SvgPathDef();

        // Lattice over the whole glazing, from the bottom to the top of the arch.
        double paneWidth = (window.width - (innerValueX + 3) * window.frameWidth) / innerValueX;
        // The lattice spans the full height including the arch. Panes above the arch are cut or
        // dropped in AddArchedPane.
        double paneHeight = (window.height - (innerValueY + 3) * window.frameWidth) / innerValueY;

        for (int col = 0; col < innerValueX; col++) {
            double paneX = window.x + 2 * window.frameWidth + col * (paneWidth + window.frameWidth);
            for (int row = 0; row < innerValueY; row++) {
                double paneY = window.y + 2 * window.frameWidth + row * (paneHeight + window.frameWidth);
                AddArchedPane(path, paneX, paneX + paneWidth, paneY, paneY + paneHeight, window.centerX, window.centerY, window.glazingRadius, window.frameWidth);
            }
        }

        return FinishArchedWindow(path, ArchedSash(window), window, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Round-topped window, one sash: lattice of innerValueX x innerValueY panes below the springing line, the arch split radially into a fan.
    public static RenderResult DrawLaticedRoundedPanedWindow2(double windowX, double windowY, double width, double height, int innerValueX, int innerValueY, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        ArchedBox window = new ArchedBox(windowX, windowY, width, height, windowFrameWidth, scale);
        SvgPathDef path = new SvgPathDef();

        // Lattice below the transom at the springing line.
        double lowerBottom = window.y + 2 * window.frameWidth;
        // A transom of one frame width ends at the springing line.
        double lowerTop = window.centerY - window.frameWidth;
        double paneWidth = (window.width - (innerValueX + 3) * window.frameWidth) / innerValueX;
        // The frames below and above are already excluded, so only the innerValueY - 1 bars
        // between rows are subtracted.
        double paneHeight = (lowerTop - lowerBottom - (innerValueY - 1) * window.frameWidth) / innerValueY;
        AddPaneGrid(path, window.x + 2 * window.frameWidth, lowerBottom, innerValueX, innerValueY, paneWidth, paneHeight, window.frameWidth);

        // Fan in the arch: sectors between radial bars, around a solid hub.
        int sectors = Math.max(2, innerValueX);
        // The half circle is split into sectors; sector 0 starts at angle 0, on the right.
        double sectorAngle = Math.PI / sectors;
        // The hub is large enough that a half bar takes at most a quarter of the sector angle at
        // the hub, leaving at least half of it. With 4 sectors and frame 2 the minimum is 2 / (2
        // sin 11.25°), about 5.1.
        double hubRadius = Math.max(window.glazingRadius / 4, window.frameWidth / (2 * Math.sin(sectorAngle / 4)));

        // When the hub leaves less than a bar width of glass, no sectors are cut and the arch
        // stays closed.
        if (hubRadius < window.glazingRadius - window.frameWidth) {
            for (int sector = 0; sector < sectors; sector++) {
                // Half a bar off each radial edge, none along the transom.
                double offsetStart = sector == 0 ? 0 : window.frameWidth / 2;
                double offsetEnd = sector == sectors - 1 ? 0 : window.frameWidth / 2;
                double startAngle = sector * sectorAngle;
                double endAngle = (sector + 1) * sectorAngle;

                // Bar edges run parallel to the radial line, so the same offset is a larger angle
                // at the hub than at the rim. The offset never exceeds the radius here, so asin
                // stays defined.
                double hubStart = startAngle + Math.asin(offsetStart / hubRadius);
                double outerStart = startAngle + Math.asin(offsetStart / window.glazingRadius);
                double outerEnd = endAngle - Math.asin(offsetEnd / window.glazingRadius);
                double hubEnd = endAngle - Math.asin(offsetEnd / hubRadius);

                double ax = window.centerX + hubRadius * Math.cos(hubStart);
                double ay = window.centerY + hubRadius * Math.sin(hubStart);
                double bx = window.centerX + window.glazingRadius * Math.cos(outerStart);
                double by = window.centerY + window.glazingRadius * Math.sin(outerStart);
                double cx = window.centerX + window.glazingRadius * Math.cos(outerEnd);
                double cy = window.centerY + window.glazingRadius * Math.sin(outerEnd);
                double dx = window.centerX + hubRadius * Math.cos(hubEnd);
                double dy = window.centerY + hubRadius * Math.sin(hubEnd);

                // The hub side of each sector is a straight chord, not an arc.
                path.AddLine(ax, ay, bx, by);
                path.AddArc(bx, by, window.glazingRadius, cx, cy);
                path.AddLine(cx, cy, dx, dy);
                path.AddLine(dx, dy, ax, ay);
            }
        }

        return FinishArchedWindow(path, ArchedSash(window), window, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Window box with a semicircular top over the full width (scaled values).
    private static class ArchedBox extends ScaledBox {
        final double radius, centerX, centerY;
        final double glazingRadius;            // inside the frame and the sash

        ArchedBox(double windowX, double windowY, double width, double height, double windowFrameWidth, double scale) {
            super(windowX, windowY, width, height, windowFrameWidth, scale);
            // The semicircle spans the full width.
            radius = this.width / 2;
            centerX = x + radius;
            // The top of the box is the top of the arch, so the springing line lies radius below
            // it.
            centerY = y + this.height - radius;
            // Inside both the outer frame and the sash frame.
            glazingRadius = radius - 2 * frameWidth;
        }
    }


    // One sash filling the inside of the frame of an arched window.
    private static SvgPathDef ArchedSash(ArchedBox window) {
        SvgPathDef openablePath = new SvgPathDef();
        // The radius follows from the span: radius - frameWidth, around the same centre.
        AddArchedShape(openablePath, window.x + window.frameWidth, window.y + window.frameWidth, window.x + window.width - window.frameWidth, window.centerY);
        return openablePath;
    }


    // Engraving, recess and outline of a window with a semicircular top, then FinishWindow.
    private static RenderResult FinishArchedWindow(SvgPathDef path, SvgPathDef openablePath, ArchedBox window, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        SvgPathDef outlinePath = new SvgPathDef();

        AddArchedShape(engrave, window.x, window.y, window.x + window.width, window.centerY);

        double recessX = window.x - (recessSize / scale);
        double recessY = window.y - (recessSize / scale);
        double recessWidth = window.width + (2 * recessSize / scale);
        // Same centre and springing line, with the radius larger by the recess.
        AddArchedShape(recess, recessX, recessY, recessX + recessWidth, window.centerY);

        AddArchedShape(outlinePath, window.x, window.y, window.x + window.width, window.centerY);

        // Decoration along the arch (180 -> 0 degrees).
        return FinishWindow(path, engrave, recess, outlinePath, openablePath, window, window.height,
                            (decorationCutPath, decorationEngravePath) -> DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, window.centerY - recessY, window.centerX, window.centerY, recessWidth / 2, 180.0, 0.0, true, scale, surfacePattern, decorationCutPath, decorationEngravePath),
                            sill, scale, surfacePattern);
    }


    // Rectangle from bottom up to springY, closed by a semicircle over the full width.
    private static void AddArchedShape(SvgPathDef pathDef, double left, double bottom, double right, double springY) {
        pathDef.AddLine(left, bottom, right, bottom);
        pathDef.AddLine(right, bottom, right, springY);
        // The arc runs from right to left over the top, with its centre halfway between left and
        // right on springY.
        pathDef.AddArc(right, springY, (right - left) / 2, left, springY);
        pathDef.AddLine(left, springY, left, bottom);
    }


    // Pane rectangle cut off by the arch (upper half circle); skipped when less than minSize of it is left.
    private static void AddArchedPane(SvgPathDef pathDef, double left, double right, double bottom, double top, double centerX, double centerY, double radius, double minSize) {
        // Narrow the pane to where the arch is above its bottom.
        if (bottom > centerY) {
            // Half-width of the circle at the pane bottom. It is clamped to 0 above the arch,
            // which makes the pane empty below.
            double half = Math.sqrt(Math.max(0, radius * radius - (bottom - centerY) * (bottom - centerY)));
            left = Math.max(left, centerX - half);
            right = Math.min(right, centerX + half);
        }
        if (right - left < minSize)
            return;

        // The arch is highest at centerX, so its highest point over the pane is at centerX clamped
        // into the pane.
        double highest = Math.min(top, ArchY(Math.max(left, Math.min(right, centerX)), centerX, centerY, radius));
        if (highest - bottom < minSize)
            return;

        double leftTop = Math.min(top, ArchY(left, centerX, centerY, radius));
        double rightTop = Math.min(top, ArchY(right, centerX, centerY, radius));
        // The arch is concave, so if both corners clear the top, the whole top edge does.
        if (leftTop >= top && rightTop >= top) {
            pathDef.AddRect(left, bottom, right - left, top - bottom);
            return;
        }

        // Where the arch crosses the top of the pane.
        double cross = top > centerY ? Math.sqrt(Math.max(0, radius * radius - (top - centerY) * (top - centerY))) : radius;
        // Right to left: the pane edge, the right and left crossings of arch and top, then the
        // other edge, all clamped into the pane.
        double[] xs = { right,
                        Math.max(left, Math.min(right, centerX + cross)),
                        Math.max(left, Math.min(right, centerX - cross)),
                        left };

        pathDef.AddLine(left, bottom, right, bottom);
        // A side edge is drawn only where the arch stands above the bottom there; otherwise the
        // arc itself reaches the bottom.
        if (rightTop > bottom)
            pathDef.AddLine(right, bottom, right, rightTop);

        // Top edge from right to left: straight where the arch is above the pane, arc elsewhere.
        for (int i = 0; i < xs.length - 1; i++) {
            double x1 = xs[i];
            double x2 = xs[i + 1];
            // Segments emptied by the clamping are skipped.
            if (x1 - x2 < 1e-9)
                continue;
            // The midpoint decides whether a segment lies under the top (straight) or under the
            // arch (arc).
            if (ArchY((x1 + x2) / 2, centerX, centerY, radius) >= top) {
                pathDef.AddLine(x1, top, x2, top);
            } else {
                pathDef.AddArc(x1, ArchY(x1, centerX, centerY, radius), radius, x2, ArchY(x2, centerX, centerY, radius));
            }
        }

        if (leftTop > bottom)
            pathDef.AddLine(left, leftTop, left, bottom);
    }


    // Height of the arch above x.
    private static double ArchY(double x, double centerX, double centerY, double radius) {
        // Upper half of the circle only. Outside the circle this returns centerY.
        return centerY + Math.sqrt(Math.max(0, radius * radius - (x - centerX) * (x - centerX)));
    }


    // Shared with the other window and door drawers of this package.

    // Box and frame width of a window or door divided by the scale (the frame never thinner than the minimum), and the inside of the frame.
    static class ScaledBox {
        final double x, y, width, height, frameWidth;
        final double innerX, innerY, innerWidth, innerHeight;

        ScaledBox(double x, double y, double width, double height, double frameWidth, double scale) {
            this.x = x / scale;
            this.y = y / scale;
            this.width = width / scale;
            this.height = height / scale;
            // Only the frame has a floor after scaling; position and size do not. This can leave
            // little or negative room inside a small window.
            this.frameWidth = Math.max(frameWidth / scale, GlobalStuff.GetMinimumFrameWidth());
            innerX = this.x + this.frameWidth;
            innerY = this.y + this.frameWidth;
            innerWidth = this.width - 2 * this.frameWidth;
            innerHeight = this.height - 2 * this.frameWidth;
        }
    }


    // Grid of columns x rows panes from (x, y), barWidth between them.
    static void AddPaneGrid(SvgPathDef pathDef, double x, double y, int columns, int rows, double paneWidth, double paneHeight, double barWidth) {
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                // Row 0 is at y; rows step upward and columns step right, one bar apart.
                pathDef.AddRect(x + col * (paneWidth + barWidth),
                                y + row * (paneHeight + barWidth),
                                paneWidth,
                                paneHeight);
            }
        }
    }


    // Closed polygon of lines, the last line ending exactly at the first point.
    static void AddPolygon(SvgPathDef pathDef, List<Point2D> points) {
        for (int i = 0; i < points.size(); i++) {
            Point2D p1 = points.get(i);
            // The modulo joins the last point back to the first. An empty list draws nothing.
            Point2D p2 = points.get((i + 1) % points.size());
            pathDef.AddLine(p1.getX(), p1.getY(), p2.getX(), p2.getY());
        }
    }


    // Engraving, recess and outline of a rectangular window, then FinishWindow.
    static RenderResult FinishRectWindow(SvgPathDef path, SvgPathDef openablePath, ScaledBox window, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        SvgPathDef outlinePath = new SvgPathDef();

        engrave.AddRect(window.x, window.y, window.width, window.height);

        double recessX = window.x - (recessSize / scale);
        double recessY = window.y - (recessSize / scale);
        double recessWidth = window.width + (2 * recessSize / scale);
        // The recess grows by recessSize / scale on each side. Recess 4 at scale 2 adds 2 per side
        // and 4 to the width.
        double recessHeight = window.height + (2 * recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        outlinePath.AddRect(window.x, window.y, window.width, window.height);

        return FinishWindow(path, engrave, recess, outlinePath, openablePath, window, window.height,
                            (decorationCutPath, decorationEngravePath) -> DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, window.frameWidth, true, scale, surfacePattern, decorationCutPath, decorationEngravePath),
                            sill, scale, surfacePattern);
    }


    // Bounding box (boundHeight high), decoration and sill of a window whose opening is drawn in engrave, recess and outlinePath.
    // decorate draws the decoration into (decorationCutPath, decorationEngravePath).
    static RenderResult FinishWindow(SvgPathDef path, SvgPathDef engrave, SvgPathDef recess, SvgPathDef outlinePath, SvgPathDef openablePath, ScaledBox window, double boundHeight,
                                     BiFunction<SvgPathDef, SvgPathDef, RenderResultDecoration> decorate, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        List<Rectangle2D> boundRects = new ArrayList<>();
        // boundHeight can exceed window.height, as with a sloping top whose right side is taller.
        boundRects.add(new Rectangle2D(window.x, window.y, window.width, boundHeight));

        // The decoration is drawn first into the two fresh paths.
        RenderResultDecoration resultDeco = decorate.apply(decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);

        // The sill is drawn into the same cut path as the decoration.
        RenderResultSill resultSill = DecorationHelper.Sill(sill, window.x, window.y, window.width, false, scale, surfacePattern, decorationCutPath);
        boundRects.addAll(resultSill.boundRects);

        // The cut paths of the sill are merged into the decoration result only once both are
        // drawn.
        resultDeco.combineCutPath3(resultSill);

        return new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);
    }
}
