/*
 * Holds a player's chosen music kit and loadouts pair. configuration reads them from a section and
 * falls back to MainConfig defaults for anything missing, so it returns this in every path.
 * toConfiguration writes the two values back under the same keys, storing the kit by its builder
 * id. defaultValue builds a setting entirely from the MainConfig defaults.
 */
package me.meltator.counterStrike.builder;

import me.meltator.counterStrike.buildManager.MusicKitManager;
import me.meltator.counterStrike.builder.playerSetting.BuilderLoadoutsPair;
import me.meltator.counterStrike.config.MainConfig;
import me.meltator.counterStrike.core.MusicKit;
import me.meltator.counterStrike.core.PlayerSetting;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderPlayerSetting {

    public MusicKit musicKit;
    public BuilderLoadoutsPair loadouts;

    public @Nullable BuilderPlayerSetting configuration(@NotNull ConfigurationSection config) {

        String musicKitName = config.getString("music_kit");
        // Only an absent music_kit key selects the default kit here.
        if (musicKitName == null) {
            this.musicKit = MainConfig.getConfig().defaultMusicKit;
        }
        else {
            // A present name is looked up by MusicKitManager and the result is stored as returned,
            // with no fallback to the default kit.
            this.musicKit = MusicKitManager.getMusicKit(musicKitName);
        }

        ConfigurationSection loadoutsConfig = config.getConfigurationSection("loadouts");
        if (loadoutsConfig == null) {
            this.loadouts = BuilderLoadoutsPair.defaultValue();
        }
        else {
            // A loadouts section that is present but rejected by BuilderLoadoutsPair falls back to
            // the same default as a missing one.
            this.loadouts = new BuilderLoadoutsPair().configuration(loadoutsConfig);
            if (this.loadouts == null) {
                this.loadouts = BuilderLoadoutsPair.defaultValue();
            }
        }

        return this;
    }

    public @NotNull ConfigurationSection toConfiguration() {

        ConfigurationSection result = new YamlConfiguration();

        // A null kit writes null for music_kit, which removes the key from the YAML section.
        // Reading it back then yields MainConfig's default kit through the null branch of
        // configuration.
        result.set("music_kit", this.musicKit == null ? null : this.musicKit.builder().id);
        // loadouts must be non-null here; the paths in configuration and defaultValue always
        // assign it.
        result.set("loadouts", this.loadouts.toConfiguration());

        return result;
    }

    public @NotNull PlayerSetting build() {

        return () -> this;
    }

    public static @NotNull BuilderPlayerSetting defaultValue() {

        BuilderPlayerSetting result = new BuilderPlayerSetting();

        result.musicKit = MainConfig.getConfig().defaultMusicKit;
        result.loadouts = MainConfig.getConfig().defaultLoadouts;

        return result;
    }
}
