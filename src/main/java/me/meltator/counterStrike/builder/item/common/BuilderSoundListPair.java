/*
 * Holds two optional sound lists, one for the setting where the resource pack is in use and one
 * for when it is not. Each static helper reads MainConfig's resourcePack flag at call time and
 * forwards to the matching list. A null pair, or a null list on the chosen side, plays or stops
 * nothing.
 */
package me.meltator.counterStrike.builder.item.common;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.config.MainConfig;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderSoundListPair implements Builder {

    public @Nullable BuilderSoundList soundsWithResourcePack;
    public @Nullable BuilderSoundList soundsWithoutResourcePack;

    @Override
    public @Nullable BuilderSoundListPair configuration(@NotNull ConfigurationSection config) {

        ConfigurationSection soundsWithResourcePackConfig = config.getConfigurationSection("sounds_with_resource_pack");

        // An absent section leaves the field null, which the BuilderSoundList helpers treat as no
        // sounds.
        if (soundsWithResourcePackConfig != null) {

            soundsWithResourcePack = new BuilderSoundList().configuration(soundsWithResourcePackConfig);

            if (soundsWithResourcePack == null) {
                Logger.warn("sounds_with_resource_pack is null");
                // A failed with-pack list rejects the whole pair. A failed without-pack list,
                // further down, is only logged and the pair is still returned.
                return null;
            }

        }

        ConfigurationSection soundsWithoutResourcePackConfig = config.getConfigurationSection("sounds_without_resource_pack");

        if (soundsWithoutResourcePackConfig != null) {

            soundsWithoutResourcePack = new BuilderSoundList().configuration(soundsWithoutResourcePackConfig);

            if (soundsWithoutResourcePack == null) {
                Logger.warn("sounds_without_resource_pack is null");
            }

        }

        return this;

    }

    public static void play(@NotNull Entity entity, @Nullable BuilderSoundListPair sounds) {

        if (sounds == null) {
            return;
        }

        // The flag is read on each call rather than stored in this object, so the side chosen
        // follows the current MainConfig value.
        if (MainConfig.getConfig().resourcePack) {
            BuilderSoundList.play(entity, sounds.soundsWithResourcePack);
        }
        else {
            BuilderSoundList.play(entity, sounds.soundsWithoutResourcePack);
        }

    }

    public static void play(@NotNull Location location, @Nullable BuilderSoundListPair sounds) {

        if (sounds == null) {
            return;
        }

        if (MainConfig.getConfig().resourcePack) {
            BuilderSoundList.play(location, sounds.soundsWithResourcePack);
        }
        else {
            BuilderSoundList.play(location, sounds.soundsWithoutResourcePack);
        }

    }

    public static void stop(@NotNull Player player, @Nullable BuilderSoundListPair sounds) {

        if (sounds == null) {
            return;
        }

        // stop uses the same flag as play, so it only reaches sounds started from the same side
        // while the flag is unchanged.
        if (MainConfig.getConfig().resourcePack) {
            BuilderSoundList.stop(player, sounds.soundsWithResourcePack);
        }
        else {
            BuilderSoundList.stop(player, sounds.soundsWithoutResourcePack);
        }

    }

}
