/*
 * Reads one GUI item's settings from a section: material, amount, custom model data, name, lore,
 * left-click actions and drop actions. All are stored as raw strings or string lists with no
 * validation, and configuration never returns null.
 */
package me.meltator.counterStrike.builder.gui;

import java.util.List;

import me.meltator.counterStrike.builder.Builder;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderItem implements Builder {

    public @Nullable String material;
    public int amount;
    public @Nullable String customModelData;
    public @Nullable String name;
    public @Nullable List<String> lore;
    public @Nullable List<String> leftClickActions;
    public @Nullable List<String> dropActions;

    @Override
    public @Nullable BuilderItem configuration(@NotNull ConfigurationSection config) {

        this.material = config.getString("material");
        // An absent amount becomes 1.
        this.amount = config.getInt("amount", 1);
        this.customModelData = config.getString("custom_model_data");
        this.name = config.getString("name");
        // Bukkit's getStringList returns an empty list for a missing key, so these three lists end
        // up empty rather than null.
        this.lore = config.getStringList("lore");
        this.leftClickActions = config.getStringList("left_click_actions");
        this.dropActions = config.getStringList("drop_actions");

        return this;
    }
}
