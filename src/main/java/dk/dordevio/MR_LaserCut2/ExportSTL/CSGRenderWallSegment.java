package dk.dordevio.MR_LaserCut2.ExportSTL;

import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.SectionAction;
import dk.dordevio.MR_LaserCut2.Definitions.WallCornerType;
import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatternHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Documents.RpItemWall;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.WallCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.InWallWindows.InWallWindowHelper;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.PlasticWindows.PlasticWindowHelper;
import dk.dordevio.MR_LaserCut2.Helpers.WallDecorations.WallDecorationHelper;
import dk.dordevio.MR_LaserCut2.ListHelpers.Point3DListHelper;
import dk.dordevio.MR_LaserCut2.Model.BuildingExportSettings;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.PlasticWindow;
import dk.dordevio.MR_LaserCut2.Model.WallDecoration;
import dk.dordevio.MR_LaserCut2.Model.WallSection;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Model.WallSegmentLayer;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultWallDecoration;
import dk.dordevio.MR_LaserCut2.Rendering.SvgRenderWallSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentLine;

import eu.mihosoft.vrl.v3d.CSG;
import eu.mihosoft.vrl.v3d.Extrude;
import eu.mihosoft.vrl.v3d.FileUtil;
import eu.mihosoft.vrl.v3d.Vector3d;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Point3D;
import javafx.geometry.Rectangle2D;

public class CSGRenderWallSegment {
    
    private int scale = 87;
    
    double lipThickness = 0.2D;
    double openableThickness = 0.4D;
    double openableZ = 0.4D;
    double winThickness = 0.8D;
    
    Vector3d dirWinLip = null;
    Vector3d dirWinBase = null;
    Vector3d dirWinHole = null;
    Vector3d dirWinOpenable = null;
    

    /**
     * Creates a CSG renderer for wall segments
     * @param scale Scale factor applied to the model coordinates
     */
    public CSGRenderWallSegment(int scale) {
        this.scale = scale;
        SetThicknesses(0.2D, 0.4D, 0.8D);
        
        // TODO: Do we keep this, or revert to INT thicknesses as prev.
        dirWinLip = Vector3d.xyz(0, 0, lipThickness);
        dirWinBase = Vector3d.xyz(0, 0, winThickness + lipThickness);
        dirWinHole = Vector3d.xyz(0, 0, winThickness + lipThickness);
        dirWinOpenable = Vector3d.xyz(0, 0, openableThickness);
    }
    
