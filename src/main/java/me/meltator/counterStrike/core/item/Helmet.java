/*
 * Makes a helmet wear on the head and gives it two attribute modifiers; Weapon.getItemAmount
 * writes them onto the item because the interface also carries HasAttributes.
 */
package me.meltator.counterStrike.core.item;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import me.meltator.counterStrike.core.tags.normal.HasAttributes;
import me.meltator.counterStrike.core.tags.normal.HasLore;
import me.meltator.counterStrike.core.tags.normal.Unbreakable;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.jetbrains.annotations.NotNull;

public interface Helmet extends Weapon, HasAttributes, Unbreakable, HasLore {

    @Override
    @NotNull
    default EquipmentSlot getEquip() {
        return EquipmentSlot.HEAD;
    }

    @Override
    @NotNull
    default Multimap<Attribute,AttributeModifier> getAttributes() {
        // A new multimap is built on each call, and ArrayListMultimap lets one attribute hold
        // several modifiers.
        Multimap<Attribute, AttributeModifier> result = ArrayListMultimap.create();
        // ADD_SCALAR with -1 adds minus one times the attribute's base value, and
        // EquipmentSlotGroup.HEAD makes it count only while worn on the head, matching getEquip.
        result.put(Attribute.ARMOR, new AttributeModifier(NamespacedKey.minecraft("generic.armor"), -1d, AttributeModifier.Operation.ADD_SCALAR, EquipmentSlotGroup.HEAD));
        result.put(Attribute.ARMOR_TOUGHNESS, new AttributeModifier(NamespacedKey.minecraft("generic.armor_toughness"), -1d, AttributeModifier.Operation.ADD_SCALAR, EquipmentSlotGroup.HEAD));
        return result;
    }

}
