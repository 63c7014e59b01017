/*
 * Contract for drawable items: start and end points plus base width and height, each in a stored
 * and a scaled form, along with the numeric id, entity type, combined id and type as an object and
 * as a string, and a display name.
 */
package dk.dordevio.MR_LaserCut2.Helpers;

import dk.dordevio.MR_LaserCut2.Definitions.EntityIdType;
import dk.dordevio.MR_LaserCut2.Definitions.EntityType;

import javafx.geometry.Point2D;

public interface IDrawingItem {

    public javafx.geometry.Point2D GetStartPoint();

    public javafx.geometry.Point2D GetEndPoint();

    public double GetBaseWidth();

    public double GetBaseHeight();

    public int GetId();

    public EntityType GetEntityType();

    public EntityIdType GetEntityIdType();

    public String GetEntityIdTypeStr();

    public String DisplayName();

    public Point2D ScaledStartPoint();

    public Point2D ScaledEndPoint();

    public double ScaledBaseWidth();

    public double ScaledBaseHeight();

}
