// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents;

public final class PacketEvents {

    private static PacketEventsAPI<?> api;

    private PacketEvents() {

    }

    public static PacketEventsAPI<?> getAPI() {
        return api;
    }

    public static void setAPI(PacketEventsAPI<?> packetEventsAPI) {
        api = packetEventsAPI;
    }
}
