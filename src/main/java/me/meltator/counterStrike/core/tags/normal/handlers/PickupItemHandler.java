/*
 * Lets a weapon react when the living entity holding it in the weapon's equipment slot picks up an
 * item entity. The default listener takes the stack from the slot given by getEquip and checks it
 * with isItem. For weapons that also implement HasCooldown, it runs handlePickupItem only once the
 * stored cooldown has passed, and starts a new cooldown only when handlePickupItem returns true.
 */
package me.meltator.counterStrike.core.tags.normal.handlers;

import java.util.Map;

import me.meltator.counterStrike.core.item.Weapon;
import me.meltator.counterStrike.core.tags.normal.HasCooldown;
import me.meltator.counterStrike.utility.item.ItemDataUtil;
import me.meltator.counterStrike.utility.message.MessageSender;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public interface PickupItemHandler extends Listener, Weapon {
    @EventHandler(priority = EventPriority.HIGH)
    default void onEntityPickupItem(@NotNull EntityPickupItemEvent event) {
        LivingEntity entity = event.getEntity();
        EntityEquipment equipment = entity.getEquipment();
        if (equipment == null) return;

        ItemStack item = equipment.getItem(this.getEquip());
        if (isItem(item)) {
            if (this instanceof HasCooldown cooldown) {
                // A stack that is still cooling down is left alone: the handler does not run and
                // the cooldown is not restarted.
                if (!ItemDataUtil.isCdOver(item, cooldown.cooldownTimeMillis())) {
                    if (entity instanceof Player player && cooldown.sendCooldownMessage()) {
                        MessageSender.send(player, "cooldown", Map.of("%item%", this.getCustomName(), "%time%", ItemDataUtil.getCdString(item, cooldown.cooldownTimeMillis())));
                    }
                } else if (this.handlePickupItem(event, entity, item)) {
                    ItemDataUtil.setCd(item);
                }
            } else {
                // Without HasCooldown, the handler's boolean result is ignored.
                this.handlePickupItem(event, entity, item);
            }
        }
    }

    boolean handlePickupItem(@NotNull EntityPickupItemEvent event, @NotNull LivingEntity entity, @NotNull ItemStack item);
}