    public void SetThicknesses(double lipThickness, double openableThickness, double winThickness) {
        
        this.lipThickness = lipThickness;
        this.openableThickness = openableThickness;
        this.winThickness = winThickness;
        openableZ = winThickness - openableThickness;
        
        dirWinLip = Vector3d.xyz(0, 0, lipThickness);
        dirWinBase = Vector3d.xyz(0, 0, winThickness + lipThickness);
        dirWinHole = Vector3d.xyz(0, 0, winThickness + lipThickness);
        dirWinOpenable = Vector3d.xyz(0, 0, openableThickness);
    }

    
    /**
     * Renders the wall to CSG and exports it (and its in-wall windows) as STL files.
     * @param wall Wall to render
     * @param folder Path to export to
     * @param materialThickness info about the material, its layer flags are set from the wall layers
     * @param buildingExportSettings Building export settings for model
     * @return always null
     */
    public RpItemWall Export(WallSegment wall, String folder, MaterialThicknesses materialThickness, BuildingExportSettings buildingExportSettings) {
        
        double mortarWidth = 0.3D;
        double mortarDepth = 0.4D;
        double baseThickness = 1.5D;
        
        // Create directional layer thickness/height
        Vector3d dirBase = Vector3d.xyz(0, 0, baseThickness);
        
        // Mitering direction - need to extrude through external solid
        Vector3d dirCornerMiter = Vector3d.xyz(0, 100, 0);
        List<Rectangle2D> rectsToAvoid = new ArrayList<>();
        double windowRecessSize = 100;
        
        // Set the layer flags from the wall layers
        materialThickness.hasWindowRecess = false;
        materialThickness.hasWallRecess = false;
        materialThickness.hasLoadBearingStructure = false;

        for (WallSegmentLayer layer : wall.Layers) {
            switch (layer.LayerType) {
                case WindowRecess:
                    materialThickness.hasWindowRecess = true;
                    windowRecessSize = layer.WidthA;
                    break;
                case WallRecess:
                    materialThickness.hasWallRecess = true;
                    break;
                case ConcreteStructure:
                    materialThickness.hasLoadBearingStructure = true;
                    break;
            }
        }

        // Surface pattern of the wall
        ISurfacePattern wallSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(wall.WallBrickSize, wall.WallSurfaceType, wall.WallSurfaceSize, scale);

        WallCalculationResult resultWall = SvgRenderWallSegment.CalculateEntity(wall, false, 0, scale, materialThickness, WallLayerType.Base);
        
        // Avoid the wall's bounding rects
        rectsToAvoid.addAll(resultWall.boundingRects);
        
        // Create wall as polygon and extrude it to be a thick 3D object
        // A selection of 3D coordinates to extrude into a polygon object.
        // The last and first points must always be identical to make it a closed polygon (triangles)
        // Coordinate system though is X,Y and then we extrude by Z
        List<Vector3d> vertexes = new ArrayList<>();
        for(Point3D p : resultWall.polygon) {
            Vector3d v = Vector3d.xyz(p.getX(), p.getZ(), 0);
            vertexes.add(v);
        }
       
        // Create the initial wall from this polygon
        CSG baseCSG = Extrude.points(dirBase, vertexes);
        
        // Keep track of all mortar grooves that needs to be cut (as CSG)
        List<CSG> mortarDiffs = new ArrayList<>();
       
        // Keep track of all window cuts
        List<CSG> WinHoleDiffs = new ArrayList<>();
        
        CSGHelperExport csgHelper = new CSGHelperExport();
       
        // Cut windows out of the body
        for (PlasticWindow w: wall.PlasticWindows) {
            
            RenderResult resultW = PlasticWindowHelper.Render(w.PlasticWindowType, w.ScaledStartX*this.scale, w.ScaledStartY*this.scale, windowRecessSize, w.Decoration, w.Sill, scale, wallSurfacePattern);
            
            // Drop the first bounding rect before avoiding the rest
            resultW.boundRects.remove(0); 
            
            rectsToAvoid.addAll(resultW.boundRects);
            
            if (resultW.decorationEngravePath != null) {
        
                double mortarZ = baseThickness - mortarDepth;
                List<CSG> diffs = MakeMortarDiffs(resultW.decorationEngravePath, mortarZ, mortarWidth, mortarDepth);
                mortarDiffs.addAll(diffs);

            }
            
            List<Vector3d> winHoleVertexes = csgHelper.DrawPath(resultW.basePath, 0);
            CSG winHoleCSG = Extrude.points(dirBase, winHoleVertexes);
            WinHoleDiffs.add(winHoleCSG);
        
        }
        
        // Cut windows out of the body
        for (InWallWindow w: wall.InWallWindows) {
            
            RenderResult resultW = InWallWindowHelper.Render(w, w.ScaledStartX*this.scale, w.ScaledStartY*this.scale, windowRecessSize, scale, wallSurfacePattern);
            
            rectsToAvoid.addAll(resultW.boundRects);
            
            if (resultW.decorationEngravePath != null) {
        
                double mortarZ = baseThickness - mortarDepth;
                List<CSG> diffs = MakeMortarDiffs(resultW.decorationEngravePath, mortarZ, mortarWidth, mortarDepth);
                mortarDiffs.addAll(diffs);

            }
            
            List<Vector3d> winHoleVertexes = csgHelper.DrawPath(resultW.outlineCut, 0);
            CSG winHoleCSG = Extrude.points(dirBase, winHoleVertexes);
            WinHoleDiffs.add(winHoleCSG);
        
        }
       
        // ---------------------------- Wall Decorations
        // Render wall decorations
        for (WallDecoration d: wall.WallDecorations) {
            
            double startX = d.ScaledStartX * scale;
            double startY = d.ScaledStartY * scale;
            
            ISurfacePattern decoSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(d.WallBrickSize, d.WallSurfaceType, d.WallSurfaceSize, scale);
               
            RenderResultWallDecoration resultDeco = WallDecorationHelper.Render(d, startX, startY, resultWall.polygon, wall.WallRoofLine, scale, decoSurfacePattern, wallSurfacePattern, materialThickness);
            if (resultDeco != null) {

                rectsToAvoid.addAll(resultDeco.boundRects);

                if (resultDeco.engravePath != null) {

                    double mortarZ = baseThickness - mortarDepth;
                    List<CSG> diffs = MakeMortarDiffs(resultDeco.engravePath, mortarZ, mortarWidth, mortarDepth);
                    mortarDiffs.addAll(diffs);
                }
            }

        }
       
        
        
        // ---------------------------- Sections
        for (WallSection section : wall.Sections) {
            
            double sectionStartX = section.ScaledStartX;
            double sectionStartY = section.ScaledStartY;
            double sectionSizeX = section.ScaledBaseWidth();
            double sectionSizeY = section.ScaledBaseHeight();
            
            Rectangle2D sectionBound = new Rectangle2D(sectionStartX, sectionStartY, sectionSizeX, sectionSizeY);
            
            // For CSG only generate missing engraves for surface patterns
            if (!materialThickness.hasWindowRecess) {

                ISurfacePattern sectionSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(section.WallBrickSize, section.SurfacePattern, section.SurfaceSize, scale);

                if (sectionSurfacePattern != null) {
                
                    SvgPathDef engravePath = new SvgPathDef();
                    SvgPathDef cutPath = new SvgPathDef(); // Intentionally not in use!

                    sectionSurfacePattern.GenerateSVG(sectionStartX, sectionStartY, sectionSizeX, sectionSizeY, rectsToAvoid, EnumSet.of(MortarCutFlags.None), cutPath, engravePath);
        
                    if (engravePath != null && engravePath != null) {
                        
                        double mortarZ = baseThickness - mortarDepth;
                        List<CSG> diffs = MakeMortarDiffs(engravePath, mortarZ, mortarWidth, mortarDepth);
                        mortarDiffs.addAll(diffs);
                    }
                    
                };
            }

            if (section.Action == SectionAction.Cut) {
            }
            
            rectsToAvoid.add(sectionBound);
        }
        
        // ---------------------------- Surface Pattern
        // We got a surface pattern to draw if body isn't fully recessed and we actually want a surface texture
        if(!materialThickness.hasWindowRecess && wallSurfacePattern != null) {
            
            // Bounds of the wall polygon
            Point3DListHelper listhelper = new Point3DListHelper(resultWall.polygon);
            double baseMinX = listhelper.minX();
            double baseMinY = listhelper.minZ();
            double baseMaxX = listhelper.maxX();
            double baseMaxY = listhelper.maxZ();
            
            SvgPathDef engravePath = new SvgPathDef();
            SvgPathDef cutPath = new SvgPathDef();
            
            if (!wallSurfacePattern.IsTextured()) {
                
                // Untextured surfaces get their mortar lines as engrave path
                EnumSet<MortarCutFlags> cutFlags = EnumSet.of(MortarCutFlags.None);
                wallSurfacePattern.GenerateSVGForExport(baseMinX, baseMinY, baseMaxX-baseMinX, baseMaxY-baseMinY, rectsToAvoid, cutFlags, cutPath, engravePath, null, null);
            }
            
            // No mortar grooves for textured CSG object
            
            double mortarZ = baseThickness - mortarDepth;      
            List<CSG> diffs = MakeMortarDiffs(engravePath, mortarZ, mortarWidth, mortarDepth);
            mortarDiffs.addAll(diffs);

            
        }
        
        // ---------------------------- Mitering 
        // TODO: Perform or extend the MITER CUT (45 degree including corners of other layers)
        
        // Cut out all the geometric objects
        CSG wallWithMortar = baseCSG.difference(mortarDiffs).difference(WinHoleDiffs);
        
        // Add miter for sharp corners
        if (wall.StartCornerType == WallCornerType.Miter45 || wall.EndCornerType == WallCornerType.Miter45) {
            
            // Mitering diffs
            List<CSG> miterDiffs = new ArrayList<>();
            
            if (wall.StartCornerType == WallCornerType.Miter45) {
                
                // Create a wedge from the corner (extrude away therefore the first coordinate)
                List<Vector3d> leftMiterVertexes = new ArrayList<>();
       
                Point3D lowerLeft = resultWall.polygon.getFirst();
                leftMiterVertexes.add(Vector3d.xyz(lowerLeft.getX(), lowerLeft.getY(), 0));
                leftMiterVertexes.add(Vector3d.xyz( lowerLeft.getX()+baseThickness, lowerLeft.getY(), 0));
                leftMiterVertexes.add(Vector3d.xyz( lowerLeft.getX(), lowerLeft.getY(), baseThickness));
                
                CSG leftMiterCSG = Extrude.points(dirCornerMiter, leftMiterVertexes);
                miterDiffs.add(leftMiterCSG);
  
            }
            
            if (wall.EndCornerType == WallCornerType.Miter45) {
                
                // Create a wedge from the corner
                List<Vector3d> rightMiterVertexes = new ArrayList<>();
       
                Point3D lowerRight = resultWall.polygon.getLast();
                rightMiterVertexes.add(Vector3d.xyz(lowerRight.getX(), lowerRight.getY(), 0));
                rightMiterVertexes.add(Vector3d.xyz( lowerRight.getX()-baseThickness, lowerRight.getY(), 0));
                rightMiterVertexes.add(Vector3d.xyz( lowerRight.getX(), lowerRight.getY(), baseThickness));
                
                CSG rightMiterCSG = Extrude.points(dirCornerMiter, rightMiterVertexes);
                miterDiffs.add(rightMiterCSG);
       
            }
            
            wallWithMortar = wallWithMortar.difference(miterDiffs);
        }
       
        
        // Write the STL file
        String stlBookMark = "MR LaserCut2";
        ExportBinarySTL.exportBinarySTL(wallWithMortar, stlBookMark, folder, wall.DisplayName()+".stl");
              
        // Each Window is a separate small STL file
        int winNo = 1;
        for (InWallWindow w : wall.InWallWindows) {
            ExportWindow(w, winNo, folder);
            winNo++;
                    
        }
        
        return null;
    }

