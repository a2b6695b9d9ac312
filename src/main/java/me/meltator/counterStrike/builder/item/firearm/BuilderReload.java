/*
 * Builds a reload description from three required parts: a mode looked up by name through
 * ReloadMode, a duration in milliseconds and a nested sound pair. The method returns null as soon
 * as one part is missing or cannot be resolved, and only a sound pair that fails to build is
 * logged.
 */
package me.meltator.counterStrike.builder.item.firearm;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.core.ReloadMode;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderReload implements Builder {
    public ReloadMode mode;
    public long reloadDurationMillis;
    public BuilderSoundListPair sound;

    @Override
    @Nullable
    public BuilderReload configuration(@NotNull ConfigurationSection config) {
        String modeName = config.getString("mode");
        if (modeName == null) return null;
        // A mode string that ReloadMode does not recognise is handled like a missing key and fails
        // the whole builder, with no fallback mode.
        this.mode = ReloadMode.getReloadMode(modeName);
        if (this.mode == null) return null;

        Number reloadDurationMillisNumber = BuilderHelper.getNumber(config, "reload_duration_millis");
        if (reloadDurationMillisNumber == null) return null;
        this.reloadDurationMillis = reloadDurationMillisNumber.longValue();

        ConfigurationSection soundConfig = config.getConfigurationSection("sound");
        if (soundConfig == null) return null;
        this.sound = new BuilderSoundListPair().configuration(soundConfig);
        if (this.sound == null) {
            Logger.warn("sound is null");
            return null;
        }
        return this;
    }
}
