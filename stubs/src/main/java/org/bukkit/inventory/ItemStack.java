// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack stack) {
        this.type = stack.type;
        this.amount = stack.amount;
        this.meta = stack.meta == null ? null : stack.meta.clone();
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    // Paper: air or an empty stack
    public boolean isEmpty() {
        // Only AIR counts here, whereas Paper also treats CAVE_AIR and VOID_AIR as empty.
        return type == Material.AIR || amount <= 0;
    }

    public int getMaxStackSize() {

        if (meta != null && meta.hasMaxStackSize())
            return meta.getMaxStackSize();
        return type.getMaxStackSize();

    }

    // A copy of the meta (a blank one if the stack has none); air has no meta
    public ItemMeta getItemMeta() {

        if (type == Material.AIR)
            return null;
        // Always a plain ItemMeta in this stub, whereas on a server the meta class follows the
        // material, such as LeatherArmorMeta for leather armour.
        return meta == null ? new ItemMeta() : meta.clone();

    }

    public boolean hasItemMeta() {
        return meta != null && !meta.equals(new ItemMeta());
    }

    public boolean setItemMeta(ItemMeta itemMeta) {

        if (type == Material.AIR)
            return false;
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;

    }

    public Map<Enchantment, Integer> getEnchantments() {
        return meta == null ? Map.of() : meta.getEnchants();
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return meta == null ? 0 : meta.getEnchantLevel(enchantment);
    }

    public boolean containsEnchantment(Enchantment enchantment) {
        return meta != null && meta.hasEnchant(enchantment);
    }

    // Same type and same meta, any amount
    public boolean isSimilar(ItemStack stack) {

        if (stack == null)
            return false;
        if (stack == this)
            return true;
        ItemMeta mine = meta == null ? new ItemMeta() : meta;
        ItemMeta other = stack.meta == null ? new ItemMeta() : stack.meta;
        return type == stack.type && mine.equals(other);

    }

    @Override
    public boolean equals(Object object) {

        if (!(object instanceof ItemStack stack))
            return false;
        return amount == stack.amount && isSimilar(stack);

    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, hasItemMeta() ? meta : null);
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}";
    }
}
