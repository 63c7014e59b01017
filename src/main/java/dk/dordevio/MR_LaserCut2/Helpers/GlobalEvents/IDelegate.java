/*
 * Callback that GlobalEvents.RaiseEvent calls with the event type and an id.
 */
package dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents;

public interface IDelegate {

    void handleEvent(GlobalEventType eventType, int id);
}
