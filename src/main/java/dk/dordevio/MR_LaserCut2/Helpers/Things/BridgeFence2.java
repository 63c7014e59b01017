/*
 * Declares an empty class with no fields or methods.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Things;

public class BridgeFence2 {
}
