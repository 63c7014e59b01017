/*
 * Builds the walls of a dormer on a sloped roof field from the field's corner list. The first
 * corner is the origin, the second sets the x direction, and the last sets the y direction and the
 * slope. A base-form method creates a front wall and two side walls whose length follows the
 * slope, plus a rectangular outline path. DrawDormerA then cuts a window into the front wall.
 * Every wall gets Id -9999, and the returned roof-field list is empty.
 */
package dk.dordevio.MR_LaserCut2.Helpers.RoofItems;

import dk.dordevio.MR_LaserCut2.Definitions.InWallWindowType;
import dk.dordevio.MR_LaserCut2.Definitions.RooflineType;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.DormerCalculationResult;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.Point3DMR;
import dk.dordevio.MR_LaserCut2.Model.RoofField;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

public class Dormers
{
    /**
     * The window is attached to dormerWalls.getFirst(), so this depends on DrawBaseForm1 adding
     * the front wall before the side walls.
     */
    public static DormerCalculationResult DrawDormerA(List<Point3DMR> roofFieldCoords, double posX, double posY, double width, double height, int innerX, int scale)
    {
        DormerCalculationResult resultDormer = DrawBaseForm1(roofFieldCoords, posX, posY, width, height, scale);

        // Margins keep the window inside the front wall: 250 on each side, 100 before it in y and
        // 200 after it. With the default 1200 by 1000 dormer, the window is 700 wide (1200 - 500)
        // and 700 high (1000 - 100 - 200). A width under 500 or a height under 300 gives a
        // negative size.
        double borderS = 100;
        double borderL = 250;
        double borderM = 200;
        InWallWindow win = new InWallWindow();
        win.InWallWindowType = InWallWindowType.Window_Dannebrog;
        win.StartX = borderL;
        win.StartY = borderS;
        win.Width = width - (2 * borderL);
        win.Height = height - borderS - borderM;
        WallSegment dormerFrontWall = resultDormer.dormerWalls.getFirst();
        dormerFrontWall.InWallWindows.add(win);

        return resultDormer;
    }

    /**
     * Creates the straight-topped form: a front wall across the field at offset posY, two side
     * walls running back from its ends, and an outline rectangle for the front. Walls are added in
     * the order front, left, right.
     */
    private static DormerCalculationResult DrawBaseForm1(List<Point3DMR> roofFieldCoords, double posX, double posY, double width, double height, int scale)
    {
        List<WallSegment> dormerWalls = new ArrayList<>();
        List<RoofField> dormerRoofFields = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();

        //The dormer x coordinate runs in the same direction as the x axis for the field it is mounted in.
        //The dormer y coordinate extends upwards from the roof base height of the main field.
        Point3DMR roof0 = roofFieldCoords.getFirst();
        Point3DMR roof1 = roofFieldCoords.get(1);
        Point3DMR roofx = roofFieldCoords.getLast();

        // Signs of +1 or -1 let posX and posY be measured from the first corner in whichever
        // direction the field's edges run, so the same offsets work for mirrored fields.
        double xDirection = roof1.getX() > roof0.getX() ? 1 : -1;
        double yDirection = roofx.getY() > roof0.getY() ? 1 : -1;
        // Ratio of the field's y span to its z span between the first and last corner, made
        // positive in y by yDirection. The depth is then the y distance over which the field rises
        // 1.1 times the wall height. Example: y from 0 to 3000 and z from 0 to 2000 give 1.5, so a
        // 1000-high dormer is about 1650 deep. Equal z at those corners makes the ratio infinite
        // or NaN.
        double zPerY = ((roofx.getY() - roof0.getY()) / (roofx.getZ() - roof0.getZ())) * yDirection;
        double depth = height * 1.1f * zPerY;

        WallSegment front = new WallSegment();
        front.Id = -9999;
        front.StartX = roof0.getX() + (posX * xDirection);
        front.StartY = roof0.getY() + (posY * yDirection);
        front.EndX = roof0.getX() + ((posX + width) * xDirection);
        front.EndY = roof0.getY() + (posY * yDirection);
        front.WallRoofLine = RooflineType.Straight;
        front.WallHeight = height;
        dormerWalls.add(front);
        // Math.min picks the lower x end of the front wall, because EndX is below StartX when
        // xDirection is -1.
        outlinePath.AddRect(Math.min(front.StartX, front.EndX), front.StartY, width, height);

        WallSegment leftside = new WallSegment();
        leftside.Id = -9999;
        leftside.StartX = roof0.getX() + (posX * xDirection);
        leftside.StartY = roof0.getY() + (posY * yDirection);
        leftside.EndX = roof0.getX() + (posX * xDirection);
        // Each side wall keeps the x of one front-wall end and runs from posY to posY plus depth
        // along the y direction.
        leftside.EndY = roof0.getY() + ((posY + depth) * yDirection);
        leftside.WallRoofLine = RooflineType.InternalDormerSideLeft;
        leftside.WallHeight = height;
        dormerWalls.add(leftside);

        WallSegment rightside = new WallSegment();
        rightside.Id = -9999;
        rightside.StartX = roof0.getX() + ((posX + width) * xDirection);
        rightside.StartY = roof0.getY() + (posY * yDirection);
        rightside.EndX = roof0.getX() + ((posX + width) * xDirection);
        rightside.EndY = roof0.getY() + ((posY + depth) * yDirection);
        rightside.WallRoofLine = RooflineType.InternalDormerSideRight;
        rightside.WallHeight = height;
        dormerWalls.add(rightside);

        return new DormerCalculationResult(dormerWalls, dormerRoofFields, null, outlinePath);
    }

