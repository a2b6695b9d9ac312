/*
 * Handles left clicks on a block while this weapon is held in its equipment slot. It can deny the
 * normal block interaction and item use, then runs handleDigging behind an optional item cooldown.
 * A true return from handleDigging starts a new cooldown.
 */
package me.meltator.counterStrike.core.tags.normal.handlers;

import java.util.Map;

import me.meltator.counterStrike.core.item.Weapon;
import me.meltator.counterStrike.core.tags.normal.HasCooldown;
import me.meltator.counterStrike.utility.item.ItemDataUtil;
import me.meltator.counterStrike.utility.message.MessageSender;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public interface DiggingHandler extends Listener, Weapon{

    @EventHandler
    default void onPlayerDig(@NotNull PlayerInteractEvent event) {
        // Only LEFT_CLICK_BLOCK counts, so clicks in the air are ignored. No hand or game-mode
        // filter is applied.
        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            Player player = event.getPlayer();
            ItemStack item = player.getInventory().getItem(getEquip());
            if (item==null||item.getType() == Material.AIR)return;
            if (this.isItem(item)){
                // Denial happens before and apart from the cooldown check, so a weapon that
                // cancels still blocks normal interaction while it is cooling down.
                if (cancelEvent()) {
                    event.setUseInteractedBlock(Event.Result.DENY);
                    event.setUseItemInHand(Event.Result.DENY);
                }
                if (this instanceof HasCooldown cooldown) {
                    if (!ItemDataUtil.isCdOver(item, cooldown.cooldownTimeMillis())) {
                        if (cooldown.sendCooldownMessage())
                            MessageSender.send(player, "cooldown", Map.of("%item%", this.getCustomName(), "%time%", ItemDataUtil.getCdString(item, cooldown.cooldownTimeMillis())));
                    } else {
                        if (handleDigging(event, player, item)) {
                            ItemDataUtil.setCd(item);
                        }
                    }
                }else{
                    // The return value is ignored when there is no cooldown.
                    handleDigging(event,player,item);
                }
            }
        }
    }

    boolean cancelEvent();

    boolean handleDigging(
            @NotNull PlayerInteractEvent event,
            @NotNull Player player,
            @NotNull ItemStack item
    );
}
