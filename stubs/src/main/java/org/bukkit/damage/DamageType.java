// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.damage;

import java.util.Locale;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum DamageType implements Keyed {
    GENERIC,
    GENERIC_KILL,
    FALL,
    PLAYER_ATTACK,
    MOB_ATTACK,
    PLAYER_EXPLOSION,
    EXPLOSION,
    ARROW,
    THROWN,
    IN_FIRE,
    ON_FIRE,
    MAGIC,
    OUT_OF_WORLD;

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }
}
