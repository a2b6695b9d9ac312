/*
 * Reads the required "t" and "ct" strings from a configuration section into public fields;
 * configuration returns this only when both are present and null as soon as either key is missing.
 */
package me.meltator.counterStrike.builder.item.grenade.throwMessage;

import me.meltator.counterStrike.builder.Builder;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderVoice implements Builder {
    public String t;
    // @formatter:on

    // @formatter:off
    public String ct;
    // @formatter:on

    @Override
    public @Nullable BuilderVoice configuration(@NotNull ConfigurationSection config) {
        // @formatter:off
        this.t = config.getString("t");
        if (this.t == null) {
            return null;
        }
        // @formatter:on

        // @formatter:off
        this.ct = config.getString("ct");
        // t has already been assigned when this check fails, but the caller receives null rather
        // than the half-filled builder.
        if (this.ct == null) {
            return null;
        }
        // @formatter:on

        return this;
    }
}