    /**
     * Render the mortar paths to CSG
     * @param mortarPath Path to render
     * @param mortarZ Z position where the mortar slot starts
     * @param mortarWidth Width of mortar slot
     * @param mortarDepth Depth of mortar slot
     * @return CSG objects of all horizontal and vertical mortar slots to be removed from the wall
     */
    private static List<CSG> MakeMortarDiffs(SvgPathDef mortarPath, double mortarZ, double mortarWidth, double mortarDepth) 
    {
                
        List<CSG> list = new ArrayList<>();

        Vector3d dirMortar = Vector3d.xyz(0, 0, mortarDepth);
        
        // Each mortar line is a square to cut out as a slot in the Z position
        for(SvgSegment segment : mortarPath.GetSegments()) {
            if (segment.getClass() == SvgSegmentLine.class) {
                SvgSegmentLine line = (SvgSegmentLine)segment;
          
                List<Vector3d> mortarVertexes = new ArrayList<>();
                
                if(line.x1 == line.x2) {
                                
                    mortarVertexes.add(Vector3d.xyz(line.x1, line.y1, mortarZ));
                    mortarVertexes.add(Vector3d.xyz( line.x1+mortarWidth, line.y1, mortarZ));
                    mortarVertexes.add(Vector3d.xyz( line.x2+mortarWidth, line.y2, mortarZ));
                    mortarVertexes.add(Vector3d.xyz( line.x2, line.y2, mortarZ));
                    mortarVertexes.add(Vector3d.xyz( line.x1, line.y1, mortarZ));
                    
                    CSG mortarCSG = Extrude.points(dirMortar, mortarVertexes);
                    list.add(mortarCSG);
                
                } else if (line.y1 == line.y2) {
                    
                    mortarVertexes.add(Vector3d.xyz(line.x1, line.y1, mortarZ));
                    mortarVertexes.add(Vector3d.xyz( line.x1, line.y1+mortarWidth, mortarZ));
                    mortarVertexes.add(Vector3d.xyz( line.x2, line.y2+mortarWidth, mortarZ));
                    mortarVertexes.add(Vector3d.xyz( line.x2, line.y2, mortarZ));
                    mortarVertexes.add(Vector3d.xyz( line.x1, line.y1, mortarZ));
                    
                    CSG mortarCSG = Extrude.points(dirMortar, mortarVertexes);
                    list.add(mortarCSG);
                    
                }
            }
        }
        
        return list;
    }

