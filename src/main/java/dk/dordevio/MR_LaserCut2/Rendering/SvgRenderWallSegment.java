/*
 * Draws one wall segment as a flat 2D elevation through an ISVGHelper. It first builds the outline
 * from the wall's length, height and roofline, then draws windows, decorations, storey markers,
 * the recess and concrete layers, the sections and finally the brick surface pattern on top. The
 * static Calculate* methods divide model values by a scale and turn them into polygons, segments
 * and rectangles. AdjustStartEndToMaterial lengthens or shortens the wall ends by layer
 * thicknesses, depending on the corner types. DrawFlat passes a growing rectsToAvoid list through
 * every step, so each surface pattern leaves out areas already taken by windows, roof slopes,
 * piers, posts and sections. After DrawFlat has run, the getters return the hit areas and SVG
 * dimensions it stored in the instance fields.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Definitions.ConstraintType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.RooflineType;
import dk.dordevio.MR_LaserCut2.Definitions.SectionAction;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Definitions.WallCornerType;
import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Definitions.WallType;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatternHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Clickable;
import dk.dordevio.MR_LaserCut2.Helpers.Constraints.ConstraintHelper;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.AdjustStartEndResult;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.LayerCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.WallCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.FormattingHelper;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Helpers.InWallWindows.InWallWindowHelper;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.PlasticWindows.PlasticWindowHelper;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItemListHelper;
import dk.dordevio.MR_LaserCut2.Helpers.WallDecorations.WallDecorationHelper;
import dk.dordevio.MR_LaserCut2.ListHelpers.Point2DListHelper;
import dk.dordevio.MR_LaserCut2.Math.IntersectionResult3D;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Model.Constraint;
import dk.dordevio.MR_LaserCut2.Model.EntityBase;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.PlasticWindow;
import dk.dordevio.MR_LaserCut2.Model.Storey;
import dk.dordevio.MR_LaserCut2.Model.WallDecoration;
import dk.dordevio.MR_LaserCut2.Model.WallSection;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Model.WallSegmentLayer;
import dk.dordevio.MR_LaserCut2.Repositories.ConstraintRepository;
import dk.dordevio.MR_LaserCut2.Repositories.StoreyRepository;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgObject;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentArc;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentLine;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentMarker;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentRectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;
import javafx.geometry.Rectangle2D;

/**
 * Renderer for the flat view of a WallSegment; each DrawFlat call overwrites the fields that the
 * getters at the end of the class read.
 */
public class SvgRenderWallSegment implements ISvgRenderer {

    /**
     * Hit areas built by DrawFlat; it stays null until the first DrawFlat call, and each call
     * replaces it with a new list.
     */
    List<Clickable> clickables = null;
    /**
     * Size and viewbox origin, copied from the helper after the aspect ratio is forced and
     * truncated to int; they stay 0 until DrawFlat has run.
     */
    int svgWidth = 0;
    int svgHeight = 0;
    int svgViewboxX = 0;
    int svgViewboxY = 0;
    ISVGHelper svgHelper = null;
    /**
     * Stroke width used for selection rectangles, section outlines and window helper paths.
     */
    double defaultStrokeWidth = 2.0;
    /**
     * Stroke width used for the outline polygons, layer patterns and window decorations.
     */
    double defaultBrickStrokeWidth = 2.0;
    double defaultOpacity = 1.0;

    /**
     * Defaults to the screen helper; DrawFlat calls Close on whichever helper is held here once it
     * finishes drawing.
     */
    public SvgRenderWallSegment() {
        this.svgHelper = new SvgHelperScreen();
    }

    /**
     * Lets the caller choose the output target; the helper given here receives every draw call and
     * is closed at the end of DrawFlat.
     */
    public SvgRenderWallSegment(ISVGHelper svgHelper) {
        this.svgHelper = svgHelper;

    }

