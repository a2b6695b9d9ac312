/*
 * Adds a required "progress_threshold" number to a modifier. The result is null if the parent
 * parse fails or if the threshold is missing.
 */
package me.meltator.counterStrike.builder.item.common;

import me.meltator.counterStrike.builder.BuilderHelper;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderProgressModifier extends BuilderModifier {

    public double progressThreshold;

    @Override
    public @Nullable BuilderProgressModifier configuration(@NotNull ConfigurationSection config) {

        // The parent parse sets type and value on this same instance before the threshold is read.
        if (super.configuration(config) == null) {
            return null;
        }

        Number progressThresholdNumber = BuilderHelper.getNumber(config, "progress_threshold");

        if (progressThresholdNumber == null) {
            return null;
        }

        progressThreshold = progressThresholdNumber.doubleValue();

        return this;

    }

}
