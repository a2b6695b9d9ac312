/*
 * Builds the fire grenade's settings from three required numbers (fire_radius, y_multiplier,
 * fire_duration_millis) and three required sound pairs (fire_sounds, explode_air_sounds,
 * extinguish_sounds), read in that order. The first missing or rejected entry ends the build with
 * null, and fields set before it remain only on the discarded instance. A missing number logs a
 * warning naming its key.
 */
package me.meltator.counterStrike.builder.item.grenade;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderFireGrenadeCustomInfo implements Builder {

    public double fireRadius;
    public double yMultiplier;
    public long fireDurationMillis;
    public BuilderSoundListPair fireSounds;
    public BuilderSoundListPair explodeAirSounds;
    public BuilderSoundListPair extinguishSounds;

    @Override
    public @Nullable BuilderFireGrenadeCustomInfo configuration(final @NotNull ConfigurationSection config) {
        final Number fireRadius = BuilderHelper.getNumber(config, "fire_radius");
        if (fireRadius == null) {
            Logger.warn("fire_radius is null");
            return null;
        }
        this.fireRadius = fireRadius.doubleValue();
        final Number yMultiplier = BuilderHelper.getNumber(config, "y_multiplier");
        if (yMultiplier == null) {
            Logger.warn("y_multiplier is null");
            return null;
        }
        this.yMultiplier = yMultiplier.doubleValue();
        final Number fireDurationMillis = BuilderHelper.getNumber(config, "fire_duration_millis");
        if (fireDurationMillis == null) {
            Logger.warn("fire_duration_millis is null");
            return null;
        }
        // longValue drops any fraction, so 1500.9 becomes 1500 ms.
        this.fireDurationMillis = fireDurationMillis.longValue();
        final ConfigurationSection fireSoundsSection = config.getConfigurationSection("fire_sounds");
        // Unlike the numeric keys, nothing is logged here, so a missing or rejected sound section
        // shows up only as a null result.
        if (fireSoundsSection == null) return null;
        this.fireSounds = new BuilderSoundListPair().configuration(fireSoundsSection);
        if (this.fireSounds == null) return null;
        final ConfigurationSection explodeAirSoundsSection = config.getConfigurationSection("explode_air_sounds");
        if (explodeAirSoundsSection == null) return null;
        this.explodeAirSounds = new BuilderSoundListPair().configuration(explodeAirSoundsSection);
        if (this.explodeAirSounds == null) return null;
        final ConfigurationSection extinguishSoundsSection = config.getConfigurationSection("extinguish_sounds");
        if (extinguishSoundsSection == null) return null;
        this.extinguishSounds = new BuilderSoundListPair().configuration(extinguishSoundsSection);
        if (this.extinguishSounds == null) return null;
        return this;
    }
}
