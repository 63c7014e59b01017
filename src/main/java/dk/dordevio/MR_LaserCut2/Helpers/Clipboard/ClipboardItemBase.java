package dk.dordevio.MR_LaserCut2.Helpers.Clipboard;

import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;

// One copied item of the clipboard: its type, source id, start point and the entity as JSON
public class ClipboardItemBase {
    @JsonProperty public EntityType entityType;
    @JsonProperty public int sourceId;
    @JsonProperty public double startX;
    @JsonProperty public double startY;
    @JsonProperty public String entityJson;

    /**
     * Jackson needs this no-argument constructor to create the object before it fills the
     * annotated fields from JSON.
     */
    public ClipboardItemBase() {
    }

    /**
     * entityJson holds the entity itself as JSON; the other fields describe it.
     */
    public ClipboardItemBase(EntityType entityType, int sourceId, double startX, double startY, String entityJson) {
        this.entityType = entityType;
        this.sourceId = sourceId;
        this.startX = startX;
        this.startY = startY;
        this.entityJson = entityJson;
    }
}
