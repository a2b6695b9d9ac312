// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// One registry, the sounds: a key matches the constant whose name, lower-cased, reads the same with '_' as '.'.
package org.bukkit;

import java.util.Locale;

public interface Registry<T extends Keyed> {

    Registry<Sound> SOUNDS = key -> {

        String wanted = key.getKey().replace('_', '.');
        for (Sound sound : Sound.values()) {
            if (key.getNamespace().equals(NamespacedKey.MINECRAFT) && sound.name().toLowerCase(Locale.ROOT).replace('_', '.').equals(wanted))
                return sound;
        }
        return null;

    };

    T get(NamespacedKey key);
}
