/*
 * Builds the base spread setting from a required number under "value" and two optional modifier
 * groups. The groups are a BuilderModifierMap from "modify_spread_when" and a
 * BuilderProgressModifierList from "modify_spread_when_progress". Only a missing value makes the
 * whole build return null, and it does so without logging.
 */
package me.meltator.counterStrike.builder.item.firearm.spread;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.common.BuilderModifierMap;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderBase implements Builder {

    public double value;
    /**
     * Null both when its section is absent and when the map builder rejects the section, so users
     * must handle null in either case.
     */
    public @Nullable BuilderModifierMap modifySpreadWhen;
    public @Nullable BuilderProgressModifierList modifySpreadWhenProgress;

    @Override
    public @Nullable BuilderBase configuration(final @NotNull ConfigurationSection config) {
        final @Nullable Number value = BuilderHelper.getNumber(config, "value");
        if (value == null) return null;
        this.value = value.doubleValue();
        final @Nullable ConfigurationSection modifySpreadWhenSection = config.getConfigurationSection("modify_spread_when");
        if (modifySpreadWhenSection != null)
            this.modifySpreadWhen = new BuilderModifierMap().configuration(modifySpreadWhenSection);
        final @Nullable ConfigurationSection modifySpreadWhenProgressSection = config.getConfigurationSection("modify_spread_when_progress");
        if (modifySpreadWhenProgressSection != null)
            this.modifySpreadWhenProgress = new BuilderProgressModifierList().configuration(modifySpreadWhenProgressSection);
        return this;
    }
}
