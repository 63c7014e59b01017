/*
 * Dispatches roof items to their drawing code by RoofItemType. Dormer types go to Dormers and
 * skylight types to Skylights, and types without a case give null. For skylights, it also maps the
 * flat result onto the 3D slope of the field the skylight sits in. SetDefaultValues seeds the
 * position and size of an item.
 */
package dk.dordevio.MR_LaserCut2.Helpers.RoofItems;

import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.CalculateSkylightResult;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.DormerCalculationResult;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.Point3DMR;
import dk.dordevio.MR_LaserCut2.Model.RoofItem;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point3D;

public class RoofItemHelper
{
    /**
     * Only DormerA has a case, so any other type returns null and a null result means no dormer
     * was drawn.
     */
    public static DormerCalculationResult CalculateDormer(List<Point3DMR> roofFieldCoords, RoofItem roofItem, double posX, double posY, double width, double height, int innerX, int scale)
    {
        DormerCalculationResult resultDormer = null;

        switch (roofItem.RoofItemType)
        {
            case DormerA:
                resultDormer = Dormers.DrawDormerA(roofFieldCoords, posX, posY, width, height, innerX, scale);
                break;
            default:
                break;
        }

        return resultDormer;
    }

    public static CalculateSkylightResult CalculateSkylight(List<Point3DMR> roofFieldCoords, RoofItem roofItem, double posX, double posY, double width, double height, int innerX, int innerY, int scale)
    {
        SvgPathDef basePath = null;
        SvgPathDef engravePath = null;
        SvgPathDef outlinePath = null;
        List<Point3D> outlineCoords = new ArrayList<>();

        CalculateSkylightResult resultSkylight = null;

        switch (roofItem.RoofItemType)
        {
            case Skylight_Simple:
                resultSkylight = Skylights.DrawSimple(roofItem, posX, posY, width, height, innerX, scale);
                break;
            case Skylight_Industry:
                resultSkylight = Skylights.DrawIndustry(roofItem, posX, posY, width, height, innerX, innerY, scale);
                break;
            default:
                break;
        }

        //If the roof item was calculated, calculate the 3D-coordinates for the outline relative to the field coordinates.
        if (resultSkylight != null)
        {
            //The skylight x coordinate runs in the same direction as the x axis for the field it is mounted in.
            //The skylight y coordinate extends upwards from the roof base height of the main field.
            Point3DMR roof0 = roofFieldCoords.getFirst();
            Point3DMR roof1 = roofFieldCoords.get(1);
            Point3DMR roofx = roofFieldCoords.getLast();
            double roofZ = roof0.getZ();

            double xDirection = roof1.getX() > roof0.getX() ? 1 : -1;
            double yDirection = roofx.getY() > roof0.getY() ? 1 : -1;
            // Here the ratio is the signed z rise per unit of y, so posY * yDirection * zPerY is
            // the height gained over posY whichever way y runs. Example: y from 0 to 3000 and z
            // from 0 to 2000 give about 0.667. A skylight at posY 600 with height 900 then spans y
            // 600 to 1500 and z 400 to 1000.
            double zPerY = (roofx.getZ() - roof0.getZ()) / (roofx.getY() - roof0.getY());
            double depth = height * zPerY;

            // The corners go start-low, end-low, end-high, start-high, where low is the posY edge
            // and high is posY plus height. The x ends follow xDirection as in the dormer code.
            outlineCoords.add(new Point3D(roof0.getX() + posX * xDirection, roof0.getY() + posY * yDirection, roofZ + posY * yDirection * zPerY));
            outlineCoords.add(new Point3D(roof0.getX() + (posX + width) * xDirection, roof0.getY() + posY * yDirection, roofZ + posY * yDirection * zPerY));
            outlineCoords.add(new Point3D(roof0.getX() + (posX + width) * xDirection, roof0.getY() + (posY + height) * yDirection, roofZ + posY * yDirection * zPerY + depth * yDirection));
            outlineCoords.add(new Point3D(roof0.getX() + posX * xDirection, roof0.getY() + (posY + height) * yDirection, roofZ + posY * yDirection * zPerY + depth * yDirection));

            resultSkylight.outlineCoords3D = outlineCoords;
        }

        return resultSkylight;
    }

    /**
     * Every item starts at 1000, 1000. Only DormerA also gets a 1200 by 1000 size, and other types
     * keep their current width and height.
     */
    public static void SetDefaultValues(RoofItem item)
    {
        item.StartX = 1000;
        item.StartY = 1000;

        switch (item.RoofItemType)
        {
            case DormerA:
                item.Width = 1200;
                item.Height = 1000;
                break;
            default:
                break;
        }
    }
}
