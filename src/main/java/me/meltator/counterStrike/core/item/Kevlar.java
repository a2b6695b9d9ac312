/*
 * Builds chest armor whose durability is kept on the item itself: each stack is made through
 * Weapon.getItemAmount, then the durability is written into the persistent data container and
 * repeated in the display name. getItemAmount always routes through getItemAmountDurability at
 * full durability, and getCustomName turns the number into the name using the builder's kevlar
 * template.
 */
package me.meltator.counterStrike.core.item;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import me.meltator.counterStrike.KeyManager;
import me.meltator.counterStrike.core.tags.normal.HasAttributes;
import me.meltator.counterStrike.core.tags.normal.HasLore;
import me.meltator.counterStrike.core.tags.normal.Unbreakable;
import me.meltator.counterStrike.utility.Formatter;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public interface Kevlar extends Weapon, HasAttributes, Unbreakable, HasLore {

    @Override
    @NotNull
    default EquipmentSlot getEquip() {
        return EquipmentSlot.CHEST;
    }

    @Override
    default ItemStack getItemAmount(int amount) {
        // The requested amount is ignored: every call yields a single vest at durability 100,
        // since getItemAmountDurability asks Weapon for exactly one item.
        return getItemAmountDurability(100);
    }

    @NotNull
    default String getCustomName(double durability) {
        // The number is formatted with zero decimal places before it replaces %durability% in the
        // configured name format.
        return builder().kevlarCustomInfo().nameFormat.replace("%durability%", Formatter.formatDouble(durability, 0));
    }

    @Override
    @NotNull
    default Multimap<Attribute,AttributeModifier> getAttributes() {
        Multimap<Attribute, AttributeModifier> result = ArrayListMultimap.create();
        // Same pair as Helmet but scoped to the CHEST slot group, so the modifiers only count
        // while the vest is worn on the chest.
        result.put(Attribute.ARMOR, new AttributeModifier(NamespacedKey.minecraft("generic.armor"), -1d, AttributeModifier.Operation.ADD_SCALAR, EquipmentSlotGroup.CHEST));
        result.put(Attribute.ARMOR_TOUGHNESS, new AttributeModifier(NamespacedKey.minecraft("generic.armor_toughness"), -1d, AttributeModifier.Operation.ADD_SCALAR, EquipmentSlotGroup.CHEST));
        return result;
    }

    default ItemStack getItemAmountDurability(double durability) {
        // Weapon.super supplies the base stack with attributes, flags and unbreakable already set;
        // only durability and name are added here.
        ItemStack item = Weapon.super.getItemAmount(1);
        ItemMeta meta = item.getItemMeta();
        // With no meta, the stack comes back without durability data or the durability name.
        if(meta != null) {
            PersistentDataContainer container = meta.getPersistentDataContainer();
            // The value is stored under the gear durability key as a DOUBLE, and the name is
            // rebuilt from the same value so the two match.
            container.set(KeyManager.gearDurability(), PersistentDataType.DOUBLE, durability);
            meta.setDisplayName(getCustomName(durability));
            item.setItemMeta(meta);
        }
        return item;
    }

}
