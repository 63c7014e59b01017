/*
 * Builds the laser-cutting SVG files for one wall segment and returns an RpItemWall that lists
 * every file written, with its name and material thickness. Export first scans the wall's layers
 * to set recess flags on the MaterialThicknesses object passed in, so the caller's object is
 * changed. It then computes the wall outline, applies the building's constraints, and renders
 * plastic windows, in-wall windows and decorations into base cut and engrave helpers. While doing
 * so it collects recess paths and rectangles that the surface patterns generated later must leave
 * blank. After that come the extra layers, the sections, the base surface pattern and the packed
 * loose parts. The files are written only at the end, so every drawing step has to come before
 * that.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Definitions.ExportOptionInWallWindowSeparation;
import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.Openable;
import dk.dordevio.MR_LaserCut2.Definitions.SectionAction;
import dk.dordevio.MR_LaserCut2.Definitions.WallCornerType;
import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.DecorationHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatternHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Constraints.ConstraintHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Documents.RpItemWall;
import dk.dordevio.MR_LaserCut2.Helpers.Documents.RpItemWallPart;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.LayerCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.WallCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.FormattingHelper;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Helpers.InWallWindows.InWallWindowHelper;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.Packing.LayoutHelperA;
import dk.dordevio.MR_LaserCut2.Helpers.Packing.PackingObj;
import dk.dordevio.MR_LaserCut2.Helpers.PlasticWindows.PlasticWindowHelper;
import dk.dordevio.MR_LaserCut2.Helpers.WallDecorations.WallDecorationHelper;
import dk.dordevio.MR_LaserCut2.ListHelpers.Point2DListHelper;
import dk.dordevio.MR_LaserCut2.Model.BuildingExportSettings;
import dk.dordevio.MR_LaserCut2.Model.Constraint;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;
import javafx.geometry.Rectangle2D;

/**
 * Holds no fields, so each Export call works only on its own local helpers and lists, and on the
 * MaterialThicknesses object it is given.
 */
