package me.meltator.counterStrike.game.game;

import org.bukkit.boss.BarColor;

/**
 * Represents the different phases of a game round.
 * Each phase has a boss bar color for visual indication to players.
 */
public enum GamePhase {
    /**
     * Pre-game warmup phase where players can prepare
     */
    WARMUP(BarColor.YELLOW),
    
    /**
     * Buy phase where players can purchase weapons and equipment
     */
    BUYING(BarColor.GREEN),
    
    /**
     * Active gameplay phase where the round is in progress
     */
    ACTIVE(BarColor.WHITE),
    
    /**
     * Phase when the bomb detonation process occurs
     */
    BOMB_DETONATION(BarColor.RED),
    
    /**
     * Transition period between rounds
     */
    ROUND_BETWEEN(BarColor.YELLOW);

    private final BarColor color;

    GamePhase(BarColor color) {
        this.color = color;
    }

    /**
     * Boss bar color for this phase. WARMUP and ROUND_BETWEEN are both yellow, so the color alone
     * cannot tell those two phases apart.
     */
    public BarColor getColor() {
        return color;
    }
}
