/*
 * Builds an optional pitch/yaw modifier pair for each player state from child sections named after
 * the states. A state whose section lacks a valid pitch or yaw modifier gets no entry, and get
 * returns null for it.
 */
package me.meltator.counterStrike.builder.item.common;

import java.util.HashMap;
import java.util.Map;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.core.PlayerState;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderVector2ModifierMap implements Builder {

    public final Map<PlayerState, BuilderVector2Modifier> modifiers = new HashMap<>();

    @Override
    public @Nullable BuilderVector2ModifierMap configuration(@NotNull ConfigurationSection config) {

        for (PlayerState state : PlayerState.values()) {

            String stateName = state.getName();

            ConfigurationSection modifierConfig = config.getConfigurationSection(stateName);

            if (modifierConfig == null) {
                continue;
            }

            BuilderVector2Modifier modifier = new BuilderVector2Modifier().configuration(modifierConfig);

            // A bad section for one state does not affect the other states, and configuration
            // itself always returns this.
            if (modifier == null) {
                continue;
            }

            modifiers.put(state, modifier);

        }

        return this;

    }

    public @Nullable BuilderVector2Modifier get(@NotNull PlayerState state) {
        return modifiers.get(state);
    }

}