    /**
     * Exports a single in-wall window as its own STL file: lip, frame, holes and openable parts, no mortar grooves
     * @param w Window to export
     * @param winNo Number of the window, used in the file name
     * @param folder Path to export to
     */
    public void ExportWindow(InWallWindow w, int winNo, String folder) {
        
        
        double windowRecessSize = 0;
        ISurfacePattern wallSurfacePattern = null;
      
        CSGHelperExport csgHelper = new CSGHelperExport();              
        
        // Calculate overall dimensions of the window using the same as for in-the-wall windows
        RenderResult resultW = InWallWindowHelper.Render(w, w.ScaledStartX*this.scale, w.ScaledStartY*this.scale, windowRecessSize, scale, wallSurfacePattern);
        
        CSG windowCSG = null;
        CSG winLipCSG = null;
        CSG winFrameCSG = null;
        
        Rectangle2D lipRect = resultW.outlineCut.GetBoundingRect(1);
        System.out.println("LipRect: "+lipRect.getMinX() + "," + lipRect.getMinY() + " w=" + lipRect.getWidth() + " h=" + lipRect.getHeight());
         
        // Lip rect
        List<Vector3d> winLipVertexes = csgHelper.DrawRect(lipRect, 0);
        winLipCSG = Extrude.points(dirWinLip, winLipVertexes);
        
        List<Vector3d> winBaseVertexes = csgHelper.DrawPath(resultW.outlineCut, 0);
        
        Vector3dListHelper listhelper = new Vector3dListHelper(winBaseVertexes);
        listhelper.dump("Frame:");
        
        winFrameCSG = Extrude.points(dirWinBase, winBaseVertexes);
        
        windowCSG = winLipCSG.union(winFrameCSG);
                               
        // Cut the holes through lip and frame
        List<CSG> winHoleDiffs = new ArrayList<>();
            
        List<List<Vector3d>> holeList =  csgHelper.DrawSeparatePaths(resultW.basePath, 0);
            
        for(List<Vector3d> winHoleVertexes : holeList) {
                
            Vector3dListHelper listhelper2 = new Vector3dListHelper(winHoleVertexes);
            listhelper2.dump("Hole:");
            CSG winHoleCSG = Extrude.points(dirWinHole, winHoleVertexes);
            winHoleDiffs.add(winHoleCSG);
               
        }
            
        if (winHoleDiffs.size() > 0) {
            windowCSG = windowCSG.difference(winHoleDiffs);
        }
        
        // Openable part
        if (resultW.openablePath != null) {
            List<CSG> winHoleDiffs1 = new ArrayList<>();
            
            List<List<Vector3d>> holeList1 =  csgHelper.DrawSeparatePaths(resultW.openablePath, openableZ);
            
            for(List<Vector3d> winHoleVertexes : holeList1) {
                
                Vector3dListHelper listhelper2 = new Vector3dListHelper(winHoleVertexes);
                listhelper2.dump("Hole:");
                CSG winHoleCSG = Extrude.points(dirWinOpenable, winHoleVertexes);
                winHoleDiffs1.add(winHoleCSG);
               
            }
            
            if (winHoleDiffs1.size() > 0) {
                windowCSG = windowCSG.difference(winHoleDiffs1);
            }

        }
        
        // TODO: Draw engrave

        // Write the STL file
        String stlBookMark = "MR LaserCut2";
        ExportBinarySTL.exportBinarySTL(windowCSG, stlBookMark, folder, w.DisplayName()+"_"+winNo+".stl");
        
    }
    