    /**
     * Same layout as DrawBaseForm1 but with a gable front: 80% of height as wall plus 20% as
     * over-height. Its depth is the y run over which the field rises exactly height, without the
     * 1.1 factor.
     */
    private static DormerCalculationResult DrawBaseForm2(List<Point3DMR> roofFieldCoords, double posX, double posY, double width, double height, int scale)
    {
        List<WallSegment> dormerWalls = new ArrayList<>();
        List<RoofField> dormerRoofFields = new ArrayList<>();
        SvgPathDef outlinePath = new SvgPathDef();

        //The dormer x coordinate runs in the same direction as the x axis for the field it is mounted in.
        //The dormer y coordinate extends upwards from the roof base height of the main field.
        Point3DMR roof0 = roofFieldCoords.getFirst();
        Point3DMR roof1 = roofFieldCoords.get(1);
        Point3DMR roofx = roofFieldCoords.getLast();

        double xDirection = roof1.getX() > roof0.getX() ? 1 : -1;
        double yDirection = roofx.getY() > roof0.getY() ? 1 : -1;
        double zPerY = ((roofx.getY() - roof0.getY()) / (roofx.getZ() - roof0.getZ())) * yDirection;
        double depth = height * zPerY;

        WallSegment front = new WallSegment();
        front.Id = -9999;
        front.StartX = roof0.getX() + (posX * xDirection);
        front.StartY = roof0.getY() + (posY * yDirection);
        front.EndX = roof0.getX() + ((posX + width) * xDirection);
        front.EndY = roof0.getY() + (posY * yDirection);
        front.WallRoofLine = RooflineType.Gable;
        front.WallHeight = height * 0.8f;
        front.WallOverHeight1 = height * 0.2f;
        dormerWalls.add(front);
        outlinePath.AddRect(Math.min(front.StartX, front.EndX), front.StartY, width, height);

        WallSegment leftside = new WallSegment();
        leftside.Id = -9999;
        leftside.StartX = roof0.getX() + (posX * xDirection);
        leftside.StartY = roof0.getY() + (posY * yDirection);
        leftside.EndX = roof0.getX() + (posX * xDirection);
        leftside.EndY = roof0.getY() + ((posY + depth) * yDirection);
        leftside.WallRoofLine = RooflineType.InternalDormerSideLeft;
        leftside.WallHeight = height;
        dormerWalls.add(leftside);

        WallSegment rightside = new WallSegment();
        rightside.Id = -9999;
        rightside.StartX = roof0.getX() + ((posX + width) * xDirection);
        rightside.StartY = roof0.getY() + (posY * yDirection);
        rightside.EndX = roof0.getX() + ((posX + width) * xDirection);
        rightside.EndY = roof0.getY() + ((posY + depth) * yDirection);
        rightside.WallRoofLine = RooflineType.InternalDormerSideRight;
        rightside.WallHeight = height;
        dormerWalls.add(rightside);

        return new DormerCalculationResult(dormerWalls, dormerRoofFields, null, outlinePath);
    }
}
