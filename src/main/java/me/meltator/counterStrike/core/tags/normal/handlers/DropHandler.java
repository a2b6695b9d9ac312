/*
 * Handles a player dropping this weapon, taking the item from the dropped entity rather than from
 * an equipment slot. Spectators and air are ignored. The cooldown-gated handleDrop and the ungated
 * handleDropIgnoreCooldown both default to doing nothing, so implementers override the one they
 * need.
 */
package me.meltator.counterStrike.core.tags.normal.handlers;

import java.util.Map;

import me.meltator.counterStrike.core.item.Weapon;
import me.meltator.counterStrike.core.tags.normal.HasCooldown;
import me.meltator.counterStrike.utility.item.ItemDataUtil;
import me.meltator.counterStrike.utility.message.MessageSender;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public interface DropHandler extends Listener, Weapon {


    @EventHandler(priority = EventPriority.LOW)
    default void onPlayerDrop(@NotNull PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        if (player.getGameMode() == GameMode.SPECTATOR) return;
        // The stack comes from the dropped item entity, so isItem and the cooldown check apply to
        // what was thrown, not to what is still in hand.
        ItemStack item = event.getItemDrop().getItemStack();
        if (item.getType() == Material.AIR)return;

        if (isItem(item)){
            if (this instanceof HasCooldown cooldown) {
                if (!ItemDataUtil.isCdOver(item, cooldown.cooldownTimeMillis())) {
                    if (cooldown.sendCooldownMessage()){
                        MessageSender.send(player, "cooldown", Map.of("%item%", this.getCustomName(), "%time%", ItemDataUtil.getCdString(item,cooldown.cooldownTimeMillis())));
                    }
                } else {
                    if (handleDrop(event, player, item)){
                        ItemDataUtil.setCd(item);
                    }
                }
            }else{
                handleDrop(event, player, item);
            }

            // Runs after the gated path on every drop of this weapon, even when the cooldown
            // blocked handleDrop.
            handleDropIgnoreCooldown(event,player,item);
        }

    }

    /**
     * 通常与 cooldown 结合使用
     * "丢"
     *
     * @param event    丢弃事件
     * @param player   丢弃的玩家
     * @param item     丢弃的物品
     * @return 是否冷却重置
     */
    default boolean handleDrop(
            @NotNull PlayerDropItemEvent event,
            @NotNull Player player,
            @NotNull ItemStack item
    ){
        // Returning false means no cooldown starts.
        return false;
    }

    default void handleDropIgnoreCooldown(
            @NotNull PlayerDropItemEvent event,
            @NotNull Player player,
            @NotNull ItemStack item
    ){
        return;
    }


}
