package dk.dordevio.MR_LaserCut2.Helpers.Packing;

import dk.dordevio.MR_LaserCut2.SvgSegments.SvgPathDef;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;

/**
 * A "PackingObj" is the data required to place a group posibly containing both cut/engrave segments while "packing" 
 * Constructor takes one or both segment, and sets: 
 * * Height (the larger height of the given segments)
 * * Width (the larger width of the given segments)
 * * Area (Height times Width, the bounding area of the object)
 * * Setting "Placed" to false (ready for placing)
 *
 */
public class PackingObj {
    
	public SvgPathDef Cut = null;
    public SvgPathDef Engrave = null;
    public double Height;
    public double Width;
    public double Area;
	private Point2D newPosition;
    
    public boolean Placed;

    
    public PackingObj(SvgPathDef cut,SvgPathDef engrave){
    	Cut = cut;
    	Engrave = engrave;
    	Rectangle2D boundCut;
    	Rectangle2D boundEngrave;
    	// A null or empty segment counts as a 0x0 box, so the other segment alone sets the size.
    	if (Cut == null || Cut.Empty())
    		boundCut = new Rectangle2D(0,0,0,0);
    	else
    		boundCut = Cut.GetBoundingRect();
    	if (Engrave == null || Engrave.Empty())	
    		boundEngrave = new Rectangle2D(0,0,0,0);
    	else
    		boundEngrave = Engrave.GetBoundingRect();
    	
    	// Only the sizes are combined, not the positions. For example, cut 20x5 and engrave 8x12
    	// give Width 20, Height 12 and Area 240.
    	Height = Math.max(boundCut.getHeight(),boundEngrave.getHeight());
    	Width = Math.max(boundCut.getWidth(), boundEngrave.getWidth());
    	Area = Height * Width;
    	Placed = false;
    }

    
    // to set new NEW position (after packing algorithm "reorg", post Placed bool will be used to see if it even was possible to place object)
	public void setNewPosition(double x, double y) {
		newPosition = new Point2D (x,y);
	}
	
	/**
	 * This is null until setNewPosition is called.
	 */
	public Point2D getNewPosition() {
		return newPosition;
	}
}
