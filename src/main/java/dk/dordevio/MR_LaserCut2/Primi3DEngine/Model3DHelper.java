package dk.dordevio.MR_LaserCut2.Primi3DEngine;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.CalculateSkylightResult;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.DormerCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.StoreyCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.WallCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.InWallWindows.InWallWindowHelper;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.RoofItems.RoofItemHelper;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Model.Building;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.Point3DMR;
import dk.dordevio.MR_LaserCut2.Model.RoofField;
import dk.dordevio.MR_LaserCut2.Model.RoofItem;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;
import dk.dordevio.MR_LaserCut2.Model.Storey;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;
import dk.dordevio.MR_LaserCut2.Rendering.SvgRenderStorey;
import dk.dordevio.MR_LaserCut2.Rendering.SvgRenderWallSegment;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;
import javafx.geometry.Rectangle2D;

/**
 * Turns a Building into a Model3D of flat polygons and outline lines, with one item for each wall,
 * window rough opening, roof field, dormer wall and skylight, all placed in shared 3D coordinates.
 */
public class Model3DHelper {

    /**
     * Logic for the creation of the 3D model.
     */
    public static Model3D Build3DModel(Building building, MaterialThicknesses materialThickness, int scale) {

        // The model takes the building's Id; each item added below carries the Id and entity type
        // of its own source entity.
        Model3D model = new Model3D(EntityType.Building, building.Id);

        // Storey Loop
        for (Storey storey : building.storeys) {
            // A storey with no wall segments is skipped entirely, so it gets neither an outline
            // line item nor any walls.
            if (storey.WallSegments.size() == 0) {
                continue;
            }
            // Prepare for the Wall layer.
            StoreyCalculationResult result = SvgRenderStorey.CalculateEntity(storey, true, scale);
            model.AddLineItem(storey.GetId(), storey.GetEntityType(), result.outline);

            // WallSegments loop
            for (WallSegment wall : storey.WallSegments) {
                // Each wall polygon is calculated at the storey's Elevation and only for the Base
                // layer, so other wall layers never reach the 3D model.
                WallCalculationResult wallResult = SvgRenderWallSegment.CalculateEntity(wall, true, storey.Elevation, scale, materialThickness, WallLayerType.Base);
                // The wall's first and last polygon points are its start and end. The start
                // becomes the origin for window placement, and the direction from start to end
                // sets each window's rotation and how far it moves along the wall.
                Point3D wallOffset = wallResult.polygon.getFirst();
                Point3D end = wallResult.polygon.getLast();
                model.AddItem(wall.GetId(), wall.GetEntityType(), wallResult.polygon, true);
                Point3D unitVectorWall = MathHelper.UnitVectorBetweenPoints(wallOffset, end);
                // The wall direction is measured against a long reference vector along +X. The
                // result is stored as whole degrees before it is converted to radians.
                int angle = MathHelper.AngleBetweenPoints(new Point2D(100000, 0), new Point2D(unitVectorWall.getX(), unitVectorWall.getY())); // Rotation with Z axis as "ground".
                double angleRad = MathHelper.ConvertDegreesToRadians(angle);


                // InWallWindows loop
                for (InWallWindow win : wall.InWallWindows) {
                    // Only the window's bounding rectangles are used here. They are computed from
                    // the window's own StartX and StartY.
                    RenderResult winResult = InWallWindowHelper.Render(win, win.StartX, win.StartY, 0, scale, null);
                    // A window has several openings, but rough timber is the same for all.
                    if (winResult.boundRects.size() > 0) {
                        Rectangle2D rough = winResult.boundRects.getFirst();
                        model.AddItem(wall.GetId(), wall.GetEntityType(), GetPointList(rough, wallOffset, unitVectorWall, angleRad), true);
                    }

                }

            }
        }

        // RoofSegment loop
        for (RoofSegment roofSegment : building.roofSegments) {
            // RoofField Loop
            for (RoofField roofField : roofSegment.RoofFields) {
                // The roof field's own calculated coordinates are used directly, converted from
                // Point3DMR to Point3D.
                model.AddItem(roofField.GetId(), roofField.GetEntityType(), Point3DMR.to(roofField.CalculatedCoordinates), true);

                // RoofItems loop
                for (RoofItem ri : roofField.RoofItems) {
                    // Only DormerA and the two skylight types produce geometry. Any other roof
                    // item type adds nothing to the model.
                    switch (ri.RoofItemType) {
                        case DormerA:
                            // Walls
                            DormerCalculationResult dormerResult = RoofItemHelper.CalculateDormer(roofField.CalculatedCoordinates, ri, ri.StartX, ri.StartY, ri.Width, ri.Height, ri.InnerValueX, scale);
                            if (dormerResult.dormerWalls.size() > 0) {
                                for (WallSegment wall : dormerResult.dormerWalls) {
                                    // ToDo: The Z level of the dormer walls is set to where the roof field starts, once again we are using the points getFirst().
                                    Point3DMR roofFieldStart = roofField.CalculatedCoordinates.getFirst();
                                    double wallZ = roofFieldStart.getZ();
                                    // Dormer walls reuse the storey wall calculation, with the
                                    // roof field's start Z passed in as the elevation.
                                    WallCalculationResult dormerWallResult = SvgRenderWallSegment.CalculateEntity(wall, true, wallZ, scale, materialThickness, WallLayerType.Base);


                                    // One wall at a time.
                                    model.AddItem(wall.GetId(), wall.GetEntityType(), dormerWallResult.polygon, true);
                                }
                            }

                            break;
                        case Skylight_Simple:
                        case Skylight_Industry:
                            // Unlike the other calculations here, the skylight uses the UI scale
                            // from GlobalStuff instead of the scale argument.
                            CalculateSkylightResult skylightResult = RoofItemHelper.CalculateSkylight(roofField.CalculatedCoordinates, ri, ri.StartX, ri.StartY, ri.Width, ri.Height, ri.InnerValueX, ri.InnerValueY, GlobalStuff.GetUIScale());
                            model.AddItem(ri.GetId(), ri.GetEntityType(), skylightResult.outlineCoords3D, true);
                            break;
                    }

                }
            }

        }


        return model;
    }