    /**
     * Create a test wall with mortar grooves and write it as text and binary STL
     */
    public static void Test() {
    
        double mortarWidth = 0.5D;
        double mortarDepth = 0.4D;
        
        double baseThickness = 2;
        
        Vector3d dirBase = Vector3d.xyz(0, 0, baseThickness);
        Vector3d dirMortar = Vector3d.xyz(0, 0, mortarDepth);
        
        List<Vector3d> vertexes = new ArrayList<>();
        
        vertexes.add(Vector3d.xyz(0, 0, 0));
        vertexes.add(Vector3d.xyz(0, 25, 0));
        vertexes.add(Vector3d.xyz(45, 50, 0));
        vertexes.add(Vector3d.xyz(90, 25, 0));
        vertexes.add(Vector3d.xyz(90, 0, 0));
        vertexes.add(Vector3d.xyz(0, 0, 0));
       
        // Create the initial wall from this polygon
        CSG baseCSG = Extrude.points(dirBase, vertexes);
        
        List<CSG> diffs = new ArrayList<>();
        
        double mortarZ = baseThickness - mortarDepth;
        
        // Cut out some horizontal stripes
        for(double y=0;y<25;y+=2) {
            
            List<Vector3d> mortarVertexes = new ArrayList<>();
            
            mortarVertexes.add(Vector3d.xyz(0, y, mortarZ));
            mortarVertexes.add(Vector3d.xyz(0, y+mortarWidth, mortarZ));
            mortarVertexes.add(Vector3d.xyz( 90, y+mortarWidth, mortarZ));
            mortarVertexes.add(Vector3d.xyz( 90, y, mortarZ));
            mortarVertexes.add(Vector3d.xyz( 0, y, mortarZ));
            
            CSG mortarCSG = Extrude.points(dirMortar, mortarVertexes);
            
            diffs.add(mortarCSG);
            
        } 

        CSG wallWithMortar = baseCSG.difference(diffs);
        
        wallWithMortar.getPolygons();
        
        // Write the STL files
        String folder = "/";
        
        try {
            FileUtil.write(Paths.get("TestWall.stl"), wallWithMortar.toStlString());
        } catch (IOException ex) {
            System.out.println("Write STL failed: " + ex.toString());
        }
        
        String stlBookMark = "MR LaserCut";
        ExportBinarySTL.exportBinarySTL(wallWithMortar, stlBookMark, folder, "TestWallBin.stl");

    }
    