public class SvgExportWallSegment
{
    /**
     * Export renders the wall in a fixed order, because each step adds to rectsToAvoid or to the
     * recess lists that later steps read: windows, decorations, wall polygon, layers, sections,
     * base pattern, packed extras, then file writing. Coordinates from the model are multiplied by
     * scale before rendering, while section rectangles use the scaled values directly. The
     * returned RpItemWall holds one RpItemWallPart for each SVG file written to wallFolder.
     */
    public RpItemWall Export(WallSegment wall, String wallFolder, int scale, MaterialThicknesses materialThickness, BuildingExportSettings buildingExportSettings)
    {
        RpItemWall rpItemWall = new RpItemWall();
        rpItemWall.Name = wall.DisplayName();
        // The wall's headline thickness is the base sheet thickness, formatted through
        // FormattingHelper, while the part entries below build their thickness text by plain
        // string concatenation.
        rpItemWall.MaterialThickness = String.format("%s mm", FormattingHelper.fd(materialThickness.MaterialThicknessBase));
        SvgHelperExport svgHelperCut = new SvgHelperExport();
        SvgHelperExport svgHelperEngrave = new SvgHelperExport();
        // The extra helpers collect loose pieces such as window and decoration extras. They are
        // packed onto their own sheet, separate from the wall outline.
        SvgHelperExport svgHelperExtraCut = new SvgHelperExport();
        SvgHelperExport svgHelperExtraEngrave = new SvgHelperExport();
        // The separate-material helpers stay null unless an in-wall window is exported with
        // SeparateMaterial, and the file-writing code below checks for that null.
        SvgHelperExport svgHelperCutSeparate = null;
        SvgHelperExport svgHelperEngraveSeparate = null;

        // One entry is created for each extra wall layer. Every entry owns its own cut and engrave
        // helpers and becomes its own files.
        List<SvgLayerData> svgHelperLayers = new ArrayList<>();
        // The recess, outline and decoration lists are filled only when the wall has a recess
        // layer. They feed the recess layer calculation and its surface pattern.
        List<SvgPathDef> windowRecesses = new ArrayList<>();
        List<SvgPathDef> windowCuts = new ArrayList<>();
        List<SvgPathDef> windowDecorationCuts = new ArrayList<>();
        List<SvgPathDef> windowDecorationEngraves = new ArrayList<>();
        List<SvgPathDef> windowOutlines = new ArrayList<>();
        List<SvgPathDef> extraCuts = new ArrayList<>();
        List<SvgObject> extraObjects = new ArrayList<>();
        List<SvgPathDef> textureCuts = new ArrayList<>();
        // Rectangles the surface pattern generators must not draw over. The list grows as windows,
        // the wall bounds, the concrete layer and the sections are added.
        List<Rectangle2D> rectsToAvoid = new ArrayList<>();

        Storey storey;
        // The storey is loaded only for its BuildingId, which selects the constraints and the full
        // storey list used for the layers below. Try-with-resources closes the repository at once.
        try (StoreyRepository storeyRepo = new StoreyRepository(GlobalStuff.GetCurrentContext()))
        {
            storey = storeyRepo.GetById(wall.StoreyId);
        }

        // The recess depth used to render windows. It defaults to 100.0 when no Base or
        // WindowRecess layer is present. If there are several such layers, the last one in list
        // order wins.
        double windowRecessSize = 100.0;
        // The three flags are reset before the scan so that a MaterialThicknesses object reused
        // from an earlier wall does not carry stale flags into this one.
        materialThickness.hasWindowRecess = false;
        materialThickness.hasWallRecess = false;
        materialThickness.hasLoadBearingStructure = false;
        for (WallSegmentLayer layer : wall.Layers)
        {
            switch (layer.LayerType)
            {
                // Base falls through into WindowRecess, so a Base layer also sets hasWindowRecess
                // and takes over windowRecessSize from its WidthA.
                case Base:
                case WindowRecess:
                    materialThickness.hasWindowRecess = true;
                    windowRecessSize = layer.WidthA;
                    break;
                case WallRecess:
                    materialThickness.hasWallRecess = true;
                    break;
                case ConcreteStructure:
                    materialThickness.hasLoadBearingStructure = true;
                    break;
            }
        }

        // The wall-wide surface pattern may be null. Every later use either checks for null or
        // passes it on to a window or decoration renderer.
        ISurfacePattern wallSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(wall.WallBrickSize, wall.WallSurfaceType, wall.WallSurfaceSize, scale);
        // Computes the base wall geometry: its polygon, its bounding rectangles and the adjusted
        // start and end x used for constraints.
        WallCalculationResult resultWall = SvgRenderWallSegment.CalculateEntity(wall, false, 0, scale, materialThickness, WallLayerType.Base);

        // Constraints
        List<IDrawingItem> items = new ArrayList<>();
        items.addAll(wall.PlasticWindows);
        items.addAll(wall.InWallWindows);
        items.addAll(wall.WallDecorations);
        items.addAll(wall.Sections);

        List<Constraint> allConstraints;
        // The constraints cover the whole building, not just this wall. ProcessConstraints
        // receives this wall and decides which of them apply.
        ConstraintRepository constraintRepo = new ConstraintRepository(GlobalStuff.GetCurrentContext());
        allConstraints = constraintRepo.GetByBuildingId(storey.BuildingId);
        constraintRepo.close();


        // An OutermostCover corner widens the wall span by one base sheet thickness on that side.
        // For example, with a 3 mm sheet, adjStartX 0 becomes -3 and adjEndX 500 becomes 503, so
        // constraints are measured against the widened ends.
        if (wall.StartCornerType == WallCornerType.OutermostCover)
        {
            resultWall.adjStartX -= materialThickness.MaterialThicknessBase;
        }
        if (wall.EndCornerType == WallCornerType.OutermostCover)
        {
            resultWall.adjEndX += materialThickness.MaterialThicknessBase;
        }
        // Constraint processing runs before any item below is rendered, so the renderers read
        // ScaledStartX and ScaledStartY only after it.
        ConstraintHelper.ProcessConstraints(allConstraints, wall, items, scale, resultWall.adjStartX, resultWall.adjEndX);

        ConstraintHelper.ProcessConstraints(allConstraints, wall, items, scale, resultWall.adjStartX, resultWall.adjEndX);

        // Plastic windows go straight onto the base sheets. Their recess and decoration paths are
        // kept only if the wall has a recess layer that will show them.
        for (PlasticWindow w : wall.PlasticWindows)
        {
            RenderResult resultW = PlasticWindowHelper.Render(w.PlasticWindowType, w.ScaledStartX * scale, w.ScaledStartY * scale, windowRecessSize, w.Decoration, w.Sill, scale, wallSurfacePattern);
            // A window whose renderer returns no base path is skipped entirely, so none of its
            // extra paths are packed either.
            if (resultW.basePath == null)
            {
                continue;
            }
            svgHelperCut.DrawSegments(resultW.basePath.GetSegments());
            if (resultW.decorationEngravePath != null)
            {
                svgHelperEngrave.DrawSegments(resultW.decorationEngravePath.GetSegments());
            }
            if (resultW.decorationCutPath != null)
            {
                svgHelperCut.DrawSegments(resultW.decorationCutPath.GetSegments());
            }
            // The first bounding rectangle is removed before the rest are added to rectsToAvoid.
            // The surface pattern may therefore still be drawn inside that first rectangle's area.
            resultW.boundRects.remove(0);
            rectsToAvoid.addAll(resultW.boundRects);
            if (materialThickness.hasWindowRecess || materialThickness.hasWallRecess)
            {
                windowRecesses.add(resultW.recessPath);
                windowDecorationEngraves.add(resultW.decorationEngravePath);
                windowDecorationCuts.add(resultW.decorationCutPath);
            }
            // path2 and path3 are cut-only loose pieces. They are packed later onto the Cut_Extra
            // sheet.
            if (resultW.path2 != null)
            {
                extraCuts.add(resultW.path2);
            }
            if (resultW.path3 != null)
            {
                extraCuts.add(resultW.path3);
            }
        }
        // In-wall windows are drawn according to the building's window separation setting. Across
        // all three modes the openable path is engraved when Openable is No and cut when it is
        // Yes, and any other value draws it nowhere.
        for (InWallWindow w : wall.InWallWindows)
        {
            RenderResult resultW = InWallWindowHelper.Render(w, w.ScaledStartX * scale, w.ScaledStartY * scale, windowRecessSize, scale, wallSurfacePattern);
            if (resultW.basePath != null)
            {
                switch (buildingExportSettings.windowSeparation)
                {
                    // None keeps the window as part of the wall. Segments shared with the openable
                    // path are removed from the outline, and the remaining outline is only
                    // engraved, so nothing comes loose except cut openable parts.
                    case None:
                        if (resultW.engravePath != null && !resultW.engravePath.Empty())
                        {
                            svgHelperEngrave.DrawSegments(resultW.engravePath.GetSegments());
                        }
                        svgHelperCut.DrawSegments(resultW.basePath.GetSegments());
                        if (resultW.openablePath != null)
                        {
                            resultW.outlineCut.RemoveDuplicates(resultW.openablePath);
                            switch (w.Openable)
                            {
                                case No:
                                    svgHelperEngrave.DrawSegments(resultW.openablePath.GetSegments());
                                    break;
                                case Yes:
                                    svgHelperCut.DrawSegments(resultW.openablePath.GetSegments());
                                    break;
                            }
                        }
                        if (resultW.outlineCut != null && !resultW.outlineCut.Empty())
                        {
                            svgHelperEngrave.DrawSegments(resultW.outlineCut.GetSegments());
                        }

                        break;

                    // LooseInWall removes the outline's shared segments from the openable path
                    // instead, then cuts the whole outline. The window piece is cut free but stays
                    // on the wall sheet.
                    case LooseInWall:
                        if (resultW.engravePath != null && !resultW.engravePath.Empty())
                        {
                            svgHelperEngrave.DrawSegments(resultW.engravePath.GetSegments());
                        }
                        svgHelperCut.DrawSegments(resultW.basePath.GetSegments());

                        if (resultW.openablePath != null)
                        {
                            resultW.openablePath.RemoveDuplicates(resultW.outlineCut);
                            switch (w.Openable)
                            {
                                case No:
                                    svgHelperEngrave.DrawSegments(resultW.openablePath.GetSegments());
                                    break;
                                case Yes:
                                    svgHelperCut.DrawSegments(resultW.openablePath.GetSegments());
                                    break;
                            }
                        }
                        svgHelperCut.DrawSegments(resultW.outlineCut.GetSegments());

                        break;

                    // SeparateMaterial draws the same shapes as LooseInWall, and also copies each
                    // one into the separate helpers, which are created once for the first such
                    // window. Those helpers become the WindowsSeparate files.
                    case SeparateMaterial:
                        if (svgHelperCutSeparate == null)
                        {
                            svgHelperCutSeparate = new SvgHelperExport();
                            svgHelperEngraveSeparate = new SvgHelperExport();
                        }
                        if (resultW.engravePath != null && !resultW.engravePath.Empty())
                        {
                            svgHelperEngrave.DrawSegments(resultW.engravePath.GetSegments());
                            svgHelperEngraveSeparate.DrawSegments(resultW.engravePath.GetSegments());
                        }
                        svgHelperCut.DrawSegments(resultW.basePath.GetSegments());
                        svgHelperCutSeparate.DrawSegments(resultW.basePath.GetSegments());

                        if (resultW.openablePath != null)
                        {
                            resultW.openablePath.RemoveDuplicates(resultW.outlineCut);
                            switch (w.Openable)
                            {
                                case No:
                                    svgHelperEngrave.DrawSegments(resultW.openablePath.GetSegments());
                                    svgHelperEngraveSeparate.DrawSegments(resultW.openablePath.GetSegments());
                                    break;
                                case Yes:
                                    svgHelperCut.DrawSegments(resultW.openablePath.GetSegments());
                                    svgHelperCutSeparate.DrawSegments(resultW.openablePath.GetSegments());
                                    break;
                            }
                        }
                        svgHelperCut.DrawSegments(resultW.outlineCut.GetSegments());
                        svgHelperCutSeparate.DrawSegments(resultW.outlineCut.GetSegments());

                        break;
                }
                // Unlike plastic windows, all bounding rectangles of an in-wall window are kept as
                // areas to avoid.
                rectsToAvoid.addAll(resultW.boundRects);
                if (materialThickness.hasWindowRecess || materialThickness.hasWallRecess)
                {
                    windowRecesses.add(resultW.recessPath);
                    windowOutlines.add(resultW.outlineCut);
                    windowCuts.add(resultW.basePath);
                    windowDecorationEngraves.add(resultW.decorationEngravePath);
                    windowDecorationCuts.add(resultW.decorationCutPath);
                }
                // The decoration cut path is always cut into the base sheet, whatever the
                // separation mode.
                if (resultW.decorationCutPath != null)
                {
                    svgHelperCut.DrawSegments(resultW.decorationCutPath.GetSegments());
                }
            }
            // These extra paths are collected even when the window had no base path. That differs
            // from the plastic window loop, which skips such windows.
            if (resultW.path2 != null)
            {
                extraCuts.add(resultW.path2);
            }
            if (resultW.path3 != null)
            {
                extraCuts.add(resultW.path3);
            }
        }
        // Each decoration uses its own surface pattern but also receives the wall pattern and wall
        // polygon. This lets the renderer clip or match against the surrounding wall.
        for (WallDecoration d : wall.WallDecorations)
        {
            double startX = d.ScaledStartX * scale;
            double startY = d.ScaledStartY * scale;
            ISurfacePattern decoSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(d.WallBrickSize, d.WallSurfaceType, d.WallSurfaceSize, scale);
            RenderResultWallDecoration resultDeco = WallDecorationHelper.Render(d, startX, startY, resultWall.polygon, wall.WallRoofLine, scale, decoSurfacePattern, wallSurfacePattern, materialThickness);

            if (resultDeco.basePath != null && !resultDeco.basePath.Empty())
            {
                svgHelperCut.DrawSegments(resultDeco.basePath.GetSegments());
            }
            if (resultDeco.engravePath != null && !resultDeco.engravePath.Empty())
            {
                svgHelperEngrave.DrawSegments(resultDeco.engravePath.GetSegments());
            }
            // A decoration's outline is engraved, not cut, so the decoration stays part of the
            // wall sheet.
            if (resultDeco.outlineCut != null && !resultDeco.outlineCut.Empty())
            {
                svgHelperEngrave.DrawSegments(resultDeco.outlineCut.GetSegments());
            }
            // Decoration extras are SvgObjects that carry both a cut and an engrave path. They are
            // packed together, whereas window extras carry cut paths only.
            if (resultDeco.path2 != null)
            {
                extraObjects.add(resultDeco.path2);
            }
            if (resultDeco.path3 != null)
            {
                extraObjects.add(resultDeco.path3);
            }
        }

        // The wall polygon is 3D. X is kept and Z becomes the 2D vertical axis, which matches the
        // X/Z projection used for every layer below.
        List<Point2D> wallPoints = new ArrayList<>();
        for (Point3D wallPoint3 : resultWall.polygon)
        {
            wallPoints.add(new Point2D(wallPoint3.getX(), wallPoint3.getZ()));
        }
        // The outline is drawn on both base sheets, so the engrave file also has the wall's
        // outline to line up against.
        svgHelperCut.DrawPolygon(wallPoints);
        svgHelperEngrave.DrawPolygon(wallPoints);
        rectsToAvoid.addAll(resultWall.boundingRects);

        // The base bounds are taken before any layer or section adds geometry. The base surface
        // pattern later fills exactly this box.
        Point2DListHelper p2dListHelper = new Point2DListHelper(wallPoints);
        double baseMinX = p2dListHelper.minX();
        double baseMinY = p2dListHelper.minY();
        double baseMaxX = p2dListHelper.maxX();
        double baseMaxY = p2dListHelper.maxY();

        List<WallSegmentLayer> orderedLayerList = new ArrayList<>();
        orderedLayerList.addAll(wall.Layers);
        // Layers are sorted in reverse declaration order of WallLayerType, so each layer is
        // processed in a fixed order whatever its position in wall.Layers.
        Collections.sort(orderedLayerList, new Comparator<WallSegmentLayer>()
        {
            @Override
            public int compare(WallSegmentLayer l1, WallSegmentLayer l2)
            {
                return l2.LayerType.compareTo(l1.LayerType);
            }
        });
        for (WallSegmentLayer layer : orderedLayerList)
        {
            // Fresh cut and engrave paths are created for each layer. Each layer's files therefore
            // contain only that layer's pattern, sections and decorations.
            SvgPathDef engravePath = new SvgPathDef();
            SvgPathDef cutPath = new SvgPathDef();

            LayerCalculationResult resultLayer = null;
            // Only WindowRecess, WallRecess and ConcreteStructure produce a layer result. The code
            // after the switch reads resultLayer for every layer in the list.
            switch (layer.LayerType)
            {
                case WindowRecess:
                    resultLayer = SvgRenderWallSegment.CalculateWindowRecessLayer(wall, false, 0, scale, layer.WidthA, windowRecesses, windowDecorationEngraves, materialThickness);
                    break;
                case WallRecess:
                    try (StoreyRepository storeyRepo = new StoreyRepository(GlobalStuff.GetCurrentContext()))
                    {
                        List<Storey> storeys = storeyRepo.GetAll(storey.BuildingId);
                        // The wall recess calculation needs every storey of the building and the
                        // window recess paths gathered from both window loops. That is why it runs
                        // after those loops.
                        resultLayer = SvgRenderWallSegment.CalculateWallRecessLayer(wall, layer.WidthA, layer.WidthB, layer.OverHeight1, layer.OverHeight2, layer.Offset1, layer.WallSurfaceType, false, false, scale, storeys, windowRecesses, materialThickness);
                    }
                    break;
                case ConcreteStructure:
                    try (StoreyRepository storeyRepo = new StoreyRepository(GlobalStuff.GetCurrentContext()))
                    {
                        List<Storey> storeys = storeyRepo.GetAll(storey.BuildingId);
                        resultLayer = SvgRenderWallSegment.CalculateConcreteAndBrickLayer(wall, layer.WidthA, layer.WidthB, false, scale, storeys, materialThickness);
                        // The concrete layer's bounds are added to the shared avoid list, so
                        // surface patterns generated later also avoid them. This includes the
                        // other layers and the base pattern.
                        rectsToAvoid.addAll(resultLayer.bounds);
                    }
                    break;
            }

            List<Point2D> layerWallPoints = new ArrayList<>();
            for (Point3D layerWallPoint3 : resultLayer.wallPoints3)
            {
                layerWallPoints.add(new Point2D(layerWallPoint3.getX(), layerWallPoint3.getZ()));
            }

            Point2DListHelper layerWallPointsHelper = new Point2DListHelper(layerWallPoints);
            double layerMinX = layerWallPointsHelper.minX();
            double layerMinY = layerWallPointsHelper.minY();
            double layerMaxX = layerWallPointsHelper.maxX();
            double layerMaxY = layerWallPointsHelper.maxY();
            ISurfacePattern layerSurfacePattern = null;
            // Recess layers show the wall's own surface pattern. They also carry the window
            // decoration cuts and the sections, which would otherwise sit on the base sheet.
            if (layer.LayerType == WallLayerType.WindowRecess || layer.LayerType == WallLayerType.WallRecess)
            {
                // Window decoration engravings go only on the top layer, because engraving on a
                // lower layer would be hidden by the layer above it.
                boolean isTopLayer = materialThickness.IsTopLayer(layer.LayerType);
                layerSurfacePattern = wallSurfacePattern;
                for (SvgPathDef wcut : windowDecorationCuts)
                {
                    cutPath.AddSegments(wcut.GetSegments());
                }
                if (isTopLayer)
                {
                    for (SvgPathDef wdec : windowDecorationEngraves)
                    {
                        engravePath.AddSegments(wdec.GetSegments());
                    }
                }
                // Each section is drawn into this layer as a cut or engraved rectangle, with its
                // own pattern inside. Its bound is then added to rectsToAvoid, so the same bound
                // can be added again by the later section loop.
                for (WallSection section : wall.Sections)
                {
                    Rectangle2D sectionBound = new Rectangle2D(section.ScaledStartX, section.ScaledStartY, section.ScaledBaseWidth(), section.ScaledBaseHeight());
                    ISurfacePattern sectionSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(section.WallBrickSize, section.SurfacePattern, section.SurfaceSize, scale);
                    if (sectionSurfacePattern != null)
                    {
                        SvgPathDef sp_engravePath = new SvgPathDef();
                        SvgPathDef sp_cutPath = new SvgPathDef();
                        sectionSurfacePattern.GenerateSVG(sectionBound.getMinX(), sectionBound.getMinY(), sectionBound.getWidth(), sectionBound.getHeight(), rectsToAvoid, EnumSet.of(MortarCutFlags.None), sp_cutPath, sp_engravePath);
                        if (sp_engravePath != null)
                        {
                            engravePath.AddSegments(sp_engravePath.GetSegments());
                        }
                        if (sp_cutPath != null)
                        {
                            cutPath.AddSegments(sp_cutPath.GetSegments());
                        }
                    }
                    if (section.Action == SectionAction.Cut)
                    {
                        cutPath.AddRect(sectionBound.getMinX(), sectionBound.getMinY(), sectionBound.getWidth(), sectionBound.getHeight());
                    }
                    else
                    {
                        engravePath.AddRect(sectionBound.getMinX(), sectionBound.getMinY(), sectionBound.getWidth(), sectionBound.getHeight());
                    }
                    rectsToAvoid.add(sectionBound);
                }
            }
            else
            {
                // Non-recess layers use the pattern stored on the layer itself, which may be null.
                // In that case no pattern is generated for the layer.
                layerSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(layer.WallBrickSize, layer.WallSurfaceType, layer.WallSurfaceSize, scale);
            }
            if (layerSurfacePattern != null)
            {
                // A copy is made so that this layer's own bounds and the window recess openings
                // are avoided only for this layer and do not leak into the shared list.
                List<Rectangle2D> layerRectsToAvoid = new ArrayList<>();
                layerRectsToAvoid.addAll(rectsToAvoid);
                if (resultLayer.ownBounds != null)
                {
                    layerRectsToAvoid.addAll(resultLayer.ownBounds);
                }

                if (windowRecesses != null)
                {
                    for (SvgPathDef winRecPath : windowRecesses)
                    {
                        // The inner rectangle of each window recess is left blank, so no pattern
                        // is drawn inside the window opening on this layer.
                        layerRectsToAvoid.add(winRecPath.GetInnerRect());
                    }
                }

                // Textured patterns also return texture cut and engrave paths. Each texture cut
                // path becomes its own Cut_Texture file, and the texture engrave path is not kept.
                if (layerSurfacePattern.IsTextured())
                {
                    SvgPathDef textureCutPath = new SvgPathDef();
                    SvgPathDef textureEngravePath = new SvgPathDef();
                    layerSurfacePattern.GenerateSVGForExport((layerMinX), (layerMinY), (layerMaxX - layerMinX), (layerMaxY - layerMinY), layerRectsToAvoid, EnumSet.of(MortarCutFlags.None), cutPath, engravePath, textureCutPath, textureEngravePath);
                    textureCuts.add(textureCutPath);
                }
                else
                {
                    // Non-textured patterns receive mortar cut flags derived from the layer type
                    // and the corner types. These flags control which joints are cut through.
                    EnumSet<MortarCutFlags> cutFlags = MakeCutFlags(layer.LayerType, wall.StartCornerType, wall.EndCornerType);
                    layerSurfacePattern.GenerateSVGForExport((layerMinX), (layerMinY), (layerMaxX - layerMinX), (layerMaxY - layerMinY), layerRectsToAvoid, cutFlags, cutPath, engravePath, null, null);
                }

            }

            // engravePath and cutPath are always created above, so this condition holds for every
            // layer and each layer gets an SvgLayerData entry.
            if (resultLayer.segments != null || resultLayer.decorationSegments != null || engravePath != null || cutPath != null)
            {
                SvgLayerData layerData = new SvgLayerData();
                layerData.layerName = layer.DisplayName();
                layerData.layerType = layer.LayerType;
                // Only the three extra layer types set a thickness here. Any other layer type
                // keeps the field's default value.
                switch (layer.LayerType)
                {
                    case WindowRecess:
                        layerData.materialThickness = materialThickness.MaterialThicknessWindowRecess;
                        break;
                    case WallRecess:
                        layerData.materialThickness = materialThickness.MaterialThicknessWallRecess;
                        break;
                    case ConcreteStructure:
                        layerData.materialThickness = materialThickness.MaterialThicknessLoadBearing;
                        break;
                }
                // The layer's calculated segments and the generated paths go into the same helper.
                // The layer outline is drawn last, so every layer file contains its own outline.
                if (resultLayer.segments != null || cutPath != null)
                {
                    layerData.svgHelperCut = new SvgHelperExport();
                    if (resultLayer.segments != null)
                    {
                        for (SvgSegment segment : resultLayer.segments)
                        {
                            layerData.svgHelperCut.DrawSegment(segment);
                        }
                    }
                    if (cutPath != null)
                    {
                        layerData.svgHelperCut.DrawSegments(cutPath.GetSegments());
                    }
                    layerData.svgHelperCut.DrawPolygon(layerWallPoints);
                }
                if (resultLayer.decorationSegments != null || engravePath != null)
                {
                    layerData.svgHelperEngrave = new SvgHelperExport();
                    if (resultLayer.decorationSegments != null)
                    {
                        for (SvgSegment segment : resultLayer.decorationSegments)
                        {
                            layerData.svgHelperEngrave.DrawSegment(segment);
                        }
                    }
                    if (engravePath != null)
                    {
                        layerData.svgHelperEngrave.DrawSegments(engravePath.GetSegments());
                    }
                    layerData.svgHelperEngrave.DrawPolygon(layerWallPoints);
                }

                svgHelperLayers.add(layerData);
            }
        }

        // After the layers, the sections are drawn onto the base sheets. When a window recess
        // layer exists their pattern is skipped here, because the recess layer has already drawn
        // it.
        for (WallSection section : wall.Sections)
        {
            double sectionStartX = section.ScaledStartX;
            double sectionStartY = section.ScaledStartY;
            double sectionSizeX = section.ScaledBaseWidth();
            double sectionSizeY = section.ScaledBaseHeight();
            Rectangle2D sectionBound = new Rectangle2D(sectionStartX, sectionStartY, sectionSizeX, sectionSizeY);
            if (!materialThickness.hasWindowRecess)
            {
                ISurfacePattern sectionSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(section.WallBrickSize, section.SurfacePattern, section.SurfaceSize, scale);
                if (sectionSurfacePattern != null)
                {
                    SvgPathDef engravePath = new SvgPathDef();
                    SvgPathDef cutPath = new SvgPathDef();
                    sectionSurfacePattern.GenerateSVG(sectionStartX, sectionStartY, sectionSizeX, sectionSizeY, rectsToAvoid, EnumSet.of(MortarCutFlags.None), cutPath, engravePath);
                    if (engravePath != null)
                    {
                        svgHelperEngrave.DrawSegments(engravePath.GetSegments());
                    }
                    if (cutPath != null)
                    {
                        svgHelperCut.DrawSegments(cutPath.GetSegments());
                    }
                }
            }
            // Each section is drawn on the base sheet as a rectangle, cut or engraved according to
            // its Action, whether or not a recess layer exists.
            if (section.Action == SectionAction.Cut)
            {
                svgHelperCut.DrawRect(sectionBound);
            }
            else
            {
                svgHelperEngrave.DrawRect(sectionBound);
            }
            // The bound is added to the avoid list before the base pattern below is generated, so
            // the wall pattern leaves every section blank.
            rectsToAvoid.add(sectionBound);
        }

        // The base surface pattern is drawn only when there is no window recess layer. Otherwise
        // the recess layer already carries the wall pattern, and drawing it here would place it on
        // the wrong sheet.
        if (!materialThickness.hasWindowRecess && wallSurfacePattern != null)
        {
            SvgPathDef engravePath = new SvgPathDef();
            SvgPathDef cutPath = new SvgPathDef();
            if (wallSurfacePattern.IsTextured())
            {
                SvgPathDef textureCutPath = new SvgPathDef();
                SvgPathDef textureEngravePath = new SvgPathDef();
                wallSurfacePattern.GenerateSVGForExport((baseMinX), (baseMinY), (baseMaxX - baseMinX), (baseMaxY - baseMinY), rectsToAvoid, EnumSet.of(MortarCutFlags.None), cutPath, engravePath, textureCutPath, textureEngravePath);
                textureCuts.add(textureCutPath);
            }
            else
            {
                // The Base layer type never adds Middle, so only the corner types can change the
                // flags here.
                EnumSet<MortarCutFlags> cutFlags = MakeCutFlags(WallLayerType.Base, wall.StartCornerType, wall.EndCornerType);
                wallSurfacePattern.GenerateSVGForExport((baseMinX), (baseMinY), (baseMaxX - baseMinX), (baseMaxY - baseMinY), rectsToAvoid, cutFlags, cutPath, engravePath, null, null);
            }

            svgHelperEngrave.DrawSegments(engravePath.GetSegments());
            svgHelperCut.DrawSegments(cutPath.GetSegments());
        }

        // The loose extra pieces are packed into a layout limited by the building's maximum file
        // size. Both limits are cast to int, which truncates them, for example 599.9 to 599.
        if (extraCuts.size() > 0 || extraObjects.size() > 0)
        {
            double maxFileWidth = buildingExportSettings.maximumFileWidth;
            double maxFileHeight = buildingExportSettings.maximumFileHeight;
            List<PackingObj> packingObjs = new ArrayList<>();
            for (SvgPathDef path : extraCuts)
            {
                packingObjs.add(new PackingObj(path, null));
            }
            for (SvgObject path : extraObjects)
            {
                packingObjs.add(new PackingObj(path.cut, path.engrave));
            }

            LayoutHelperA layoutHelper = new LayoutHelperA(packingObjs);
            layoutHelper.BestFitRects((int) maxFileWidth, (int) maxFileHeight);
            // The result of isValid is not used, so the layout is read whether or not it passes.
            layoutHelper.isValid();
            List<PackingObj> resultLayout = layoutHelper.getLayout();
            for (PackingObj p : resultLayout)
            {
                // Each piece is moved to its packed position before it is drawn. A piece's engrave
                // path is moved and drawn only when its cut path is present and not empty.
                if (p.Cut != null && !p.Cut.Empty())
                {
                    Point2D newPos = p.getNewPosition();
                    p.Cut.TranslateTo(newPos.getX(), newPos.getY());
                    svgHelperExtraCut.DrawSegments(p.Cut.GetSegments());
                    if (p.Engrave != null && !p.Engrave.Empty())
                    {
                        p.Engrave.TranslateTo(newPos.getX(), newPos.getY());
                        svgHelperExtraEngrave.DrawSegments(p.Engrave.GetSegments());
                    }
                }
            }
        }

        // The base cut file is always written, even when nothing was drawn on it. Its name
        // includes the base thickness, for example "Cut_Base_" + thickness + "mm".
        RpItemWallPart rpItemWallPartCut = new RpItemWallPart();
        rpItemWallPartCut.MaterialThickness = materialThickness.MaterialThicknessBase + " mm";
        rpItemWallPartCut.Name = "Cut_Base_" + materialThickness.MaterialThicknessBase + "mm";
        rpItemWall.WallParts.add(rpItemWallPartCut);

        svgHelperCut.WriteFile(wallFolder, rpItemWallPartCut.Name);

        // A width of zero means nothing was drawn on the engrave helper, so its file and part
        // entry are skipped.
        if (svgHelperEngrave.GetWidth() > 0)
        {
            RpItemWallPart rpItemWallPartEngrave = new RpItemWallPart();
            rpItemWallPartEngrave.MaterialThickness = materialThickness.MaterialThicknessBase + " mm";
            rpItemWallPartEngrave.Name = "Engrave_Base_" + materialThickness.MaterialThicknessBase + "mm";
            rpItemWall.WallParts.add(rpItemWallPartEngrave);

            svgHelperEngrave.WriteFile(wallFolder, rpItemWallPartEngrave.Name);
        }

        if (svgHelperExtraCut.GetWidth() > 0)
        {
            // Extra parts are listed at the sill material height for this scale, not at the wall
            // thickness, because they are cut from the sill material.
            double sillThickness = DecorationHelper.SillMaterialHeight(scale);
            RpItemWallPart rpItemWallPartExtra = new RpItemWallPart();
            rpItemWallPartExtra.MaterialThickness = sillThickness + " mm";
            rpItemWallPartExtra.Name = "Cut_Extra";
            rpItemWall.WallParts.add(rpItemWallPartExtra);

            svgHelperExtraCut.WriteFile(wallFolder, rpItemWallPartExtra.Name);
        }
        if (svgHelperExtraEngrave.GetWidth() > 0)
        {
            double sillThickness = DecorationHelper.SillMaterialHeight(scale);
            RpItemWallPart rpItemWallPartExtra = new RpItemWallPart();
            rpItemWallPartExtra.MaterialThickness = sillThickness + " mm";
            rpItemWallPartExtra.Name = "Engrave_Extra";
            rpItemWall.WallParts.add(rpItemWallPartExtra);

            svgHelperExtraEngrave.WriteFile(wallFolder, rpItemWallPartExtra.Name);
        }

        // Each layer always produces a cut file. An engrave file is added only if an engrave
        // helper was created for that layer.
        for (SvgLayerData layerData : svgHelperLayers)
        {
            RpItemWallPart rpItemWallPartLayerC = new RpItemWallPart();
            rpItemWallPartLayerC.MaterialThickness = layerData.materialThickness + " mm";
            rpItemWallPartLayerC.Name = "Cut_" + layerData.layerName + "_" + layerData.materialThickness + "mm";
            rpItemWall.WallParts.add(rpItemWallPartLayerC);

            layerData.svgHelperCut.WriteFile(wallFolder, rpItemWallPartLayerC.Name);
            if (layerData.svgHelperEngrave != null)
            {
                RpItemWallPart rpItemWallPartLayerE = new RpItemWallPart();
                rpItemWallPartLayerE.MaterialThickness = layerData.materialThickness + " mm";
                rpItemWallPartLayerE.Name = "Engrave_" + layerData.layerName + "_" + layerData.materialThickness + "mm";
                rpItemWall.WallParts.add(rpItemWallPartLayerE);

                layerData.svgHelperEngrave.WriteFile(wallFolder, rpItemWallPartLayerE.Name);
            }
        }

        // The separate window files have no known thickness, so their part entries record "?".
        if (svgHelperCutSeparate != null)
        {
            RpItemWallPart rpItemWallPartSeparateC = new RpItemWallPart();
            rpItemWallPartSeparateC.MaterialThickness = "?";
            rpItemWallPartSeparateC.Name = "Cut_WindowsSeparate";
            rpItemWall.WallParts.add(rpItemWallPartSeparateC);

            svgHelperCutSeparate.WriteFile(wallFolder, rpItemWallPartSeparateC.Name);
        }
        if (svgHelperEngraveSeparate != null)
        {
            RpItemWallPart rpItemWallPartSeparateE = new RpItemWallPart();
            rpItemWallPartSeparateE.MaterialThickness = "?";
            rpItemWallPartSeparateE.Name = "Engrave_WindowsSeparate";
            rpItemWall.WallParts.add(rpItemWallPartSeparateE);

            svgHelperEngraveSeparate.WriteFile(wallFolder, rpItemWallPartSeparateE.Name);
        }

        // Each texture cut path becomes its own part and file under the same name, Cut_Texture.
        for (SvgPathDef texturePath : textureCuts)
        {
            SvgHelperExport svgHelperTexture = new SvgHelperExport();
            svgHelperTexture.DrawSegments(texturePath.GetSegments());
            RpItemWallPart rpItemWallPartTC = new RpItemWallPart();
            rpItemWallPartTC.MaterialThickness = "?";
            rpItemWallPartTC.Name = "Cut_Texture";
            rpItemWall.WallParts.add(rpItemWallPartTC);

            svgHelperTexture.WriteFile(wallFolder, rpItemWallPartTC.Name);
        }

        return rpItemWall;
    }

