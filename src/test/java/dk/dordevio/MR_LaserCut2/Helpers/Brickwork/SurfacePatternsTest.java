/*
 * Generates brick surface patterns into cut and engrave paths for one fixed wall and checks their
 * geometry. The tests cover course and joint spacing for stretcher and stack bond, joints keeping
 * out of a window rectangle, where left and right mortar cuts go, and which pattern types
 * SurfacePatternHelper builds. The helpers draw a pattern with no rectangles to avoid and no
 * mortar cut, then keep only straight line segments. They sort those segments into horizontal
 * joints by y and vertical joints by course, so each test compares plain numbers.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Brickwork;

import static org.junit.jupiter.api.Assertions.*;

import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.MortarCutFlags;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgSegmentLine;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javafx.geometry.Rectangle2D;

import org.junit.jupiter.api.Test;

// The patterns as SvgRenderWallSegment draws them: a 10 m x 3 m wall at scale 87, bricks DK_Std, sizing 1.5
class SurfacePatternsTest {

    /**
     * Millimetres are divided by SCALE to get drawing units: the 10000 mm wall is 10000 / 87 ≈
     * 114.94 wide and the 3000 mm height is ≈ 34.48.
     */
    static final int SCALE = 87;
    static final double WIDTH = 10000.0 / SCALE, HEIGHT = 3000.0 / SCALE;
    /**
     * The rectangle to avoid is a 1200 x 1400 mm opening at x 2000 mm, y 900 mm, scaled the same
     * way.
     */
    static final Rectangle2D WINDOW = new Rectangle2D(2000.0 / SCALE, 900.0 / SCALE, 1200.0 / SCALE, 1400.0 / SCALE);

    @Test
    void stretcherBondOffsetsEveryOtherCourseByHalfABrickAndStackBondKeepsThemAligned() {
        ISurfacePattern stretcher = pattern(SurfacePatternType.StretcherBond);
        double brick = stretcher.GetHorzBrickSize(), course = stretcher.GetVertBrickSize();
        TreeMap<Integer, TreeSet<Double>> stretcherJoints = vertJointsPerCourse(stretcher, course);
        TreeMap<Integer, TreeSet<Double>> stackJoints = vertJointsPerCourse(pattern(SurfacePatternType.StackBond), course);

        List<Double> courseJoints = new ArrayList<>(horzJointYs(stretcher));
        // A wall of height HEIGHT holds ceil(HEIGHT / course) courses, the last possibly cut
        // short, and has one horizontal joint fewer; joint i lies at (i + 1) course heights.
        assertEquals((int) Math.ceil(HEIGHT / course) - 1, courseJoints.size());
        for (int i = 0; i < courseJoints.size(); i++)
            assertEquals((i + 1) * course, courseJoints.get(i), 1e-9);

        // The loop leaves out the last course in the map, which the end of the wall can cut short.
        for (int c = 0; c + 1 < stretcherJoints.size(); c++) {
            // Even courses start with a full brick and odd ones with half a brick, so the joints
            // shift by brick / 2 every other course; from the first joint on, joints are one brick
            // length apart.
            assertEquals(c % 2 == 0 ? brick : brick / 2, stretcherJoints.get(c).first(), 1e-9, "first joint of course " + c);
            assertEquals(brick, stretcherJoints.get(c).higher(stretcherJoints.get(c).first()) - stretcherJoints.get(c).first(), 1e-9);
            // In stack bond every course has exactly the joint x positions of course 0.
            assertEquals(stackJoints.get(0), stackJoints.get(c), "stack bond course " + c);
        }
    }

    @Test
    void noJointPassesInsideARectangleToAvoid() {
        // SFpaving, Slate1 and Slate2 never look at the rectangles to avoid
        Set<SurfacePatternType> ignoreAvoid = EnumSet.of(SurfacePatternType.SFpaving, SurfacePatternType.Slate1, SurfacePatternType.Slate2);
        for (SurfacePatternType type : SurfacePatternType.values()) {
            ISurfacePattern pattern = pattern(type);
            // pattern is null for types without a pattern class, and the three listed types are
            // skipped because they ignore the rectangles.
            if (pattern == null || ignoreAvoid.contains(type))
                continue;
            SvgPathDef cut = new SvgPathDef(), engrave = new SvgPathDef();
            pattern.GenerateSVG(0, 0, WIDTH, HEIGHT, new ArrayList<>(List.of(WINDOW)), EnumSet.of(MortarCutFlags.None), cut, engrave);
            // Only the engraved joints are tested against the window.
            for (SvgSegmentLine line : lines(engrave))
                assertFalse(passesInside(line, WINDOW), type + " joint " + line.x1 + "," + line.y1 + " - " + line.x2 + "," + line.y2);
        }
    }

    @Test
    void leftAndRightMortarCutPutTheJointEndsIntoTheCutPath() {
        ISurfacePattern pattern = pattern(SurfacePatternType.StretcherBond);
        // Each horizontal joint should get one short mortar cut at the chosen edge, so the cut
        // count must equal the number of horizontal joints.
        int joints = horzJointYs(pattern).size();
        for (MortarCutFlags flag : List.of(MortarCutFlags.Left, MortarCutFlags.Right)) {
            SvgPathDef cut = new SvgPathDef(), engrave = new SvgPathDef();
            pattern.GenerateSVG(0, 0, WIDTH, HEIGHT, new ArrayList<>(), EnumSet.of(flag), cut, engrave);
            List<SvgSegmentLine> cuts = lines(cut);
            assertEquals(joints, cuts.size(), flag.toString());
            for (SvgSegmentLine line : cuts) {
                assertEquals(line.y1, line.y2, 1e-9);
                // With Left the cut starts at x 0, and with Right it ends at x WIDTH; in both
                // cases it is horizontal and ForbandtHelper.MortarCutDepth long.
                assertEquals(flag == MortarCutFlags.Left ? 0 : WIDTH, flag == MortarCutFlags.Left ? line.x1 : line.x2, 1e-9, flag.toString());
                assertEquals(ForbandtHelper.MortarCutDepth, Math.abs(line.x2 - line.x1), 1e-9);
            }
        }
        // With only None set, the pattern draws no mortar cut and the cut path stays empty.
        SvgPathDef cut = new SvgPathDef();
        pattern.GenerateSVG(0, 0, WIDTH, HEIGHT, new ArrayList<>(), EnumSet.of(MortarCutFlags.None), cut, new SvgPathDef());
        assertTrue(cut.Empty());
    }

    @Test
    void everyPatternTypeWithAClassGetsItFromTheHelper() {
        for (SurfacePatternType type : SurfacePatternType.values()) {
            Class<?> patternClass;
            try {
                // The expected class is looked up by the type's enum name in the SurfacePatterns
                // subpackage beside ISurfacePattern; a type with no such class must give null.
                patternClass = Class.forName(ISurfacePattern.class.getPackageName() + ".SurfacePatterns." + type.name());
            } catch (ClassNotFoundException e) {
                assertNull(pattern(type), type.toString());
                continue;
            }
            assertInstanceOf(patternClass, pattern(type), type.toString());
        }
    }

    private static ISurfacePattern pattern(SurfacePatternType type) {
        // Every test uses the same brick size, sizing 1.5 and scale, so all patterns share one
        // geometry.
        return SurfacePatternHelper.GetSurfacePatternObject(BrickSize.DK_Std, type, 1.5, SCALE);
    }

    private static List<SvgSegmentLine> draw(ISurfacePattern pattern) {
        SvgPathDef engrave = new SvgPathDef();
        pattern.GenerateSVG(0, 0, WIDTH, HEIGHT, new ArrayList<>(), EnumSet.of(MortarCutFlags.None), new SvgPathDef(), engrave);
        return lines(engrave);
    }

    /**
     * Horizontal joints are the lines whose two ends share a y; the TreeSet sorts them and merges
     * segments that lie on the same y.
     */
    private static TreeSet<Double> horzJointYs(ISurfacePattern pattern) {
        TreeSet<Double> ys = new TreeSet<>();
        for (SvgSegmentLine line : draw(pattern))
            if (line.y1 == line.y2)
                ys.add(line.y1);
        return ys;
    }

    // x of the vertical joints, by course (course 0 at the bottom)
    private static TreeMap<Integer, TreeSet<Double>> vertJointsPerCourse(ISurfacePattern pattern, double course) {
        // Each vertical line goes into the course of its smaller y, found as that y divided by the
        // course height and rounded; with course height h, a joint from 2h to 3h lands in course
        // 2.
        TreeMap<Integer, TreeSet<Double>> joints = new TreeMap<>();
        for (SvgSegmentLine line : draw(pattern))
            if (line.x1 == line.x2)
                joints.computeIfAbsent((int) Math.round(Math.min(line.y1, line.y2) / course), c -> new TreeSet<>()).add(line.x1);
        return joints;
    }

    /**
     * Keeps only straight line segments and drops every other segment kind.
     */
    private static List<SvgSegmentLine> lines(SvgPathDef path) {
        return path.GetSegments().stream().filter(s -> s instanceof SvgSegmentLine).map(s -> (SvgSegmentLine) s).toList();
    }

    private static boolean passesInside(SvgSegmentLine line, Rectangle2D rect) {
        // Samples 201 evenly spaced points from end to end; only a point inside the rectangle by
        // more than 1e-6 counts, so joints running along its edge pass.
        for (int i = 0; i <= 200; i++) {
            double x = line.x1 + i / 200.0 * (line.x2 - line.x1), y = line.y1 + i / 200.0 * (line.y2 - line.y1);
            if (x > rect.getMinX() + 1e-6 && x < rect.getMaxX() - 1e-6 && y > rect.getMinY() + 1e-6 && y < rect.getMaxY() - 1e-6)
                return true;
        }
        return false;
    }
}
