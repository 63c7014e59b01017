/*
 * Export looks up the front and inner surface pattern objects from the thing's two sets of brick
 * size, surface type and surface size. It then computes the thing's facets with the SVG renderer
 * at the current scale and material thicknesses, and walks those facets. It returns null and
 * writes no file.
 */
package dk.dordevio.MR_LaserCut2.ExportSTL;

import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatternHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Documents.RpItemWall;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.ThingCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Model.BuildingExportSettings;
import dk.dordevio.MR_LaserCut2.Model.Thing;
import dk.dordevio.MR_LaserCut2.Rendering.SvgRenderThing;

import eu.mihosoft.vrl.v3d.Vector3d;

public class CSGRenderThing {

   /**
    * Passed to both pattern lookups and to the thing calculation; the constructor replaces the 87
    * default.
    */
   private int scale = 87;
   Vector3d dirBase = null;

   public CSGRenderThing(int scale) {
      this.scale = scale;
      SetThicknesses(0.2, 0.4, 0.8);
   }

   public void SetThicknesses(double lipThickness, double openableThickness, double winThickness) {
   }

   public RpItemWall Export(Thing thing, String folder, MaterialThicknesses materialThickness, BuildingExportSettings buildingExportSettings) {
      RpItemWall exportResult = null;

      // Front surface pattern
      SurfacePatternHelper.GetSurfacePatternObject(thing.BrickSize1, thing.SurfaceType1, thing.SurfaceSize1, scale);

      // Internal side pattern
      SurfacePatternHelper.GetSurfacePatternObject(thing.BrickSize2, thing.SurfaceType2, thing.SurfaceSize2, scale);

      ThingCalculationResult resultEntity = SvgRenderThing.CalculateThing(thing, false, 0.0, scale, materialThickness);

      for (ThingCalculationResult.ThingFacet facet : resultEntity.facets) {
      }

      return exportResult;
   }
}
