// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Keeps each value in its primitive form, like the NBT tag the real container writes.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {

    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public PersistentDataContainer() {

    }

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        // A null key or value throws NullPointerException here, where Paper's container rejects it
        // with IllegalArgumentException.
        values.put(Objects.requireNonNull(key), Objects.requireNonNull(type.toPrimitive(value)));
    }

    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getPrimitiveType().isInstance(values.get(key));
    }

    public boolean has(NamespacedKey key) {
        return values.containsKey(key);
    }

    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {

        Object value = values.get(key);
        if (value == null)
            return null;

        // The real container refuses to read a tag as another type
        if (!type.getPrimitiveType().isInstance(value))
            throw new IllegalArgumentException("The found tag instance (" + value.getClass().getSimpleName()
                    + ") cannot store " + type.getPrimitiveType().getSimpleName());
        return type.fromPrimitive(type.getPrimitiveType().cast(value));

    }

    public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {

        C value = get(key, type);
        return value == null ? defaultValue : value;

    }

    public Set<NamespacedKey> getKeys() {
        return Set.copyOf(values.keySet());
    }

    public void remove(NamespacedKey key) {
        values.remove(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public void copyTo(PersistentDataContainer other, boolean replace) {

        if (replace)
            other.values.putAll(values);
        else
            values.forEach(other.values::putIfAbsent);

    }

    @Override
    public boolean equals(Object object) {
        return object instanceof PersistentDataContainer other && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
