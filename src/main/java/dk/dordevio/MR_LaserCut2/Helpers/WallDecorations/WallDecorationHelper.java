/*
 * Maps each wall decoration type to its drawing routine and supplies per type default sizes,
 * positions and alignment choices. Render is the dispatch point. Quoins and Pillar_B receive
 * position and size values unpacked from the decoration, while pillar A, the cornices and the
 * capstones receive the decoration object itself. The cornices and capstones also get the wall
 * polygon, the roofline type and the material thicknesses. SetDefaultValues writes straight into
 * the WallDecoration passed in, and SortedWallDecorationAlignment lists the alignments offered for
 * a type.
 */
package dk.dordevio.MR_LaserCut2.Helpers.WallDecorations;

import dk.dordevio.MR_LaserCut2.Definitions.Alignment;
import dk.dordevio.MR_LaserCut2.Definitions.RooflineType;
import dk.dordevio.MR_LaserCut2.Definitions.WallDecorationType;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Model.WallDecoration;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultWallDecoration;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point3D;

public class WallDecorationHelper {
    /**
     * Returns null for any type without a case here, such as Cornice_C, so callers must handle a
     * missing result. posX and posY reach only the quoin and Pillar_B routines.
     */
    public static RenderResultWallDecoration Render(WallDecoration wallDeco, double posX, double posY, List<Point3D> polygon1, RooflineType roofline, double scale,
                                                    ISurfacePattern surfacePattern, ISurfacePattern wallSurfacePattern, MaterialThicknesses materialThickness) {

        RenderResultWallDecoration result = null;
        switch (wallDeco.WallDecorationType) {
            case Quoins_A:
                result = Quoins.DrawQuoinsA(posX, posY, wallDeco.Width, wallDeco.Height, wallDeco.Alignment, wallDeco.FirstQuoin, scale, surfacePattern, wallSurfacePattern);
                break;
            case Quoins_B:
                result = Quoins.DrawQuoinsB(posX, posY, wallDeco.Width, wallDeco.Height, wallDeco.Alignment, wallDeco.FirstQuoin, scale, surfacePattern, wallSurfacePattern);
                break;
            case Pillar_A:
                result = Pillars.DrawPillarA(wallDeco, scale, surfacePattern);
                break;
            case Pillar_B:
                result = Pillars.DrawPillarB(posX, posY, wallDeco.Width, wallDeco.Height, scale, surfacePattern);
                break;
            case Cornice_A:
                result = Cornices.DrawCorniceA(wallDeco, scale, surfacePattern, polygon1, roofline, materialThickness);
                break;
            case Cornice_B:
                result = Cornices.DrawCorniceB( wallDeco, scale, surfacePattern, polygon1, roofline, materialThickness);
                break;
            case WallCapStones_A:
                result = Capstones.DrawCapstonesA(wallDeco, scale, surfacePattern, polygon1, roofline, materialThickness);
                break;
        }
        return result;
    }

    /**
     * Overwrites height, width, start position and alignment on wallDeco; types without a case are
     * left unchanged. When wall is null, 4000 takes the place of the wall height or base width.
     */
    public static void SetDefaultValues(WallDecoration wallDeco, WallSegment wall) {
        switch (wallDeco.WallDecorationType) {
            case Quoins_A:
            case Quoins_B:
                // Quoins run the full wall height starting from the origin, aligned to the left
                // edge.
                wallDeco.Height = wall != null ? wall.WallHeight : 4000;
                wallDeco.Width = 400;
                wallDeco.StartX = 0;
                wallDeco.StartY = 0;
                wallDeco.Alignment = Alignment.Left;
                break;
            case Pillar_A:
                wallDeco.Height = 3000;
                wallDeco.Width = 400;
                wallDeco.StartX = 2000;
                wallDeco.StartY = 2000;
                wallDeco.Alignment = Alignment.XY;
                break;
            case Cornice_A:
            case Cornice_B:
            case Cornice_C:
                wallDeco.Height = 250;
                // Cornices default to the wall's base width, starting at X 0 and Y 3000.
                wallDeco.Width = wall != null ? wall.GetBaseWidth() : 4000;
                wallDeco.StartX = 0;
                wallDeco.StartY = 3000;
                wallDeco.Alignment = Alignment.XY;
                break;
            case WallCapStones_A:
                wallDeco.Height = 100;
                wallDeco.Width = 300;
                wallDeco.StartX = 0;
                wallDeco.StartY = 0;
                // Capstones default to following the roof line.
                wallDeco.Alignment = Alignment.FollowRoofLine;
                break;
        }
    }

    /**
     * Returns the alignments offered for a type in display order, or an empty list for types
     * without a case. Quoins offer only Left and Right, although DrawQuoins also has a Center
     * case.
     */
    public static List<Alignment> SortedWallDecorationAlignment(WallDecorationType decoType) {
        List<Alignment> sorted = new ArrayList<>();
        switch (decoType)
        {
            case Quoins_A:
            case Quoins_B:
                sorted.add(Alignment.Left);
                sorted.add(Alignment.Right);
                break;

            case Pillar_A:
            case Pillar_B:
                sorted.add(Alignment.XY);
                break;
            case Cornice_A:
                sorted.add(Alignment.XY);
                sorted.add(Alignment.FollowRoofLine);
                break;
            case Cornice_B:
                sorted.add(Alignment.XY);
                sorted.add(Alignment.FollowRoofLine);
                break;
            case WallCapStones_A:
                sorted.add(Alignment.FollowRoofLine);
                break;
        }
        return sorted;
    }
    public static List<WallDecorationType> SortedWallDecorationType() {
        List<WallDecorationType> sorted = null;
        return sorted;
    }
}
