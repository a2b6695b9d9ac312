/*
 * Maps inventory slot numbers to items read from a section whose top-level keys are slot numbers.
 * Each numeric key whose value is a subsection becomes a BuilderItem. Any other key is skipped
 * without a warning, and configuration always returns this.
 */
package me.meltator.counterStrike.builder.gui;

import java.util.HashMap;
import java.util.Map;

import me.meltator.counterStrike.builder.Builder;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderItemList implements Builder {

    public final Map<Integer, BuilderItem> items = new HashMap<>();

    @Override
    public @Nullable BuilderItemList configuration(@NotNull ConfigurationSection config) {

        // Only direct children are visited; nested keys inside each item section are left to
        // BuilderItem.
        for (String key : config.getKeys(false)) {
            try {
                // A non-numeric key such as "title" throws NumberFormatException, which is caught
                // below so that the key is skipped.
                int slot = Integer.parseInt(key);
                ConfigurationSection itemConfig = config.getConfigurationSection(key);
                if (itemConfig == null) {
                    continue;
                }
                BuilderItem item = new BuilderItem().configuration(itemConfig);
                if (item == null) {
                    continue;
                }
                // Keys that parse to the same number collide. For example, "01" and "1" both
                // become slot 1, and whichever is visited later replaces the earlier one.
                items.put(slot, item);
            }
            catch (NumberFormatException ignored) {}
        }

        return this;
    }

    public static @NotNull BuilderItemList defaultValue() {
        return new BuilderItemList();
    }
}
