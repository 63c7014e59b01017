/*
 * Turns one horizontal segment into STL files. Export extrudes the rendered outline into a base
 * slab and builds mortar groove solids from each item outline, each section's surface pattern and
 * the segment-wide pattern. It also builds solids for item holes, subtracts all of these from the
 * slab and writes the result, then writes each item as its own file through ExportHorzItem. The
 * thickness set by SetThicknesses fixes the depth of the slab, the holes and the items. The
 * rectangles that patterns must skip grow as items and then sections are processed, so that order
 * decides what each pattern is told to avoid.
 */
package dk.dordevio.MR_LaserCut2.ExportSTL;

import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.SectionAction;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatternHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Documents.RpItemHorz;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.HorzItems.HorzItemHelper;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Model.BuildingExportSettings;
import dk.dordevio.MR_LaserCut2.Model.HorzItem;
import dk.dordevio.MR_LaserCut2.Model.HorzSection;
import dk.dordevio.MR_LaserCut2.Model.HorzSegment;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultBasic;
import dk.dordevio.MR_LaserCut2.Rendering.SvgRenderHorzSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentLine;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentRectangle;

import eu.mihosoft.vrl.v3d.CSG;
import eu.mihosoft.vrl.v3d.Extrude;
import eu.mihosoft.vrl.v3d.FileUtil;
import eu.mihosoft.vrl.v3d.Vector3d;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javafx.geometry.Rectangle2D;

public class CSGRenderHorzSegment {

   /**
    * Passed to every render and pattern helper call; the constructor replaces the 87 default.
    */
   private int scale = 87;
   /**
    * Depth of both the base slab in Export and each separate item solid.
    */
   double itemThickness = 0.8;
   /**
    * Extrusion vector for item outlines, kept at (0, 0, itemThickness) by SetThicknesses.
    */
   Vector3d dirItemBase = null;
   /**
    * Extrusion vector for hole cut-outs, with the same depth as the slab.
    */
   Vector3d dirWinHole = null;

   public CSGRenderHorzSegment(int scale) {
      this.scale = scale;
      // SetThicknesses stores the 0.8 default and builds both extrusion vectors from it.
      SetThicknesses(0.8);
      dirItemBase = Vector3d.xyz(0, 0, itemThickness);
      dirWinHole = Vector3d.xyz(0, 0, itemThickness);
   }

   /**
    * Stores the thickness and rebuilds both vectors from it. A call with 1.2 makes the next Export
    * and ExportHorzItem extrude to 1.2, while changing only the field would leave the vectors at
    * the old depth.
    */
   public void SetThicknesses(double itemThickness) {
      this.itemThickness = itemThickness;
      dirItemBase = Vector3d.xyz(0, 0, itemThickness);
      dirWinHole = Vector3d.xyz(0, 0, itemThickness);
   }