    /**
     * Creating the rotated Rectangle and rotating and transforming into position in 3D space.
     */
    private static List<Point3D> GetPointList(Rectangle2D rect, Point3D wallOffset, Point3D unitVectorWall, double angleRad) {
        // The rectangle is first built at the origin in the X/Z plane. Its width lies along X, and
        // its Y range becomes the height along Z, so the opening stands upright on a wall that
        // runs along X.
        List<Point3D> temp = new ArrayList<>();
        // The corners go in order: bottom-left, bottom-right, top-right, top-left.
        temp.add(new Point3D(0, 0, rect.getMinY()));
        temp.add(new Point3D(0 + rect.getWidth(), 0, rect.getMinY()));
        temp.add(new Point3D(0 + rect.getWidth(), 0, rect.getMinY() + rect.getHeight()));
        temp.add(new Point3D(0, 0, rect.getMinY() + rect.getHeight()));

        List<Point3D> tempR = new ArrayList<>();
        // Rotating before translating turns the rectangle around its own corner at the origin, not
        // around a distant world point.
        for (Point3D p : temp) {
            Point3D rotate = MathHelper.RotateAroundZaxis(p, (float) angleRad);
            tempR.add(rotate);
        }

        List<Point3D> tempT = new ArrayList<>();
        for (Point3D p : tempR) {
            // Each rotated corner is shifted along the wall by rect.getMinX() times the unit
            // vector, then moved by the wall start. For example, a unit vector of (1,0,0), a wall
            // start of (0,0,10) and a minX of 50 add (50,0,10) to every corner.
            Point3D t = new Point3D(p.getX() + (rect.getMinX() * unitVectorWall.getX()) + wallOffset.getX(), p.getY() + (rect.getMinX() * unitVectorWall.getY()) + wallOffset.getY(), p.getZ() + wallOffset.getZ());
            tempT.add(t);
        }


        return tempT;
    }

}
