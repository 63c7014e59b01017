package dk.dordevio.MR_LaserCut2.Helpers.Documents;

/**
 * Common data of an export report item.
 */
public class RpItem {

    /**
     * Shared by every report item type; the subclasses only add their child lists.
     */
    public String Name;
    public String MaterialThickness;
    public String FolderName;
}
