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

import javafx.geometry.Rectangle2D;

/*
    Windows divided into many small panes by glazing bars: rectangular, cross windows and round-topped lattice windows.
*/
public class PanedWindow {

    // One sash with innerValueX x innerValueY panes.
    public static RenderResult DrawRectPanedWindow1(double windowX, double windowY, double width, double height, int innerValueX, int innerValueY, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        double sWindowX = windowX / scale;
        double sWindowY = windowY / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sFrameWidth = Math.max(windowFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        // Outer frame and sash frame on each side, glazing bars between the panes.
        double paneWidth = (sWidth - (innerValueX + 3) * sFrameWidth) / innerValueX;
        double paneHeight = (sHeight - (innerValueY + 3) * sFrameWidth) / innerValueY;

        for (int col = 0; col < innerValueX; col++) {
            for (int row = 0; row < innerValueY; row++) {
                path.AddRect(sWindowX + 2 * sFrameWidth + col * (paneWidth + sFrameWidth),
                             sWindowY + 2 * sFrameWidth + row * (paneHeight + sFrameWidth),
                             paneWidth,
                             paneHeight);
            }
        }

        // The sash.
        openablePath.AddRect(sWindowX + sFrameWidth, sWindowY + sFrameWidth, sWidth - 2 * sFrameWidth, sHeight - 2 * sFrameWidth);

        return FinishRectWindow(path, engrave, recess, boundRects, outlinePath, openablePath, decorationEngravePath, decorationCutPath,
                                sWindowX, sWindowY, sWidth, sHeight, sFrameWidth, recessSize, decoration, sill, scale, surfacePattern);
    }


    // One sash with innerValueY rows of upright panes; the number of columns follows from the width.
    public static RenderResult DrawVertPanedWindow(double windowX, double windowY, double width, double height, int innerValueY, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        double sWindowX = windowX / scale;
        double sWindowY = windowY / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sFrameWidth = Math.max(windowFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        // Rows as given, columns so that each pane is about 2:3 (width:height).
        double paneHeight = (sHeight - (innerValueY + 3) * sFrameWidth) / innerValueY;
        double glazingWidth = sWidth - 4 * sFrameWidth;
        int columns = Math.max(1, (int)Math.round((glazingWidth + sFrameWidth) / (paneHeight * 2.0 / 3.0 + sFrameWidth)));
        double paneWidth = (glazingWidth - (columns - 1) * sFrameWidth) / columns;

        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < innerValueY; row++) {
                path.AddRect(sWindowX + 2 * sFrameWidth + col * (paneWidth + sFrameWidth),
                             sWindowY + 2 * sFrameWidth + row * (paneHeight + sFrameWidth),
                             paneWidth,
                             paneHeight);
            }
        }

        // The sash.
        openablePath.AddRect(sWindowX + sFrameWidth, sWindowY + sFrameWidth, sWidth - 2 * sFrameWidth, sHeight - 2 * sFrameWidth);

        return FinishRectWindow(path, engrave, recess, boundRects, outlinePath, openablePath, decorationEngravePath, decorationCutPath,
                                sWindowX, sWindowY, sWidth, sHeight, sFrameWidth, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Two sashes side by side, each divided by a cross into four panes.
    public static RenderResult DrawDoubleCrossPanedWindow(double windowX, double windowY, double width, double height, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        double sWindowX = windowX / scale;
        double sWindowY = windowY / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sFrameWidth = Math.max(windowFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double sashWidth = (sWidth - 2 * sFrameWidth) / 2;
        double glazingHeight = sHeight - 4 * sFrameWidth;
        double paneWidth = (sashWidth - 3 * sFrameWidth) / 2;

        // The transom sits above the middle: lower panes take 60 %.
        double lowerPaneHeight = (glazingHeight - sFrameWidth) * 0.6;
        double upperPaneHeight = glazingHeight - sFrameWidth - lowerPaneHeight;

        for (int sash = 0; sash < 2; sash++) {
            double sashX = sWindowX + sFrameWidth + sash * sashWidth;

            for (int col = 0; col < 2; col++) {
                double paneX = sashX + sFrameWidth + col * (paneWidth + sFrameWidth);
                path.AddRect(paneX, sWindowY + 2 * sFrameWidth, paneWidth, lowerPaneHeight);
                path.AddRect(paneX, sWindowY + 2 * sFrameWidth + lowerPaneHeight + sFrameWidth, paneWidth, upperPaneHeight);
            }

            openablePath.AddRect(sashX, sWindowY + sFrameWidth, sashWidth, sHeight - 2 * sFrameWidth);
        }

        return FinishRectWindow(path, engrave, recess, boundRects, outlinePath, openablePath, decorationEngravePath, decorationCutPath,
                                sWindowX, sWindowY, sWidth, sHeight, sFrameWidth, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Two sashes with a cross each under a semicircular arch; the transom is at the springing line.
    public static RenderResult DrawDoubleCrossRoundedPanedWindow(double windowX, double windowY, double width, double height, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        double sWindowX = windowX / scale;
        double sWindowY = windowY / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sFrameWidth = Math.max(windowFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        // Arch centre and radius.
        double radius = sWidth / 2;
        double centerX = sWindowX + radius;
        double centerY = sWindowY + sHeight - radius;
        double glazingRadius = radius - 2 * sFrameWidth;

        double paneWidth = (radius - 4 * sFrameWidth) / 2;
        double lowerBottom = sWindowY + 2 * sFrameWidth;
        double lowerTop = centerY - 2 * sFrameWidth;
        double upperBottom = centerY - sFrameWidth;

        for (int sash = 0; sash < 2; sash++) {
            double glazingX = sash == 0 ? sWindowX + 2 * sFrameWidth : centerX + sFrameWidth;

            for (int col = 0; col < 2; col++) {
                double paneX = glazingX + col * (paneWidth + sFrameWidth);
                path.AddRect(paneX, lowerBottom, paneWidth, lowerTop - lowerBottom);
                AddArchedPane(path, paneX, paneX + paneWidth, upperBottom, centerY + glazingRadius, centerX, centerY, glazingRadius, sFrameWidth);
            }
        }

        // The sashes, each with a quarter of the arch.
        double sashRadius = radius - sFrameWidth;
        openablePath.AddLine(sWindowX + sFrameWidth, sWindowY + sFrameWidth, centerX, sWindowY + sFrameWidth);
        openablePath.AddLine(centerX, sWindowY + sFrameWidth, centerX, centerY + sashRadius);
        openablePath.AddArc(centerX, centerY + sashRadius, sashRadius, sWindowX + sFrameWidth, centerY);
        openablePath.AddLine(sWindowX + sFrameWidth, centerY, sWindowX + sFrameWidth, sWindowY + sFrameWidth);

        openablePath.AddLine(centerX, sWindowY + sFrameWidth, sWindowX + sWidth - sFrameWidth, sWindowY + sFrameWidth);
        openablePath.AddLine(sWindowX + sWidth - sFrameWidth, sWindowY + sFrameWidth, sWindowX + sWidth - sFrameWidth, centerY);
        openablePath.AddArc(sWindowX + sWidth - sFrameWidth, centerY, sashRadius, centerX, centerY + sashRadius);
        openablePath.AddLine(centerX, centerY + sashRadius, centerX, sWindowY + sFrameWidth);

        return FinishArchedWindow(path, engrave, recess, boundRects, outlinePath, openablePath, decorationEngravePath, decorationCutPath,
                                  sWindowX, sWindowY, sWidth, sHeight, sFrameWidth, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Round-topped window, one sash with a lattice of innerValueX x innerValueY panes cut off by the arch.
    public static RenderResult DrawLaticedRoundedPanedWindow1(double windowX, double windowY, double width, double height, int innerValueX, int innerValueY, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        double sWindowX = windowX / scale;
        double sWindowY = windowY / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sFrameWidth = Math.max(windowFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double radius = sWidth / 2;
        double centerX = sWindowX + radius;
        double centerY = sWindowY + sHeight - radius;
        double glazingRadius = radius - 2 * sFrameWidth;

        // Lattice over the whole glazing, from the bottom to the top of the arch.
        double paneWidth = (sWidth - (innerValueX + 3) * sFrameWidth) / innerValueX;
        double paneHeight = (sHeight - (innerValueY + 3) * sFrameWidth) / innerValueY;

        for (int col = 0; col < innerValueX; col++) {
            double paneX = sWindowX + 2 * sFrameWidth + col * (paneWidth + sFrameWidth);
            for (int row = 0; row < innerValueY; row++) {
                double paneY = sWindowY + 2 * sFrameWidth + row * (paneHeight + sFrameWidth);
                AddArchedPane(path, paneX, paneX + paneWidth, paneY, paneY + paneHeight, centerX, centerY, glazingRadius, sFrameWidth);
            }
        }

        // The sash.
        AddArchedShape(openablePath, sWindowX + sFrameWidth, sWindowY + sFrameWidth, sWindowX + sWidth - sFrameWidth, centerY);

        return FinishArchedWindow(path, engrave, recess, boundRects, outlinePath, openablePath, decorationEngravePath, decorationCutPath,
                                  sWindowX, sWindowY, sWidth, sHeight, sFrameWidth, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Round-topped window, one sash: lattice of innerValueX x innerValueY panes below the springing line, the arch split radially into a fan.
    public static RenderResult DrawLaticedRoundedPanedWindow2(double windowX, double windowY, double width, double height, int innerValueX, int innerValueY, double windowFrameWidth, double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        SvgPathDef path = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        SvgPathDef recess = new SvgPathDef();
        List<Rectangle2D> boundRects = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();
        SvgPathDef openablePath = new SvgPathDef();
        SvgPathDef decorationEngravePath = new SvgPathDef();
        SvgPathDef decorationCutPath = new SvgPathDef();

        double sWindowX = windowX / scale;
        double sWindowY = windowY / scale;
        double sWidth = width / scale;
        double sHeight = height / scale;
        double sFrameWidth = Math.max(windowFrameWidth / scale, GlobalStuff.GetMinimumFrameWidth());

        double radius = sWidth / 2;
        double centerX = sWindowX + radius;
        double centerY = sWindowY + sHeight - radius;
        double glazingRadius = radius - 2 * sFrameWidth;

        // Lattice below the transom at the springing line.
        double lowerBottom = sWindowY + 2 * sFrameWidth;
        double lowerTop = centerY - sFrameWidth;
        double paneWidth = (sWidth - (innerValueX + 3) * sFrameWidth) / innerValueX;
        double paneHeight = (lowerTop - lowerBottom - (innerValueY - 1) * sFrameWidth) / innerValueY;

        for (int col = 0; col < innerValueX; col++) {
            for (int row = 0; row < innerValueY; row++) {
                path.AddRect(sWindowX + 2 * sFrameWidth + col * (paneWidth + sFrameWidth),
                             lowerBottom + row * (paneHeight + sFrameWidth),
                             paneWidth,
                             paneHeight);
            }
        }

        // Fan in the arch: sectors between radial bars, around a solid hub.
        int sectors = Math.max(2, innerValueX);
        double sectorAngle = Math.PI / sectors;
        double hubRadius = Math.max(glazingRadius / 4, sFrameWidth / (2 * Math.sin(sectorAngle / 4)));

        if (hubRadius < glazingRadius - sFrameWidth) {
            for (int sector = 0; sector < sectors; sector++) {
                // Half a bar off each radial edge, none along the transom.
                double offsetStart = sector == 0 ? 0 : sFrameWidth / 2;
                double offsetEnd = sector == sectors - 1 ? 0 : sFrameWidth / 2;
                double startAngle = sector * sectorAngle;
                double endAngle = (sector + 1) * sectorAngle;

                double hubStart = startAngle + Math.asin(offsetStart / hubRadius);
                double outerStart = startAngle + Math.asin(offsetStart / glazingRadius);
                double outerEnd = endAngle - Math.asin(offsetEnd / glazingRadius);
                double hubEnd = endAngle - Math.asin(offsetEnd / hubRadius);

                double ax = centerX + hubRadius * Math.cos(hubStart);
                double ay = centerY + hubRadius * Math.sin(hubStart);
                double bx = centerX + glazingRadius * Math.cos(outerStart);
                double by = centerY + glazingRadius * Math.sin(outerStart);
                double cx = centerX + glazingRadius * Math.cos(outerEnd);
                double cy = centerY + glazingRadius * Math.sin(outerEnd);
                double dx = centerX + hubRadius * Math.cos(hubEnd);
                double dy = centerY + hubRadius * Math.sin(hubEnd);

                path.AddLine(ax, ay, bx, by);
                path.AddArc(bx, by, glazingRadius, cx, cy);
                path.AddLine(cx, cy, dx, dy);
                path.AddLine(dx, dy, ax, ay);
            }
        }

        // The sash.
        AddArchedShape(openablePath, sWindowX + sFrameWidth, sWindowY + sFrameWidth, sWindowX + sWidth - sFrameWidth, centerY);

        return FinishArchedWindow(path, engrave, recess, boundRects, outlinePath, openablePath, decorationEngravePath, decorationCutPath,
                                  sWindowX, sWindowY, sWidth, sHeight, sFrameWidth, recessSize, decoration, sill, scale, surfacePattern);
    }


    // Engraving, recess, outline, bounding box, decoration and sill of a rectangular window (scaled values).
    private static RenderResult FinishRectWindow(SvgPathDef path, SvgPathDef engrave, SvgPathDef recess, List<Rectangle2D> boundRects, SvgPathDef outlinePath, SvgPathDef openablePath,
                                                 SvgPathDef decorationEngravePath, SvgPathDef decorationCutPath,
                                                 double sWindowX, double sWindowY, double sWidth, double sHeight, double sFrameWidth,
                                                 double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        engrave.AddRect(sWindowX, sWindowY, sWidth, sHeight);

        double recessX = sWindowX - (recessSize / scale);
        double recessY = sWindowY - (recessSize / scale);
        double recessWidth = sWidth + (2 * recessSize / scale);
        double recessHeight = sHeight + (2 * recessSize / scale);
        recess.AddRect(recessX, recessY, recessWidth, recessHeight);

        outlinePath.AddRect(sWindowX, sWindowY, sWidth, sHeight);

        boundRects.add(new Rectangle2D(sWindowX, sWindowY, sWidth, sHeight));

        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, recessHeight, sFrameWidth, true, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);

        RenderResultSill resultSill = DecorationHelper.Sill(sill, sWindowX, sWindowY, sWidth, false, scale, surfacePattern, decorationCutPath);
        boundRects.addAll(resultSill.boundRects);

        resultDeco.combineCutPath3(resultSill);

        return new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);
    }


    // Engraving, recess, outline, bounding box, decoration and sill of a window with a semicircular top (scaled values).
    private static RenderResult FinishArchedWindow(SvgPathDef path, SvgPathDef engrave, SvgPathDef recess, List<Rectangle2D> boundRects, SvgPathDef outlinePath, SvgPathDef openablePath,
                                                   SvgPathDef decorationEngravePath, SvgPathDef decorationCutPath,
                                                   double sWindowX, double sWindowY, double sWidth, double sHeight, double sFrameWidth,
                                                   double recessSize, WindowDoorDecoration decoration, WindowSill sill, double scale, ISurfacePattern surfacePattern) {
        double radius = sWidth / 2;
        double centerX = sWindowX + radius;
        double centerY = sWindowY + sHeight - radius;

        AddArchedShape(engrave, sWindowX, sWindowY, sWindowX + sWidth, centerY);

        double recessX = sWindowX - (recessSize / scale);
        double recessY = sWindowY - (recessSize / scale);
        double recessWidth = sWidth + (2 * recessSize / scale);
        AddArchedShape(recess, recessX, recessY, recessX + recessWidth, centerY);

        AddArchedShape(outlinePath, sWindowX, sWindowY, sWindowX + sWidth, centerY);

        boundRects.add(new Rectangle2D(sWindowX, sWindowY, sWidth, sHeight));

        // Decoration along the arch (180 -> 0 degrees).
        RenderResultDecoration resultDeco = DecorationHelper.Decorate(decoration, recessX, recessY, recessWidth, centerY - recessY, centerX, centerY, recessWidth / 2, 180.0, 0.0, true, scale, surfacePattern, decorationCutPath, decorationEngravePath);
        boundRects.addAll(resultDeco.boundRects);

        RenderResultSill resultSill = DecorationHelper.Sill(sill, sWindowX, sWindowY, sWidth, false, scale, surfacePattern, decorationCutPath);
        boundRects.addAll(resultSill.boundRects);

        resultDeco.combineCutPath3(resultSill);

        return new RenderResult(path, engrave, recess, boundRects, outlinePath, openablePath, resultDeco.cutPath2, resultDeco.cutPath3, decorationCutPath, decorationEngravePath);
    }


    // Rectangle from bottom up to springY, closed by a semicircle over the full width.
    private static void AddArchedShape(SvgPathDef pathDef, double left, double bottom, double right, double springY) {
        pathDef.AddLine(left, bottom, right, bottom);
        pathDef.AddLine(right, bottom, right, springY);
        pathDef.AddArc(right, springY, (right - left) / 2, left, springY);
        pathDef.AddLine(left, springY, left, bottom);
    }


    // Pane rectangle cut off by the arch (upper half circle); skipped when less than minSize of it is left.
    private static void AddArchedPane(SvgPathDef pathDef, double left, double right, double bottom, double top, double centerX, double centerY, double radius, double minSize) {
        // Narrow the pane to where the arch is above its bottom.
        if (bottom > centerY) {
            double half = Math.sqrt(Math.max(0, radius * radius - (bottom - centerY) * (bottom - centerY)));
            left = Math.max(left, centerX - half);
            right = Math.min(right, centerX + half);
        }
        if (right - left < minSize)
            return;

        double highest = Math.min(top, ArchY(Math.max(left, Math.min(right, centerX)), centerX, centerY, radius));
        if (highest - bottom < minSize)
            return;

        double leftTop = Math.min(top, ArchY(left, centerX, centerY, radius));
        double rightTop = Math.min(top, ArchY(right, centerX, centerY, radius));
        if (leftTop >= top && rightTop >= top) {
            pathDef.AddRect(left, bottom, right - left, top - bottom);
            return;
        }

        // Where the arch crosses the top of the pane.
        double cross = top > centerY ? Math.sqrt(Math.max(0, radius * radius - (top - centerY) * (top - centerY))) : radius;
        double[] xs = { right,
                        Math.max(left, Math.min(right, centerX + cross)),
                        Math.max(left, Math.min(right, centerX - cross)),
                        left };

        pathDef.AddLine(left, bottom, right, bottom);
        if (rightTop > bottom)
            pathDef.AddLine(right, bottom, right, rightTop);

        // Top edge from right to left: straight where the arch is above the pane, arc elsewhere.
        for (int i = 0; i < xs.length - 1; i++) {
            double x1 = xs[i];
            double x2 = xs[i + 1];
            if (x1 - x2 < 1e-9)
                continue;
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
        return centerY + Math.sqrt(Math.max(0, radius * radius - (x - centerX) * (x - centerX)));
    }
}
