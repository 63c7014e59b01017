/*
 * Entity type with no members beyond the empty EntityBase it extends.
 */
package dk.dordevio.MR_LaserCut2.Model;

public class Detail extends EntityBase {
}
