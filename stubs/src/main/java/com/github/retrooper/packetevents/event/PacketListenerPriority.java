// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents.event;

public enum PacketListenerPriority {
    LOWEST,
    LOW,
    NORMAL,
    HIGH,
    HIGHEST,
    MONITOR
}
