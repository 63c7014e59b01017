/*
 * Carries one thickness per layer kind plus three structure flags. Values come from explicit
 * arguments, from a Building with defaults for unset fields, or from another instance. IsTopLayer
 * then uses the recess flags to decide whether a given wall layer counts as top.
 */
package dk.dordevio.MR_LaserCut2.Helpers;

import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Model.Building;

/*
Class contains the material thicknesses of the different layers,
plus flags telling whether the wall has a window recess, a wall recess
or a load bearing structure.
*/
public class MaterialThicknesses {

    public double MaterialThicknessBase;
    public double MaterialThicknessStorey;
    public double MaterialThicknessRoofField;
    public double MaterialThicknessDormer;
    public double MaterialThicknessTextures;
    public double MaterialThicknessWallDecorations;
    public double MaterialThicknessWindowRecess;
    public double MaterialThicknessWallRecess;
    public double MaterialThicknessLoadBearing;
    /**
     * Flags start false and only the copy constructor sets them; after the other constructors,
     * callers must assign them.
     */
    public boolean hasWindowRecess = false;
    public boolean hasWallRecess = false;
    public boolean hasLoadBearingStructure = false;
    
    
    

    /**
     * Arguments are base, window recess, wall recess and load bearing, then one value shared by
     * storey, roof field, dormer, textures and wall decorations.
     */
    public MaterialThicknesses(double mtBase, double mtWindowRecess, double mtWallRecess, double mtLoadBearing,double others)
    {
        MaterialThicknessBase = mtBase;
        MaterialThicknessStorey = others;
        MaterialThicknessRoofField = others;
        MaterialThicknessDormer = others;
        MaterialThicknessTextures = others;
        MaterialThicknessWallDecorations = others;
        MaterialThicknessWindowRecess = mtWindowRecess;
        MaterialThicknessWallRecess = mtWallRecess;
        MaterialThicknessLoadBearing = mtLoadBearing;

    }
    /**
     * A zero on the building is replaced for five fields: storey, roof field, dormer and
     * decorations fall back to 1.0, and textures to 0.5. Base, both recesses and load bearing are
     * copied even when they are zero.
     */
    public MaterialThicknesses(Building building)
    {
        MaterialThicknessBase = building.MaterialThicknessBase;
        MaterialThicknessWindowRecess = building.MaterialThicknessWindowRecess;
        MaterialThicknessWallRecess = building.MaterialThicknessWallRecess;
        MaterialThicknessLoadBearing = building.MaterialThicknessLoadBearing;
        MaterialThicknessStorey = building.MaterialThicknessStorey != 0 ? building.MaterialThicknessStorey:1.0;
        MaterialThicknessRoofField = building.MaterialThicknessRoofField != 0 ? building.MaterialThicknessRoofField:1.0;
        MaterialThicknessDormer = building.MaterialThicknessDormer != 0 ? building.MaterialThicknessDormer:1.0;
        MaterialThicknessTextures = building.MaterialThicknessTextures != 0 ? building.MaterialThicknessTextures:0.5;
        MaterialThicknessWallDecorations= building.MaterialThicknessWallDecorations != 0 ? building.MaterialThicknessWallDecorations:1.0;
        
    }
    /**
     * Copies every thickness and all three flags; all are primitives, so the copy can be changed
     * without altering the source.
     */
    public MaterialThicknesses(MaterialThicknesses mt)
    {
        MaterialThicknessBase = mt.MaterialThicknessBase;
        MaterialThicknessStorey = mt.MaterialThicknessStorey;
        MaterialThicknessRoofField = mt.MaterialThicknessRoofField;
        MaterialThicknessDormer = mt.MaterialThicknessDormer;
        MaterialThicknessTextures = mt.MaterialThicknessTextures;
        MaterialThicknessWallDecorations = mt.MaterialThicknessWallDecorations;
        MaterialThicknessWindowRecess = mt.MaterialThicknessWindowRecess;
        MaterialThicknessWallRecess = mt.MaterialThicknessWallRecess;
        MaterialThicknessLoadBearing = mt.MaterialThicknessLoadBearing;
        hasWindowRecess = mt.hasWindowRecess;
        hasWallRecess = mt.hasWallRecess;
        hasLoadBearingStructure = mt.hasLoadBearingStructure;
    }
    
    /**
     * Base is top only when neither recess flag is set, and the window recess is top unless
     * hasWallRecess is set. The wall recess and every other layer type are always top, and
     * hasLoadBearingStructure is never consulted. Example: with only hasWindowRecess set, Base
     * gives false and WindowRecess gives true. A null layerType throws NullPointerException at the
     * switch.
     */
    public boolean IsTopLayer(WallLayerType layerType)
    {
        boolean isTop = true;
        switch(layerType)
        {
            case Base:
                  if(this.hasWindowRecess || this.hasWallRecess)
                      isTop=false;
                break;
           case WindowRecess:
                if(this.hasWallRecess)
                    isTop=false;
                break;
            case WallRecess:
                isTop=true;
                break;
            default:
                break;
        }
        return isTop;
            
    }

    
}