    /**
     * Casts item to WallSegment, so any other entity type fails with a ClassCastException. The
     * drawing order matters: outline, windows and decorations add rectangles to rectsToAvoid
     * before the layer, section and whole-wall patterns are generated, so every pattern skips the
     * areas drawn earlier. It also has side effects on its arguments: it sets the has* flags of
     * materialThickness to true, never back to false, and CalculateEntity writes Scaled* fields
     * into the model objects. Every run that completes returns true.
     */
    @Override
    public boolean DrawFlat(EntityBase item, double aspectRatio, List<SelectedItem> selItemList, boolean showMarkers, MaterialThicknesses materialThickness) {

        LaserCutContext context = GlobalStuff.GetCurrentContext();

        WallSegment wall = (WallSegment) item;

        // Integer division of the border by the UI scale: scale 10 gives 100 and scale 3 gives
        // 333.
        svgHelper.SetBorder(1000 / GlobalStuff.GetUIScale());

        ISurfacePattern wallSurfacePattern = null;

        clickables = new ArrayList<>();

        List<Rectangle2D> rectsToAvoid = new ArrayList<>();

        double baseMinX = 0;
        double baseMinY = 0;
        double baseMaxX = 0;
        double baseMaxY = 0;

        SelectedItemListHelper selItemListHelper = new SelectedItemListHelper(selItemList);

        //Save the Recess window dimensions because we are going to need them to draw the windows
        double windowRecessSize = 0;
        // Marks in materialThickness which optional layers exist, which controls the corner
        // trimming in AdjustStartEndToMaterial and where window decorations get drawn. When there
        // are several WindowRecess layers, the WidthA of the last one wins. With no WindowRecess
        // layer, windowRecessSize stays 0.
        for (WallSegmentLayer layer : wall.Layers) {
            switch (layer.LayerType) {
                case WallLayerType.WindowRecess: {
                    materialThickness.hasWindowRecess = true;
                    windowRecessSize = layer.WidthA;
                    break;
                }
                case WallLayerType.WallRecess: {
                    materialThickness.hasWallRecess = true;
                    break;
                }
                case WallLayerType.ConcreteStructure: {
                    materialThickness.hasLoadBearingStructure = true;
                    break;
                }
            }
        }

        // Builds the base-layer outline in 2D (local coordinates from 0 along the wall, wallZ 0).
        // It also writes the Scaled* fields of the wall and of its windows, decorations and
        // sections at the UI scale. The constraint processing below then runs on those items.
        WallCalculationResult resultEntity = CalculateEntity(wall, false, 0, GlobalStuff.GetUIScale(), materialThickness, WallLayerType.Base);

        //Collect the items the constraints apply to
        List<IDrawingItem> items = new ArrayList<>();
        // Every kind of child item goes into one list so that a single ProcessConstraints call can
        // handle constraints between items of different kinds.
        items.addAll(wall.PlasticWindows);
        items.addAll(wall.InWallWindows);
        items.addAll(wall.WallDecorations);
        items.addAll(wall.Sections);
        //Apply constraints to the items to update the scaled values
        try (StoreyRepository repoStorey = new StoreyRepository(context)) {
            Storey storey = repoStorey.GetById(wall.StoreyId);
            try (ConstraintRepository repoConstraint = new ConstraintRepository(context)) {
                // Constraints are loaded for the whole building that owns the wall's storey, not
                // only for this wall; ProcessConstraints receives the wall itself and its child
                // items.
                List<Constraint> allConstraints = repoConstraint.GetByBuildingId(storey.BuildingId);
                ConstraintHelper.ProcessConstraints(allConstraints, wall, items, GlobalStuff.GetUIScale(), 0, 0);
                //Not all constraints are applied in the first round, so run the processing one more time
                ConstraintHelper.ProcessConstraints(allConstraints, wall, items, GlobalStuff.GetUIScale(), 0, 0);
            }
        }

        // The roof-slope stair rectangles from CalculateEntity keep the surface patterns out of
        // the area above the sloped roof edges, which still lies inside the outline's bounding
        // box.
        rectsToAvoid.addAll(resultEntity.boundingRects);
        //draw the main base figure
        List<Point2D> wallPoints = new ArrayList<>();
        // Projects the 3D outline onto the elevation plane: X stays along the wall and Z (height)
        // becomes the 2D Y; Y is dropped because in 2D mode it is 0 for nearly every point.
        for (Point3D wallPoint3 : resultEntity.polygon) {
            wallPoints.add(new Point2D(wallPoint3.getX(), wallPoint3.getZ()));
        }
        //Close the polygon if it is still open
        Point2D first = wallPoints.getFirst();
        Point2D last = wallPoints.getLast();
        // For a Straight roof, the points are (startX,0), (startX,H), (endX,H), (endX,0), so first
        // and last differ and the start is appended. The InternalDormer outlines have three
        // points, so the closing edge makes a triangle. The comparison is exact, with no
        // tolerance.
        if (first.getX() != last.getX() || first.getY() != last.getY()) {
            wallPoints.add(wallPoints.getFirst());
        }
        // Outline is stroked only (fill NONE), so the later patterns and windows stay visible
        // inside it.
        svgHelper.DrawPolygon(wallPoints, RenderColor.BLACK, RenderColor.NONE, defaultBrickStrokeWidth, defaultOpacity);

        // The outline's bounding box serves both as the wall's hit area and as the area filled by
        // the final whole-wall pattern.
        Point2DListHelper flist = new Point2DListHelper(wallPoints);
        baseMinX = flist.minX();
        baseMinY = flist.minY();
        baseMaxX = flist.maxX();
        baseMaxY = flist.maxY();

        // The wall gets zvalue 1, sections 3 and windows and decorations 5. Windows and
        // decorations are inserted at the front of the list while the wall and sections are
        // appended, giving the order: decorations, in-wall windows, plastic windows (each group
        // reversed), then the wall, then sections.
        Clickable c = new Clickable();
        c.entityType = EntityType.WallSegment;
        c.zvalue = 1;
        c.id = wall.Id;
        // Rectangle2D takes origin plus width and height, hence the max minus min values.
        c.boundingRect = new Rectangle2D(baseMinX, baseMinY, baseMaxX - baseMinX, baseMaxY - baseMinY);
        clickables.add(c);

        // For a Jerkinhead roof, CalculateEntity's polygon is: 0 bottom start, 1 (start, H), 2
        // left hip top, 3 right hip top, 4 (end, H), 5 bottom end. Extending edge 1→2 and edge 4→3
        // gives the apex a full gable would have. Two light-blue helper lines are drawn from the
        // hip tops up to that apex.
        if (wall.WallRoofLine == RooflineType.Jerkinhead) {
            IntersectionResult3D resultIntersect = MathHelper.FindLineIntersectionPoint(resultEntity.polygon.get(1), resultEntity.polygon.get(2), resultEntity.polygon.get(4), resultEntity.polygon.get(3));
            if (resultIntersect.coplanar && resultIntersect.intersectionPoint != null) {
                svgHelper.DrawLine(resultEntity.polygon.get(2).getX(), resultEntity.polygon.get(2).getZ(), resultIntersect.intersectionPoint.getX(), resultIntersect.intersectionPoint.getZ(), RenderColor.LIGHTBLUE, 0.1);
                svgHelper.DrawLine(resultEntity.polygon.get(3).getX(), resultEntity.polygon.get(3).getZ(), resultIntersect.intersectionPoint.getX(), resultIntersect.intersectionPoint.getZ(), RenderColor.LIGHTBLUE, 0.1);
                if (showMarkers) {
                    SvgSegmentMarker marker = new SvgSegmentMarker();
                    // Integer division places the marker left of the wall origin: 2000 / 10 gives
                    // -200 at scale 10.
                    marker.x = -2000 / GlobalStuff.GetUIScale();
                    marker.y = resultIntersect.intersectionPoint.getZ() / GlobalStuff.GetUIScale();
                    marker.angleDegrees = 0;
                    marker.text = FormattingHelper.fd2(resultIntersect.intersectionPoint.getZ());
                    marker.fontsize = 300 / GlobalStuff.GetUIScale();
                    svgHelper.DrawSegment(marker);
                }
            }
        }

        //Draw the brick surface pattern

        wallSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(wall.WallBrickSize, wall.WallSurfaceType, wall.WallSurfaceSize, GlobalStuff.GetUIScale());

        // Window recess outlines and decoration paths are collected here so that the layer loop
        // can draw them later with the recess layers instead of straight onto the base.
        List<SvgPathDef> windowRecesses = new ArrayList<>();
        List<SvgPathDef> windowDecorationCuts = new ArrayList<>();
        List<SvgPathDef> windowDecorationEngraves = new ArrayList<>();

        //draw the plastic windows
        for (PlasticWindow w : wall.PlasticWindows) {
            // Decoration engraves are gray, decoration cuts black and the window outline black, or
            // red when selected.
            RenderColor estrokecolor = RenderColor.GRAY;
            RenderColor wfillcolor = RenderColor.WHITE;
            RenderColor wstrokecolor = RenderColor.BLACK;
            // Looks up the window in the selection list by id and entity type; null means the
            // window is not selected.
            SelectedItem s = selItemListHelper.Where(w.Id, EntityType.PlasticWindow);
            if (s != null) {
                wstrokecolor = RenderColor.RED;
            }

            // The plastic window renderer receives the window recess width taken from the layers,
            // so windows can account for the recess depth (0 when there is no WindowRecess layer).
            RenderResult resultW = PlasticWindowHelper.Render(w.PlasticWindowType, w.StartX, w.StartY, windowRecessSize, w.Decoration, w.Sill, GlobalStuff.GetUIScale(), wallSurfacePattern);
            if (resultW.basePath != null) {
                svgHelper.DrawPath(resultW.basePath, wstrokecolor, RenderColor.NONE);
                if (resultW.decorationEngravePath != null) {
                    // When a recess layer exists, the decoration is drawn only in the first layer
                    // pass, after the layer outlines. Without a recess layer it is drawn right
                    // here: the cut path is filled black and the engrave path is stroked on top.
                    if (materialThickness.hasWindowRecess || materialThickness.hasWallRecess) {
                        windowDecorationEngraves.add(resultW.decorationEngravePath);
                        windowDecorationCuts.add(resultW.decorationCutPath);
                    } else {
                        svgHelper.DrawPath(resultW.decorationCutPath, wstrokecolor, RenderColor.BLACK, defaultBrickStrokeWidth, defaultOpacity);
                        svgHelper.DrawPath(resultW.decorationEngravePath, estrokecolor, RenderColor.NONE, defaultBrickStrokeWidth, defaultOpacity);
                    }
                }
                // Collected even when there is no recess layer; CalculateWindowRecessLayer and
                // CalculateWallRecessLayer read this list as the cutouts their layers must
                // surround.
                windowRecesses.add(resultW.recessPath);
                // Windows Selection        
                if (s != null) {
                    // Selection is shown as a rectangle filled in the stroke color with opacity
                    // 0.1 over the first bounding rectangle, which is the window's overall extent.
                    svgHelper.DrawRect(resultW.boundRects.get(0), wstrokecolor, wstrokecolor, defaultStrokeWidth, 0.1);
                }
                //Make the window clickable
                Clickable cp = new Clickable();
                cp.entityType = EntityType.PlasticWindow;
                cp.zvalue = 5;
                cp.id = w.Id;
                cp.boundingRect = resultW.boundRects.get(0);
                // Inserting at index 0 puts each newer window ahead of earlier entries and ahead
                // of the wall's own hit area.
                clickables.add(0, cp);

                if (GlobalStuff.GetShowConstraints()) {
                    DrawConstraints(w.Id, EntityType.PlasticWindow, resultW.boundRects.get(0), svgHelper);
                }

                // After the first rectangle is removed, only the remaining rectangles from the
                // renderer are added to rectsToAvoid for plastic windows.
                resultW.boundRects.remove(0);
                rectsToAvoid.addAll(resultW.boundRects);
            }
            if (resultW.path2 != null) {
                svgHelper.DrawPath(resultW.path2, wstrokecolor, RenderColor.NONE, defaultStrokeWidth, defaultOpacity);
            }
        }
        //draw the in-wall windows
        for (InWallWindow w : wall.InWallWindows) {
            // In-wall windows use blue for engraving, black for cut lines and red for the
            // selection rectangle.
            RenderColor estrokecolor = RenderColor.BLUE;
            RenderColor wstrokecolor = RenderColor.BLACK;
            RenderColor sstrokecolor = RenderColor.RED;

            RenderResult resultW = InWallWindowHelper.Render(w, w.StartX, w.StartY, windowRecessSize, GlobalStuff.GetUIScale(), wallSurfacePattern);
            // A null result means nothing could be rendered; the window gets no drawing, no hit
            // area and no avoid rectangles.
            if (resultW == null) {
                continue;
            }
            if (resultW.basePath != null) {
                svgHelper.DrawPath(resultW.basePath, wstrokecolor, RenderColor.NONE);
                if (resultW.engravePath != null) {
                    svgHelper.DrawPath(resultW.engravePath, estrokecolor, RenderColor.NONE);
                }
                if (resultW.outlineCut != null) {
                    svgHelper.DrawPath(resultW.outlineCut, estrokecolor, RenderColor.NONE);
                }
                if (resultW.openablePath != null) {
                    // A window that does not open gets its openable path as a blue engrave line;
                    // one that opens gets it as a black cut line. Any other enum value draws
                    // nothing.
                    switch (w.Openable) {
                        case No: {
                            svgHelper.DrawPath(resultW.openablePath, estrokecolor, RenderColor.NONE);
                            break;
                        }
                        case Yes: {
                            svgHelper.DrawPath(resultW.openablePath, wstrokecolor, RenderColor.NONE);
                            break;
                        }
                    }
                }
                //with recess layers the decoration is drawn later together with the layers
                if (resultW.decorationEngravePath != null) {
                    if (materialThickness.hasWindowRecess || materialThickness.hasWallRecess) {
                        windowDecorationEngraves.add(resultW.decorationEngravePath);
                        windowDecorationCuts.add(resultW.decorationCutPath);
                    } else {
                        svgHelper.DrawPath(resultW.decorationCutPath, wstrokecolor, RenderColor.BLACK, defaultBrickStrokeWidth, defaultOpacity);
                        svgHelper.DrawPath(resultW.decorationEngravePath, estrokecolor, RenderColor.NONE, defaultBrickStrokeWidth, defaultOpacity);
                    }
                }
                windowRecesses.add(resultW.recessPath);
                // The recess outline is drawn here only when a WindowRecess layer exists; it is
                // also collected above for the layer calculations.
                if (materialThickness.hasWindowRecess) {
                    svgHelper.DrawPath(resultW.recessPath, RenderColor.BLACK, RenderColor.NONE, defaultBrickStrokeWidth, defaultOpacity);
                }

                // Windows Selection
                SelectedItem s = selItemListHelper.Where(w.Id, EntityType.InWallWindow);
                if (s != null) {
                    svgHelper.DrawRect(resultW.boundRects.get(0), sstrokecolor, sstrokecolor, defaultStrokeWidth, 0.1);
                }
                //Make the window clickable
                Clickable ci = new Clickable();
                ci.entityType = EntityType.InWallWindow;
                ci.zvalue = 5;
                ci.id = w.Id;
                ci.boundingRect = resultW.boundRects.get(0);
                clickables.add(0, ci);

                if (GlobalStuff.GetShowConstraints()) {
                    DrawConstraints(w.Id, EntityType.InWallWindow, resultW.boundRects.get(0), svgHelper);
                }

                // For in-wall windows every bounding rectangle goes into rectsToAvoid, including
                // the first one used for selection and the hit area.
                rectsToAvoid.addAll(resultW.boundRects);
            }
            if (resultW.path2 != null) {
                // The secondary path is drawn thin (width 0.5) and half transparent.
                svgHelper.DrawPath(resultW.path2, wstrokecolor, RenderColor.NONE, 0.5, 0.5);
            }
        }

        // Each decoration can have its own brick pattern, and it also receives the wall pattern,
        // the wall outline polygon and the roofline, so the renderer can fit the decoration to the
        // roof shape.
        for (WallDecoration d : wall.WallDecorations) {
            RenderColor estrokecolor = RenderColor.BLUE;
            RenderColor wstrokecolor = RenderColor.BLACK;
            RenderColor sstrokecolor = RenderColor.RED;

            ISurfacePattern decoSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(d.WallBrickSize, d.WallSurfaceType, d.WallSurfaceSize, GlobalStuff.GetUIScale());
            RenderResultWallDecoration resultWallDeco = WallDecorationHelper.Render(d, d.StartX, d.StartY, resultEntity.polygon, wall.WallRoofLine, GlobalStuff.GetUIScale(), decoSurfacePattern, wallSurfacePattern, materialThickness);
            if (resultWallDeco != null) {
                if (resultWallDeco.basePath != null) {
                    svgHelper.DrawPath(resultWallDeco.basePath, wstrokecolor, RenderColor.NONE, 1, 0.5);
                    if (resultWallDeco.engravePath != null) {
                        svgHelper.DrawPath(resultWallDeco.engravePath, estrokecolor, RenderColor.NONE, 1, 0.5);
                    }
                    if (resultWallDeco.outlineCut != null) {
                        svgHelper.DrawPath(resultWallDeco.outlineCut, estrokecolor, RenderColor.NONE, 1, 0.5);
                    }
                    // Without a bounding rectangle the decoration is still drawn, but it cannot be
                    // selected, clicked, constraint-marked or avoided by patterns; only a console
                    // message records this.
                    if (resultWallDeco.boundRects.size() == 0) {
                        System.out.println("WallDecoration missing boundRect");
                    } else {
                    // Decoration Selection
                    SelectedItem s = selItemListHelper.Where(d.Id, EntityType.WallDecoration);
                    if (s != null) {
                        svgHelper.DrawRect(resultWallDeco.boundRects.get(0), sstrokecolor, RenderColor.NONE);
                    }

                    //Make the decoration clickable in the UI
                    Clickable ci = new Clickable();
                    ci.entityType = EntityType.WallDecoration;
                    ci.zvalue = 5;
                    ci.id = d.Id;
                    ci.boundingRect = resultWallDeco.boundRects.get(0);
                    // Decorations get zvalue 5 and go to the front of the list like windows.
                    clickables.add(0, ci);
                    if (GlobalStuff.GetShowConstraints()) {
                        DrawConstraints(d.Id, EntityType.WallDecoration, resultWallDeco.boundRects.get(0), svgHelper);
                    }

                    rectsToAvoid.addAll(resultWallDeco.boundRects);
                    }
                }
                // Cut and engrave parts of the secondary path are drawn only when present and
                // non-empty, cut in black and engrave in blue, both at width 1 and opacity 0.5.
                if (resultWallDeco.path2 != null) {
                    if (resultWallDeco.path2.cut != null && !resultWallDeco.path2.cut.Empty()) {
                        svgHelper.DrawPath(resultWallDeco.path2.cut, wstrokecolor, RenderColor.NONE, 1, 0.5);
                    }
                    if (resultWallDeco.path2.engrave != null && !resultWallDeco.path2.engrave.Empty()) {
                        svgHelper.DrawPath(resultWallDeco.path2.engrave, estrokecolor, RenderColor.NONE, 1, 0.5);
                    }
                }
                SvgObject path3 = resultWallDeco.path3;
            }
        }

        //Draw the storey markers
        if (showMarkers) {

            //Paint markers for the storeys within the wall height
            try (StoreyRepository storeyRepo = new StoreyRepository(context)) {
                // Markers need the wall's storey and all storeys of its building; if the wall's
                // storey is not found, no storey markers are drawn.
                Storey actualStorey = storeyRepo.GetById(wall.StoreyId);
                if (actualStorey != null) {
                    List<Storey> storeys = storeyRepo.GetAll(actualStorey.BuildingId);
                    //Collect the Storeys that start within the wall height
                    List<Storey> relevantstoreys = storeys.stream().filter(s -> s.Elevation >= actualStorey.Elevation && s.Elevation < actualStorey.Elevation + wall.WallHeight).toList();
                    for (Storey storey : relevantstoreys) {
                        double elevation = storey.Elevation / GlobalStuff.GetUIScale();
                        double localElevation = (storey.Elevation - actualStorey.Elevation) / GlobalStuff.GetUIScale();
                        SvgSegmentMarker marker = new SvgSegmentMarker();
                        marker.x = -2000 / GlobalStuff.GetUIScale();
                        marker.y = localElevation;
                        marker.angleDegrees = 0;
                        // When the wall's storey is above ground, the label also shows the
                        // absolute elevation in brackets, for example "30.00 (330.00)". A
                        // ground-level storey shows the local value only, because both values
                        // would be the same.
                        if (actualStorey.Elevation > 0) {
                            marker.text = FormattingHelper.fd2(localElevation) + " (" + FormattingHelper.fd2(elevation) + ")";
                        } else {
                            marker.text = FormattingHelper.fd2(localElevation);
                        }
                        // Integer division: 250 / 10 gives font size 25 at scale 10.
                        marker.fontsize = 250 / GlobalStuff.GetUIScale();
                        svgHelper.DrawSegment(marker);
                    }
                }
            }
        }

        // draw the layers 
        //Order the layers in descending layer type order
        List<WallSegmentLayer> orderedLayerList = new ArrayList<>();
        orderedLayerList.addAll(wall.Layers);
        // Enum compareTo compares declaration order, so l2 before l1 sorts the layer type declared
        // last first. The first element receives the deferred window decorations below.
        Collections.sort(orderedLayerList, new Comparator<WallSegmentLayer>() {
            @Override
            public int compare(WallSegmentLayer l1, WallSegmentLayer l2) {
                return l2.LayerType.compareTo(l1.LayerType);
            }
        });
        // Each pass computes one layer's outline and segments, draws them, then fills the layer's
        // bounding box with its brick pattern while skipping rectsToAvoid and the layer's own
        // bounds. Layer types without a case here (Base and any others) leave resultLayer null and
        // draw no pattern.
        for (WallSegmentLayer layer : orderedLayerList) {
            LayerCalculationResult resultLayer = null;
            double minX = 0;
            double minY = 0;
            double maxX = 0;
            double maxY = 0;
            switch (layer.LayerType) {
                case WallLayerType.WindowRecess: {
                    // The window recess layer surrounds the window recess outlines collected
                    // above; its outline comes from the WindowRecess corner trimming, so it can be
                    // longer or shorter than the base outline.
                    resultLayer = CalculateWindowRecessLayer(wall, false, 0, GlobalStuff.GetUIScale(), layer.WidthA, windowRecesses, windowDecorationEngraves, materialThickness);

                    wallPoints = new ArrayList<>();
                    // Same X/Z projection as the base outline; the layer polygon is drawn as it
                    // is, without the closing check used for the base.
                    for (Point3D wallPoint3 : resultLayer.wallPoints3) {
                        wallPoints.add(new Point2D(wallPoint3.getX(), wallPoint3.getZ()));
                    }
                    svgHelper.DrawPolygon(wallPoints, RenderColor.BLACK, RenderColor.NONE, defaultBrickStrokeWidth, defaultOpacity);

                    Point2DListHelper wallPointsHelper = new Point2DListHelper(wallPoints);
                    minX = wallPointsHelper.minX();
                    minY = wallPointsHelper.minY();
                    maxX = wallPointsHelper.maxX();
                    maxY = wallPointsHelper.maxY();

                    //avoid section
                    for (WallSection section : wall.Sections) {
                        // Only sections with the Cut action are added to rectsToAvoid here, so
                        // this layer's pattern leaves their area empty. Every section is added
                        // later in the section loop anyway.
                        if (section.Action == SectionAction.Cut) {
                            Rectangle2D sectionBound = new Rectangle2D(section.StartX, section.StartY, section.SizeParamX, section.SizeParamY);
                            rectsToAvoid.add(sectionBound);
                        }
                    }
                    break;
                }
                case WallLayerType.WallRecess: {
                    try (StoreyRepository storeyRepo = new StoreyRepository(context)) {
                        Storey parent = storeyRepo.GetById(wall.StoreyId);
                        List<Storey> storeys = storeyRepo.GetAll(parent.BuildingId);
                        // Widths, overheights, offset and surface type come from the layer itself.
                        // The roofline and roof overheights used for the ceiling lines come from
                        // the wall.
                        resultLayer = CalculateWallRecessLayer(wall, layer.WidthA, layer.WidthB, layer.OverHeight1, layer.OverHeight2, layer.Offset1, layer.WallSurfaceType, false, true, GlobalStuff.GetUIScale(), storeys, windowRecesses, materialThickness);
                    }
                    wallPoints = new ArrayList<>();
                    for (Point3D wallPoint3 : resultLayer.wallPoints3) {
                        wallPoints.add(new Point2D(wallPoint3.getX(), wallPoint3.getZ()));
                    }
                    svgHelper.DrawPolygon(wallPoints, RenderColor.BLACK, RenderColor.NONE, defaultBrickStrokeWidth, defaultOpacity);

                    Point2DListHelper wallPointsHelper = new Point2DListHelper(wallPoints);
                    minX = wallPointsHelper.minX();
                    minY = wallPointsHelper.minY();
                    maxX = wallPointsHelper.maxX();
                    maxY = wallPointsHelper.maxY();
                    break;
                }
                case WallLayerType.ConcreteStructure: {
                    try (StoreyRepository storeyRepo = new StoreyRepository(context)) {
                        Storey parent = storeyRepo.GetById(wall.StoreyId);
                        List<Storey> storeys = storeyRepo.GetAll(parent.BuildingId);
                        // Here WidthA is the post spacing and WidthB the post and beam thickness;
                        // both fall back to defaults when 0.
                        resultLayer = CalculateConcreteAndBrickLayer(wall, layer.WidthA, layer.WidthB, true, GlobalStuff.GetUIScale(), storeys, materialThickness);
                    }
                    wallPoints = new ArrayList<>();
                    for (Point3D wallPoint3 : resultLayer.wallPoints3) {
                        wallPoints.add(new Point2D(wallPoint3.getX(), wallPoint3.getZ()));
                    }
                    svgHelper.DrawPolygon(wallPoints, RenderColor.BLACK, RenderColor.NONE, defaultBrickStrokeWidth, defaultOpacity);
                    // Posts and beams go into the shared list before this layer's pattern is
                    // generated, so the concrete layer's own pattern and every later pattern skip
                    // them.
                    rectsToAvoid.addAll(resultLayer.bounds);

                    Point2DListHelper wallPointsHelper = new Point2DListHelper(wallPoints);
                    minX = wallPointsHelper.minX();
                    minY = wallPointsHelper.minY();
                    maxX = wallPointsHelper.maxX();
                    maxY = wallPointsHelper.maxY();

                    break;
                }
                default: {
                    break;
                }
            }
            // Segments are the recess cutouts, recess openings, markers or concrete panels
            // computed for this layer.
            if (resultLayer != null && resultLayer.segments != null) {
                for (SvgSegment s : resultLayer.segments) {
                    svgHelper.DrawSegment(s);
                }
            }
            
            //Draw the paths from entities to avoid
            if (layer == orderedLayerList.getFirst()) {
                // Drawn on the first pass only, so the window decorations deferred while a recess
                // layer exists appear exactly once, after the outermost-sorted layer's outline and
                // segments.
                for (SvgPathDef p : windowDecorationCuts) {
                    for (SvgSegment s : p.GetSegments()) {
                        svgHelper.DrawSegment(s);
                    }
                }
            }
            // Like the cut paths above, the deferred engrave paths are drawn once, in the first
            // pass.
            if (windowDecorationEngraves != null && layer == orderedLayerList.getFirst()) {
                for (SvgPathDef p : windowDecorationEngraves) {
                    for (SvgSegment s : p.GetSegments()) {
                        svgHelper.DrawSegment(s);
                    }
                }
            }
            
            //draw pattern
            if (resultLayer != null) {

                ISurfacePattern layerSurfacePattern = null;
                // The window recess layer takes the wall's pattern. This is why the whole-wall
                // pattern below is skipped when a WindowRecess layer exists: otherwise the same
                // pattern would be drawn twice.
                if (layer.LayerType == WallLayerType.WindowRecess) {
                    // the window recess layer gets the wall's surface pattern
                    layerSurfacePattern = wallSurfacePattern;
                } else {
                    //Draw the brick surface pattern of the layer                    
                    layerSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(layer.WallBrickSize, layer.WallSurfaceType, layer.WallSurfaceSize, GlobalStuff.GetUIScale());
                }

                if (layerSurfacePattern != null) {
                    // The layer's own bounds (roof stairs and recess openings) are avoided only
                    // for this layer's pattern, so they go into a copy and never into the shared
                    // list.
                    List<Rectangle2D> layerRectsToAvoid = new ArrayList<>();
                    layerRectsToAvoid.addAll(rectsToAvoid);
                    if (resultLayer.ownBounds != null) {
                        layerRectsToAvoid.addAll(resultLayer.ownBounds);
                    }

                    SvgPathDef engravePath = null;
                    SvgPathDef cutPath = null;
                    engravePath = new SvgPathDef();
                    cutPath = new SvgPathDef();
                    // Fills the layer's bounding box; the pattern writes its cut lines into
                    // cutPath and its engrave lines into engravePath. Both paths are always
                    // non-null here, so both draw calls below run.
                    layerSurfacePattern.GenerateSVG(minX, minY, maxX - minX, maxY - minY, layerRectsToAvoid, EnumSet.of(MortarCutFlags.None), cutPath, engravePath);
                    if (engravePath != null) {
                        svgHelper.DrawPath(engravePath, RenderColor.BLACK, RenderColor.NONE, defaultBrickStrokeWidth, defaultOpacity);
                    }
                    if (cutPath != null) {
                        svgHelper.DrawPath(cutPath, RenderColor.BLACK, RenderColor.NONE, defaultBrickStrokeWidth, defaultOpacity);
                    }
                }
            }
            // add self bounds to next layer
            if (layer.LayerType == WallLayerType.WallRecess) {
                // Added only after the recess layer's own pattern is drawn. That pattern therefore
                // fills the piers and bands, while later layers, sections and the whole-wall
                // pattern skip them.
                rectsToAvoid.addAll(resultLayer.bounds);
            }
        }

        //WallSections
        for (WallSection section : wall.Sections) {
            // Sections are placed at the unscaled StartX, StartY, SizeParamX and SizeParamY values
            // as given on the section.
            Rectangle2D sectionBound = new Rectangle2D(section.StartX, section.StartY, section.SizeParamX, section.SizeParamY);
            //Draw the brick surface pattern            
            ISurfacePattern layerSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(section.WallBrickSize, section.SurfacePattern, section.SurfaceSize, GlobalStuff.GetUIScale());
            // A section's pattern skips everything already in rectsToAvoid, including sections
            // handled earlier in this loop. Engrave lines are light blue and cut lines blue, so
            // they stand apart from the black wall pattern.
            if (layerSurfacePattern != null) {
                SvgPathDef engravePath = new SvgPathDef();
                SvgPathDef cutPath = new SvgPathDef();
                layerSurfacePattern.GenerateSVG(section.StartX, section.StartY, section.SizeParamX, section.SizeParamY, rectsToAvoid, EnumSet.of(MortarCutFlags.None), cutPath, engravePath);
                if (engravePath != null) {
                    svgHelper.DrawPath(engravePath, RenderColor.LIGHTBLUE, RenderColor.NONE);
                }
                if (cutPath != null) {
                    svgHelper.DrawPath(cutPath, RenderColor.BLUE, RenderColor.NONE);
                }
            }

            // rect as such
            RenderColor wstrokecolor = RenderColor.BLACK;
            // Outline at opacity 0.5; a selected section gets an extra rectangle filled red at
            // opacity 0.5 on top.
            svgHelper.DrawRect(sectionBound, wstrokecolor, RenderColor.NONE, defaultStrokeWidth, 0.5);
            SelectedItem s = selItemListHelper.Where(section.Id, EntityType.WallSection);
            if (s != null) {
                svgHelper.DrawRect(sectionBound, RenderColor.RED, RenderColor.RED, defaultStrokeWidth, 0.5);
            }
            if (GlobalStuff.GetShowConstraints()) {
                DrawConstraints(section.Id, EntityType.WallSection, sectionBound, svgHelper);
            }

            //avoid section
            rectsToAvoid.add(sectionBound);
            // add click handler
            Clickable cp = new Clickable();
            // Sections get zvalue 3 and are appended after the wall's hit area, unlike windows and
            // decorations, which are inserted at the front.
            cp.entityType = EntityType.WallSection;
            cp.zvalue = 3;
            cp.id = section.Id;
            cp.boundingRect = sectionBound;
            clickables.add(cp);
        }

        //Draw the brick surface pattern over the whole wall
        if (!materialThickness.hasWindowRecess && wallSurfacePattern != null) {
            // Last pattern step: it covers the base outline's bounding box and avoids every
            // rectangle gathered above. It runs only when there is no WindowRecess layer, because
            // otherwise that layer already drew this pattern.
            SvgPathDef engravePath = null;
            SvgPathDef cutPath = null;
            engravePath = new SvgPathDef();
            cutPath = new SvgPathDef();
            // Engrave lines use a thicker stroke of 3.0; the cut path is drawn with the helper's
            // default styling.
            wallSurfacePattern.GenerateSVG(baseMinX, baseMinY, baseMaxX - baseMinX, baseMaxY - baseMinY, rectsToAvoid, EnumSet.of(MortarCutFlags.None), cutPath, engravePath);
            if (engravePath != null) {
                svgHelper.DrawPath(engravePath, RenderColor.BLACK, RenderColor.NONE, 3.0, defaultOpacity);
            }
            if (cutPath != null) {
                svgHelper.DrawPath(cutPath);
            }
        }

        // The aspect ratio must be forced before the sizes are read, so the stored width, height
        // and viewbox match the final adjusted drawing.
        svgHelper.ForceAspectRatioHeight(aspectRatio);

        svgWidth = (int) svgHelper.GetWidth();
        svgHeight = (int) svgHelper.GetHeight();
        svgViewboxX = (int) svgHelper.GetViewboxX();
        svgViewboxY = (int) svgHelper.GetViewboxY();

        // Closes the helper after the sizes have been read; every element has to be drawn before
        // this point.
        svgHelper.Close();

        return true;
    }

