/*
 * Fixed color names that the drawing calls take for fill and stroke.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

public enum RenderColor {
	NONE,
	BLACK,
	GRAY,
	BLUE,
	LIGHTBLUE,
	LIGHTESTBLUE,
	GREEN,
	LIGHTGREEN,
	RED,
	WHITE,
	ORANGE,
	BRICKRED
}
