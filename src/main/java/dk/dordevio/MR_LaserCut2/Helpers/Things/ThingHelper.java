/*
 * Resets a Thing's start position to zero and, for the garden wall and chimney types, overwrites
 * its measurements with fixed defaults.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Things;

import dk.dordevio.MR_LaserCut2.Model.Thing;

public class ThingHelper {
    
    public static void SetDefaultValues(Thing entity)
    {
        entity.StartX = 0.0;
        entity.StartY = 0.0;
        
        
        switch(entity.ThingType)
        {
            case GardenWall_1:
                entity.MeasurementA = 400.0;
                entity.MeasurementB = 2200.0;
                entity.MeasurementC = 3000.0;
                entity.MeasurementD = 1800.0;
                entity.MeasurementE = 200.0;
                break;
                
            
            case Chimney_1:
                entity.MeasurementA =  2000.0;
                entity.MeasurementB =  2000.0;
                entity.MeasurementC =  8000.0;
                entity.MeasurementD =  1000.0;
                break;

            // Any other type keeps its existing measurements; only StartX and StartY are reset.
            default:
                break;
        }
        
    }
    
    
}
