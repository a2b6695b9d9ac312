/*
 * Reads scoped-aim settings: a movement speed while scoped, a maximum level, and two sound pairs
 * for entering and leaving the scope. Numbers come from BuilderHelper.getNumber, and each sound
 * pair is built by its own BuilderSoundListPair from a nested section. The result is this builder
 * when every part resolves, otherwise null with no log line.
 */
package me.meltator.counterStrike.builder.item.firearm;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderScope implements Builder {
    public double scopeMovementSpeed;
    public int maxLevel;
    public BuilderSoundListPair scopeInSounds;
    public BuilderSoundListPair scopeOutSounds;

    @Override
    @Nullable
    public BuilderScope configuration(@NotNull ConfigurationSection config) {
        Number scopeMovementSpeedNumber = BuilderHelper.getNumber(config, "scope_movement_speed");
        if (scopeMovementSpeedNumber == null) return null;
        this.scopeMovementSpeed = scopeMovementSpeedNumber.doubleValue();

        Number maxLevelNumber = BuilderHelper.getNumber(config, "max_level");
        if (maxLevelNumber == null) return null;
        // maxLevel is narrowed with intValue, while the speed keeps double precision.
        this.maxLevel = maxLevelNumber.intValue();

        ConfigurationSection scopeInSoundsConfig = config.getConfigurationSection("scope_in_sounds");
        if (scopeInSoundsConfig == null) return null;
        // Each sound section gets a fresh BuilderSoundListPair, so the in and out sounds never
        // share an instance. A section that exists but fails to build still fails the whole scope.
        this.scopeInSounds = new BuilderSoundListPair().configuration(scopeInSoundsConfig);
        if (this.scopeInSounds == null) return null;

        ConfigurationSection scopeOutSoundsConfig = config.getConfigurationSection("scope_out_sounds");
        if (scopeOutSoundsConfig == null) return null;
        this.scopeOutSounds = new BuilderSoundListPair().configuration(scopeOutSoundsConfig);
        if (this.scopeOutSounds == null) return null;

        return this;
    }
}
