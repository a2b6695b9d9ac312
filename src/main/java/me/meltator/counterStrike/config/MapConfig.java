/*
 * Loads maps.yml and indexes each top-level key as a map name pointing to its section. The index
 * is rebuilt from scratch on every load.
 */
package me.meltator.counterStrike.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.meltator.counterStrike.config.util.ConfigFile;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MapConfig extends ConfigFile {

    private static final Map<String, ConfigurationSection> maps = new HashMap<>();

    @Nullable
    public static ConfigurationSection get(@NotNull String key) {
        return maps.get(key);
    }

    @NotNull
    public static Set<String> getKeys() {
        // This returns the live key view of the map rather than a snapshot, so it changes after a
        // reload.
        return maps.keySet();
    }

    @Override
    protected void loadConfig() {
        loadYaml("maps.yml");
        maps.clear();
        if (config == null) {
            return;
        }
        for (String mapName : config.getKeys(false)) {
            // getConfigurationSection returns null when a top-level value is not a section. Such a
            // map name is still listed by getKeys, but get returns null for it.
            maps.put(mapName, config.getConfigurationSection(mapName));
        }
    }
}