    /**
     * Computes the outline of one wall layer. With do3D false, the wall is laid flat: start at X
     * 0, end at X equal to the scaled length, Y 0, and the material adjustment moves both ends.
     * With do3D true, it uses the real scaled start/end coordinates and unit vectors, and it
     * leaves the ends where they are. Roof points on the sloped shapes are placed from the
     * unadjusted ends, so a gable apex stays mid-wall whatever the trim. Side effects: it writes
     * the Scaled* fields on the wall and all its children.
     */
    public static WallCalculationResult CalculateEntity(EntityBase entity, boolean do3D, double wallZ, int scale, MaterialThicknesses materialThickness, WallLayerType layerType) {
        WallSegment wall = (WallSegment) entity;
        double scaledStartX = (wall.StartX / scale);
        double scaledStartY = wall.StartY / scale;
        double ScaledEndX = wall.EndX / scale;
        double ScaledEndY = wall.EndY / scale;
        double ScaledHeight = wall.WallHeight / scale;
        double ScaledOverHeight1 = wall.WallOverHeight1 / scale;
        double ScaledOverHeight2 = wall.WallOverHeight2 / scale;
        double ScaledOffset1 = wall.WallOffset1 / scale;
        // Height step for the stair of roof-mask rectangles: 50f / 10 gives 5.0 at scale 10, so a
        // roof rising 100 gets 21 rows (z = H, H+5, …, H+100).
        double ScaledBoundingStep = 50f / scale;
        List<Point3D> points = new ArrayList<>();
        List<Rectangle2D> boundingRects = new ArrayList<>();
        // Euclidean length between the scaled end points. A zero-length wall gives 0/0 = NaN unit
        // vectors in 3D mode.
        double ScaledWallLength = Math.sqrt(Math.pow((ScaledEndX - scaledStartX), 2) + Math.pow((ScaledEndY - scaledStartY), 2));
        // In 2D mode the unit vector stays (1, 1). Since startX is 0, preAdjStartX + L/2 is simply
        // L/2, and the Y values of roof points are left over from this and only matter in 3D.
        double unitVectorX = 1;
        double unitVectorY = 1;
        double startX = 0;
        double startY = 0;
        double endY = 0;
        //2D Cartesian coordinate system
        double endX = startX + ScaledWallLength;
        // Trim amounts from AdjustStartEndToMaterial; they are returned in both modes but applied
        // to the end points only in 2D.
        double adjStartX = 0;
        double adjEndX = 0;
        if (do3D) {
            unitVectorX = (ScaledEndX - scaledStartX) / ScaledWallLength;
            unitVectorY = (ScaledEndY - scaledStartY) / ScaledWallLength;
            startX = scaledStartX;
            startY = scaledStartY;
            endY = ScaledEndY;
            endX = ScaledEndX;
        }
        boolean autoClose = true;
        // Line walls skip material trimming and the roofline entirely and get only two points on
        // the ground.
        if (wall.hasWall != WallType.Line) {
            //we will apply the material thickness in the direction of endX-startX
            double preAdjStartX = startX;
            double preAdjStartY = startY;
            double preAdjEndX = endX;
            double preAdjEndY = endY;
            // The trim depends on which layer is being outlined and on both corner types. Example:
            // Cover corners with base 3, window recess 2, concrete 5 give -5 and +5, so a 400-long
            // wall becomes -5 … 405.
            AdjustStartEndResult resultAdj = AdjustStartEndToMaterial(layerType, wall.StartCornerType, wall.EndCornerType, materialThickness);
            adjStartX = resultAdj.adjStartX;
            adjEndX = resultAdj.adjEndX;
            // In 3D the end points stay on the drawn wall line; callers receive the trim values
            // instead.
            if (!do3D) {
                startX += resultAdj.adjStartX;
                endX += resultAdj.adjEndX;
            }

            //inner walls are lowered by the storey material thickness
            if (wall.hasWall == WallType.InnerWall) {
                // Inner walls lose the storey material thickness from their height before any roof
                // point is placed.
                ScaledHeight -= materialThickness.MaterialThicknessStorey;
            }

            // initial startpoint
            points.add(new Point3D(startX, startY, wallZ));

            //add the ceiling points
            switch (wall.WallRoofLine) {
                // Flat top: both upper corners at H + OverHeight1, with no slope, so no roof-mask
                // rectangles are produced.
                case Straight: {
                    points.add(new Point3D(startX, startY, wallZ + ScaledHeight + ScaledOverHeight1));
                    points.add(new Point3D(endX, endY, wallZ + ScaledHeight + ScaledOverHeight1));

                    break;
                }
                // Apex in the middle at H + OverHeight1, over eaves at height H on both ends.
                case Gable: {
                    // top point in the middle of the wall                    
                    points.add(new Point3D(startX, startY, wallZ + ScaledHeight));
                    // The (int) cast truncates the half length toward zero: length 401 gives 200,
                    // and in 3D a unit vector of -1 gives (int)(-200.5) = -200.
                    double pointX = preAdjStartX + (int) (unitVectorX * (ScaledWallLength / 2));
                    double pointY = preAdjStartY + (int) (unitVectorY * (ScaledWallLength / 2));
                    double pointZ = wallZ + ScaledHeight + ScaledOverHeight1;
                    points.add(new Point3D(pointX, pointY, pointZ));

                    // add the bounding rectangles
                    double xPrY = (ScaledWallLength / 2) / (ScaledOverHeight1);
                    //step Z by the bounding step to get a stair shape of rectangles
                    for (double z = ScaledHeight; z <= ScaledHeight + ScaledOverHeight1; z += ScaledBoundingStep) {
                        // Width of the area above the slope at height z. Example: length 400,
                        // OverHeight1 100 gives 2 per unit height; at z = H+50 the masks cover 100
                        // on each side, and at the apex 200 each, so the full width.
                        double distToRoofLine = (z - ScaledHeight) * xPrY;
                        // With startX at or below 0 (an extended start), rows whose mask would end
                        // at or left of 0 are skipped. The first row, with zero width, is
                        // therefore left out.
                        if (startX + distToRoofLine > 0) {
                            boundingRects.add(new Rectangle2D(startX, wallZ + z, distToRoofLine, ScaledBoundingStep));
                        }
                        // The right-hand mask is measured from startX plus the wall length rather
                        // than from the adjusted endX.
                        boundingRects.add(new Rectangle2D(startX + ScaledWallLength - distToRoofLine, wallZ + z, distToRoofLine, ScaledBoundingStep));
                    }
                    // bottom endpoint
                    points.add(new Point3D(endX, endY, wallZ + ScaledHeight));
                    break;
                }
                // The start end is high (H + OverHeight1) and the roof falls to H at the end.
                case ShedLeft: {
                    // 1 wallOverHeight1, to the left / startpoint has higher wall than endpoint
                    // upper startpoint
                    double pointX = startX;
                    double pointY = startY;
                    double pointZ = wallZ + ScaledHeight + ScaledOverHeight1;
                    points.add(new Point3D(pointX, pointY, pointZ));
                    // bottom endpoint
                    points.add(new Point3D(endX, endY, wallZ + ScaledHeight));
                    //add the bounding rectangles
                    double xPrY = ScaledWallLength / ScaledOverHeight1;
                    //step Z by the bounding step to get a stair shape of rectangles
                    for (double z = ScaledHeight; z <= ScaledHeight + ScaledOverHeight1; z += ScaledBoundingStep) {
                        double distToRoofLine = (z - ScaledHeight) * xPrY;
                        // The area above a slope falling to the right lies at the right end. Its
                        // width grows from 0 at z = H to the whole length at the top.
                        boundingRects.add(new Rectangle2D(startX + ScaledWallLength - distToRoofLine, wallZ + z, distToRoofLine, ScaledBoundingStep));
                    }
                    break;
                }
                // Mirror of ShedLeft: low at the start, high at the end.
                case ShedRight: {
                    // 1 wallOverHeight1, to the right / endpoint has higher wall than startpoint 
                    // bottom startpoint
                    double pointX = startX;
                    double pointY = startY;
                    double pointZ = wallZ + ScaledHeight;
                    points.add(new Point3D(pointX, pointY, pointZ));
                    // upper endpoint
                    points.add(new Point3D(endX, endY, wallZ + ScaledHeight + ScaledOverHeight1));

                    //add the bounding rectangles
                    double xPrY = ScaledWallLength / ScaledOverHeight1;
                    //step Z by the bounding step to get a stair shape of rectangles
                    for (double z = ScaledHeight; z <= ScaledHeight + ScaledOverHeight1; z += ScaledBoundingStep) {
                        double distToRoofLine = (z - ScaledHeight) * xPrY;
                        // Masks grow from the start side, where the roof is low.
                        boundingRects.add(new Rectangle2D(startX, wallZ + z, distToRoofLine, ScaledBoundingStep));
                    }
                    break;
                }
                // Mansard and Gambrel share one outline: a lower break at Offset1 from each end at
                // height H + OverHeight1, and an apex mid-wall at H + OverHeight2.
                case Mansard:
                case Gambrel: {
                    // 2 wallOverHeights = wallOverHeight1 + wallOverHeight2, with 2 angles. 
                    // bottom startpoint
                    points.add(new Point3D(startX, startY, wallZ + ScaledHeight));
                    // startpoint angle 1
                    double point1X = preAdjStartX + (int) (unitVectorX * ScaledOffset1);
                    double point1Y = preAdjStartY + (int) (unitVectorY * ScaledOffset1);
                    double point1Z = wallZ + ScaledHeight + ScaledOverHeight1;

                    // intermediate angle 2 in the middle of the wall
                    double point2X = preAdjStartX + (int) (unitVectorX * (ScaledWallLength / 2));
                    double point2Y = preAdjStartY + (int) (unitVectorY * (ScaledWallLength / 2));
                    double point2Z = wallZ + ScaledHeight + ScaledOverHeight2;

                    // endpoint angle 3
                    double point3X = preAdjEndX - (int) (unitVectorX * ScaledOffset1);
                    double point3Y = preAdjEndY - (int) (unitVectorY * ScaledOffset1);
                    double point3Z = wallZ + ScaledHeight + ScaledOverHeight1;

                    points.add(new Point3D(point1X, point1Y, point1Z));
                    points.add(new Point3D(point2X, point2Y, point2Z));
                    points.add(new Point3D(point3X, point3Y, point3Z));

                    //add the bounding rectangles
                    double xPrYLower = ScaledOffset1 / ScaledOverHeight1;
                    // Two mask slopes. Example: length 400, Offset1 50, OverHeight1 100,
                    // OverHeight2 150: the lower ratio is 0.5 and the upper ratio
                    // (200-50)/(150-100) = 3.
                    double xPrYUpper = ((ScaledWallLength / 2) - ScaledOffset1) / (ScaledOverHeight2 - ScaledOverHeight1);

                    //from the bottom to the first Overheight
                    for (double z = ScaledHeight; z <= ScaledHeight + ScaledOverHeight1; z += ScaledBoundingStep) {
                        // Lower rows grow from 0 to Offset1 wide on both sides as z rises through
                        // OverHeight1.
                        double distToRoofLine = (z - ScaledHeight) * xPrYLower;
                        if (startX + distToRoofLine > 0) {
                            boundingRects.add(new Rectangle2D(startX, wallZ + z, distToRoofLine, ScaledBoundingStep));
                        }
                        boundingRects.add(new Rectangle2D(endX - distToRoofLine, wallZ + z, distToRoofLine, ScaledBoundingStep));
                    }
                    //from the first Overheight to the  upper Overheight
                    for (double z = ScaledHeight + ScaledOverHeight1; z <= ScaledHeight + ScaledOverHeight1 + ScaledOverHeight2; z += ScaledBoundingStep) {
                        // Upper rows start at Offset1 wide and widen by the upper ratio above H +
                        // OverHeight1. In the example they are 50 + 3·10 = 80 wide at 10 above
                        // that level.
                        double distToRoofLine = ScaledOffset1 + (z - (ScaledHeight + ScaledOverHeight1)) * xPrYUpper;
                        boundingRects.add(new Rectangle2D(startX, wallZ + z, distToRoofLine, ScaledBoundingStep));
                        boundingRects.add(new Rectangle2D(endX - distToRoofLine, wallZ + z, distToRoofLine, ScaledBoundingStep));
                    }

                    // bottom endpoint
                    points.add(new Point3D(endX, endY, wallZ + ScaledHeight));
                    break;
                }
                // One peak at Offset1 from the start, height H + OverHeight1; the two slopes have
                // different lengths.
                case Saltbox: {
                    // single peak at Offset1 from the start of the wall
                    // bottom startpoint
                    points.add(new Point3D(startX, startY, wallZ + ScaledHeight));
                    // upper intermediate point
                    double pointX = preAdjStartX + (int) (unitVectorX * ScaledOffset1);
                    double pointY = preAdjStartY + (int) (unitVectorY * ScaledOffset1);
                    double pointZ = wallZ + ScaledHeight + ScaledOverHeight1;
                    points.add(new Point3D(pointX, pointY, pointZ));
                    //add the bounding rectangles
                    double xPrYLeft = ScaledOffset1 / ScaledOverHeight1;
                    // Example: length 400, Offset1 100, OverHeight1 100 give ratios 1 and 3. At z
                    // = H+50 the masks are 50 wide on the left and 150 wide from 250 on the right;
                    // at the peak 100 + 300 cover all 400.
                    double xPrYRight = (ScaledWallLength - ScaledOffset1) / ScaledOverHeight1;
                    //step Z by the bounding step to get a stair shape of rectangles
                    for (double z = ScaledHeight; z <= ScaledHeight + ScaledOverHeight1; z += ScaledBoundingStep) {
                        double distToRoofLineLeft = (z - ScaledHeight) * xPrYLeft;
                        double distToRoofLineRight = (z - ScaledHeight) * xPrYRight;
                        // Same skip rule as for the gable: left rows ending at or before X 0 are
                        // left out.
                        if (startX + distToRoofLineLeft > 0) {
                            boundingRects.add(new Rectangle2D(startX, wallZ + z, distToRoofLineLeft, ScaledBoundingStep));
                        }
                        boundingRects.add(new Rectangle2D(startX + ScaledWallLength - distToRoofLineRight, wallZ + z, distToRoofLineRight, ScaledBoundingStep));
                    }
                    // bottom endpoint
                    points.add(new Point3D(endX, endY, wallZ + ScaledHeight));
                    break;
                }
                // Profile: a lower slope up to H + OverHeight1 at Offset1, a vertical step of
                // OverHeight2, then an upper slope with the same rise up to an apex mid-wall.
                case Factory: {
                    // initial startpoint
                    points.add(new Point3D(startX, startY, wallZ + ScaledHeight));

                    // lower slope up to overheight1 at ScaledOffset1, a vertical step of overheight2 and an upper slope with the same rise up to the middle
                    double roofRise = ScaledOverHeight1 / ScaledOffset1;
                    // The rise per unit length is OverHeight1 / Offset1. Example: length 400,
                    // Offset1 50, OverHeight1 100 give rise 2 and an upper roof height of
                    // (int)((300/2)·2) = 300.
                    int topRoofOverHeight = (int) (((ScaledWallLength - 2 * ScaledOffset1) / 2) * roofRise);

                    // In 2D the step points move by the end trims as well, so the vertical steps
                    // stay at Offset1 from the trimmed ends. In 3D these stay 0.
                    double upperWallAdjStartX = 0;
                    double upperWallAdjEndX = 0;
                    if (!do3D) {
                        upperWallAdjStartX = adjStartX;
                        upperWallAdjEndX = adjEndX;
                    }

                    // lower point intermediate1 angle1
                    double point1X = preAdjStartX + (int) (unitVectorX * (ScaledOffset1 + upperWallAdjStartX));
                    double point1Y = preAdjStartY + (int) (unitVectorY * (ScaledOffset1 + upperWallAdjStartX));
                    double point1Z = wallZ + ScaledHeight + ScaledOverHeight1;

                    // upper point intermediate2 angle1
                    double point2X = preAdjStartX + (int) (unitVectorX * (ScaledOffset1 + upperWallAdjStartX));
                    double point2Y = preAdjStartY + (int) (unitVectorY * (ScaledOffset1 + upperWallAdjStartX));
                    double point2Z = wallZ + ScaledHeight + ScaledOverHeight1 + (ScaledOverHeight2);

                    // intermediate angle2
                    double point3X = preAdjStartX + (int) (unitVectorX * (ScaledWallLength / 2));
                    double point3Y = preAdjStartY + (int) (unitVectorY * (ScaledWallLength / 2));
                    // The apex sits on top of both overheights plus the computed upper roof
                    // height.
                    double point3Z = wallZ + ScaledHeight + ScaledOverHeight1 + ScaledOverHeight2 + topRoofOverHeight;

                    // just the symmetrical points 
                    // upper point intermediate3 angle3
                    double point4X = preAdjEndX - (int) (unitVectorX * (ScaledOffset1 - upperWallAdjEndX));
                    double point4Y = preAdjEndY - (int) (unitVectorY * (ScaledOffset1 - upperWallAdjEndX));
                    double point4Z = wallZ + ScaledHeight + ScaledOverHeight1 + ScaledOverHeight2;

                    // lower point intermediate3 angle4
                    double point5X = preAdjEndX - (int) (unitVectorX * (ScaledOffset1 - upperWallAdjEndX));
                    double point5Y = preAdjEndY - (int) (unitVectorY * (ScaledOffset1 - upperWallAdjEndX));
                    double point5Z = wallZ + ScaledHeight + ScaledOverHeight1;

                    points.add(new Point3D(point1X, point1Y, point1Z));
                    points.add(new Point3D(point2X, point2Y, point2Z));
                    points.add(new Point3D(point3X, point3Y, point3Z));
                    points.add(new Point3D(point4X, point4Y, point4Z));
                    points.add(new Point3D(point5X, point5Y, point5Z));

                    //add the bounding rectangles
                    double xPrYLower = ScaledOffset1 / ScaledOverHeight1;
                    // Upper mask ratio, in the example (200-50)/300 = 0.5.
                    double xPrYUpper = ((ScaledWallLength / 2) - ScaledOffset1) / topRoofOverHeight;

                    //step Z by the bounding step to get a stair shape of rectangles
                    for (double z = ScaledHeight; z <= ScaledHeight + ScaledOverHeight1; z += ScaledBoundingStep) {
                        double distToRoofLine = (z - ScaledHeight) * xPrYLower;
                        if (startX + distToRoofLine > 0) {
                            boundingRects.add(new Rectangle2D(startX, wallZ + z, distToRoofLine, ScaledBoundingStep));
                        }
                        boundingRects.add(new Rectangle2D(startX + ScaledWallLength - distToRoofLine, wallZ + z, distToRoofLine, ScaledBoundingStep));
                    }
                    // vertical from side-to-side gallery
                    boundingRects.add(new Rectangle2D(startX, (ScaledHeight + ScaledOverHeight1), ScaledOffset1, ScaledOverHeight2));
                    boundingRects.add(new Rectangle2D(endX - ScaledOffset1, (ScaledHeight + ScaledOverHeight1), ScaledOffset1, ScaledOverHeight2));

                    //step Z by the bounding step to get a stair shape of rectangles
                    for (double z = (ScaledHeight + ScaledOverHeight1 + ScaledOverHeight2); z <= ScaledHeight + ScaledOverHeight1 + ScaledOverHeight2 + topRoofOverHeight; z += ScaledBoundingStep) {
                        // Upper rows start at Offset1 wide and widen by the upper ratio up to the
                        // apex.
                        double distToRoofLine = ScaledOffset1 + (z - (ScaledHeight + ScaledOverHeight1 + ScaledOverHeight2)) * xPrYUpper;
                        boundingRects.add(new Rectangle2D(startX, wallZ + z, distToRoofLine, ScaledBoundingStep));
                        boundingRects.add(new Rectangle2D(endX - distToRoofLine, wallZ + z, distToRoofLine, ScaledBoundingStep));
                    }
                    // bottom endpoint
                    points.add(new Point3D(endX, endY, wallZ + ScaledHeight));
                    break;
                }
                // Outline: eaves at H on both ends, hip tops at Offset1 from each end at H +
                // OverHeight1, and a flat ridge between them. Unlike the other roof shapes, the
                // hip offsets are not truncated to int.
                case Jerkinhead: {
                    // initial startpoint
                    points.add(new Point3D(startX, startY, wallZ + ScaledHeight));
                    // intermediate1
                    double point1X = preAdjStartX + (unitVectorX * (ScaledOffset1));
                    double point1Y = preAdjStartY + (unitVectorY * (ScaledOffset1));
                    double point1Z = wallZ + ScaledHeight + ScaledOverHeight1;
                    // intermediate2
                    double point2X = preAdjEndX - (unitVectorX * (ScaledOffset1));
                    double point2Y = preAdjEndY - (unitVectorY * (ScaledOffset1));
                    double point2Z = wallZ + ScaledHeight + ScaledOverHeight1;
                    // In 2D the hip tops get the ends' Y (0), because the unit vector (1, 1) would
                    // otherwise add Offset1 to their Y.
                    if (!do3D) {
                        point1Y = startY;
                        point2Y = endY;
                    }
                    points.add(new Point3D(point1X, point1Y, point1Z));
                    points.add(new Point3D(point2X, point2Y, point2Z));
                    // add the bounding rectangles
                    double xPrY = (ScaledOffset1) / (ScaledOverHeight1);
                    //step Z by the bounding step to get a stair shape of rectangles
                    for (double z = ScaledHeight; z <= ScaledHeight + ScaledOverHeight1; z += ScaledBoundingStep) {
                        // The masks follow the hip slopes only; the flat ridge between them needs
                        // no mask.
                        double distToRoofLine = (z - ScaledHeight) * xPrY;
                        if (startX + distToRoofLine > 0) {
                            boundingRects.add(new Rectangle2D(startX, wallZ + z, distToRoofLine, ScaledBoundingStep));
                        }
                        boundingRects.add(new Rectangle2D(startX + ScaledWallLength - distToRoofLine, wallZ + z, distToRoofLine, ScaledBoundingStep));
                    }
                    // bottom endpoint
                    points.add(new Point3D(endX, endY, wallZ + ScaledHeight));
                    break;
                }
                // Side wall of an internal dormer: the initial start point is discarded. Only
                // three points are kept: (Offset1, OverHeight1), (Offset1, H + OverHeight1) and
                // (end - Offset1, H + OverHeight1).
                case InternalDormerSideLeft: {
                    // initial point
                    points.clear();
                    double point1X = preAdjStartX + (unitVectorX * (ScaledOffset1));
                    double point1Y = preAdjStartY + (unitVectorY * (ScaledOffset1));
                    double point1Z = wallZ + (ScaledOverHeight1);
                    // intermediate1
                    double point2X = preAdjStartX + (unitVectorX * (ScaledOffset1));
                    double point2Y = preAdjStartY + (unitVectorY * (ScaledOffset1));
                    double point2Z = wallZ + ScaledHeight + ScaledOverHeight1;
                    // intermediate2
                    double point3X = preAdjEndX - (unitVectorX * (ScaledOffset1));
                    double point3Y = preAdjEndY - (unitVectorY * (ScaledOffset1));
                    double point3Z = wallZ + ScaledHeight + ScaledOverHeight1;

                    // The outline is left open here; DrawFlat's closing step adds the edge from
                    // the last point back to the first.
                    points.add(new Point3D(point1X, point1Y, point1Z));
                    points.add(new Point3D(point2X, point2Y, point2Z));
                    points.add(new Point3D(point3X, point3Y, point3Z));

                    //don't auto close to create the Side wall for InternalDormer
                    autoClose = false;

                    break;
                }
                // Right-hand variant: the same three vertices as the left side, listed as low
                // point, far top corner, near top corner.
                case InternalDormerSideRight: {
                    // initial point
                    points.clear();
                    double point1X = preAdjStartX + (unitVectorX * (ScaledOffset1));
                    double point1Y = preAdjStartY + (unitVectorY * (ScaledOffset1));
                    double point1Z = wallZ + (ScaledOverHeight1);
                    // intermediate1
                    double point2X = preAdjEndX - (unitVectorX * (ScaledOffset1));
                    double point2Y = preAdjEndY - (unitVectorY * (ScaledOffset1));
                    double point2Z = wallZ + ScaledHeight + ScaledOverHeight1;
                    // intermediate2
                    double point3X = preAdjStartX + (unitVectorX * (ScaledOffset1));
                    double point3Y = preAdjStartY + (unitVectorY * (ScaledOffset1));
                    double point3Z = wallZ + ScaledHeight + ScaledOverHeight1;

                    points.add(new Point3D(point1X, point1Y, point1Z));
                    points.add(new Point3D(point2X, point2Y, point2Z));
                    points.add(new Point3D(point3X, point3Y, point3Z));

                    //don't auto close to create the Side wall for InternalDormer
                    autoClose = false;

                    break;
                }
            }

            //close the polyline at the bottom endpoint
            if (autoClose) {
                // Bottom end point at wallZ. The outline then ends on the ground at the end; the
                // closing edge back to the start runs along the ground line.
                points.add(new Point3D(endX, endY, wallZ));
            }
        } else {
            //For Lines: just the 2 bottom points
            points.add(new Point3D(startX, startY, 0));
            // Line walls are put at Z 0 rather than wallZ and are not trimmed, so adjStartX and
            // adjEndX return 0.
            points.add(new Point3D(endX, endY, 0));
        }

        //Scale all ScaledCoordinates
        wall.ScaledScale = scale;
        // In 2D these are the trimmed local end points, for example -5 and 405, not the wall's
        // world coordinates.
        wall.ScaledStartX = startX;
        wall.ScaledStartY = startY;
        wall.ScaledEndX = endX;
        wall.ScaledEndY = endY;
        // Child positions are scaled directly from their unscaled starts; they do not depend on
        // the trim or on do3D.
        for (PlasticWindow win : wall.PlasticWindows) {
            win.ScaledScale = scale;
            win.ScaledStartX = win.StartX / scale;
            win.ScaledStartY = win.StartY / scale;
        }
        for (InWallWindow win : wall.InWallWindows) {
            win.ScaledScale = scale;
            win.ScaledStartX = win.StartX / scale;
            win.ScaledStartY = win.StartY / scale;
        }
        // Decorations and sections also get a scaled size; sections take theirs from SizeParamX
        // and SizeParamY.
        for (WallDecoration deco : wall.WallDecorations) {
            deco.ScaledScale = scale;
            deco.ScaledStartX = deco.StartX / scale;
            deco.ScaledStartY = deco.StartY / scale;
            deco.ScaledWidth = deco.Width / scale;
            deco.ScaledHeight = deco.Height / scale;
        }
        for (WallSection section : wall.Sections) {
            section.ScaledScale = scale;
            section.ScaledStartX = section.StartX / scale;
            section.ScaledStartY = section.StartY / scale;
            section.ScaledWidth = section.SizeParamX / scale;
            section.ScaledHeight = section.SizeParamY / scale;
        }

        // The trims are returned alongside the outline and the roof-mask rectangles, so 3D callers
        // can apply them their own way.
        return new WallCalculationResult(points, null, boundingRects, adjStartX, adjEndX);
    }

