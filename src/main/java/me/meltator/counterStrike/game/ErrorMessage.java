/*
 * Result codes returned by game calls; SUCCESS marks a call that worked.
 */
package me.meltator.counterStrike.game;

public enum ErrorMessage {

    MAP_NOT_LOADED,
    MAP_ALREADY_OCCUPIED,

    GAME_NOT_EXIST,
    GAME_ALREADY_STARTED,

    NOT_ENOUGH_PLAYERS,

    SUCCESS,
    ;
}
