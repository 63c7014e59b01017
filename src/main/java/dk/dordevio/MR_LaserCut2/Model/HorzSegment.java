/*
 * Horizontal segment of a building, linked by BuildingId, described by an outline type with two
 * outline parameters, a width and length, a surface pattern with X and Y parameters, and a border
 * setting for each of the four sides. It owns lists of HorzItem and HorzSection children, which
 * Jackson serializes with it. The constructor supplies defaults and empty lists, DisplayName falls
 * back to a generated label when no name is set, and duplicate copies through
 * HorzSegmentRepository under the current global context.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.OutlineType;
import dk.dordevio.MR_LaserCut2.Definitions.PatternBorder;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.StringHelper;
import dk.dordevio.MR_LaserCut2.Repositories.HorzSegmentRepository;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;

public class HorzSegment extends EntityBase implements IUndoable {
    @JsonProperty
    public int Id;
    @JsonProperty
    public int BuildingId;
    @JsonProperty
    public String Name;
    @JsonProperty
    public OutlineType Outline;
    @JsonProperty
    public double Width;
    @JsonProperty
    public double Length;
    @JsonProperty
    public double OutlineParam1;
    @JsonProperty
    public double OutlineParam2;
    // If Pattern is blank, then handle Loadbearings (i.e. check how to handle relation)
    @JsonProperty
    public SurfacePatternType Pattern;
    @JsonProperty
    public double PatternParamX;
    @JsonProperty
    public double PatternParamY;
    @JsonProperty
    public PatternBorder PatternRightBorder;
    @JsonProperty
    public PatternBorder PatternLeftBorder;
    @JsonProperty
    public PatternBorder PatternUpperBorder;
    @JsonProperty
    public PatternBorder PatternLowerBorder;


    @JsonProperty
    public List<HorzItem> HorzItems = null;
    @JsonProperty
    public List<HorzSection> Sections = null;

    private int CurrentScale;

    public String DisplayName() {
        // When StringHelper.isEmpty reports Name empty, the label is built from Id and the
        // outline's enum name, e.g. Id 7 with Straight gives Horz7_Straight; Outline must then be
        // non-null. The constructor sets Name to "New", so this branch applies only to names
        // cleared later or loaded empty.
        if (StringHelper.isEmpty(this.Name)) {
            String name = "";
            name = String.format("Horz%d_%s", this.Id, this.Outline.name());
            return name;
        } else
            return this.Name;
    }

    /**
     * Jackson also uses this constructor, so these values fill fields missing from stored JSON;
     * Pattern starts as Blank and the four borders stay null.
     */
    public HorzSegment(){
        this.Id = -1;
        this.Name = "New";
        this.Width = 2000;
        this.Length = 10000;
        this.Outline = OutlineType.Straight;
        this.OutlineParam1 = 90;
        this.OutlineParam2 = 3000;
        CurrentScale = 1;
        PatternParamX = 300;
        PatternParamY = 300;
        Pattern = SurfacePatternType.Blank;

        // Children start as empty lists, so code can add to them without a null check unless the
        // JSON sets them null.
        HorzItems = new ArrayList<HorzItem>();
        Sections = new ArrayList<HorzSection>();
    }

    //region Methods
    @Override
    public EntityType getEntityType() {
        return EntityType.HorzSegment;
    }

    @Override
    @SneakyThrows
    public IUndoable duplicate() {
        IUndoable result = null;
        // The repository is closed after copying, and checked exceptions escape undeclared through
        // @SneakyThrows.
        try (HorzSegmentRepository repository = new HorzSegmentRepository(GlobalStuff.GetCurrentContext())) {
            result = repository.duplicate(this);
        }
        return result;
    }
    //endregion
}
