/*
 * Builds roof geometry for a roof segment from the walls it references. It produces 3D roof field
 * outlines, which RecreateRoofFields persists through the repository, and 2D cut data: base
 * polygons with slot holes, side profiles with tabs, and fascia strips. CalculateRoofFields either
 * pairs two end walls and fills one field per slope from their polygons, or builds one field per
 * outline wall from ridge links that AutoFields can generate. Fields are matched to stored ones by
 * WallPosition, and each TransferOrCreate call must run just before the Adjust call that fills
 * roofFields.getLast(). All methods are static and share no state; wall polygons, elevations and
 * the inverse2 direction flag are passed between them as arguments.
 */
package dk.dordevio.MR_LaserCut2.Helpers.RoofItems;

import dk.dordevio.MR_LaserCut2.Definitions.RoofConstructionType;
import dk.dordevio.MR_LaserCut2.Definitions.RoofFasciaType;
import dk.dordevio.MR_LaserCut2.Definitions.RooflineSetSpecialties;
import dk.dordevio.MR_LaserCut2.Definitions.RooflineType;
import dk.dordevio.MR_LaserCut2.Definitions.WallLayerType;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.AcceptableRoofLineResult;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.RoofFieldCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.EntityCalculationResults.WallCalculationResult;
import dk.dordevio.MR_LaserCut2.Helpers.GlobalStuff;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Math.IntersectionResult3D;
import dk.dordevio.MR_LaserCut2.Math.MathHelper;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.RoofRidgeDef;
import dk.dordevio.MR_LaserCut2.Model.JSONStuff.WallToRidgeDef;
import dk.dordevio.MR_LaserCut2.Model.RoofField;
import dk.dordevio.MR_LaserCut2.Model.RoofSegment;
import dk.dordevio.MR_LaserCut2.Model.Storey;
import dk.dordevio.MR_LaserCut2.Model.WallSegment;
import dk.dordevio.MR_LaserCut2.Rendering.SvgRenderWallSegment;
import dk.dordevio.MR_LaserCut2.Repositories.RoofFieldRepository;
import dk.dordevio.MR_LaserCut2.Repositories.StoreyRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;

/**
 * Holds static helpers only and declares no fields, so every result depends on the arguments plus
 * what the repositories and SvgRenderWallSegment return.
 */
public class RoofHelper {

    /**
     * Recomputes the fields and syncs them with storage: fields with Id <= 0 are created, the
     * others are updated, and any previously stored id that the calculation did not return is
     * deleted. Example: stored ids 5 and 7, calculation returns id 5 and a field with Id 0, so 5
     * is updated, the new one is created and 7 is deleted. Nothing is written when the calculation
     * fails, and the returned result never carries the field list.
     */
    public static RoofFieldCalculationResult RecreateRoofFields(RoofSegment roof, MaterialThicknesses materialThickness) {
        // Ids present before recalculation; each one that reappears among the calculated fields is
        // removed below, so what remains after the loop is exactly the set to delete.
        List<Integer> existingRoofFieldIds = new ArrayList<>();
        for (RoofField rf : roof.RoofFields) {
            existingRoofFieldIds.add(rf.Id);
        }

        RoofFieldCalculationResult roofResult = CalculateRoofFields(roof, materialThickness);
        if (roofResult.success) {
            // One repository, built on GlobalStuff's current context, serves all creates, updates
            // and deletes, and try-with-resources closes it even if one of them throws.
            try (RoofFieldRepository roofFieldRepo = new RoofFieldRepository(GlobalStuff.GetCurrentContext())) {
                for (RoofField rf : roofResult.roofFields) {
                    // The TransferOrCreate helpers do not set Id on fields they build, so such a
                    // field is created here only while its Id is zero or below.
                    if (rf.Id <= 0) {
                        // create new field
                        roofFieldRepo.Create(rf);
                    } else {
                        // update field
                        roofFieldRepo.Update(rf);
                        Optional<Integer> erfId = existingRoofFieldIds.stream().filter(exrf -> exrf == rf.Id).findFirst();
                        if (erfId.isPresent()) {
                            // erfId.get() is an Integer object, so List.remove(Object) runs and
                            // removes that value; passing a plain int here would remove the
                            // element at that position instead.
                            existingRoofFieldIds.remove(erfId.get());
                        }
                    }
                }

                // delete the left over fields
                for (Integer rfId : existingRoofFieldIds) {
                    // Ids left here were stored before but not produced now, e.g. a Mansard roof
                    // changed to Gable leaves positions 2 and 3 behind, and those fields are
                    // removed.
                    roofFieldRepo.DeleteById(rfId);
                }
            }
        }

        // Only success and message go back; callers that need the coordinates must call
        // CalculateRoofFields themselves.
        return new RoofFieldCalculationResult(roofResult.success, roofResult.msg, null);

    }

    /**
     * A null roof yields a failure result; BasedOnGables roofs are built from their first two
     * walls, every other construction type from the outline walls and ridge links.
     */
    public static RoofFieldCalculationResult CalculateRoofFields(RoofSegment roof, MaterialThicknesses materialThickness) {
        if (roof == null) {
            return new RoofFieldCalculationResult(false, "Roof id unknown.", null);
        }

        if (roof.RoofConstructionType == RoofConstructionType.BasedOnGables) {
            return CalculateRoofFieldByGables(roof, materialThickness);
        } else {
            return CalculateRoofFieldByOutline(roof, materialThickness);

        }
    }

    /**
     * Builds the fields for a roof spanned between two end walls. The pair is validated by
     * IsAcceptableRooflineSet, each wall's 3D polygon is computed at its storey elevation, and the
     * roofline type then decides how many fields are produced and which pair of polygon vertices
     * bounds each one. Returns failure with no list if either wall is missing or the pair is
     * rejected.
     */
    static RoofFieldCalculationResult CalculateRoofFieldByGables(RoofSegment roof, MaterialThicknesses materialThickness) {
        WallSegment wallSegment1 = roof.getWallSegment1();
        WallSegment wallSegment2 = roof.getWallSegment2();

        // Both end walls are needed because every field is stretched between a vertex pair on wall
        // 1 and the matching pair on wall 2.
        if ((wallSegment1 == null) || (wallSegment2 == null)) {
            return new RoofFieldCalculationResult(false, "Missing gable(s).", null);

        }

        // first check if wall segments make up an acceptable roof line set
        AcceptableRoofLineResult rooflineResult = IsAcceptableRooflineSet(roof);
        // The rejection message is fixed, so the result does not say which combination of roof
        // lines failed.
        if (!rooflineResult.acceptable) {
            return new RoofFieldCalculationResult(false, "Not accepted combo", null);

        }

        // Both values are overwritten inside the try block, or an exception leaves the method
        // before they are read.
        double wallSegment1Z = 0.0;
        double wallSegment2Z = 0.0;

        // get the walls storey elevations
        try (StoreyRepository storeyRepo = new StoreyRepository(GlobalStuff.GetCurrentContext())) {
            // Each wall's Z base comes from its own storey, so end walls on different storeys give
            // polygons at different heights.
            Storey storey = storeyRepo.GetById(wallSegment1.StoreyId);
            wallSegment1Z = storey.Elevation;
            storey = storeyRepo.GetById(wallSegment2.StoreyId);
            wallSegment2Z = storey.Elevation;
        }

        // The true flag matches the resultEntity3D calls in ConstructRoofBaseForGables, and scale
        // 1 keeps the polygon in model units so overhang values can be added directly.
        WallCalculationResult wallResult1 = SvgRenderWallSegment.CalculateEntity(wallSegment1, true, wallSegment1Z, 1, materialThickness, WallLayerType.Base);

        WallCalculationResult wallResult2 = SvgRenderWallSegment.CalculateEntity(wallSegment2, true, wallSegment2Z, 1, materialThickness, WallLayerType.Base);

        // With mimic on, wall 2's polygon is recomputed from a WallSegment built from wall 2 but
        // given wall 1's roof line, offset and over-heights plus the roof's MimicHeight, so both
        // ends share wall 1's profile and their vertex indexes line up. Only mimicWall2 is
        // assigned; no field of wallSegment2 is set here.
        if (roof.MimicWall1OnWall2) {
            WallSegment mimicWall2 = new WallSegment(wallSegment2);

            mimicWall2.WallHeight = roof.MimicHeight;
            mimicWall2.WallRoofLine = wallSegment1.WallRoofLine;
            mimicWall2.WallOffset1 = wallSegment1.WallOffset1;
            mimicWall2.WallOverHeight1 = wallSegment1.WallOverHeight1;
            mimicWall2.WallOverHeight2 = wallSegment1.WallOverHeight2;

            // Only the wall 2 result is replaced; the direction check below uses this mimic
            // polygon.
            wallResult2 = SvgRenderWallSegment.CalculateEntity(mimicWall2, true, wallSegment2Z, 1, materialThickness, WallLayerType.Base);
        }

        // check direction of polygons (are 1st and last points the same)
        boolean inverse2 = CheckPolygonPointDirections(wallResult1.polygon, wallResult2.polygon);

        // inverse2, set just above, makes every Adjust call mirror the vertex indexes used on
        // polygon 2, because its points may run opposite to polygon 1's.
        List<RoofField> roofFields = new ArrayList<>();

        // Each case creates fields in a fixed order and fills the last one added right away; the
        // two index arguments are vertex positions on wall 1's polygon, reused or mirrored on wall
        // 2's. The WallPosition passed to TransferOrCreateField is the key for reusing stored
        // fields, so changing these numbers orphans existing fields, which RecreateRoofFields then
        // deletes.
        switch (rooflineResult.rooflinetypeToTestOn) {
            // wall1 + wall2:
            // 1 -------- 4
            // +          +
            // 2 -------- 3
            case Straight:
            // Single-slope shapes get one field between vertices 1 and 2 of both walls; opposite
            // shed walls arrive here with wall 1's shed type.
            case ShedLeft:
            case ShedRight:
                // create a single roof element between them
                TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 1);
                AdjustRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 1, 2, inverse2, rooflineResult.specialties, materialThickness);
                break;

