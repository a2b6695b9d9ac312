/*
 * Reacts when one living entity damages another while holding this weapon in the weapon's
 * equipment slot. The attack callback can be gated by a cooldown kept on the item. If the weapon
 * has a cooldown that has not elapsed, a player attacker is told the remaining time and
 * handleAttack is skipped. Otherwise handleAttack runs, and a true result starts a new cooldown.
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
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public interface AttackHandler extends Listener, Weapon {


    @EventHandler(priority = EventPriority.HIGH)
    default void onLivingEntityAttack(@NotNull EntityDamageByEntityEvent event) {
        // Both attacker and target must be living entities; damage from projectiles or other
        // non-living damagers is ignored.
        if (event.getDamager() instanceof LivingEntity damager) {
            if (event.getEntity() instanceof LivingEntity target) {
                EntityEquipment equipment = damager.getEquipment();
                if (equipment==null)return;
                ItemStack item = equipment.getItem(getEquip());
                if (this.isItem(item)) {
                    if (this instanceof HasCooldown cooldown) {
                        if (!ItemDataUtil.isCdOver(item, cooldown.cooldownTimeMillis())) {
                            if (damager instanceof Player player) {
                                if (cooldown.sendCooldownMessage())
                                    MessageSender.send(player, "cooldown", Map.of("%item%", this.getCustomName(), "%time%", ItemDataUtil.getCdString(item, cooldown.cooldownTimeMillis())));
                            }
                        } else {
                            // The cooldown is recorded only on a true return, so an attack that
                            // does nothing leaves the weapon ready to use.
                            if (handleAttack(event, damager, target, item)) {
                                ItemDataUtil.setCd(item);
                            }
                        }
                    } else {
                        // Without a cooldown the return value is ignored.
                        handleAttack(event, damager, target, item);
                    }
                }
            }
        }
    }

    boolean handleAttack(@NotNull EntityDamageByEntityEvent event,
                         @NotNull LivingEntity damager,
                         @NotNull LivingEntity target,
                         @NotNull ItemStack item);



}
