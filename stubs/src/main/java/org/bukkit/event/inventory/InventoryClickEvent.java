// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Simplified constructor: who clicked, the open inventory, the slot clicked in it (outside it: no clicked inventory).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {

    private final HumanEntity whoClicked;
    private final int slot;
    private final InventoryAction action;
    private Result result = Result.DEFAULT;

    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, int slot, InventoryAction action) {
        super(inventory);
        this.whoClicked = whoClicked;
        this.slot = slot;
        this.action = action;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryAction getAction() {
        return action;
    }

    public int getSlot() {
        return slot;
    }

    /**
     * Same as getSlot in this stub, whereas Bukkit numbers raw slots across the whole view, top
     * inventory first, so the two differ for clicks in the player's own inventory.
     */
    public int getRawSlot() {
        return slot;
    }

    public Inventory getClickedInventory() {
        return slot >= 0 && slot < getInventory().getSize() ? getInventory() : null;
    }

    public ItemStack getCurrentItem() {
        return getClickedInventory() == null ? null : getInventory().getItem(slot);
    }

    public void setCurrentItem(ItemStack item) {

        if (getClickedInventory() != null)
            getInventory().setItem(slot, item);

    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Override
    public boolean isCancelled() {
        return result == Result.DENY;
    }

    @Override
    public void setCancelled(boolean cancel) {
        result = cancel ? Result.DENY : Result.ALLOW;
    }
}
