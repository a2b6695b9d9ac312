/*
 * Turns a custom item into a weapon stack: getItemAmount takes CustomItem's stack and applies meta
 * according to which tag interfaces the concrete type also implements. Attributes, enchants, max
 * durability and unbreakable each depend on their own tag, and attribute and extra tooltips are
 * always hidden. Tooltip stat lines come from getCustomAttributes, which subtypes override, passed
 * through WeaponAttributeBuilder.
 */
package me.meltator.counterStrike.core.item;

import java.util.List;
import java.util.Map;

import me.meltator.counterStrike.core.WeaponAttribute;
import me.meltator.counterStrike.core.WeaponAttributeBuilder;
import me.meltator.counterStrike.core.tags.normal.HasAttributes;
import me.meltator.counterStrike.core.tags.normal.HasEnchants;
import me.meltator.counterStrike.core.tags.normal.HasMaxDurability;
import me.meltator.counterStrike.core.tags.normal.LoreBuilder;
import me.meltator.counterStrike.core.tags.normal.Unbreakable;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Weapon extends CustomItem, LoreBuilder {

    @NotNull
    default EquipmentSlot getEquip() {
        // Held in the hand unless a subtype overrides it, as Helmet and Kevlar do for head and
        // chest.
        return EquipmentSlot.HAND;
    }

    @Override
    default ItemStack getItemAmount(int amount) {
        ItemStack item = CustomItem.super.getItemAmount(amount);
        ItemMeta meta = item.getItemMeta();
        if(meta != null) {

            if(this instanceof HasAttributes hasAttributes) {
                // setAttributeModifiers replaces whatever modifiers the meta already carried with
                // the subtype's multimap.
                meta.setAttributeModifiers(hasAttributes.getAttributes());
            }

            if(this instanceof HasEnchants hasEnchants) {
                Map<Enchantment, Integer> enchants = hasEnchants.getEnchants();
                for(Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
                    // true ignores the level restriction, so configured levels above an
                    // enchantment's normal maximum are kept.
                    meta.addEnchant(entry.getKey(), entry.getValue(), true);
                }
            }

            // Max damage and unbreakable are only applied when the meta is Damageable; otherwise
            // an Unbreakable type stays breakable.
            if(meta instanceof Damageable damageable) {
                if(this instanceof HasMaxDurability maxDurability) {
                    int durability = maxDurability.getMaxDurability();
                    // A zero or negative value leaves the item's default max damage untouched.
                    if(durability > 0) damageable.setMaxDamage(durability);
                }

                if(this instanceof Unbreakable) {
                    meta.setUnbreakable(true);
                }
            }

            // Hides the attribute modifiers set above from the tooltip, so only the custom lore
            // shows the stats.
            meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
            // getItemMeta hands back a copy, so without this call none of the changes reach the
            // stack.
            item.setItemMeta(meta);
        }
        return item;
    }

    @Override
    default List<String> getWeaponAttribute() {
        // The list may be null when a subtype does not override getCustomAttributes.
        return WeaponAttributeBuilder.build(
                getCustomAttributes()
        );
    }

    @Nullable
    default List<WeaponAttribute> getCustomAttributes() {
        // Null means no custom stat lines; Knife and ZeusX27 override this.
        return null;
    }

}
