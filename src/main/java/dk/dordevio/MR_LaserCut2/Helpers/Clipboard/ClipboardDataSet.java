/*
 * Clipboard contents as an ordered list: add appends and keeps duplicates, and @JsonInclude keeps
 * the list in Jackson output.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Clipboard;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.List;

public class ClipboardDataSet {
    @JsonInclude    public List<ClipboardItemBase> clipItems = new ArrayList<>();
    
    public void add(ClipboardItemBase item) {        
        clipItems.add(item);
    }
}
