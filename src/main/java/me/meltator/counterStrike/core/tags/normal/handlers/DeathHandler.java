/*
 * Reacts when a living entity dies and its last damage came from a living entity holding this
 * weapon in its equipment slot, giving the kill to that weapon. The cooldown check works as in the
 * other handlers. A player killer who is still in cooldown gets a message; otherwise handleDeath
 * runs, and a true result starts a new cooldown.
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
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public interface DeathHandler extends Listener, Weapon {


    /**
     * 要实现 Weapon.isItem 检查, 对于 damager 的武器类型检查, 不需要方法内部检查
     */
    @EventHandler
    default void onLivingEntityDeath(@NotNull EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // Deaths whose last damage cause is not an entity damage event, such as falls or fire, are
        // skipped. A null cause also fails this instanceof check.
        if (entity.getLastDamageCause() instanceof EntityDamageByEntityEvent damageEvent) {
            if (!(damageEvent.getDamager() instanceof LivingEntity damager)) {
                return;
            }
            EntityEquipment equipment = damager.getEquipment();
            if (equipment==null)return;
            // The item is read from the killer's slot when the death event fires, not when the
            // damage was dealt.
            ItemStack item = equipment.getItem(getEquip());
            if (this.isItem(item)) {
                if (this instanceof HasCooldown cooldown) {
                    if (!ItemDataUtil.isCdOver(item, cooldown.cooldownTimeMillis())) {
                        if (damager instanceof Player player) {
                            if (cooldown.sendCooldownMessage())
                                MessageSender.send(player, "cooldown", Map.of("%item%", getCustomName(), "%time%", ItemDataUtil.getCdString(item, cooldown.cooldownTimeMillis())));
                        }
                    } else {
                        if (handleDeath(event, damager, entity, item)) {
                            ItemDataUtil.setCd(item);
                        }
                    }
                } else {
                    handleDeath(event, damager, entity, item);
                }
            }
        }
    }

    boolean handleDeath(@NotNull EntityDeathEvent event,
                        @NotNull LivingEntity damager,
                        @NotNull LivingEntity entity,
                        @NotNull ItemStack item);






}
