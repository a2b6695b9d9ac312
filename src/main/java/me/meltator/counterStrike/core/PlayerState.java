/*
 * Player movement states, each carrying a lowercase key that getPlayerState resolves by exact
 * match.
 */
package me.meltator.counterStrike.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum PlayerState {
    SNEAKING("sneaking"),
    SPRINTING("sprinting"),
    IN_MIDAIR("in_midair"),
    UNSCOPED("unscoped");

    private final String name;

    PlayerState(String name) {
        this.name = name;
    }

    /**
     * The match is case-sensitive against the lowercase key, so "SNEAKING" returns null, and any
     * unmatched name returns null rather than throwing.
     */
    public static @Nullable PlayerState getPlayerState(@NotNull String name) {
        for (PlayerState value : values()) {
            if (name.equals(value.getName())) {
                return value;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
