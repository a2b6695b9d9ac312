// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit;

public enum GameMode {
    CREATIVE,
    SURVIVAL,
    ADVENTURE,
    SPECTATOR
}
