/*
 * Reacts when a living entity holding this weapon in its equipment slot takes damage from another
 * entity; this is the defender's side, where AttackHandler is the attacker's. A cooldown kept on
 * the item can gate handleDamage. While it is active, a player holder gets a remaining-time
 * message; otherwise the callback runs, and a true result restarts the cooldown.
 */
package me.meltator.counterStrike.core.tags.normal.handlers;

import java.util.Map;

import me.meltator.counterStrike.core.item.Weapon;
import me.meltator.counterStrike.core.tags.normal.HasCooldown;
import me.meltator.counterStrike.utility.item.ItemDataUtil;
import me.meltator.counterStrike.utility.message.MessageSender;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public interface DamageHandler extends Listener, Weapon {

    @EventHandler(priority = EventPriority.HIGH)
    default void onLivingEntityDamage(@NotNull EntityDamageByEntityEvent event) {
        // Only the damaged entity has to be living. The damager can be any entity, such as a
        // projectile, and is passed through unchecked.
        if (event.getEntity() instanceof LivingEntity entity) {
            EntityEquipment equipment = entity.getEquipment();
            if (equipment==null)return;
            ItemStack item = equipment.getItem(getEquip());
            if (this.isItem(item)) {
                Entity damager = event.getDamager();
                if (this instanceof HasCooldown cooldown) {
                    if (!ItemDataUtil.isCdOver(item, cooldown.cooldownTimeMillis())) {
                        if (entity instanceof Player player) {
                            if (cooldown.sendCooldownMessage())
                                MessageSender.send(player, "cooldown", Map.of("%item%", this.getCustomName(), "%time%", ItemDataUtil.getCdString(item, cooldown.cooldownTimeMillis())));
                        }
                    } else {
                        // A false return leaves the cooldown untouched, so the weapon can trigger
                        // again on the next hit.
                        if (handleDamage(event, entity, damager, item)) {
                            ItemDataUtil.setCd(item);
                        }

                    }
                }else{
                    // With no cooldown the result is discarded.
                    handleDamage(event, entity, damager, item);
                }
            }
        }
    }

    boolean handleDamage(@NotNull EntityDamageByEntityEvent event,
                         @NotNull LivingEntity entity,
                         @NotNull Entity damager,
                         @NotNull ItemStack item);
}
