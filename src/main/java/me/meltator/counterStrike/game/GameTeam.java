/*
 * Defines the two sides, T and CT, each with its chat colour; getGameTeam matches the exact,
 * case-sensitive constant name, so "CT" gives CT and "ct" gives null.
 */
package me.meltator.counterStrike.game;

import org.bukkit.ChatColor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum GameTeam {

    T (ChatColor.GOLD),
    CT (ChatColor.DARK_AQUA),
    ;

    private final ChatColor teamColor;

    GameTeam(ChatColor teamColor) {
        this.teamColor = teamColor;
    }

    @Nullable
    public static GameTeam getGameTeam(@NotNull String name) {
        for (GameTeam value : values()) {
            if (name.equals(value.name())) return value;
        }
        return null;
    }

    public ChatColor getTeamColor() {
        return teamColor;
    }
}
