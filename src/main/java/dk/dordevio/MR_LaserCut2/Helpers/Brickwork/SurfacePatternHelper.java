/*
 * Turns a SurfacePatternType into a new pattern object. It also gives the fixed lists of borders
 * offered for sidewalk, platform and SFpaving patterns, and every PatternBorder for the rest.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Brickwork;

import dk.dordevio.MR_LaserCut2.Definitions.BrickSize;
import dk.dordevio.MR_LaserCut2.Definitions.PatternBorder;
import dk.dordevio.MR_LaserCut2.Definitions.SurfacePatternType;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.SurfacePatterns.*;

import java.util.List;

/*
    Creates the surface pattern object for a pattern type, and lists the borders each pattern supports.
*/
public class SurfacePatternHelper {

    // null when the type has no pattern (Blank, the 3D-only types and types without a class)
    public static ISurfacePattern GetSurfacePatternObject(BrickSize brickSize, SurfacePatternType type, double sizing, int scale) {
        // A switch on a null enum would throw NullPointerException, so null gives no pattern
        // instead.
        if (type == null)
            return null;
        return switch (type) {
            // Only StretcherBond, StackBond and Invisible take the brick size. The other patterns
            // are built from sizing and scale alone.
            case StretcherBond -> new StretcherBond(brickSize, sizing, scale);
            case StackBond -> new StackBond(brickSize, sizing, scale);
            case Invisible -> new Invisible(brickSize, sizing, scale);
            case Sidewalk1 -> new Sidewalk1(sizing, scale);
            case Sidewalk2 -> new Sidewalk2(sizing, scale);
            case Platform1 -> new Platform1(sizing, scale);
            case SFpaving -> new SFpaving(sizing, scale);
            case Slate1 -> new Slate1(sizing, scale);
            case Slate2 -> new Slate2(sizing, scale);
            case SquareGranite -> new SquareGranite(sizing, scale);
            case MockSandStone1 -> new MockSandStone1(sizing, scale);
            case VerticalLines -> new VerticalLines(sizing, scale);
            // Every type without a case here ends in null, so callers must check the result before
            // drawing.
            default -> null;
        };
    }

    public static List<PatternBorder> BordersForSidewalk() {
        // List.of gives an unmodifiable list, so a caller cannot add or remove borders from it.
        return List.of(PatternBorder.Open, PatternBorder.Curb, PatternBorder.Rounded);
    }

    public static List<PatternBorder> BordersForPlatform() {
        return List.of(PatternBorder.StraightEdge, PatternBorder.Open);
    }

    public static List<PatternBorder> BordersForSFpaving() {
        return List.of(PatternBorder.StraightEdge, PatternBorder.Open);
    }

    public static List<PatternBorder> BordersForDefault() {
        // Lists the borders in enum declaration order.
        return List.of(PatternBorder.values());
    }
}
