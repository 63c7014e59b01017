/*
 * Keeps drawing entities placed relative to the entities they are constrained to, and writes
 * constraints and entities through repositories. RecreateConstraints brings the stored constraint
 * set in line with an edited list by creating, updating and deleting rows. ProcessConstraints
 * works purely in memory: given the entity that changed, it finds the constraints measured from it
 * and moves or resizes each dependent item in the supplied list, either in model units or in
 * scaled drawing units. ProcessChangedConstraints works the other way round: it loads one entity
 * from the database, applies each constraint against a freshly loaded reference entity, and
 * updates it. SaveAllItems updates a list of items by their entity type, and each repository is
 * opened on GlobalStuff.GetCurrentContext() inside try-with-resources and closed right after its
 * use.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Constraints;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Definitions.WindowDoorDecoration;
import dk.dordevio.MR_LaserCut2.Definitions.WindowSill;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.IDrawingItem;
import dk.dordevio.MR_LaserCut2.Helpers.PlasticWindows.PlasticWindowHelper;
import dk.dordevio.MR_LaserCut2.Model.Constraint;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Model.PlasticWindow;
import dk.dordevio.MR_LaserCut2.Model.WallDecoration;
import dk.dordevio.MR_LaserCut2.Model.WallSection;
import dk.dordevio.MR_LaserCut2.Repositories.ConstraintRepository;
import dk.dordevio.MR_LaserCut2.Repositories.InWallWindowRepository;
import dk.dordevio.MR_LaserCut2.Repositories.PlasticWindowRepository;
import dk.dordevio.MR_LaserCut2.Repositories.StoreyRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallDecorationRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSectionRepository;
import dk.dordevio.MR_LaserCut2.Repositories.WallSegmentRepository;

import java.util.List;
import java.util.Optional;

/**
 * Methods for managing the construction of constraints in the drawing
 */
public class ConstraintHelper
{
        /**
         * Makes the stored constraints match newConstraints: entries with Id 0 are created,
         * entries with an Id are updated, and any entry of existingConstraints that no new entry
         * refers to by Id is deleted. Both lists are expected to be non-null. existingConstraints
         * is changed in place, so after the call it holds only the constraints that were deleted.
         */
        public static ConstraintResult RecreateConstraints(List<Constraint> existingConstraints, List<Constraint> newConstraints)
        {
            // The result is built here and never changed below, so every normal return carries
            // these same values. An exception thrown inside the try block is not caught here and
            // reaches the caller instead.
            ConstraintResult result = new ConstraintResult(true, null);
            
            //Save or update constraints in db, and keep a list of those not included
            try (ConstraintRepository constraintRepo = new ConstraintRepository(GlobalStuff.GetCurrentContext())) 
            {
                // An Id of 0 marks a constraint that has never been stored. For example, with
                // existing Ids {3, 5, 7} and new entries {Id 0, Id 5}, the first entry is created,
                // 5 is updated and removed from the existing list, and 3 and 7 are left for
                // deletion.
                for(Constraint c : newConstraints)
                {
                    //new constraint
                    if(c.Id == 0)
                        constraintRepo.Create(c);
                    else
                    {
                        //save existing
                        constraintRepo.Update(c);
                        //remove from existing list
                        Optional<Constraint> constr = existingConstraints.stream().filter(exc -> exc.Id == c.Id).findFirst();
                        // Removing the matched entry from the caller's list is what keeps it from
                        // being deleted by the second loop. A new entry whose Id is not in the
                        // existing list is still updated, and nothing is removed for it.
                        if(constr.isPresent())
                            existingConstraints.remove(constr.get());
                    }
                }

                //now delete remaining items in existing constraints
                for(Constraint c : existingConstraints)
                {
                    // Runs after every new entry has been handled, so only constraints with no
                    // counterpart in newConstraints reach this point. If newConstraints is empty,
                    // every existing constraint is deleted.
                    constraintRepo.Delete(c);
                }
            }

            // Reached only if nothing in the try block threw.
            return result;
        }
    
