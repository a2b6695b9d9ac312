// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;

/**
 * Abstract human members; getOpenInventory gives a plain Inventory, not Bukkit's InventoryView.
 */
public abstract class HumanEntity extends LivingEntity implements InventoryHolder {

    protected HumanEntity(Location location, UUID uniqueId) {
        super(location, uniqueId);
    }

    @Override
    public abstract PlayerInventory getInventory();

    public abstract GameMode getGameMode();

    public abstract void setGameMode(GameMode mode);

    public abstract void openInventory(Inventory inventory);

    public abstract void closeInventory();

    public abstract Inventory getOpenInventory();
}