    /**
     * Returns how far to move the start (adjStartX) and end (adjEndX) of a layer along the wall.
     * Negative start and positive end values lengthen the wall; InnerShort reverses the signs and
     * shortens it. Thicknesses of layers that are not present count as 0, so each sum covers only
     * layers that exist. Corner types without a case for the given layer type, such as
     * OutermostCover on Base, leave the value at 0.
     */
    public static AdjustStartEndResult AdjustStartEndToMaterial(WallLayerType layerType, WallCornerType startCornerType, WallCornerType endCornerType, MaterialThicknesses materialThickness) {
        double adjStartX = 0;
        double adjEndX = 0;
        boolean isOutermostLayer = false;
        WallLayerType outerMostLayerType = WallLayerType.Base;
        // All the zeroing below happens on adjMT, built from the argument, and the switch reads
        // only adjMT.
        MaterialThicknesses adjMT = new MaterialThicknesses(materialThickness);
        // The checks run in a fixed order, so the last layer that is present wins as the
        // outermost. With a window recess and a concrete structure, outerMostLayerType ends as
        // ConcreteStructure.
        if (!adjMT.hasWindowRecess) {
            adjMT.MaterialThicknessWindowRecess = 0;
        } else {
            outerMostLayerType = WallLayerType.WindowRecess;
        }
        if (!adjMT.hasWallRecess) {
            adjMT.MaterialThicknessWallRecess = 0;
        } else {
            outerMostLayerType = WallLayerType.WallRecess;
        }
        if (!adjMT.hasLoadBearingStructure) {
            adjMT.MaterialThicknessLoadBearing = 0;
        } else {
            outerMostLayerType = WallLayerType.ConcreteStructure;
        }
        // Miter45 adds the thicknesses from the base up to and including the layer being outlined.
        // Cover adds the base plus every present layer except the outermost. OutermostCover adds
        // up to the current layer, but only when that layer is the outermost. InnerShort shortens
        // by all thicknesses.
        switch (layerType) {
            case Base: {
                // For the base layer, isOutermostLayer is computed here, but the Base switches
                // below have no OutermostCover case, so the flag has no effect on the result.
                if (!adjMT.hasWindowRecess && !adjMT.hasWallRecess && !adjMT.hasLoadBearingStructure) {
                    isOutermostLayer = true;
                }
                switch (startCornerType) {
                    case Miter45: {
                        //Subtract the base's width
                        adjStartX -= adjMT.MaterialThicknessBase;
                        //Let the deeper layers be as they are
                        break;
                    }
                    // Example: base 3, window recess 2, concrete 5, all present: the outermost is
                    // concrete, so the start moves by -(3+2) = -5.
                    case Cover: {
                        //Subtract the layers that are not the outermost layer
                        adjStartX -= adjMT.MaterialThicknessBase;  //Subtract the base layer thickness

                        if (outerMostLayerType != WallLayerType.WindowRecess) {
                            adjStartX -= adjMT.MaterialThicknessWindowRecess;  //Subtract the WindowRecess layer thickness
                        }
                        if (outerMostLayerType != WallLayerType.WallRecess) {
                            adjStartX -= adjMT.MaterialThicknessWallRecess;  //Subtract the WallRecess layer thickness
                        }
                        if (outerMostLayerType != WallLayerType.ConcreteStructure) {
                            adjStartX -= adjMT.MaterialThicknessLoadBearing; //Subtract the LoadBearing layer thickness
                        }
                        break;
                    }
                    // Example with the same thicknesses: +3+2+0+5 = +10, with the wall recess
                    // absent and counted as 0.
                    case InnerShort: {
                        //Add the base's width and layers                                                     
                        adjStartX += adjMT.MaterialThicknessBase;   //Add the base layer thickness
                        adjStartX += adjMT.MaterialThicknessWindowRecess;  //Add the WindowRecess layer thickness
                        adjStartX += adjMT.MaterialThicknessWallRecess;  //Add the WallRecess layer thickness
                        adjStartX += adjMT.MaterialThicknessLoadBearing; //Add the LoadBearing layer thickness

                        break;
                    }
                }
                // The end side mirrors the start side with opposite signs, so a symmetric corner
                // pair changes the length by twice the amount.
                switch (endCornerType) {
                    case Miter45: {
                        //Add the base's width
                        adjEndX += adjMT.MaterialThicknessBase;
                        //Let the deeper layers be as they are
                        break;
                    }
                    case Cover: {
                        adjEndX += adjMT.MaterialThicknessBase;  //Add the base layer thickness

                        if (outerMostLayerType != WallLayerType.WindowRecess) {
                            adjEndX += adjMT.MaterialThicknessWindowRecess;  //Add the WindowRecess layer thickness
                        }
                        if (outerMostLayerType != WallLayerType.WallRecess) {
                            adjEndX += adjMT.MaterialThicknessWallRecess;  //Add the WallRecess layer thickness
                        }
                        if (outerMostLayerType != WallLayerType.ConcreteStructure) {
                            adjEndX += adjMT.MaterialThicknessLoadBearing; //Add the LoadBearing layer thickness
                        }
                        break;
                    }

                    case InnerShort: {
                        //Subtract the base's width and layers
                        adjEndX -= adjMT.MaterialThicknessBase;
                        adjEndX -= adjMT.MaterialThicknessWindowRecess;  //Subtract the WindowRecess layer thickness
                        adjEndX -= adjMT.MaterialThicknessWallRecess;  //Subtract the WallRecess layer thickness
                        adjEndX -= adjMT.MaterialThicknessLoadBearing; //Subtract the LoadBearing layer thickness

                        break;
                    }
                }
                break;
            }
            // Same pattern as the base layer, with the window recess thickness added for Miter45
            // and OutermostCover.
            case WindowRecess: {
                // The window recess is outermost only when neither a wall recess nor a concrete
                // structure is present.
                if (!adjMT.hasWallRecess && !adjMT.hasLoadBearingStructure) {
                    isOutermostLayer = true;
                }
                switch (startCornerType) {
                    case Miter45: {
                        //Subtract the base's and current layer's width
                        adjStartX -= adjMT.MaterialThicknessBase;
                        adjStartX -= adjMT.MaterialThicknessWindowRecess;
                        //Let the deeper layers be as they are
                        break;
                    }
                    case Cover: {
                        adjStartX -= adjMT.MaterialThicknessBase;  //Subtract the base layer thickness
                        if (outerMostLayerType != WallLayerType.WindowRecess) {
                            adjStartX -= adjMT.MaterialThicknessWindowRecess;  //Subtract the WindowRecess layer thickness
                        }
                        if (outerMostLayerType != WallLayerType.WallRecess) {
                            adjStartX -= adjMT.MaterialThicknessWallRecess;  //Subtract the WallRecess layer thickness
                        }
                        if (outerMostLayerType != WallLayerType.ConcreteStructure) {
                            adjStartX -= adjMT.MaterialThicknessLoadBearing; //Subtract the LoadBearing layer thickness
                        }
                        break;
                    }

                    // When the layer is not the outermost, OutermostCover leaves this end
                    // unchanged.
                    case OutermostCover: {
                        if (isOutermostLayer) {
                            adjStartX -= adjMT.MaterialThicknessBase;   //Subtract the base layer thickness
                            adjStartX -= adjMT.MaterialThicknessWindowRecess;  //Subtract the WindowRecess layer thickness
                        }
                        break;
                    }
                    case InnerShort: {
                        //Add the base's width and layers                                    
                        adjStartX += adjMT.MaterialThicknessBase;   //Add the base layer thickness
                        adjStartX += adjMT.MaterialThicknessWindowRecess;  //Add the WindowRecess layer thickness
                        adjStartX += adjMT.MaterialThicknessWallRecess;  //Add the WallRecess layer thickness
                        adjStartX += adjMT.MaterialThicknessLoadBearing; //Add the LoadBearing layer thickness
                        break;
                    }
                }
                switch (endCornerType) {
                    case Miter45: {
                        //Add the base's width and current layer's width
                        adjEndX += adjMT.MaterialThicknessBase;
                        adjEndX += adjMT.MaterialThicknessWindowRecess;
                        //Let the deeper layers be as they are
                        break;
                    }
                    case Cover: {
                        adjEndX += adjMT.MaterialThicknessBase;  //Add the base layer thickness
                        if (outerMostLayerType != WallLayerType.WindowRecess) {
                            adjEndX += adjMT.MaterialThicknessWindowRecess;  //Add the WindowRecess layer thickness
                        }
                        if (outerMostLayerType != WallLayerType.WallRecess) {
                            adjEndX += adjMT.MaterialThicknessWallRecess;  //Add the WallRecess layer thickness
                        }
                        if (outerMostLayerType != WallLayerType.ConcreteStructure) {
                            adjEndX += adjMT.MaterialThicknessLoadBearing; //Add the LoadBearing layer thickness
                        }
                        break;
                    }

                    case OutermostCover: {
                        if (isOutermostLayer) {
                            adjEndX += adjMT.MaterialThicknessBase;   //Add the base layer thickness
                            adjEndX += adjMT.MaterialThicknessWindowRecess;  //Add the WindowRecess layer thickness                                        
                        }
                        break;
                    }
                    case InnerShort: {
                        //Subtract the base's width and layers 
                        adjEndX -= adjMT.MaterialThicknessBase;   //Subtract the base layer thickness
                        adjEndX -= adjMT.MaterialThicknessWindowRecess;  //Subtract the WindowRecess layer thickness
                        adjEndX -= adjMT.MaterialThicknessWallRecess;  //Subtract the WallRecess layer thickness
                        adjEndX -= adjMT.MaterialThicknessLoadBearing; //Subtract the LoadBearing layer thickness                                    
                        break;
                    }
                }
                break;
            }
            // Miter45 and OutermostCover here also include the wall recess thickness; the layer is
            // outermost whenever no concrete structure is present.
            case WallRecess: {
                if (!adjMT.hasLoadBearingStructure) {
                    isOutermostLayer = true;
                }
                switch (startCornerType) {
                    case Miter45: {
                        //Subtract the base's and current layer's width
                        adjStartX -= adjMT.MaterialThicknessBase;
                        adjStartX -= adjMT.MaterialThicknessWindowRecess;
                        adjStartX -= adjMT.MaterialThicknessWallRecess;
                        //Let the deeper layers be as they are
                        break;
                    }
                    case Cover: {
                        adjStartX -= adjMT.MaterialThicknessBase;  //Subtract the base layer thickness
                        if (outerMostLayerType != WallLayerType.WindowRecess) {
                            adjStartX -= adjMT.MaterialThicknessWindowRecess;  //Subtract the WindowRecess layer thickness
                        }
                        if (outerMostLayerType != WallLayerType.WallRecess) {
                            adjStartX -= adjMT.MaterialThicknessWallRecess;  //Subtract the WallRecess layer thickness
                        }
                        if (outerMostLayerType != WallLayerType.ConcreteStructure) {
                            adjStartX -= adjMT.MaterialThicknessLoadBearing; //Subtract the LoadBearing layer thickness
                        }
                        break;
                    }

                    case OutermostCover: {
                        if (isOutermostLayer) {
                            adjStartX -= adjMT.MaterialThicknessBase;   //Subtract the base layer thickness
                            adjStartX -= adjMT.MaterialThicknessWindowRecess;  //Subtract the WindowRecess layer thickness
                            adjStartX -= adjMT.MaterialThicknessWallRecess;  //Subtract the WallRecess layer thickness
                        }
                        break;
                    }
                    case InnerShort: {
                        //Add the base's width and all layers' widths                                    
                        adjStartX += adjMT.MaterialThicknessBase;   //Add the base layer thickness
                        adjStartX += adjMT.MaterialThicknessWindowRecess;  //Add the WindowRecess layer thickness
                        adjStartX += adjMT.MaterialThicknessWallRecess;  //Add the WallRecess layer thickness
                        adjStartX += adjMT.MaterialThicknessLoadBearing; //Add the LoadBearing layer thickness
                        break;
                    }
                }
                switch (endCornerType) {
                    case Miter45: {
                        //Add the base's width and current layer's width
                        adjEndX += adjMT.MaterialThicknessBase;
                        adjEndX += adjMT.MaterialThicknessWindowRecess;
                        adjEndX += adjMT.MaterialThicknessWallRecess;
                        //Let the deeper layers be as they are
                        break;
                    }

                    case Cover: {
                        adjEndX += adjMT.MaterialThicknessBase;  //Add the base layer thickness
                        if (outerMostLayerType != WallLayerType.WindowRecess) {
                            adjEndX += adjMT.MaterialThicknessWindowRecess;  //Add the WindowRecess layer thickness
                        }
                        if (outerMostLayerType != WallLayerType.WallRecess) {
                            adjEndX += adjMT.MaterialThicknessWallRecess;  //Add the WallRecess layer thickness                                        
                        }
                        if (outerMostLayerType != WallLayerType.ConcreteStructure) {
                            adjEndX += adjMT.MaterialThicknessLoadBearing; //Add the LoadBearing layer thickness                                        
                        }
                        break;
                    }

                    case OutermostCover: {
                        if (isOutermostLayer) {
                            adjEndX += adjMT.MaterialThicknessBase;   //Add the base layer thickness
                            adjEndX += adjMT.MaterialThicknessWindowRecess;  //Add the WindowRecess layer thickness
                            adjEndX += adjMT.MaterialThicknessWallRecess;  //Add the WallRecess layer thickness                                        
                        }
                        break;
                    }
                    case InnerShort: {
                        //Subtract the base's width and all layers 
                        adjEndX -= adjMT.MaterialThicknessBase;   //Subtract the base layer thickness
                        adjEndX -= adjMT.MaterialThicknessWindowRecess;  //Subtract the WindowRecess layer thickness
                        adjEndX -= adjMT.MaterialThicknessWallRecess;  //Subtract the WallRecess layer thickness
                        adjEndX -= adjMT.MaterialThicknessLoadBearing; //Subtract the LoadBearing layer thickness                                    
                        break;
                    }
                }
                break;
            }
            // The concrete layer is always treated as outermost. Miter45 and OutermostCover
            // therefore both use the full stack of four thicknesses.
            case ConcreteStructure: {
                //consider the ConcreteStructure the outermost layer
                isOutermostLayer = true;

                switch (startCornerType) {
                    case Miter45: {
                        //Subtract the base's, current layer's and other layers' widths
                        adjStartX -= adjMT.MaterialThicknessBase;
                        adjStartX -= adjMT.MaterialThicknessWindowRecess;
                        adjStartX -= adjMT.MaterialThicknessWallRecess;
                        adjStartX -= adjMT.MaterialThicknessLoadBearing;

                        break;
                    }
                    // The Cover amount is the same for every layer type in this method, because it
                    // depends only on which layer is outermost, not on the layer being outlined.
                    case Cover: {
                        adjStartX -= adjMT.MaterialThicknessBase;  //Subtract the base layer thickness
                        if (outerMostLayerType != WallLayerType.WindowRecess) {
                            adjStartX -= adjMT.MaterialThicknessWindowRecess;  //Subtract the WindowRecess layer thickness
                        }
                        if (outerMostLayerType != WallLayerType.WallRecess) {
                            adjStartX -= adjMT.MaterialThicknessWallRecess;  //Subtract the WallRecess layer thickness
                        }
                        if (outerMostLayerType != WallLayerType.ConcreteStructure) {
                            adjStartX -= adjMT.MaterialThicknessLoadBearing; //Subtract the LoadBearing layer thickness
                        }
                        break;
                    }
                    case OutermostCover: {
                        if (isOutermostLayer) {
                            adjStartX -= adjMT.MaterialThicknessBase;   //Subtract the base layer thickness
                            adjStartX -= adjMT.MaterialThicknessWindowRecess;   //Subtract the WindowRecess layer thickness
                            adjStartX -= adjMT.MaterialThicknessWallRecess;  //Subtract the WallRecess layer thickness
                            adjStartX -= adjMT.MaterialThicknessLoadBearing; //Subtract the LoadBearing layer thickness
                        }
                        break;
                    }
                    case InnerShort: {
                        //Add the base's and all layers' widths                                
                        adjStartX += adjMT.MaterialThicknessBase;   //Add the base layer thickness
                        adjStartX += adjMT.MaterialThicknessWindowRecess;  //Add the WindowRecess layer thickness
                        adjStartX += adjMT.MaterialThicknessWallRecess;  //Add the WallRecess layer thickness
                        adjStartX += adjMT.MaterialThicknessLoadBearing; //Add the LoadBearing layer thickness
                        break;
                    }
                }

                switch (endCornerType) {
                    case Miter45: {
                        //Add the base's width and all layers' widths
                        adjEndX += adjMT.MaterialThicknessBase;
                        adjEndX += adjMT.MaterialThicknessWindowRecess;
                        adjEndX += adjMT.MaterialThicknessWallRecess;
                        adjEndX += adjMT.MaterialThicknessLoadBearing;
                        break;
                    }
                    case Cover: {
                        adjEndX += adjMT.MaterialThicknessBase;  //Add the base layer thickness
                        if (outerMostLayerType != WallLayerType.WindowRecess) {
                            adjEndX += adjMT.MaterialThicknessWindowRecess;  //Add the WindowRecess layer thickness
                        }
                        if (outerMostLayerType != WallLayerType.WallRecess) {
                            adjEndX += adjMT.MaterialThicknessWallRecess;  //Add the WallRecess layer thickness                                        
                        }
                        if (outerMostLayerType != WallLayerType.ConcreteStructure) {
                            adjEndX += adjMT.MaterialThicknessLoadBearing; //Add the LoadBearing layer thickness                                        
                        }
                        break;
                    }
                    case OutermostCover: {
                        if (isOutermostLayer) {
                            adjEndX += adjMT.MaterialThicknessBase;  //Add the base layer thickness
                            adjEndX += adjMT.MaterialThicknessWindowRecess;  //Add the WindowRecess layer thickness
                            adjEndX += adjMT.MaterialThicknessWallRecess;  //Add the WallRecess layer thickness                                        
                            adjEndX += adjMT.MaterialThicknessLoadBearing; //Add the LoadBearing layer thickness                                        
                        }
                        break;
                    }
                    case InnerShort: {
                        //Subtract the base's width and all layers 
                        adjEndX -= adjMT.MaterialThicknessBase;   //Subtract the base layer thickness
                        adjEndX -= adjMT.MaterialThicknessWindowRecess;  //Subtract the WindowRecess layer thickness
                        adjEndX -= adjMT.MaterialThicknessWallRecess;  //Subtract the WallRecess layer thickness
                        adjEndX -= adjMT.MaterialThicknessLoadBearing; //Subtract the LoadBearing layer thickness                                    
                        break;
                    }
                }
                break;
            }
        }
        // With no present layers and Miter45 corners, the result is (-base, +base), the base
        // thickness on each end.
        return new AdjustStartEndResult(adjStartX, adjEndX);
    }

