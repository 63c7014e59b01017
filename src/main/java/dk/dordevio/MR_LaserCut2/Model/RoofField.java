/*
 * Represents one field of a roof segment: overhangs, a surface pattern, computed 3D corner
 * coordinates and the roof items placed on it. Drawing geometry is taken only from the first and
 * last computed coordinates, while the scaled drawing methods return fixed zeros. ScaleTo rescales
 * the three overhangs in place and remembers the scale so the next call can undo it. duplicate
 * copies the field through a repository opened on the global current context.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Helpers.StringHelper;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.Point3DMR;
import dk.dordevio.MR_LaserCut2.Repositories.RoofFieldRepository;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;

import lombok.SneakyThrows;

@SuppressWarnings("unused")
public class RoofField extends EntityBase implements IDrawingItem, IUndoable {

    @JsonProperty
    public int Id;
    
    @JsonProperty
    public int RoofSegmentId;
    
    @JsonProperty
    public String Name;
    
    @JsonProperty
    public int WallPosition;
    
    @JsonProperty
    public double GableOverhangLeftMM;

    @JsonProperty
    public double GableOverhangRightMM;

    @JsonProperty
    public double SideOverhangMM;
            
    @JsonProperty
    public boolean AdjustForMaterialThickness;
            
    @JsonProperty
    public SurfacePatternType RoofSurfaceType;
            
    @JsonProperty
    public double RoofSurfaceSize;
    
    /**
     * Stored as Point3DMR for JSON; GetCalculatedCoordinates and SetCalculatedCoordinates convert
     * to and from JavaFX Point3D by copying.
     */
    @JsonProperty
    public List<Point3DMR> CalculatedCoordinates;

    @JsonProperty
    public List<RoofItem> RoofItems = null;

//region Calculated properties

    private int CurrentScale;
    
//endregion
    
    //region IDrawingItem Methods

    @Override
    public Point2D GetStartPoint() {
        // getFirst throws NoSuchElementException on an empty list, and the constructor starts the
        // list empty, so coordinates must be set before any geometry call.
        var startPoint = CalculatedCoordinates.getFirst();
        return new Point2D(startPoint.getX(), startPoint.getY());
    }
    
    @Override
    public Point2D GetEndPoint() {
        var endPoint = CalculatedCoordinates.getLast();
        return new Point2D(endPoint.getX(), endPoint.getY());
    }
    
    @Override
    public double GetBaseWidth() {
        var startPoint = CalculatedCoordinates.getFirst();
        var endPoint = CalculatedCoordinates.getLast();
        // Takes the absolute difference of the first and last points: first (0, 0) and last (300,
        // -200) give a width of 300 and a height of 200. Points in between are ignored.
        return Math.abs(endPoint.getX()- startPoint.getX());
    }
    
    @Override
    public double GetBaseHeight() {
        var startPoint = CalculatedCoordinates.getFirst();
        var endPoint = CalculatedCoordinates.getLast();
        return Math.abs(endPoint.getY()- startPoint.getY());
    }
    
    @Override
    public int GetId() {
        return Id;
    }
    
    @Override
    public EntityType GetEntityType() {
        return EntityType.RoofField;
    }
    
    @Override
    public EntityIdType GetEntityIdType() {
        return new EntityIdType(GetId(), GetEntityType());
    }

    @Override
    public String GetEntityIdTypeStr() { return EntityIdType.MakeEntityIdType(GetId(), GetEntityType()); }

    @Override
    public String DisplayName() {
        String name = "";
        // Falls back to RoofField followed by the id when StringHelper reports Name empty, so Id 7
        // gives RoofField7.
        if(StringHelper.isEmpty(Name))
            name = String.format("RoofField%d",Id);
        else
            name = Name;
        return name;
    }

    /**
     * The scaled drawing methods return fixed zeros; this class computes no scaled geometry.
     */
    @Override
    public Point2D ScaledStartPoint() { return new Point2D(0, 0); }
    
    @Override
    public Point2D ScaledEndPoint() { return new Point2D(0, 0); }
    
    @Override
    public double ScaledBaseWidth() { return 0; }
    
    @Override
    public double ScaledBaseHeight() { return 0; }
    //endregion
    
    public List<Point3D> GetCalculatedCoordinates() {
        // Builds a new list on each call, so changes to the result do not reach
        // CalculatedCoordinates.
        List<Point3D> list = new ArrayList<>();
        for(var p : CalculatedCoordinates)
            list.add(new Point3D(p.getX(),p.getY(),p.getZ()));
        return list;
    }

    public void  SetCalculatedCoordinates(List<Point3D> list) {
        // Replaces the stored list rather than editing it; a null argument throws
        // NullPointerException in the loop.
        CalculatedCoordinates = new ArrayList<>();
        for(Point3D p : list)
            CalculatedCoordinates.add(new Point3DMR(p.getX(),p.getY(),p.getZ()));
    }

    public RoofField()
    {
        Id = -1;
        Name = "New roof field";
        CurrentScale = 1;
        GableOverhangLeftMM = 200;
        GableOverhangRightMM = 200;
        SideOverhangMM = 200;
        AdjustForMaterialThickness = true;
        RoofSurfaceType = SurfacePatternType.Blank;
        RoofSurfaceSize = 1.0;
        CalculatedCoordinates = new ArrayList<>();
        RoofItems = new ArrayList<>();
    }
    
   /**
    * First multiplies the overhangs back by CurrentScale and resets it to 1, then divides by the
    * new scale, so calls never compound. An overhang of 200 becomes 20 at ScaleTo(10); ScaleTo(5)
    * then restores 200 and gives 40, and ScaleTo(1) restores 200. Coordinates and surface size are
    * untouched, and a scale of 0 makes the divisions infinite.
    */
   public void ScaleTo(int scale) { 
        if(CurrentScale!=1) {
            GableOverhangRightMM *=CurrentScale;
            GableOverhangLeftMM *=CurrentScale;
            SideOverhangMM *=CurrentScale;
            CurrentScale=1;
        }
        if(scale!=1) {
            CurrentScale=scale;

            GableOverhangLeftMM /=CurrentScale;
            GableOverhangRightMM /=CurrentScale;
            SideOverhangMM /=CurrentScale;

        }
    }

//region IUndoable methods
    @Override
    public EntityType getEntityType() {
        return EntityType.RoofField;
    }

    @Override
    @SneakyThrows
    public IUndoable duplicate() {
        // try-with-resources closes the repository after the copy; @SneakyThrows passes on checked
        // exceptions undeclared.
        try(RoofFieldRepository repo = new RoofFieldRepository(GlobalStuff.GetCurrentContext())) {
            return (IUndoable) repo.duplicate(this);
        }
    }

//endregion
}
