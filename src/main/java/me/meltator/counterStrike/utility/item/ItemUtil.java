/*
 * Removes items from a living entity's hand and armor slots or from a player's inventory.
 */
package me.meltator.counterStrike.utility.item;

import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.jetbrains.annotations.NotNull;

public class ItemUtil {
    private ItemUtil() {

    }

    /**
     * Checked in this order, hands before armor, and removeEntityItem clears only the first slot
     * whose item equals the given one.
     */
    public static final EquipmentSlot[] slots = {
            EquipmentSlot.HAND,
            EquipmentSlot.OFF_HAND,
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
    };

    public static void removeEntityItem(@NotNull LivingEntity entity, ItemStack item) {
        EntityEquipment equipment = entity.getEquipment();
        if (equipment == null) {
            return;
        }

        for (EquipmentSlot slot : slots) {
            if (equipment.getItem(slot).equals(item)) {
                equipment.setItem(slot, new ItemStack(Material.AIR));
                return;
            }
        }
    }

    public static void removePlayerInventoryItem(@NotNull Player player, @NotNull ItemStack item, int amount) {

        PlayerInventory inventory = player.getInventory();

        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack itemStack = inventory.getItem(i);

            if (itemStack == null) {
                continue;
            }

            // isSimilar ignores stack size, and only the first matching stack is touched: a stack
            // larger than amount shrinks by it, otherwise the slot is emptied, so removing 5 from
            // a stack of 3 clears it without taking the other 2 elsewhere.
            if (item.isSimilar(itemStack)) {
                if (itemStack.getAmount() > amount) {
                    itemStack.setAmount(itemStack.getAmount() - amount);
                } else {
                    inventory.setItem(i, new ItemStack(Material.AIR));
                }
                return;
            }
        }
    }

}
