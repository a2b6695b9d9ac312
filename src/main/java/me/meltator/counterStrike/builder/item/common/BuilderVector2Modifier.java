/*
 * Pairs two BuilderModifiers, one for pitch and one for yaw, and both are required. getFinalValue
 * applies each modifier on its own to the matching part of a base Vector2.
 */
package me.meltator.counterStrike.builder.item.common;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.core.Vector2;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderVector2Modifier implements Builder {

    public BuilderModifier pitch;
    public BuilderModifier yaw;

    @Override
    public @Nullable BuilderVector2Modifier configuration(@NotNull ConfigurationSection config) {

        ConfigurationSection pitchConfig = config.getConfigurationSection("pitch");

        // Unlike BuilderVector2, a missing or invalid part returns null here without logging
        // anything.
        if (pitchConfig == null) {
            return null;
        }

        pitch = new BuilderModifier().configuration(pitchConfig);

        if (pitch == null) {
            return null;
        }

        ConfigurationSection yawConfig = config.getConfigurationSection("yaw");

        if (yawConfig == null) {
            return null;
        }

        yaw = new BuilderModifier().configuration(yawConfig);

        if (yaw == null) {
            return null;
        }

        return this;

    }

    /**
     * For example, with base (pitch 2, yaw 4), a pitch MULTIPLY of 0.5 and a yaw ADD of 1, the
     * result is (1, 5). The method must only be called on an instance that configuration returned;
     * otherwise the fields are null.
     */
    public @NotNull Vector2 getFinalValue(@NotNull Vector2 base) {

        return Vector2.of(
                pitch.getFinalValue(base.pitch()),
                yaw.getFinalValue(base.yaw())
        );

    }

}