   /**
    * Builds and writes the segment solid and then each item's solid; the method ends by returning
    * null.
    */
   public RpItemHorz Export(HorzSegment horz, String folder, MaterialThicknesses materialThickness, BuildingExportSettings buildingExportSettings) {
      // Groove sizes are in the same scaled units as the rendered paths. With mortarZ set to
      // thickness minus depth, every groove fills the top 0.4 of the slab.
      double mortarWidth = 0.3;
      double mortarDepth = 0.4;

      double baseThickness = itemThickness;

      Vector3d dirBase = Vector3d.xyz(0, 0, baseThickness);
      Vector3d dirMortar = Vector3d.xyz(0, 0, mortarDepth);

      // Holds the item bounds first, then each section's rectangle once that section's own pattern
      // has run. A section pattern therefore receives the items and earlier sections, and the
      // segment-wide pattern receives all of them.
      List<Rectangle2D> rectsToAvoid = new ArrayList<>();

      CSGHelperExport csgHelper = new CSGHelperExport();

      // Segment-wide pattern built with no brick size and a surface size of 1; it can be null,
      // which skips the segment-wide grooves below.
      ISurfacePattern surfacePattern = SurfacePatternHelper.GetSurfacePatternObject(BrickSize.None, horz.Pattern, 1, scale);

      

      double degrees = horz.OutlineParam1;
      double scaledRadius = horz.OutlineParam2 / GlobalStuff.GetUIScale();
      
      double scaledLength = horz.Length /GlobalStuff.GetUIScale();
      double scaledWidth = horz.Width /GlobalStuff.GetUIScale();
      
      // Its outlineCut supplies both the slab outline and the bounding box used for the
      // segment-wide pattern.
      RenderResultBasic resultHorz = SvgRenderHorzSegment.CalculateEntity(horz, scale);

      // Get vertexes from rendered path
      List<Vector3d> baseVertexes = csgHelper.DrawPath(resultHorz.outlineCut, 0.0);

      // Basic CSG is the base cut from vertexes
      CSG baseCSG = Extrude.points(dirBase, baseVertexes);

      // Mortar CSG list
      List<CSG> mortarDiffs = new ArrayList<>();
      // Item cut-out CSG list
      List<CSG> itemHoleDiffs = new ArrayList<>();
      // Recess CSG list
      List<CSG> recessDiffs = new ArrayList<>();

      // Items are rendered with the same helper and arguments as in ExportHorzItem, so the holes
      // cut here come from the same paths as the item solids written afterwards.
      for (HorzItem w : horz.HorzItems) {

         // Create item cut-out by subtracting item shape
         RenderResultBasic resultW = HorzItemHelper.Render(w.HorzItemType, w.StartX, w.StartY, w.Width, w.Height, w.InnerValueX, scale);
         // Added before any section or segment pattern runs, so every pattern call receives the
         // item bounds.
         rectsToAvoid.addAll(resultW.boundRects);
         // One vertex list comes back for each separate closed path in the cut, and each list is
         // extruded into its own subtraction solid.
         List<List<Vector3d>> holeList = csgHelper.DrawSeparatePaths(resultW.cutPath, 0.0);
         for (List<Vector3d> winHoleVertexes : holeList) {
            CSG winHoleCSG = Extrude.points(dirWinHole, winHoleVertexes);
            itemHoleDiffs.add(winHoleCSG);
         }

         // Generate mortar diffs for the item outline
         double mortarZ = baseThickness - mortarDepth;

         // With the 0.8 default, mortarZ is 0.8 - 0.4 = 0.4, so the groove around the item spans z
         // 0.4 to 0.8 and ends at the slab's top face.
         List<CSG> diffs = MakeMortarDiffs(resultW.outlineCut, mortarZ, mortarWidth, mortarDepth);
         mortarDiffs.addAll(diffs);
      }

      // Generate surface pattern mortar for each section
      for (HorzSection section : horz.Sections) {
         // Setup section rectangle for avoiding later pattern rendering
         double sectionStartX = section.ScaledStartX;
         double sectionStartY = section.ScaledStartY;
         double sectionSizeX = section.ScaledBaseWidth();
         double sectionSizeY = section.ScaledBaseHeight();
         // The rectangle is added to rectsToAvoid only after this section's pattern runs below, so
         // that pattern is not given its own rectangle.
         Rectangle2D sectionBound = new Rectangle2D(sectionStartX, sectionStartY, sectionSizeX, sectionSizeY);

         // Calculate mortar for section surface pattern
         if (!materialThickness.hasWindowRecess) {

            // Surface pattern setup
            ISurfacePattern sectionSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(BrickSize.None, section.SurfacePattern, section.SurfaceSize, scale);
            // Section patterns are engraved only when the material has no window recess, and a
            // null pattern object adds nothing.
            if (sectionSurfacePattern != null) {

               SvgPathDef engravePath = new SvgPathDef();
               SvgPathDef cutPath = new SvgPathDef();

               // The pattern fills cutPath and engravePath; only the engraved lines become grooves
               // here.
               sectionSurfacePattern.GenerateSVG(sectionStartX, sectionStartY, sectionSizeX, sectionSizeY, rectsToAvoid, EnumSet.of(MortarCutFlags.None), cutPath, engravePath);
               if (engravePath != null && engravePath != null) {
                  double mortarZ = baseThickness - mortarDepth;

                  List<CSG> diffs = MakeMortarDiffs(engravePath, mortarZ, mortarWidth, mortarDepth);
                  mortarDiffs.addAll(diffs);
               }
            }
         }

         // No action changes the solid at this point; cut sections are already part of the
         // rendered outline, and only the bound below is recorded.
         SectionAction action = section.Action;
         if (action == SectionAction.Cut) {
            // It will already be cut as part of the base CSG
         }

         rectsToAvoid.add(sectionBound);
      }

      // Surface pattern setup
      if (surfacePattern != null) {
         // Create pattern using outer bounding rectangle
         Rectangle2D boundingRect = resultHorz.outlineCut.GetBoundingRect(0);
         // The pattern is generated over the outline's bounding box, with rectsToAvoid passed for
         // the items and sections inside it.
         double baseMinX = boundingRect.getMinX();
         double baseMinY = boundingRect.getMinY();
         double baseMaxX = boundingRect.getMaxX();
         double baseMaxY = boundingRect.getMaxY();

         // Call pattern object to generate cuts and engraving required
         SvgPathDef engravePath = new SvgPathDef();
         SvgPathDef cutPath = new SvgPathDef();
         // For textured patterns no pattern lines are added, so engravePath is passed on as newly
         // created.
         if (!surfacePattern.IsTextured()) {
            EnumSet<MortarCutFlags> cutFlags = EnumSet.of(MortarCutFlags.None);

            // Width and height are the box extents, so a minX of 10 and a maxX of 110 give a width
            // of 100.
            surfacePattern.GenerateSVGForExport(baseMinX, baseMinY, baseMaxX - baseMinX, baseMaxY - baseMinY, rectsToAvoid, cutFlags, cutPath, engravePath, null, null);
         }
         double mortarZ = baseThickness - mortarDepth;

         List<CSG> diffs = MakeMortarDiffs(engravePath, mortarZ, mortarWidth, mortarDepth);
         mortarDiffs.addAll(diffs);
      }

      // Subtract mortar and item diffs
      CSG horzWithMortar = baseCSG.difference(mortarDiffs).difference(itemHoleDiffs);

      // Mortar is subtracted first and then the holes, and the file is named from the segment's
      // display name.
      ExportBinarySTL.exportBinarySTL(horzWithMortar, "MR LaserCut2", folder, horz.DisplayName() + ".stl");

      // Items are numbered from 1 in list order, and the number goes into each file name, so items
      // that share a display name still get separate files.
      int winNo = 1;
      for (HorzItem w : horz.HorzItems) {
         ExportHorzItem(w, winNo, folder);
         winNo++;
      }

      return null;
   }

