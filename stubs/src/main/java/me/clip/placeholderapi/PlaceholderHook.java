// Stand-in for the PlaceholderAPI API (2.11): only the members CounterStrike calls.
package me.clip.placeholderapi;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public abstract class PlaceholderHook {

    // Online players go to onPlaceholderRequest, as the real hook routes them
    public String onRequest(OfflinePlayer player, String params) {

        if (player != null && player.isOnline())
            return onPlaceholderRequest(player.getPlayer(), params);
        return onPlaceholderRequest(null, params);

    }

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }
}
