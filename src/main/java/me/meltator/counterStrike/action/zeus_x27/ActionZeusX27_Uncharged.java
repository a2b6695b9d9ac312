/*
 * Plays one high-pitched dirt-fall sound (volume 1, pitch 2) at the user on tick 0 of a two-tick
 * action. The particle and target hooks are empty, so this action draws nothing and hits nothing.
 */
package me.meltator.counterStrike.action.zeus_x27;

import me.meltator.counterStrike.action.WeaponAction;
import me.meltator.counterStrike.core.CustomSound;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.LivingEntity;
import org.jetbrains.annotations.NotNull;

public class ActionZeusX27_Uncharged extends WeaponAction {
    @Override
    public int iDurationTick() {
        return 2;
    }

    @Override
    public void iSpawnParticle(int runningTick, @NotNull Location entityLocation) {

    }

    @Override
    public void iPlayActionSound(int runningTick, @NotNull LivingEntity entity) {
        // Checked so the sound plays once rather than on both ticks of the action.
        if(runningTick == 0) {
            (new CustomSound(
                    Sound.BLOCK_ROOTED_DIRT_FALL,
                    SoundCategory.PLAYERS,
                    1F,
                    2F
            )).play(entity.getWorld(), entity.getLocation());
        }
    }

    @Override
    public void iActionTargets(int runningTick, LivingEntity entity, @NotNull Location entityLocation) {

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
