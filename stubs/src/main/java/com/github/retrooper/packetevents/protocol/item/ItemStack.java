// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents.protocol.item;

import com.github.retrooper.packetevents.protocol.item.type.ItemType;
import com.github.retrooper.packetevents.protocol.item.type.ItemTypes;

/**
 * Only type and amount are kept, while the library's item stack also carries item data such as
 * components or NBT.
 */
public class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(ItemTypes.AIR, 0);

    private final ItemType type;
    private int amount;

    private ItemStack(ItemType type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ItemType getType() {
        return isEmpty() ? ItemTypes.AIR : type;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isEmpty() {
        return type == ItemTypes.AIR || amount <= 0;
    }

    // As printed in a packet: "carved_pumpkin", "arrow*3", "air"
    @Override
    public String toString() {
        return getType() + (getAmount() > 1 ? "*" + getAmount() : "");
    }

    public static class Builder {

        private ItemType type = ItemTypes.AIR;
        private int amount = 1;

        public Builder type(ItemType type) {
            this.type = type;
            return this;
        }

        public Builder amount(int amount) {
            this.amount = amount;
            return this;
        }

        public ItemStack build() {
            return new ItemStack(type, amount);
        }
    }
}
