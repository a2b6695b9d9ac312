/*
 * Parses a GUI definition that requires gui_type, title, size and items. If any is missing or
 * invalid, configuration returns null, and every case except the title logs a warning. build wraps
 * this builder in a Gui and registers it with Bukkit as an event listener. defaultValue gives a
 * placeholder titled "invalid-gui" for a given type.
 */
package me.meltator.counterStrike.builder;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.buildManager.GuiManager;
import me.meltator.counterStrike.builder.gui.BuilderItemList;
import me.meltator.counterStrike.core.Gui;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderGui implements Builder {
    public GuiManager.GuiType guiType;
    public String title;
    public int size;
    public BuilderItemList items;

    @Override
    public @Nullable BuilderGui configuration(@NotNull ConfigurationSection config) {
        String guiTypeName = config.getString("gui_type");
        if(guiTypeName == null) {
            Logger.warn("gui_type is null");
            return null;
        }
        // An unknown type name logs the same message as a missing key.
        guiType = GuiManager.GuiType.getGuiType(guiTypeName);
        if(guiType == null) {
            Logger.warn("gui_type is null");
            return null;
        }

        title = config.getString("title");
        if(title == null) {
            return null;
        }

        Number size = BuilderHelper.getNumber(config, "size");
        if(size == null) {
            Logger.warn("size is null");
            return null;
        }
        // Truncated to int: 27.9 gives 27, and "50%" gives 0.5 and then 0.
        this.size = size.intValue();

        ConfigurationSection items = config.getConfigurationSection("items");
        if(items == null) {
            Logger.warn("items is null");
            return null;
        }
        this.items = new BuilderItemList().configuration(items);
        if(this.items == null) {
            Logger.warn("items is null");
            return null;
        }

        return this;
    }

    public @NotNull Gui build() {
        // The lambda serves as the Gui's builder method and returns this object;
        // GuiManager.register reads guiType through it.
        Gui result = () -> this;
        // Each call registers a new listener; GuiManager.cleanup unregisters registered guis.
        Bukkit.getPluginManager().registerEvents(result, CounterStrike.getPlugin());
        return result;
    }

    public static @NotNull BuilderGui defaultValue(@NotNull GuiManager.GuiType guiType) {
        BuilderGui result = new BuilderGui();
        result.guiType = guiType;
        // Size is left at 0.
        result.title = "invalid-gui";
        result.items = BuilderItemList.defaultValue();
        return result;
    }
}
