/*
 * Lists the three kinds of modifier and finds one by its constant name.
 */
package me.meltator.counterStrike.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum ModifierType {
    ADD,
    ADD_SCALAR,
    MULTIPLY;

    public static @Nullable ModifierType getModifierType(@NotNull String name) {
        for (ModifierType value : values()) {
            // The match is exact and case-sensitive, and an unknown name returns null.
            if (name.equals(value.name())) {
                return value;
            }
        }
        return null;
    }
}
