/*
 * Base class for all config files. Constructing a subclass registers the instance in a shared
 * list. setup creates one of each kind and load calls loadConfig on all of them in the order they
 * were created, which lets later files read earlier ones. loadYaml extracts a bundled default when
 * it is missing and reads the target file into the protected config field, which subclasses then
 * parse.
 */
package me.meltator.counterStrike.config.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.config.GuiConfig;
import me.meltator.counterStrike.config.ItemConfig;
import me.meltator.counterStrike.config.MainConfig;
import me.meltator.counterStrike.config.MapConfig;
import me.meltator.counterStrike.config.MessageConfig;
import me.meltator.counterStrike.config.MusicKitConfig;
import me.meltator.counterStrike.config.PlayerSettingConfig;

import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ConfigFile {
    private static final List<ConfigFile> instances = new ArrayList<>();
    protected YamlConfiguration config = null;

    /**
     * Self-registration means a subclass instance takes part in every later load call without
     * being stored anywhere else.
     */
    protected ConfigFile() {
        instances.add(this);
    }

    /**
     * The order here is the load order. MainConfig has to come before MessageConfig, because
     * MessageConfig reads the language from it.
     */
    public static void setup() {
        new MusicKitConfig();
        new ItemConfig();
        new MainConfig();
        new MessageConfig();
        new MapConfig();
        new PlayerSettingConfig();
        new GuiConfig();
        load();
    }

    public static void load() {
        for (var file : instances) {
            file.loadConfig();
        }
    }

    /**
     * The resource path and the file path can differ. That lets a language file be read while only
     * the default resource is extracted.
     */
    protected void loadYaml(@Nullable String resourcePath, @NotNull String filePath) {
        if (resourcePath != null) {
            // Save Resource file
            File file = new File(CounterStrike.getPlugin().getDataFolder(), resourcePath);
            if (!file.exists()) {
                CounterStrike.getPlugin().saveResource(resourcePath, false);
            }
        }
        // Load Config file
        File file = new File(CounterStrike.getPlugin().getDataFolder(), filePath);
        if (!file.exists()) {
            config = new YamlConfiguration();
        }
        config  = YamlConfiguration.loadConfiguration(file);
    }

    protected void loadYaml(@NotNull String resourcePath) {
        loadYaml(resourcePath, resourcePath);
    }

    protected abstract void loadConfig();
}
