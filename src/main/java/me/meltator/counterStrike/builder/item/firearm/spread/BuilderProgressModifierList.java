/*
 * Collects progress-gated modifiers from the child sections of a config section and applies them
 * in sequence to a base value. Children that aren't sections, or that BuilderProgressModifier
 * rejects, are skipped silently, so configuration always returns this, possibly with an empty
 * list.
 */
package me.meltator.counterStrike.builder.item.firearm.spread;

import java.util.ArrayList;
import java.util.List;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.item.common.BuilderProgressModifier;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderProgressModifierList implements Builder {

    public final List<BuilderProgressModifier> modifiers = new ArrayList<>();

    @Override
    public @Nullable BuilderProgressModifierList configuration(final @NotNull ConfigurationSection config) {
        for (final String key : config.getKeys(false)) {
            final ConfigurationSection modifierSection = config.getConfigurationSection(key);
            if (modifierSection == null) continue;
            final BuilderProgressModifier modifier = new BuilderProgressModifier().configuration(modifierSection);
            if (modifier == null) continue;
            this.modifiers.add(modifier);
        }
        return this;
    }

    /**
     * Applies in list order every modifier whose progressThreshold is strictly below progress.
     * With thresholds 0.2 and 0.6 and progress 0.5, only the first applies; progress exactly 0.2
     * applies neither. If nothing matches, base is returned unchanged.
     */
    public double getFinalValue(double base, double progress) {
        for (BuilderProgressModifier modifier : this.modifiers) {
            if (progress > modifier.progressThreshold) base = modifier.getFinalValue(base);
        }
        return base;
    }
}