    public static LayerCalculationResult CalculateWindowRecessLayer(WallSegment wall, boolean do3D, double wallZ, int scale, double recessWidth, List<SvgPathDef> windowRecesses, List<SvgPathDef> windowDecorations, MaterialThicknesses materialThickness) {
        List<Point3D> wallPoints3 = null;
        List<SvgSegment> cutSegments = new ArrayList<>();
        List<SvgSegment> decorationSegments = new ArrayList<>();
        //Use the outline of the WindowRecess layer itself
        WallCalculationResult resultWindowRecess = CalculateEntity(wall, do3D, wallZ, scale, materialThickness, WallLayerType.WindowRecess);
        // Outline of the window recess layer, trimmed with the WindowRecess rules of
        // AdjustStartEndToMaterial.
        wallPoints3 = resultWindowRecess.polygon;
        //Paint the cutouts for windows, the WindowRecess layer will surround them
        for (SvgPathDef pathDef : windowRecesses) {
            // Every window recess outline collected in DrawFlat becomes a segment of this layer,
            // so the layer is cut around all windows.
            cutSegments.addAll(pathDef.GetSegments());
        }
        for (SvgPathDef pathDef : windowDecorations) {
            decorationSegments.addAll(pathDef.GetSegments());
        }
        return new LayerCalculationResult(wallPoints3, cutSegments, decorationSegments, 0);
    }