   /**
    * Turns each engraved line into one groove strip and each rectangle into four strips along its
    * edges, each extruded by mortarDepth upward from mortarZ. Segments are matched by exact class,
    * so any other segment type, including subclasses of these two, yields no groove.
    */
   private static List<CSG> MakeMortarDiffs(SvgPathDef engravePath, double mortarZ, double mortarWidth, double mortarDepth) {
      List<CSG> list = new ArrayList<>();
      Vector3d dirMortar = Vector3d.xyz(0, 0, mortarDepth);

      for (SvgSegment segment : engravePath.GetSegments()) {
         if (segment.getClass() == SvgSegmentLine.class) {
            SvgSegmentLine line = (SvgSegmentLine) segment;

            List<Vector3d> mortarVertexes = MakeMortarLine(line.x1, line.y1, line.x2, line.y2, mortarZ, mortarWidth);
            CSG mortarCSG = Extrude.points(dirMortar, mortarVertexes);
            list.add(mortarCSG);
         } else if (segment.getClass() == SvgSegmentRectangle.class) {
            SvgSegmentRectangle rect = (SvgSegmentRectangle) segment;

            // Edges are traced left, then the y1 + height edge, then right, then back along y1.
            // For axis-aligned edges MakeMortarLine always offsets toward +x or +y, so the strips
            // for the right edge and the y1 + height edge lie outside the rectangle.
            List<Vector3d> mortarVertexes = MakeMortarLine(rect.x1, rect.y1, rect.x1, rect.y1 + rect.height, mortarZ, mortarWidth);
            CSG mortarCSG = Extrude.points(dirMortar, mortarVertexes);
            list.add(mortarCSG);

            mortarVertexes = MakeMortarLine(rect.x1, rect.y1 + rect.height, rect.x1 + rect.width, rect.y1 + rect.height, mortarZ, mortarWidth);
            mortarCSG = Extrude.points(dirMortar, mortarVertexes);
            list.add(mortarCSG);

            mortarVertexes = MakeMortarLine(rect.x1 + rect.width, rect.y1 + rect.height, rect.x1 + rect.width, rect.y1, mortarZ, mortarWidth);
            mortarCSG = Extrude.points(dirMortar, mortarVertexes);
            list.add(mortarCSG);

            mortarVertexes = MakeMortarLine(rect.x1 + rect.width, rect.y1, rect.x1, rect.y1, mortarZ, mortarWidth);
            mortarCSG = Extrude.points(dirMortar, mortarVertexes);
            list.add(mortarCSG);
         }
      }

      return list;
   }

