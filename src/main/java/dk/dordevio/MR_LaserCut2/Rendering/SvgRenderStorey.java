/*
 * Turns a storey's wall segments into plan-view geometry and draws it through an ISVGHelper.
 * CalculateEntity divides each wall's coordinates by a scale and returns the wall centre lines. In
 * flat mode it also returns cut lines along the walls, plus engrave lines for the base thickness,
 * for each layer and at the corner ends. DrawFlat calls it with the UI scale and draws both paths.
 * It then adds coordinate markers when asked, places rotated wall names and records hit
 * rectangles. The helper's size and viewbox are copied into fields at the end of DrawFlat, so the
 * getters reflect only the latest draw.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.WallCornerType;
import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Definitions.WallType;
import dk.dordevio.MR_LaserCut2.Helpers.Clickable;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.AdjustStartEndResult;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.StoreyCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.Line;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItemListHelper;
import dk.dordevio.MR_LaserCut2.ListHelpers.Point2DListHelper;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Model.EntityBase;
import dk.dordevio.MR_LaserCut2.Model.Storey;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Model.WallSegmentLayer;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegment;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;
import javafx.geometry.Rectangle2D;

public class SvgRenderStorey implements ISvgRenderer{

    /**
     * Rebuilt on every DrawFlat call and null before the first one; it holds two rectangles per
     * wall, one around the wall line and one at its name label.
     */
    List<Clickable> clickables = null;    
    /**
     * These four values are copied from the helper after the aspect ratio is forced, and stay 0
     * until DrawFlat has run.
     */
    int svgWidth = 0;
    int svgHeight = 0;
    int svgViewboxX = 0;
    int svgViewboxY = 0;
    /**
     * Receives every drawing call; the no-argument constructor creates a SvgHelperScreen, while
     * the other constructor takes any ISVGHelper from the caller.
     */
    ISVGHelper svgHelper = null;
    
    public SvgRenderStorey()
    {
        svgHelper = new SvgHelperScreen();
    }

    public SvgRenderStorey(ISVGHelper svgHelper)
    {
        this.svgHelper = svgHelper;
    }
    
    @Override
    public boolean DrawFlat(EntityBase entity, double aspectRatio, List<SelectedItem> selItemList, boolean showMarkers, MaterialThicknesses materialThickness) {
        
        Storey storey = (Storey)entity;
        // The 1000-unit border is divided by the same UI scale that CalculateEntity divides every
        // coordinate by, so it keeps its size relative to the drawing.
        svgHelper.SetBorder(1000/GlobalStuff.GetUIScale());
        clickables = new ArrayList<>();                

        List<Point2D> uniquePoints = new ArrayList<>();
                
        SelectedItemListHelper sih = new SelectedItemListHelper(selItemList);
        // Flat mode is requested, so each outline point carries the plan Y in its Z component;
        // that is why the loops below read getX and getZ.
        StoreyCalculationResult resultCalc = CalculateEntity(storey, false, GlobalStuff.GetUIScale());

        String estrokecolor = "#666666";
        String wstrokecolor = "#000000";
        
        //cut and engrave lines
        for (SvgSegment seg : resultCalc.cut.GetSegments()) {
            svgHelper.DrawSegment(seg);
        }
        for (SvgSegment seg : resultCalc.engrave.GetSegments()) {
            svgHelper.DrawSegment(seg);
        }

        //collect unique corner points and a clickable area per wall
        Point2DListHelper uniquePointsHelper = new Point2DListHelper(uniquePoints);
        // Corner points are truncated to int before they are tested and stored.
        for(Line l : resultCalc.outline)
        {
            boolean exists = uniquePointsHelper.exists((int)l.start.getX(), (int)l.start.getZ());
            if(!exists)
            {
                uniquePoints.add(new Point2D((int)l.start.getX(), (int)l.start.getZ()));
            }

            exists = uniquePointsHelper.exists((int)l.end.getX(), (int)l.end.getZ());
            if(!exists)
            {
                uniquePoints.add(new Point2D((int)l.end.getX(), (int)l.end.getZ()));
            }

            int minX = Math.min((int)l.start.getX(), (int)l.end.getX());
            int minZ = Math.min((int)l.start.getZ(), (int)l.end.getZ());

            int maxX = Math.max((int)l.start.getX(), (int)l.end.getX());
            int maxZ = Math.max((int)l.start.getZ(), (int)l.end.getZ());

            Clickable c = new Clickable();
            c.entityType = EntityType.WallSegment;
            c.zvalue = 1;
            c.id = l.id;
            // The wall's bounding box is widened by 30 units on every side, so a horizontal or
            // vertical wall, whose box has zero height or width, still gets a 60-unit band to
            // click.
            c.boundingRect = new Rectangle2D(minX - 30, minZ - 30, maxX - minX + 60, maxZ - minZ + 60);                            
            clickables.add(c);
        }

        
        //Extra space needed for labels
        int extentX = 300;
        // The label size is a default of 300, or otherwise a thirtieth of the horizontal span of
        // the corner points; the int compound assignments truncate at each step. For example, a
        // span of 3000 at UI scale 2 gives 3000*2=6000, then /30=200, then /2=100; with no walls
        // the result is 300/2=150.
        if(uniquePoints.size() > 0)
        {
            double maxX = uniquePointsHelper.maxX();
            double minX = uniquePointsHelper.minX();        
            extentX = (int)(maxX-minX);
            extentX*=GlobalStuff.GetUIScale();
            extentX/=30;
        }         
        extentX/=GlobalStuff.GetUIScale();
        // Each marker prints the truncated plan coordinates at the corner itself.
        if(showMarkers)
        {
            for(Point2D p : uniquePoints)
            {

                svgHelper.DrawText(p.getX(), p.getY(), String.format("(%d,%d)", (int)p.getX(), (int)p.getY()), RenderColor.BLUE, extentX);                    
            }                                            
        }         
    
        
        //wall name labels
        for(Line l : resultCalc.outline)
        {
            // The midpoint is pushed off the wall along its normal by the label size, so the name
            // sits beside the line rather than on it.
            Point2D nv = MathHelper.NormalVectorForLine(new Point2D(l.start.getX(), l.start.getZ()), new Point2D(l.end.getX(), l.end.getZ()));
            double midX = l.start.getX() + (l.end.getX()-l.start.getX())/2;
            double midY = l.start.getZ() + (l.end.getZ()-l.start.getZ())/2;

            midX+=nv.getX() * extentX;
            midY+=nv.getY() * extentX;

            Point2D uv = MathHelper.UnitVectorBetweenPoints(new Point2D(l.start.getX(), l.start.getZ()), new Point2D(l.end.getX(), l.end.getZ()));


            // The wall direction's angle from the +X axis is subtracted from 360 before it is used
            // for rotation, and it is truncated to whole degrees.
            double angleDegrees = MathHelper.AngleBetweenPoints(new Point2D(1,0), uv);
            angleDegrees = 360d - angleDegrees;

            svgHelper.DrawTextRotated(midX, midY, l.name, (int)angleDegrees, RenderColor.GRAY, extentX);

            Clickable c = new Clickable();
            c.entityType = EntityType.WallSegment;
            c.zvalue = 1;
            c.id = l.id;
            // This rectangle is anchored at the shifted midpoint rather than centred on it, and it
            // measures extentX on each side.
            c.boundingRect = new Rectangle2D(midX, midY, extentX, extentX);
            clickables.add(c);
        }                 
        
        
        // Width, height and viewbox are read only after the aspect ratio is forced, so the stored
        // values include that adjustment, and they are read before Close.
        svgHelper.ForceAspectRatioHeight(aspectRatio);
        svgWidth = (int)svgHelper.GetWidth();
        svgHeight = (int)svgHelper.GetHeight();
        svgViewboxX = (int)svgHelper.GetViewboxX();
        svgViewboxY = (int)svgHelper.GetViewboxY();
        svgHelper.Close();
        return true;
    }
    
    /**
     * Divides every wall coordinate by scale. In 3D mode it returns only outline lines, with plan
     * Y in the point's Y and elevation/scale in Z, sets no names and leaves cut and engrave empty.
     * In flat mode it also fills cut and engrave, and it stores plan Y in Z with Y set to 0.
     */
    public static StoreyCalculationResult CalculateEntity(EntityBase entity, boolean do3D, double scale)
    {
        Storey storey = (Storey)entity;

        SvgPathDef cut = new SvgPathDef();
        SvgPathDef engrave = new SvgPathDef();
        List<Line> outline = new ArrayList<>();
        
        if(do3D)
        {
            for(WallSegment wall : storey.WallSegments)
            {
                double scaledStartX = wall.StartX/scale;
                double scaledStartY = wall.StartY/scale;

                double scaledEndX = wall.EndX/scale;
                double scaledEndY = wall.EndY/scale;


                Line l = new Line();
                l.start = new Point3D(scaledStartX, scaledStartY, storey.Elevation/scale);
                l.end = new Point3D(scaledEndX, scaledEndY, storey.Elevation/scale);
                l.hasWall = wall.hasWall;
                l.id = wall.Id;
                outline.add(l);
            }
        }
        else
        {
            // The fixed base and layer thicknesses of 200 and 100 model units are scaled the same
            // way as the coordinates, giving 100 and 50 at scale 2.
            double wallThickness = 200/scale;
            double layerThickness = 100/scale;

            // One MaterialThicknesses object is shared by all walls, so its recess and structure
            // flags are reset for each wall below before the layers set them again.
            MaterialThicknesses materialThickness = new MaterialThicknesses(wallThickness, layerThickness, layerThickness, layerThickness, 1);

            for(WallSegment wall : storey.WallSegments)
            {
                double scaledStartX = wall.StartX/scale;
                double scaledStartY = wall.StartY/scale;

                double scaledEndX = wall.EndX/scale;
                double scaledEndY = wall.EndY/scale;

                Line l = new Line();
                l.start = new Point3D(scaledStartX, 0, scaledStartY);
                l.end = new Point3D(scaledEndX, 0, scaledEndY);
                l.hasWall = wall.hasWall;
                l.id = wall.Id;
                l.name = wall.Name;
                outline.add(l);

                // A wall of type Line adds only its centre line to the cut path, with no
                // thickness, layer lines or corner lines.
                if(wall.hasWall == WallType.Line)
                {
                    cut.AddLine(scaledStartX, scaledStartY, scaledEndX, scaledEndY);    
                    continue;
                }

                materialThickness.hasWindowRecess = false;
                materialThickness.hasWallRecess = false;
                materialThickness.hasLoadBearingStructure = false;
                // Only the three layer types below raise a flag, and any other type leaves the
                // flags false. These flags are passed to AdjustStartEndToMaterial for the base and
                // for every layer.
                for(WallSegmentLayer layer : wall.Layers)
                {
                    switch(layer.LayerType)
                    {
                        case WallRecess:
                            materialThickness.hasWallRecess = true;
                            break;
                            
                        case WindowRecess:
                            materialThickness.hasWindowRecess = true;
                            break;
                            
                        case ConcreteStructure:
                            materialThickness.hasLoadBearingStructure = true;
                            break;
                    }
                }
                
                Point2D uv = MathHelper.UnitVectorBetweenPoints(new Point2D(scaledStartX, scaledStartY), new Point2D(scaledEndX, scaledEndY));
                // The normal is computed from end to start, which is the reverse of the order used
                // for uv here and for the label normal in DrawFlat.
                Point2D nv = MathHelper.NormalVectorForLine(new Point2D(scaledEndX, scaledEndY), new Point2D(scaledStartX, scaledStartY));

                // The returned adjustments are scalar distances along the wall; multiplying each
                // one by the unit vector turns it into an X and Y offset at that end.
                AdjustStartEndResult adjMat = SvgRenderWallSegment.AdjustStartEndToMaterial(WallLayerType.Base, wall.StartCornerType, wall.EndCornerType, materialThickness);
                double adjStartX = adjMat.adjStartX * uv.getX();
                double adjStartY = adjMat.adjStartX * uv.getY();

                double adjEndX = adjMat.adjEndX * uv.getX();
                double adjEndY = adjMat.adjEndX * uv.getY();

                double innerStartX = scaledStartX + adjStartX;
                double innerStartY = scaledStartY + adjStartY;
                double innerEndX = scaledEndX + adjEndX;
                double innerEndY = scaledEndY + adjEndY;
                
                //mitered corners keep the inner line at the wall's own end points
                if(wall.StartCornerType == WallCornerType.Miter45)
                {
                    innerStartX = scaledStartX ;
                    innerStartY = scaledStartY ;
                }
                if(wall.EndCornerType == WallCornerType.Miter45)
                {
                    innerEndX = scaledEndX ;
                    innerEndY = scaledEndY ;
                }

                // The outer line always uses the adjusted ends, even at a Miter45 corner where the
                // inner end was reset, and it is moved out by the base wall thickness along the
                // normal.
                double scaledOuterStartX = scaledStartX + adjStartX + (nv.getX() * wallThickness);
                double scaledOuterStartY = scaledStartY + adjStartY + (nv.getY() * wallThickness);
                double scaledOuterEndX = scaledEndX + adjEndX + (nv.getX() * wallThickness);
                double scaledOuterEndY = scaledEndY + adjEndY + (nv.getY() * wallThickness);

                // The inner face goes to the cut path and the outer face of the base goes to the
                // engrave path.
                cut.AddLine(innerStartX, innerStartY, innerEndX, innerEndY);

                engrave.AddLine(scaledOuterStartX, scaledOuterStartY, scaledOuterEndX, scaledOuterEndY);

                // Only the five listed corner types close an end with an engrave line from the
                // inner to the outer point; any other corner type leaves that end open.
                switch(wall.StartCornerType)
                {
                    case Miter45:
                    case Cover:
                    case OutermostCover:
                    case InnerShort:
                    case InnerStraight:
                        engrave.AddLine(innerStartX, innerStartY, scaledOuterStartX, scaledOuterStartY);
                    break;

                }

                switch(wall.EndCornerType)
                {
                    case Miter45:
                    case Cover:
                    case OutermostCover:
                    case InnerShort:
                    case InnerStraight:
                        engrave.AddLine(innerEndX, innerEndY, scaledOuterEndX, scaledOuterEndY);
                    break;

                }

                // summedThickness grows before each layer line is placed. At scale 1 the base
                // outer line lies at 200 and the layer lines follow at 300, 400 and so on, one per
                // entry in wall.Layers.
                double summedThickness = wallThickness;

                //one engrave line per layer, offset outward by the accumulated thickness
                for( WallSegmentLayer layer : wall.Layers)
                {
                    summedThickness += layerThickness;

                    // Each layer gets its own end adjustment from its type, the wall's two corner
                    // types and the flags set above, so layer lines can end at different points
                    // from the base line.
                    AdjustStartEndResult startendResult = SvgRenderWallSegment.AdjustStartEndToMaterial(layer.LayerType, wall.StartCornerType, wall.EndCornerType, materialThickness);

                    adjStartX = startendResult.adjStartX * uv.getX();
                    adjStartY = startendResult.adjStartX * uv.getY();

                    adjEndX = startendResult.adjEndX * uv.getX();
                    adjEndY = startendResult.adjEndX * uv.getY();

                    scaledOuterStartX = scaledStartX + adjStartX + (nv.getX() * summedThickness);
                    scaledOuterStartY = scaledStartY + adjStartY + (nv.getY() * summedThickness);
                    scaledOuterEndX = scaledEndX + adjEndX + (nv.getX() * summedThickness);
                    scaledOuterEndY = scaledEndY + adjEndY + (nv.getY() * summedThickness);
                    engrave.AddLine(scaledOuterStartX, scaledOuterStartY, scaledOuterEndX, scaledOuterEndY);
                }


            }

        }
        
        // With no walls the result still holds cut and engrave paths, both empty, along with an
        // empty outline.
        return new StoreyCalculationResult(cut, engrave, outline);     
        
    }
    
    @Override
    public List<Clickable> GetClickables()
    {
        // Returns the list DrawFlat built on its last call, or null if DrawFlat has not yet run.
        return clickables;
    }
    
    @Override
    public int GetWidth()
    {
        return svgWidth;
    }

    @Override
    public int GetHeight()
    {
        return svgHeight;
    }    
    
    @Override
    public int GetViewboxX()
    {
        return svgViewboxX;
    }
    
    @Override
    public int GetViewboxY()
    {
        return svgViewboxY;
    }
    
}
