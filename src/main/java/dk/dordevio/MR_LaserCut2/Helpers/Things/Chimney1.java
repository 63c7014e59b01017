/*
 * Fills the first two facets of a thing calculation result with a chimney outline, using the
 * entity's start point and MeasurementA to MeasurementD. Facet 0 is a rectangle spanning A in x
 * and B in z. Facet 1 starts on its far z edge and is a trapezoid of extent C that narrows to
 * width D, centred on the rectangle. Both polygons lie in y = 0 and are closed by repeating their
 * first point.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Things;

import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.ThingCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Model.Thing;

import javafx.geometry.Point3D;

/**
 * Tegner en skorsten
 */
public class Chimney1 {

    public static ThingCalculationResult CalculateEntity(Thing entity, int defJoint, MaterialThicknesses materialThickness) {
        ThingCalculationResult res = new ThingCalculationResult(8);

        // Front side
        ThingCalculationResult.ThingFacet ft1 = res.getFacet(0);
        ft1.side = ThingCalculationResult.ThingSide.Front;
        ft1.zValue = 0;
        ft1.surfaceStyle = 1;
        
        Point3D pointA = new Point3D(entity.StartX, 0, entity.StartY);
        Point3D pointB = new Point3D(entity.StartX, 0, entity.StartY + entity.MeasurementB);
        Point3D pointC = new Point3D(entity.StartX + entity.MeasurementA, 0, entity.StartY + entity.MeasurementB);
        Point3D pointD = new Point3D(entity.StartX + entity.MeasurementA, 0, entity.StartY );
        
        ft1.polygon.add(pointA);
        ft1.polygon.add(pointB);
        ft1.polygon.add(pointC);
        ft1.polygon.add(pointD);
        ft1.polygon.add(pointA);

        ThingCalculationResult.ThingFacet ft2 = res.getFacet(1);
        ft2.side = ThingCalculationResult.ThingSide.Front;
        ft2.zValue = 0;
        ft2.surfaceStyle = 1;
        
        double yStart = (entity.StartY + entity.MeasurementB);
        // Inset on each side so the top edge is D wide and centred. With the defaults A 2000, B
        // 2000, C 8000 and D 1000, the inset is 500, so the top runs from StartX+500 to
        // StartX+1500 at z StartY+10000. If D exceeds A, the inset is negative and the top widens
        // instead.
        double topMeasure = (entity.MeasurementA - entity.MeasurementD) / 2;
        pointA = new Point3D(entity.StartX, 0, yStart);
        pointB = new Point3D(entity.StartX + topMeasure, 0, yStart + entity.MeasurementC);
        pointC = new Point3D(entity.StartX + entity.MeasurementA - topMeasure, 0,  yStart + entity.MeasurementC);
        pointD = new Point3D(entity.StartX + entity.MeasurementA, 0, yStart);
        
        ft2.polygon.add(pointA);
        ft2.polygon.add(pointB);
        ft2.polygon.add(pointC);
        ft2.polygon.add(pointD);
        ft2.polygon.add(pointA);
        return res;

    }  

}
