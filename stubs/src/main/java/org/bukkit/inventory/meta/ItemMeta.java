// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// A plain class holding the item components; every meta is Damageable, as on Paper.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.components.CustomModelDataComponent;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta implements Damageable, Cloneable {

    private String displayName;
    private List<String> lore;
    private CustomModelDataComponent customModelData = new CustomModelDataComponent();
    private PersistentDataContainer container = new PersistentDataContainer();
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private boolean unbreakable;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private Multimap<Attribute, AttributeModifier> attributes;
    private Integer maxStackSize;
    private int damage;
    private Integer maxDamage;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    public List<String> getLore() {
        return hasLore() ? new ArrayList<>(lore) : null;
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public boolean hasCustomModelDataComponent() {
        // An empty component counts as absent here, whereas in Bukkit setting any component, even
        // an empty one, makes this true until it is set to null.
        return !customModelData.equals(new CustomModelDataComponent());
    }

    public CustomModelDataComponent getCustomModelDataComponent() {
        return new CustomModelDataComponent(customModelData);
    }

    public void setCustomModelDataComponent(CustomModelDataComponent component) {
        this.customModelData = component == null ? new CustomModelDataComponent() : new CustomModelDataComponent(component);
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return container;
    }

    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    public boolean hasEnchant(Enchantment enchantment) {
        return enchants.containsKey(enchantment);
    }

    public int getEnchantLevel(Enchantment enchantment) {
        return enchants.getOrDefault(enchantment, 0);
    }

    public Map<Enchantment, Integer> getEnchants() {
        return Map.copyOf(enchants);
    }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {

        // Without the flag the level must fit the enchantment's range
        if (!ignoreLevelRestriction && (level < enchantment.getStartLevel() || level > enchantment.getMaxLevel()))
            return false;
        Integer old = enchants.put(enchantment, level);
        return old == null || old != level;

    }

    public boolean removeEnchant(Enchantment enchantment) {
        return enchants.remove(enchantment) != null;
    }

    public boolean isUnbreakable() {
        return unbreakable;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(List.of(itemFlags));
    }

    public void removeItemFlags(ItemFlag... itemFlags) {
        List.of(itemFlags).forEach(flags::remove);
    }

    public Set<ItemFlag> getItemFlags() {
        return Set.copyOf(flags);
    }

    public boolean hasItemFlag(ItemFlag flag) {
        return flags.contains(flag);
    }

    public boolean hasAttributeModifiers() {
        return attributes != null && !attributes.isEmpty();
    }

    // Null when the item keeps its default attributes
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers() {
        return hasAttributeModifiers() ? ImmutableMultimap.copyOf(attributes) : null;
    }

    public Collection<AttributeModifier> getAttributeModifiers(Attribute attribute) {
        return hasAttributeModifiers() ? List.copyOf(attributes.get(attribute)) : null;
    }

    public void setAttributeModifiers(Multimap<Attribute, AttributeModifier> modifiers) {
        this.attributes = modifiers == null ? null : LinkedHashMultimap.create(modifiers);
    }

    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {

        if (attributes == null)
            attributes = LinkedHashMultimap.create();
        // The same pair added again gives false in this stub, whereas Bukkit throws
        // IllegalArgumentException when a modifier with the same key is already applied.
        return attributes.put(attribute, modifier);

    }

    public boolean removeAttributeModifier(Attribute attribute) {
        return attributes != null && !attributes.removeAll(attribute).isEmpty();
    }

    public boolean hasMaxStackSize() {
        return maxStackSize != null;
    }

    public int getMaxStackSize() {
        // With no value set this unboxes null and throws NullPointerException, whereas Paper
        // throws IllegalStateException.
        return maxStackSize;
    }

    public void setMaxStackSize(Integer max) {
        // Any value is kept in this stub, whereas Paper rejects a maximum outside 1-99 with
        // IllegalArgumentException.
        this.maxStackSize = max;
    }

    @Override
    public boolean hasDamage() {
        return damage > 0;
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public boolean hasMaxDamage() {
        return maxDamage != null;
    }

    @Override
    public int getMaxDamage() {
        // With no value set this unboxes null and throws NullPointerException, whereas Paper
        // throws IllegalStateException.
        return maxDamage;
    }

    @Override
    public void setMaxDamage(Integer damage) {
        this.maxDamage = damage;
    }

    @Override
    public ItemMeta clone() {

        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.customModelData = new CustomModelDataComponent(customModelData);
            copy.container = new PersistentDataContainer();
            container.copyTo(copy.container, true);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
            copy.attributes = attributes == null ? null : LinkedHashMultimap.create(attributes);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

    }

    @Override
    public boolean equals(Object object) {

        if (!(object instanceof ItemMeta other))
            return false;
        return Objects.equals(displayName, other.displayName)
                && Objects.equals(getLore(), other.getLore())
                && customModelData.equals(other.customModelData)
                && container.equals(other.container)
                && enchants.equals(other.enchants)
                && unbreakable == other.unbreakable
                && flags.equals(other.flags)
                && Objects.equals(hasAttributeModifiers() ? attributes : null, other.hasAttributeModifiers() ? other.attributes : null)
                && Objects.equals(maxStackSize, other.maxStackSize)
                && damage == other.damage
                && Objects.equals(maxDamage, other.maxDamage);

    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, getLore(), customModelData, container, enchants, unbreakable, flags, maxStackSize, damage, maxDamage);
    }

    @Override
    public String toString() {

        return "meta{name=" + displayName + ", lore=" + lore + ", " + customModelData + ", data=" + container
                + ", enchants=" + enchants + ", unbreakable=" + unbreakable + ", flags=" + flags
                + ", attributes=" + attributes + ", maxStackSize=" + maxStackSize + ", damage=" + damage + "/" + maxDamage + "}";

    }
}
