/*
 * Reload styles, resolved from text by exact constant name.
 */
package me.meltator.counterStrike.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum ReloadMode {
    MAGAZINE,
    SINGLE_ROUND;

    /**
     * Unlike valueOf, an unknown or differently cased name yields null instead of an exception.
     */
    public static @Nullable ReloadMode getReloadMode(@NotNull String name) {
        for (ReloadMode value : values()) {
            if (name.equals(value.name())) {
                return value;
            }
        }
        return null;
    }
}
