/*
 * Reads how long switching to an item takes and the sounds that go with it, from a configuration
 * section. Both are required: configuration returns null if switch_duration_millis is missing, if
 * the sound section is missing, or if BuilderSoundListPair rejects that section.
 */
package me.meltator.counterStrike.builder.item.item;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderSwitchItem implements Builder {
    // @formatter:off
    public long switchDurationMillis;
    // @formatter:on

    // @formatter:off
    public BuilderSoundListPair sound;
    // @formatter:on

    @Override
    public @Nullable BuilderSwitchItem configuration(@NotNull ConfigurationSection config) {
        // @formatter:off
        Number switchDurationMillisNumber = BuilderHelper.getNumber(config, "switch_duration_millis");
        if (switchDurationMillisNumber == null) {
            Logger.warn("switch_duration_millis is null");
            return null;
        }
        // longValue drops any fraction when the number is a Double, e.g. 500.7 becomes 500
        // milliseconds.
        this.switchDurationMillis = switchDurationMillisNumber.longValue();
        // @formatter:on

        // @formatter:off
        ConfigurationSection soundConfig = config.getConfigurationSection("sound");
        // A missing sound section returns null without a warning; only the two failures around it
        // are logged.
        if (soundConfig == null) {
            return null;
        }
        this.sound = new BuilderSoundListPair().configuration(soundConfig);
        if (this.sound == null) {
            Logger.warn("sound is null");
            return null;
        }
        // @formatter:on

        return this;
    }
}
