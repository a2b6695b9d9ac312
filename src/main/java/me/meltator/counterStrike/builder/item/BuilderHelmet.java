/*
 * Stands for a helmet that carries no settings; configuration reads nothing from the section and
 * always returns this.
 */
package me.meltator.counterStrike.builder.item;

import me.meltator.counterStrike.builder.Builder;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderHelmet implements Builder {

    @Override
    public @Nullable BuilderHelmet configuration(@NotNull ConfigurationSection config) {

        return this;
    }
}
