/*
 * Models one edge of a storey outline, given by start and end coordinates, which may carry a wall
 * with a height, a roofline, corner types and surface styling. It owns the child lists of windows,
 * decorations, layers and sections attached to the edge. Jackson serialises these lists and the
 * other annotated fields, while the Scaled fields hold drawing-space coordinates set by callers.
 * The accessors report the edge's geometry in model units and in scaled units, DisplayName
 * supplies a label when none is stored, and both the copy constructor and duplicate produce new
 * segments, the latter through the segment repository.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.EdgeType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.RooflineType;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Definitions.WallCornerType;
import dk.dordevio.MR_LaserCut2.Definitions.WallType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Helpers.StringHelper;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentRepository;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;
import lombok.SneakyThrows;

public class WallSegment extends EntityBase implements IDrawingItem, IUndoable {

    @JsonProperty
    public int Id;
    @JsonProperty
    public int StoreyId;
    @JsonProperty
    public String Name;
    @JsonProperty
    public EdgeType EdgeType;
    @JsonProperty
    public double StartX;
    @JsonProperty
    public double StartY;
    @JsonProperty
    public double EndX;
    @JsonProperty
    public double EndY;
    @JsonProperty
    public int PrevEdgeId;

    @JsonProperty
    public boolean FixedAngle;
    @JsonProperty
    public int Angle;

    @JsonProperty
    public WallType hasWall;

    @JsonProperty
    public double WallHeight;

    @JsonProperty
    public RooflineType WallRoofLine;
    @JsonProperty
    public double WallOverHeight1;
    @JsonProperty
    public double WallOverHeight2;
    @JsonProperty
    public double WallOffset1;

    @JsonProperty
    public WallCornerType StartCornerType;
    @JsonProperty
    public WallCornerType EndCornerType;

    @JsonProperty
    public SurfacePatternType WallSurfaceType;
    @JsonProperty
    public double WallSurfaceSize;
    @JsonProperty
    public BrickSize WallBrickSize;

    /**
     * Integer divisor used by ScaledBaseHeight; neither constructor sets it, so it stays 0 until a
     * caller assigns it.
     */
    @JsonIgnore
    public int ScaledScale;
    @JsonIgnore
    public double ScaledStartX;
    @JsonIgnore
    public double ScaledStartY;
    @JsonIgnore
    public double ScaledEndX;
    @JsonIgnore
    public double ScaledEndY;

    // ** Child collections ** //
    @JsonProperty
    public List<PlasticWindow> PlasticWindows = null;
    @JsonProperty
    public List<InWallWindow> InWallWindows = null;
    @JsonProperty
    public List<WallDecoration> WallDecorations = null;
    @JsonProperty
    public List<WallSegmentLayer> Layers = null;
    @JsonProperty
    public List<WallSection> Sections = null;
    
    // ** Meta properties ** //
    EntityType ParentType = EntityType.WallSegment;

    /**
     * Returns displayable name of the wall.
     * In case the name is empty we generate a name for it
     * If we have a wall, we use the form "WallID_WallRooflineType"
     * If we do not have a wall, we use the form "EdgeId"
     * @return name
     */
    @Override
    public String DisplayName() {
        // A non-empty Name always wins, and the default constructor sets "New wall", so the
        // generated forms appear only once Name is empty; for Id 7 with a Gable roofline the wall
        // form is "Wall7_Gable", and a plain line gives "Edge7".
        if (!StringHelper.isEmpty(Name))
            return Name;
        // A null hasWall also differs from Line and takes the wall branch, where a null
        // WallRoofLine would make name() throw.
        if (hasWall != WallType.Line) {
            return String.format("Wall%d_%s", Id, WallRoofLine.name());
        } else {
            return String.format("Edge%d", Id);
        }
    }
    
    private int CurrentScale;
    
    @Override
    public Point2D GetStartPoint() {
        return new Point2D(StartX, StartY);
    }

    @Override
    public Point2D GetEndPoint() {
        return new Point2D(EndX, EndY);
    }

    @Override
    public double GetBaseWidth() {
        // Both endpoints are lifted onto the z=0 plane for MathHelper.Distance2, and the result is
        // made non-negative with Math.abs; ScaledBaseWidth does the same with the scaled
        // coordinates.
        return Math.abs(MathHelper.Distance2(new Point3D(StartX, StartY, 0), new Point3D(EndX, EndY, 0)));
    }

    @Override
    public double GetBaseHeight() {
        return WallHeight;
    }

    @Override
    public int GetId() {
        return Id;
    }

    @Override
    public EntityType GetEntityType() {
        return EntityType.WallSegment;
    }

    @Override
    public EntityIdType GetEntityIdType() {
        return new EntityIdType(GetId(), GetEntityType());
    }

    @Override
    public String GetEntityIdTypeStr() {
        return EntityIdType.MakeEntityIdType(GetId(), GetEntityType());
    }

    @Override
    public Point2D ScaledStartPoint() {
        return new Point2D(ScaledStartX, ScaledStartY);
    }

    @Override
    public Point2D ScaledEndPoint() {
        return new Point2D(ScaledEndX, ScaledEndY);
    }

    @Override
    public double ScaledBaseWidth() {
        return Math.abs(MathHelper.Distance2(new Point3D(ScaledStartX, ScaledStartY, 0), new Point3D(ScaledEndX, ScaledEndY, 0)));
    }

    @Override
    public double ScaledBaseHeight() {
        // WallHeight is a double, so the int scale is widened and the division is floating point:
        // 3000 with ScaledScale 10 gives 300, and with ScaledScale still 0 it gives Infinity.
        return WallHeight / ScaledScale;
    }
    
    public WallSegment() {
        // The defaults describe an 8000-long wall along the x axis from the origin, 3000 high with
        // a gable roofline; StoreyId, EdgeType, PrevEdgeId, the angle fields and the scaled values
        // keep Java defaults.
        Id=-1;
        Name="New wall";
        hasWall=WallType.Wall;
        WallHeight=3000;
        WallSurfaceType=SurfacePatternType.Blank;
        WallSurfaceSize=1.5;
        WallBrickSize=BrickSize.DK_Std;

        StartX = 0;
        StartY = 0;
        EndX = 8000;
        EndY= 0;
        StartCornerType=WallCornerType.OutermostCover;
        EndCornerType=WallCornerType.OutermostCover;
        WallRoofLine=RooflineType.Gable;
        
        // Fresh empty lists replace the null field initialisers, so a segment built in code can
        // take children without null checks.
        PlasticWindows = new ArrayList<>();
        InWallWindows = new ArrayList<>();
        WallDecorations = new ArrayList<>();
        Layers = new ArrayList<>();
        Sections = new ArrayList<>();
        
        this.CurrentScale = 1;
    }
    
    public WallSegment(WallSegment toMimic){
        // Copies the geometry and wall styling but not the identity or links: Id is reset to -1,
        // and StoreyId, EdgeType, PrevEdgeId, FixedAngle, Angle and the scaled values keep Java
        // defaults; a null toMimic throws a NullPointerException.
        Id=-1;
        Name=toMimic.Name;
        hasWall=toMimic.hasWall;
        WallHeight=toMimic.WallHeight;
        WallSurfaceType=toMimic.WallSurfaceType;
        WallSurfaceSize=toMimic.WallSurfaceSize;
        WallBrickSize=toMimic.WallBrickSize;

        StartX = toMimic.StartX;
        StartY = toMimic.StartY;
        EndX = toMimic.EndX;
        EndY= toMimic.EndY;
        WallRoofLine=toMimic.WallRoofLine;
        WallOffset1=toMimic.WallOffset1;
        WallOverHeight1=toMimic.WallOverHeight1;
        WallOverHeight2=toMimic.WallOverHeight2;
        StartCornerType=toMimic.StartCornerType;
        EndCornerType=toMimic.EndCornerType;
        
        // Children are not copied; the new segment starts with its own empty lists, so it shares
        // none with toMimic.
        PlasticWindows = new ArrayList<>();
        InWallWindows = new ArrayList<>();
        WallDecorations = new ArrayList<>();
        Layers = new ArrayList<>();
        Sections = new ArrayList<>();
        
        this.CurrentScale = 1;
    }

    @Override
    public EntityType getEntityType() {
        // Returns the same constant as GetEntityType.
        return EntityType.WallSegment;
    }

    @Override
    @SneakyThrows
    public IUndoable duplicate() {
        WallSegment copy = null;
        // The repository is opened on the current global context and closed by try-with-resources
        // once duplicate returns; @SneakyThrows lets its checked exceptions propagate undeclared.
        try(WallSegmentRepository repo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())){
            copy = repo.duplicate(this);
        }
        return copy;
    }
}
