// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents.event;

public abstract class PacketListenerAbstract {

    private final PacketListenerPriority priority;

    public PacketListenerAbstract() {
        this(PacketListenerPriority.NORMAL);
    }

    public PacketListenerAbstract(PacketListenerPriority priority) {
        this.priority = priority;
    }

    public PacketListenerPriority getPriority() {
        return priority;
    }

    public void onPacketSend(PacketSendEvent event) {

    }
}
