package dk.dordevio.MR_LaserCut2.Math;

import dk.dordevio.MR_LaserCut2.Helpers.RotateAlignResult;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;
import javafx.geometry.Rectangle2D;

public class MathHelper {
    
    // Projection direction options
    public static enum ProjectionDirection {
        Down,
        Forward
    };
    
    
    /// Convert degrees to radians
    public static double ConvertDegreesToRadians(double degrees)
    {
        double radians =  (degrees * (Math.PI / 180));
        return radians;
    }
    
    // Convert radians to degrees
    public static double ConvertRadiansToDegrees(double radians)
    {
        double degrees = radians / (Math.PI / 180);
        return degrees;
    }
    
    public static Point2D IsometricPoint(double x, double y, double z)
    {
        /* X = (x - y) / sqrt(2)
           Y = (x + (2 * z) + y) / sqrt(6)
        */
        
        double isoX = (x - y) / Math.sqrt(2);
        double isoY = (x + (2 * z) + y) / Math.sqrt(6);
        return new Point2D(isoX, isoY);
    }
    
    public static Point2D PerspectivePoint(double x, double y, double z)
    {
        if( z == 0 ) {
            return new Point2D(x, y);
        }
        
        double perX = x / z;
        double perY = y / z;
        return new Point2D(perX, perY);
    }
    
    /// Move all points in a polygon of Point3Ds and returns the resulting polygon of Point3Ds
    public static List<Point3D> Translate(List<Point3D> polygon, Point3D translation) {
        List<Point3D> list = new ArrayList<Point3D>();
        for( Point3D p: polygon ) {
            list.add(p.subtract(translation));
        }
        return list;
    }

    /// Move all points in a polygon of Point2Ds and returns the resulting polygon of Point2Ds
    public static List<Point2D> Translate(List<Point2D> polygon, Point2D translation) {
        List<Point2D> list = new ArrayList<Point2D>();
        for( Point2D p: polygon ) {
            list.add(p.subtract(translation));
        }
        return list;
    }

    
    /// Rotate a point around the z-axis through the rotation center
    public static Point3D Rotate(Point3D point, Point3D rotationCenter, double angleRad ) {
        // I translate the point back to the center (so the rotation center will be in (0,0)).
        double px = point.getX() - rotationCenter.getX();
        double pY = point.getY() - rotationCenter.getY();
        double pZ = point.getZ() - rotationCenter.getZ();
        double cos = (float) Math.cos(angleRad);
        double sin = (float) Math.sin(angleRad);
        // I calculate the rotated point.
        double newPx = px * cos - pY * sin;
        double newPy = px * sin + pY * cos;
        return new Point3D(newPx + rotationCenter.getX(), newPy + rotationCenter.getY(), pZ + rotationCenter.getZ());
    }
    
    /// Rotate a point around the x-axis
    public static Point3D RotateAroundXaxis(Point3D point, double angleRad)
    {
        double cos = Math.cos(angleRad);
        double sin = Math.sin(angleRad);
        double newPy = point.getY() * cos - point.getZ() * sin;
        double newPz = point.getY() * sin + point.getZ() * cos;
        return new Point3D(point.getX(), newPy, newPz);
    }

    /// Rotate a point around the y-axis
    public static Point3D RotateAroundYaxis(Point3D point, double angleRad)
    {
        double cos = Math.cos(angleRad);
        double sin = Math.sin(angleRad);
        double newPx = point.getX() * cos - point.getZ() * sin;
        double newPz = point.getX() * sin + point.getZ() * cos;
        return new Point3D(newPx, point.getY(), newPz);
    }

    /// Rotate a point around the z-axis
    public static Point3D RotateAroundZaxis(Point3D point, double angleRad)
    {
        double cos = Math.cos(angleRad);
        double sin = Math.sin(angleRad);
        double newPx = point.getX() * cos - point.getY() * sin;
        double newPy = point.getX() * sin + point.getY() * cos;
        return new Point3D(newPx, newPy, point.getZ());
    }

