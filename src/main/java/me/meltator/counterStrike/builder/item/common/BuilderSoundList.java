package me.meltator.counterStrike.builder.item.common;

import java.util.ArrayList;
import java.util.List;

import me.meltator.counterStrike.builder.Builder;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderSoundList implements Builder {

    public final List<BuilderSound> sounds = new ArrayList<>();

    @Override
    public @Nullable BuilderSoundList configuration(@NotNull ConfigurationSection config) {

        for (String key : config.getKeys(false)) {

            ConfigurationSection soundConfig = config.getConfigurationSection(key);

            if (soundConfig == null) {
                continue;
            }

            BuilderSound sound = new BuilderSound().configuration(soundConfig);

            if (sound == null) {
                continue;
            }

            sounds.add(sound);

        }

        return this;

    }

    public static void play(@NotNull Entity entity, @Nullable BuilderSoundList sounds) {

        if (sounds == null) {
            return;
        }

        for (BuilderSound sound : sounds.sounds) {
            sound.play(entity);
        }

    }

    public static void play(@NotNull Location location, @Nullable BuilderSoundList sounds) {

        if (sounds == null) {
            return;
        }

        for (BuilderSound sound : sounds.sounds) {
            sound.play(location);
        }

    }

    public static void stop(@NotNull Player player, @Nullable BuilderSoundList sounds) {

        if (sounds == null) {
            return;
        }

        for (BuilderSound sound : sounds.sounds) {
            sound.build().stopSound(player);
        }

    }

}
