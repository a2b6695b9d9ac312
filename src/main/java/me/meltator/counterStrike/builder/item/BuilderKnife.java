/*
 * Reads a knife definition: attack distance, hitbox length, and damage and sounds subsections. The
 * subsections are parsed by the knife package's own BuilderDamage and BuilderSounds, not the
 * firearm or grenade ones. configuration returns null, without logging, at the first value or
 * section that is missing or rejected, in that order. Otherwise it returns this.
 */
package me.meltator.counterStrike.builder.item;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.knife.BuilderDamage;
import me.meltator.counterStrike.builder.item.knife.BuilderSounds;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderKnife implements Builder {

    public double attackDistance;
    public double knifeHitboxLength;
    public BuilderDamage damage;
    public BuilderSounds sounds;

    @Override
    public @Nullable BuilderKnife configuration(@NotNull ConfigurationSection config) {

        Number attackDistanceNumber = BuilderHelper.getNumber(config, "attack_distance");
        if (attackDistanceNumber == null) {
            return null;
        }
        this.attackDistance = attackDistanceNumber.doubleValue();

        Number knifeHitboxLengthNumber = BuilderHelper.getNumber(config, "knife_hitbox_length");
        if (knifeHitboxLengthNumber == null) {
            return null;
        }
        this.knifeHitboxLength = knifeHitboxLengthNumber.doubleValue();

        ConfigurationSection damageConfig = config.getConfigurationSection("damage");
        if (damageConfig == null) {
            return null;
        }
        // A present damage section still fails the knife when the knife BuilderDamage rejects it;
        // the sounds section below is handled the same way.
        this.damage = new BuilderDamage().configuration(damageConfig);
        if (this.damage == null) {
            return null;
        }

        ConfigurationSection soundsConfig = config.getConfigurationSection("sounds");
        if (soundsConfig == null) {
            return null;
        }
        this.sounds = new BuilderSounds().configuration(soundsConfig);
        if (this.sounds == null) {
            return null;
        }

        return this;
    }
}
