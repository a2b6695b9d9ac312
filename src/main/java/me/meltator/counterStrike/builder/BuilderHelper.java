/*
 * Reads a config value as a Number. Ints, longs and doubles are returned as they are, and a string
 * ending in "%" is parsed and divided by 100; any other value, or a missing key, gives null.
 */
package me.meltator.counterStrike.builder;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public class BuilderHelper {
    private BuilderHelper() {}

    public static @Nullable @Unmodifiable Number getNumber(@NotNull ConfigurationSection section, @NotNull String key) {
        if (section.isInt(key)) {
            return section.getInt(key);
        }
        if (section.isLong(key)) {
            return section.getLong(key);
        }
        if (section.isDouble(key)) {
            return section.getDouble(key);
        }
        if (section.isString(key)) {
            String numberString = section.getString(key);
            if (numberString == null) {
                return null;
            }
            // Plain numeric strings such as "12" are rejected; only percent strings are parsed.
            if (!numberString.endsWith("%")) {
                return null;
            }
            numberString = numberString.substring(0, numberString.length() - 1);
            try {
                // "15%" gives 0.15, while "abc%" fails to parse and gives null.
                return Double.parseDouble(numberString) / 100;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
