/*
 * Combines two nested spread builders, base and moving, each read from its own subsection and
 * built by BuilderBase and BuilderMoving. Both subsections are required. The first one that is
 * missing or rejected makes the method return null with no log line, and moving is never read when
 * base fails.
 */
package me.meltator.counterStrike.builder.item.firearm;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.item.firearm.spread.BuilderBase;
import me.meltator.counterStrike.builder.item.firearm.spread.BuilderMoving;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderSpread implements Builder {
    public BuilderBase base;
    public BuilderMoving moving;

    @Override
    @Nullable
    public BuilderSpread configuration(@NotNull ConfigurationSection config) {
        ConfigurationSection baseConfig = config.getConfigurationSection("base");
        if (baseConfig == null) return null;
        this.base = new BuilderBase().configuration(baseConfig);
        if (this.base == null) return null;

        ConfigurationSection movingConfig = config.getConfigurationSection("moving");
        if (movingConfig == null) return null;
        this.moving = new BuilderMoving().configuration(movingConfig);
        if (this.moving == null) return null;

        return this;
    }
}
