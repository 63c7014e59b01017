/*
 * Renders one roof field as a flat SVG drawing with two projections of the same outline: a front
 * view and, placed below it, a view from above. The outline's 3D coordinates are rotated and
 * aligned once, and that aligned polygon feeds both projections and the dormer calculation.
 * Dormers and skylights are drawn into the views, and their window paths are collected into shared
 * cut and engrave paths that are drawn last. Each view and item adds a Clickable hit box, and the
 * final SVG size and viewbox are cached for the getters, which return null or zero until DrawFlat
 * has run.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.Openable;
import dk.dordevio.MR_LaserCut2.Definitions.RoofItemType;
import dk.dordevio.MR_LaserCut2.Definitions.RooflineType;
import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatternHelper;
import dk.dordevio.MR_LaserCut2.Helpers.Clickable;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.CalculateSkylightResult;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.DormerCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.WallCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.InWallWindows.InWallWindowHelper;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.RoofItems.RoofItemHelper;
import dk.dordevio.MR_LaserCut2.Helpers.RotateAlignResult;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItemListHelper;
import dk.dordevio.MR_LaserCut2.ListHelpers.Point2DListHelper;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Model.EntityBase;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.Point3DMR;
import dk.dordevio.MR_LaserCut2.Model.RoofField;
import dk.dordevio.MR_LaserCut2.Model.RoofItem;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;
import javafx.geometry.Rectangle2D;

public class SvgRenderRoofField implements ISvgRenderer
{
  /**
   * Hit boxes rebuilt by each DrawFlat call. Roof items are inserted at the front of the list, so
   * they come before the two roof field boxes.
   */
  List<Clickable> clickables = null;
  /**
   * Size and viewbox are copied from the helper after drawing and truncated to int.
   */
  int svgWidth = 0;
  int svgHeight = 0;
  int svgViewboxX = 0;
  int svgViewboxY = 0;
  /**
   * Receives every drawing call. DrawFlat ends by calling Close on it.
   */
  ISVGHelper svgHelper = null;
  /**
   * Stroke width and opacity used for the front-view roof outline.
   */
  double defaultStrokeWidth = 8.0;
  double defaultBrickStrokeWidth = 2.0;
  double defaultOpacity = 1.0;

  /**
   * With no argument, output goes to a screen helper.
   */
  public SvgRenderRoofField() {
    svgHelper=new SvgHelperScreen();
  }

  /**
   * Constructor. Pass in the helper to use for rendering the output.
   *
   * @param svgHelper Helper, to use for rendering.
   *
   */
  public SvgRenderRoofField(ISVGHelper svgHelper) {
    this.svgHelper=svgHelper;
  }

  /**
   * Casts the entity to RoofField, so any other entity type throws ClassCastException. Always
   * returns true.
   */
  @Override
  public boolean DrawFlat(EntityBase entity
                         ,double aspectRatio
                         ,List<SelectedItem> selItemList
                         ,boolean showMarkers
                         ,MaterialThicknesses materialThickness
  ) {
    var roofField = ((RoofField)entity);

    // The border shrinks as the UI scale grows. For example, a scale of 2 gives a border of 500.
    svgHelper.SetBorder(1000 / GlobalStuff.GetUIScale());

    // Define cut and engraving path
    final var cutPath = new SvgPathDef();
    final var engravePath = new SvgPathDef();

    clickables = new ArrayList<>();

    List<Point3DMR> coords3D = roofField.CalculatedCoordinates; // the roofField outline 3D coords
    List<Point3D> calculatedCoordinates = new ArrayList<>();
    // RotateAndAlign takes plain Point3D, so the model's points are unwrapped first.
    for ( var p3dmr : roofField.CalculatedCoordinates ) {
      calculatedCoordinates.add(p3dmr.getPoint3D());
    }
    // newPolygon is the shared basis for both projections and the dormer calculation, which keeps
    // dormers lined up with the outline.
    RotateAlignResult resultRotAlign = MathHelper.RotateAndAlign(calculatedCoordinates);

    // Set up for forward projected drawing
    var absPosY = 10000.0; // above
    // The front view is projected at vertical offset 0. absPosY is set for real after the front
    // view is measured.
    var absPosY2 = 0.0; // forward
    List<Point2D> wallProjPoints = null;
    // Forward pass
    wallProjPoints = MathHelper.Project(resultRotAlign.newPolygon, MathHelper.ProjectionDirection.Forward, 0, absPosY2);
    final var         wallProjPoints2 = wallProjPoints;
    // Close the projected polygon if needed
    var first = wallProjPoints2.getFirst();
    var last = wallProjPoints2.getLast();
    // Exact double comparison. If the endpoints differ, the first point is appended so the last
    // edge is drawn, which needs the list returned by Project to accept additions.
    if (first.getX()!=last.getX() || first.getY()!=last.getY()) {
      wallProjPoints2.add(wallProjPoints2.getFirst());
    }
    svgHelper.DrawPolygon(wallProjPoints2, RenderColor.BLACK, RenderColor.NONE, defaultStrokeWidth, defaultOpacity);
    var projpnthlp = new Point2DListHelper(wallProjPoints2);
    // Centres the label horizontally over the outline, 300 units above the view's offset, at size
    // 300.
    svgHelper.DrawText(projpnthlp.minX() + (projpnthlp.maxX()-projpnthlp.minX())/2.0, absPosY2 - 300, "Front", RenderColor.BLUE, 300);
    var cp = new Clickable();
    cp.entityType = EntityType.RoofField;
    cp.zvalue = 1;
    cp.id = roofField.Id;
    // The hit box spans the projected outline's extent. Its zvalue of 1 ranks it below the roof
    // items' 5.
    cp.boundingRect = new Rectangle2D(projpnthlp.minX(), projpnthlp.minY(), projpnthlp.maxX() - projpnthlp.minX(), projpnthlp.maxY() - projpnthlp.minY());
    clickables.add(cp);

    // Set up for projected drawing, seen from above, placed below the forward view
    absPosY = projpnthlp.maxY() + 3000.0; // above
    // Above/top pass
    wallProjPoints = MathHelper.Project(resultRotAlign.newPolygon, MathHelper.ProjectionDirection.Down, 0, absPosY);
    final var wallProjPoints3 = wallProjPoints;
    // Close the projected polygon if needed
    first = wallProjPoints3.getFirst();
    last = wallProjPoints3.getLast();
    if (first.getX()!=last.getX() || first.getY()!=last.getY()) {
      wallProjPoints3.add(wallProjPoints3.getFirst());
    }
    // Drawn with the helper's default styling, unlike the front view.
    svgHelper.DrawPolygon(wallProjPoints3);
    projpnthlp = new Point2DListHelper(wallProjPoints3);
    svgHelper.DrawText(projpnthlp.minX() + (projpnthlp.maxX()-projpnthlp.minX())/2.0, absPosY - 300, "Top", RenderColor.BLUE, 300);
    cp = new Clickable();
    cp.entityType = EntityType.RoofField;
    cp.zvalue = 1;
    cp.id = roofField.Id;
    cp.boundingRect = new Rectangle2D(projpnthlp.minX(), projpnthlp.minY(), projpnthlp.maxX() - projpnthlp.minX(), projpnthlp.maxY() - projpnthlp.minY());
    clickables.add(cp);

    // Draw the roof items: skylights and dormers
    for (RoofItem ri : roofField.RoofItems)
    {
      var estrokecolor = RenderColor.GRAY;
      var wfillcolor = RenderColor.WHITE;
      var wstrokecolor = RenderColor.BLACK;
      // An item found in the selection list gets a red stroke instead of black.
      var selItemHelper = new SelectedItemListHelper(selItemList);
      var s = selItemHelper.Where(ri.Id, EntityType.RoofItem);
      if (s != null)
      {
        wstrokecolor = RenderColor.RED;
      }
      InWallWindow w = null;
      switch (ri.RoofItemType)
      {
        case DormerA:
          // Dormers are computed from the aligned polygon, converted back to Point3DMR, so they
          // share the outline's orientation.
          List<Point3DMR> newPolygon = Point3DMR.from(resultRotAlign.newPolygon);
          DormerCalculationResult resultDormer = RoofItemHelper.CalculateDormer(newPolygon, ri, ri.StartX, ri.StartY, ri.Width, ri.Height, ri.InnerValueX, GlobalStuff.GetUIScale());
          if (resultDormer.dormerWalls.size() > 0)
          {
            for (var wall : resultDormer.dormerWalls)
            {
              // Each dormer wall is calculated as a wall segment on the Base layer, using the
              // dormer's StartY.
              var resultWall = SvgRenderWallSegment.CalculateEntity(wall, true, ri.StartY, GlobalStuff.GetUIScale(), materialThickness, WallLayerType.Base);
              // Rotating by 0.0 around the Z axis keeps the orientation produced by the dormer
              // calculation.
              List<Point3D> alignedWallPoints = MathHelper.RotateAroundZaxis(resultWall.polygon, 0.0);
              // Side walls appear only in the top view. Other dormer walls are drawn in both
              // views, and their windows are rendered.
              if (wall.WallRoofLine == RooflineType.InternalDormerSideLeft || wall.WallRoofLine == RooflineType.InternalDormerSideRight)
              {
                // Dormer side walls are only drawn in the top view
                List<Point2D> dormerProjPoints = MathHelper.Project(alignedWallPoints, MathHelper.ProjectionDirection.Down, 0, absPosY);
                svgHelper.DrawPolygon(dormerProjPoints, wstrokecolor, wfillcolor, 0.1);
              }
              else {
                for (var inWallWindow : wall.InWallWindows) {
                  w = inWallWindow;
                  // Window positions are offset by the dormer's start, and the Y offset uses the
                  // front view's offset.
                  RenderResult resultWin = InWallWindowHelper.Render(w, w.StartX+ri.StartX
                                                                   , w.StartY+ri.StartY+absPosY2
                                                                   , 0.0, GlobalStuff.GetUIScale(), null);
                  // A window without a base path adds nothing to either collected path.
                  if (resultWin.basePath!=null) {
                    if (resultWin.engravePath!=null && !resultWin.engravePath.Empty()) {
                      engravePath.AddSegments(resultWin.engravePath.GetSegments());
                    }
                    if (resultWin.openablePath!=null) {
                      // Openable windows have their opening cut so the part comes loose.
                      // Non-openable ones are only engraved, and any other value adds nothing.
                      switch (w.Openable) {
                        case No:
                          engravePath.AddSegments(resultWin.openablePath.GetSegments());
                          break;
                        case Yes:
                          cutPath.AddSegments(resultWin.openablePath.GetSegments());
                          break;
                      }
                    }
                    // The window outline is engraved while its base path is cut.
                    engravePath.AddSegments(resultWin.outlineCut.GetSegments());
                    cutPath.AddSegments(resultWin.basePath.GetSegments());
                  }
                }
                List<Point2D> wallProjPoints4 = MathHelper.Project(alignedWallPoints, MathHelper.ProjectionDirection.Down, 0, absPosY);
                svgHelper.DrawPolygon(wallProjPoints4, wstrokecolor, wfillcolor, 0.1);
                wallProjPoints4 = MathHelper.Project(alignedWallPoints, MathHelper.ProjectionDirection.Forward, 0, absPosY2);
                svgHelper.DrawPolygon(wallProjPoints4, wstrokecolor, wfillcolor, 0.1);
                var projpnthlp2 = new Point2DListHelper(wallProjPoints4);
                var cp2 = new Clickable();
                cp2.entityType = EntityType.RoofItem;
                cp2.zvalue = 5;
                cp2.id = ri.Id;
                // The hit box takes its width and height from the item's Width and Height, not
                // from the projected extent. It is inserted at index 0, ahead of the roof field
                // boxes.
                cp2.boundingRect = new Rectangle2D(projpnthlp2.minX(), projpnthlp2.minY(), ri.Width, ri.Height);
                clickables.add(0,cp2);
              }
            }
          }
          break;
        case Skylight_Simple:
        case Skylight_Industry:
          // Skylights are computed from the roof field's original coordinates, not the aligned
          // polygon that dormers use.
          CalculateSkylightResult resultSkylight = RoofItemHelper.CalculateSkylight(roofField.CalculatedCoordinates, ri, ri.StartX, ri.StartY, ri.Width, ri.Height, ri.InnerValueX, ri.InnerValueY, GlobalStuff.GetUIScale());
          // The skylight outline is drawn in the top view first, then in the front view.
          List<Point2D> projPoints = MathHelper.Project(resultSkylight.outlineCoords3D, MathHelper.ProjectionDirection.Down, 0, absPosY);
          svgHelper.DrawPolygon(projPoints, wstrokecolor, wfillcolor, 0.1);
          projPoints = MathHelper.Project(resultSkylight.outlineCoords3D, MathHelper.ProjectionDirection.Forward, 0, absPosY2);
          svgHelper.DrawPolygon(projPoints, wstrokecolor, wfillcolor, 0.1);
          var projpnthlp2 = new Point2DListHelper(projPoints);
          var cp2 = new Clickable();
          cp2.entityType = EntityType.RoofItem;
          cp2.zvalue = 5;
          cp2.id = ri.Id;
          cp2.boundingRect = new Rectangle2D(projpnthlp2.minX(), projpnthlp2.minY(), ri.Width, ri.Height);
          // The skylight hit box is sized and placed in the list the same way as a dormer's, from
          // the front-view projection's minimum corner.
          clickables.add(0,cp2);
          break;
      }
    }

    // Roof surface paths
    ISurfacePattern roofSurfacePattern = SurfacePatternHelper.GetSurfacePatternObject(BrickSize.None
      , roofField.RoofSurfaceType
      , roofField.RoofSurfaceSize
      , GlobalStuff.GetUIScale());
    if (roofSurfacePattern != null) {
      var roofEngravePath = new SvgPathDef();
      var roofCutPath = new SvgPathDef();
      // Todo 2d add surface

      if (roofEngravePath != null)
      {
          // Surface paths are drawn in gray at opacity 0.5 only when a pattern object was
          // returned.
          svgHelper.DrawPath(roofEngravePath, RenderColor.GRAY, RenderColor.NONE, 0.1, 0.5);
      }
      if (roofCutPath != null)
      {
          svgHelper.DrawPath(roofCutPath, RenderColor.GRAY, RenderColor.NONE, 0.1, 0.5);
      }
    }

    // Draw the collected cut and engrave paths
    if (cutPath != null) {
      // The collected paths are drawn after every outline so they sit on top: cuts in black,
      // engravings in gray.
      svgHelper.DrawPath(cutPath, RenderColor.BLACK, RenderColor.NONE, 0.1, 0.5);
    }
    if (engravePath != null) {
      svgHelper.DrawPath(engravePath, RenderColor.GRAY, RenderColor.NONE, 0.1, 0.5);
    }

    // The aspect ratio is forced before the size is read, so the cached dimensions reflect it.
    svgHelper.ForceAspectRatioHeight(aspectRatio);

    svgWidth = (int) svgHelper.GetWidth();
    svgHeight = (int) svgHelper.GetHeight();
    svgViewboxX = (int) svgHelper.GetViewboxX();
    svgViewboxY = (int) svgHelper.GetViewboxY();

    // Close runs only after the dimensions and viewbox have been read from the helper.
    svgHelper.Close();

    return true;
  }

  @Override
  public List<Clickable> GetClickables() {
    return this.clickables;
  }

  @Override
  public int GetWidth() {
    // The width, height and viewbox getters return the values cached by the last DrawFlat call, or
    // 0 before it.
    return this.svgWidth;
  }

  @Override
  public int GetHeight() {
    return this.svgHeight;
  }

  @Override
  public int GetViewboxX() {
    return this.svgViewboxX;
  }

  @Override
  public int GetViewboxY() {
    return this.svgViewboxY;
  }
}
