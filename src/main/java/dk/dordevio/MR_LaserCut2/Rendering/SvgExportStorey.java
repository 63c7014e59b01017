/*
 * Exports a storey's outline as an SVG cut file and returns a report item describing it. Export
 * fills the item's name, thickness text and folder, computes the outline with
 * SvgRenderStorey.CalculateEntity, and draws only Line and Wall segments. The file is written only
 * when the drawing has positive width and height. The item is returned either way.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Helpers.Documents.RpItemStorey;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.StoreyCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.FormattingHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Line;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Model.Storey;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SvgExportStorey {

    /**
     * tolerenceFactor goes unchanged to the outline calculation, and mts gives the thickness used
     * in both the report text and the file name.
     */
    public RpItemStorey Export(Storey storey, String buildingFolder, int tolerenceFactor, MaterialThicknesses mts) {
        //Create report item
        RpItemStorey rpItemStorey = new RpItemStorey();
        rpItemStorey.Name = storey.DisplayName();
        rpItemStorey.MaterialThickness = String.format("%s mm", FormattingHelper.fd(mts.MaterialThicknessStorey));
        rpItemStorey.FolderName = buildingFolder;

        //export folder
        Path exportDirectory = Paths.get(buildingFolder);

        //Create Cut Object
        SvgHelperExport svg_cut = new SvgHelperExport();

        //Calculate outline.
        StoreyCalculationResult r = SvgRenderStorey.CalculateEntity(storey, false, tolerenceFactor);

        //OutLine: only plain lines and walls are cut
        for (Line l : r.outline) {
            switch (l.hasWall) {
                case Line:
                case Wall:
                    // Each segment is projected onto the X–Z plane, so its Y is dropped and Z
                    // becomes the drawing's vertical axis.
                    svg_cut.DrawLine(l.start.getX(), l.start.getZ(), l.end.getX(), l.end.getZ());
                    break;
                default:
                    break;
            }
        }

        //check if empty svg
        if (svg_cut.GetWidth() > 0 && svg_cut.GetHeight() > 0) {
            try {
                Files.createDirectories(exportDirectory);
                svg_cut.WriteFile(buildingFolder, String.format("Cut_Storey_%s_%smm", storey.DisplayName(), FormattingHelper.fd(mts.MaterialThicknessStorey)));
            } catch (IOException ioe) {
                // A write failure is only printed, and the caller still receives the filled report
                // item.
                System.out.println("Failed to create file in " + buildingFolder + " : " + ioe.toString());
            }
        }

        return rpItemStorey;
    }
}
