/*
 * Builds an optional modifier for each player state from child sections named after the states.
 * Each state whose section parses as a BuilderModifier gets an entry, and states that are absent
 * or invalid are left out. configuration itself never returns null, and get returns null for any
 * state without an entry.
 */
package me.meltator.counterStrike.builder.item.common;

import java.util.HashMap;
import java.util.Map;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.core.PlayerState;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderModifierMap implements Builder {

    public final Map<PlayerState, BuilderModifier> modifiers = new HashMap<>();

    @Override
    public @Nullable BuilderModifierMap configuration(@NotNull ConfigurationSection config) {

        // Only the states' own names are looked up, so other keys in the section are ignored.
        for (PlayerState state : PlayerState.values()) {

            String stateName = state.getName();

            ConfigurationSection modifierConfig = config.getConfigurationSection(stateName);

            if (modifierConfig == null) {
                continue;
            }

            BuilderModifier modifier = new BuilderModifier().configuration(modifierConfig);

            if (modifier == null) {
                continue;
            }

            // A second configuration call on the same instance overwrites the entries it finds
            // again and keeps the older ones.
            modifiers.put(state, modifier);

        }

        return this;

    }

    public @Nullable BuilderModifier get(@NotNull PlayerState state) {
        return modifiers.get(state);
    }

}