    /**
     * Builds the wall recess layer: its outline, a row of openings of width WidthA separated by
     * piers of width WidthB, top and bottom bands, optional ceiling lines following a Gable or
     * Saltbox roof, and the window cutouts. The returned bounds (piers and bands) are avoided by
     * later patterns; ownBounds (roof masks and openings) are avoided only by this layer's own
     * pattern.
     */
    public static LayerCalculationResult CalculateWallRecessLayer(WallSegment wall, double widthA, double widthB, double overHeight1, double overHeight2, double offset1, SurfacePatternType wallSurfaceType, boolean do3D, boolean showMarkers, int scale, List<Storey> storeys, List<SvgPathDef> windowRecesses, MaterialThicknesses materialThickness) {
        List<Point3D> wallPoints3 = null;
        List<SvgSegment> segments = new ArrayList<>();
        List<Rectangle2D> bounds = new ArrayList<>();
        List<Rectangle2D> ownBounds = new ArrayList<>();

        //Use the outline of the WallRecess layer itself
        WallCalculationResult resultWall = CalculateEntity(wall, false, 0, scale, materialThickness, WallLayerType.WallRecess);
        // Outline trimmed with the WallRecess corner rules, always in 2D.
        wallPoints3 = resultWall.polygon;

        //Make sure that widthA is at least 10
        if (widthA < 10) {
            // Lower limit applied before scaling: a WidthA of 4 becomes 10, which is 1.0 at scale
            // 10.
            widthA = 10;
        }

        double scaledStartX = (wall.StartX / scale);
        double scaledStartY = wall.StartY / scale;
        double scaledEndX = wall.EndX / scale;
        double scaledEndY = wall.EndY / scale;
        double scaledHeight = wall.WallHeight / scale;
        double scaledOverHeight1 = overHeight1 / scale;
        double scaledOverHeight2 = overHeight2 / scale;
        double scaledOffset1 = offset1 / scale;
        double scaledWidthA = widthA / scale;
        double scaledWidthB = widthB / scale;

        // The roof-mask stairs keep this layer's pattern below the roof slopes.
        ownBounds.addAll(resultWall.boundingRects);

        double scaledWallLength = Math.sqrt(Math.pow((scaledEndX - scaledStartX), 2) + Math.pow((scaledEndY - scaledStartY), 2));

        //Save some calculations, the scale of OverHeights
        double scaledWallOverheight1 = wall.WallOverHeight1 / scale;
        double scaledWallOverheight2 = wall.WallOverHeight2 / scale;
        double scaledWallOffset1 = wall.WallOffset1 / scale;

        //Draw the brick recess
        for (double x = scaledOffset1; x <= scaledWallLength - scaledWidthA; x += scaledWidthA + scaledWidthB) {
            // Openings start at Offset1 and repeat every WidthA + WidthB while one still fits.
            // Example: length 100, Offset1 10, A 20, B 10 give openings at 10–30, 40–60 and 70–90;
            // x = 100 exceeds 100 - 20 and stops the loop. A layer OverHeight1 of 0 gives plain
            // rectangles; any other value gives an arched top.
            if (overHeight1 == 0) {
                SvgSegmentRectangle rect = new SvgSegmentRectangle();
                rect.x1 = x;
                rect.y1 = scaledOverHeight2;
                rect.width = scaledWidthA;
                // The opening runs from the bottom band (OverHeight2) up to the top band, which is
                // WidthB deep.
                rect.height = scaledHeight - scaledWidthB - scaledOverHeight2;
                segments.add(rect);
                Rectangle2D rectF = new Rectangle2D(x, scaledOverHeight2, scaledWidthA, scaledHeight - scaledWidthB - scaledOverHeight2);
                ownBounds.add(rectF);
            } else {
                double x1 = x;
                double y1 = scaledOverHeight2;
                double x2 = x1 + scaledWidthA;
                // The straight sides end OverHeight1 below the top band, leaving that height for
                // the arch.
                double y2 = y1 + (scaledHeight - scaledWidthB) - scaledOverHeight1 - scaledOverHeight2;
                SvgSegmentLine line1 = new SvgSegmentLine(x1, y2, x1, y1);
                SvgSegmentLine line2 = new SvgSegmentLine(x1, y1, x2, y1);
                SvgSegmentLine line3 = new SvgSegmentLine(x2, y1, x2, y2);
                //Arc radius: (WidthA²+OverHeight²)/(2*OverHeight)
                double upperCurveRadius = (Math.pow(scaledWidthA, 2) + Math.pow(scaledOverHeight1, 2)) / (2 * scaledOverHeight1);
                // Radius (A² + OverHeight1²) / (2·OverHeight1), divided by 3 when passed to the
                // arc. Example: A 20, OverHeight1 10 give (400+100)/20 = 25 and an arc radius of
                // 25/3 ≈ 8.33.
                SvgSegmentArc line4 = new SvgSegmentArc(x2, y2, upperCurveRadius / 3, x1, y2);
                segments.add(line1);
                segments.add(line2);
                segments.add(line3);
                segments.add(line4);
                // The opening's own bound covers only the straight part below the arch, so this
                // layer's pattern may run into the arch area.
                Rectangle2D rectF = new Rectangle2D(x, scaledOverHeight2, scaledWidthA, scaledHeight - scaledWidthB - scaledOverHeight1 - scaledOverHeight2);
                ownBounds.add(rectF);
            }
            if (showMarkers) {
                SvgSegmentMarker marker = new SvgSegmentMarker();
                marker.x = x;
                // Each opening gets a label of its start X, placed 1000/scale (integer division)
                // beyond the wall height.
                marker.y = scaledHeight + 1000 / scale;
                marker.angleDegrees = 0;
                marker.text = FormattingHelper.fd2(marker.x);
                marker.fontsize = 300 / scale;
                segments.add(marker);
            }
        }

        //Make the wallPart boundingRects
        for (double x = 0; x < scaledWallLength;) {
            double rectx = x;
            double recty = scaledOverHeight2;
            double width = 0;
            // Covers the solid parts between the openings. With the example above: x = 0 gives
            // 0–10 and jumps to 30; x = 30 gives 30–40; x = 60 gives 60–70; x = 90 is past 100 -
            // 20, so the rest 90–100 closes the row and the loop.
            if (x == 0) {
                width = scaledOffset1;
                x += scaledWidthA + scaledOffset1;
            } else if (x > scaledWallLength - scaledWidthA) {
                // The last piece reaches exactly to the wall length whatever its width, and
                // setting x to the length ends the loop.
                width = scaledWallLength - x;
                x = scaledWallLength;
            } else {
                width = scaledWidthB;
                x += scaledWidthA + scaledWidthB;
            }
            Rectangle2D rectF = new Rectangle2D(rectx, recty, width, scaledHeight - scaledWidthB - scaledOverHeight2);
            bounds.add(rectF);
        }
        //Top Bounds
        Rectangle2D rectTop = new Rectangle2D(0, scaledHeight - scaledWidthB, scaledWallLength, scaledWidthB);
        // Band WidthB deep under the wall height, which the openings stop short of.
        bounds.add(rectTop);

        if (scaledOverHeight2 > 0) {
            //Bottom bounds
            Rectangle2D rectBottom = new Rectangle2D(0, 0, scaledWallLength, scaledOverHeight2);
            // The bottom band exists only when the layer has an OverHeight2; the openings start
            // above it.
            bounds.add(rectBottom);
        }

        //put also ceiling lines according to roofline type
        switch (wall.WallRoofLine) {
            case RooflineType.Gable: {
                // Ceiling lines under the gable, WidthB below the roof: the base line is shortened
                // at each end by WidthB times the slope ratio. Example: length 400, wall
                // OverHeight1 100, WidthB 10 give ratio 2, so the lines run from (20, H) to (200,
                // H+90) to (380, H), and from 20 to 380 along H. These use the wall's roof values,
                // not the layer's.
                double ratioXperY = (scaledWallLength / 2) / scaledWallOverheight1;
                double B = scaledWidthB * ratioXperY;
                SvgSegmentLine l1 = new SvgSegmentLine();
                l1.x1 = B;
                l1.y1 = scaledHeight;
                l1.x2 = scaledWallLength / 2;
                l1.y2 = scaledHeight + scaledWallOverheight1 - scaledWidthB;
                segments.add(l1);

                SvgSegmentLine l2 = new SvgSegmentLine();
                l2.x1 = B;
                l2.y1 = scaledHeight;
                l2.x2 = scaledWallLength - B;
                l2.y2 = scaledHeight;
                segments.add(l2);

                SvgSegmentLine l3 = new SvgSegmentLine();
                l3.x1 = scaledWallLength - B;
                l3.y1 = scaledHeight;
                l3.x2 = scaledWallLength / 2;
                l3.y2 = scaledHeight + scaledWallOverheight1 - scaledWidthB;
                segments.add(l3);

                break;
            }
            // Same idea with one off-centre peak at the wall's Offset1. Example: length 400,
            // Offset1 100, OverHeight1 100, WidthB 10 give insets of 10 on the left and 30 on the
            // right, and a peak at (100, H+90).
            case RooflineType.Saltbox: {
                //we know that we have only one roof line = scaledOverHeight1 
                double ratioleftXperY = scaledWallOffset1 / scaledWallOverheight1;
                double ratiorightXperY = (scaledWallLength - scaledWallOffset1) / scaledWallOverheight1;
                double Bleft = scaledWidthB * ratioleftXperY;
                double Bright = scaledWidthB * ratiorightXperY;
                SvgSegmentLine l1 = new SvgSegmentLine();
                l1.x1 = Bleft;
                l1.y1 = scaledHeight;
                l1.x2 = scaledWallOffset1;
                l1.y2 = scaledHeight + scaledWallOverheight1 - scaledWidthB;
                segments.add(l1);

                SvgSegmentLine l2 = new SvgSegmentLine();
                l2.x1 = Bleft;
                l2.y1 = scaledHeight;
                l2.x2 = scaledWallLength - Bright;
                l2.y2 = scaledHeight;
                segments.add(l2);

                SvgSegmentLine l3 = new SvgSegmentLine();
                l3.x1 = scaledWallLength - Bright;
                l3.y1 = scaledHeight;
                l3.x2 = scaledWallOffset1;
                l3.y2 = scaledHeight + scaledWallOverheight1 - scaledWidthB;
                segments.add(l3);
                break;
            }
        }

        //Paint the cutouts for windows, the WallRecess layer will surround them
        for (SvgPathDef pathDef : windowRecesses) {
            // Window recess outlines are added last, as cuts the wall recess layer surrounds; any
            // other roofline gets no ceiling lines.
            segments.addAll(pathDef.GetSegments());
        }

        // The four-argument result carries both bound lists; DrawFlat adds ownBounds only to this
        // layer's pattern and adds bounds to the shared list afterwards.
        return new LayerCalculationResult(wallPoints3, segments, bounds, ownBounds);
    }

