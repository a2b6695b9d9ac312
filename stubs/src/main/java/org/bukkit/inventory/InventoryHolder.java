// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
