/*
 * Holds the whole model: the building tree and user settings are serialized, and the Tb lists are
 * derived flat indexes of every storey, wall segment, window, roof part, section, constraint and
 * thing. The Tb lists are not kept up to date as the tree changes. BuildLookups rebuilds all of
 * them from buildings, so it must run again after buildings is filled or edited. SetChanged
 * records the unsaved state and announces it through the global DataChanged event. close does
 * nothing, which lets a context be handed to repositories in try-with-resources.
 */
package dk.dordevio.MR_LaserCut2.Model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEventType;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents.GlobalEvents;

import java.util.ArrayList;
import java.util.List;

public class LaserCutContext implements AutoCloseable
{
    @JsonProperty
    public List<Building> buildings = null;

    @JsonProperty
    public UserSettings userSettings = null;

    /**
     * The Tb lists are kept out of JSON and are replaced wholesale by BuildLookups.
     */
    @JsonIgnore
    public List<Storey> TbStoreys = null;

    @JsonIgnore
    public List<WallSegment> TbWallSegments = null;

    @JsonIgnore
    public List<WallSegmentLayer> TbWallSegmentLayers = null;

    @JsonIgnore
    public List<PlasticWindow> TbPlasticWindows = null;

    @JsonIgnore
    public List<InWallWindow> TbInWallWindows = null;

    @JsonIgnore
    public List<HorzSegment> TbHorzSegments = null;

    @JsonIgnore
    public List<HorzItem> TbHorzItems = null;

    @JsonIgnore
    public List<RoofSegment> TbRoofSegments = null;

    @JsonIgnore
    public List<RoofField> TbRoofFields = null;

    @JsonIgnore
    public List<RoofItem> TbRoofItems = null;

    @JsonIgnore
    public List<WallSection> TbWallSections = null;

    @JsonIgnore
    public List<WallDecoration> TbWallDecorations = null;

    @JsonIgnore
    public List<HorzSection> TbHorzSections = null;

    @JsonIgnore
    public List<Constraint> TbConstraints = null;

    @JsonIgnore
    public List<Thing> TbThings = null;

    public LaserCutContext()
    {
        buildings = new ArrayList<>();
        userSettings = new UserSettings();
        // The flag is set directly rather than through SetChanged, so no DataChanged event fires
        // during construction, and a new context counts as unsaved.
        unsavedChanges = true;

        // With buildings just emptied, this leaves every lookup empty. Once buildings is filled,
        // for example by Jackson after this no-arg constructor, BuildLookups has to run again.
        BuildLookups();
    }

    /**
     * The false initializer runs before the constructor body even though it sits below it, so the
     * constructor's true is the value a new instance keeps.
     */
    @JsonIgnore
    private boolean unsavedChanges = false;
    public void SetChanged(boolean isChangedFlag) {
        // The event is raised on every call, including when the flag is cleared.
        unsavedChanges = isChangedFlag;
        GlobalEvents.RaiseEvent(GlobalEventType.DataChanged, 0);
    }
    
    public boolean IsChanged() {
        return unsavedChanges;
    }


    public void BuildLookups()
    {
        // Fresh lists are created on each call, so references to the old lists held elsewhere stop
        // tracking the model.
        TbStoreys = new ArrayList<>();
        TbWallSegments = new ArrayList<>();
        TbWallSegmentLayers = new ArrayList<>();
        TbPlasticWindows = new ArrayList<>();
        TbInWallWindows = new ArrayList<>();
        TbHorzSegments = new ArrayList<>();
        TbHorzItems = new ArrayList<>();
        TbRoofSegments = new ArrayList<>();
        TbRoofFields = new ArrayList<>();
        TbRoofItems = new ArrayList<>();
        TbWallSections = new ArrayList<>();
        TbWallDecorations = new ArrayList<>();
        TbHorzSections = new ArrayList<>();
        TbConstraints = new ArrayList<>();
        TbThings = new ArrayList<>();

        // Building Children
        for(Building building : buildings) {
            // Storeys
            for(Storey storey : building.storeys) {
                TbStoreys.add(storey);
                    // wallSegments
                for(var wallsegment : storey.WallSegments) {
                    TbWallSegments.add(wallsegment);
                        // wallSegmentLayers
                    TbWallSegmentLayers.addAll(wallsegment.Layers);
                        // WallSegmentSections
                    TbWallSections.addAll(wallsegment.Sections);
                        // PlasticWindows
                    TbPlasticWindows.addAll(wallsegment.PlasticWindows);
                        // InWallWindows
                    TbInWallWindows.addAll(wallsegment.InWallWindows);
                        // WallDecorations
                    TbWallDecorations.addAll(wallsegment.WallDecorations);
                }
            }
            // Horizontal segments
            for(var horzSegment : building.horzSegments) {
                TbHorzSegments.add(horzSegment);
                // Horizontal items
                TbHorzItems.addAll(horzSegment.HorzItems);
                // Horizontal Sections
                TbHorzSections.addAll(horzSegment.Sections);
            }
            // RoofSegments
            for(var roofSegment : building.roofSegments) {
                TbRoofSegments.add(roofSegment);
                // RoofFields
                for(var roofField : roofSegment.RoofFields) {
                    TbRoofFields.add(roofField);
                    TbRoofItems.addAll(roofField.RoofItems);
                }
            }

            // Only constraints and things are null-checked; the storeys, horzSegments and
            // roofSegments lists, and the child lists of wall segments, horizontal segments and
            // roof fields, must be non-null or the walk throws NullPointerException.
            if(building.constraints!=null)
            {
                // Constraints
                TbConstraints.addAll(building.constraints);
            }

            if(building.things!=null)
            {
                // Things
                TbThings.addAll(building.things);
            }
        }

    }

    @Override
    public void close() {}
}
