/*
 * Keeps player settings in memory by UUID. load builds a setting from each top-level section of
 * the player setting YAML whose key parses as a UUID. cleanup writes each held setting back into
 * that same YamlConfiguration under its UUID string, then empties the map. Players with no stored
 * setting get defaults.
 */
package me.meltator.counterStrike.buildManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.meltator.counterStrike.builder.BuilderPlayerSetting;
import me.meltator.counterStrike.config.MainConfig;
import me.meltator.counterStrike.config.PlayerSettingConfig;
import me.meltator.counterStrike.core.MusicKit;
import me.meltator.counterStrike.core.PlayerSetting;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerSettingManager {
    private PlayerSettingManager() {}

    private static final Map<UUID, PlayerSetting> settings = new HashMap<>();

    public static @NotNull PlayerSetting getSetting(@NotNull UUID uuid) {
        // getOrDefault builds a new default setting on every call, even for known players, and
        // that default is never put in the map.
        return settings.getOrDefault(uuid, BuilderPlayerSetting.defaultValue().build());
    }

    public static @Nullable MusicKit getMusicKit(@NotNull UUID uuid) {
        PlayerSetting setting = settings.get(uuid);
        if (setting == null) {
            // Only players with no stored setting fall back to the main config's kit, which may
            // itself be null; a stored setting whose kit is null returns null.
            return MainConfig.getConfig().defaultMusicKit;
        }
        return setting.builder().musicKit;
    }

    public static void load() {
        YamlConfiguration config = PlayerSettingConfig.getConfig();
        if (config == null) {
            return;
        }
        for (String key : config.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(key);
                ConfigurationSection section = config.getConfigurationSection(key);
                if (section == null) {
                    // A key whose value is not a section is built from an empty section instead of
                    // being skipped.
                    section = new YamlConfiguration();
                }
                BuilderPlayerSetting buildResult = (new BuilderPlayerSetting())
                        .configuration(section);
                if (buildResult == null) {
                    Logger.warn("player setting build failed");
                    continue;
                }
                settings.put(uuid, buildResult.build());
            } catch (IllegalArgumentException e) {
                // keys that are not valid UUIDs are skipped
            }
        }
    }

    public static void cleanup() {
        YamlConfiguration config = PlayerSettingConfig.getConfig();
        if (config == null) {
            // With no config, the map is left as it is and is not cleared.
            return;
        }
        for (UUID uuid : settings.keySet()) {
            config.set(uuid.toString(), settings.get(uuid).builder().toConfiguration());
        }
        settings.clear();
    }
}
