package me.meltator.counterStrike.utility.player;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.config.MainConfig;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

/**
 * Measures the horizontal speed of every online player once a tick, since the server does not know the velocity of a walking player.
 */
public class PlayerSpeedChecker {
    // Blocks a player walks per tick on flat ground for each point of the movement speed attribute (input 0.98, friction 0.6 * 0.91)
    private static final double GROUND_SPEED_FACTOR = 0.98 / (1.0 - 0.6 * 0.91);

    // Sprinting multiplies the movement speed by 1.3
    private static final double SPRINTING_MULTIPLIER = 1.3;

    private static final Map<UUID, Location> lastLocations = new HashMap<>();
    private static final Map<UUID, Double> speeds = new HashMap<>();

    private static BukkitTask task;

    private PlayerSpeedChecker() {

    }

    public static void setup() {
        task = new BukkitRunnable() {
            @Override
            public void run() {
                Map<UUID, Location> locations = new HashMap<>();
                Map<UUID, Double> newSpeeds = new HashMap<>();

                for (Player player : Bukkit.getOnlinePlayers()) {
                    UUID uuid = player.getUniqueId();
                    Location location = player.getLocation();
                    Location lastLocation = lastLocations.get(uuid);

                    // Horizontal distance moved since the last tick
                    double speed = 0.0;
                    if (lastLocation != null && location.getWorld() == lastLocation.getWorld()) {
                        speed = Math.hypot(location.getX() - lastLocation.getX(), location.getZ() - lastLocation.getZ());
                    }

                    locations.put(uuid, location);
                    newSpeeds.put(uuid, speed);
                }

                // Players who left are dropped
                lastLocations.clear();
                lastLocations.putAll(locations);
                speeds.clear();
                speeds.putAll(newSpeeds);
            }
        }.runTaskTimer(CounterStrike.getPlugin(), 0L, 1L);
    }

    public static void fullyCleanup() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        lastLocations.clear();
        speeds.clear();
    }

    /**
     * Returns the horizontal distance the player moved during the last tick.
     *
     * @param player player
     * @return speed in blocks per tick
     */
    public static double getSpeedMeterPerTick(@NotNull Player player) {
        return speeds.getOrDefault(player.getUniqueId(), 0.0);
    }

    private static double getWalkingSpeedPerTick() {
        return MainConfig.getConfig().movementSpeed * GROUND_SPEED_FACTOR;
    }

    private static double getSneakingSpeedPerTick() {
        return getWalkingSpeedPerTick() * MainConfig.getConfig().sneakingSpeed;
    }

    /**
     * The lowest speed counted as sneaking (half the sneaking speed); slower is standing still.
     *
     * @return speed in blocks per tick
     */
    public static double getSneakingSpeed() {
        return getSneakingSpeedPerTick() / 2.0;
    }

    /**
     * The lowest speed counted as walking (between the sneaking and walking speeds).
     *
     * @return speed in blocks per tick
     */
    public static double getMovementSpeed() {
        return (getSneakingSpeedPerTick() + getWalkingSpeedPerTick()) / 2.0;
    }

    /**
     * The lowest speed counted as sprinting (between the walking and sprinting speeds).
     *
     * @return speed in blocks per tick
     */
    public static double getSprintingSpeed() {
        return getWalkingSpeedPerTick() * (1.0 + SPRINTING_MULTIPLIER) / 2.0;
    }

}
