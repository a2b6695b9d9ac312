/*
 * Runs a five-tick weapon action whose whole effect happens on tick 0: it plays a lightning impact
 * sound at the user, then spawns particles and applies damage through ActionHelper at five
 * distances. The particle pass and the target pass loop over the same distance array with the same
 * offsets, the same 6.0 value and the same pitch flag, so what is drawn and what is hit come from
 * identical arguments. Ticks 1 to 4 do nothing.
 */
package me.meltator.counterStrike.action.zeus_x27;

import me.meltator.counterStrike.action.ActionHelper;
import me.meltator.counterStrike.action.WeaponAction;
import me.meltator.counterStrike.core.CustomSound;
import me.meltator.counterStrike.core.Vector2;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.LivingEntity;
import org.jetbrains.annotations.NotNull;

public class ActionZeusX27 extends WeaponAction {
    private final double penetration;
    private final double damage;
    /**
     * Five zero vectors, passed whole to every ActionHelper call; only the distance changes
     * between the five calls.
     */
    private final Vector2[] offsets = new Vector2[]{
            Vector2.of(0.0, 0.0),
            Vector2.of(0.0, 0.0),
            Vector2.of(0.0, 0.0),
            Vector2.of(0.0, 0.0),
            Vector2.of(0.0, 0.0),
    };
    /**
     * Both loops index this with a hard-coded bound of 5, so it must keep at least five entries;
     * the values step by 0.6 from 0.0 to 2.4.
     */
    private final double[] distance = new double[]{0.0, 0.6, 1.2, 1.8, 2.4};

    public ActionZeusX27(double penetration, double damage) {
        this.penetration = penetration;
        this.damage = damage;
    }

    @Override
    public int iDurationTick() {
        return 5;
    }

    @Override
    public void iSpawnParticle(int runningTick, @NotNull Location entityLocation) {
        // This guard keeps the particles to a single burst even though the action lasts five
        // ticks.
        if(runningTick != 0) return;

        for (int i = 0; i < 5; i++) {
            ActionHelper.spawnParticle(
                    entityLocation,
                    offsets,
                    distance[i],
                    6.0,
                    lockPitch()
            );
        }
    }

    @Override
    public void iPlayActionSound(int runningTick, @NotNull LivingEntity entity) {
        if(runningTick == 0) {
            new CustomSound(
                    Sound.ENTITY_LIGHTNING_BOLT_IMPACT,
                    SoundCategory.PLAYERS,
                    0.6F,
                    1F
            ).play(entity.getWorld(), entity.getLocation());
        }
    }

    @Override
    public void iActionTargets(int runningTick, LivingEntity entity, @NotNull Location entityLocation) {
        if(runningTick != 0) return;

        for (int i = 0; i < 5; i++) {
            ActionHelper.actionTargets(
                    entity,
                    entityLocation,
                    offsets,
                    distance[i],
                    6.0,
                    lockPitch(),
                    damage,
                    null,
                    penetration,
                    null,
                    null,
                    null
            );
        }
    }

    @Override
    public boolean forceLocation() {
        return false;
    }

    @Override
    public boolean lockPitch() {
        return false;
    }
}
