package me.meltator.counterStrike.utility.weapon;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.action.WeaponAction;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The weapon action each entity is running, ticked for its duration.
 * A click during an action is kept and starts when the running action ends.
 */
public class PlayerAction extends BukkitRunnable {
    private static final Map<UUID, PlayerAction> actions = new HashMap<>();

    private final LivingEntity entity;
    private WeaponAction action;
    private @Nullable WeaponAction nextAction;
    private Location location;
    private int tick;

    private PlayerAction(@NotNull LivingEntity entity, @NotNull WeaponAction action) {
        this.entity = entity;
        start(action);
    }

    private void start(@NotNull WeaponAction action) {
        this.action = action;
        this.location = entity.getEyeLocation();
        this.tick = 0;
    }

    /**
     * @param entity entity
     * @return the action the entity is running, or null
     */
    public static @Nullable WeaponAction getAction(@NotNull LivingEntity entity) {
        PlayerAction playerAction = actions.get(entity.getUniqueId());
        return playerAction == null ? null : playerAction.action;
    }

    /**
     * Runs the action now, or right after the entity's running action.
     * @param entity entity
     * @param action action
     */
    public static void putAction(@NotNull LivingEntity entity, @NotNull WeaponAction action) {
        PlayerAction playerAction = actions.get(entity.getUniqueId());
        if (playerAction != null) {
            playerAction.nextAction = action;
            return;
        }
        playerAction = new PlayerAction(entity, action);
        actions.put(entity.getUniqueId(), playerAction);
        playerAction.runTaskTimer(CounterStrike.getPlugin(), 0L, 1L);
    }

    @Override
    public void run() {
        // A forced location stays where the action started, otherwise it follows the eyes
        Location current = action.forceLocation() ? location : entity.getEyeLocation();
        action.spawnParticle(tick, current);
        action.playActionSound(tick, entity);
        action.actionTargets(tick, entity, current);

        tick++;
        if (tick < action.durationTick()) {
            return;
        }

        if (nextAction != null) {
            start(nextAction);
            nextAction = null;
            return;
        }
        actions.remove(entity.getUniqueId());
        cancel();
    }

    public static void fullyCleanup() {
        for (PlayerAction playerAction : actions.values()) {
            playerAction.cancel();
        }
        actions.clear();
    }
}
