/*
 * Produces the SVG sheets for one roof field and returns an RpItemRoofField that lists the written
 * parts and the field's fascia polygons. Export scales the field's calculated 3D corners,
 * optionally adjusts them for material thickness, and flattens them into the outline. That outline
 * bounds the texture and closes both the cut and engrave sheets. Skylights draw into the field's
 * own cut and engrave sheets, while dormer walls and their windows are laid out on separate dormer
 * sheets. Fascia polygons are built for four-, five- and six-corner fields and are returned rather
 * than drawn, and files are written only when the cut sheet has a non-zero size.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.ExportOptionInWallWindowSeparation;
import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.RoofConstructionType;
import dk.dordevio.MR_LaserCut2.Definitions.RoofFasciaType;
import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatternHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Documents.RpItemRoofField;
import dk.dordevio.MR_LaserCut2.Helpers.Documents.RpItemRoofFieldPart;
import dk.dordevio.MR_LaserCut2.Helpers.InWallWindows.InWallWindowHelper;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.RoofItems.RoofHelper;
import dk.dordevio.MR_LaserCut2.Helpers.RoofItems.RoofItemHelper;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Model.RoofField;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;
import javafx.geometry.Rectangle2D;

public class SvgExportRoofField
{
    /**
     * Four sheets are filled: the field's cut and engrave sheets and the dormer cut and engrave
     * sheets. Corner and item coordinates arrive in unscaled units and are divided by scale either
     * here or inside the helpers that are given scale.
     */
    public RpItemRoofField Export(RoofField roofField, RoofConstructionType roofConstructionType, RoofFasciaType fasciaType, double fasciaHeight, double fasciaExtraLength, String roofFolder, int scale, MaterialThicknesses mt, ExportOptionInWallWindowSeparation separateWindows) {
        var rpItemRoofField = new RpItemRoofField();
        var fasciaPolygons = new ArrayList<List<Point2D>>();

        var svgHelperCut = new SvgHelperExport();
        var svgHelperEngrave = new SvgHelperExport();
        var svgHelperDormerCut = new SvgHelperExport();
        var svgHelperDormerEngrave = new SvgHelperExport();

        var basePath = new SvgPathDef();

        // The pattern fills these two with extra texture output. A non-empty textureCutPath is
        // written to a sheet of its own at the end.
        var textureCutPath = new SvgPathDef();
        var textureEngravePath = new SvgPathDef();

        // Nothing is added to rectsToAvoid or mortarCutFlags here; both are passed unchanged to
        // the texture generator.
        List<Rectangle2D> rectsToAvoid = new ArrayList<>();
        var mortarCutFlags = EnumSet.of(MortarCutFlags.None);

        roofField.ScaleTo(scale);

        // get the calculated coordinates
        List<Point3D> calculatedCoordinatesScaled3D = new ArrayList<Point3D>();

        // Each corner is divided by scale on all three axes into a new list. The dormer and
        // skylight helpers receive roofField.CalculatedCoordinates together with scale, not this
        // list.
        for (var coord : roofField.CalculatedCoordinates) {
            var coordScaled = new Point3D(coord.getX() / scale, coord.getY() / scale, coord.getZ() / scale);
            calculatedCoordinatesScaled3D.add(coordScaled);
        }

        // this needs scaled 3d points
        if (roofField.AdjustForMaterialThickness) {
            if (calculatedCoordinatesScaled3D.size() == 4) {
                calculatedCoordinatesScaled3D = RoofHelper.AdjustForMaterialThickness4(calculatedCoordinatesScaled3D, mt);
            } else if (calculatedCoordinatesScaled3D.size() == 5) {
                calculatedCoordinatesScaled3D = RoofHelper.AdjustForMaterialThickness5(calculatedCoordinatesScaled3D, mt);
            } else if (calculatedCoordinatesScaled3D.size() == 6) {
                calculatedCoordinatesScaled3D = RoofHelper.AdjustForMaterialThickness6(calculatedCoordinatesScaled3D, mt);
            } else if (calculatedCoordinatesScaled3D.size() == 3) {
                calculatedCoordinatesScaled3D = RoofHelper.AdjustForMaterialThickness3(calculatedCoordinatesScaled3D, mt);
            }
        }

        // since we are in the plane, we do not need the 3rd coordinate here
        var roofCoordCutPoints = MathHelper.Flatten(calculatedCoordinatesScaled3D);

        // The bounding rectangle of the flattened outline is the area the roof texture is
        // generated over.
        var boundingRect = MathHelper.GetBoundingRect(roofCoordCutPoints);

        // place the items on the drawing
        // freepos
        var dormerFreePosX = 0.0;
        // Dormer parts are laid out in rows on their own sheets, starting at the origin. These two
        // values hold the next free position in drawing units.
        var dormerFreePosY = 0.0;

        for (var roofItem : roofField.RoofItems) {
            switch (roofItem.RoofItemType) {
                // Dormer geometry comes from the field's corners, the item's start, size and
                // InnerValueX. Each resulting wall is then drawn flat on the dormer sheets.
                case DormerA:
                    // always calculate the coordinates for the dormer here!
                    var resultDormer = RoofItemHelper.CalculateDormer(roofField.CalculatedCoordinates,
                                                                      roofItem,
                                                                      roofItem.StartX,
                                                                      roofItem.StartY,
                                                                      roofItem.Width,
                                                                      roofItem.Height,
                                                                      roofItem.InnerValueX,
                                                                      scale);

                    if (resultDormer.dormerWalls.size() > 0) {
                        for (var dormerWallSegment : resultDormer.dormerWalls) {
                            // Each wall is calculated as a base-layer entity, and its polygon is
                            // placed at the current free position below.
                            var resultWall = SvgRenderWallSegment.CalculateEntity(dormerWallSegment,
                                                                                  false,
                                                                                  0.0,
                                                                                  scale,
                                                                                  mt,
                                                                                  WallLayerType.Base);
                            // windows
                            for (var w : dormerWallSegment.InWallWindows) {
                                // Window positions are in unscaled units, so the free position is
                                // multiplied by scale to move each window with its wall. The
                                // window uses the same offset as the wall polygon because the
                                // position only advances after the polygon is drawn.
                                var result = InWallWindowHelper.Render(w,
                                                                       w.StartX + dormerFreePosX * scale,
                                                                       w.StartY + dormerFreePosY * scale,
                                                                       0.0,
                                                                       scale,
                                                                       null);

                                // A window is drawn only when it has a base path. Its engrave
                                // path, outline and openable path then go to the dormer engrave
                                // sheet, and only the base path goes to the dormer cut sheet.
                                if (result.basePath != null) {
                                    // cut path is engrave
                                    if (result.engravePath != null && !result.engravePath.Empty()) {
                                        svgHelperDormerEngrave.DrawSegments(result.engravePath.GetSegments());
                                    }

                                    svgHelperDormerEngrave.DrawSegments(result.outlineCut.GetSegments());

                                    // openable path is engrave
                                    if (result.openablePath != null) {
                                        svgHelperDormerEngrave.DrawSegments(result.openablePath.GetSegments());
                                    }

                                    svgHelperDormerCut.DrawSegments(result.basePath.GetSegments());
                                }
                            }

                            // now polygons
                            var wallPolygon = new ArrayList<Point2D>();

                            // The polygon uses X and Z of each point, so the wall is drawn in its
                            // own vertical plane, offset by the free position.
                            for (var wallPoint : resultWall.polygon) {
                                wallPolygon.add(new Point2D(dormerFreePosX + wallPoint.getX(), dormerFreePosY + wallPoint.getZ()));
                            }

                            var rect = svgHelperDormerCut.DrawPolygon(wallPolygon);

                            // After each wall the free X moves by the wall's width plus a 2-unit
                            // gap. Once it passes 300, the next wall starts a new row at X 0,
                            // moved down by twice the height of this wall. For example, walls 120
                            // wide and 50 high move X to 122, 244 and then 366, so after the third
                            // wall the row wraps and Y grows by 100.
                            dormerFreePosX += rect.getWidth() + 2.0;

                            if (dormerFreePosX > 300.0) {
                                dormerFreePosX = 0.0;
                                dormerFreePosY += rect.getHeight() * 2.0;
                            }
                        }
                    }

                    break;
                // Both skylight kinds are computed the same way, using InnerValueX and
                // InnerValueY. They draw into the field's own cut and engrave sheets, not the
                // dormer sheets.
                case Skylight_Simple:
                case Skylight_Industry:
                    var resultSkylight = RoofItemHelper.CalculateSkylight(roofField.CalculatedCoordinates,
                                                                          roofItem,
                                                                          roofItem.StartX,
                                                                          roofItem.StartY,
                                                                          roofItem.Width,
                                                                          roofItem.Height,
                                                                          roofItem.InnerValueX,
                                                                          roofItem.InnerValueY,
                                                                          scale);

                    svgHelperCut.DrawSegments(resultSkylight.cutPath.GetSegments());
                    svgHelperEngrave.DrawSegments(resultSkylight.engravePath.GetSegments());
                    break;
                // Other item types add nothing to the sheets.
                default:
                    break;
            }
        }

        // add the fascia
        if (fasciaType != RoofFasciaType.None) {
            // Fascia height and extra length are converted to drawing units in the same way as the
            // corners.
            var fasciaHeightScaled = fasciaHeight / scale;
            var fasciaExtraLengthScaled = fasciaExtraLength / scale;

            // Two fascia edges are built: one from the first corner to the last, and one from the
            // second corner to the third. For five corners, for example, these are corners 0 to 4
            // and 1 to 2. Any count other than four, five or six, three included, adds no fascia
            // polygon.
            if (calculatedCoordinatesScaled3D.size() == 4) {
                // first
                var first = calculatedCoordinatesScaled3D.get(0);
                var last = calculatedCoordinatesScaled3D.get(3);

                var pointsA = RoofHelper.ConstructFascia(first, last, fasciaType, fasciaHeightScaled, fasciaExtraLengthScaled, scale);
                fasciaPolygons.add(pointsA);

                // second
                var first2 = calculatedCoordinatesScaled3D.get(1);
                var last2 = calculatedCoordinatesScaled3D.get(2);
                var pointsB = RoofHelper.ConstructFascia(first2, last2, fasciaType, fasciaHeightScaled, fasciaExtraLengthScaled, scale);
                fasciaPolygons.add(pointsB);
            } else if (calculatedCoordinatesScaled3D.size() == 5) {
                // first
                var first = calculatedCoordinatesScaled3D.get(0);
                var last = calculatedCoordinatesScaled3D.get(4);

                var pointsA = RoofHelper.ConstructFascia(first, last, fasciaType, fasciaHeightScaled, fasciaExtraLengthScaled, scale);
                fasciaPolygons.add(pointsA);

                // second
                var first2 = calculatedCoordinatesScaled3D.get(1);
                var last2 = calculatedCoordinatesScaled3D.get(2);
                var pointsB = RoofHelper.ConstructFascia(first2, last2, fasciaType, fasciaHeightScaled, fasciaExtraLengthScaled, scale);
                fasciaPolygons.add(pointsB);
            } else if (calculatedCoordinatesScaled3D.size() == 6) {
                // first
                var first = calculatedCoordinatesScaled3D.get(0);
                var last = calculatedCoordinatesScaled3D.get(5);

                var pointsA = RoofHelper.ConstructFascia(first, last, fasciaType, fasciaHeightScaled, fasciaExtraLengthScaled, scale);
                fasciaPolygons.add(pointsA);

                // second
                var first2 = calculatedCoordinatesScaled3D.get(1);
                var last2 = calculatedCoordinatesScaled3D.get(2);
                var pointsB = RoofHelper.ConstructFascia(first2, last2, fasciaType, fasciaHeightScaled, fasciaExtraLengthScaled, scale);
                fasciaPolygons.add(pointsB);
            } else {
                var len = calculatedCoordinatesScaled3D.size();
            }
        }

        // add the texture
        ISurfacePattern roofSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(BrickSize.None,
                                                                                          roofField.RoofSurfaceType,
                                                                                          roofField.RoofSurfaceSize,
                                                                                          scale);
        // When no pattern object is returned for this surface type and size, the field gets no
        // texture.
        if (roofSurfacePattern != null) {
            var pathRoofTextureEngrave = new SvgPathDef();
            var pathRoofTextureCut = new SvgPathDef();

            // The pattern fills the bounding rectangle. Its main cut and engrave output goes into
            // the two local paths, which are drawn into the field's sheets, while textureCutPath
            // and textureEngravePath collect the extra output.
            roofSurfacePattern.GenerateSVGForExport(boundingRect.getMinX(),
                                                    boundingRect.getMinY(),
                                                    boundingRect.getWidth(),
                                                    boundingRect.getHeight(),
                                                    rectsToAvoid,
                                                    mortarCutFlags,
                                                    pathRoofTextureCut,
                                                    pathRoofTextureEngrave,
                                                    textureCutPath,
                                                    textureEngravePath);

            if (pathRoofTextureEngrave != null) {
                svgHelperEngrave.DrawSegments(pathRoofTextureEngrave.GetSegments());
            }

            if (pathRoofTextureCut != null) {
                svgHelperCut.DrawSegments(pathRoofTextureCut.GetSegments());
            }
        }

        // The outline is drawn after the items and texture, into both sheets, so the engrave file
        // carries the field's shape as well.
        svgHelperCut.DrawPolygon(roofCoordCutPoints);

        svgHelperEngrave.DrawPolygon(roofCoordCutPoints);

        // Every file, including the dormer and texture sheets, is written only when the field's
        // cut sheet has a non-zero width and height.
        if (svgHelperCut.GetWidth() > 0 && svgHelperCut.GetHeight() > 0) {
            rpItemRoofField.FolderName = "Roof_" + roofField.DisplayName();

            var rpItemRoofFieldPartCut = new RpItemRoofFieldPart();
            rpItemRoofFieldPartCut.MaterialThickness = mt.MaterialThicknessRoofField + "mm";
            // Part names combine the field's display name with the roof-field thickness. Dormer
            // parts use the dormer thickness and add _Dormers to the name.
            rpItemRoofFieldPartCut.Name = "Cut_Roof_" + roofField.DisplayName() + "_" + mt.MaterialThicknessRoofField + "mm";
            rpItemRoofField.FieldParts.add(rpItemRoofFieldPartCut);
            svgHelperCut.WriteFile(roofFolder, rpItemRoofFieldPartCut.Name);

            // The engrave part is added and written whenever the cut part is, without a size check
            // of its own.
            var rpItemRoofFieldPartEngrave = new RpItemRoofFieldPart();
            rpItemRoofFieldPartEngrave.MaterialThickness = mt.MaterialThicknessRoofField + "mm";
            rpItemRoofFieldPartEngrave.Name = "Engrave_Roof_" + roofField.DisplayName() + "_" + mt.MaterialThicknessRoofField + "mm";
            rpItemRoofField.FieldParts.add(rpItemRoofFieldPartEngrave);
            svgHelperEngrave.WriteFile(roofFolder, rpItemRoofFieldPartEngrave.Name);

            // Each dormer sheet gets its own part only when something was drawn on it.
            if (svgHelperDormerCut.GetWidth() > 0 && svgHelperDormerCut.GetHeight() > 0) {
                var rpItemRoofFieldPartDC = new RpItemRoofFieldPart();
                rpItemRoofFieldPartDC.MaterialThickness = mt.MaterialThicknessDormer + "mm";
                rpItemRoofFieldPartDC.Name = "Cut_Roof_" + roofField.DisplayName() + "_Dormers_" + mt.MaterialThicknessDormer + "mm";
                rpItemRoofField.FieldParts.add(rpItemRoofFieldPartDC);
                svgHelperDormerCut.WriteFile(roofFolder, rpItemRoofFieldPartDC.Name);
            }

            if (svgHelperDormerEngrave.GetWidth() > 0 && svgHelperDormerEngrave.GetHeight() > 0) {
                var rpItemRoofFieldPartDE = new RpItemRoofFieldPart();
                rpItemRoofFieldPartDE.MaterialThickness = mt.MaterialThicknessDormer + "mm";
                rpItemRoofFieldPartDE.Name = "Engrave_Roof_" + roofField.DisplayName() + "_Dormers_" + mt.MaterialThicknessDormer + "mm";
                rpItemRoofField.FieldParts.add(rpItemRoofFieldPartDE);
                svgHelperDormerEngrave.WriteFile(roofFolder, rpItemRoofFieldPartDE.Name);
            }

            // The texture cut sheet uses the fixed name Cut_Texture, which does not include the
            // field's name.
            if (textureCutPath != null && !textureCutPath.Empty()) {
                var textureSvgHelperCut = new SvgHelperExport();
                textureSvgHelperCut.DrawSegments(textureCutPath.GetSegments());

                var rpItemRoofFieldPart = new RpItemRoofFieldPart();
                rpItemRoofFieldPart.MaterialThickness = "?";
                rpItemRoofFieldPart.Name = "Cut_Texture";
                rpItemRoofField.FieldParts.add(rpItemRoofFieldPart);
                textureSvgHelperCut.WriteFile(roofFolder, rpItemRoofFieldPart.Name);
            }
        }

        // Fascia polygons are attached even when no file was written. They are built from the
        // scaled corners and are not drawn on any sheet here.
        rpItemRoofField.fasciaPolygons = fasciaPolygons;

        return rpItemRoofField;
    }
}
