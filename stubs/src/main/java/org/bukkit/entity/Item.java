// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// A dropped item: falls to the ground; a player within reach picks it up once the pickup delay is over.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Each tick the item falls under gravity and drag, counts down its pickup delay, then offers
 * itself to each living non-spectator player whose box, grown one block sideways and half a block
 * up and down, overlaps it; room is counted over the 36 main slots only.
 */
public class Item extends Entity {

    private ItemStack itemStack;
    private int pickupDelay;

    public Item(Location location) {

        super(location);
        this.itemStack = new ItemStack(Material.AIR);

    }

    @Override
    public EntityType getType() {
        return EntityType.ITEM;
    }

    @Override
    public double getWidth() {
        return 0.25;
    }

    @Override
    public double getHeight() {
        return 0.25;
    }

    public ItemStack getItemStack() {
        return itemStack.clone();
    }

    public void setItemStack(ItemStack stack) {
        this.itemStack = stack.clone();
    }

    public int getPickupDelay() {
        return pickupDelay;
    }

    public void setPickupDelay(int delay) {
        this.pickupDelay = Math.min(delay, Short.MAX_VALUE);
    }

    @Override
    public void tick() {

        super.tick();
        fall();
        if (pickupDelay > 0) {
            pickupDelay--;
            return;
        }
        for (Player player : getWorld().getPlayers()) {
            if (isDead())
                return;
            if (!player.isDead() && player.getGameMode() != GameMode.SPECTATOR && player.getBoundingBox().expand(1, 0.5, 1).overlaps(getBoundingBox()))
                pickUp(player);
        }

    }

    // Gravity and drag; lands on the top of a solid block
    private void fall() {

        if (!hasGravity())
            return;
        velocity.setY(velocity.getY() - 0.04);
        Location next = location.clone().add(velocity);
        if (next.getBlock().getType().isSolid()) {
            next.setY(Math.floor(next.getY()) + 1);
            velocity.setX(velocity.getX() * 0.5).setY(0).setZ(velocity.getZ() * 0.5);
        }
        location = next;
        velocity.multiply(0.98);

    }

    // Raises the pickup event; what fits goes into the inventory
    private void pickUp(Player player) {

        int room = 0;
        for (int slot = 0; slot < 36; slot++) {
            ItemStack stored = player.getInventory().getItem(slot);
            if (stored == null)
                room += itemStack.getMaxStackSize();
            else if (stored.isSimilar(itemStack))
                room += Math.max(0, stored.getMaxStackSize() - stored.getAmount());
        }
        if (room == 0)
            return;

        EntityPickupItemEvent event = new EntityPickupItemEvent(player, this, Math.max(0, itemStack.getAmount() - room));
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled())
            return;

        ItemStack leftover = player.getInventory().addItem(itemStack.clone()).get(0);
        if (leftover == null)
            remove();
        else
            itemStack = leftover;

    }
}
