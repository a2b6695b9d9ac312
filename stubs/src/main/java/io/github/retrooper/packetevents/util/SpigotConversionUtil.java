// Stand-in for the PacketEvents API (2.x, Spigot platform): only the members CounterStrike calls.
package io.github.retrooper.packetevents.util;

import java.util.Locale;

import com.github.retrooper.packetevents.protocol.item.ItemStack;
import com.github.retrooper.packetevents.protocol.item.type.ItemTypes;

import org.bukkit.Material;

public final class SpigotConversionUtil {

    private SpigotConversionUtil() {

    }

    public static ItemStack fromBukkitItemStack(org.bukkit.inventory.ItemStack item) {

        if (item == null || item.isEmpty())
            return ItemStack.EMPTY;
        // Only material and amount carry over, while the library's conversion also keeps item data
        // such as names and enchantments.
        return ItemStack.builder()
                .type(ItemTypes.getByName(item.getType().name().toLowerCase(Locale.ROOT)))
                .amount(item.getAmount())
                .build();

    }

    public static org.bukkit.inventory.ItemStack toBukkitItemStack(ItemStack item) {

        if (item.isEmpty())
            return new org.bukkit.inventory.ItemStack(Material.AIR, 0);
        Material material = Material.valueOf(item.getType().getName().getKey().toUpperCase(Locale.ROOT));
        return new org.bukkit.inventory.ItemStack(material, item.getAmount());

    }
}
