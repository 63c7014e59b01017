package dk.dordevio.MR_LaserCut2.ExportSTL;

import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Helpers.Documents.RpItemHorz;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Model.BuildingExportSettings;

import eu.mihosoft.vrl.v3d.CSG;
import eu.mihosoft.vrl.v3d.Extrude;
import eu.mihosoft.vrl.v3d.Vector3d;

import java.util.ArrayList;
import java.util.List;

// This code generates pattern textures as STL files.

public class CSGExportTexture {
    
    /**
     * Divisor from millimetres to model size; the constructor always overwrites it.
     */
    private int scale = 87;
    double itemThickness = 0.8;         // These values here for debug only - normally these will be set in the constructor
    Vector3d dirItemBase = null;
    Vector3d dirWinHole = null;
    
    public CSGExportTexture(int scale) {
        this.scale = scale;
        // Sets both extrusion vectors, which stay null until this runs.
        SetThicknesses(0.8);
    }
    
    public void SetThicknesses(double itemThickness) {
        this.itemThickness = itemThickness;
        dirItemBase = Vector3d.xyz(0, 0, itemThickness);
        dirWinHole = Vector3d.xyz(0, 0, itemThickness);
    }
    
    /**
     * Only three 3D patterns write an STL into folder; every call returns a newly constructed
     * RpItemHorz.
     */
    public RpItemHorz Export(SurfacePatternType pattern, String folder,
            MaterialThicknesses materialThickness, BuildingExportSettings buildingExportSettings) {
        switch (pattern) {
            case SineWaveB6_3D:
                // Millimetres: 1800 wide, 4000 long, 900 plates of 6 waves, wavelength 134,
                // amplitude 28. 1800/134 gives 13 whole waves.
                GenerateCurveSineWave(1800, 4000, 900, 6.0, 134, 28, folder, "SineWaveB6");
                break;
                
            case SineWaveB7_3D:
                GenerateCurveSineWave(1800, 4000, 900, 6.0, 172, 28, folder, "SineWaveB7");
                break;
                
            case ClayTile_A_3D:
                // plateWaveCount 1 makes every wave end a plate; 1800/250 gives 7 waves.
                GenerateCurveSineWave(1800, 4000, 250, 1, 250, 40, folder, "ClayTileA");
                break;

            default:
                break;
        }
        return new RpItemHorz();
    }
 
    private void GenerateCurveSineWave(double width, double length, double plateLength, double plateWaveCount,
            double wavelength, double waveAmplitude, String folder, String name) {
        
        double lengthStep = 0.1;                                            // units on the x axis in the selected plate wave
        
        // Truncates before scaling, so a partial wave at the edge is dropped.
        int noOfWaves = (int) (width / wavelength);                         // Counted on the unscaled width
        // At scale 87: 4000 becomes about 45.98, 1800 about 20.69.
        length /= scale;                        // All of these values are actually in mm, so we need to reduce them to our scale
        width /= scale;
        plateLength /= scale;
        double plates = length / plateLength;
        waveAmplitude /= scale;
        double waveCurveWidth = Math.PI * 2;                                // How much of a sine curve (2PI) we want to use
        // Millimetres of x per radian, e.g. 134 / 2π ≈ 21.3; divided by scale where points are
        // made.
        double waveStep = wavelength / waveCurveWidth;

        CSG theCSGbase = null;
        CSG theCSG = null;
        
        // -----------------------------------------------
        // 2D shape for the base
        // -----------------------------------------------

        double base_zPos = waveAmplitude * -1 - 0.2;
        // Closed rectangle 0.2 below the wave trough; the first point is repeated to close it.
        List<Vector3d> baseVertexes = new ArrayList<Vector3d>();
        baseVertexes.add(Vector3d.xyz(0.0, 0.0, base_zPos));
        baseVertexes.add(Vector3d.xyz(0.0, length, base_zPos));
        baseVertexes.add(Vector3d.xyz(width, length, base_zPos));
        baseVertexes.add(Vector3d.xyz(width, 0.0, base_zPos));
        baseVertexes.add(Vector3d.xyz(0.0, 0.0, base_zPos));
        // Extrude base
        double baseDepth = -0.2;
        Vector3d dirBase = Vector3d.xyz(0, 0, baseDepth);
        theCSGbase = Extrude.points(dirBase, baseVertexes);

        // -----------------------------------------------
        // 2D shape for the plate
        // -----------------------------------------------
        
        List<Vector3d> vertexes = new ArrayList<Vector3d>();
        int measure = 0;
        for (int j = 0; j < noOfWaves; j++) {
            double eqEnd = waveCurveWidth;
            boolean addExtra = false;
            measure++;
            // Matches only when plateWaveCount is a whole number; the last wave of a plate stops
            // 0.2 rad early.
            if (measure == plateWaveCount) {
                eqEnd -= 0.2;
                addExtra = true;
                measure = 0;
            }
            
            // Add the points in the curvature (or straight line)
            double i;
            // i is declared outside the loop so its final value places the flat points.
            for (i = 0; i < eqEnd; i += lengthStep) {
                Vector3d v = Vector3d.xyz((j * wavelength + i * waveStep) / scale, 0.0, Math.sin(i) * waveAmplitude);
                vertexes.add(v);
            }
            // Add a bit of flat surface at the end of plate
            if (addExtra) {
                // Two points at z 0 give a short flat strip where plates meet.
                Vector3d v = Vector3d.xyz((j * wavelength + i * waveStep) / scale, 0.0, 0.0);
                vertexes.add(v);
                v = Vector3d.xyz((j * wavelength + (i + lengthStep) * waveStep) / scale, 0.0, 0.0);
                vertexes.add(v);
            }
        }
        // Add the corner lines so we have a closed area
        Vector3d first = vertexes.getFirst();
        Vector3d last = vertexes.getLast();
        // Drops to the base's top level so the profile encloses an area.
        vertexes.add(Vector3d.xyz(last.getX(), last.getY(), waveAmplitude * -1 - 0.2));
        vertexes.add(Vector3d.xyz(first.getX(), first.getY(), waveAmplitude * -1 - 0.2));
        vertexes.add(first);
        
        // Extrude plate
        double plateDepth = -0.2;
        // Extrudes along y by one plate length while dropping 0.2, so each plate's far end sits
        // lower.
        Vector3d dirPlate = Vector3d.xyz(0, plateLength, plateDepth);
        CSG theCSGplate = Extrude.points(dirPlate, vertexes);
        // dumbUnion only combines polygon lists without a boolean merge, so overlaps stay in the
        // mesh.
        theCSG = theCSGbase.dumbUnion(theCSGplate);

        // -----------------------------------------------
        // Create the full model
        // -----------------------------------------------
        
        for (double g = plateLength; g < length; g += plateLength) {
            // Create another copy, positioned up the y-axis
            CSG theCSGplateB = theCSGplate.clone();
            // Copies start at each plate multiple below length; with 900 on 4000 the last starts
            // at 3600 and reaches 4500, past the base.
            theCSGplateB = theCSGplateB.movey(g);
            theCSG = theCSG.dumbUnion(theCSGplateB);
        }
        // Sizes are truncated, e.g. "SineWaveB6_20x45_87.stl".
        ExportBinarySTL.exportBinarySTL(theCSG, "MR LaserCut2", folder, name + "_" + (int) width + "x" + (int) length + "_" + scale + ".stl");
    }

}
