/*
 * Contract for objects filled from a configuration section; it returns a result, or null when the
 * section cannot be used.
 */
package me.meltator.counterStrike.builder;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Builder {
    @Nullable Builder configuration(@NotNull ConfigurationSection config);
}
