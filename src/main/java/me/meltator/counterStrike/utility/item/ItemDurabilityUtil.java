/*
 * Adds one point of damage to an item on each call unless the holder is a creative player, and
 * breaks it at its limit by playing the item-break sound and clearing the equipment slot that
 * holds it. The first overload also drops the matching custom item from a player's game equipment,
 * and the second adds a caller-given limit.
 */
package me.meltator.counterStrike.utility.item;

import me.meltator.counterStrike.buildManager.ItemManager;
import me.meltator.counterStrike.core.CustomSound;
import me.meltator.counterStrike.core.item.CustomItem;
import me.meltator.counterStrike.game.GameManager;
import me.meltator.counterStrike.game.playerManagement.Equipment;

import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class ItemDurabilityUtil {
    private ItemDurabilityUtil() {

    }

    public static void damageItem(@NotNull LivingEntity entity, @NotNull ItemStack item) {
        if (entity instanceof Player player && player.getGameMode() == GameMode.CREATIVE) {
            return;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta instanceof Damageable damageable) {
            damageable.setDamage(damageable.getDamage() + 1);

            // On break the updated meta is never written back, so the stack still carries its
            // earlier damage when removeEntityItem compares it with the slot contents.
            if (damageable.hasMaxDamage() && damageable.getDamage() >= damageable.getMaxDamage()) {

                if (entity instanceof Player player) {
                    Equipment equipment = GameManager.getPlayerEquipment(player);
                    if (equipment != null) {
                        CustomItem itemClass = ItemManager.getItemFromItemStack(item);
                        if (itemClass != null) {
                            equipment.removeItem(itemClass);
                        }
                    }

                }

                new CustomSound(Sound.ENTITY_ITEM_BREAK, SoundCategory.PLAYERS, 1.0f, 1.0f).play(entity.getWorld(), entity.getLocation());
                ItemUtil.removeEntityItem(entity, item);
                return;
            }
        }

        // Also reached for meta that is not Damageable, which writes back the unchanged meta.
        item.setItemMeta(meta);
    }

    public static void damageItem(@NotNull LivingEntity entity, @NotNull ItemStack item, int maxDamage) {
        if (entity instanceof Player player && player.getGameMode() == GameMode.CREATIVE) {
            return;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta instanceof Damageable damageable) {
            damageable.setDamage(damageable.getDamage() + 1);

            // A positive maxDamage can break the item below its own limit, e.g. maxDamage 5 breaks
            // it on the hit taking damage from 4 to 5; zero or less leaves only the item's own
            // limit.
            if ((maxDamage > 0 && damageable.getDamage() >= maxDamage) || ( damageable.hasMaxDamage() && damageable.getDamage() >= damageable.getMaxDamage())) {
                new CustomSound(Sound.ENTITY_ITEM_BREAK, SoundCategory.PLAYERS, 1.0f, 1.0f).play(entity.getWorld(), entity.getLocation());
                ItemUtil.removeEntityItem(entity, item);
                return;
            }
        }

        item.setItemMeta(meta);
    }

}
