/*
 * Last-in, first-out store of change entries backed by a list: push appends to the end, undo
 * removes and returns the newest entry, peek returns it without removing, and both return null
 * when empty.
 */
package dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory;

import java.util.ArrayList;
import java.util.List;

public class ChangeHistoryStack {
    List<IChange> stack = new ArrayList<IChange>();

    public void push(IChange change) {
        stack.add(change);
    }

    public IChange undo() {
        IChange retval = null;
        if (!stack.isEmpty()) {
            retval = stack.getLast();
            stack.removeLast();
        }
        return retval;
    }    
    public IChange peek() {
        IChange retval = null;
        if (!stack.isEmpty()) {
            retval = stack.getLast();
        }
        return retval;
    }
    public boolean isEmpty() {
        return stack.isEmpty();
    }

}
