/*
 * Writes laser-cut SVG sheets for a roof's base plate and returns an RpItemRoof that carries the
 * roof name, the base thickness label and the folder. Export picks one of two routes by
 * construction type. In the gable route, RoofHelper supplies base polygons, holes and profiles,
 * and they are written as a sheet per non-empty base plus a sheet per profile. In the outline
 * route, ExportRoofBaseForOutline draws everything into a single sheet. In both routes coordinates
 * are divided by scale before drawing, and base sheets with zero width or height are not written.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Definitions.RoofConstructionType;
import dk.dordevio.MR_LaserCut2.Helpers.Documents.RpItemRoof;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.RoofItems.RoofHelper;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.RoofRidgeDef;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;

public class SvgExportRoofBase
{
    /**
     * Only the name, thickness label and folder are set on the returned item; the SVG files are
     * written as a side effect. The label puts a space before "mm", while the file names append
     * "mm" directly.
     */
    public RpItemRoof Export(RoofSegment roof, String roofFolder, int scale, MaterialThicknesses mt) {
        var rpItemRoof = new RpItemRoof();
        rpItemRoof.Name = roof.Name;
        rpItemRoof.MaterialThickness = mt.MaterialThicknessBase + " mm";
        rpItemRoof.FolderName = roofFolder;

        if (roof.RoofConstructionType != RoofConstructionType.BasedOnStoreyOutline) {
            // Each base is numbered from 1 in the gable route, and that number goes into both its
            // base file name and its profile file names, so profiles can be matched to their base.
            var roofBases = RoofHelper.ConstructRoofBaseForGables(roof, scale, mt);

            int roofBaseNo = 1;
            for (var roofBase : roofBases) {
                var svgHelperCut = new SvgHelperExport();

                // Holes and the outer polygon share one helper, so they end up in the same cut
                // file. A base with neither stays empty and is skipped by the size check below.
                if (roofBase.holes != null) {
                    for (var hole : roofBase.holes) {
                        svgHelperCut.DrawPolygon(hole);
                    }
                }

                if (roofBase.roofBasePolygon != null) {
                    svgHelperCut.DrawPolygon(roofBase.roofBasePolygon);
                }

                if (svgHelperCut.GetWidth() > 0 && svgHelperCut.GetHeight() > 0) {
                    svgHelperCut.WriteFile(roofFolder,
                                           "Cut_RoofBase_" + roof.Name + "_" + roofBaseNo + "_" + mt.MaterialThicknessBase + "mm");
                }

                // one file per roof profile
                int profileNo = 1;
                // Profile files are written with no size check and are numbered from 1 within each
                // base. For example, the second profile of base 1 becomes
                // Cut_RoofProfile_<name>_1_2_<thickness>mm.
                for (var profilePoints : roofBase.roofProfiles) {
                    var svgHelperProfileCut = new SvgHelperExport();
                    svgHelperProfileCut.DrawPolygon(profilePoints);
                    svgHelperProfileCut.WriteFile(roofFolder,
                                                  "Cut_RoofProfile_" + roof.Name + "_" + roofBaseNo + "_" + profileNo + "_" + mt.MaterialThicknessBase + "mm");
                    profileNo++;
                }

                roofBaseNo++;
            }
        } else {
            // The outline route has one base per roof, so its file name carries no base number.
            var svgHelperCut = new SvgHelperExport();
            ExportRoofBaseForOutline(roof, scale, mt, svgHelperCut);

            if (svgHelperCut.GetWidth() > 0 && svgHelperCut.GetHeight() > 0) {
                svgHelperCut.WriteFile(roofFolder,
                                       "Cut_RoofBase_" + roof.Name + "_" + mt.MaterialThicknessBase + "mm");
            }
        }

        return rpItemRoof;
    }

    /**
     * Draws the wall outline, then for each ridge a slot outline around the ridge line and a
     * rectangle strip stacked below the walls, all into the given helper. Walls 1 to 7 are taken
     * in that order and null ones are skipped, so a roof with five walls draws five lines.
     */
    static void ExportRoofBaseForOutline(RoofSegment roof, int scale, MaterialThicknesses mt, SvgHelperExport svgHelperCut) {
        var walls = new ArrayList<WallSegment>();

        if (roof.getWallSegment1() != null) { walls.add(roof.getWallSegment1()); }

        if (roof.getWallSegment2() != null) { walls.add(roof.getWallSegment2()); }

        if (roof.getWallSegment3() != null) { walls.add(roof.getWallSegment3()); }

        if (roof.getWallSegment4() != null) { walls.add(roof.getWallSegment4()); }

        if (roof.getWallSegment5() != null) { walls.add(roof.getWallSegment5()); }

        if (roof.getWallSegment6() != null) { walls.add(roof.getWallSegment6()); }

        if (roof.getWallSegment7() != null) { walls.add(roof.getWallSegment7()); }

        // freeYPos tracks the next free Y on the sheet, and the ridge strips are stacked from
        // there downwards.
        double freeYPos = 0.0;

        for (var wall : walls) {
            double startXTrans = wall.StartX / scale;
            double startYTrans = wall.StartY / scale;
            double endXTrans = wall.EndX / scale;
            double endYTrans = wall.EndY / scale;

            svgHelperCut.DrawLine(startXTrans, startYTrans, endXTrans, endYTrans);

            // Only the wall end points raise freeYPos; start points are not checked.
            if (endYTrans > freeYPos) {
                freeYPos = endYTrans;
            }
        }

        // A gap of 2 drawing units separates the walls from the first strip. For example, walls
        // ending at y = 100 put the first strip at y = 102.
        freeYPos += 2.0;
        // The ridge line is shifted by half the base thickness along each normal, which makes the
        // slot one base thickness across. For example, 3 gives 1.5 on either side.
        var materialThickness = mt.MaterialThicknessBase / 2.0;

        List<RoofRidgeDef> ridges = roof.RoofRidges;

        for (var ridge : ridges) {
            // double
            var x1Trans = ridge.x1 / scale;
            var y1Trans = ridge.y1 / scale;

            var x2Trans = ridge.x2 / scale;
            var y2Trans = ridge.y2 / scale;

            // Point2D
            var nup = MathHelper.NormalVectorForLine(new Point2D(x1Trans, y1Trans),
                                                     new Point2D(x2Trans, y2Trans));
            // The second normal is taken with the endpoints swapped. The ridge is shifted along
            // each normal to give the two long sides of the slot, and the side lines below close
            // it at both ends.
            var ndn = MathHelper.NormalVectorForLine(new Point2D(x2Trans, y2Trans),
                                                     new Point2D(x1Trans, y1Trans));

            // double
            var supx1 = x1Trans + nup.getX() * materialThickness;
            var supy1 = y1Trans + nup.getY() * materialThickness;

            var supx2 = x2Trans + nup.getX() * materialThickness;
            var supy2 = y2Trans + nup.getY() * materialThickness;

            var sdnx1 = x1Trans + ndn.getX() * materialThickness;
            var sdny1 = y1Trans + ndn.getY() * materialThickness;

            var sdnx2 = x2Trans + ndn.getX() * materialThickness;
            var sdny2 = y2Trans + ndn.getY() * materialThickness;

            // up - down line
            svgHelperCut.DrawLine(supx1, supy1, supx2, supy2);
            svgHelperCut.DrawLine(sdnx1, sdny1, sdnx2, sdny2);

            // side line
            svgHelperCut.DrawLine(supx1, supy1, sdnx1, sdny1);
            svgHelperCut.DrawLine(supx2, supy2, sdnx2, sdny2);

            // The strip height is the ridge over-height in drawing units plus one base thickness,
            // and its length matches the ridge. ridgeLen is measured on unscaled coordinates, so
            // it is divided by scale when the rectangle is drawn.
            var height = roof.RidgeOverHeight / scale + mt.MaterialThicknessBase;
            var ridgeLen = MathHelper.Distance2(new Point3D(ridge.x1, ridge.y1, 0),
                                                new Point3D(ridge.x2, ridge.y2, 0));

            svgHelperCut.DrawRect(0, freeYPos, ridgeLen / scale, height, RenderColor.BLACK, RenderColor.NONE, 0.1, 0.5);

            // Each strip is followed by a 2-unit gap. For example, a strip at y = 102 with height
            // 10 moves the next one to y = 114.
            freeYPos += height + 2.0;
        }
    }
}
