/*
 * Builds smoke grenade settings from four required numbers (radius, y_multiplier,
 * smoke_spread_speed, smoke_duration_millis) and one required extinguish_sounds pair. A missing
 * numeric key logs a warning naming it. The sound section returns null silently, whether it is
 * absent or rejected by BuilderSoundListPair. Reading stops at the first failure, so later keys
 * are not examined.
 */
package me.meltator.counterStrike.builder.item.grenade;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderSmokeGrenadeCustomInfo implements Builder {

    public double radius;
    public double yMultiplier;
    public double smokeSpreadSpeed;
    public long smokeDurationMillis;
    public BuilderSoundListPair extinguishSounds;

    @Override
    public @Nullable BuilderSmokeGrenadeCustomInfo configuration(final @NotNull ConfigurationSection config) {
        final Number radius = BuilderHelper.getNumber(config, "radius");
        if (radius == null) {
            Logger.warn("radius is null");
            return null;
        }
        this.radius = radius.doubleValue();
        final @Nullable Number yMultiplier = BuilderHelper.getNumber(config, "y_multiplier");
        if (yMultiplier == null) {
            Logger.warn("y_multiplier is null");
            return null;
        }
        this.yMultiplier = yMultiplier.doubleValue();
        final @Nullable Number smokeSpreadSpeed = BuilderHelper.getNumber(config, "smoke_spread_speed");
        if (smokeSpreadSpeed == null) {
            Logger.warn("smoke_spread_speed is null");
            return null;
        }
        this.smokeSpreadSpeed = smokeSpreadSpeed.doubleValue();
        final @Nullable Number smokeDurationMillis = BuilderHelper.getNumber(config, "smoke_duration_millis");
        if (smokeDurationMillis == null) {
            Logger.warn("smoke_duration_millis is null");
            return null;
        }
        // longValue keeps only the whole part, so 20000.5 becomes 20000.
        this.smokeDurationMillis = smokeDurationMillis.longValue();
        final @Nullable ConfigurationSection extinguishSoundsSection = config.getConfigurationSection("extinguish_sounds");
        if (extinguishSoundsSection == null) return null;
        this.extinguishSounds = new BuilderSoundListPair().configuration(extinguishSoundsSection);
        if (this.extinguishSounds == null) return null;
        return this;
    }
}