   /**
    * Returns a closed strip of five points at height mortarZ, with the first point repeated at the
    * end. One side lies on the given line and the other mortarWidth away. A vertical line offsets
    * toward +x and a horizontal one toward +y, whatever the direction of travel. Equal end points
    * take the vertical branch, so the angled branch never divides by a zero length.
    */
   private static List<Vector3d> MakeMortarLine(double x1, double y1, double x2, double y2, double mortarZ, double mortarWidth) {
      List<Vector3d> vertexes = new ArrayList<>();
      if (x1 == x2) {
         vertexes.add(Vector3d.xyz(x1, y1, mortarZ));
         vertexes.add(Vector3d.xyz(x1 + mortarWidth, y1, mortarZ));
         vertexes.add(Vector3d.xyz(x2 + mortarWidth, y2, mortarZ));
         vertexes.add(Vector3d.xyz(x2, y2, mortarZ));
         vertexes.add(Vector3d.xyz(x1, y1, mortarZ));
      } else if (y1 == y2) {
         vertexes.add(Vector3d.xyz(x1, y1, mortarZ));
         vertexes.add(Vector3d.xyz(x1, y1 + mortarWidth, mortarZ));
         vertexes.add(Vector3d.xyz(x2, y2 + mortarWidth, mortarZ));
         vertexes.add(Vector3d.xyz(x2, y2, mortarZ));
         vertexes.add(Vector3d.xyz(x1, y1, mortarZ));
      } else {
         // Angled line; just move in the direction needed
         vertexes.add(Vector3d.xyz(x1, y1, mortarZ));
         // For (0,0) to (3,4) with width 0.3, len is 5, offX is -4/5 * 0.3 = -0.24 and offY is 3/5
         // * 0.3 = 0.18. That is a step of 0.3 perpendicular to the line, on its left.
         double len = Math.hypot(x2 - x1, y2 - y1);
         double offX = -(y2 - y1) / len * mortarWidth;
         double offY = (x2 - x1) / len * mortarWidth;
         vertexes.add(Vector3d.xyz(x1 + offX, y1 + offY, mortarZ));
         vertexes.add(Vector3d.xyz(x2 + offX, y2 + offY, mortarZ));
         vertexes.add(Vector3d.xyz(x2, y2, mortarZ));
         vertexes.add(Vector3d.xyz(x1, y1, mortarZ));
      }
      return vertexes;
   }

   /**
    * Renders the item again, extrudes its outline to the item thickness, subtracts each separate
    * hole path, and writes the solid as DisplayName_winNo.stl.
    */
   public void ExportHorzItem(HorzItem w, int winNo, String folder) {
      double windowRecessSize = 0.0;
      
      ISurfacePattern wallSurfacePattern = null;

      CSGHelperExport csgHelper = new CSGHelperExport();

      RenderResultBasic resultW = HorzItemHelper.Render(w.HorzItemType, w.StartX, w.StartY, w.Width, w.Height, w.InnerValueX, scale);

      // Extrude the item outline and subtract the hole cut-outs
      CSG itemCSG = null;

      List<CSG> winHoleDiffs = new ArrayList<>();

      List<Vector3d> winBaseVertexes = csgHelper.DrawPath(resultW.outlineCut, 0.0);
      Vector3dListHelper listhelper = new Vector3dListHelper(winBaseVertexes);
      listhelper.dump("Frame:");

      itemCSG = Extrude.points(dirItemBase, winBaseVertexes);

      List<List<Vector3d>> holeList = csgHelper.DrawSeparatePaths(resultW.cutPath, 0.0);
      for (List<Vector3d> winHoleVertexes : holeList) {
         Vector3dListHelper holeListhelper = new Vector3dListHelper(winHoleVertexes);
         holeListhelper.dump("Hole:");

         CSG winHoleCSG = Extrude.points(dirWinHole, winHoleVertexes);
         winHoleDiffs.add(winHoleCSG);

      }

      // With no holes, the plain extrusion is written without a difference step.
      if (winHoleDiffs.size() > 0) {
         itemCSG = itemCSG.difference(winHoleDiffs);
      }

      ExportBinarySTL.exportBinarySTL(itemCSG, "MR LaserCut2", folder, w.DisplayName() + "_" + winNo + ".stl");

   }