    /**
     * Builds a post-and-beam grid: posts every WidthA along the wall, WidthB thick, a beam under
     * each higher storey that starts within the wall height, a top beam, and a panel rectangle in
     * each cell. Precondition: storeys must contain the wall's own storey, or get() throws
     * NoSuchElementException.
     */
    public static LayerCalculationResult CalculateConcreteAndBrickLayer(WallSegment wall, double widthA, double widthB, boolean showMarkers, int scale, List<Storey> storeys, MaterialThicknesses materialThickness) {
        List<SvgSegment> segments = new ArrayList<>();
        List<Rectangle2D> bounds = new ArrayList<>();
        double scaledStartX = (wall.StartX / scale);
        double scaledStartY = wall.StartY / scale;
        double scaledEndX = wall.EndX / scale;
        double scaledEndY = wall.EndY / scale;
        double scaledHeight = wall.WallHeight / scale;
        double scaledOverHeight1 = wall.WallOverHeight1 / scale;
        double scaledOverHeight2 = wall.WallOverHeight2 / scale;
        double scaledOffset1 = wall.WallOffset1 / scale;
        double scaledWidthA = widthA / scale;
        double scaledWidthB = widthB / scale;
        // Outline trimmed with the ConcreteStructure corner rules, always in 2D.
        WallCalculationResult resultWall = CalculateEntity(wall, false, 0, scale, materialThickness, WallLayerType.ConcreteStructure);

        // The length is truncated to int, for example 123.9 becomes 123, so the grid loops compare
        // against whole units.
        int scaledWallLength = (int) Math.sqrt(Math.pow((scaledEndX - scaledStartX), 2) + Math.pow((scaledEndY - scaledStartY), 2));
        // Unlike the storey markers in DrawFlat, only storeys strictly above the wall's own storey
        // are used, since the wall's own floor needs no beam.
        Storey actualStorey = storeys.stream().filter(s -> s.Id == wall.StoreyId).findFirst().get();
        List<Storey> relevantstoreys = new ArrayList<>();
        //the Storeys that start above the wall's own Storey and within the wall height, as the storey markers
        relevantstoreys.addAll(storeys.stream().filter(s -> s.Elevation > actualStorey.Elevation && s.Elevation < actualStorey.Elevation + wall.WallHeight).toList());
        //Default post spacing and width when none are given
        if (widthA == 0) {
            // The defaults apply only when the unscaled widths are 0, with integer division: at
            // scale 10 posts are 600 apart and 30 thick; at scale 7 they are 857 apart and 42
            // thick.
            scaledWidthA = 6000 / scale;
        }
        if (widthB == 0) {
            scaledWidthB = 300 / scale;
        }
        //Draw the panels between the posts and the storey beams
        boolean storeyMarkersDone = false;
        // One panel column per post gap. Example at scale 10 with length 1230: columns start at 0
        // and 600 (1200 is not below 1230 - 30), giving panels 30–600 and 630–1200, while posts
        // stand at 0, 600 and 1200.
        for (double x = 0; x < scaledWallLength - scaledWidthB; x += scaledWidthA) {
            double currentRelativeElevation = 0;
            for (Storey storey : relevantstoreys) {
                SvgSegmentRectangle rect = new SvgSegmentRectangle();
                rect.x1 = x + scaledWidthB;
                rect.y1 = currentRelativeElevation;
                rect.width = scaledWidthA - scaledWidthB;
                // Each panel stops WidthB below the next storey level, leaving room for that
                // storey's beam. Example: a storey 300 up with WidthB 30 gives a panel from 0 with
                // height 270; the next panel starts at 300.
                rect.height = (storey.Elevation - actualStorey.Elevation) / scale - currentRelativeElevation - scaledWidthB;
                segments.add(rect);
                currentRelativeElevation = (storey.Elevation - actualStorey.Elevation) / scale;
            }
            SvgSegmentRectangle rect = new SvgSegmentRectangle();
            rect.x1 = x + scaledWidthB;
            rect.y1 = currentRelativeElevation;
            rect.width = scaledWidthA - scaledWidthB;
            // The last panel of each column reaches up to the top beam.
            rect.height = scaledHeight - currentRelativeElevation - scaledWidthB;
            segments.add(rect);
            if (showMarkers) {
                SvgSegmentMarker marker = new SvgSegmentMarker();
                marker.x = x + scaledWidthB;
                // Each column is labelled with the panel's start X, formatted by fd3, 1000/scale
                // beyond the wall height.
                marker.y = scaledHeight + 1000f / scale;
                marker.angleDegrees = 0;
                marker.text = FormattingHelper.fd3(marker.x);
                marker.fontsize = (int) (300f / scale);
                segments.add(marker);
            }
            storeyMarkersDone = true;
        }
        // The switch has only a default branch, so every roofline gets the same posts and beams.
        switch (wall.WallRoofLine) {
            default:
                //posts along the wall
                for (double x = 0; x < scaledWallLength; x += scaledWidthA) {
                    // Posts are full-height strips WidthB wide at every multiple of WidthA below
                    // the truncated length.
                    Rectangle2D post = new Rectangle2D(x, 0f, scaledWidthB, scaledHeight);
                    bounds.add(post);
                }
                //a beam for each Storey and a top beam
                for (Storey storey : relevantstoreys) {
                    // Each beam lies just under its storey's level, WidthB thick and as long as
                    // the whole wall.
                    Rectangle2D beam = new Rectangle2D(0f, ((storey.Elevation - actualStorey.Elevation) / scale) - scaledWidthB, scaledWallLength, scaledWidthB);
                    bounds.add(beam);
                }
                Rectangle2D beamT = new Rectangle2D(0f, scaledHeight - scaledWidthB, scaledWallLength, scaledWidthB);
                bounds.add(beamT);
                break;
        }
        // The three-argument result sets bounds, which DrawFlat adds to the shared avoid list
        // before the layer's pattern is drawn.
        return new LayerCalculationResult(resultWall.polygon, segments, bounds);
    }

