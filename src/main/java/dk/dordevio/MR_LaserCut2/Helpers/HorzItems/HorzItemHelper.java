/*
 * Render divides position and size by scale, then a switch on the item type builds an outline
 * path, a cut path of holes and, only for drains and covers, an engrave path. It returns these
 * with one bounding rectangle for the whole item. SetDefaultValues is separate from Render and
 * writes a fixed width, height and inner counts per type into the item.
 */
package dk.dordevio.MR_LaserCut2.Helpers.HorzItems;

import dk.dordevio.MR_LaserCut2.Definitions.HorzItemType;
import dk.dordevio.MR_LaserCut2.Model.HorzItem;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResultBasic;
import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Rectangle2D;

/**
 * Draws the items placed in a horizontal segment (road drains, manhole covers, grates) and sets their default sizes.
 */
public class HorzItemHelper {

    /**
     * scale must be non-zero, because an int 0 turns every coordinate into Infinity or NaN.
     */
    public static RenderResultBasic Render(HorzItemType type, double posX, double posY, double width, double height, int innerX, int scale) {
        double scaledX = posX / scale;
        double scaledY = posY / scale;
        double scaledWidth = width / scale;
        double scaledHeight = height / scale;

        SvgPathDef cutPath = new SvgPathDef();          // holes (slots, bars)
        // Stays null for Grate and None, so their result carries no engrave path.
        SvgPathDef engravePath = null;                  // detail
        SvgPathDef outlinePath = new SvgPathDef();      // the item's outline
        List<Rectangle2D> boundRects = new ArrayList<>();
        // Always the item's full box, even for the round cover, whose circle only touches it.
        boundRects.add(new Rectangle2D(scaledX, scaledY, scaledWidth, scaledHeight));

        switch (type) {
            case RoadDrain: {
                // Frame with an engraved inner edge and innerX slots along the height; slots and gaps equally wide
                double frame = Math.min(scaledWidth, scaledHeight) * 0.15;
                double innerWidth = scaledWidth - 2 * frame;
                double innerHeight = scaledHeight - 2 * frame;
                outlinePath.AddRect(scaledX, scaledY, scaledWidth, scaledHeight);
                engravePath = new SvgPathDef();
                engravePath.AddRect(scaledX + frame, scaledY + frame, innerWidth, innerHeight);
                if (innerX > 0) {
                    // innerX slots and innerX + 1 gaps make 2 * innerX + 1 equal strips. With 280
                    // and 5 slots, each strip is 280 / 11 ≈ 25.45, slot i takes strip 2i + 1, and
                    // the slots stop one strip short of the inner top and bottom.
                    double slotWidth = innerWidth / (2 * innerX + 1);
                    for (int i = 0; i < innerX; i++)
                        cutPath.AddRect(scaledX + frame + (2 * i + 1) * slotWidth, scaledY + frame + slotWidth, slotWidth, innerHeight - 2 * slotWidth);
                }
                break;
            }
            case ManHoleCover: {
                // Round cover with two engraved rings
                double radius = Math.min(scaledWidth, scaledHeight) / 2;
                double centerX = scaledX + scaledWidth / 2;
                double centerY = scaledY + scaledHeight / 2;
                outlinePath.AddCircle(centerX, centerY, radius);
                engravePath = new SvgPathDef();
                engravePath.AddCircle(centerX, centerY, radius * 0.85);
                engravePath.AddCircle(centerX, centerY, radius * 0.5);
                break;
            }
            case Grate: {
                // Narrow frame and innerX slots separated by thin bars
                double frame = Math.min(scaledWidth, scaledHeight) * 0.1;
                double innerHeight = scaledHeight - 2 * frame;
                outlinePath.AddRect(scaledX, scaledY, scaledWidth, scaledHeight);
                // A count of zero or less leaves a plain frame and keeps pitch from dividing by
                // zero.
                if (innerX > 0) {
                    // For 1000 x 400 with 8 slots: frame 40, pitch 920 / 8 = 115 and bar 28.75.
                    // Each slot is 86.25 wide and starts 14.375 into its pitch, which leaves half
                    // bars at both ends.
                    double pitch = (scaledWidth - 2 * frame) / innerX;
                    double bar = pitch * 0.25;
                    for (int i = 0; i < innerX; i++)
                        cutPath.AddRect(scaledX + frame + i * pitch + bar / 2, scaledY + frame, pitch - bar, innerHeight);
                }
                break;
            }
            case None:
                outlinePath.AddRect(scaledX, scaledY, scaledWidth, scaledHeight);
                break;
        }

        return new RenderResultBasic(cutPath, engravePath, boundRects, outlinePath);
    }

    // StartX/StartY are set by the caller and are left alone
    public static void SetDefaultValues(HorzItem item) {
        switch (item.HorzItemType) {
            case RoadDrain:
                item.Width = 400;
                item.Height = 600;
                item.InnerValueX = 5;
                item.InnerValueY = 1;
                break;
            case ManHoleCover:
                item.Width = 600;
                item.Height = 600;
                item.InnerValueX = 1;
                item.InnerValueY = 1;
                break;
            case Grate:
                item.Width = 1000;
                item.Height = 400;
                item.InnerValueX = 8;
                item.InnerValueY = 1;
                break;
            // None and any other type leave every field unchanged.
            default:
                // None: the model defaults
                break;
        }
    }
}
