/*
 * Base for timed weapon actions. Each public method ignores ticks at or past the duration given by
 * iDurationTick and otherwise forwards to its protected hook, which subclasses implement.
 */
package me.meltator.counterStrike.action;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.jetbrains.annotations.NotNull;

public abstract class WeaponAction {
    /**
     * Evaluated while the base class is constructed, before subclass fields are assigned, so
     * iDurationTick must not depend on subclass state.
     */
    private final int finalDurationTick = iDurationTick();

    protected abstract int iDurationTick();

    public int durationTick() {
        return finalDurationTick;
    }

    protected abstract void iSpawnParticle(int tick, @NotNull Location location);

    public void spawnParticle(int tick, @NotNull Location location) {
        // With a duration of 7, ticks 0 to 6 pass; the hook is queried again here rather than read
        // from the cached field.
        if (tick >= iDurationTick()) return;
        iSpawnParticle(tick, location);
    }

    protected abstract void iPlayActionSound(int tick, @NotNull LivingEntity entity);

    public void playActionSound(int tick, @NotNull LivingEntity entity) {
        if (tick >= iDurationTick()) return;
        iPlayActionSound(tick, entity);
    }

    protected abstract void iActionTargets(
            int tick,
            LivingEntity damager,
            @NotNull Location location
    );

    public void actionTargets(
            int tick,
            LivingEntity damager,
            @NotNull Location location
    ) {
        if (tick >= iDurationTick()) return;
        iActionTargets(tick, damager, location);
    }

    public abstract boolean forceLocation();

    public abstract boolean lockPitch();
}
