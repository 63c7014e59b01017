package dk.dordevio.MR_LaserCut2.Helpers.GlobalEvents;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/*
    Publish/subscribe of events between the controllers. Delivery is synchronous, in subscription order.
*/
public class GlobalEvents {

    private static final EnumMap<GlobalEventType, List<IDelegate>> subscribers = new EnumMap<>(GlobalEventType.class);

    public static void AddSubscriber(GlobalEventType eventType, IDelegate subscriber) {
        List<IDelegate> list = subscribers.computeIfAbsent(eventType, t -> new ArrayList<>());
        // contains uses equals, so subscribing the same delegate again is ignored and it is called
        // once per event.
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public static void RaiseEvent(GlobalEventType eventType, int id) {
        List<IDelegate> list = subscribers.get(eventType);
        // An event type that nobody has subscribed to is silently dropped.
        if (list == null) {
            return;
        }
        // a snapshot, as a handler may subscribe or raise events while we deliver
        for (IDelegate subscriber : new ArrayList<>(list)) {
            subscriber.handleEvent(eventType, id);
        }
    }
}
