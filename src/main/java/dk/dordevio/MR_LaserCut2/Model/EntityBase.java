/*
 * Abstract supertype of the model entities; it holds no state or behaviour.
 */
package dk.dordevio.MR_LaserCut2.Model;

public abstract class EntityBase {
  public EntityBase(){}
}
