package me.meltator.counterStrike.utility.packet;

import me.meltator.counterStrike.CounterStrike;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class EntityHider {
    private EntityHider() {

    }

    /**
     * Hides the entity from the player, so that only the other players see it.
     *
     * @param entity entity to hide
     * @param player player who no longer sees the entity
     */
    public static void hideEntityFromPlayer(@NotNull Entity entity, @NotNull Player player) {
        player.hideEntity(CounterStrike.getPlugin(), entity);
    }

}
