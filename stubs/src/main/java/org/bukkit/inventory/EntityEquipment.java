// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// A player's equipment, backed by the player's inventory; as in CraftBukkit (a player's equipment is his inventory), getters hand out the worn stacks themselves.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class EntityEquipment {

    private final PlayerInventory inventory;

    public EntityEquipment(PlayerInventory inventory) {
        this.inventory = inventory;
    }

    public Player getHolder() {
        return inventory.getHolder();
    }

    public ItemStack getItem(EquipmentSlot slot) {
        return inventory.getItem(slot);
    }

    public void setItem(EquipmentSlot slot, ItemStack item) {
        inventory.setItem(slot, item);
    }

    /**
     * The silent flag is ignored in this stub, whereas in Bukkit it stops the equip sound from
     * playing.
     */
    public void setItem(EquipmentSlot slot, ItemStack item, boolean silent) {
        inventory.setItem(slot, item);
    }

    public ItemStack getItemInMainHand() {
        return getItem(EquipmentSlot.HAND);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(EquipmentSlot.HAND, item);
    }

    public ItemStack getItemInOffHand() {
        return getItem(EquipmentSlot.OFF_HAND);
    }

    public void setItemInOffHand(ItemStack item) {
        setItem(EquipmentSlot.OFF_HAND, item);
    }

    public ItemStack getHelmet() {
        return getItem(EquipmentSlot.HEAD);
    }

    public void setHelmet(ItemStack item) {
        setItem(EquipmentSlot.HEAD, item);
    }

    public ItemStack getChestplate() {
        return getItem(EquipmentSlot.CHEST);
    }

    public void setChestplate(ItemStack item) {
        setItem(EquipmentSlot.CHEST, item);
    }

    public ItemStack getLeggings() {
        return getItem(EquipmentSlot.LEGS);
    }

    public void setLeggings(ItemStack item) {
        setItem(EquipmentSlot.LEGS, item);
    }

    public ItemStack getBoots() {
        return getItem(EquipmentSlot.FEET);
    }

    public void setBoots(ItemStack item) {
        setItem(EquipmentSlot.FEET, item);
    }

    public ItemStack[] getArmorContents() {
        return new ItemStack[] {getBoots(), getLeggings(), getChestplate(), getHelmet()};
    }
}
