/*
 * Exposes the weapon's attribute modifiers as a non-null multimap keyed by attribute, which
 * implementing weapons supply.
 */
package me.meltator.counterStrike.core.tags.normal;

import com.google.common.collect.Multimap;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.jetbrains.annotations.NotNull;

public interface HasAttributes {

    /**
     * 武器的自定义属性
     */
    @NotNull
    Multimap<Attribute, AttributeModifier> getAttributes();
}
