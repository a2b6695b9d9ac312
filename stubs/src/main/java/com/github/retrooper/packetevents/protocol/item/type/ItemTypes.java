// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
// The stand-in has no item registry: any name gives an item type, the same one each time.
package com.github.retrooper.packetevents.protocol.item.type;

import java.util.HashMap;
import java.util.Map;

import com.github.retrooper.packetevents.resources.ResourceLocation;

public final class ItemTypes {

    private static final Map<ResourceLocation, ItemType> TYPES = new HashMap<>();

    public static final ItemType AIR = getByName("air");
    public static final ItemType CARVED_PUMPKIN = getByName("carved_pumpkin");

    private ItemTypes() {

    }

    public static ItemType getByName(String name) {
        return TYPES.computeIfAbsent(new ResourceLocation(name), ItemType::new);
    }
}
