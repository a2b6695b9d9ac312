/*
 * Parses a required pitch and yaw from a config section. It logs which key is missing and returns
 * null when either one is absent. build creates a new Vector2 from the two numbers on each call.
 */
package me.meltator.counterStrike.builder.item.common;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.core.Vector2;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderVector2 implements Builder {

    public double pitch;
    public double yaw;

    @Override
    public @Nullable BuilderVector2 configuration(@NotNull ConfigurationSection config) {

        // pitch is checked first, so when both keys are missing only the pitch warning is logged.
        Number pitchNumber = BuilderHelper.getNumber(config, "pitch");

        if (pitchNumber == null) {
            Logger.warn("pitch is null");
            return null;
        }

        pitch = pitchNumber.doubleValue();

        Number yawNumber = BuilderHelper.getNumber(config, "yaw");

        if (yawNumber == null) {
            Logger.warn("yaw is null");
            return null;
        }

        yaw = yawNumber.doubleValue();

        return this;

    }

    /**
     * Valid only after configuration has succeeded; before that, both numbers are still 0.0.
     */
    public @NotNull Vector2 build() {
        return new Vector2(pitch, yaw);
    }

}
