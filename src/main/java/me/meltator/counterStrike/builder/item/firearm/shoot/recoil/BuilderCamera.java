/*
 * Reads a camera recoil setting made of two required two-component vectors, "base" and
 * "ratio_to_trajectory", each built from its own subsection by a BuilderVector2. Parsing stops at
 * the first missing or unbuildable part, logs a warning and returns null, so callers get either a
 * fully filled instance or nothing.
 */
package me.meltator.counterStrike.builder.item.firearm.shoot.recoil;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.item.common.BuilderVector2;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderCamera implements Builder {

    public BuilderVector2 base;
    public BuilderVector2 ratioToTrajectory;

    @Override
    public @Nullable BuilderCamera configuration(final @NotNull ConfigurationSection config) {
        final ConfigurationSection baseSection = config.getConfigurationSection("base");
        if (baseSection == null) {
            Logger.warn("base is null");
            return null;
        }
        // The same warning text is logged whether the section is absent or BuilderVector2 rejects
        // it.
        this.base = new BuilderVector2().configuration(baseSection);
        if (this.base == null) {
            Logger.warn("base is null");
            return null;
        }
        // This is read only after base has succeeded, so a config missing both sections reports
        // only base.
        final ConfigurationSection ratioToTrajectorySection = config.getConfigurationSection("ratio_to_trajectory");
        if (ratioToTrajectorySection == null) {
            Logger.warn("ratio_to_trajectory is null");
            return null;
        }
        this.ratioToTrajectory = new BuilderVector2().configuration(ratioToTrajectorySection);
        if (this.ratioToTrajectory == null) {
            Logger.warn("ratio_to_trajectory is null");
            return null;
        }
        return this;
    }
}
