/*
 * Reads a grenade definition: timings, a hotbar slot, physics thresholds, sounds and optional
 * throw message. It also reads the projectile entity class and an effect preset with optional
 * preset-specific settings. configuration checks the keys in a fixed order and returns null with a
 * warning at the first missing required value. The projectile and preset are exceptions and fall
 * back to Snowball and NONE rather than failing. The custom info is parsed after the preset is
 * resolved because the preset decides which builder reads that section.
 */
package me.meltator.counterStrike.builder.item;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.grenade.BuilderFireGrenadeCustomInfo;
import me.meltator.counterStrike.builder.item.grenade.BuilderFlashbangCustomInfo;
import me.meltator.counterStrike.builder.item.grenade.BuilderHEGrenadeCustomInfo;
import me.meltator.counterStrike.builder.item.grenade.BuilderSmokeGrenadeCustomInfo;
import me.meltator.counterStrike.builder.item.grenade.BuilderSounds;
import me.meltator.counterStrike.builder.item.grenade.BuilderThrowMessage;
import me.meltator.counterStrike.core.preset.grenadeEffect.GrenadeEffectPreset;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderGrenade implements Builder {

    public long cooldownTimeMillis;
    public long explodeTimeMillis;
    /**
     * Always assigned once the first two timings are read, because each failure path falls back to
     * Snowball.
     */
    public Class<? extends Projectile> projectile;
    public int hotbarSlot;
    public GrenadeEffectPreset grenadeEffectPreset;
    /**
     * Holds a BuilderFlashbangCustomInfo, BuilderHEGrenadeCustomInfo,
     * BuilderSmokeGrenadeCustomInfo or BuilderFireGrenadeCustomInfo according to
     * grenadeEffectPreset, or null.
     */
    public @Nullable Builder grenadeEffectCustomInfo;
    public double bounceVelocityMultiplier;
    public double explodeVelocityThreshold;
    public @Nullable BuilderThrowMessage throwMessage;
    public BuilderSounds sounds;

    @Override
    public @Nullable BuilderGrenade configuration(@NotNull ConfigurationSection config) {

        Number cooldownTimeMillisNumber = BuilderHelper.getNumber(config, "cooldown_time_millis");
        if (cooldownTimeMillisNumber == null) {
            Logger.warn("cooldown_time_millis is null");
            return null;
        }
        this.cooldownTimeMillis = cooldownTimeMillisNumber.longValue();

        Number explodeTimeMillisNumber = BuilderHelper.getNumber(config, "explode_time_millis");
        if (explodeTimeMillisNumber == null) {
            Logger.warn("explode_time_millis is null");
            return null;
        }
        this.explodeTimeMillis = explodeTimeMillisNumber.longValue();

        String projectileName = config.getString("projectile");
        try {
            // The name is appended to the Bukkit entity package. For example, "EnderPearl"
            // resolves to org.bukkit.entity.EnderPearl. An absent name yields the text "null" in
            // the class name, which is not found and falls back to Snowball.
            Class<?> projectileClass = Class.forName("org.bukkit.entity." + projectileName);
            if (Projectile.class.isAssignableFrom(projectileClass)) {
                // The unchecked cast is backed by the isAssignableFrom check above.
                this.projectile = (Class<? extends Projectile>) projectileClass;
            }
            else {
                // A real entity class that is not a Projectile, such as "Zombie", is replaced by
                // Snowball.
                this.projectile = Snowball.class;
            }
        }
        catch (ClassNotFoundException e) {
            this.projectile = Snowball.class;
        }

        Number hotbarSlotNumber = BuilderHelper.getNumber(config, "hotbar_slot");
        if (hotbarSlotNumber == null) {
            Logger.warn("hotbar_slot is null");
            return null;
        }
        this.hotbarSlot = hotbarSlotNumber.intValue();

        String grenadeEffectPresetName = config.getString("grenade_effect_preset");
        if (grenadeEffectPresetName == null) {
            Logger.warn("grenade_effect_preset is null");
            return null;
        }

        // An unknown preset name falls back to NONE instead of failing, but a missing name already
        // failed above.
        this.grenadeEffectPreset = GrenadeEffectPreset.getGrenadeEffect(grenadeEffectPresetName);
        if (this.grenadeEffectPreset == null) {
            this.grenadeEffectPreset = GrenadeEffectPreset.NONE;
        }

        ConfigurationSection grenadeEffectCustomInfoConfig =
                config.getConfigurationSection("grenade_effect_custom_info");
        if (grenadeEffectCustomInfoConfig != null) {
            // For NONE or any preset without a case, the custom info stays null even when the
            // section exists. It also stays null when the chosen sub-builder rejects the section.
            switch (this.grenadeEffectPreset) {
                case FLASHBANG:
                    this.grenadeEffectCustomInfo =
                            new BuilderFlashbangCustomInfo().configuration(grenadeEffectCustomInfoConfig);
                    break;
                case HE_GRENADE:
                    this.grenadeEffectCustomInfo =
                            new BuilderHEGrenadeCustomInfo().configuration(grenadeEffectCustomInfoConfig);
                    break;
                case SMOKE_GRENADE:
                    this.grenadeEffectCustomInfo =
                            new BuilderSmokeGrenadeCustomInfo().configuration(grenadeEffectCustomInfoConfig);
                    break;
                case FIRE_GRENADE:
                    this.grenadeEffectCustomInfo =
                            new BuilderFireGrenadeCustomInfo().configuration(grenadeEffectCustomInfoConfig);
                    break;
                default:
                    break;
            }
        }

        Number bounceVelocityMultiplierNumber = BuilderHelper.getNumber(config, "bounce_velocity_multiplier");
        if (bounceVelocityMultiplierNumber == null) {
            Logger.warn("bounce_velocity_multiplier is null");
            return null;
        }
        this.bounceVelocityMultiplier = bounceVelocityMultiplierNumber.doubleValue();

        Number explodeVelocityThresholdNumber = BuilderHelper.getNumber(config, "explode_velocity_threshold");
        if (explodeVelocityThresholdNumber == null) {
            Logger.warn("explode_velocity_threshold is null");
            return null;
        }
        this.explodeVelocityThreshold = explodeVelocityThresholdNumber.doubleValue();

        ConfigurationSection throwMessageConfig = config.getConfigurationSection("throw_message");
        if (throwMessageConfig != null) {
            // Optional; an absent or rejected throw_message section leaves throwMessage null
            // without failing.
            this.throwMessage = new BuilderThrowMessage().configuration(throwMessageConfig);
        }

        ConfigurationSection soundsConfig = config.getConfigurationSection("sounds");
        if (soundsConfig == null) {
            Logger.warn("sounds is null");
            return null;
        }
        // A missing sounds section and a rejected one log the same message.
        this.sounds = new BuilderSounds().configuration(soundsConfig);
        if (this.sounds == null) {
            Logger.warn("sounds is null");
            return null;
        }

        return this;
    }
}