   /**
    * Builds a fixed wall 90 wide and 2 thick, a 25-high rectangle topped by a gable peaking at
    * (45, 50), and cuts horizontal grooves into its top 0.4. It writes the result as text STL to
    * TestWall.stl in the working directory and as binary STL into the folder "/". A failed text
    * write is printed and does not stop the binary export.
    */
   public static void Test() {
      double mortarWidth = 0.5;
      double mortarDepth = 0.4;
      double baseThickness = 2.0;

      Vector3d dirBase = Vector3d.xyz(0, 0, baseThickness);
      Vector3d dirMortar = Vector3d.xyz(0, 0, mortarDepth);

      List<Vector3d> vertexes = new ArrayList<>();
      vertexes.add(Vector3d.xyz(0, 0, 0));
      vertexes.add(Vector3d.xyz(0, 25, 0));
      vertexes.add(Vector3d.xyz(45, 50, 0));
      vertexes.add(Vector3d.xyz(90, 25, 0));
      vertexes.add(Vector3d.xyz(90, 0, 0));
      vertexes.add(Vector3d.xyz(0, 0, 0));

      CSG baseCSG = Extrude.points(dirBase, vertexes);

      List<CSG> diffs = new ArrayList<>();
      double mortarZ = baseThickness - mortarDepth;

      // y takes 0, 2, ... 24, giving 13 grooves 0.5 wide across the full 90 width; the last one
      // spans y 24 to 24.5, just below where the gable starts at y 25.
      for (double y = 0; y < 25; y += 2) {
         List<Vector3d> mortarVertexes = new ArrayList<>();
         mortarVertexes.add(Vector3d.xyz(0, y, mortarZ));
         mortarVertexes.add(Vector3d.xyz(0, y + mortarWidth, mortarZ));
         mortarVertexes.add(Vector3d.xyz(90, y + mortarWidth, mortarZ));
         mortarVertexes.add(Vector3d.xyz(90, y, mortarZ));
         mortarVertexes.add(Vector3d.xyz(0, y, mortarZ));

         CSG mortarCSG = Extrude.points(dirMortar, mortarVertexes);
         diffs.add(mortarCSG);
      }

      CSG wallWithMortar = baseCSG.difference(diffs);
      wallWithMortar.getPolygons();

      String folder = "/";
      try {
         FileUtil.write(Paths.get("TestWall.stl"), wallWithMortar.toStlString());
      } catch (IOException ex) {
         System.out.println("Write STL failed: " + ex.toString());
      }

      ExportBinarySTL.exportBinarySTL(wallWithMortar, "MR LaserCut", folder, "TestWallBin.stl");

   }

   /**
    * Builds the same wall and grooves as Test, with each groove reaching exactly to the side faces
    * at x 0 and x 90, and writes them under the NonManifold file names.
    */
   public static void TestProvokeNonManifold() {
      double mortarWidth = 0.5;
      double mortarDepth = 0.4;
      double baseThickness = 2.0;

      Vector3d dirBase = Vector3d.xyz(0, 0, baseThickness);
      Vector3d dirMortar = Vector3d.xyz(0, 0, mortarDepth);

      Vector3d topLeft = Vector3d.xyz(0, 26, 0);

      List<Vector3d> vertexes = new ArrayList<>();
      vertexes.add(Vector3d.xyz(0, 0, 0));
      vertexes.add(Vector3d.xyz(0, 25, 0));
      vertexes.add(Vector3d.xyz(45, 50, 0));
      vertexes.add(Vector3d.xyz(90, 25, 0));
      vertexes.add(Vector3d.xyz(90, 0, 0));
      vertexes.add(Vector3d.xyz(0, 0, 0));

      CSG baseCSG = Extrude.points(dirBase, vertexes);

      List<CSG> diffs = new ArrayList<>();
      double mortarZ = baseThickness - mortarDepth;

      for (double y = 0; y < 25; y += 2) {
         List<Vector3d> mortarVertexes = new ArrayList<>();
         mortarVertexes.add(Vector3d.xyz(0, y, mortarZ));
         mortarVertexes.add(Vector3d.xyz(0, y + mortarWidth, mortarZ));
         mortarVertexes.add(Vector3d.xyz(90, y + mortarWidth, mortarZ));
         mortarVertexes.add(Vector3d.xyz(90, y, mortarZ));
         mortarVertexes.add(Vector3d.xyz(0, y, mortarZ));

         CSG mortarCSG = Extrude.points(dirMortar, mortarVertexes);
         diffs.add(mortarCSG);
      }

      CSG wallWithMortar = baseCSG.difference(diffs);
      wallWithMortar.getPolygons();

      String folder = "/";
      try {
         FileUtil.write(Paths.get("TestWallNonManifold.stl"), wallWithMortar.toStlString());
      } catch (IOException ex) {
         System.out.println("Write STL failed: " + ex.toString());
      }

      ExportBinarySTL.exportBinarySTL(wallWithMortar, "MR LaserCut", folder, "TestWallNonManifoldBin.stl");

   }

}
