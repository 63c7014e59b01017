/*
 * Holds application-wide UI and editing state in static fields, so every caller reads and writes
 * one shared copy. This covers the main stage, the current context and file location, display
 * flags, selection and drawing identities, the last mouse position, laser and frame widths, and
 * the undo stack. Identity pairs are stored as separate type and id fields and rebuilt into new
 * EntityIdType objects on each read. The selection list is handed out only as a copy. The
 * change-history methods are instance methods acting on the shared static stack.
 */
package dk.dordevio.MR_LaserCut2.Helpers;

import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.ChangeHistoryStack;
import dk.dordevio.MR_LaserCut2.Helpers.ChangeHistory.IChange;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Model.LaserCutContext;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.stage.Stage;

public class GlobalStuff {

    private static Stage _mainStage = null;
    private static LaserCutContext _currentContext = null;
    /**
     * The display getter shows "New" while this is empty, as it is until a setter runs.
     */
    private static String _currentFileLocation = "";
    
    private static boolean _databaseReady = false;
    private static boolean _storey2D3D = true;
    private static boolean _wallSegment3D = true;
    private static boolean _roofSegment3D = true;
    private static boolean _roofField3D = true;
    private static boolean _showConstraints = false;
    private static boolean _showMarkers = true;

    /**
     * Tree selection and drawing item keep type and id in separate fields; they hold None and 0
     * until their setters run.
     */
    private static EntityType _selectedTreeType = EntityType.None;
    private static int _selectedTreeId = 0;
    private static EntityType _drawingType = EntityType.None;
    private static int _drawingId = 0;
    /**
     * Entries accumulate until ClearSelectedItems, and nothing removes duplicates.
     */
    private static List<SelectedItem> _selectedItems = new ArrayList<SelectedItem>();
    private static List<Clickable> _clickables = new ArrayList<Clickable>();
    private static int _uiScale = 1;
    private static int _angle = 1;
    private static double _minimumFrameWidth = 0.7;
    private static double _laserWidth = 0.2;
    private static int _maximumFileWidth = 300;
    private static int _maximumFileHeight = 300;
    private static double _lastMouseX = 0.0;
    private static double _lastMouseY = 0.0;
    private static EntityIdType _activeLibraryItem = null;
    private static ChangeHistoryStack undoStack = new ChangeHistoryStack();
    
    public static void SetMainStage(Stage stage)
    {
        _mainStage = stage;
    }
    public static Stage GetMainStage()
    {
        return _mainStage;
    }
    public static void SetCurrentContext(LaserCutContext context)
    {
        _currentContext = context;
    }
    public static LaserCutContext GetCurrentContext()
    {
        return _currentContext;
    }
    public static void SetCurrentFileLocation(String fileLocation)
    {
        _currentFileLocation = fileLocation;
    }
    public static String GetCurrentFileLocation()
    {
        return _currentFileLocation;
    }
    public static String GetCurrentFileLocationForDisplay()
    {
        if (StringHelper.isEmpty(_currentFileLocation))
        {
            return "New";
        }
        return _currentFileLocation;
    }
    

    /**
     * Copies out the type and id, so later changes to the argument do not affect the stored
     * selection; a null argument throws NullPointerException.
     */
    public static void SetSelectedTreeItem(EntityIdType selectedTreeIdType) {
        _selectedTreeType = selectedTreeIdType.type;
        _selectedTreeId = selectedTreeIdType.id;
    }

    /**
     * Each call builds a new object, so modifying the result leaves the stored state unchanged.
     */
    public static EntityIdType GetSelectedTreeItem() {
        return new EntityIdType(_selectedTreeId, _selectedTreeType);
    }

    public static void SetDrawingItem(EntityIdType drawingIdType) {
        _drawingType = drawingIdType.type;
        _drawingId = drawingIdType.id;
    }

    public static EntityIdType GetDrawingItem() {
       
        return new EntityIdType(_drawingId, _drawingType);
    }

    /**
     * Appends a new entry with x and y even when the same type and id are already selected.
     */
    public static void AddSelectedItem(EntityType selectedType, int selectedId, double x, double y) {
        SelectedItem selItem = new SelectedItem();
        selItem.type = selectedType;
        selItem.id = selectedId;
        selItem.x = x;
        selItem.y = y;
        _selectedItems.add(selItem);
    }

    /**
     * Returns a new list holding the same SelectedItem objects. Adding or removing entries does
     * not touch the shared selection, but changing an item's fields does.
     */
    public static List<SelectedItem> GetSelectedItems() {
        List<SelectedItem> l = new ArrayList<SelectedItem>();
        l.addAll(_selectedItems);
        return l;
    }

    public static void ClearSelectedItems() {
        _selectedItems.clear();
    }

    public static void SetLastMouse(double x, double y) {
        _lastMouseX = x;
        _lastMouseY = y;
    }

    public static Point2D GetLastMouse() {
        Point2D p = new Point2D(_lastMouseX, _lastMouseY);
        return p;
    }

    public static double GetLaserWidth() {
        return _laserWidth;
    }
    public static void SetLaserWidth(double value) {
        _laserWidth = value;
    }
    
    public static double GetMinimumFrameWidth() {
        return _minimumFrameWidth;
    }
    public static void SetMinimumFrameWidth(double value) {
        _minimumFrameWidth = value;
    }

    public static int GetUIScale() {
        return _uiScale;
    }
    public static void SetUIScale(int value) {
        _uiScale = value;
    }
    public static boolean GetShowConstraints()
    {
        return _showConstraints;
    }
    public static void SetShowConstraints(boolean show)
    {
        _showConstraints = show;
    }
    public static boolean GetShowMarkers()
    {
        return _showMarkers;
    }
    public static void SetShowMarker(boolean show)
    {
        _showMarkers = show;
    }
    
    /**
     * Unlike the tree and drawing items, the library item is stored and returned by reference, and
     * it is null until set.
     */
    public static EntityIdType GetActiveLibraryItem()
    {
        return _activeLibraryItem;
    }
    
    public static void SetActiveLibraryItem(EntityIdType libraryItem)
    {
        _activeLibraryItem = libraryItem;
    }
    /**
     * Returns the shared stack itself, so changes made through it are the same ones PushChange and
     * UndoCmd see.
     */
    public static ChangeHistoryStack GetChangeHistoryStack()
    {
        return undoStack;
    }
    
   
    // push a new command
    public void PushChange(IChange change) {
        try{
            undoStack.push(change);
        }
        catch(Exception e)
        {
            System.out.println("PushCommand failed.");
        }
    }

    // undo the last command
    public IChange UndoCmd() {
        return undoStack.undo();
    }

}
