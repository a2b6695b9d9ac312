/*
 * Reads a modifier kind and a number from a config section and applies them to a base value.
 * configuration fills both fields and returns this instance, or returns null when "type" is
 * missing or not a known ModifierType, or when "value" is missing. getFinalValue must only be
 * called on an instance that configuration returned; otherwise type is null and switching on a
 * null enum throws NullPointerException.
 */
package me.meltator.counterStrike.builder.item.common;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.core.ModifierType;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderModifier implements Builder {

    protected ModifierType type;
    protected double value;

    @Override
    public @Nullable BuilderModifier configuration(@NotNull ConfigurationSection config) {

        String typeName = config.getString("type");

        if (typeName == null) {
            return null;
        }

        type = ModifierType.getModifierType(typeName);

        if (type == null) {
            return null;
        }

        Number valueNumber = BuilderHelper.getNumber(config, "value");

        if (valueNumber == null) {
            return null;
        }

        value = valueNumber.doubleValue();

        return this;

    }

    public ModifierType getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    public double getFinalValue(double base) {
        return switch (type) {
            case ADD -> base + value;
            // ADD_SCALAR scales by a fraction: with base 10 and value 0.5 this gives 10 * 1.5 =
            // 15, while MULTIPLY with the same numbers gives 5 and ADD gives 10.5.
            case ADD_SCALAR -> base * (1 + value);
            case MULTIPLY -> base * value;
            // Any other ModifierType constant leaves the base unchanged.
            default -> base;
        };
    }

}
