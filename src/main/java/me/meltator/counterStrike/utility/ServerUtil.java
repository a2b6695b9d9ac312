/*
 * Reads the server's current tick rate from Bukkit's tick manager.
 */
package me.meltator.counterStrike.utility;

import org.bukkit.Bukkit;

public class ServerUtil {
    private ServerUtil() {

    }

    public static double getTickRate() {
        return Bukkit.getServerTickManager().getTickRate();
    }

}