    /**
     * Create a test wall to expose Non-Manifold faces
     */
    public static void TestProvokeNonManifold() {
    
        double mortarWidth = 0.5D;
        double mortarDepth = 0.4D;
        
        double baseThickness = 2;
        
        Vector3d dirBase = Vector3d.xyz(0, 0, baseThickness);
        Vector3d dirMortar = Vector3d.xyz(0, 0, mortarDepth);
        
        Vector3d dirRoof = Vector3d.xyz(0, 26, 0);
        
        List<Vector3d> vertexes = new ArrayList<>();
        
        vertexes.add(Vector3d.xyz(0, 0, 0));
        vertexes.add(Vector3d.xyz(0, 25, 0));
        vertexes.add(Vector3d.xyz(45, 50, 0));
        vertexes.add(Vector3d.xyz(90, 25, 0));
        vertexes.add(Vector3d.xyz(90, 0, 0));
        vertexes.add(Vector3d.xyz(0, 0, 0));
       
        // Create the initial wall from this polygon
        CSG baseCSG = Extrude.points(dirBase, vertexes);
        
        List<CSG> diffs = new ArrayList<>();
        
        double mortarZ = baseThickness - mortarDepth;
        
        // Cut out some horizontal stripes
        for(double y=0;y<25;y+=2) {
            
            List<Vector3d> mortarVertexes = new ArrayList<>();
            
            mortarVertexes.add(Vector3d.xyz(0, y, mortarZ));
            mortarVertexes.add(Vector3d.xyz(0, y+mortarWidth, mortarZ));
            mortarVertexes.add(Vector3d.xyz( 90, y+mortarWidth, mortarZ));
            mortarVertexes.add(Vector3d.xyz( 90, y, mortarZ));
            mortarVertexes.add(Vector3d.xyz( 0, y, mortarZ));
            
            CSG mortarCSG = Extrude.points(dirMortar, mortarVertexes);
            
            diffs.add(mortarCSG);
            
        } 

        CSG wallWithMortar = baseCSG.difference(diffs);
        
        wallWithMortar.getPolygons();
        
        // Write the STL files
        String folder = "/";
        
        try {
            FileUtil.write(Paths.get("TestWallNonManifold.stl"), wallWithMortar.toStlString());
        } catch (IOException ex) {
            System.out.println("Write STL failed: " + ex.toString());
        }
        
        String stlBookMark = "MR LaserCut";
        ExportBinarySTL.exportBinarySTL(wallWithMortar, stlBookMark, folder, "TestWallNonManifoldBin.stl");

    }
    

}