        /**
         * Moves or resizes the items that depend on changedEntity. It uses only the constraints
         * whose RelativeToEntityId and RelativeToEntityType match that entity, and finds each
         * dependent in items by the constraint's EntityId and EntityType_2. With scale 1 it writes
         * model fields such as StartX, StartY, SizeParamX, Width and Height. With any other scale
         * it writes the Scaled* fields and records the scale in ScaledScale. adjStartX and adjEndX
         * are only added in the scaled branches of wall sections and wall decorations. Nothing is
         * saved here.
         */
        public static void ProcessConstraints(List<Constraint> constraints, IDrawingItem changedEntity, List<IDrawingItem> items, int scale, double adjStartX, double adjEndX)
        {
            // A null changedEntity leaves every item untouched. Constraints are applied in list
            // order, so if two of them set the same field of one item, the later one wins.
            if(changedEntity != null)
            {
                //get list of relevant constraints for the changed entity
                var relevant = constraints.stream().filter(c -> c.RelativeToEntityId == changedEntity.GetId() && c.RelativeToEntityType == changedEntity.GetEntityType()).toList();
                
                //now process each relative constraint
                for(Constraint c : relevant)
                {
                    // Dependent entity types other than the four handled below fall through the
                    // switch and are ignored.
                    switch(c.EntityType_2)
                    {
                        // Only the first item in the list whose Id and type match is changed, so
                        // duplicates further on keep their old values. If no item matches, the
                        // constraint is skipped.
                        case PlasticWindow:
                        {
                            //get window in items
                            Optional<IDrawingItem> drawingItem = items.stream().filter(i -> i.GetId() == c.EntityId && i.GetEntityType() == EntityType.PlasticWindow).findFirst();
                            if(drawingItem.isPresent())
                            {
                                // The cast relies on the filter above having matched
                                // EntityType.PlasticWindow.
                                PlasticWindow win = (PlasticWindow)drawingItem.get();

                                // Plastic windows here react only to bottom-edge and left-edge
                                // constraints; any other constraint type leaves the window
                                // unchanged.
                                switch(c.ConstraintType)
                                {
                                    case Vertical_BottomEdge:
                                    {
                                        // Bottom edge: the window's start Y is the reference
                                        // entity's start Y plus the distance. For example, at
                                        // scale 1 a reference at Y 100 with distance 50 gives
                                        // StartY 150. At scale 10, a reference at scaled Y 10
                                        // gives 10 + 50/10 = 15.
                                        if(scale == 1)
                                            win.StartY = changedEntity.GetStartPoint().getY() + c.Distance;
                                        else
                                        {
                                            // ScaledScale records which scale the scaled
                                            // coordinates written next were computed for.
                                            win.ScaledScale = scale;
                                            win.ScaledStartY = changedEntity.ScaledStartPoint().getY() +  (c.Distance / scale);
                                        }
                                        break;
                                    }
                                    case Horizontal_LeftEdge:
                                    {
                                        // At scale 1 the distance is used directly as the window's
                                        // StartX, while the scaled branch adds it, divided by the
                                        // scale, to the reference entity's scaled start X.
                                        if(scale == 1)
                                            win.StartX = c.Distance;
                                        else
                                        {
                                            win.ScaledScale = scale;
                                            win.ScaledStartX = changedEntity.ScaledStartPoint().getX() + (c.Distance / scale);
                                        }
                                        break;
                                    }
                                }
                            }

                            break;
                        }
                        // In-wall windows handle bottom, left and right edges the same way as
                        // plastic windows, plus a right-edge rule that keeps the window's width.
                        case InWallWindow:
                        {
                            //get window in items
                            Optional<IDrawingItem> drawingItem = items.stream().filter(i -> i.GetId() == c.EntityId && i.GetEntityType() == EntityType.InWallWindow).findFirst();
                            if(drawingItem.isPresent())
                            {
                                InWallWindow win = (InWallWindow)drawingItem.get();

                                switch(c.ConstraintType)
                                {
                                    case Vertical_BottomEdge:
                                    {
                                        if(scale == 1)
                                            win.StartY = changedEntity.GetStartPoint().getY() + c.Distance;
                                        else
                                        {
                                            win.ScaledScale = scale;
                                            win.ScaledStartY = changedEntity.ScaledStartPoint().getY() +  (c.Distance / scale);
                                        }
                                        break;
                                    }
                                    case Horizontal_LeftEdge:
                                    {
                                        if(scale == 1)
                                            win.StartX = c.Distance;
                                        else
                                        {
                                            win.ScaledScale = scale;
                                            win.ScaledStartX = changedEntity.ScaledStartPoint().getX() + (c.Distance / scale);
                                        }
                                        break;
                                    }
                                    // Right edge: the window is shifted so that its right side
                                    // lands at the reference's base width plus the distance. For
                                    // example, base width 1000, distance -100 and window width 200
                                    // give StartX 700, which puts the right side at 900.
                                    case Horizontal_RightEdge:
                                    {
                                        if(scale == 1)
                                            win.StartX = changedEntity.GetBaseWidth() + c.Distance - win.Width;
                                        else
                                        {
                                            win.ScaledScale = scale;
                                            // The scaled width is recomputed from Width before it
                                            // is subtracted, so the subtraction uses the current
                                            // scale rather than a width stored for an earlier one.
                                            win.ScaledWidth = win.Width / scale;
                                            win.ScaledStartX = changedEntity.ScaledBaseWidth() + changedEntity.ScaledStartPoint().getX() + (c.Distance / scale) - win.ScaledWidth;
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                        // Wall sections react to all four edge constraints. Bottom and left edges
                        // move the section, while top and right edges change its size and leave
                        // its start point alone.
                        case WallSection:
                        {
                            //get wallsection in items
                            Optional<IDrawingItem> drawingItem = items.stream().filter(i -> i.GetId() == c.EntityId && i.GetEntityType() == EntityType.WallSection).findFirst();
                            if(drawingItem.isPresent())
                            {
                                WallSection section = (WallSection)drawingItem.get();

                                switch(c.ConstraintType)
                                {
                                    case Vertical_BottomEdge:
                                    {
                                        if(scale == 1)
                                            section.StartY = changedEntity.GetStartPoint().getY() + c.Distance;
                                        else
                                        {
                                            section.ScaledScale = scale;
                                            section.ScaledStartY = changedEntity.ScaledStartPoint().getY() + (c.Distance / scale);
                                        }
                                        break;
                                    }
                                    // Top edge sets the section height so that its top lands at
                                    // the reference's base height plus the distance, measured from
                                    // the section's start point as it stands when this constraint
                                    // is reached. For example, at scale 1 a base height of 2500, a
                                    // section StartY of 300 and a distance of -100 give SizeParamY
                                    // 2100. The scaled branch also adds the reference entity's
                                    // scaled start Y.
                                    case Vertical_TopEdge:
                                    {
                                        //height
                                        if(scale == 1)
                                            section.SizeParamY = changedEntity.GetBaseHeight() - section.GetStartPoint().getY() + c.Distance;
                                        else
                                        {
                                            section.ScaledScale = scale;
                                            section.ScaledHeight = changedEntity.ScaledBaseHeight() + changedEntity.ScaledStartPoint().getY() - section.ScaledStartPoint().getY() + (c.Distance / scale);
                                        }
                                        break;
                                    }
                                    case Horizontal_LeftEdge:
                                    {
                                        if(scale == 1)
                                            section.StartX = c.Distance;
                                        else
                                        {
                                            section.ScaledScale = scale;
                                            // adjStartX is added only here in the scaled branch.
                                            // The scale 1 branch again uses the distance directly
                                            // as StartX.
                                            section.ScaledStartX = changedEntity.ScaledStartPoint().getX() + (c.Distance / scale) + adjStartX;
                                        }
                                        break;
                                    }
                                    case Horizontal_RightEdge:
                                    {
                                        // Right edge sets the section width so that its right side
                                        // sits at the reference's base width plus the distance.
                                        // For example, base width 4000, section StartX 500 and
                                        // distance 0 give SizeParamX 3500.
                                        if(scale == 1)
                                            section.SizeParamX = changedEntity.GetBaseWidth() - section.GetStartPoint().getX() + c.Distance;
                                        else
                                        {
                                            section.ScaledScale = scale;
                                            // adjEndX is added after the scaled distance, so it
                                            // shifts only the right side of the section and its
                                            // start stays put.
                                            section.ScaledWidth = changedEntity.ScaledBaseWidth() + changedEntity.ScaledStartPoint().getX() - section.ScaledStartPoint().getX() + (c.Distance / scale) + adjEndX;
                                        }
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                        // Wall decorations follow the same edge rules, except that top and right
                        // edges depend on WallDecorationType. Some kinds are moved and keep their
                        // size, others are stretched.
                        case WallDecoration:
                        {
                            //get decoration in items
                            Optional<IDrawingItem> drawingItem = items.stream().filter(i -> i.GetId() == c.EntityId && i.GetEntityType() == EntityType.WallDecoration).findFirst();
                            if(drawingItem.isPresent())
                            {
                                WallDecoration deco = (WallDecoration)drawingItem.get();

                                switch(c.ConstraintType)
                                {
                                    case Vertical_BottomEdge:
                                    {
                                        if(scale == 1)
                                            deco.StartY = changedEntity.GetStartPoint().getY() + c.Distance;
                                        else
                                        {
                                            deco.ScaledScale = scale;
                                            deco.ScaledStartY = changedEntity.ScaledStartPoint().getY() +  (c.Distance / scale);
                                        }
                                        break;
                                    }
                                    case Vertical_TopEdge:
                                    {
                                        // Cornices keep their height and are moved so that their
                                        // top meets the reference's top plus the distance. Every
                                        // other decoration type keeps its start and has its height
                                        // changed instead.
                                        switch(deco.WallDecorationType)
                                        {
                                            case Cornice_A:
                                            case Cornice_B:
                                            case Cornice_C:
                                            case Cornice_D:
                                            {
                                                // For example, at scale 1 a base height of 3000,
                                                // distance -50 and cornice height 200 give StartY
                                                // 2750, putting the cornice's top at 2950. The
                                                // scaled branch first sets ScaledHeight from Height
                                                // so that the same subtraction holds at the current
                                                // scale.
                                                if(scale == 1)
                                                    deco.StartY = changedEntity.GetBaseHeight() + c.Distance - deco.Height;
                                                else
                                                {
                                                    deco.ScaledScale = scale;
                                                    deco.ScaledHeight = deco.Height / scale;
                                                    deco.ScaledStartY = changedEntity.ScaledBaseHeight() + changedEntity.ScaledStartPoint().getY() + (c.Distance/scale) - deco.ScaledHeight;
                                                }
                                                break;
                                            }
                                            // Non-cornice decorations are stretched: the height
                                            // becomes the distance from the decoration's start
                                            // point up to the reference's base height plus the
                                            // distance.
                                            default:
                                            {
                                                //height
                                                if(scale == 1)
                                                    deco.Height = changedEntity.GetBaseHeight() - deco.GetStartPoint().getY() + c.Distance;
                                                else
                                                {
                                                    deco.ScaledScale = scale;
                                                    deco.ScaledHeight = changedEntity.ScaledBaseHeight() + changedEntity.ScaledStartPoint().getY() - deco.ScaledStartPoint().getY() + (c.Distance / scale);
                                                }
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                    case Horizontal_LeftEdge:
                                    {
                                        if(scale == 1)
                                            deco.StartX = c.Distance;
                                        else
                                        {
                                            deco.ScaledScale = scale;
                                            deco.ScaledStartX = changedEntity.ScaledStartPoint().getX() +  (c.Distance / scale) + adjStartX;
                                        }
                                        break;
                                    }
                                    case Horizontal_RightEdge:
                                    {
                                        // The right-edge rule depends on the decoration type:
                                        // quoins start at the edge, pillars and unlisted types end
                                        // at it, and cornices are stretched to reach it.
                                        switch(deco.WallDecorationType)
                                        {
                                            case Quoins_A:
                                            case Quoins_B:
                                            {
                                                // Quoins are placed with their start X at the
                                                // reference's base width plus the distance, with no
                                                // width subtracted. For example, base width 5000 and
                                                // distance 20 give StartX 5020.
                                                if(scale == 1)
                                                    deco.StartX = changedEntity.GetBaseWidth() + c.Distance;
                                                else
                                                {
                                                    deco.ScaledScale = scale;
                                                    // In the scaled branch the quoin's ScaledWidth is
                                                    // set to 0 rather than derived from Width.
                                                    deco.ScaledWidth = 0;
                                                    deco.ScaledStartX = changedEntity.ScaledBaseWidth() + changedEntity.ScaledStartPoint().getX() +  (c.Distance / scale) + adjEndX;
                                                }
                                                break;
                                            }
                                            // Pillars keep their width and are moved so that their
                                            // right side lands at the reference's base width plus
                                            // the distance, exactly as in the default case below.
                                            case Pillar_A:
                                            case Pillar_B:
                                            {
                                                if(scale == 1)
                                                    deco.StartX = changedEntity.GetBaseWidth() + c.Distance - deco.Width;
                                                else
                                                {
                                                    deco.ScaledScale = scale;
                                                    deco.ScaledWidth = deco.Width / scale;
                                                    deco.ScaledStartX = changedEntity.ScaledBaseWidth() + changedEntity.ScaledStartPoint().getX() + (c.Distance/scale) - deco.ScaledWidth + adjEndX;
                                                }
                                                break;
                                            }
                                            // Cornices keep their start X and have their width
                                            // changed so that they reach the reference's base
                                            // width plus the distance. For example, base width
                                            // 6000, StartX 200 and distance 0 give Width 5800.
                                            case Cornice_A:
                                            case Cornice_B:
                                            case Cornice_C:
                                            case Cornice_D:
                                            {
                                                if(scale == 1)
                                                    deco.Width = changedEntity.GetBaseWidth() - deco.GetStartPoint().getX() + c.Distance;
                                                else
                                                {
                                                    deco.ScaledScale = scale;
                                                    deco.ScaledWidth = changedEntity.ScaledBaseWidth() + changedEntity.ScaledStartPoint().getX() - deco.ScaledStartPoint().getX() + (c.Distance / scale) + adjEndX;
                                                }
                                                break;
                                            }
                                            // Any decoration type not listed above is
                                            // right-aligned the same way as pillars.
                                            default:
                                            {
                                                if(scale == 1)
                                                    deco.StartX = changedEntity.GetBaseWidth() + c.Distance - deco.Width;
                                                else
                                                {
                                                    deco.ScaledScale = scale;
                                                    deco.ScaledWidth = deco.Width / scale;
                                                    deco.ScaledStartX = changedEntity.ScaledBaseWidth() + changedEntity.ScaledStartPoint().getX() + (c.Distance/scale) - deco.ScaledWidth + adjEndX;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Ends the WallDecoration case. Dependent types with no case here are
                            // left as they were.
                            break;
                        }
                    }
                }
            }
        }
        
        //Retrieves entity related to constraint and sets its position based on the position of the source entity and the distance in the constraint
        public static void ProcessChangedConstraints(List<Constraint> constraints, EntityType changedEntityType, int changedEntityId)
        {
            // Stays null when the type has no case below or the repository finds nothing for the
            // Id; in both cases the whole method then does nothing. Every constraint in the list
            // is applied to this one entity, because the list is not filtered by EntityId here.
            IDrawingItem changedEntity = null;
            switch(changedEntityType)
            {
                // Storeys and wall segments can be loaded, but the positioning and saving switches
                // below have no case for them. A changed storey or wall segment is therefore
                // loaded and left unchanged.
                case Storey:
                {
                    try (StoreyRepository storeyRepo = new StoreyRepository(GlobalStuff.GetCurrentContext())) 
                    {
                        changedEntity = storeyRepo.GetById(changedEntityId);
                    }     
                    break;
                }
                case WallSegment:
                {
                    try (WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())) 
                    {
                        changedEntity = wallRepo.GetById(changedEntityId);
                    }     
                    break;
                }
                case PlasticWindow:
                {
                    try (PlasticWindowRepository pwinRepo = new PlasticWindowRepository(GlobalStuff.GetCurrentContext())) 
                    {
                        changedEntity = pwinRepo.GetById(changedEntityId);
                    }     
                    break;
                }
                case InWallWindow:
                {
                    try (InWallWindowRepository iwwinRepo = new InWallWindowRepository(GlobalStuff.GetCurrentContext())) 
                    {
                        changedEntity = iwwinRepo.GetById(changedEntityId);
                    }     
                    break;
                }
                case WallSection:
                {
                    try (WallSectionRepository sectionRepo = new WallSectionRepository(GlobalStuff.GetCurrentContext())) 
                    {
                        changedEntity = sectionRepo.GetById(changedEntityId);
                    }     
                    break;
                }
                case WallDecoration:
                {
                    try (WallDecorationRepository decoRepo = new WallDecorationRepository(GlobalStuff.GetCurrentContext())) 
                    {
                        changedEntity = decoRepo.GetById(changedEntityId);
                    }     
                    break;
                }
                default:
                    break;
            }
            

            // Each constraint below writes into this same loaded object. When constraints touch
            // the same field, the one later in the list decides the value that is saved.
            if(changedEntity != null)
            {
                //iterate through relevant constraints
                for(Constraint c : constraints)
                {
                    // The reference entity is loaded fresh from the database for every constraint,
                    // with a new repository each time, so ten constraints mean ten lookups. If it
                    // cannot be found, that constraint is skipped.
                    IDrawingItem relativeToEntity = null;

                    switch(c.RelativeToEntityType)
                    {
                        case Storey:
                        {
                            try (StoreyRepository storeyRepo = new StoreyRepository(GlobalStuff.GetCurrentContext())) 
                            {
                                relativeToEntity = storeyRepo.GetById(c.RelativeToEntityId);
                            }     
                            break;
                        }
                        case WallSegment:
                        {
                            try (WallSegmentRepository wallRepo = new WallSegmentRepository(GlobalStuff.GetCurrentContext())) 
                            {
                                relativeToEntity = wallRepo.GetById(c.RelativeToEntityId);
                            }     
                            break;
                        }
                        case PlasticWindow:
                        {
                            try (PlasticWindowRepository pwinRepo = new PlasticWindowRepository(GlobalStuff.GetCurrentContext())) 
                            {
                                relativeToEntity = pwinRepo.GetById(c.RelativeToEntityId);
                            }     
                            break;
                        }
                        case InWallWindow:
                        {
                            try (InWallWindowRepository iwwinRepo = new InWallWindowRepository(GlobalStuff.GetCurrentContext())) 
                            {
                                relativeToEntity = iwwinRepo.GetById(c.RelativeToEntityId);
                            }     
                            break;
                        }
                        case WallSection:
                        {
                            try (WallSectionRepository sectionRepo = new WallSectionRepository(GlobalStuff.GetCurrentContext())) 
                            {
                                relativeToEntity = sectionRepo.GetById(c.RelativeToEntityId);
                            }     
                            break;
                        }
                        case WallDecoration:
                        {
                            try (WallDecorationRepository decoRepo = new WallDecorationRepository(GlobalStuff.GetCurrentContext())) 
                            {
                                relativeToEntity = decoRepo.GetById(c.RelativeToEntityId);
                            }     
                            break;
                        }
                        default:
                            break;
                    }

                    //set position of changed element
                    if(relativeToEntity != null)
                    {
                        // Only the four dependent types below are repositioned. Their top-edge and
                        // right-edge rules mirror the scale 1 branches of ProcessConstraints.
                        switch(changedEntityType)
                        {
                            case PlasticWindow:
                            {
                                PlasticWindow win = (PlasticWindow)changedEntity;
                                switch(c.ConstraintType)
                                {
                                    case Horizontal_LeftEdge:
                                    {
                                        win.StartX = c.Distance;
                                        break;
                                    }
                                    case Horizontal_RightEdge:
                                    {
                                        // The window's width is not read from a stored field here.
                                        // Instead, the window type is rendered with
                                        // WindowDoorDecoration.None and WindowSill.None, and the
                                        // width of the first rectangle in boundRects is used. For
                                        // example, base width 1200, distance -100 and a rendered
                                        // width of 600 give StartX 500.
                                        win.StartX = relativeToEntity.GetBaseWidth() + c.Distance - PlasticWindowHelper.Render(win.PlasticWindowType, 0, 0, 0, WindowDoorDecoration.None, WindowSill.None, 1, null).boundRects.get(0).getWidth();
                                        break;
                                    }
                                    case Vertical_BottomEdge:
                                    {
                                        win.StartY = relativeToEntity.GetStartPoint().getY() + c.Distance;
                                        break;
                                    }
                                    case Vertical_TopEdge:
                                    {
                                        // Top edge uses the rendered height in the same way. For
                                        // example, base height 2400, distance -300 and a rendered
                                        // height of 1200 give StartY 900, so the window's top sits
                                        // at 2100.
                                        win.StartY = relativeToEntity.GetBaseHeight() + c.Distance - PlasticWindowHelper.Render(win.PlasticWindowType, 0, 0, 0, WindowDoorDecoration.None, WindowSill.None, 1, null).boundRects.get(0).getHeight();
                                        break;
                                    }
                                }
                                break;
                            }
                            case InWallWindow:
                            {
                                switch(c.ConstraintType)
                                {
                                    // As in ProcessConstraints, a left-edge constraint sets StartX
                                    // to the distance itself and ignores the reference entity's
                                    // position.
                                    case Horizontal_LeftEdge:
                                    {
                                        ((InWallWindow)changedEntity).StartX = c.Distance;
                                        break;
                                    }
                                    // Right edge subtracts the window's stored Width, so the
                                    // window's right side lands at the reference's base width plus
                                    // the distance.
                                    case Horizontal_RightEdge:
                                    {
                                        ((InWallWindow)changedEntity).StartX = relativeToEntity.GetBaseWidth() + c.Distance - ((InWallWindow)changedEntity).Width;
                                        break;
                                    }
                                    case Vertical_BottomEdge:
                                    {
                                        ((InWallWindow)changedEntity).StartY = relativeToEntity.GetStartPoint().getY() + c.Distance;
                                        break;
                                    }
                                    // Top edge subtracts the stored Height in the same way. For
                                    // example, base height 2500, distance -200 and height 1000
                                    // give StartY 1300.
                                    case Vertical_TopEdge:
                                    {
                                        ((InWallWindow)changedEntity).StartY = relativeToEntity.GetBaseHeight() + c.Distance - ((InWallWindow)changedEntity).Height;
                                        break;
                                    }
                                }
                                break;
                            }
                            case WallSection:
                            {
                                switch(c.ConstraintType)
                                {
                                    case Vertical_BottomEdge:
                                    {
                                        ((WallSection)changedEntity).StartY = relativeToEntity.GetStartPoint().getY() + c.Distance;
                                        break;
                                    }
                                    // The new height is measured from the section's start point at
                                    // this moment. If a bottom-edge constraint earlier in the list
                                    // moved the section, the height is computed from that new
                                    // start.
                                    case Vertical_TopEdge:
                                    {
                                        //height
                                        ((WallSection)changedEntity).SizeParamY = relativeToEntity.GetBaseHeight() - changedEntity.GetStartPoint().getY() + c.Distance;
                                        break;
                                    }
                                    case Horizontal_LeftEdge:
                                    {
                                        ((WallSection)changedEntity).StartX = c.Distance;
                                        break;
                                    }
                                    case Horizontal_RightEdge:
                                    {
                                        ((WallSection)changedEntity).SizeParamX = relativeToEntity.GetBaseWidth() - changedEntity.GetStartPoint().getX() + c.Distance;
                                        break;
                                    }
                                }
                                break;
                            }
                             // Decorations follow the same type-dependent top-edge and right-edge
                             // rules as in ProcessConstraints.
                             case WallDecoration:
                            {
                                switch(c.ConstraintType)
                                {
                                    case Vertical_BottomEdge:
                                    {
                                        ((WallDecoration)changedEntity).StartY = relativeToEntity.GetStartPoint().getY() + c.Distance;
                                        break;
                                    }
                                    case Vertical_TopEdge:
                                    {
                                        // Cornices are moved and keep their height, while other
                                        // decoration types keep their start and have their height
                                        // changed.
                                        switch(((WallDecoration)changedEntity).WallDecorationType)
                                        {
                                            case Cornice_A:
                                            case Cornice_B:
                                            case Cornice_C:
                                            case Cornice_D:
                                            {
                                                ((WallDecoration)changedEntity).StartY = relativeToEntity.GetBaseHeight() + c.Distance - ((WallDecoration)changedEntity).Height;
                                                break;
                                            }
                                            // Here the height is computed from the StartY field
                                            // directly, so a StartY set by an earlier bottom-edge
                                            // constraint in the same list is included.
                                            default:
                                            {        
                                                //height
                                                ((WallDecoration)changedEntity).Height = relativeToEntity.GetBaseHeight() + c.Distance - ((WallDecoration)changedEntity).StartY;
                                                    break;
                                            }
                                        }
                                        
                                        break;
                                    }
                                    case Horizontal_LeftEdge:
                                    {
                                        ((WallDecoration)changedEntity).StartX = c.Distance;
                                        break;
                                    }
                                    case Horizontal_RightEdge:
                                    {
                                        // Quoins start at the edge, pillars and unlisted types end
                                        // at it, and cornices are widened to reach it.
                                        switch(((WallDecoration)changedEntity).WallDecorationType)
                                        {
                                            case Quoins_A:
                                            case Quoins_B:
                                            {
                                                ((WallDecoration)changedEntity).StartX = relativeToEntity.GetBaseWidth() + c.Distance;
                                                break;
                                            }
                                            case Pillar_A:
                                            case Pillar_B:
                                            {
                                                ((WallDecoration)changedEntity).StartX = relativeToEntity.GetBaseWidth() + c.Distance - ((WallDecoration)changedEntity).Width;
                                                break;
                                            }
                                            // The cornice keeps its StartX and its Width becomes
                                            // the span from there to the reference's base width
                                            // plus the distance.
                                            case Cornice_A:
                                            case Cornice_B:
                                            case Cornice_C:
                                            case Cornice_D:
                                            {
                                                ((WallDecoration)changedEntity).Width = relativeToEntity.GetBaseWidth() - changedEntity.GetStartPoint().getX() + c.Distance;
                                                break;
                                            }
                                            default:
                                            {
                                                ((WallDecoration)changedEntity).StartX = relativeToEntity.GetBaseWidth() + c.Distance - ((WallDecoration)changedEntity).Width;
                                                break;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }

                //save the reloaded entity
                switch(changedEntityType)
                {
                    // The entity is updated whenever it was loaded and is one of these four types,
                    // even if no constraint could be applied because every reference entity was
                    // missing. Storeys and wall segments have no case here and are never written
                    // back.
                    case PlasticWindow:
                    {
                        try (PlasticWindowRepository pwinRepo = new PlasticWindowRepository(GlobalStuff.GetCurrentContext())) 
                        {
                            pwinRepo.Update((PlasticWindow)changedEntity);
                        }
                        break;
                    }
                    case InWallWindow:
                    {
                        try (InWallWindowRepository winRepo = new InWallWindowRepository(GlobalStuff.GetCurrentContext())) 
                        {
                            winRepo.Update((InWallWindow)changedEntity);
                        }
                        break;
                    }
                    case WallSection:
                    {
                        try (WallSectionRepository sectionRepo = new WallSectionRepository(GlobalStuff.GetCurrentContext())) 
                        {
                            sectionRepo.Update((WallSection)changedEntity);
                        }
                        break;
                    }
                    case WallDecoration:
                    {
                        try (WallDecorationRepository decoRepo = new WallDecorationRepository(GlobalStuff.GetCurrentContext())) 
                        {
                            decoRepo.Update((WallDecoration)changedEntity);
                        }
                        break;
                    }
                }
            }
        }
        
        //Saves all drawing items found in the list to the db
        public static boolean SaveAllItems(List<IDrawingItem> items)
        {
            // res starts true and nothing below changes it, so the method returns true whenever it
            // returns normally. An exception from a repository is not caught here.
            boolean res = true;
            
            //iterate in items
            for(IDrawingItem item : items)
            {
                // Each item gets its own repository, opened and closed around a single update.
                // Items of any type other than the four below are skipped without error.
                switch(item.GetEntityType())
                {
                    case PlasticWindow:
                    {
                        try (PlasticWindowRepository pwinRepo = new PlasticWindowRepository(GlobalStuff.GetCurrentContext())) 
                        {
                            pwinRepo.Update((PlasticWindow)item);
                        }
                        break;
                    }
                    case InWallWindow:
                    {
                        try (InWallWindowRepository winRepo = new InWallWindowRepository(GlobalStuff.GetCurrentContext())) 
                        {
                            winRepo.Update((InWallWindow)item);
                        }
                        break;
                    }
                    case WallSection:
                    {
                        try (WallSectionRepository sectionRepo = new WallSectionRepository(GlobalStuff.GetCurrentContext())) 
                        {
                            sectionRepo.Update((WallSection)item);
                        }
                        break;
                    }
                    case WallDecoration:
                    {
                        try (WallDecorationRepository decoRepo = new WallDecorationRepository(GlobalStuff.GetCurrentContext())) 
                        {
                            decoRepo.Update((WallDecoration)item);
                        }
                        break;
                    }
                }
            }
            
            // Every item of a handled type has been updated when this line is reached.
            return res;
        }

}
