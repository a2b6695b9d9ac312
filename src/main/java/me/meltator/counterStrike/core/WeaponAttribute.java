/*
 * One weapon stat: its type paired with a ready-to-show value.
 */
package me.meltator.counterStrike.core;

public record WeaponAttribute(WeaponAttributeType type, String value) {
}
