// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Slots 0-8 hot bar, 9-35 main, 36 boots, 37 leggings, 38 chest plate, 39 helmet, 40 off hand.
// When the held item, the off hand or an armour piece is set, every online player gets an ENTITY_EQUIPMENT packet.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.PacketEventsAPI;
import com.github.retrooper.packetevents.protocol.player.Equipment;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerEntityEquipment;
import io.github.retrooper.packetevents.util.SpigotConversionUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerInventory extends Inventory {

    private static final int BOOTS = 36;
    private static final int LEGGINGS = 37;
    private static final int CHESTPLATE = 38;
    private static final int HELMET = 39;
    private static final int OFF_HAND = 40;

    private final Player player;
    private int heldSlot;

    public PlayerInventory(Player player) {
        super(null, 41, "Crafting");
        this.player = player;
    }

    @Override
    public Player getHolder() {
        return player;
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {

        // No range check in this stub, whereas Bukkit throws IllegalArgumentException for a slot
        // outside 0-8.
        heldSlot = slot;
        changed(slot);

    }

    public ItemStack getItemInMainHand() {
        return orAir(getItem(heldSlot));
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(heldSlot, item);
    }

    public ItemStack getItemInOffHand() {
        return orAir(getItem(OFF_HAND));
    }

    public void setItemInOffHand(ItemStack item) {
        setItem(OFF_HAND, item);
    }

    public ItemStack getHelmet() {
        return getItem(HELMET);
    }

    public void setHelmet(ItemStack item) {
        setItem(HELMET, item);
    }

    public ItemStack getChestplate() {
        return getItem(CHESTPLATE);
    }

    public void setChestplate(ItemStack item) {
        setItem(CHESTPLATE, item);
    }

    public ItemStack getLeggings() {
        return getItem(LEGGINGS);
    }

    public void setLeggings(ItemStack item) {
        setItem(LEGGINGS, item);
    }

    public ItemStack getBoots() {
        return getItem(BOOTS);
    }

    public void setBoots(ItemStack item) {
        setItem(BOOTS, item);
    }

    public ItemStack getItem(EquipmentSlot slot) {
        return orAir(getItem(toIndex(slot)));
    }

    public void setItem(EquipmentSlot slot, ItemStack item) {
        setItem(toIndex(slot), item);
    }

    public ItemStack[] getStorageContents() {

        ItemStack[] items = new ItemStack[BOOTS];
        for (int slot = 0; slot < BOOTS; slot++)
            items[slot] = getItem(slot);
        return items;

    }

    public ItemStack[] getArmorContents() {
        return new ItemStack[] {getBoots(), getLeggings(), getChestplate(), getHelmet()};
    }

    @Override
    protected int getStorageSize() {
        return BOOTS;
    }

    // Shows the changed hand and armour slots to every online player
    @Override
    protected void changed(int... slots) {

        List<Equipment> equipment = new ArrayList<>();
        for (int slot : slots) {
            com.github.retrooper.packetevents.protocol.player.EquipmentSlot shown = toProtocolSlot(slot);
            if (shown != null)
                equipment.add(new Equipment(shown, SpigotConversionUtil.fromBukkitItemStack(getItem(slot))));
        }
        if (equipment.isEmpty())
            return;

        PacketEventsAPI<?> api = PacketEvents.getAPI();
        // Goes to every online player in this stub, the holder and far-off players included,
        // whereas a server sends equipment only to players tracking the entity.
        for (Player online : Bukkit.getOnlinePlayers()) {
            WrapperPlayServerEntityEquipment packet = new WrapperPlayServerEntityEquipment(player.getEntityId(), new ArrayList<>(equipment));
            if (api != null && api.isInitialized())
                api.getPlayerManager().sendPacket(online, packet);
            else
                online.receive("packet " + packet);
        }

    }

    private com.github.retrooper.packetevents.protocol.player.EquipmentSlot toProtocolSlot(int slot) {

        return switch (slot) {
            case BOOTS -> com.github.retrooper.packetevents.protocol.player.EquipmentSlot.BOOTS;
            case LEGGINGS -> com.github.retrooper.packetevents.protocol.player.EquipmentSlot.LEGGINGS;
            case CHESTPLATE -> com.github.retrooper.packetevents.protocol.player.EquipmentSlot.CHEST_PLATE;
            case HELMET -> com.github.retrooper.packetevents.protocol.player.EquipmentSlot.HELMET;
            case OFF_HAND -> com.github.retrooper.packetevents.protocol.player.EquipmentSlot.OFF_HAND;
            default -> slot == heldSlot ? com.github.retrooper.packetevents.protocol.player.EquipmentSlot.MAIN_HAND : null;
        };

    }

    private int toIndex(EquipmentSlot slot) {

        return switch (slot) {
            case HAND -> heldSlot;
            case OFF_HAND -> OFF_HAND;
            case FEET -> BOOTS;
            case LEGS -> LEGGINGS;
            case CHEST -> CHESTPLATE;
            case HEAD -> HELMET;
            case BODY -> throw new IllegalArgumentException("A player has no body slot");
        };

    }

    private static ItemStack orAir(ItemStack item) {
        return item == null ? new ItemStack(Material.AIR) : item;
    }
}
