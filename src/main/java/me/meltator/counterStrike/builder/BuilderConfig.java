/*
 * Reads the main plugin settings from a section and never returns null. Each absent or unreadable
 * entry gets a default: language "zh_cn", a bomb time of 40, resource pack on, and both speeds at
 * 0.12. The default music kit comes from MusicKitManager, and the default loadouts come from
 * BuilderLoadoutsPair.
 */
package me.meltator.counterStrike.builder;

import me.meltator.counterStrike.buildManager.MusicKitManager;
import me.meltator.counterStrike.builder.playerSetting.BuilderLoadoutsPair;
import me.meltator.counterStrike.core.MusicKit;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderConfig implements Builder {
    public String language;
    public int bombExplosionTime;
    public boolean resourcePack;
    public double movementSpeed;
    public double sneakingSpeed;
    public @Nullable MusicKit defaultMusicKit;
    public @Nullable BuilderLoadoutsPair defaultLoadouts;

    @Override
    public @NotNull BuilderConfig configuration(@NotNull ConfigurationSection config) {
        language = config.getString("language", "zh_cn");
        // Values come through BuilderHelper.getNumber, so a percent string is accepted; "50%"
        // becomes 0.5 and then an int of 0.
        Number bombExplosionTime = BuilderHelper.getNumber(config, "bomb_explosion_time");
        if (bombExplosionTime == null) {
            this.bombExplosionTime = 40;
        } else {
            this.bombExplosionTime = bombExplosionTime.intValue();
        }
        resourcePack = config.getBoolean("resource_pack", true);
        Number movementSpeed = BuilderHelper.getNumber(config, "movement_speed");
        if (movementSpeed == null) {
            this.movementSpeed = 0.12;
        } else {
            this.movementSpeed = movementSpeed.doubleValue();
        }
        Number sneakingSpeed = BuilderHelper.getNumber(config, "sneaking_speed");
        if (sneakingSpeed == null) {
            this.sneakingSpeed = 0.12;
        } else {
            this.sneakingSpeed = sneakingSpeed.doubleValue();
        }
        String musicKitName = config.getString("music_kit", "valve_cs2");
        // Null when no kit with that id is registered yet.
        defaultMusicKit = MusicKitManager.getMusicKit(musicKitName);
        ConfigurationSection defaultLoadoutsConfig = config.getConfigurationSection("default_loadouts");
        if (defaultLoadoutsConfig != null) {
            defaultLoadouts = (new BuilderLoadoutsPair()).configuration(defaultLoadoutsConfig);
        }
        // Covers both a missing default_loadouts section and one that failed to build.
        if (defaultLoadouts == null) {
            defaultLoadouts = BuilderLoadoutsPair.defaultValue();
        }
        return this;
    }
}