    /**
     * Marks the midpoints of the four edges of an item's rectangle: orange where a constraint
     * exists for that edge and white where none does. Each call opens a repository and runs four
     * lookups, and DrawFlat calls it once per item while constraints are shown.
     */
    private List<Clickable> DrawConstraints(int itemId, EntityType itemType, Rectangle2D rect, ISVGHelper svgHelper) {
        List<Clickable> clicks = new ArrayList<>();
        try (ConstraintRepository constraintRepo = new ConstraintRepository(GlobalStuff.GetCurrentContext())) {
            Constraint left = constraintRepo.GetByItemIdType(itemId, itemType, ConstraintType.Horizontal_LeftEdge);
            Constraint right = constraintRepo.GetByItemIdType(itemId, itemType, ConstraintType.Horizontal_RightEdge);
            Constraint top = constraintRepo.GetByItemIdType(itemId, itemType, ConstraintType.Vertical_TopEdge);
            Constraint bottom = constraintRepo.GetByItemIdType(itemId, itemType, ConstraintType.Vertical_BottomEdge);

            RenderColor pLcolor = left == null ? RenderColor.WHITE : RenderColor.ORANGE;
            RenderColor pRcolor = right == null ? RenderColor.WHITE : RenderColor.ORANGE;
            RenderColor pUcolor = top == null ? RenderColor.WHITE : RenderColor.ORANGE;
            RenderColor pBcolor = bottom == null ? RenderColor.WHITE : RenderColor.ORANGE;

            // Y grows with height in this view, so the top marker sits at maxY and the bottom
            // marker at minY. The radius argument 100 does not depend on the UI scale.
            Point2D pL = new Point2D(rect.getMinX(), rect.getMinY() + rect.getHeight() / 2.0);
            Point2D pR = new Point2D(rect.getMaxX(), rect.getMinY() + rect.getHeight() / 2.0);
            Point2D pU = new Point2D(rect.getMinX() + rect.getWidth() / 2.0, rect.getMaxY());
            Point2D pB = new Point2D(rect.getMinX() + rect.getWidth() / 2.0, rect.getMinY());

            // draw points of interest
            svgHelper.DrawCircle(pL.getX(), pL.getY(), 100, pLcolor, pLcolor, 0.1);
            svgHelper.DrawCircle(pR.getX(), pR.getY(), 100, pRcolor, pRcolor, 0.1);
            svgHelper.DrawCircle(pU.getX(), pU.getY(), 100, pUcolor, pUcolor, 0.1);
            svgHelper.DrawCircle(pB.getX(), pB.getY(), 100, pBcolor, pBcolor, 0.1);
        }

        return clicks;
    }

/**
 * Hit areas from the last DrawFlat call; null before the first call.
 */
@Override
public List<Clickable> GetClickables() {
    return clickables;
}

/**
 * Width read from the helper after the aspect ratio was forced; 0 before DrawFlat.
 */
@Override
public int GetWidth() {
    return svgWidth;
}

/**
 * Height read from the helper after the aspect ratio was forced; 0 before DrawFlat.
 */
@Override
public int GetHeight() {
    return svgHeight;
}

/**
 * Viewbox X origin from the last DrawFlat call, truncated to int.
 */
@Override
public int GetViewboxX() {
    return svgViewboxX;
}

/**
 * Viewbox Y origin from the last DrawFlat call, truncated to int.
 */
@Override
public int GetViewboxY() {
    return svgViewboxY;
}
}
