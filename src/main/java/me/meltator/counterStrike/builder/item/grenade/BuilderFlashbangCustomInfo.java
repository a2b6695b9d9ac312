/*
 * Builds flashbang settings from three required numbers, max_flash_distance, max_angle and
 * full_flash_duration_millis, followed by two required sound pairs, explosion_ring and
 * explosion_ring_fadeout. Every check logs a warning naming its key before returning null.
 * Checking stops at the first failure, so only the earliest problem in that order is reported.
 */
package me.meltator.counterStrike.builder.item.grenade;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderFlashbangCustomInfo implements Builder {

    public double maxFlashDistance;
    /**
     * Stored exactly as read; no unit conversion or range check happens here.
     */
    public double maxAngle;
    public long fullFlashDurationMillis;
    public BuilderSoundListPair explosionRing;
    public BuilderSoundListPair explosionRingFadeout;

    @Override
    public @Nullable BuilderFlashbangCustomInfo configuration(final @NotNull ConfigurationSection config) {
        final Number maxFlashDistance = BuilderHelper.getNumber(config, "max_flash_distance");
        if (maxFlashDistance == null) {
            Logger.warn("max_flash_distance is null");
            return null;
        }
        this.maxFlashDistance = maxFlashDistance.doubleValue();
        final Number maxAngle = BuilderHelper.getNumber(config, "max_angle");
        if (maxAngle == null) {
            Logger.warn("max_angle is null");
            return null;
        }
        this.maxAngle = maxAngle.doubleValue();
        final Number fullFlashDurationMillis = BuilderHelper.getNumber(config, "full_flash_duration_millis");
        if (fullFlashDurationMillis == null) {
            Logger.warn("full_flash_duration_millis is null");
            return null;
        }
        // longValue truncates toward zero, so 2999.7 gives 2999.
        this.fullFlashDurationMillis = fullFlashDurationMillis.longValue();
        final ConfigurationSection explosionRingSection = config.getConfigurationSection("explosion_ring");
        if (explosionRingSection == null) {
            Logger.warn("explosion_ring is null");
            return null;
        }
        // For each sound pair, the same message is logged whether the section is missing or
        // BuilderSoundListPair rejects it.
        this.explosionRing = new BuilderSoundListPair().configuration(explosionRingSection);
        if (this.explosionRing == null) {
            Logger.warn("explosion_ring is null");
            return null;
        }
        final ConfigurationSection explosionRingFadeoutSection = config.getConfigurationSection("explosion_ring_fadeout");
        if (explosionRingFadeoutSection == null) {
            Logger.warn("explosion_ring_fadeout is null");
            return null;
        }
        this.explosionRingFadeout = new BuilderSoundListPair().configuration(explosionRingFadeoutSection);
        if (this.explosionRingFadeout == null) {
            Logger.warn("explosion_ring_fadeout is null");
            return null;
        }
        return this;
    }
}
