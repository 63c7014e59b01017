/*
 * Fills four facets of a thing calculation result to outline a garden wall, using the entity's
 * start point and MeasurementA to MeasurementE. Facet 0 is an A by B rectangle, and facet 4 is a C
 * by D rectangle placed directly after it along x. Facets 5 and 6 share one polygon, that panel
 * shrunk by E on every side, tagged Front at zValue 0 and Back at zValue 2. Every polygon lies in
 * y = 0, with z taking the StartY offsets, and repeats its first point to close.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Things;

import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.ThingCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Model.Thing;

import javafx.geometry.Point3D;

public class GardenWall1 {
    static double RLSegmentWidthMM = 2000.0;
    static double RLSegmentHeightMM = 1500.0;
    static double RLPostWidthMM = 500.0;
    /**
     * Reads RLSegmentHeightMM, which must stay declared above it for static initialisation; the
     * result is 1600.
     */
    static double RLPostHeightMM = RLSegmentHeightMM + 100;
    static double RLBorderWidthMM = 400;
    
    public static ThingCalculationResult CalculateEntity(Thing entity, int defJoint, MaterialThicknesses materialThickness) {
        ThingCalculationResult res = new ThingCalculationResult(7);

        Point3D pointA;
        Point3D pointB;
        Point3D pointC;
        Point3D pointD;
        
        // Front side
        ThingCalculationResult.ThingFacet ft1 = res.getFacet(0);
        ft1.side = ThingCalculationResult.ThingSide.Front;
        ft1.zValue = 0;
        ft1.surfaceStyle = 1;
        
        
        pointA = new Point3D(entity.StartX, 0, entity.StartY);
        pointB = new Point3D(entity.StartX, 0, entity.StartY + entity.MeasurementB);
        pointC = new Point3D(entity.StartX + entity.MeasurementA, 0, entity.StartY + entity.MeasurementB);
        pointD = new Point3D(entity.StartX + entity.MeasurementA, 0, entity.StartY );

        ft1.polygon.add(pointA);
        ft1.polygon.add(pointB);
        ft1.polygon.add(pointC);
        ft1.polygon.add(pointD);
        ft1.polygon.add(pointA);

        // Side ft polygon
        ThingCalculationResult.ThingFacet ft2 = res.getFacet(4);
        ft2.side = ThingCalculationResult.ThingSide.Front;
        // zValue 1 and surfaceStyle 2 set this panel apart from facets 0 and 5, which use 0 and 1.
        ft2.zValue = 1;
        ft2.surfaceStyle = 2;
        
        // Starts at the right edge of facet 0, so the panel adjoins it.
        double xs = entity.StartX + entity.MeasurementA;
        pointA = new Point3D(xs, 0, entity.StartY);
        pointB = new Point3D(xs, 0, entity.StartY + entity.MeasurementD);
        pointC = new Point3D(xs + entity.MeasurementC, 0, entity.StartY + entity.MeasurementD);
        pointD = new Point3D(xs + entity.MeasurementC, 0, entity.StartY );

        ft2.polygon.add(pointA);
        ft2.polygon.add(pointB);
        ft2.polygon.add(pointC);
        ft2.polygon.add(pointD);
        ft2.polygon.add(pointA);

        
        ThingCalculationResult.ThingFacet ft3 = res.getFacet(5);
        ft3.side = ThingCalculationResult.ThingSide.Front;
        ft3.zValue = 0;
        ft3.surfaceStyle = 1;

        // The left edge moves right by E and the width shrinks by 2E, so the right edge also moves
        // in by E. With the defaults A 400, C 3000, D 1800 and E 200, the inset spans x 600 to
        // 3200 and z 200 to 1600 from the start point. If 2E exceeds C, the width turns negative.
        xs = entity.StartX + entity.MeasurementA + entity.MeasurementE;
        pointA = new Point3D(xs, 0, entity.StartY + entity.MeasurementE);
        pointB = new Point3D(xs, 0, entity.StartY + entity.MeasurementD - entity.MeasurementE);
        pointC = new Point3D(xs + entity.MeasurementC - 2 * entity.MeasurementE, 0, entity.StartY + entity.MeasurementD - entity.MeasurementE);
        pointD = new Point3D(xs + entity.MeasurementC - 2 * entity.MeasurementE, 0, entity.StartY + entity.MeasurementE);

        ft3.polygon.add(pointA);
        ft3.polygon.add(pointB);
        ft3.polygon.add(pointC);
        ft3.polygon.add(pointD);
        ft3.polygon.add(pointA);

        ThingCalculationResult.ThingFacet ft4 = res.getFacet(6);
        ft4.side = ThingCalculationResult.ThingSide.Back;
        ft4.zValue = 2;
        ft4.surfaceStyle = 1;

        // Recomputes exactly the same corners as facet 5 from the same fields, so any change to
        // one must be mirrored in the other.
        xs = entity.StartX + entity.MeasurementA + entity.MeasurementE;
        pointA = new Point3D(xs, 0, entity.StartY + entity.MeasurementE);
        pointB = new Point3D(xs, 0, entity.StartY + entity.MeasurementD - entity.MeasurementE);
        pointC = new Point3D(xs + entity.MeasurementC - 2 * entity.MeasurementE, 0, entity.StartY + entity.MeasurementD - entity.MeasurementE);
        pointD = new Point3D(xs + entity.MeasurementC - 2 * entity.MeasurementE, 0, entity.StartY + entity.MeasurementE);

        ft4.polygon.add(pointA);
        ft4.polygon.add(pointB);
        ft4.polygon.add(pointC);
        ft4.polygon.add(pointD);
        ft4.polygon.add(pointA);

        return res;
    }
       
}
