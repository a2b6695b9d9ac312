/*
 * Reads the C4 bomb's cooldown in milliseconds. It returns null, without logging, when
 * BuilderHelper.getNumber yields nothing for cooldown_time_millis.
 */
package me.meltator.counterStrike.builder.item;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderC4Bomb implements Builder {

    public long cooldownTimeMillis;

    @Override
    public @Nullable BuilderC4Bomb configuration(@NotNull ConfigurationSection config) {

        Number cooldownTimeMillisNumber = BuilderHelper.getNumber(config, "cooldown_time_millis");
        if (cooldownTimeMillisNumber == null) {
            return null;
        }
        // longValue drops any fraction, so 1500.7 becomes 1500.
        this.cooldownTimeMillis = cooldownTimeMillisNumber.longValue();

        return this;
    }
}
