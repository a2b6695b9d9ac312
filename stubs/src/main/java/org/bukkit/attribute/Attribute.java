// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// The 1.21.3+ names, each with a player's default value.
package org.bukkit.attribute;

import java.util.Locale;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public enum Attribute implements Keyed {
    MAX_HEALTH(20),
    KNOCKBACK_RESISTANCE(0),
    MOVEMENT_SPEED(0.1),
    ATTACK_DAMAGE(1),
    ATTACK_SPEED(4),
    ARMOR(0),
    ARMOR_TOUGHNESS(0),
    LUCK(0),
    SCALE(1),
    STEP_HEIGHT(0.6),
    GRAVITY(0.08),
    JUMP_STRENGTH(0.42),
    SAFE_FALL_DISTANCE(3),
    FALL_DAMAGE_MULTIPLIER(1),
    BLOCK_INTERACTION_RANGE(4.5),
    ENTITY_INTERACTION_RANGE(3),
    SNEAKING_SPEED(0.3),
    WATER_MOVEMENT_EFFICIENCY(0);

    private final double defaultValue;

    Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    // Stand-in: a player's base value
    public double getDefaultValue() {
        return defaultValue;
    }

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }
}
