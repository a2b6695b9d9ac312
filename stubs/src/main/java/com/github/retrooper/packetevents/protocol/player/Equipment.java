// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents.protocol.player;

import com.github.retrooper.packetevents.protocol.item.ItemStack;

public class Equipment {

    private EquipmentSlot slot;
    private ItemStack item;

    public Equipment(EquipmentSlot slot, ItemStack item) {
        this.slot = slot;
        this.item = item;
    }

    public EquipmentSlot getSlot() {
        return slot;
    }

    public void setSlot(EquipmentSlot slot) {
        this.slot = slot;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return slot + "=" + item;
    }
}