    /**
     * Builds the mortar cut flags for a pattern: Middle for recess layers, otherwise None, then
     * Left and Right for Cover or OutermostCover corners, with None removed as soon as a side is
     * added. For example, WallRecess with a Cover left corner gives {Middle, Left}, and Base with
     * both corners OutermostCover gives {Left, Right}. Each call builds a new EnumSet, so adding
     * to or removing from it affects no other set.
     */
    private EnumSet<MortarCutFlags> MakeCutFlags(WallLayerType layerType, WallCornerType leftCorner, WallCornerType rightCorner)
    {
        EnumSet<MortarCutFlags> cutFlags = EnumSet.of(MortarCutFlags.None);
        switch (layerType)
        {
            case WindowRecess:
                cutFlags = EnumSet.of(MortarCutFlags.Middle);
                break;
            case WallRecess:
                cutFlags = EnumSet.of(MortarCutFlags.Middle);
                break;
        }
        switch (leftCorner)
        {
            case Cover:
            case OutermostCover:
                cutFlags.remove(MortarCutFlags.None);
                cutFlags.add(MortarCutFlags.Left);
                break;
        }
        switch (rightCorner)
        {
            case Cover:
            case OutermostCover:
                cutFlags.remove(MortarCutFlags.None);
                cutFlags.add(MortarCutFlags.Right);
                break;
        }
        return cutFlags;
    }
}
