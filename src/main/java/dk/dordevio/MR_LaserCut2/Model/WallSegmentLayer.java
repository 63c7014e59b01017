/*
 * Describes one Jackson-mapped layer of a wall segment, such as a wall or window recess, with its
 * widths, overheights, offset and surface pattern. It gives no geometry of its own: its start and
 * end points and base sizes are always zero, both raw and scaled. ScaleTo divides the four size
 * fields by an integer scale and remembers that scale so it can undo it later. duplicate copies
 * the layer through a repository opened on the current global context.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IUndoable;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Helpers.StringHelper;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentLayerRepository;

import javafx.geometry.Point2D;

import lombok.SneakyThrows;

public class WallSegmentLayer extends EntityBase implements IDrawingItem, IUndoable {

	@JsonProperty
	public int Id;

	@JsonProperty
	public int WallSegmentId;

	@JsonProperty()
	public String Name;

	@JsonProperty()
	public WallLayerType LayerType = WallLayerType.WallRecess;

	@JsonProperty()
	public double WidthA;

	@JsonProperty()
	public double WidthB;

	@JsonProperty()
	public double OverHeight1;

	@JsonProperty()
	public double OverHeight2;

	@JsonProperty()
	public double Offset1;

	@JsonProperty()
	public SurfacePatternType WallSurfaceType;

	@JsonProperty()
	public double WallSurfaceSize;

	@JsonProperty()
	public BrickSize WallBrickSize;

	/**
	 * Divisor now applied to WidthA, WidthB, OverHeight1 and OverHeight2; 1 means they hold
	 * unscaled values.
	 */
	private int CurrentScale = 1;

	@Override
	public String DisplayName() {
		// With an empty Name the label is built from Id and layer type, e.g. "Layer7_WallRecess"
		// for Id 7.
		return (StringHelper.isEmpty(Name)) ? String.format("Layer%d_%s", Id, LayerType.name()) : Name;
	}

	@Override
	public Point2D GetStartPoint() {
		return new Point2D(0, 0);
	}

	@Override
	public Point2D GetEndPoint() {
		return new Point2D(0, 0);
	}

	@Override
	public double GetBaseWidth() {
		return 0;
	}

	@Override
	public double GetBaseHeight() {
		return 0;
	}

	@Override
	public int GetId() {
		return this.Id;
	}

	@Override
	public EntityType GetEntityType() {
		return EntityType.WallSegmentLayer;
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
		return new Point2D(0, 0);
	}

	@Override
	public Point2D ScaledEndPoint() {
		return new Point2D(0, 0);
	}

	@Override
	public double ScaledBaseWidth() {
		return 0;
	}

	@Override
	public double ScaledBaseHeight() {
		return 0;
	}

	/**
	 * Defaults are in unscaled units, so CurrentScale starts at 1 to match them.
	 */
	public WallSegmentLayer() {
		this.Name = "";
		this.WidthA = 4500.0;
		this.WidthB = 500.0;
		this.OverHeight1 = 500.0;
		this.OverHeight2 = 500.0;
		this.Offset1 = 250.0;
		this.WallSurfaceType = SurfacePatternType.Blank;
		this.WallBrickSize = BrickSize.DK_Std;
		this.WallSurfaceSize = 1.5;
		this.CurrentScale = 1;
	}

	public void ScaleTo(int scale) {
		// Restoring the unscaled values first keeps repeated calls from compounding: WidthA 4500
		// becomes 450 at ScaleTo(10), and a later ScaleTo(5) restores 4500 before giving 900.
		if (this.CurrentScale != 1) {
			// Descale first:
			this.WidthA *= this.CurrentScale;
			this.WidthB *= this.CurrentScale;
			this.OverHeight1 *= this.CurrentScale;
			this.OverHeight2 *= this.CurrentScale;
			// Offset1 and WallSurfaceSize are never scaled, only these four fields.
			this.CurrentScale = 1;
		}
		if (scale != 1) {
			// Scale:
			this.CurrentScale = scale;
			this.WidthA /= this.CurrentScale;
			this.WidthB /= this.CurrentScale;
			this.OverHeight1 /= this.CurrentScale;
			this.OverHeight2 /= this.CurrentScale;
		}
	}

	public boolean HasSurfaceOption() {
		// Only WallRecess offers a surface; WindowRecess and any other layer type fall through to
		// false.
		switch (this.LayerType) {
			case WindowRecess:
				return false;
			case WallRecess:
				return true;
		}
		return false;
	}

	@Override
	public EntityType getEntityType() {
		return EntityType.WallSegmentLayer;
	}

	@Override
	@SneakyThrows
	public IUndoable duplicate() {
		WallSegmentLayer item = null;
		// Try-with-resources closes the repository even when duplicate throws, and SneakyThrows
		// lets checked exceptions from it pass without a throws clause.
		try (WallSegmentLayerRepository repo = new WallSegmentLayerRepository(GlobalStuff.GetCurrentContext())) {
			item = repo.duplicate(this);
		}
		return item;
	}
}
