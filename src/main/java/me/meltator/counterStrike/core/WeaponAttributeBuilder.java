/*
 * Turns weapon attributes into gray display lines of the form type label, colon, value.
 */
package me.meltator.counterStrike.core;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

public class WeaponAttributeBuilder {
    @Contract(pure = true)
    public static @Nullable List<String> build(@Nullable List<WeaponAttribute> attributes) {
        // Null in gives null out, while an empty list gives an empty list.
        if (attributes == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        for (WeaponAttribute attribute : attributes) {
            // The leading empty string forces string concatenation, so the color code becomes part
            // of the text.
            result.add("" + ChatColor.GRAY + attribute.type().getName() + ": " + attribute.value());
        }
        return result;
    }
}
