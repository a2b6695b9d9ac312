// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Handlers run from LOWEST to MONITOR.
package org.bukkit.event;

public enum EventPriority {
    LOWEST,
    LOW,
    NORMAL,
    HIGH,
    HIGHEST,
    MONITOR;

    public int getSlot() {
        return ordinal();
    }
}
