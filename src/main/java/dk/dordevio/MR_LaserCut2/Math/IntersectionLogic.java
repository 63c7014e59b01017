/*
 * Declares a class in the math package with no fields or methods.
 */
package dk.dordevio.MR_LaserCut2.Math;

public class IntersectionLogic {
}
