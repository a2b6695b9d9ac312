/*
 * Provides a round-end hook that receives the player manager, the winning team and the MVP player,
 * and returns without acting on them.
 */
package me.meltator.counterStrike.utility.effect;

import me.meltator.counterStrike.game.GameTeam;
import me.meltator.counterStrike.game.playerManagement.PlayerManager;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class MusicKitPlayer {
    private MusicKitPlayer() {

    }

    public void playMusicKitOnRoundEnd(@NotNull PlayerManager playerManager, @NotNull GameTeam winner, @NotNull Player mvp) {

    }

}
