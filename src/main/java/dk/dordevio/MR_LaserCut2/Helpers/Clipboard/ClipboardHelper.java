/*
 * Copy turns each selected item that a repository can load into JSON, along with its type, id and
 * start point, and stores the set in a static clipboard. Paste keeps only the items the target can
 * hold, shifts the group so its smallest start x and y land on the given point, reads each item
 * back with Id -1 and its new parent, creates it through its repository and pushes a ChangeCreate
 * for undo. Only the stored JSON is used at paste time, so a paste shows the items as they were
 * when copied.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Clipboard;

import com.fasterxml.jackson.databind.ObjectMapper;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeCreate;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Model.HorzItem;
import dk.dordevio.MR_LaserCut2.Model.HorzSection;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;
import dk.dordevio.MR_LaserCut2.Model.PlasticWindow;
import dk.dordevio.MR_LaserCut2.Model.RoofItem;
import dk.dordevio.MR_LaserCut2.Model.Thing;
import dk.dordevio.MR_LaserCut2.Model.WallDecoration;
import dk.dordevio.MR_LaserCut2.Model.WallSection;
import dk.dordevio.MR_LaserCut2.Model.WallSegmentLayer;
import dk.dordevio.MR_LaserCut2.Repositories.HorzItemRepository;
import dk.dordevio.MR_LaserCut2.Repositories.HorzSectionRepository;
import dk.dordevio.MR_LaserCut2.Repositories.InWallWindowRepository;
import dk.dordevio.MR_LaserCut2.Repositories.PlasticWindowRepository;
import dk.dordevio.MR_LaserCut2.Repositories.RoofItemRepository;
import dk.dordevio.MR_LaserCut2.Repositories.ThingRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallDecorationRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSectionRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentLayerRepository;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

// Copy and paste of the items selected in the drawing (Edit > Copy / Paste)
public class ClipboardHelper {

    /**
     * Replaced whole by each DoCopy, so copying a selection that has no loadable items still
     * empties what was copied before.
     */
    private static ClipboardDataSet _clipboard = new ClipboardDataSet();
    /**
     * One mapper both writes the JSON at copy time and reads it back at paste time.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    // Keeps a JSON snapshot of each selected item that can be pasted
    @SneakyThrows
    public static void DoCopy() {
        // Built in a fresh set and assigned only at the end, so a serialization exception part-way
        // through leaves the previous clipboard in place.
        ClipboardDataSet dataSet = new ClipboardDataSet();
        for (SelectedItem sel : GlobalStuff.GetSelectedItems()) {
            // Null for types that GetEntity does not handle, for example a selected wall segment,
            // and such items are skipped.
            IDrawingItem entity = GetEntity(sel.type, sel.id);
            if (entity != null) {
                // The start point is kept apart from the JSON so DoPaste can work out offsets
                // without parsing each entity.
                dataSet.add(new ClipboardItemBase(sel.type, sel.id, entity.GetStartPoint().getX(), entity.GetStartPoint().getY(),
                        mapper.writeValueAsString(entity)));
            }
        }
        _clipboard = dataSet;
    }

    // Creates copies under the target, the group's lower-left corner at (x, y); items the target can't hold are left out
    public static void DoPaste(EntityType targetType, int targetId, double x, double y) {
        // Looked up once per paste. It stays -1 unless the target is a wall segment or a wall
        // layer, which keeps wall items off any other target.
        int wallSegmentId = FindWallSegmentId(targetType, targetId);
        List<ClipboardItemBase> items = new ArrayList<>();
        for (ClipboardItemBase item : _clipboard.clipItems) {
            // Filtering first keeps the minimum corner below from being pulled by items that won't
            // be pasted.
            if (GetParentId(item.entityType, targetType, targetId, wallSegmentId) != -1) {
                items.add(item);
            }
        }
        // Needed because getAsDouble on the empty minimum below would throw
        // NoSuchElementException.
        if (items.isEmpty()) {
            return;
        }
        // Example: items starting at (10, 5) and (30, 20), pasted at (100, 50), give a minimum of
        // (10, 5) and new starts (100, 50) and (120, 65), so the layout inside the group is kept.
        double minX = items.stream().mapToDouble(i -> i.startX).min().getAsDouble();
        double minY = items.stream().mapToDouble(i -> i.startY).min().getAsDouble();
        for (ClipboardItemBase item : items) {
            int parentId = GetParentId(item.entityType, targetType, targetId, wallSegmentId);
            PasteItem(item, parentId, item.startX - minX + x, item.startY - minY + y);
        }
    }

    private static IDrawingItem GetEntity(EntityType type, int id) {
        // Each case opens its own repository in try-with-resources, which closes it even though
        // the return is inside the try.
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        switch (type) {
            case InWallWindow:
                try (InWallWindowRepository repo = new InWallWindowRepository(context)) {
                    return repo.GetById(id);
                }
            case PlasticWindow:
                try (PlasticWindowRepository repo = new PlasticWindowRepository(context)) {
                    return repo.GetById(id);
                }
            case WallSection:
                try (WallSectionRepository repo = new WallSectionRepository(context)) {
                    return repo.GetById(id);
                }
            case WallDecoration:
                try (WallDecorationRepository repo = new WallDecorationRepository(context)) {
                    return repo.GetById(id);
                }
            case HorzItem:
                try (HorzItemRepository repo = new HorzItemRepository(context)) {
                    return repo.GetById(id);
                }
            case HorzSection:
                try (HorzSectionRepository repo = new HorzSectionRepository(context)) {
                    return repo.GetById(id);
                }
            case RoofItem:
                try (RoofItemRepository repo = new RoofItemRepository(context)) {
                    return repo.GetById(id);
                }
            case Thing:
                try (ThingRepository repo = new ThingRepository(context)) {
                    return repo.GetById(id);
                }
            default:
                return null;
        }
    }

    // Wall of the target: the wall itself or a layer's wall (as DrawingController.FindWallSegmentId); -1 if none
    private static int FindWallSegmentId(EntityType targetType, int targetId) {
        int wallSegmentId = -1;
        // Other target types have no case and keep -1.
        switch (targetType) {
            case WallSegment:
                wallSegmentId = targetId;
                break;
            case WallSegmentLayer:
                try (WallSegmentLayerRepository repo = new WallSegmentLayerRepository(GlobalStuff.GetCurrentContext())) {
                    WallSegmentLayer layer = repo.GetById(targetId);
                    wallSegmentId = layer.WallSegmentId;
                }
                break;
        }
        return wallSegmentId;
    }

    // Parent id for an item of type itemType under the target; -1 if the target can't hold it
    private static int GetParentId(EntityType itemType, EntityType targetType, int targetId, int wallSegmentId) {
        // Window, section and decoration items take the wall id whatever the target type is, so
        // pasting onto a layer puts them on that layer's wall.
        switch (itemType) {
            case InWallWindow:
            case PlasticWindow:
            case WallSection:
            case WallDecoration:
                return wallSegmentId;
            case HorzItem:
            case HorzSection:
                // Horizontal items fit only a HorzSegment target, roof items only a RoofField and
                // things only a Building. In each case the parent is the target itself.
                return targetType == EntityType.HorzSegment ? targetId : -1;
            case RoofItem:
                return targetType == EntityType.RoofField ? targetId : -1;
            case Thing:
                return targetType == EntityType.Building ? targetId : -1;
            default:
                return -1;
        }
    }

    // A new entity from the item's JSON with a new id, the parent and start point given; created and pushed for undo
    @SneakyThrows
    private static void PasteItem(ClipboardItemBase item, int parentId, double startX, double startY) {
        LaserCutContext context = GlobalStuff.GetCurrentContext();
        ChangeHistoryStack stack = GlobalStuff.GetChangeHistoryStack();
        // Types outside these eight cases never reach here, because GetParentId returns -1 for
        // them and DoPaste filters those out.
        switch (item.entityType) {
            case InWallWindow: {
                InWallWindow e = mapper.readValue(item.entityJson, InWallWindow.class);
                // The id is cleared to -1 and the parent and start point are set before Create, so
                // the new row stays separate from the copied one and lands under the chosen
                // target.
                e.Id = -1;
                e.WallSegmentId = parentId;
                e.StartX = startX;
                e.StartY = startY;
                try (InWallWindowRepository repo = new InWallWindowRepository(context)) {
                    // The change is pushed to the undo stack only when Create reports success, so
                    // a failed create leaves no history entry.
                    if (repo.Create(e)) {
                        stack.push(new ChangeCreate(e, "Window " + e.DisplayName()));
                    }
                }
            } break;
            case PlasticWindow: {
                PlasticWindow e = mapper.readValue(item.entityJson, PlasticWindow.class);
                e.Id = -1;
                e.WallSegmentId = parentId;
                e.StartX = startX;
                e.StartY = startY;
                try (PlasticWindowRepository repo = new PlasticWindowRepository(context)) {
                    if (repo.Create(e)) {
                        stack.push(new ChangeCreate(e, "Window " + e.DisplayName()));
                    }
                }
            } break;
            case WallSection: {
                WallSection e = mapper.readValue(item.entityJson, WallSection.class);
                e.Id = -1;
                e.WallSegmentId = parentId;
                e.StartX = startX;
                e.StartY = startY;
                try (WallSectionRepository repo = new WallSectionRepository(context)) {
                    if (repo.Create(e)) {
                        stack.push(new ChangeCreate(e, "Section " + e.DisplayName()));
                    }
                }
            } break;
            case WallDecoration: {
                WallDecoration e = mapper.readValue(item.entityJson, WallDecoration.class);
                e.Id = -1;
                e.WallSegmentId = parentId;
                e.StartX = startX;
                e.StartY = startY;
                try (WallDecorationRepository repo = new WallDecorationRepository(context)) {
                    if (repo.Create(e)) {
                        stack.push(new ChangeCreate(e, "Decoration " + e.DisplayName()));
                    }
                }
            } break;
            case HorzItem: {
                HorzItem e = mapper.readValue(item.entityJson, HorzItem.class);
                e.Id = -1;
                e.HorzSegmentId = parentId;
                e.StartX = startX;
                e.StartY = startY;
                try (HorzItemRepository repo = new HorzItemRepository(context)) {
                    if (repo.Create(e)) {
                        stack.push(new ChangeCreate(e, "HorzItem " + e.DisplayName()));
                    }
                }
            } break;
            case HorzSection: {
                HorzSection e = mapper.readValue(item.entityJson, HorzSection.class);
                e.Id = -1;
                e.HorzSegmentId = parentId;
                e.StartX = startX;
                e.StartY = startY;
                try (HorzSectionRepository repo = new HorzSectionRepository(context)) {
                    if (repo.Create(e)) {
                        stack.push(new ChangeCreate(e, "HorzSection " + e.DisplayName()));
                    }
                }
            } break;
            case RoofItem: {
                RoofItem e = mapper.readValue(item.entityJson, RoofItem.class);
                e.Id = -1;
                e.RoofFieldId = parentId;
                e.StartX = startX;
                e.StartY = startY;
                try (RoofItemRepository repo = new RoofItemRepository(context)) {
                    if (repo.Create(e)) {
                        stack.push(new ChangeCreate(e, "RoofItem " + e.DisplayName()));
                    }
                }
            } break;
            case Thing: {
                Thing e = mapper.readValue(item.entityJson, Thing.class);
                e.Id = -1;
                e.BuildingId = parentId;
                e.StartX = startX;
                e.StartY = startY;
                try (ThingRepository repo = new ThingRepository(context)) {
                    if (repo.Create(e)) {
                        stack.push(new ChangeCreate(e, "Thing " + e.DisplayName()));
                        // Things are the only type here that also raise an event. It carries the
                        // id that e holds after Create.
                        GlobalEvents.RaiseEvent(GlobalEventType.ChangedThing, e.Id);
                    }
                }
            } break;
        }
    }
}
