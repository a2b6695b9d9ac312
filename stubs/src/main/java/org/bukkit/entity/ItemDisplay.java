// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A class with a public constructor here, whereas in Bukkit ItemDisplay is an interface and a
 * world spawns the entity.
 */
public class ItemDisplay extends Display {

    private ItemStack itemStack = new ItemStack(Material.AIR);
    private ItemDisplayTransform itemDisplayTransform = ItemDisplayTransform.FIXED;

    public ItemDisplay(Location location) {
        super(location);
    }

    @Override
    public EntityType getType() {
        return EntityType.ITEM_DISPLAY;
    }

    public ItemStack getItemStack() {
        return itemStack.clone();
    }

    public void setItemStack(ItemStack item) {
        this.itemStack = item == null ? new ItemStack(Material.AIR) : item.clone();
    }

    public ItemDisplayTransform getItemDisplayTransform() {
        return itemDisplayTransform;
    }

    public void setItemDisplayTransform(ItemDisplayTransform display) {
        this.itemDisplayTransform = display;
    }

    public enum ItemDisplayTransform {
        NONE,
        THIRDPERSON_LEFTHAND,
        THIRDPERSON_RIGHTHAND,
        FIRSTPERSON_LEFTHAND,
        FIRSTPERSON_RIGHTHAND,
        HEAD,
        GUI,
        GROUND,
        FIXED
    }
}
