/*
 * Kinds of weapon stat, each carrying the display label that WeaponAttributeBuilder puts before
 * the value.
 */
package me.meltator.counterStrike.core;

public enum WeaponAttributeType {
    DAMAGE("伤害"),
    PENETRATION("穿透"),
    RANGE_MODIFIER("衰减"),
    RELOAD("换弹"),
    AMMO("弹药"),
    FIRE_RATE("射速");

    private final String name;

    WeaponAttributeType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
