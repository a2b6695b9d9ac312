package me.meltator.counterStrike.game.mapManagement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents different types of game maps/modes
 */
public enum MapType {
    /**
     * Standard bomb defusal map type
     */
    BOMB_DEFUSAL("bomb_defusal");

    private final String name;

    MapType(final String name) {
        this.name = name;
    }

    /**
     * Gets a map type by its name
     * 
     * @param name The name of the map type
     * @return The matching map type, or null if not found
     */
    @Nullable
    public static MapType getByName(@NotNull String name) {
        // The match is exact and case-sensitive against the lowercase key, so "BOMB_DEFUSAL"
        // returns null.
        for (MapType mapType : MapType.values()) {
            if (mapType.getName().equals(name)) {
                return mapType;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
