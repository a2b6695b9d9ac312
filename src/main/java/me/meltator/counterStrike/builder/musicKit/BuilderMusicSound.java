/*
 * Reads a music-kit sound entry (sound name, volume and pitch) from a configuration section and
 * turns it into a CustomSound played in the records category. configuration must run first so that
 * build has a sound name to work with. build then chooses between a registered Bukkit sound and a
 * custom sound name, and play builds the sound and plays it only for players.
 */
package me.meltator.counterStrike.builder.musicKit;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.core.CustomSound;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderMusicSound implements Builder {

    /// If string - custom sound,
    /// If Sound - Sound
    public String sound;
    public double volume;
    public double pitch;

    @Override
    @Nullable
    public BuilderMusicSound configuration(@NotNull ConfigurationSection config) {
        // A missing sound key rejects the whole entry by returning null, while volume and pitch
        // are optional and fall back to 1.0.
        sound = config.getString("sound");
        if (sound == null) {
            return null;
        }

        {
            Number volumeNumber = BuilderHelper.getNumber(config, "volume");

            if (volumeNumber != null) {
                {
                    volume = volumeNumber.doubleValue();
                }
            } else {
                {
                    volume = 1.0;
                }
            }
        }

        {
            Number pitchNumber = BuilderHelper.getNumber(config, "pitch");

            if (pitchNumber != null) {
                {
                    pitch = pitchNumber.doubleValue();
                }
            } else {
                {
                    pitch = 1.0;
                }
            }
        }

        return this;
    }

    public CustomSound build() {
        // fromString returns null for text that is not a valid namespaced key, and the registry
        // lookup returns null for an unknown key; in either case the raw string is used as a
        // custom sound name. Volume is scaled down, so a configured volume of 2 plays at 2 × 0.15
        // = 0.3f.
        NamespacedKey key = NamespacedKey.fromString(sound);
        Sound bukkitSound = key == null ? null : Registry.SOUNDS.get(key);

        if (bukkitSound != null) {
            return new CustomSound(bukkitSound, SoundCategory.RECORDS, (float) (volume * 0.15), (float) pitch);
        }
        return new CustomSound(sound, SoundCategory.RECORDS, (float) (volume * 0.15), (float) pitch);
    }

    public void play(@NotNull LivingEntity entity) {
        // Entities that are not players get nothing, and a new CustomSound is built on every call.
        if (entity instanceof Player player) {
            build().play(player);
        }
    }
}
