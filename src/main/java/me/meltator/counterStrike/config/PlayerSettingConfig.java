/*
 * Holds the per-player settings store, which is loaded from disk without a bundled default.
 * Because it is modifiable, it is written back to the same path when ModifiableConfigFile.cleanup
 * runs.
 */
package me.meltator.counterStrike.config;

import me.meltator.counterStrike.config.util.ModifiableConfigFile;

import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

public class PlayerSettingConfig extends ModifiableConfigFile {

    private static PlayerSettingConfig instance;

    @Contract(pure = true)
    public static @Nullable YamlConfiguration getConfig() {
        if (instance == null) {
            return null;
        }
        return instance.config;
    }

    @Override
    protected void loadConfig() {
        // A null resource path means nothing is extracted from the jar. The file path is
        // remembered so that saves go back to the same place.
        loadYaml(null, "database/player_settings.yml");
        instance = this;
    }
}
