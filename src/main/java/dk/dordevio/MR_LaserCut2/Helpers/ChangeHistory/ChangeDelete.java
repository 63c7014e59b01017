/*
 * Change-history entry for a deletion: keeps the duplicate() result taken at construction and the
 * given comment under the action name Delete; a null entity throws there.
 */
package dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory;

public class ChangeDelete implements IChange {
    IUndoable obj = null;
    String comment = null;

    public ChangeDelete(IUndoable obj, String comment) {
        this.comment = comment;
        this.obj = (IUndoable) obj.duplicate();  // saves the object
    }    
    @Override
    public IUndoable getEntity() {
        return obj;
    }

    @Override
    public String getComment() {
        return comment;
    }
    
    @Override
    public String getActionName() {
        return "Delete";
    }

}
