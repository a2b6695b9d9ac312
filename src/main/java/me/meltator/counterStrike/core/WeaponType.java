/*
 * Weapon and equipment categories, resolved from text by exact constant name.
 */
package me.meltator.counterStrike.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum WeaponType {
    PRIMARY,
    SECONDARY,
    KNIFE,
    ZEUS_X27,
    GRENADE,
    C4_BOMB,
    KEVLAR,
    HELMET;

    /**
     * The match is case-sensitive, so any name that is not exactly a constant, such as "primary",
     * returns null.
     */
    public static @Nullable WeaponType getWeaponType(@NotNull String name) {
        for (WeaponType value : values()) {
            if (name.equals(value.name())) {
                return value;
            }
        }
        return null;
    }
}
