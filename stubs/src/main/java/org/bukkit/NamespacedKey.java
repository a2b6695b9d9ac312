// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit;

import java.util.Locale;
import java.util.Objects;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {

    public static final String MINECRAFT = "minecraft";

    private final String namespace;
    private final String key;

    // As in Bukkit, a namespace and a key are lower-case letters, digits, '.', '_' and '-' ('/' too in a key)
    private static final String NAMESPACE = "[a-z0-9._-]+", KEY = "[a-z0-9/._-]+";

    public NamespacedKey(String namespace, String key) {
        // Unlike Bukkit, this stub sets no length limit; Bukkit rejects a key whose
        // "namespace:key" form reaches 256 characters.
        if (!namespace.matches(NAMESPACE) || !key.matches(KEY))
            throw new IllegalArgumentException("Invalid key " + namespace + ":" + key);
        this.namespace = namespace;
        this.key = key;
    }

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key.toLowerCase(Locale.ROOT));
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey(MINECRAFT, key);
    }

    // "namespace:key", or "key" in the minecraft namespace; null if either is not valid
    public static NamespacedKey fromString(String string) {

        int colon = string.indexOf(':');
        String namespace = colon <= 0 ? MINECRAFT : string.substring(0, colon), key = string.substring(colon + 1);
        return namespace.matches(NAMESPACE) && key.matches(KEY) ? new NamespacedKey(namespace, key) : null;

    }

    public String getNamespace() {
        return namespace;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof NamespacedKey other && namespace.equals(other.namespace) && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
