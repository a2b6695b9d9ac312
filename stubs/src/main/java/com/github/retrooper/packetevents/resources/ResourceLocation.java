// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents.resources;

import java.util.Locale;

public class ResourceLocation {

    private final String namespace;
    private final String key;

    public ResourceLocation(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    // "minecraft:stone" or "stone"
    public ResourceLocation(String location) {

        String lower = location.toLowerCase(Locale.ROOT);
        int colon = lower.indexOf(':');
        this.namespace = colon < 0 ? "minecraft" : lower.substring(0, colon);
        this.key = lower.substring(colon + 1);

    }

    public static ResourceLocation minecraft(String key) {
        return new ResourceLocation("minecraft", key);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof ResourceLocation other && namespace.equals(other.namespace) && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
