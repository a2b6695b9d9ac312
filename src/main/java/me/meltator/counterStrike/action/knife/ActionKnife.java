/*
 * Knife swing shared by all knife attacks. On tick 0 only, it draws the swing sparks, damages
 * targets through ActionHelper and plays the swing sound; every later tick within the duration
 * does nothing. Subclasses choose the offsets, the swing sound, and the normal and stab damage.
 * Attack distance, hitbox length, penetration and impact sounds are read from the knife
 * configuration on each call.
 */
package me.meltator.counterStrike.action.knife;

import me.meltator.counterStrike.action.ActionHelper;
import me.meltator.counterStrike.action.WeaponAction;
import me.meltator.counterStrike.builder.item.BuilderKnife;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.core.item.Knife;
import me.meltator.counterStrike.utility.effect.SoundPlayer;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.jetbrains.annotations.NotNull;

public abstract class ActionKnife extends WeaponAction {
    protected final Knife itemClass;

    protected ActionKnife(Knife itemClass) {
        this.itemClass = itemClass;
    }

    @Override
    public void iSpawnParticle(int tick, @NotNull Location location) {
        // Other ticks inside the duration return here, so the swing acts once.
        if (tick != 0) return;
        // The hitbox length is multiplied by 10 because ActionHelper advances a tenth of the
        // direction per sample; a length of 1.5 gives 15 samples spanning 1.5 times the
        // direction's length.
        ActionHelper.spawnParticle(
                location,
                getOffsets(),
                getAttackDistance(),
                getKnifeHitboxLength() * 10.0,
                lockPitch()
        );
    }

    @Override
    public boolean forceLocation() {
        return true;
    }

    @Override
    public boolean lockPitch() {
        return false;
    }

    @Override
    public void iActionTargets(
            int tick,
            LivingEntity entity,
            @NotNull Location location
    ) {
        if (tick != 0) return;
        // Stab damage is passed as the crit value, so a back-stab within range deals it in place
        // of the normal damage.
        ActionHelper.actionTargets(
                entity,
                location,
                getOffsets(),
                getAttackDistance(),
                getKnifeHitboxLength() * 10.0,
                lockPitch(),
                getDamage(),
                getStabDamage(),
                getPenetration(),
                getHitBlockSound(),
                getHitEntitySound(),
                getHitEntityStabSound()
        );
    }

    @Override
    public void iPlayActionSound(int tick, @NotNull LivingEntity entity) {
        if (tick != 0) return;
        SoundPlayer.play(
                getSound(),
                entity
        );
    }

    protected abstract BuilderSoundListPair getSound();

    protected abstract Vector2[] getOffsets();

    protected abstract double getDamage();

    protected abstract double getStabDamage();

    protected BuilderKnife knife() {
        return itemClass.knife();
    }

    protected double getAttackDistance() {
        return knife().attackDistance;
    }

    protected double getKnifeHitboxLength() {
        return knife().knifeHitboxLength;
    }

    protected double getPenetration() {
        return knife().damage.armorPenetration;
    }

    protected BuilderSoundListPair getHitBlockSound() {
        return knife().sounds.hitBlock;
    }

    protected BuilderSoundListPair getHitEntitySound() {
        return knife().sounds.hitEntity;
    }

    protected BuilderSoundListPair getHitEntityStabSound() {
        return knife().sounds.hitEntityStab;
    }
}