            // Two slopes meeting at vertex 2: field 1 runs 1->2 and field 4 runs 3->2, so each
            // field lists its own outer corner first and the shared vertex second.
            case Gable:
            case Saltbox:
                // create two roof elements between them
                TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 1);
                AdjustRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 1, 2, inverse2, rooflineResult.specialties, materialThickness);
                TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 4);
                AdjustRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 3, 2, inverse2, rooflineResult.specialties, materialThickness);
                break;

            // Four fields along vertices 1 to 5: fields 1 and 2 take 1->2 and 2->3, while fields 3
            // and 4 are given in reverse as 4->3 and 5->4, mirroring the first pair.
            case Mansard:
            case Gambrel:
                // create four roof elements between them
                TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 1);
                AdjustRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 1, 2, inverse2, rooflineResult.specialties, materialThickness);
                TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 2);
                AdjustRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 2, 3, inverse2, rooflineResult.specialties, materialThickness);
                TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 3);
                AdjustRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 4, 3, inverse2, rooflineResult.specialties, materialThickness);
                TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 4);
                AdjustRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 5, 4, inverse2, rooflineResult.specialties, materialThickness);
                break;
            // Four fields over the vertex pairs (1,2), (3,4), (5,4) and (7,6), so the wall
            // polygons must have at least eight vertices.
            case Factory:
                // create 4 small roof elements between them
                TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 1);
                AdjustRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 1, 2, inverse2, rooflineResult.specialties, materialThickness);
                TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 2);
                AdjustRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 3, 4, inverse2, rooflineResult.specialties, materialThickness);
                TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 3);
                AdjustRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 5, 4, inverse2, rooflineResult.specialties, materialThickness);
                TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 4);
                AdjustRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 7, 6, inverse2, rooflineResult.specialties, materialThickness);
                break;
            // Clipped and plain ends have different vertex counts, so AdjustJHRoofFieldPoints
            // takes a separate index pair for each polygon and the specialty says which end is
            // clipped. Positions 1 and 4 are the long slopes; positions 2 and 3 are the small end
            // fields at wall 1 and wall 2.
            case Jerkinhead:
                // if first jh: poly1base to polyJH1inter - create field (2 tab)
                // if first jh: polyJH1inter to poly2base - create field (2 tab)
                // if 2nd jh: poly2base to poly2JH1inter - create field (2 tab)
                switch (rooflineResult.specialties) {
                    // Wall 1 is clipped: slopes 1 and 4 plus end field 2; for field 4 polygon 2
                    // uses indexes one lower because its plain gable outline has one vertex fewer.
                    case JerkinheadEndOne:
                        // Poly1 to <----- JH1 ------> is JH
                        // Poly2 is a gable
                        TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 1);
                        AdjustJHRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 1, 2, 1, 2, inverse2, materialThickness);
                        TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 2);
                        AdjustJHRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 2, 3, 2, 3, inverse2, materialThickness);
                        TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 4);
                        AdjustJHRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 4, 3, 3, 2, inverse2, materialThickness);
                        break;

                    // Mirror of the case above: wall 2 is clipped, so the end field is position 3
                    // and polygon 1 is the plain end with the lower indexes.
                    case JerkinheadEndTwo:
                        // Poly1 is a gable
                        // Poly2 is JH
                        TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 1);
                        AdjustJHRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 1, 2, 1, 2, inverse2, materialThickness);
                        TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 3);
                        AdjustJHRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 2, 3, 2, 3, inverse2, materialThickness);
                        TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 4);
                        AdjustJHRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 3, 2, 4, 3, inverse2, materialThickness);
                        break;

                    // Both ends clipped gives four fields; positions 2 and 3 take their points
                    // from polygon 1 and polygon 2 respectively inside AdjustJHRoofFieldPoints, so
                    // the same index pairs serve both.
                    case JerkinheadBothEnds:
                        // 4 fields
                        TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 1);
                        AdjustJHRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 1, 2, 1, 2, inverse2, materialThickness);
                        TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 2);
                        AdjustJHRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 2, 3, 2, 3, inverse2, materialThickness);
                        TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 3);
                        AdjustJHRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 2, 3, 2, 3, inverse2, materialThickness);
                        TransferOrCreateField(roof.Id, roof.RoofFields, roofFields, 4);
                        AdjustJHRoofFieldPoints(roofFields.getLast(), wallResult1.polygon, wallResult2.polygon, 4, 3, 4, 3, inverse2, materialThickness);
                        break;
                }
                break;
        }

        // Fields reused from roof.RoofFields are the same objects, so their calculated coordinates
        // change in place even if the caller never persists them.
        return new RoofFieldCalculationResult(true, null, roofFields);
    }

    /**
     * Builds one field per outline wall that is present, in wall order 1 to 7; a wall without
     * ridge links still gets a field, with empty coordinates. Always reports success with no
     * message.
     */
    static RoofFieldCalculationResult CalculateRoofFieldByOutline(RoofSegment roof, MaterialThicknesses materialThickness) {
        boolean success = true;
        String msg = null;

        List<RoofField> roofFields = new ArrayList<>();

        // Each TransferOrCreateOutlineField call must come before its PrepareRoofFieldOutline
        // call, which writes into roofFields.getLast().
        if (roof.getWallSegment1() != null) {
            TransferOrCreateOutlineField(roof.Id, roof.RoofFields, roofFields, 1);
            PrepareRoofFieldOutline(roof, roof.getWallSegment1(), roofFields, materialThickness);
        }

        if (roof.getWallSegment2() != null) {
            TransferOrCreateOutlineField(roof.Id, roof.RoofFields, roofFields, 2);
            PrepareRoofFieldOutline(roof, roof.getWallSegment2(), roofFields, materialThickness);
        }

        if (roof.getWallSegment3() != null) {
            TransferOrCreateOutlineField(roof.Id, roof.RoofFields, roofFields, 3);
            PrepareRoofFieldOutline(roof, roof.getWallSegment3(), roofFields, materialThickness);
        }

        if (roof.getWallSegment4() != null) {
            TransferOrCreateOutlineField(roof.Id, roof.RoofFields, roofFields, 4);
            PrepareRoofFieldOutline(roof, roof.getWallSegment4(), roofFields, materialThickness);
        }

        if (roof.getWallSegment5() != null) {
            TransferOrCreateOutlineField(roof.Id, roof.RoofFields, roofFields, 5);
            PrepareRoofFieldOutline(roof, roof.getWallSegment5(), roofFields, materialThickness);
        }

        if (roof.getWallSegment6() != null) {
            TransferOrCreateOutlineField(roof.Id, roof.RoofFields, roofFields, 6);
            PrepareRoofFieldOutline(roof, roof.getWallSegment6(), roofFields, materialThickness);
        }

        if (roof.getWallSegment7() != null) {
            TransferOrCreateOutlineField(roof.Id, roof.RoofFields, roofFields, 7);
            PrepareRoofFieldOutline(roof, roof.getWallSegment7(), roofFields, materialThickness);
        }

        return new RoofFieldCalculationResult(success, msg, roofFields);
    }

    /**
     * Returns the first stored field with this WallPosition, or a new one named e.g. RoofField_3
     * with a 500 side overhang, no gable overhangs and AdjustForMaterialThickness off. If several
     * stored fields share a position only the first is kept, and RecreateRoofFields deletes the
     * others.
     */
    private static void TransferOrCreateOutlineField(int roofId, List<RoofField> exisitingFields, List<RoofField> newList, int wallPosition) {
        // Matching is by WallPosition alone; the stored field's RoofSegmentId is not compared.
        Optional<RoofField> ff = exisitingFields.stream().filter(exf -> exf.WallPosition == wallPosition).findFirst();
        if (ff.isPresent()) {
            newList.add(ff.get());
        } else {
            RoofField f = new RoofField();
            f.Name = String.format("RoofField_%d", wallPosition);
            f.WallPosition = wallPosition;
            f.RoofSegmentId = roofId;
            f.SideOverhangMM = 500;
            f.GableOverhangLeftMM = 0;
            f.GableOverhangRightMM = 0;
            f.AdjustForMaterialThickness = false;

            newList.add(f);
        }
    }

    /**
     * Same lookup as TransferOrCreateOutlineField, but a new field only gets a name, position and
     * roof id, so its overhangs and other settings keep RoofField's own initial values.
     */
    private static void TransferOrCreateField(int roofId, List<RoofField> exisitingFields, List<RoofField> newList, int wallPosition) {
        Optional<RoofField> ff = exisitingFields.stream().filter(exf -> exf.WallPosition == wallPosition).findFirst();
        if (ff.isPresent()) {
            newList.add(ff.get());
        } else {
            RoofField f = new RoofField();
            f.Name = String.format("RoofField_%d", wallPosition);
            f.WallPosition = wallPosition;
            f.RoofSegmentId = roofId;

            newList.add(f);
        }
    }

    /**
     * Makes a short line from each wall end: the wall point at WallHeight, then the ridge point
     * linked to it in WallsToRidges, raised by RidgeOverHeight. Both lines go to
     * AdjustRoofFieldPoints with indexes 0 and 1 and no inversion, so the field is the quad
     * between the wall and its ridge segment. Z uses WallHeight alone, with no storey elevation.
     */
    private static void PrepareRoofFieldOutline(RoofSegment roof, WallSegment wall, List<RoofField> roofFields, MaterialThicknesses materialThickness) {
        boolean inverse2 = false;
        List<Point3D> polygon1 = new ArrayList<>();
        List<Point3D> polygon2 = new ArrayList<>();

        // The wall's start and end give the lower point of each line; a ridge link adds the second
        // point.
        polygon1.add(new Point3D(wall.StartX, wall.StartY, wall.WallHeight));
        polygon2.add(new Point3D(wall.EndX, wall.EndY, wall.WallHeight));

        // Link for the wall's start point, wallPoint 1; ridgePoint 0 means no ridge was found, as
        // FindNearestRidgePoint returns when it finds none. ridgePoint 1 picks the ridge's (x1,
        // y1), any other positive value (x2, y2).
        Optional<WallToRidgeDef> optWallToRidge = roof.WallsToRidges.stream().filter(wtr -> (wtr.wallId == wall.Id) && (wtr.wallPoint == 1)).findFirst();
        if (optWallToRidge.isPresent()) {
            WallToRidgeDef wallToRidge = optWallToRidge.get();
            if (wallToRidge.ridgePoint > 0) {
                // find the ridge
                Optional<RoofRidgeDef> optRidge = roof.RoofRidges.stream().filter(r -> r.ident == wallToRidge.ridgeIdent).findFirst();
                if (optRidge.isPresent()) {
                    RoofRidgeDef ridge = optRidge.get();
                    if (wallToRidge.ridgePoint == 1) {
                        polygon1.add(new Point3D(ridge.x1, ridge.y1, wall.WallHeight + roof.RidgeOverHeight));
                    } else {
                        polygon1.add(new Point3D(ridge.x2, ridge.y2, wall.WallHeight + roof.RidgeOverHeight));
                    }
                }
            }
        }

        // Same lookup for the wall's end point, wallPoint 2, feeding polygon2.
        optWallToRidge = roof.WallsToRidges.stream().filter(wtr -> (wtr.wallId == wall.Id) && (wtr.wallPoint == 2)).findFirst();
        if (optWallToRidge.isPresent()) {
            WallToRidgeDef wallToRidge = optWallToRidge.get();
            if (wallToRidge.ridgePoint > 0) {
                // find the ridge
                Optional<RoofRidgeDef> optRidge = roof.RoofRidges.stream().filter(r -> r.ident == wallToRidge.ridgeIdent).findFirst();
                if (optRidge.isPresent()) {
                    RoofRidgeDef ridge = optRidge.get();
                    if (wallToRidge.ridgePoint == 1) {
                        polygon2.add(new Point3D(ridge.x1, ridge.y1, wall.WallHeight + roof.RidgeOverHeight));
                    } else {
                        polygon2.add(new Point3D(ridge.x2, ridge.y2, wall.WallHeight + roof.RidgeOverHeight));
                    }
                }
            }
        }

        // A missing link or ridge leaves a line with only its wall point; the field then gets an
        // empty coordinate list instead of a partial shape.
        if ((polygon1.size() < 2) || (polygon2.size() < 2)) {
            roofFields.getLast().CalculatedCoordinates = new ArrayList<>();
        } else {
            // The field's own overhangs apply, and RooflineSetSpecialties.None means the Flat
            // doubling never applies to outline fields.
            AdjustRoofFieldPoints(roofFields.getLast(), polygon1, polygon2, 0, 1, inverse2, RooflineSetSpecialties.None, materialThickness);
        }
    }

    /**
     * Fills rf with four corners p0 to p3 between two wall polygons. The index pair picks one edge
     * on polygon 1 and the matching edge on polygon 2; the edge's first points are rotated about
     * the building centre and the one with smaller X gives p0, which keeps the winding the same
     * whichever wall lies on which side. Gable overhangs then stretch the field beyond both walls,
     * and the side overhang pushes p0 and p1 away from p3 and p2.
     */
    private static void AdjustRoofFieldPoints(RoofField rf, List<Point3D> polygon1, List<Point3D> polygon2, int polygon1PointIx1, int polygon1PointIx2, boolean inverse2, RooflineSetSpecialties specialties, MaterialThicknesses materialThickness) {
        List<Point3D> roofFieldCoordinates = new ArrayList<>();

        // Without inversion both polygons use the same indexes; with inversion index i on polygon
        // 2 becomes size-1-i, e.g. on a five-point polygon indexes 1 and 2 become 3 and 2.
        int polygon2PointIx1 = polygon1PointIx1;
        int polygon2PointIx2 = polygon1PointIx2;
        if (inverse2) {
            polygon2PointIx1 = (polygon2.size() - 1) - polygon1PointIx1;
            polygon2PointIx2 = (polygon2.size() - 1) - polygon1PointIx2;
        }

        // find the centerpoint between the two walls
        Point3D buildingCenter = CalculateCenterPoint(polygon1, polygon2, inverse2);

        // find the centerpoint between the two points of the wall
        Point3D lineCenter = CalculateLineCenter(polygon1.get(polygon1PointIx1), polygon2.get(polygon2PointIx1));

        // find the vector between the line center and the building center
        Point3D uLineToBuildingCenter = MathHelper.UnitVectorBetweenPoints(lineCenter, buildingCenter);

        // find the angle by treating uLineToBuildingCenter as a 2D vector and calculating the angle between
        // the direction vector and a line going up +y
        Point2D remotePoint = new Point2D(0, 1000);
        // The angle between the centre direction and +y becomes the rotation, so every edge is
        // compared from the same orientation; only the XY part of the direction takes part.
        double angleDegree = MathHelper.AngleBetweenPoints(new Point2D(uLineToBuildingCenter.getX(), uLineToBuildingCenter.getY()), remotePoint);
        double angleRad = (float) MathHelper.ConvertDegreesToRadians(angleDegree);

        // rotate the two points that define the line (rotating around the building center)
        Point3D p1Rotated = MathHelper.Rotate(polygon1.get(polygon1PointIx1), buildingCenter, angleRad);
        // Both rotated points are the edge's first vertex on each wall; the second vertices are
        // not rotated, so the order is decided at that end alone.
        Point3D p2Rotated = MathHelper.Rotate(polygon2.get(polygon2PointIx1), buildingCenter, angleRad);

        // compare the two new point positions: one with lowest x value is the "end1"
        // order the point to that p0-p1-p2p3 is:
        // p0 & p3 should line up with line 1
        // p1 & p2 are the line extensions of line two that is closest to line 1 position
        Point3D p0;
        Point3D p1;
        Point3D p2;
        Point3D p3;
        // p0 and p3 always come from one wall polygon and p1 and p2 from the other; which wall
        // supplies p0 depends only on this X test.
        if (p1Rotated.getX() < p2Rotated.getX()) {
            // p1 is line-1, end-1
            p0 = new Point3D(polygon1.get(polygon1PointIx1).getX(), polygon1.get(polygon1PointIx1).getY(), polygon1.get(polygon1PointIx1).getZ());
            p1 = new Point3D(polygon2.get(polygon2PointIx1).getX(), polygon2.get(polygon2PointIx1).getY(), polygon2.get(polygon2PointIx1).getZ());
            p2 = new Point3D(polygon2.get(polygon2PointIx2).getX(), polygon2.get(polygon2PointIx2).getY(), polygon2.get(polygon2PointIx2).getZ());
            p3 = new Point3D(polygon1.get(polygon1PointIx2).getX(), polygon1.get(polygon1PointIx2).getY(), polygon1.get(polygon1PointIx2).getZ());
        } else {
            // p2 is line-1, end-1
            p0 = new Point3D(polygon2.get(polygon2PointIx1).getX(), polygon2.get(polygon2PointIx1).getY(), polygon2.get(polygon2PointIx1).getZ());
            p1 = new Point3D(polygon1.get(polygon1PointIx1).getX(), polygon1.get(polygon1PointIx1).getY(), polygon1.get(polygon1PointIx1).getZ());
            p2 = new Point3D(polygon1.get(polygon1PointIx2).getX(), polygon1.get(polygon1PointIx2).getY(), polygon1.get(polygon1PointIx2).getZ());
            p3 = new Point3D(polygon2.get(polygon2PointIx2).getX(), polygon2.get(polygon2PointIx2).getY(), polygon2.get(polygon2PointIx2).getZ());
        }

        // Example: p1 (0,0,0), p0 (4000,0,0), overhang 300 gives unit vector (1,0,0), so p0
        // becomes (4300,0,0) and p3 moves by the same 300, keeping edge p0-p3 parallel to where it
        // was.
        if (rf.GableOverhangLeftMM > 0) {
            // pull p0 & p3 along the line p1 -> p0
            Point3D u10 = MathHelper.UnitVectorBetweenPoints(p1, p0);
            p0 = p0.add(u10.multiply(rf.GableOverhangLeftMM));
            p3 = p3.add(u10.multiply(rf.GableOverhangLeftMM));
        }

        // Mirror of the left overhang: p1 and p2 move the other way along the edge, beyond the
        // second wall.
        if (rf.GableOverhangRightMM > 0) {
            // pull p1 & p2 along the line p0 -> p1
            Point3D u01 = MathHelper.UnitVectorBetweenPoints(p0, p1);
            p1 = p1.add(u01.multiply(rf.GableOverhangRightMM));
            p2 = p2.add(u01.multiply(rf.GableOverhangRightMM));
        }

        // Only p0 and p1 move; p2 and p3 stay where they are. A Flat set doubles the amount, e.g.
        // 500 becomes 1000, and a negative value pulls the two corners inward.
        if (rf.SideOverhangMM != 0) {
            double sideOverhangMM = rf.SideOverhangMM;
            if (specialties == RooflineSetSpecialties.Flat) {
                sideOverhangMM *= 2;
            }

            // pull p0 along the line p3 -> p0
            Point3D u30 = MathHelper.UnitVectorBetweenPoints(p3, p0);
            p0 = p0.add(u30.multiply(sideOverhangMM));

            // pull p1 along the line p2 -> p1
            Point3D u21 = MathHelper.UnitVectorBetweenPoints(p2, p1);
            p1 = p1.add(u21.multiply(sideOverhangMM));
        }

        // The ring has four distinct entries and no closing repeat of p0.
        roofFieldCoordinates.add(p0);
        roofFieldCoordinates.add(p1);
        roofFieldCoordinates.add(p2);
        roofFieldCoordinates.add(p3);

        // Replaces the field's coordinates with the ring p0, p1, p2, p3.
        rf.SetCalculatedCoordinates(roofFieldCoordinates);
    }

    /**
     * Variant for jerkinhead sets. A 5-point polygon is a plain end whose vertex 2 is taken as the
     * ridge end; a 6-point polygon is a clipped end whose ridge end is the virtual apex where
     * edges 1-2 and 4-3 meet when extended. Positions 1 and 4 become slope fields with an extra
     * vertex per clipped end, positions 2 and 3 become triangles from a wall's edge to its ridge
     * end. On any other polygon size, or when the apex cannot be found, it returns without
     * touching rf, which keeps its previous coordinates.
     */
    private static void AdjustJHRoofFieldPoints(RoofField rf, List<Point3D> polygon1, List<Point3D> polygon2, int polygon1PointIx1, int polygon1PointIx2, int polygon2PointIx1, int polygon2PointIx2, boolean inverse2, MaterialThicknesses materialThickness) {
        List<Point3D> roofFieldCoordinates = new ArrayList<>();

        // Only polygon 2's own index pair is mirrored; polygon 1's pair is used as given.
        if (inverse2) {
            polygon2PointIx1 = (polygon2.size() - 1) - polygon2PointIx1;
            polygon2PointIx2 = (polygon2.size() - 1) - polygon2PointIx2;
        }

        // check if we are in a "jerkin-head" side
        Point3D ridgeEndPoint1 = null;
        Point3D ridgeEndPoint2 = null;

        Point3D uSlope1 = null;
        Point3D uSlope2 = null;

        // Polygon sizes are the only signal here for which end is clipped; the specialty from
        // IsAcceptableRooflineSet is not passed in.
        if (polygon1.size() == 5) {
            ridgeEndPoint1 = polygon1.get(2);
            uSlope1 = null;
        } else if (polygon1.size() == 6) {
            // intersect bottom + top lines
            // basically extend the top line segment to cross both lines
            IntersectionResult3D intersectResult = MathHelper.FindLineIntersectionPoint(polygon1.get(1), polygon1.get(2), polygon1.get(4), polygon1.get(3));
            // The apex is taken only when the two lines are reported coplanar with a point;
            // otherwise the end stays null and the method exits below.
            if (intersectResult.coplanar && (intersectResult.intersectionPoint != null)) {
                ridgeEndPoint1 = intersectResult.intersectionPoint;
            }
            // uSlope1 is read only in null checks below; being non-null marks polygon 1 as a
            // clipped end.
            uSlope1 = MathHelper.UnitVectorBetweenPoints(polygon1.get(1), polygon1.get(2));
        } else {
            // return, as there cant be a jerkinhead here - something is wrong
            return;
        }

        // Same classification for polygon 2, filling ridgeEndPoint2 and uSlope2.
        if (polygon2.size() == 5) {
            ridgeEndPoint2 = polygon2.get(2);
            uSlope2 = null;
        } else if (polygon2.size() == 6) {
            // intersect bottom + top lines
            // basically extend the top line segment to cross both lines
            IntersectionResult3D intersectResult = MathHelper.FindLineIntersectionPoint(polygon2.get(1), polygon2.get(2), polygon2.get(4), polygon2.get(3));
            if (intersectResult.coplanar && (intersectResult.intersectionPoint != null)) {
                ridgeEndPoint2 = intersectResult.intersectionPoint;
            }
            uSlope2 = MathHelper.UnitVectorBetweenPoints(polygon2.get(1), polygon2.get(2));
        } else {
            // return, as there cant be a jerkinhead here - something is wrong
            return;
        }

        // A null end means a six-point polygon whose extended edges did not meet.
        if ((ridgeEndPoint1 == null) || (ridgeEndPoint2 == null)) {
            // there cant be a jerkinhead here - somethings wrong
            return;
        }

        // For a clipped end the ridge end moves a fixed 2000 units toward the other end's ridge
        // point, so the ridge stops short of the virtual apex; plain ends keep their apex.
        // Example: ridge ends (0,0,5000) and (10000,0,5000) with end 1 clipped give (2000,0,5000).
        if (uSlope1 != null) {
            Point3D uRp1Rp2 = MathHelper.UnitVectorBetweenPoints(ridgeEndPoint1, ridgeEndPoint2);
            double distP13Rp1 = ridgeEndPoint1.getZ() - polygon1.get(3).getZ();

            ridgeEndPoint1 = ridgeEndPoint1.add(uRp1Rp2.multiply(2000));
        }

        // Uses ridgeEndPoint1 after the shift above, so with both ends clipped end 2 moves toward
        // the already shortened end 1.
        if (uSlope2 != null) {
            Point3D uRp2Rp1 = MathHelper.UnitVectorBetweenPoints(ridgeEndPoint2, ridgeEndPoint1);
            double distP23Rp2 = ridgeEndPoint2.getZ() - polygon2.get(3).getZ();

            ridgeEndPoint2 = ridgeEndPoint2.add(uRp2Rp1.multiply(2000));
        }

        // find the centerpoint between the two walls
        Point3D buildingCenter = CalculateCenterPoint(polygon1, polygon2, inverse2);

        // find the centerpoint between the two points of the wall
        Point3D lineCenter = CalculateLineCenter(polygon1.get(polygon1PointIx1), polygon2.get(polygon2PointIx1));

        // find the vector between the line center and the building center
        Point3D uLineToBuildingCenter = MathHelper.UnitVectorBetweenPoints(lineCenter, buildingCenter);

        // find the angle by treating uLineToBuildingCenter as a 2D vector and calculating the angle between
        // the direction vector and a line going up +y
        Point2D remotePoint = new Point2D(0, 1000);
        // Same orientation step as in AdjustRoofFieldPoints.
        double angleDegree = MathHelper.AngleBetweenPoints(new Point2D(uLineToBuildingCenter.getX(), uLineToBuildingCenter.getY()), remotePoint);
        double angleRad = MathHelper.ConvertDegreesToRadians(angleDegree);

        // rotate the two points that define the line (rotating around the building center)
        Point3D p1Rotated = MathHelper.Rotate(polygon1.get(polygon1PointIx1), buildingCenter, angleRad);
        Point3D p2Rotated = MathHelper.Rotate(polygon2.get(polygon2PointIx1), buildingCenter, angleRad);

        // compare the two new point positions: one with lowest x value is the "end1"
        // order the point to that p0-p1-p2p3 is:
        // p0 & p3 should line up with line 1
        // p1 & p2 are the line extensions of line two that is closest to line 1 position

        Point3D p0;
        Point3D p1;
        Point3D p2;
        Point3D p3;

        Point3D p2Ridge = null;
        Point3D p3Ridge = null;

        // Besides choosing p0 as in AdjustRoofFieldPoints, each clipped end's ridge point is
        // attached to the corner from the same wall: p3Ridge pairs with p3 and p2Ridge with p2.
        if (p1Rotated.getX() < p2Rotated.getX()) {
            // p1 is line-1, end-1
            p0 = new Point3D(polygon1.get(polygon1PointIx1).getX(), polygon1.get(polygon1PointIx1).getY(), polygon1.get(polygon1PointIx1).getZ());
            p1 = new Point3D(polygon2.get(polygon2PointIx1).getX(), polygon2.get(polygon2PointIx1).getY(), polygon2.get(polygon2PointIx1).getZ());
            p2 = new Point3D(polygon2.get(polygon2PointIx2).getX(), polygon2.get(polygon2PointIx2).getY(), polygon2.get(polygon2PointIx2).getZ());
            p3 = new Point3D(polygon1.get(polygon1PointIx2).getX(), polygon1.get(polygon1PointIx2).getY(), polygon1.get(polygon1PointIx2).getZ());

            if ((uSlope1 != null)) {
                p3Ridge = ridgeEndPoint1;
            }

            if ((uSlope2 != null)) {
                p2Ridge = ridgeEndPoint2;
            }
        } else {
            // p2 is line-1, end-1
            p0 = new Point3D(polygon2.get(polygon2PointIx1).getX(), polygon2.get(polygon2PointIx1).getY(), polygon2.get(polygon2PointIx1).getZ());
            p1 = new Point3D(polygon1.get(polygon1PointIx1).getX(), polygon1.get(polygon1PointIx1).getY(), polygon1.get(polygon1PointIx1).getZ());
            p2 = new Point3D(polygon1.get(polygon1PointIx2).getX(), polygon1.get(polygon1PointIx2).getY(), polygon1.get(polygon1PointIx2).getZ());
            p3 = new Point3D(polygon2.get(polygon2PointIx2).getX(), polygon2.get(polygon2PointIx2).getY(), polygon2.get(polygon2PointIx2).getZ());

            if ((uSlope1 != null)) {
                p2Ridge = ridgeEndPoint1;
            }

            if ((uSlope2 != null)) {
                p3Ridge = ridgeEndPoint2;
            }
        }

        // End fields override the ordering above: p0 and p1 are the wall's own edge (polygon 1 for
        // position 2, polygon 2 for position 3) and p2 and p3 both sit on that wall's ridge end,
        // so the overhang directions below run along that edge and toward the ridge point.
        if (rf.WallPosition == 2) {
            // use points from wall 1 and ridge at end
            p0 = new Point3D(polygon1.get(polygon1PointIx1).getX(), polygon1.get(polygon1PointIx1).getY(), polygon1.get(polygon1PointIx1).getZ());
            p1 = new Point3D(polygon1.get(polygon1PointIx2).getX(), polygon1.get(polygon1PointIx2).getY(), polygon1.get(polygon1PointIx2).getZ());
            p2 = ridgeEndPoint1;
            p3 = ridgeEndPoint1;
        } else if (rf.WallPosition == 3) {
            // use points from wall 2 and ridge at end
            p0 = new Point3D(polygon2.get(polygon2PointIx1).getX(), polygon2.get(polygon2PointIx1).getY(), polygon2.get(polygon2PointIx1).getZ());
            p1 = new Point3D(polygon2.get(polygon2PointIx2).getX(), polygon2.get(polygon2PointIx2).getY(), polygon2.get(polygon2PointIx2).getZ());
            p2 = ridgeEndPoint2;
            p3 = ridgeEndPoint2;
        }

        // For end fields p3 is the ridge point, so a left gable overhang also moves that copy; the
        // output below uses ridgeEndPoint1 or ridgeEndPoint2 directly, so the apex itself never
        // moves.
        if (rf.GableOverhangLeftMM > 0) {
            // pull p0 & p3 along the line p1 -> p0
            Point3D u10 = MathHelper.UnitVectorBetweenPoints(p1, p0);
            p0 = p0.add(u10.multiply(rf.GableOverhangLeftMM));
            p3 = p3.add(u10.multiply(rf.GableOverhangLeftMM));
        }

        if (rf.GableOverhangRightMM > 0) {
            // pull p1 & p2 along the line p0 -> p1
            Point3D u01 = MathHelper.UnitVectorBetweenPoints(p0, p1);
            p1 = p1.add(u01.multiply(rf.GableOverhangRightMM));
            p2 = p2.add(u01.multiply(rf.GableOverhangRightMM));
        }

        // There is no Flat doubling here; for end fields p0 and p1 are pulled straight away from
        // the ridge point.
        if (rf.SideOverhangMM != 0) {
            // pull p0 along the line p3 -> p0
            Point3D u30 = MathHelper.UnitVectorBetweenPoints(p3, p0);
            p0 = p0.add(u30.multiply(rf.SideOverhangMM));

            // pull p1 along the line p2 -> p1
            Point3D u21 = MathHelper.UnitVectorBetweenPoints(p2, p1);
            p1 = p1.add(u21.multiply(rf.SideOverhangMM));
        }

        // Slope fields list p0, p1, p2, then each clipped end's ridge point, then p3, giving 4, 5
        // or 6 vertices for zero, one or two clipped ends.
        if (rf.WallPosition == 1) {
            roofFieldCoordinates.add(p0);
            roofFieldCoordinates.add(p1);
            roofFieldCoordinates.add(p2);
            if (p2Ridge != null) {
                roofFieldCoordinates.add(p2Ridge);
            }
            if (p3Ridge != null) {
                roofFieldCoordinates.add(p3Ridge);
            }
            roofFieldCoordinates.add(p3);
        } else if (rf.WallPosition == 4) {
            // Position 4 builds the same vertex sequence as position 1; the different index pairs
            // passed by the caller make the difference.
            roofFieldCoordinates.add(p0);
            roofFieldCoordinates.add(p1);
            roofFieldCoordinates.add(p2);
            if (p2Ridge != null) {
                roofFieldCoordinates.add(p2Ridge);
            }
            if (p3Ridge != null) {
                roofFieldCoordinates.add(p3Ridge);
            }
            roofFieldCoordinates.add(p3);
        } else if (rf.WallPosition == 2) {
            // End fields are triangles: the two edge corners after overhangs plus the shortened
            // ridge end.
            roofFieldCoordinates.add(p0);
            roofFieldCoordinates.add(p1);
            roofFieldCoordinates.add(ridgeEndPoint1);
        } else if (rf.WallPosition == 3) {
            roofFieldCoordinates.add(p0);
            roofFieldCoordinates.add(p1);
            roofFieldCoordinates.add(ridgeEndPoint2);
        }
        // A WallPosition other than 1 to 4 ends here with an empty list.
        rf.SetCalculatedCoordinates(roofFieldCoordinates);

    }

    /**
     * Enlarges a four-point ring by the base material thickness on three sides: P0-P3 moves away
     * from P1-P2, P1-P2 away from P0-P3, then P0-P1 away from P3-P2, while edge P3-P2 stays put.
     * Example: P0 (0,1,0), P1 (1,1,0), P2 (1,0,0), P3 (0,0,0), thickness 0.1 give (-0.1,1.1,0),
     * (1.1,1.1,0), (1.1,0,0), (-0.1,0,0).
     */
    public static List<Point3D> AdjustForMaterialThickness4(List<Point3D> scaledCoords3D, MaterialThicknesses materialThickness) {
        // -  P0--1--P1   -
        // |  3       2   |
        // -  P3--3--P2   -
        double matThick = materialThickness.MaterialThicknessBase;

        // Indexes 0 to 3 must exist; any points beyond them are left out of the result.
        Point3D p0 = scaledCoords3D.get(0);
        Point3D p1 = scaledCoords3D.get(1);
        Point3D p2 = scaledCoords3D.get(2);
        Point3D p3 = scaledCoords3D.get(3);

        Point3D u10;
        Point3D u01;
        Point3D u30;
        // move line 1 away from line 3
        u10 = MathHelper.UnitVectorBetweenPoints(p1, p0);
        p0 = p0.add(u10.multiply(matThick));
        p3 = p3.add(u10.multiply(matThick));

        // move line3 away from line1
        u01 = MathHelper.UnitVectorBetweenPoints(p0, p1);
        p1 = p1.add(u01.multiply(matThick));
        p2 = p2.add(u01.multiply(matThick));

        // move line4 away from line2
        u30 = MathHelper.UnitVectorBetweenPoints(p3, p0);
        // The third push moves P0 and P1 together, which lengthens the two side edges and leaves
        // the P3-P2 edge unchanged.
        p0 = p0.add(u30.multiply(matThick));
        p1 = p1.add(u30.multiply(matThick));

        List<Point3D> newScaledCoords3D = new ArrayList<>();

        newScaledCoords3D.add(p0);
        newScaledCoords3D.add(p1);
        newScaledCoords3D.add(p2);
        newScaledCoords3D.add(p3);

        return newScaledCoords3D;
    }

    /**
     * Five-point version: P4 plays the role P3 has in AdjustForMaterialThickness4, so edges P0-P4,
     * P1-P2 and P0-P1 are pushed out while P3 is copied unchanged into its slot.
     */
    public static List<Point3D> AdjustForMaterialThickness5(List<Point3D> scaledCoords3D, MaterialThicknesses materialThickness) {
        // -  P0-1-P1   -
        // |  4       2 |
        // | P4-----P2  |
        double matThick = materialThickness.MaterialThicknessBase;

        // The input needs at least five points; index 3 is read only when it is copied into the
        // output.
        Point3D p0 = scaledCoords3D.get(0);
        Point3D p1 = scaledCoords3D.get(1);
        Point3D p2 = scaledCoords3D.get(2);
        Point3D p4 = scaledCoords3D.get(4);

        Point3D u10;
        Point3D u01;
        Point3D u30;
        // move line41 away from line 2
        u10 = MathHelper.UnitVectorBetweenPoints(p1, p0);
        p0 = p0.add(u10.multiply(matThick));
        p4 = p4.add(u10.multiply(matThick));

        // move line2 away from line 41
        u01 = MathHelper.UnitVectorBetweenPoints(p0, p1);
        p1 = p1.add(u01.multiply(matThick));
        p2 = p2.add(u01.multiply(matThick));

        // move line4 away from line2
        u30 = MathHelper.UnitVectorBetweenPoints(p4, p0);
        p0 = p0.add(u30.multiply(matThick));
        p1 = p1.add(u30.multiply(matThick));

        List<Point3D> newScaledCoords3D = new ArrayList<>();

        newScaledCoords3D.add(p0);
        newScaledCoords3D.add(p1);
        newScaledCoords3D.add(p2);
        newScaledCoords3D.add(scaledCoords3D.get(3));
        newScaledCoords3D.add(p4);

        return newScaledCoords3D;
    }

    /**
     * Six-point version: P5 is the partner of P0, so P0, P1, P2 and P5 move, P3 and P4 are copied
     * unchanged, and the result keeps the input order.
     */
    public static List<Point3D> AdjustForMaterialThickness6(List<Point3D> scaledCoords3D, MaterialThicknesses materialThickness) {
        // - P0-1-P1   -
        // |  5     2 |
        // - P5---3-P2 -
        // |  4     2 |
        // -   ------  -
        double matThick = materialThickness.MaterialThicknessBase;

        Point3D p0 = scaledCoords3D.get(0);
        Point3D p1 = scaledCoords3D.get(1);
        Point3D p2 = scaledCoords3D.get(2);
        // Points 3 and 4 are read only to be copied unchanged.
        Point3D p5 = scaledCoords3D.get(5);

        Point3D u10;
        Point3D u01;
        Point3D u30;
        // move line 5 away from line 2
        u10 = MathHelper.UnitVectorBetweenPoints(p1, p0);
        p0 = p0.add(u10.multiply(matThick));
        p5 = p5.add(u10.multiply(matThick));

        // move line2 away from line 5
        u01 = MathHelper.UnitVectorBetweenPoints(p0, p1);
        p1 = p1.add(u01.multiply(matThick));
        p2 = p2.add(u01.multiply(matThick));

        // move line4 away from line5
        u30 = MathHelper.UnitVectorBetweenPoints(p5, p0);
        p0 = p0.add(u30.multiply(matThick));
        p1 = p1.add(u30.multiply(matThick));

        List<Point3D> newScaledCoords3D = new ArrayList<>();

        newScaledCoords3D.add(p0);
        newScaledCoords3D.add(p1);
        newScaledCoords3D.add(p2);
        newScaledCoords3D.add(scaledCoords3D.get(3));
        newScaledCoords3D.add(scaledCoords3D.get(4));
        newScaledCoords3D.add(p5);

        return newScaledCoords3D;
    }

    /**
     * Three-point version: P0 and P1 are pushed apart along their shared edge and P2 is kept, with
     * no third push. Example: P0 (0,0,0), P1 (10,0,0), thickness 1 give (-1,0,0) and (11,0,0).
     */
    public static List<Point3D> AdjustForMaterialThickness3(List<Point3D> scaledCoords3D, MaterialThicknesses materialThickness) {
        // -  P0-1-P1   -
        // |  2       2 |
        //     no base
        double matThick = materialThickness.MaterialThicknessBase;

        Point3D p0 = scaledCoords3D.get(0);
        Point3D p1 = scaledCoords3D.get(1);
        Point3D p2 = scaledCoords3D.get(2);

        Point3D u10;
        Point3D u01;
        // move line 1 away from line 3
        u10 = MathHelper.UnitVectorBetweenPoints(p1, p0);
        // Edge P0-P1 grows by one thickness at each end; P2 is returned as given.
        p0 = p0.add(u10.multiply(matThick));

        // move line3 away from line1
        u01 = MathHelper.UnitVectorBetweenPoints(p0, p1);
        p1 = p1.add(u01.multiply(matThick));

        List<Point3D> newScaledCoords3D = new ArrayList<>();

        newScaledCoords3D.add(p0);
        newScaledCoords3D.add(p1);
        newScaledCoords3D.add(p2);

        return newScaledCoords3D;
    }

    /**
     * True when polygon 2's first point is farther from polygon 1's first point than polygon 2's
     * last point is, meaning the polygons run in opposite directions. Example: polygon 1 starting
     * at (0,0,0), polygon 2 from (10,5,0) to (0,5,0): 11.18 > 5, so true. Equal distances give
     * false.
     */
    public static boolean CheckPolygonPointDirections(List<Point3D> polygon1, List<Point3D> polygon2) {
        boolean inverse2 = false;

        // Only first and last points are compared, so the result depends only on the polygons' end
        // points.
        double distFF = MathHelper.Distance3(polygon1.getFirst(), polygon2.getFirst());
        double distFL = MathHelper.Distance3(polygon1.getFirst(), polygon2.getLast());
        if (distFF > distFL) {
            inverse2 = true;
        }

        return inverse2;
    }

    /**
     * Same test on plan points: p1f is compared with p2f and with p2l, and true means the second
     * wall runs the other way.
     */
    public static boolean CheckPolygonPointDirections2D(Point2D p1f, Point2D p1l, Point2D p2f, Point2D p2l) {
        boolean inverse2 = false;

        double distFF = MathHelper.Distance2(p1f, p2f);
        double distFL = MathHelper.Distance2(p1f, p2l);
        if (distFF > distFL) {
            inverse2 = true;
        }

        return inverse2;
    }

    /**
     * Midpoint of a diagonal of the quad formed by the polygons' end points: polygon 1's last
     * point paired with polygon 2's first, or with its last when inverse2, which is the corner
     * across from polygon 1's first point. Example: polygon 1 from (0,0,0) to (10,0,0), polygon 2
     * from (0,8,0) to (10,8,0), not inverse: midpoint of (10,0,0) and (0,8,0) is (5,4,0).
     */
    public static Point3D CalculateCenterPoint(List<Point3D> polygon1, List<Point3D> polygon2, boolean inverse2) {
        // find the centerpoint between the two walls
        Point3D mid = null;
        if (inverse2) {
            mid = new Point3D(
                    polygon2.getLast().getX() + (polygon1.getLast().getX() - polygon2.getLast().getX()) / 2,
                    polygon2.getLast().getY() + (polygon1.getLast().getY() - polygon2.getLast().getY()) / 2,
                    polygon2.getLast().getZ() + (polygon1.getLast().getZ() - polygon2.getLast().getZ()) / 2


            );
        } else {
            mid = new Point3D(
                    polygon2.getFirst().getX() + (polygon1.getLast().getX() - polygon2.getFirst().getX()) / 2,
                    polygon2.getFirst().getY() + (polygon1.getLast().getY() - polygon2.getFirst().getY()) / 2,
                    polygon2.getFirst().getZ() + (polygon1.getLast().getZ() - polygon2.getFirst().getZ()) / 2
            );

        }
        return mid;
    }

    /**
     * Plain midpoint; swapping the arguments gives the same point.
     */
    public static Point3D CalculateLineCenter(Point3D p1, Point3D p2) {
        // find the centerpoint between the two points
        Point3D mid = new Point3D(
                p1.getX() + (p2.getX() - p1.getX()) / 2,
                p1.getY() + (p2.getY() - p1.getY()) / 2,
                p1.getZ() + (p2.getZ() - p1.getZ()) / 2
        );
        return mid;
    }

    /**
     * Builds one start link and one end link per present wall, walls 1 to 7 in order, each
     * pointing at the ridge end closest in XY. The list is returned for the caller to store; the
     * roof itself is not changed here. With no ridges every link gets ridge point 0, which
     * PrepareRoofFieldOutline treats as unlinked.
     */
    public static List<WallToRidgeDef> AutoFields(RoofSegment roof) {
        List<WallToRidgeDef> list = new ArrayList<>();

        List<WallSegment> walls = new ArrayList<>();
        if (roof.getWallSegment1() != null) {
            walls.add(roof.getWallSegment1());
        }
        if (roof.getWallSegment2() != null) {
            walls.add(roof.getWallSegment2());
        }
        if (roof.getWallSegment3() != null) {
            walls.add(roof.getWallSegment3());
        }
        if (roof.getWallSegment4() != null) {
            walls.add(roof.getWallSegment4());
        }
        if (roof.getWallSegment5() != null) {
            walls.add(roof.getWallSegment5());
        }
        if (roof.getWallSegment6() != null) {
            walls.add(roof.getWallSegment6());
        }
        if (roof.getWallSegment7() != null) {
            walls.add(roof.getWallSegment7());
        }

        for (WallSegment wall : walls) {
            WallToRidgeDef wall1ToRidge = new WallToRidgeDef();
            wall1ToRidge.wallId = wall.Id;
            wall1ToRidge.wallPoint = 1;

            // A null start point gives ridge point 0 from FindNearestRidgePoint, leaving this wall
            // end unlinked.
            RoofRidgeKey key1 = FindNearestRidgePoint(wall.GetStartPoint(), roof.RoofRidges);
            wall1ToRidge.ridgeIdent = key1.ident;
            wall1ToRidge.ridgePoint = key1.ridgePoint;
            list.add(wall1ToRidge);

            WallToRidgeDef wall2ToRidge = new WallToRidgeDef();
            wall2ToRidge.wallId = wall.Id;
            wall2ToRidge.wallPoint = 2;

            RoofRidgeKey key2 = FindNearestRidgePoint(wall.GetEndPoint(), roof.RoofRidges);
            wall2ToRidge.ridgeIdent = key2.ident;
            wall2ToRidge.ridgePoint = key2.ridgePoint;
            list.add(wall2ToRidge);
        }

        return list;
    }

    /**
     * Scans both ends of every ridge and keeps the nearest; ties keep the earlier candidate
     * because the test is strict. With a null point or an empty list it returns ident 0x20 and
     * point 0.
     */
    static RoofRidgeKey FindNearestRidgePoint(Point2D point, List<RoofRidgeDef> roofRidges) {
        char nearestRidgeIdent = 0x20;
        int nearestRidgePoint = 0;

        if (point != null) {
            // Large starting distance so the first ridge end inside that range replaces the
            // defaults.
            double nearestRidgePointDist = 9999999999.0;
            Point3D point3 = new Point3D(point.getX(), point.getY(), 0);
            for (RoofRidgeDef ridge : roofRidges) {
                // try ridge point 1
                double dist = MathHelper.Distance2(point3, new Point3D(ridge.x1, ridge.y1, 0));
                if (dist < nearestRidgePointDist) {
                    nearestRidgePointDist = dist;
                    nearestRidgeIdent = ridge.ident;
                    nearestRidgePoint = 1;
                }

                dist = MathHelper.Distance2(point3, new Point3D(ridge.x2, ridge.y2, 0));
                if (dist < nearestRidgePointDist) {
                    nearestRidgePointDist = dist;
                    nearestRidgeIdent = ridge.ident;
                    nearestRidgePoint = 2;
                }
            }
        }

        // Carries the ridge ident and which of its ends, 1 or 2, was nearest.
        return new RoofRidgeKey(nearestRidgeIdent, nearestRidgePoint);
    }

    /**
     * Decides whether walls 1 and 2 can carry one roof, which roofline type drives the field
     * layout, and any special case. Accepted: identical types, ShedLeft with ShedRight, Gable with
     * Saltbox, Jerkinhead with Gable, or any other mismatch when MimicWall1OnWall2 is set. The
     * type is wall 1's except for the Jerkinhead-Gable pair, which uses Jerkinhead with a
     * specialty naming the clipped wall. A missing wall gives not acceptable.
     */
    public static AcceptableRoofLineResult IsAcceptableRooflineSet(RoofSegment roof) {
        WallSegment wall1 = roof.getWallSegment1();
        WallSegment wall2 = roof.getWallSegment2();

        boolean acceptable = false;
        // The default stays wall 1's type, or null when wall 1 is missing, so for the shed pair
        // and the Gable-Saltbox pair the layout follows wall 1.
        RooflineType rooflinetypeToTestOn = (wall1 != null) ? wall1.WallRoofLine : null;
        RooflineSetSpecialties specialties = RooflineSetSpecialties.None;

        // polygon will be the two polygon representing the walls "parts"
        if ((wall1 != null) && (wall2 != null)) {
            // first check if walls roof lines are identical - that is a good indication
            if (wall1.WallRoofLine != wall2.WallRoofLine) {

                // 1  & 2 different:
                if (((wall1.WallRoofLine == RooflineType.ShedLeft) && (wall2.WallRoofLine == RooflineType.ShedRight))
                        || ((wall1.WallRoofLine == RooflineType.ShedRight) && (wall2.WallRoofLine == RooflineType.ShedLeft))) {
                    // Opposite sheds keep wall 1's type, which shares the single-field case with
                    // Straight.
                    acceptable = true;

                } else if (((wall1.WallRoofLine == RooflineType.Gable) && (wall2.WallRoofLine == RooflineType.Saltbox))
                        || ((wall1.WallRoofLine == RooflineType.Saltbox) && (wall2.WallRoofLine == RooflineType.Gable))) {
                    // Gable with Saltbox keeps wall 1's type; both types share one layout case in
                    // CalculateRoofFieldByGables.
                    acceptable = true;

                } else if (((wall1.WallRoofLine == RooflineType.Jerkinhead) && (wall2.WallRoofLine == RooflineType.Gable))
                        || ((wall1.WallRoofLine == RooflineType.Gable) && (wall2.WallRoofLine == RooflineType.Jerkinhead))) {
                    // result would be two panels with one at the left and the other at the right of the gable = 1-2 & 3-4
                    acceptable = true;
                    // Example: wall 1 Gable, wall 2 Jerkinhead gives type Jerkinhead with
                    // JerkinheadEndTwo.
                    rooflinetypeToTestOn = RooflineType.Jerkinhead;
                    if (wall1.WallRoofLine == RooflineType.Jerkinhead) {
                        specialties = RooflineSetSpecialties.JerkinheadEndOne;
                    } else {
                        specialties = RooflineSetSpecialties.JerkinheadEndTwo;
                    }

                } else if (roof.MimicWall1OnWall2) {
                    // For other mismatches under mimic the type stays wall 1's;
                    // CalculateRoofFieldByGables and ConstructRoofBaseForGables then rebuild wall
                    // 2 with wall 1's profile.
                    acceptable = true;

                } else {
                    acceptable = false;
                }
            } else {
                // 1 & 2 identical
                acceptable = true;
                // Identical types drive the layout with their shared type.
                rooflinetypeToTestOn = wall1.WallRoofLine;

                // Two Jerkinhead walls mark both ends as clipped; two Straight walls count as Flat
                // only without mimic, since the mimic height can give the pair a slope.
                if ((wall1.WallRoofLine == RooflineType.Jerkinhead) && (wall2.WallRoofLine == RooflineType.Jerkinhead)) {
                    specialties = RooflineSetSpecialties.JerkinheadBothEnds;
                } else if ((wall1.WallRoofLine == RooflineType.Straight) && (wall2.WallRoofLine == RooflineType.Straight)) {
                    if (!roof.MimicWall1OnWall2) {
                        specialties = RooflineSetSpecialties.Flat;
                    }
                }
            }

        }
        // specialties stays None unless one of the branches above set it.
        return new AcceptableRoofLineResult(acceptable, rooflinetypeToTestOn, specialties);
    }

    /**
     * Height of the wall's top over its roof base, by roofline type: 0 for Straight,
     * WallOverHeight1 for Gable, the sheds and Saltbox, and the sum of both over-heights for
     * Mansard and Gambrel. Types without a case here, such as Factory, return 0.
     */
    public static double CalculateRidgeHeightOverRoofBase(WallSegment wall, MaterialThicknesses materialThickness) {
        double heightOverRoofBase = 0;

        switch (wall.WallRoofLine) {
            case Straight:
                heightOverRoofBase = 0;
                break;
            case Gable:
                heightOverRoofBase = wall.WallOverHeight1;
                break;
            case ShedLeft:
            case ShedRight:
                heightOverRoofBase = wall.WallOverHeight1;
                break;
            case Mansard:
            case Gambrel:
                heightOverRoofBase = wall.WallOverHeight1 + wall.WallOverHeight2;
                break;
            case Saltbox:
                heightOverRoofBase = wall.WallOverHeight1;
                break;
            // Jerkinhead uses the virtual apex: the wall polygon, computed with flag false at
            // elevation 0 and scale 1, has edges 1-2 and 4-3 extended to meet, and the height is
            // that point's Z minus WallHeight; if the lines do not meet, 0 is returned.
            case Jerkinhead:
                // find the entity polygon
                WallCalculationResult resultEntity = SvgRenderWallSegment.CalculateEntity(wall, false, 0, 1, materialThickness, WallLayerType.Base);

                // find the top of SE corner and "floor" intersection (for jerkinhead shortening)
                IntersectionResult3D intersectResult = MathHelper.FindLineIntersectionPoint(resultEntity.polygon.get(1), resultEntity.polygon.get(2), resultEntity.polygon.get(4), resultEntity.polygon.get(3));
                // intersectionPoint is read only when the result reports an intersection.
                if (intersectResult.coplanar && intersectResult.intersects) {
                    heightOverRoofBase = (intersectResult.intersectionPoint.getZ() - wall.WallHeight);
                }
                break;
        }
        return heightOverRoofBase;
    }

    /**
     * Flat outline of a fascia strip for the edge p0->p1, as a closed five-point parallelogram
     * that starts and ends at (0,0). Its length is the 3D edge length plus fasciaExtraLength, and
     * its top edge is shifted along the strip by fasciaHeight times rise over run of the edge
     * direction.
     */
    public static List<Point2D> ConstructFascia(Point3D p0, Point3D p1, RoofFasciaType fasciaType, double fasciaHeight, double fasciaExtraLength, int scale) {
        List<Point2D> fasciaPoints = new ArrayList<>();

        // The extra length is added as given, with no scale applied.
        double scaledLen = (MathHelper.Distance3(p0, p1) + fasciaExtraLength);
        Point3D uv = MathHelper.UnitVectorBetweenPoints(p0, p1);
        // Horizontal run per unit of rise for the unit direction. Example: uv (0.6,0,0.8) gives
        // 0.75, so a 30 high fascia has its top shifted by 40. For a level edge uv's Z is 0, the
        // double division gives Infinity, the shift becomes 0 and the strip is a rectangle.
        double xyDistPerZ = MathHelper.Distance2(new Point2D(0, 0), new Point2D(uv.getX(), uv.getY())) / uv.getZ();

        fasciaPoints.add(new Point2D(0, 0));
        fasciaPoints.add(new Point2D(scaledLen, 0));
        // Both ends of the top edge get the same shift, so the two short sides stay parallel.
        fasciaPoints.add(new Point2D(scaledLen + (fasciaHeight / xyDistPerZ), fasciaHeight));
        fasciaPoints.add(new Point2D((0 + (fasciaHeight / xyDistPerZ)), fasciaHeight));
        fasciaPoints.add(new Point2D(0, 0));

        return fasciaPoints;
    }

    /**
     * Builds the cut data for a BasedOnGables roof at the given scale: base polygons with slot
     * holes, plus 2D side profiles with tabs. Factory rooflines give three bases, other sloped
     * rooflines one base with one to three profiles, and Straight one base with holes and at most
     * one profile. Returns null when either end wall is missing.
     */
    public static List<RoofBaseData> ConstructRoofBaseForGables(RoofSegment roof, int scale, MaterialThicknesses mt) {
        List<RoofBaseData> roofBaseDataList = new ArrayList<>();

        // Tab width in model units; it is divided by the int scale with integer division, e.g.
        // scale 300 gives 3, not 3.33.
        final int tabWidth = 1000;

        WallSegment wallSegment1 = roof.getWallSegment1();
        WallSegment wallSegment2 = roof.getWallSegment2();

        // Both walls are required; a single wall gives null rather than an empty list.
        if ((wallSegment1 != null) && (wallSegment2 != null)) {
            double wallSegment1Z = 0.0;
            double wallSegment2Z = 0.0;
            // get the walls storey elevations
            try (StoreyRepository storeyRepo = new StoreyRepository(GlobalStuff.GetCurrentContext())) {
                Storey storey = storeyRepo.GetById(wallSegment1.StoreyId);
                wallSegment1Z = storey.Elevation;
                storey = storeyRepo.GetById(wallSegment2.StoreyId);
                wallSegment2Z = storey.Elevation;
            }

            // Calculate entities (for 2D and 3D)
            WallCalculationResult resultEntity3D1 = SvgRenderWallSegment.CalculateEntity(wallSegment1, true, wallSegment1Z, scale, mt, WallLayerType.Base);
            // Each wall is calculated twice: X and Y of the true-flag result give the base outline
            // in plan, X and Z of the false-flag result become the side profiles.
            WallCalculationResult resultEntity3D2 = SvgRenderWallSegment.CalculateEntity(wallSegment2, true, wallSegment2Z, scale, mt, WallLayerType.Base);

            // The same storey elevations are passed to both kinds of result.
            WallCalculationResult resultEntity2D1 = SvgRenderWallSegment.CalculateEntity(wallSegment1, false, wallSegment1Z, scale, mt, WallLayerType.Base);
            WallCalculationResult resultEntity2D2 = SvgRenderWallSegment.CalculateEntity(wallSegment2, false, wallSegment2Z, scale, mt, WallLayerType.Base);

            List<Point3D> polygon2D1 = resultEntity2D1.polygon;
            List<Point3D> polygon2D2 = resultEntity2D2.polygon;

            List<Point3D> polygon3D1 = resultEntity3D1.polygon;
            List<Point3D> polygon3D2 = resultEntity3D2.polygon;

            // These values, from the false-flag results, set how far CreateProfileTabs pulls the
            // tabs in from the profile ends.
            double adjStartX1 = resultEntity2D1.adjStartX;
            double adjEndX1 = resultEntity2D1.adjEndX;
            double adjStartX2 = resultEntity2D2.adjStartX;
            double adjEndX2 = resultEntity2D2.adjEndX;

            // Same mimic replacement as in CalculateRoofFieldByGables, here for both result kinds
            // and wall 2's adjustment values, so profile 2 follows wall 1's shape at MimicHeight.
            if (roof.MimicWall1OnWall2) {
                WallSegment mimicWall2 = new WallSegment(wallSegment2);

                mimicWall2.WallHeight = roof.MimicHeight;
                mimicWall2.WallRoofLine = wallSegment1.WallRoofLine;
                mimicWall2.WallOffset1 = wallSegment1.WallOffset1;
                mimicWall2.WallOverHeight1 = wallSegment1.WallOverHeight1;
                mimicWall2.WallOverHeight2 = wallSegment1.WallOverHeight2;

                resultEntity3D2 = SvgRenderWallSegment.CalculateEntity(mimicWall2, true, wallSegment2Z, scale, mt, WallLayerType.Base);
                resultEntity2D2 = SvgRenderWallSegment.CalculateEntity(mimicWall2, false, wallSegment2Z, scale, mt, WallLayerType.Base);

                polygon2D2 = resultEntity2D2.polygon;
                polygon3D2 = resultEntity3D2.polygon;
                adjStartX2 = resultEntity2D2.adjStartX;
                adjEndX2 = resultEntity2D2.adjEndX;
            }

            // check direction of polygons (are 1st and last points the same)
            boolean inverse2 = CheckPolygonPointDirections2D(
                    new Point2D(wallSegment1.StartX, wallSegment1.StartY),
                    new Point2D(wallSegment1.EndX, wallSegment1.EndY),
                    new Point2D(wallSegment2.StartX, wallSegment2.StartY),
                    new Point2D(wallSegment2.EndX, wallSegment2.EndY)
            );

            // Factory roofs get three separate bases over the vertex pairs (1,2), (3,5) and (7,6);
            // each carries its own pair of profiles with heights measured from a reference
            // vertex's Z.
            if (wallSegment1.WallRoofLine == RooflineType.Factory) {
                List<Point2D> profile1 = new ArrayList<>();
                List<Point2D> profile2 = new ArrayList<>();

                // Create 2D profiles along each side wall a long the first segment
                profile1.add(new Point2D(resultEntity2D1.polygon.get(1).getX(), resultEntity2D1.polygon.get(1).getZ() - resultEntity2D1.polygon.get(1).getZ()));
                // Heights are relative to vertex 1, so the first profile point sits at height 0.
                profile1.add(new Point2D(resultEntity2D1.polygon.get(2).getX(), resultEntity2D1.polygon.get(2).getZ() - resultEntity2D1.polygon.get(1).getZ()));

                // The third point drops back to height 0 under vertex 2, closing a triangle before
                // the tabs.
                profile1.add(new Point2D(profile1.get(1).getX(), profile1.get(0).getY()));
                // End adjustment 0 keeps the last tab at the profile's last point; only the start
                // tab is pulled in by adjStartX.
                List<Point2D> tabs1 = CreateProfileTabs(profile1.getFirst(), profile1.getLast(), resultEntity2D1.adjStartX, 0, mt.MaterialThicknessBase, tabWidth / scale);
                profile1.addAll(tabs1);

                // Wall 2's profile uses the same vertices and reference, so the two profiles of a
                // base match when the walls match.
                profile2.add(new Point2D(resultEntity2D2.polygon.get(1).getX(), resultEntity2D2.polygon.get(1).getZ() - resultEntity2D2.polygon.get(1).getZ()));
                profile2.add(new Point2D(resultEntity2D2.polygon.get(2).getX(), resultEntity2D2.polygon.get(2).getZ() - resultEntity2D2.polygon.get(1).getZ()));

                profile2.add(new Point2D(profile2.get(1).getX(), profile2.get(0).getY()));
                List<Point2D> tabs2 = CreateProfileTabs(profile2.getFirst(), profile2.getLast(), resultEntity2D2.adjStartX, 0, mt.MaterialThicknessBase, tabWidth / scale);
                profile2.addAll(tabs2);
                // adjustPoint2 true pulls the base's far edge back by one material thickness.
                RoofBaseData data1 = CalculateRoofBase(resultEntity3D1.polygon, resultEntity3D2.polygon, 1, 2, 1, 2, inverse2, true, tabWidth, false, scale, mt);
                data1.roofProfiles = new ArrayList<>();
                data1.roofProfiles.add(profile1); // add profile to first profile list
                data1.roofProfiles.add(profile2);
                // **************************************************

                // Create 2D profiles along each side wall a long the 3rd segment
                profile1 = new ArrayList<>();
                profile2 = new ArrayList<>();

                // Middle segment: vertices 3, 4 and 5 with heights relative to vertex 3.
                profile1.add(new Point2D(polygon2D1.get(3).getX(), polygon2D1.get(3).getZ() - polygon2D1.get(3).getZ()));
                profile1.add(new Point2D(polygon2D1.get(4).getX(), polygon2D1.get(4).getZ() - polygon2D1.get(3).getZ()));
                profile1.add(new Point2D(polygon2D1.get(5).getX(), polygon2D1.get(5).getZ() - polygon2D1.get(3).getZ()));
                // Tabs are pulled in at both ends here.
                tabs1 = CreateProfileTabs(profile1.getFirst(), profile1.getLast(), adjStartX1, adjEndX1, mt.MaterialThicknessBase, tabWidth / scale);
                profile1.addAll(tabs1);

                profile2.add(new Point2D(polygon2D2.get(3).getX(), polygon2D2.get(3).getZ() - polygon2D2.get(3).getZ()));
                profile2.add(new Point2D(polygon2D2.get(4).getX(), polygon2D2.get(4).getZ() - polygon2D2.get(3).getZ()));
                profile2.add(new Point2D(polygon2D2.get(5).getX(), polygon2D2.get(5).getZ() - polygon2D2.get(3).getZ()));
                tabs2 = CreateProfileTabs(profile2.getFirst(), profile2.getLast(), adjStartX2, adjEndX2, mt.MaterialThicknessBase, tabWidth / scale);
                profile2.addAll(tabs2);
                // This base spans vertices 3 to 5 without the far-edge pullback.
                RoofBaseData data2 = CalculateRoofBase(resultEntity3D1.polygon, resultEntity3D2.polygon, 3, 5, 3, 5, inverse2, false, tabWidth, false, scale, mt);
                data2.roofProfiles = new ArrayList<>();
                data2.roofProfiles.add(profile1); // add profile to first profile list
                data2.roofProfiles.add(profile2);
                // **************************************************

                // Create 2D profiles along each side wall a long the 5th segment (last end)
                profile1 = new ArrayList<>();
                profile2 = new ArrayList<>();

                // Last segment: starts at vertex 6's X on vertex 7's height, climbs to vertex 6
                // and ends at vertex 7, all relative to vertex 1's Z.
                profile1.add(new Point2D(polygon2D1.get(6).getX(), polygon2D1.get(7).getZ() - polygon2D1.get(1).getZ()));
                profile1.add(new Point2D(polygon2D1.get(6).getX(), polygon2D1.get(6).getZ() - polygon2D1.get(1).getZ()));
                profile1.add(new Point2D(polygon2D1.get(7).getX(), polygon2D1.get(7).getZ() - polygon2D1.get(1).getZ()));
                // Only the end tab is pulled in, by adjEndX1.
                tabs1 = CreateProfileTabs(profile1.getFirst(), profile1.getLast(), 0, adjEndX1, mt.MaterialThicknessBase, tabWidth / scale);
                profile1.addAll(tabs1);

                profile2.add(new Point2D(polygon2D2.get(6).getX(), polygon2D2.get(7).getZ() - polygon2D2.get(1).getZ()));
                profile2.add(new Point2D(polygon2D2.get(6).getX(), polygon2D2.get(6).getZ() - polygon2D2.get(1).getZ()));
                profile2.add(new Point2D(polygon2D2.get(7).getX(), polygon2D2.get(7).getZ() - polygon2D2.get(1).getZ()));
                tabs2 = CreateProfileTabs(profile2.getFirst(), profile2.getLast(), 0, adjEndX2, mt.MaterialThicknessBase, tabWidth / scale);
                profile2.addAll(tabs2);
                // Index order 7, 6 puts vertex 7 at the base start and vertex 6 at the pulled-back
                // end.
                RoofBaseData data3 = CalculateRoofBase(resultEntity3D1.polygon, resultEntity3D2.polygon, 7, 6, 7, 6, inverse2, true, tabWidth, false, scale, mt);
                data3.roofProfiles = new ArrayList<>();
                data3.roofProfiles.add(profile1); // add profile to first profile list
                data3.roofProfiles.add(profile2);
                // **************************************************

                roofBaseDataList.add(data1);
                // Bases are listed in profile order: first, middle and last segment.
                roofBaseDataList.add(data2);
                roofBaseDataList.add(data3);

            } else if (wallSegment1.WallRoofLine != RooflineType.Straight) {

                // build roof base, add tabs along the short walls and add profiles along the long walls

                RoofBaseData data = CalculateRoofBase(polygon3D1, polygon3D2, 0, polygon3D1.size() - 1, 0, polygon3D2.size() - 1, inverse2, false, tabWidth, false, scale, mt);
                // One base spans the whole wall, from its first to its last vertex.
                data.roofProfiles = new ArrayList<>();

                List<Point2D> profile1 = new ArrayList<>();
                List<Point2D> profile2 = new ArrayList<>();

                // The first and last vertices are skipped and heights are measured from the wall
                // height divided by scale, so only the inner vertices enter the profile.
                for (int i = 1; i < polygon2D1.size() - 1; i++) {
                    profile1.add(new Point2D(polygon2D1.get(i).getX(), polygon2D1.get(i).getZ() - (wallSegment1.WallHeight / scale)));
                }
                // adjStartX1 and adjEndX1 come from wall 1's false-flag result; wall 2's values
                // come from the mimic result when mimic is on.
                List<Point2D> tabs1 = CreateProfileTabs(profile1.getFirst(), profile1.getLast(), adjStartX1, adjEndX1, mt.MaterialThicknessBase, tabWidth / scale);
                profile1.addAll(tabs1);

                for (int i = 1; i < polygon2D2.size() - 1; i++) {
                    profile2.add(new Point2D(polygon2D2.get(i).getX(), polygon2D2.get(i).getZ() - (wallSegment2.WallHeight / scale)));
                }
                List<Point2D> tabs2 = CreateProfileTabs(profile2.getFirst(), profile2.getLast(), adjStartX2, adjEndX2, mt.MaterialThicknessBase, tabWidth / scale);
                profile2.addAll(tabs2);

                // The specialty decides how many profiles go onto the single base; Flat cannot
                // appear here because it needs both walls Straight.
                AcceptableRoofLineResult rooflineResult = IsAcceptableRooflineSet(roof);

                switch (rooflineResult.specialties) {
                    // Matching ends need one profile, taken from wall 1.
                    case None:
                        // add single profile at 0,0
                        List<Point2D> profile1A = MathHelper.Translate(profile1, new Point2D(-5, -5));
                        data.roofProfiles.add(profile1A); // add profile to first profile list
                        break;

                    // One clipped end: both walls' profiles are added because their outlines
                    // differ.
                    case JerkinheadEndOne:
                    case JerkinheadEndTwo:
                        // add two profiles at 0,0 (todo: find intersection and cut)
                        profile1A = MathHelper.Translate(profile1, new Point2D(-5, -5));
                        data.roofProfiles.add(profile1A); // add profile to first profile list
                        List<Point2D> profile2A = MathHelper.Translate(profile2, new Point2D(-5, -5));
                        data.roofProfiles.add(profile2A);
                        break;

                    // Both ends clipped: besides both profiles, a third one is built from profile
                    // 1 with entries 1 and 2 (polygon vertices 2 and 3) replaced by the
                    // intersection of edges 1-2 and 4-3 extended; from entry 3 on it follows
                    // profile 1, tabs included.
                    case JerkinheadBothEnds:
                        // add two profiles at 0,0
                        profile1A = MathHelper.Translate(profile1, new Point2D(-5, -5));
                        data.roofProfiles.add(profile1A); // add profile to first profile list
                        profile2A = MathHelper.Translate(profile2, new Point2D(-5, -5));
                        data.roofProfiles.add(profile2A);

                        // Cut a bit off p1 & p2
                        IntersectionResult3D intersectResult = MathHelper.FindLineIntersectionPoint(polygon2D1.get(1), polygon2D1.get(2), polygon2D1.get(4), polygon2D1.get(3));

                        // profile1 and its tabs are reused here before translation, so the third
                        // profile shares their coordinates.
                        List<Point2D> profile3 = new ArrayList<>();
                        profile3.add(profile1.get(0));
                        // Height is made relative the same way as profile1's points so the new
                        // vertex lines up with its neighbours.
                        profile3.add(new Point2D(intersectResult.intersectionPoint.getX(), intersectResult.intersectionPoint.getZ() - (wallSegment1.WallHeight / scale)));
                        profile3.add(profile1.get(3));
                        // For a six-point wall polygon profile 1 has four vertex entries, so this
                        // loop copies just its nine tab points.
                        for (int i = 4; i < profile1.size(); i++) {
                            profile3.add(profile1.get(i));
                        }
                        // add cut profile 1 to the first list
                        List<Point2D> profile3A = MathHelper.Translate(profile3, new Point2D(-5, -5));
                        data.roofProfiles.add(profile3A); // add profile to first profile list
                        break;
                }

                // The single base carries every profile chosen above.
                roofBaseDataList.add(data);
            } else {
                // straight roof line profiles need to be created perpendicular to the wall
                boolean profilesPerpendicularToWall = true;
                // Straight roofs ask CalculateRoofBase for the hole rows that run along wall 1 and
                // grow toward wall 2, instead of the side rows.
                RoofBaseData data = CalculateRoofBase(resultEntity3D1.polygon, resultEntity3D2.polygon, 0, polygon3D1.size() - 1, 0, polygon3D2.size() - 1, inverse2, false, tabWidth, profilesPerpendicularToWall, scale, mt);
                data.roofProfiles = new ArrayList<>();

                // Plan distance between the matching first points of the two walls, the span the
                // profile covers.
                double dist = 0;
                if (inverse2) {
                    dist = MathHelper.Distance2(polygon3D1.getFirst(), polygon3D2.getLast());
                } else {
                    dist = MathHelper.Distance2(polygon3D1.getFirst(), polygon3D2.getFirst());
                }

                // The profile is a right triangle from wall 1's first X at height 0 up to the
                // mimic height difference at the far wall, with a tab only at the start; a Flat
                // set gets no profile.
                AcceptableRoofLineResult rooflineResult = IsAcceptableRooflineSet(roof);


                // check mimic heights - if different we get a sort of shed roof line
                if (rooflineResult.specialties != RooflineSetSpecialties.Flat) {
                    List<Point2D> profile1 = new ArrayList<>();

                    profile1 = new ArrayList<>();
                    profile1.add(new Point2D(polygon2D1.get(0).getX(), 0));
                    // Example at scale 10: dist 4000, MimicHeight 3000 and wall height 2500 put
                    // the raised corner at (400, 50).
                    profile1.add(new Point2D(dist / scale, (roof.MimicHeight - wallSegment1.WallHeight) / scale));
                    profile1.add(new Point2D(dist / scale, 0));
                    // End adjustment 0 keeps the far tab on the last point.
                    List<Point2D> tabs1 = CreateProfileTabs(profile1.getFirst(), profile1.getLast(), adjStartX1, 0, mt.MaterialThicknessBase, tabWidth / scale);
                    profile1.addAll(tabs1);
                    data.roofProfiles.add(profile1); // add profile to first profile list
                }
                roofBaseDataList.add(data);
            }
            // Once both walls exist the list is non-null: three entries for Factory, one for the
            // other branches.
            return roofBaseDataList;
        }

        return null;
    }
    /**
     * Builds one base: a closed five-point plan polygon through wall 1 start, wall 2 start, wall 2
     * end and wall 1 end, plus pairs of rectangular slot holes. The indexes choose which polygon
     * vertices act as start and end, and polygon 2's are mirrored when inverse2. Hole rows either
     * run along wall 1 and grow toward wall 2 (profilesPerpendicularToWall) or run from wall 1
     * toward wall 2 and grow along wall 1.
     */
    static RoofBaseData CalculateRoofBase(List<Point3D> polygon1, List<Point3D> polygon2, int polygon1PointIx1, int polygon1PointIx2, int polygon2PointIx1, int polygon2PointIx2, boolean inverse2, boolean adjustPoint2, int tabWidth, boolean profilesPerpendicularToWall, int scale, MaterialThicknesses mt) {
        RoofBaseData data = new RoofBaseData();

        // Same mirroring as in the field methods: index i becomes size-1-i on polygon 2.
        if (inverse2) {
            polygon2PointIx1 = (polygon2.size() - 1) - polygon2PointIx1;
            polygon2PointIx2 = (polygon2.size() - 1) - polygon2PointIx2;
        }

        // Only X and Y are read; the base is a plan shape and Z is dropped.
        double wall1StartX = polygon1.get(polygon1PointIx1).getX();
        double wall1StartY = polygon1.get(polygon1PointIx1).getY();

        double wall1EndX = polygon1.get(polygon1PointIx2).getX();
        double wall1EndY = polygon1.get(polygon1PointIx2).getY();

        double wall2StartX = polygon2.get(polygon2PointIx1).getX();
        double wall2StartY = polygon2.get(polygon2PointIx1).getY();

        double wall2EndX = polygon2.get(polygon2PointIx2).getX();
        double wall2EndY = polygon2.get(polygon2PointIx2).getY();

        // Pulls both end points back toward the start along wall 1's plan direction by one
        // material thickness; Z is zeroed first so a sloped edge does not shorten the shift. Wall
        // 2's end point is moved with wall 1's direction as well.
        if (adjustPoint2) {
            Point3D p1 = polygon1.get(polygon1PointIx1);
            Point3D p2 = polygon1.get(polygon1PointIx2);

            p1 = new Point3D(p1.getX(), p1.getY(), 0);
            p2 = new Point3D(p2.getX(), p2.getY(), 0);

            Point3D u21 = MathHelper.UnitVectorBetweenPoints(p1, p2);
            wall1EndX -= (u21.getX()) * mt.MaterialThicknessBase;
            wall1EndY -= (u21.getY()) * mt.MaterialThicknessBase;

            wall2EndX -= (u21.getX()) * mt.MaterialThicknessBase;
            wall2EndY -= (u21.getY()) * mt.MaterialThicknessBase;
        }

        // main roof
        List<Point2D> roofBasePolygon = new ArrayList<>();
        // The first point is repeated at the end so the ring is closed explicitly.
        roofBasePolygon.add(new Point2D(wall1StartX, wall1StartY));
        roofBasePolygon.add(new Point2D(wall2StartX, wall2StartY));
        roofBasePolygon.add(new Point2D(wall2EndX, wall2EndY));
        roofBasePolygon.add(new Point2D(wall1EndX, wall1EndY));
        roofBasePolygon.add(new Point2D(wall1StartX, wall1StartY));
        data.roofBasePolygon = roofBasePolygon;

        if (profilesPerpendicularToWall) {
            // Add holes across the roof
            data.holes = new ArrayList<>();
            // Integer division, like tabWidth / scale at the caller.
            int scaledTabWidth = tabWidth / scale;
            double tabHeight = mt.MaterialThicknessBase;
            // Find direction to ridge
            Point2D dRidge = MathHelper.UnitVectorBetweenPoints(new Point2D(wall1StartX, wall1StartY), new Point2D(wall1EndX, wall1EndY));
            // dHole points from wall 1 toward wall 2, so row-1 holes grow inward from wall 1 and
            // row-2 holes, which subtract it, grow inward from wall 2.
            Point2D dHole = MathHelper.UnitVectorBetweenPoints(new Point2D(wall1StartX, wall1StartY), new Point2D(wall2StartX, wall2StartY));
            // Row length is wall 1's plan length from start to end.
            double roofLength = MathHelper.Distance2(new Point2D(wall1StartX, wall1StartY), new Point2D(wall1EndX, wall1EndY));
            // 1500 / scale and 5000 / scale are int divisions done before widening to double, e.g.
            // scale 7 gives 214 and 714.
            double firstTabOffset = 1500 / scale;
            double lastTabOffset = roofLength - 1500 / scale;
            // Sections are as many whole 5000/scale spans as fit, spread evenly. Example at scale
            // 10 with length 1200: offsets run from 150 to 1050, one section of 900, so holes sit
            // at 150 and 1050.
            int sectionCount = (int) ((lastTabOffset - firstTabOffset) / (5000 / scale));
            // If the span is shorter than one section, sectionCount is 0 and the double division
            // gives Infinity, so the loop adds only the first offset before the last is appended;
            // a span of exactly 0 gives NaN and only the last offset.
            double tabDistance = (lastTabOffset - firstTabOffset) / sectionCount;
            List<Double> tabOffsetList = new ArrayList<>();

            // Adds firstTabOffset and each step below lastTabOffset; the final offset is appended
            // after the loop so the row always ends exactly on it.
            for (double offset = firstTabOffset; offset < lastTabOffset; offset += tabDistance) {
                tabOffsetList.add(offset);
            }
            tabOffsetList.add(lastTabOffset);   // Last tab can be close

            // Each offset yields one hole at wall 1 and one at wall 2, tabHeight (the material
            // thickness) long in dRidge direction and scaledTabWidth deep.
            for (double offset : tabOffsetList) {
                // Create 2 holes
                double h1x1 = wall1StartX + (dRidge.getX() * offset);
                double h1y1 = wall1StartY + (dRidge.getY() * offset);
                double h1x2 = h1x1 + (dRidge.getX() * tabHeight);
                double h1y2 = h1y1 + (dRidge.getY() * tabHeight);
                double h2x1 = wall2StartX + (dRidge.getX() * offset);
                double h2y1 = wall2StartY + (dRidge.getY() * offset);
                double h2x2 = h2x1 + (dRidge.getX() * tabHeight);
                double h2y2 = h2y1 + (dRidge.getY() * tabHeight);

                // Corner order start, start plus depth, end plus depth, end gives each hole a
                // four-point ring without the closing repeat used on the base polygon.
                double h1x1e = h1x1 + (dHole.getX() * scaledTabWidth);
                double h1y1e = h1y1 + (dHole.getY() * scaledTabWidth);
                double h1x2e = h1x2 + (dHole.getX() * scaledTabWidth);
                double h1y2e = h1y2 + (dHole.getY() * scaledTabWidth);
                double h2x1e = h2x1 - (dHole.getX() * scaledTabWidth);
                double h2y1e = h2y1 - (dHole.getY() * scaledTabWidth);
                double h2x2e = h2x2 - (dHole.getX() * scaledTabWidth);
                double h2y2e = h2y2 - (dHole.getY() * scaledTabWidth);

                List<Point2D> hole1 = new ArrayList<>();

                hole1.add(new Point2D(h1x1, h1y1));
                hole1.add(new Point2D(h1x1e, h1y1e));
                hole1.add(new Point2D(h1x2e, h1y2e));
                hole1.add(new Point2D(h1x2, h1y2));

                List<Point2D> hole2 = new ArrayList<>();

                hole2.add(new Point2D(h2x1, h2y1));
                hole2.add(new Point2D(h2x1e, h2y1e));
                hole2.add(new Point2D(h2x2e, h2y2e));
                hole2.add(new Point2D(h2x2, h2y2));

                data.holes.add(hole1);
                data.holes.add(hole2);
            }
            // Perpendicular mode returns here; the code below handles the side rows.
            return data;
        }
    // Roof profiles along the sides

        data.holes = new ArrayList<>();
        // Side mode: offsets are measured from wall 1's start toward wall 2's start, and the two
        // hole rows begin at wall 1's start and end points, each growing toward the other along
        // wall 1.
        int scaledTabWidth = tabWidth / scale;
        double tabHeight = mt.MaterialThicknessBase;


        // Find direction to ridge
        Point2D dRidge = MathHelper.UnitVectorBetweenPoints(new Point2D(wall1StartX, wall1StartY), new Point2D(wall2StartX, wall2StartY));
        // dHole runs along wall 1, so row-1 holes grow from its start toward its end and row-2
        // holes from its end back toward its start.
        Point2D dHole = MathHelper.UnitVectorBetweenPoints(new Point2D(wall1StartX, wall1StartY), new Point2D(wall1EndX, wall1EndY));

        // Row length here is the plan distance between the two walls' start points.
        double roofLength = MathHelper.Distance2(new Point2D(wall1StartX, wall1StartY), new Point2D(wall2StartX, wall2StartY));
        double firstTabOffset = 1500 / scale;
        double lastTabOffset = roofLength - 1500 / scale;
        // Same section count, spacing and edge cases as the perpendicular branch above.
        int sectionCount = (int) ((lastTabOffset - firstTabOffset) / (5000 / scale));
        double tabDistance = (lastTabOffset - firstTabOffset) / sectionCount;
        List<Double> tabOffsetList = new ArrayList<>();

        for (double offset = firstTabOffset; offset < lastTabOffset; offset += tabDistance) {
            tabOffsetList.add(offset);
        }
        tabOffsetList.add(lastTabOffset);   // Last tab can be close

        for (double offset : tabOffsetList) {
            // Create 2 holes
            double h1x1 = wall1StartX + (dRidge.getX() * offset);
            double h1y1 = wall1StartY + (dRidge.getY() * offset);
            double h1x2 = h1x1 + (dRidge.getX() * tabHeight);
            double h1y2 = h1y1 + (dRidge.getY() * tabHeight);

            // The second row is offset from wall 1's end point, not from wall 2's points.
            double h2x1 = wall1EndX + (dRidge.getX() * offset);
            double h2y1 = wall1EndY + (dRidge.getY() * offset);
            double h2x2 = h2x1 + (dRidge.getX() * tabHeight);
            double h2y2 = h2y1 + (dRidge.getY() * tabHeight);

            double h1x1e = h1x1 + (dHole.getX() * scaledTabWidth);
            double h1y1e = h1y1 + (dHole.getY() * scaledTabWidth);
            double h1x2e = h1x2 + (dHole.getX() * scaledTabWidth);
            double h1y2e = h1y2 + (dHole.getY() * scaledTabWidth);

            double h2x1e = h2x1 - (dHole.getX() * scaledTabWidth);
            double h2y1e = h2y1 - (dHole.getY() * scaledTabWidth);
            double h2x2e = h2x2 - (dHole.getX() * scaledTabWidth);
            double h2y2e = h2y2 - (dHole.getY() * scaledTabWidth);

            List<Point2D> hole1 = new ArrayList<>();

            hole1.add(new Point2D(h1x1, h1y1));
            hole1.add(new Point2D(h1x1e, h1y1e));
            hole1.add(new Point2D(h1x2e, h1y2e));
            hole1.add(new Point2D(h1x2, h1y2));

            List<Point2D> hole2 = new ArrayList<>();

            hole2.add(new Point2D(h2x1, h2y1));
            hole2.add(new Point2D(h2x1e, h2y1e));
            hole2.add(new Point2D(h2x2e, h2y2e));
            hole2.add(new Point2D(h2x2, h2y2));

            // Holes are added in pairs, row 1 then row 2, for each offset.
            data.holes.add(hole1);
            data.holes.add(hole2);
        }
        // holes is always a non-null list holding at least the pair for the final offset.
        return data;
    }

    /**
     * Appends a return path to an open profile: a rectangular tab below the last point, moved in
     * by adjEndX and running scaledTabWidth toward the start, then one below the first point moved
     * by adjStartX, and finally the first point again. Each tab is wallMaterialWidth deep.
     * Example: first (0,0), last (100,0), adjStartX 2, adjEndX 3, width 0.5, tab 10 give (97,0),
     * (97,-0.5), (87,-0.5), (87,0), (8,0), (8,-0.5), (-2,-0.5), (-2,0), (0,0).
     */
    private static List<Point2D> CreateProfileTabs(Point2D firstp, Point2D lastp, double adjStartX, double adjEndX, double wallMaterialWidth, int scaledTabWidth) {

        List<Point2D> tabs = new ArrayList<>();

        // tab at the last point
        tabs.add(new Point2D(lastp.getX() - adjEndX, lastp.getY()));
        // Tabs hang below the profile line because the depth is subtracted from Y.
        tabs.add(new Point2D(lastp.getX() - adjEndX, lastp.getY() - wallMaterialWidth));
        tabs.add(new Point2D(lastp.getX() - adjEndX - scaledTabWidth, lastp.getY() - wallMaterialWidth));
        tabs.add(new Point2D(lastp.getX() - adjEndX - scaledTabWidth, lastp.getY()));

        // tab at the first point
        tabs.add(new Point2D(firstp.getX() - adjStartX + scaledTabWidth, firstp.getY()));
        // The start tab extends toward the profile's end, mirroring the end tab.
        tabs.add(new Point2D(firstp.getX() - adjStartX + scaledTabWidth, firstp.getY() - wallMaterialWidth));
        tabs.add(new Point2D(firstp.getX() - adjStartX, firstp.getY() - wallMaterialWidth));
        tabs.add(new Point2D(firstp.getX() - adjStartX, firstp.getY()));


        // Ends on the untouched first point so the profile plus its tabs form a closed ring.
        tabs.add(new Point2D(firstp.getX(), firstp.getY()));

        // Nine points are always returned, ready for the caller to append after the profile
        // vertices.
        return tabs;
    }
}
