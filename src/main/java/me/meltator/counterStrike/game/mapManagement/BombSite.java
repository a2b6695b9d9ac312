package me.meltator.counterStrike.game.mapManagement;

/**
 * Represents bomb sites on the map
 */
public enum BombSite {
    /**
     * Bombsite A
     */
    A, 
    
    /**
     * Bombsite B
     */
    B
}
