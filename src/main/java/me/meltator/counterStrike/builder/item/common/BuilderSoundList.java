/*
 * Gathers the BuilderSound entries from a section's direct children in key order, and offers
 * static helpers that play or stop each entry for an entity, a location or a player. Every helper
 * accepts a null list and then does nothing. When played, each sound follows its own delay: a zero
 * delay plays at once and any other is scheduled through the Bukkit scheduler.
 */
package me.meltator.counterStrike.builder.item.common;

import java.util.ArrayList;
import java.util.List;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.utility.MathUtil;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderSoundList implements Builder {

    public final List<BuilderSound> sounds = new ArrayList<>();

    @Override
    public @Nullable BuilderSoundList configuration(@NotNull ConfigurationSection config) {

        // Children that are not sections, or that fail to parse, are skipped without a warning, so
        // the list may end up empty; configuration always returns this.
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
            playAfterDelay(sound, () -> sound.play(entity));
        }

    }

    public static void play(@NotNull Location location, @Nullable BuilderSoundList sounds) {

        if (sounds == null) {
            return;
        }

        for (BuilderSound sound : sounds.sounds) {
            playAfterDelay(sound, () -> sound.play(location));
        }

    }

    // A sound with a delay is played that many milliseconds later
    private static void playAfterDelay(@NotNull BuilderSound sound, @NotNull Runnable play) {

        // Only a delay of exactly zero runs in the same call; any other value goes to the
        // scheduler.
        if (sound.delayMillis == 0L) {
            play.run();
            return;
        }

        // Milliseconds become ticks at 20 per second, truncated by the long cast. For example, 250
        // ms gives 5 ticks and 120 ms gives 2.4, truncated to 2, before MathUtil.getActualTickTime
        // is applied.
        new BukkitRunnable() {
            @Override
            public void run() {
                play.run();
            }
        }.runTaskLater(CounterStrike.getPlugin(), MathUtil.getActualTickTime((long) ((sound.delayMillis / 1000.0) * 20.0)));

    }

    public static void stop(@NotNull Player player, @Nullable BuilderSoundList sounds) {

        if (sounds == null) {
            return;
        }

        // Delays are not consulted here, so a play still waiting in the scheduler runs after this
        // stop.
        for (BuilderSound sound : sounds.sounds) {
            sound.build().stopSound(player);
        }

    }

}
