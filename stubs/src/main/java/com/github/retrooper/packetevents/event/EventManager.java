// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventManager {

    private final List<PacketListenerAbstract> listeners = new ArrayList<>();

    public PacketListenerAbstract registerListener(PacketListenerAbstract listener) {

        listeners.add(listener);
        // Lowest priority runs first, monitor last
        listeners.sort(Comparator.comparing(PacketListenerAbstract::getPriority));
        return listener;

    }

    public void registerListeners(PacketListenerAbstract... listeners) {

        for (PacketListenerAbstract listener : listeners)
            registerListener(listener);

    }

    public void unregisterListener(PacketListenerAbstract listener) {
        listeners.remove(listener);
    }

    public void unregisterAllListeners() {
        listeners.clear();
    }

    // Runs each listener in turn; a listener that throws is reported and the others still run
    public void callEvent(PacketSendEvent event) {

        for (PacketListenerAbstract listener : List.copyOf(listeners)) {
            try {
                listener.onPacketSend(event);
            } catch (Exception e) {
                System.err.println("[packetevents] PacketEvents caught an unhandled exception while calling your listener.");
                e.printStackTrace();
            }
        }

    }
}