    /// Rotate all points around the z-axis using the first point as center
    public static List<Point3D> RotateAroundZaxis(List<Point3D> polygon, double angleRad)
    {
        double cos = Math.cos(angleRad);
        double sin = Math.sin(angleRad);
        Point3D translation = polygon.getFirst();
        List<Point3D> translated = Translate(polygon, translation);

        List<Point3D> list = new ArrayList<Point3D>();
        for( Point3D p: translated ) {
            double newPx = p.getX() * cos - p.getY() * sin;
            double newPy = p.getX() * sin + p.getY() * cos;
            list.add(new Point3D(newPx + translation.getX(), newPy + translation.getY(), p.getZ() + translation.getZ()));
        }
        return list;
    }
    
    /// Returns angle in degrees between point A and B, as seen from origo
    public static int AngleBetweenPoints(Point2D pA, Point2D pB)
    {
        int angle = (int)((Math.atan2(pB.getY(), pB.getX())-Math.atan2(pA.getY(), pA.getX())) * 180.0 / Math.PI);
        return angle;
    }
    
    public static int DiffAngleBetweenPoints(Point2D pA, Point2D pB)
    {
        int angle = (int)(Math.atan2(pB.getY() - pA.getY(), pB.getX() - pA.getX()) * 180.0 / Math.PI);
        return angle;
    }
    
    public static int AngleBetweenPoints90270(Point2D pA, Point2D pB) {
        int angle = AngleBetweenPoints(pA, pB);
        if(angle > 90 && angle < 270) {
            angle += 180; 
        } else if(angle < -90 && angle > -270) {
            angle += 180;
        }
        return angle;
    }
    
    
    /// Get unit vector between point A and B
    public static Point2D UnitVectorBetweenPoints(Point2D pA, Point2D pB)
    {
        double dx = pB.getX() - pA.getX();
        double dy = pB.getY() - pA.getY();
        double len = Math.sqrt(dx * dx + dy * dy);
        double udx = dx / len;
        double udy = dy / len;            
        return new Point2D(udx, udy);
    }

    /// Get unit vector between point A and B
    public static Point3D UnitVectorBetweenPoints(Point3D pA, Point3D pB)
    {
        double dx = pB.getX() - pA.getX();
        double dy = pB.getY() - pA.getY();
        double dz = pB.getZ() - pA.getZ();
        double len = Distance3(pA, pB);
        double udx = dx / len;
        double udy = dy / len;            
        double udz = dz / len;            
        return new Point3D(udx, udy, udz);
    }

    /// Get normal unit vector for a line
    public static Point2D NormalVectorForLine(Point2D pA, Point2D pB)
    {
        double dx = pB.getX() - pA.getX();
        double dy = pB.getY() - pA.getY();
        double len = Math.sqrt(dx * dx + dy * dy);
        double nudx = dx / len;
        double nudy = -dy / len;            
        return new Point2D(nudy, nudx);
    }

    /// Get 2D distance between two Point3Ds
    public static double Distance2(Point3D pA, Point3D pB)
    {
        double dist = 0;
        dist = Math.sqrt(Math.pow((pA.getX() - pB.getX()), 2) + Math.pow((pA.getY() - pB.getY()), 2));
        return dist;
    }
    
    /// Get 2D distance between two Point2Ds
    public static double Distance2(Point2D pA, Point2D pB)
    {
        double dist = 0;
        dist = Math.sqrt(Math.pow((pA.getX() - pB.getX()), 2) + Math.pow((pA.getY() - pB.getY()), 2));
        return dist;
    }

    /// Get 3D distance between two Point3Ds
    public static double Distance3(Point3D pA, Point3D pB)
    {
        double dist = 0;
        dist = Math.sqrt(Math.pow((pA.getX() - pB.getX()), 2) + Math.pow((pA.getY() - pB.getY()), 2) + Math.pow((pA.getZ() - pB.getZ()), 2));
        return dist;
    }

