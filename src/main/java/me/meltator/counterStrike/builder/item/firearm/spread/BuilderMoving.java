/*
 * Builds the spread setting for movement from a required number "value" and a required
 * "modify_spread_when" section parsed into a BuilderModifierMap. Here the modifier map is
 * mandatory. Any missing or rejected part returns null, and nothing is logged.
 */
package me.meltator.counterStrike.builder.item.firearm.spread;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.common.BuilderModifierMap;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderMoving implements Builder {

    public double value;
    public BuilderModifierMap modifySpreadWhen;

    @Override
    public @Nullable BuilderMoving configuration(final @NotNull ConfigurationSection config) {
        final @Nullable Number value = BuilderHelper.getNumber(config, "value");
        if (value == null) return null;
        // doubleValue converts whatever Number subtype getNumber returns.
        this.value = value.doubleValue();
        final @Nullable ConfigurationSection modifySpreadWhenSection = config.getConfigurationSection("modify_spread_when");
        if (modifySpreadWhenSection == null) return null;
        this.modifySpreadWhen = new BuilderModifierMap().configuration(modifySpreadWhenSection);
        if (this.modifySpreadWhen == null) return null;
        return this;
    }
}
