// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents.protocol.item.type;

import com.github.retrooper.packetevents.resources.ResourceLocation;

public class ItemType {

    private final ResourceLocation name;

    ItemType(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    @Override
    public String toString() {
        return name.getKey();
    }
}
