// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// getItem hands out the stored stack itself (a "mirror"), setItem stores a copy, as CraftBukkit does.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

import org.bukkit.Material;

public class Inventory {

    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] contents;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.contents = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return contents.length;
    }

    // Stand-in getter: the title given to Bukkit.createInventory
    public String getTitle() {
        return title;
    }

    public ItemStack getItem(int index) {

        ItemStack item = contents[index];
        return item == null || item.isEmpty() ? null : item;

    }

    public void setItem(int index, ItemStack item) {

        contents[index] = item == null || item.isEmpty() ? null : item.clone();
        changed(index);

    }

    // Puts each stack on similar stacks first, then in empty slots; returns what did not fit by argument index
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {

        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        Set<Integer> touched = new TreeSet<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            // A null stack throws NullPointerException here, whereas Bukkit rejects it up front
            // with IllegalArgumentException.
            int remaining = item.getAmount();
            int max = item.getMaxStackSize();

            // Top up similar stacks
            for (int slot = 0; slot < getStorageSize() && remaining > 0; slot++) {
                ItemStack stored = getItem(slot);
                if (stored != null && stored.isSimilar(item) && stored.getAmount() < max) {
                    int moved = Math.min(remaining, max - stored.getAmount());
                    stored.setAmount(stored.getAmount() + moved);
                    remaining -= moved;
                    touched.add(slot);
                }
            }

            // Then fill empty slots
            for (int slot = 0; slot < getStorageSize() && remaining > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack placed = item.clone();
                    placed.setAmount(Math.min(remaining, max));
                    remaining -= placed.getAmount();
                    contents[slot] = placed;
                    touched.add(slot);
                }
            }

            if (remaining > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(remaining);
                leftover.put(i, rest);
            }
        }
        changed(touched.stream().mapToInt(Integer::intValue).toArray());
        return leftover;

    }

    public boolean contains(Material material) {

        for (int slot = 0; slot < contents.length; slot++) {
            ItemStack item = getItem(slot);
            if (item != null && item.getType() == material)
                return true;
        }
        return false;

    }

    public boolean contains(ItemStack stack) {

        for (int slot = 0; slot < contents.length; slot++) {
            if (stack != null && stack.equals(getItem(slot)))
                return true;
        }
        return false;

    }

    /**
     * A null stack throws NullPointerException here, whereas Bukkit returns -1 for it.
     */
    public int first(ItemStack stack) {

        for (int slot = 0; slot < contents.length; slot++) {
            if (stack.equals(getItem(slot)))
                return slot;
        }
        return -1;

    }

    public int firstEmpty() {

        for (int slot = 0; slot < getStorageSize(); slot++) {
            if (getItem(slot) == null)
                return slot;
        }
        return -1;

    }

    public boolean isEmpty() {

        for (int slot = 0; slot < contents.length; slot++) {
            if (getItem(slot) != null)
                return false;
        }
        return true;

    }

    public ItemStack[] getContents() {

        ItemStack[] items = new ItemStack[contents.length];
        for (int slot = 0; slot < contents.length; slot++)
            items[slot] = getItem(slot);
        return items;

    }

    /**
     * Stacks beyond the inventory's size are ignored here, whereas Bukkit throws
     * IllegalArgumentException when the array is longer than the inventory.
     */
    public void setContents(ItemStack[] items) {

        for (int slot = 0; slot < contents.length; slot++)
            setItem(slot, slot < items.length ? items[slot] : null);

    }

    public void clear(int index) {
        setItem(index, null);
    }

    public void clear() {

        for (int slot = 0; slot < contents.length; slot++)
            contents[slot] = null;
        changed(allSlots());

    }

    // Slots that addItem and firstEmpty use (a player's armour and off hand are left out)
    protected int getStorageSize() {
        return contents.length;
    }

    // Called after slots change; a player's inventory shows the change to the other players
    protected void changed(int... slots) {

    }

    private int[] allSlots() {

        int[] slots = new int[contents.length];
        for (int slot = 0; slot < slots.length; slot++)
            slots[slot] = slot;
        return slots;

    }
}
