/*
 * One history entry: its entity, a comment and an action label.
 */
package dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory;

public interface IChange
{
    public IUndoable getEntity();
    public String getComment();
    public String getActionName();
}
