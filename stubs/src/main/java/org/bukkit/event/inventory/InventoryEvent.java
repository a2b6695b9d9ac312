// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Simplified: the event holds the inventory itself instead of an InventoryView.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public abstract class InventoryEvent extends Event {

    private final Inventory inventory;

    public InventoryEvent(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
