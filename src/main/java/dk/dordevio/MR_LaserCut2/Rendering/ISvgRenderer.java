/*
 * Contract for a renderer that draws an EntityBase flat at a given scale with selection and
 * material thicknesses, returns a boolean, and exposes clickables plus integer size and viewbox.
 */
package dk.dordevio.MR_LaserCut2.Rendering;

import dk.dordevio.MR_LaserCut2.Helpers.Clickable;
import dk.dordevio.MR_LaserCut2.Helpers.MaterialThicknesses;
import dk.dordevio.MR_LaserCut2.Helpers.SelectedItem.SelectedItem;
import dk.dordevio.MR_LaserCut2.Model.EntityBase;

import java.util.List;

public interface ISvgRenderer {
	boolean DrawFlat(EntityBase item, double scale, List<SelectedItem> selectedItems, boolean refresh, MaterialThicknesses materialThicknesses);
	List<Clickable> GetClickables();
	int GetWidth();
	int GetHeight();
	int GetViewboxX();
	int GetViewboxY();
}
