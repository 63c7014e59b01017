/*
 * Wraps a caller's list of SelectedItem objects, keeping that list reference rather than a copy,
 * so lookups see later changes the caller makes to it.
 */
package dk.dordevio.MR_LaserCut2.Helpers.SelectedItem;

import dk.dordevio.MR_LaserCut2.Definitions.EntityType;

import java.util.List;

public class SelectedItemListHelper {
    List<SelectedItem> list = null;

    public SelectedItemListHelper(List<SelectedItem> list) {
        this.list = list;
    }
    
    /**
     * Scans in list order and returns the first item whose id and type both match, or null when
     * none does or the list is empty; a null list makes the loop throw NullPointerException.
     */
    public SelectedItem Where(int id, EntityType type) {
        for (SelectedItem selectedItem : this.list) {
            if (selectedItem.id == id && selectedItem.type == type) {
                return selectedItem;
            }
        }
        
        return null;        
    }
}
