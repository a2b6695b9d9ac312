package me.meltator.counterStrike.utility.weapon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.KeyManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps each player's running reload (with its sounds), delayed reload and shooting sounds, so that they can be cancelled.
 */
public class ReloadManager implements Listener {
    /**
     * Entries are keyed by the Player object and are removed when the player quits.
     */
    private static final Map<Player, BukkitRunnable> reloadTasks = new HashMap<>();
    private static final Map<Player, List<BukkitTask>> reloadSoundTasks = new HashMap<>();
    private static final Map<Player, BukkitRunnable> delayReloadTasks = new HashMap<>();
    private static final Map<Player, List<BukkitTask>> shootSoundTasks = new HashMap<>();

    private static ReloadManager instance;

    /**
     * Registers the listener that stops a reload when the weapon leaves the hand.
     */
    public static void setup() {
        instance = new ReloadManager();
        Bukkit.getPluginManager().registerEvents(instance, CounterStrike.getPlugin());
    }

    public static void fullyCleanup() {
        if (instance != null) {
            HandlerList.unregisterAll(instance);
            instance = null;
        }

        // The keys are copied because removeReload removes entries while the loop runs. Iterating
        // the live key set would throw ConcurrentModificationException.
        for (Player player : List.copyOf(reloadTasks.keySet())) {
            removeReload(player);
        }
        for (BukkitRunnable task : delayReloadTasks.values()) {
            task.cancel();
        }
        delayReloadTasks.clear();
        for (List<BukkitTask> tasks : shootSoundTasks.values()) {
            cancelTasks(tasks);
        }
        shootSoundTasks.clear();
    }

    /**
     * Accepts null so that the results of Map.put and Map.remove can be passed straight in.
     */
    private static void cancelTasks(@Nullable List<BukkitTask> tasks) {
        if (tasks == null) {
            return;
        }
        for (BukkitTask task : tasks) {
            task.cancel();
        }
    }

    public static boolean containsReloadPlayer(@NotNull Player player) {
        return reloadTasks.containsKey(player);
    }

    /**
     * Tracks the reload task of the player and the sounds it plays.
     *
     * @param player player
     * @param task reload task
     * @param sounds scheduled reload sounds, or null if none yet
     */
    public static void putReload(@NotNull Player player, @NotNull BukkitRunnable task, @Nullable List<BukkitTask> sounds) {
        reloadTasks.put(player, task);
        // An empty list is stored when there are no sounds, so the player always has an entry
        // while reloading.
        reloadSoundTasks.put(player, sounds == null ? List.of() : sounds);
    }

    /**
     * Replaces the tracked reload sounds of the player, cancelling the previous ones.
     *
     * @param player player
     * @param sounds scheduled reload sounds
     */
    public static void replaceReloadSounds(@NotNull Player player, @NotNull List<BukkitTask> sounds) {
        // Map.put returns the previous list, and those sounds are cancelled. On the first call it
        // returns null and nothing is cancelled.
        cancelTasks(reloadSoundTasks.put(player, sounds));
    }

    /**
     * Cancels the reload of the player and its sounds, and lets him fire again.
     *
     * @param player player
     */
    public static void removeReload(@NotNull Player player) {
        BukkitRunnable task = reloadTasks.remove(player);
        // Sounds are cancelled even when no reload task is tracked.
        cancelTasks(reloadSoundTasks.remove(player));
        if (task == null) {
            return;
        }
        // The allowFire key is removed only when a reload was actually running.
        task.cancel();

        // A magazine reload blocks firing until it ends
        player.getPersistentDataContainer().remove(KeyManager.allowFire());
    }

    public static boolean containsDelayReloadPlayer(@NotNull Player player) {
        return delayReloadTasks.containsKey(player);
    }

    public static void putDelayReload(@NotNull Player player, @NotNull BukkitRunnable task) {
        delayReloadTasks.put(player, task);
    }

    public static void removeDelayReload(@NotNull Player player) {
        BukkitRunnable task = delayReloadTasks.remove(player);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Tracks the sounds of the player's last shot, cancelling those of the shot before that are still waiting.
     *
     * @param player player
     * @param sounds scheduled shooting sounds
     */
    public static void putShoot(@NotNull Player player, @NotNull List<BukkitTask> sounds) {
        // Map.put returns the previous shot's sounds, which are cancelled.
        cancelTasks(shootSoundTasks.put(player, sounds));
    }

    /**
     * MONITOR with ignoreCancelled means this acts only on switches that really happen, after the
     * other listeners have decided.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerSwitchItem(@NotNull PlayerItemHeldEvent event) {
        // Switching the weapon stops its reload
        removeDelayReload(event.getPlayer());
        removeReload(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerDropItem(@NotNull PlayerDropItemEvent event) {
        // Dropping the weapon stops its reload
        removeDelayReload(event.getPlayer());
        removeReload(event.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(@NotNull PlayerQuitEvent event) {
        Player player = event.getPlayer();
        removeDelayReload(player);
        removeReload(player);
        // Shooting sounds are dropped only on quit; switching or dropping keeps them.
        cancelTasks(shootSoundTasks.remove(player));
    }

}
