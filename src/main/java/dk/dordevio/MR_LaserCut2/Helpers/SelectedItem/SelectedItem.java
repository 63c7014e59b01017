/*
 * Holds one selected entity as plain public fields: its entity type, numeric id and an x/y
 * position.
 */
package dk.dordevio.MR_LaserCut2.Helpers.SelectedItem;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;

public class SelectedItem {
    public EntityType type;
    public int id;
    
    public double x;
    public double y;
}
