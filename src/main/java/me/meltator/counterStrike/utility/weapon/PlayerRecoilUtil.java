package me.meltator.counterStrike.utility.weapon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.utility.ServerUtil;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;

/**
 * Kicks the player's camera on each shot and brings it back tick by tick.
 */
public class PlayerRecoilUtil {
    // Camera kick of each player that is not recovered yet (pitch up, yaw right), in degrees
    private static final Map<UUID, Vector2> remainingKicks = new HashMap<>();
    private static final Map<UUID, BukkitTask> recoveryTasks = new HashMap<>();

    private PlayerRecoilUtil() {

    }

    /**
     * Turns the player's camera by the recoil, then recovers it toward where he aimed.
     *
     * @param player player
     * @param pitch camera kick upward, in degrees
     * @param yaw camera kick to the right, in degrees
     * @param recoveryPerTick recovered degrees per tick of a 20 TPS server
     */
    public static void handleRecoil(@NotNull Player player, double pitch, double yaw, double recoveryPerTick) {
        if (pitch == 0.0 && yaw == 0.0) {
            return;
        }
        UUID uuid = player.getUniqueId();

        // Kick the camera and add it to what is left to recover
        rotate(player, pitch, yaw);
        Vector2 remaining = remainingKicks.getOrDefault(uuid, Vector2.of(0.0, 0.0));
        remainingKicks.put(uuid, Vector2.of(remaining.pitch() + pitch, remaining.yaw() + yaw));

        // Recover at the speed of the last shot
        BukkitTask oldTask = recoveryTasks.get(uuid);
        if (oldTask != null) {
            oldTask.cancel();
        }
        double step = recoveryPerTick * 20.0 / ServerUtil.getTickRate();
        recoveryTasks.put(uuid, new BukkitRunnable() {
            @Override
            public void run() {
                Vector2 kick = remainingKicks.get(uuid);
                if (kick == null || !player.isOnline()) {
                    stop();
                    return;
                }

                double length = Math.hypot(kick.pitch(), kick.yaw());
                if (length <= step) {
                    // Back where the player aimed
                    rotate(player, -kick.pitch(), -kick.yaw());
                    stop();
                    return;
                }

                double ratio = step / length;
                rotate(player, -kick.pitch() * ratio, -kick.yaw() * ratio);
                remainingKicks.put(uuid, Vector2.of(kick.pitch() * (1.0 - ratio), kick.yaw() * (1.0 - ratio)));
            }

            private void stop() {
                remainingKicks.remove(uuid);
                recoveryTasks.remove(uuid);
                cancel();
            }
        }.runTaskTimer(CounterStrike.getPlugin(), 1L, 1L));
    }

    /**
     * Turns the player's view by teleporting him to his own location with the new rotation.
     *
     * @param player player
     * @param pitch degrees upward
     * @param yaw degrees to the right
     */
    private static void rotate(@NotNull Player player, double pitch, double yaw) {
        Location location = player.getLocation();

        // Minecraft pitch grows downward and yaw grows to the right
        location.setPitch((float) (location.getPitch() - pitch));
        location.setYaw((float) (location.getYaw() + yaw));
        player.teleport(location);
    }

}
