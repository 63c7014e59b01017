package dk.dordevio.MR_LaserCut2.Helpers.Packing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;

/**
 * Brute-force best-fit rectangle packing.
 * Objects are sorted by height (largest first) and each one is placed on the
 * first free drop point where its bounding rectangle fits. Every placed
 * rectangle adds two new drop points (right of it and below it).
 * The layout is tried for a few container heights and the one using the
 * smallest area within the limits is kept.
 */
public class LayoutHelperA {

	// Got no material
	boolean valid = false;

	// utility class
	private class Tuple {
		PackingObj obj;
		Rectangle2D rect;
		public Tuple(PackingObj inObj, Rectangle2D inRect) {
			obj = inObj;
			rect = inRect;
		}
	}

	// point ordered by x first, then y
	private class Point2DC extends Point2D implements Comparable {
		public Point2DC(double x, double y) {
			super(x, y);
		}
		public int compareTo(Object p) {
			Point2DC p2 = (Point2DC)p;
			if (this.getX() != p2.getX()) {
				return Double.compare(this.getX(), p2.getX());
			}
			return Double.compare(this.getY(), p2.getY());
		}

	}

	// some dataslots holding our results
	List<Tuple> bestResults = null;
	boolean bestResultValid = false;
	double bestResultsArea = Double.MAX_VALUE ;
	List<PackingObj> rectsToArrange = null;


	// INIT
	public LayoutHelperA(List<PackingObj> arrangeObjects){
		rectsToArrange = arrangeObjects;
	}

	// First Fit placement, bruteforced over a few container heights
	public boolean BestFitRects(int limitWidth, int limitHeight){
				
		double containingRectHeight = limitHeight;

		// new list for us to toy with
		List<PackingObj> largestToSmallest = new ArrayList<PackingObj>();
		// rectsToArrange must be non-empty, because getFirst below throws on an empty list. The
		// caller's list itself is never reordered.
		largestToSmallest.addAll(rectsToArrange);

		// order list largest first
		Collections.sort(largestToSmallest, new Comparator<PackingObj>() {
			public int compare(PackingObj l1, PackingObj l2) {
				Double l1x = l1.Height;
				Double l2x = l2.Height;
				// Arguments are swapped so the sort runs descending, tallest object first.
				return l2x.compareTo(l1x);
			}
		});

		// try fitting on a container just taller than the tallest object, and also at mandatory height
		Double suitableHeights[] =  new Double[] { largestToSmallest.getFirst().Height + 1, (double)limitHeight};
		
		// for each suggested height
		for (double currentHeight : suitableHeights) {

			// B)
			TreeMap<Point2DC, Object> potentialDropPoints = new TreeMap<Point2DC, Object> ();
			// The TreeMap keeps drop points ordered by x, then y, so each object goes to the
			// leftmost fitting point and, among equal x, the topmost.
			potentialDropPoints.put(new Point2DC(0, 0), 0);

			List<Tuple> localResults = new ArrayList<Tuple> ();
			
			// for every object in order of largest first
			for (PackingObj currentSize : largestToSmallest) {
				// C) for each shape
				boolean placed = false;

				// copy the drop points, the map is modified while placing
				List<Point2DC> pdps =  new ArrayList<Point2DC>();;
				pdps.addAll(potentialDropPoints.keySet());

				// D) for each point
				for (Point2DC workingPoint : pdps) {

					// E) create a candidate rectangle 
					Rectangle2D workingRect = new Rectangle2D(workingPoint.getX(),workingPoint.getY(),
							                                  currentSize.Width,currentSize.Height);

					// F) check if it intersects with previously placed rectangles or dies on bottom
					if (CheckIfRectsIntersect(workingRect, localResults, currentHeight))
						continue;

					// G) if not, add it
					potentialDropPoints.remove(workingPoint);
					Rectangle2D temp = workingRect;
					localResults.add(new Tuple (currentSize,workingRect));
					// H) and add 2 new potential points
					potentialDropPoints.put(
							new Point2DC(temp.getMaxX() + 1, temp.getMinY()), workingRect);
					potentialDropPoints.put(
							new Point2DC(temp.getMinX(), temp.getMaxY() + 1), workingRect);
					// Each object is placed at most once. If no point fits, it is left out of
					// localResults and the layout is still scored.
					break;
				}
			}
			
			// calculate the extent and area of this layout
			double layoutHeight = 0;
			double layoutWidth = 0;
			for (Tuple t : localResults) {
				double tHeight = t.rect.getMinY()+t.rect.getHeight();
				if (tHeight>layoutHeight) 
				{
					layoutHeight = tHeight;
				}
				double tWidth = t.rect.getMinX()+t.rect.getWidth();
				if (tWidth>layoutWidth) 
				{
					layoutWidth = tWidth;
				}
			}
			double layoutArea = layoutHeight * layoutWidth;
			
			// check for global supperiority
			boolean withinLimits =((layoutHeight<=limitHeight)&&(layoutWidth<=limitWidth));

			// A strict comparison means that on equal area, the earlier layout (tallest object +
			// 1) is kept. The best result also persists across calls.
			if ((withinLimits)&&((layoutArea < bestResultsArea)||(bestResultValid==false)))
			{
				bestResults = localResults;
				bestResultsArea = layoutArea;
				bestResultValid = true;
			}
		}

		return bestResultValid;
	}

	// return the current best result
	// ideally we should check it is valid somehow.
	public List<PackingObj> getLayout(){
		// and cast to list
		List<PackingObj> list = new ArrayList<PackingObj> ();
		// Call this only after BestFitRects returned true, since bestResults is null until then.
		// Objects that never fitted are not in the list and keep their Placed value.
		for (Tuple t : bestResults) {
			PackingObj po = t.obj;
			po.Placed = true;
			po.setNewPosition(t.rect.getMinX(), t.rect.getMinY());
			list.add(po);
		}
		return list;
	}   		

	// check if a rect intersects or is outside
    private boolean CheckIfRectsIntersect(Rectangle2D one, List<Tuple> list, double containerHeight) {
    	// Only the height is checked here; width is checked only once the whole layout is done,
    	// through withinLimits.
    	if ((one.getMinY()+one.getHeight())>containerHeight)
    		return true;
    	
    	for (Tuple t : list) {            
            // recheck if there is any hits
            if (one.intersects(t.rect)) {
                return true;
            }             
        }
        return false;
    }

	// return state
	public boolean isValid(){
		return valid;
	}

}
