package dk.dordevio.MR_LaserCut2.Helpers;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;

/*
Class for items shown in treeviev.
Contains Id of the object and type
Override toString for correct runtime display in the treeview.
*/
public class TreeviewItem {

    public String name;
    public int id;
    public EntityType entityType;

    /**
     * Values are stored as given. A null name makes toString return null.
     */
    public TreeviewItem(int _id, EntityType _type, String _name)
    {
        id = _id;
        entityType = _type;
        name = _name;
    }
   
    @Override
    public String toString()
    {
        return name;
    } 
}