    /// Calculate bounding rectangle for list of points
    public static Rectangle2D GetBoundingRect(List<Point2D> points)
    {
        double minX = points.stream().mapToDouble((Point2D p) -> p.getX()).min().getAsDouble();
        double minY = points.stream().mapToDouble((Point2D p) -> p.getY()).min().getAsDouble();
        double maxX = points.stream().mapToDouble((Point2D p) -> p.getX()).max().getAsDouble();
        double maxY = points.stream().mapToDouble((Point2D p) -> p.getY()).max().getAsDouble();
        return new Rectangle2D(minX, minY, maxX-minX, maxY-minY);
    }
    
    /// Find the X-coordinate of a point on a circles circumference, when the Y coordinate is known.
    public static double FindXforY(double centerX, double centerY, double angleDegrees, double Y) {
        double rad = ConvertDegreesToRadians(angleDegrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        double r = (Y - centerY) / sin;
        double x = centerX + (cos * r);
        return x;
    }    
    
    /// Find centers of circles passing through point1 and point2
    public static Point2D FindCircleCenter(Point2D point1, Point2D point2, double radius, boolean leftmost){
        double xa = (point2.getX() - point1.getX()) * 0.5;
        double ya = (point2.getY() - point1.getY()) * 0.5;
        double x0 = point1.getX() + xa;
        double y0 = point1.getY() + ya;
        double a = Math.sqrt(xa * xa + ya * ya);
        double b = Math.sqrt(radius * radius - a * a);
        
        double center1X = x0 + b * ya / a;
        double center1Y = y0 - b * xa / a;
        double center2X = x0 - b * ya / a;
        double center2Y = y0 + b * xa / a;

        Point2D bestCenter = new Point2D(center1X, center1Y);
        if(center1X > center2X){
            if(leftmost){
            	bestCenter = new Point2D(center2X, center2Y);
            }else{
                bestCenter = new Point2D(center1X, center1Y);
            }            	
        }else{
            if(leftmost){
                bestCenter = new Point2D(center1X, center1Y);
            }else{
                bestCenter = new Point2D(center2X, center2Y);
            }
        }

        return bestCenter;
    };

    public static IntersectionResult3D FindLineIntersectionPoint(Point3D Line1P1, Point3D Line1P2, Point3D Line2P1, Point3D Line2P2) {
        // Calculate the intersection of line (p1, p2) and line (p3,p4).
        // Lines that are not coplanar (dc . da x db != 0) give no intersection point.
        // If calculating the intersection point fails, no intersection point is returned.

        Point3D result = null;

        Point3D da = Line1P2.subtract(Line1P1);
        Point3D db = Line2P2.subtract(Line2P1);
        Point3D dc = Line2P1.subtract(Line1P1);

        if( dc.dotProduct( da.crossProduct( db ) ) != 0 ) {
            // Lines are not coplanar
            return new IntersectionResult3D(false, null);
        }
        Point3D dcdbCross = dc.crossProduct(db);
        Point3D dadbCross = da.crossProduct(db);
        double s = dcdbCross.dotProduct(dadbCross) / Norm2(dadbCross);
        Point3D dcdaCross = dc.crossProduct(da);
        double t = dcdaCross.dotProduct(dadbCross) / Norm2(dadbCross);
        
        result = Line1P1.add(da.multiply(s));
        if( Double.isNaN(result.getX()) ) {
            return new IntersectionResult3D(false, null);
        }
        return new IntersectionResult3D(true, result);
    }

    public static double Norm2( Point3D v ) {

        return v.getX() * v.getX() + v.getY() * v.getY() + v.getZ() * v.getZ();

    }
    
    public static double norm( Point3D v ) {

        return Math.sqrt( Norm2( v ) );

    }
    
    public static Point3D Intersect(Point3D line1V1, Point3D line1V2, Point3D line2V1, Point3D line2V2) {
        // Get the a, b, c of first line
        double a1 = line1V2.getY() - line1V1.getY();
        double b1 = line1V1.getX() - line1V2.getX();
        double c1 = a1*(line1V1.getX()) + b1*(line1V1.getY());

        // Get the a, b, c of second line
        double a2 = line2V2.getY() - line2V1.getY();
        double b2 = line2V1.getX() - line2V2.getX();
        double c2 = a2*(line2V1.getX()) + b2*(line2V1.getY());

        // Get delta and check if the lines are parallel
        double det = a1*b2 - a2*b1;
        if(det == 0) {
            return null;
        }

        // now return the intersection point
        double x = (b2*c1 - b1*c2)/det;
        double y = (a1*c2 - a2*c1)/det;
        return new Point3D(x, y, 0);
    }

    public static Point2D Intersect(Point2D lineStart, Point2D lineVector, double limitX, double limitY, Point2D line2P1, Point2D line2P2) {
        // Get the a, b, c of first line
        double a1 = lineVector.getY();
        double b1 = -lineVector.getX();
        double c1 = a1*(lineStart.getX()) + b1*(lineStart.getY());

        // Get the a, b, c of second line
        double a2 = line2P2.getY() - line2P1.getY();
        double b2 = line2P1.getX() - line2P2.getX();
        double c2 = a2*(line2P1.getX()) + b2*(line2P1.getY());

        // Get delta and check if the lines are parallel
        double det = a1*b2 - a2*b1;
        if(det == 0) {
            return null;
        }

        // now return the intersection point
        double x = (b2*c1 - b1*c2)/det;
        double y = (a1*c2 - a2*c1)/det;

        // Round to integers
        x = Math.round(x);
        y = Math.round(y);

        // The intersection point must lie between the two points of the second line
        if(x < Math.round(Math.min(line2P1.getX(), line2P2.getX())))
            return null;
        if(x > Math.round(Math.max(line2P1.getX(), line2P2.getX())))
            return null;
        if(y < Math.round(Math.min(line2P1.getY(), line2P2.getY())))
            return null;
        if(y > Math.round(Math.max(line2P1.getY(), line2P2.getY())))
            return null;

        // Need also to check x and y signs
        double diffX = x - lineStart.getX();
        double diffY = y - lineStart.getY();

        if(Math.signum(diffX) != Math.signum(lineVector.getX()))
            return null;
        
        if(Math.signum(diffY) != Math.signum(lineVector.getY()))
            return null;
        
        
        return new Point2D(x, y);
    }

    public static boolean RectContains(Rectangle2D rect, Point2D point) {
        if( point.getX() >= rect.getMinX() && point.getY() >= rect.getMinY() && point.getX() <= rect.getMaxX() && point.getY() <= rect.getMaxY()) {
            return true;
        }
        return false;
    }
    
    //////////////////////////////////////////////////////////////////////////////
    /// Flattens a polygon of Point3Ds and returns a polygon of Point2Ds using the first two points and the last point to deduce angles
    /// In the following points are named P1, P2, P3 etc.
    /// P1 is (X,Y,Z) -> (0,0,0)
    /// P2 is (X,Y,Z) -> (x2,0,0)
    /// <param name="polygon">List of Point3Ds to flatten.</param>
    public static List<Point2D> Flatten(List<Point3D> polygon) {
        List<Point2D> flat = new ArrayList<Point2D>();
        List<Point3D> transformed = new ArrayList<Point3D>();
        Point3D moveDistance = polygon.getFirst();

        // 1) Move polygon so P1 is at 0,0,0
        for( Point3D p: polygon ) {
            Point3D tp = p.subtract(moveDistance);
            transformed.add(tp);
        }
        
        // 2) Find angle for first line in XY
        Point3D secondP = transformed.get(1);
        
        double a1 = ConvertRadiansToDegrees(-Math.atan2(secondP.getY(), secondP.getX()));
        double a1r = ConvertDegreesToRadians(a1);
        // 3) Rotate all points around origo (0,0) Z-axis
        List<Point3D> rotated1 = new ArrayList<Point3D>();
        for( Point3D p: transformed ) {
            Point3D pr = RotateAroundZaxis(p, a1r);
            rotated1.add(pr);
        }
        
        // 3.5) Check if P2 ends in minus X -> rotate Z another 180deg and rotate points
        if(rotated1.get(1).getX() <  0) {
            a1 = a1 + 180;
            a1r = ConvertDegreesToRadians(a1);
            rotated1 = new ArrayList<Point3D>();
            for( Point3D p: transformed ) {
                Point3D pr = RotateAroundZaxis(p, a1r);
                rotated1.add(pr);
            }
        }
        
        // 4) Find angle for last point in YZ
        Point3D lastP = rotated1.getLast();
        double a3 = ConvertRadiansToDegrees(-Math.atan2(lastP.getZ(), lastP.getY()));
        
        double a3r = (float)ConvertDegreesToRadians(a3);
        
        // 5) Rotate all points around origo (0,0) X-axis
        List<Point3D> rotated3 = new ArrayList<Point3D>();
        for( Point3D p: rotated1 ) {
            Point3D pr = RotateAroundXaxis(p, a3r);
            rotated3.add(pr);
        }

        // 6) Skip Z
        for( Point3D p: rotated3 ) {
            flat.add(new Point2D(Math.round(p.getX()), Math.round(p.getY())));
        }
        return flat;
    }

    /////////////////////////////////////////////////////////////////////////
    /// Moves and rotates a 3D polygon so P1 is at origo and P2 lies on the positive X axis,
    /// and returns the rotated points, the move distance and the angle
    /// In the following points are named P1, P2, P3 etc.
    /// P1 is (X,Y,Z) -> (0,0,0)
    /// P2 is (X,Y,Z) -> (x2,0,z2)
    /// <param name="polygon">List of Point3Ds to rotate and align.</param>
    public static RotateAlignResult RotateAndAlign(List<Point3D> polygon) {
        List<Point2D> flat = new ArrayList<Point2D>();
        List<Point3D> transformed = new ArrayList<Point3D>();
        Point3D moveDistance = polygon.getFirst();

        // 1) Move polygon so P1 is at 0,0,0
        for( Point3D p: polygon ) {
            Point3D tp = p.subtract(moveDistance);
            transformed.add(tp);
        }
        
        // 2) Find angle for first line in XY
        Point3D secondP = transformed.get(1);
        
        double a1 = ConvertRadiansToDegrees(-Math.atan2(secondP.getY(), secondP.getX()));
        double a1r = ConvertDegreesToRadians(a1);
        // 3) Rotate all points around origo (0,0) Z-axis
        List<Point3D> rotated1 = new ArrayList<Point3D>();
        for( Point3D p: transformed ) {
            Point3D pr = RotateAroundZaxis(p, a1r);
            rotated1.add(pr);
        }
        
        // 3.5) Check if P2 ends in minus X -> rotate Z another 180deg and rotate points
        if(rotated1.get(1).getX() <  0) {
            a1 = a1 + 180;
            a1r = ConvertDegreesToRadians(a1);
            rotated1 = new ArrayList<Point3D>();
            for( Point3D p: transformed ) {
                Point3D pr = RotateAroundZaxis(p, a1r);
                rotated1.add(pr);
            }
        }
        
        return new RotateAlignResult(rotated1, moveDistance, (int) a1);
    }

    /////////////////////////////////////////////////////////////////////////
    /// Project a 3D polygon to 2D plane with direction and offset, rounding the coordinates
    /// <param name="polygon">List of Point3Ds to project.</param>
    /// <param name="projection">Down uses X and Y, Forward uses X and Z.</param>
    public static List<Point2D> Project(List<Point3D> polygon, ProjectionDirection projection, double offsetX, double offsetY) {
        List<Point2D> flat = new ArrayList<Point2D>();
        
        if(projection == ProjectionDirection.Down) {
            for( Point3D p: polygon ) {
                flat.add(new Point2D(Math.round(p.getX() + offsetX), Math.round(p.getY() + offsetY)));
            }
            return flat;
        }
        
        for( Point3D p: polygon ) {
            flat.add(new Point2D(Math.round(p.getX() + offsetX), Math.round(p.getZ() + offsetY)));
        }
        return flat;
    }    
}
