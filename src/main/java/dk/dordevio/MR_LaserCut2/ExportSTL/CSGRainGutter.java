/*
 * Builds a rain gutter solid from a fixed cross-section. Each profile point is divided by the
 * scale, the profile is extruded along Z by the already-scaled length, and the solid is written as
 * a binary STL into the given folder.
 */
package dk.dordevio.MR_LaserCut2.ExportSTL;

import eu.mihosoft.vrl.v3d.CSG;
import eu.mihosoft.vrl.v3d.Extrude;
import eu.mihosoft.vrl.v3d.Vector3d;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;

public class CSGRainGutter {

  
   static Point2D gutter1Base[] = new Point2D[]{
      new Point2D(120, 100),
      new Point2D(110, 100),
      new Point2D(100, 75),
      new Point2D(80, 50),
      new Point2D(70, 25),
      new Point2D(50, 25),
      new Point2D(40, 50),
      new Point2D(20, 75),
      new Point2D(10, 100),
      new Point2D(0, 100),
      new Point2D(0, 75),
      new Point2D(10, 50),
      new Point2D(20, 25),
      new Point2D(40, 0),
      new Point2D(60, 0),
      new Point2D(80, 25),
      new Point2D(100, 50),
      new Point2D(120, 75)
   };

   public static void ExportRainGutter1(int scale, double scaledLength, int gutterNo, String folder) {
      List<Vector3d> gutterVertexes = new ArrayList<>();
      for (Point2D p : gutter1Base) {
         // The division is done in double because getX returns double, so a scale of 87 turns 120
         // into about 1.379.
         Vector3d v = Vector3d.xyz(p.getX() / scale, p.getY() / scale, 0);
         gutterVertexes.add(v);
      }

      Vector3d dirGutter = Vector3d.xyz(0, 0, scaledLength);
      CSG gutterCSG = Extrude.points(dirGutter, gutterVertexes);

      // The int cast truncates the length in the file name, so a length of 12.7 gives
      // Gutter1_12.stl.
      ExportBinarySTL.exportBinarySTL(gutterCSG, "MR LaserCut2", folder, "Gutter1_"+(int)scaledLength+".stl");
   }
      
}
