/*
 * Parses one sound entry. "sound" is required, and every other key falls back to a default. Each
 * play call builds a new CustomSound from the fields and plays it. With other_player set it plays
 * at a location in the world. Otherwise it plays only to the entity, and only when that entity is
 * a Player. build chooses between a registry sound and a sound named by string, and each of these
 * two forms uses a different set of the fields.
 */
package me.meltator.counterStrike.builder.item.common;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.core.CustomSound;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderSound implements Builder {

    public long delayMillis;
    public boolean otherPlayer;
    public String sound;
    public @Nullable String soundDistant;
    public SoundCategory soundCategory;
    public double volume;
    public double pitch;
    public double maxDistance;
    public boolean force;

    @Override
    public @Nullable BuilderSound configuration(@NotNull ConfigurationSection config) {

        // A missing delay becomes 0, which BuilderSoundList plays at once instead of scheduling.
        Number delayMillisNumber = BuilderHelper.getNumber(config, "delay_millis");

        if (delayMillisNumber != null) {
            delayMillis = delayMillisNumber.longValue();
        }
        else {
            delayMillis = 0;
        }

        // Defaults to true; when false, the Location overload of play does nothing.
        otherPlayer = config.getBoolean("other_player", true);

        sound = config.getString("sound");

        if (sound == null) {
            return null;
        }

        soundDistant = config.getString("sound_distant");

        // When the key is absent, soundCategory keeps its current value, which is null on a fresh
        // instance. valueOf is case-sensitive, so "players" is not matched and falls back to
        // MASTER, while "PLAYERS" is matched.
        String soundCategoryName = config.getString("sound_category");

        if (soundCategoryName != null) {
            try {
                soundCategory = SoundCategory.valueOf(soundCategoryName);
            }
            catch (IllegalArgumentException e) {
                soundCategory = SoundCategory.MASTER;
            }
        }

        Number volumeNumber = BuilderHelper.getNumber(config, "volume");

        if (volumeNumber != null) {
            volume = volumeNumber.doubleValue();
        }
        else {
            volume = 1.0;
        }

        Number pitchNumber = BuilderHelper.getNumber(config, "pitch");

        if (pitchNumber != null) {
            pitch = pitchNumber.doubleValue();
        }
        else {
            pitch = 1.0;
        }

        // maxDistance is only passed to the registry-sound form of CustomSound.
        Number maxDistanceNumber = BuilderHelper.getNumber(config, "max_distance");

        if (maxDistanceNumber != null) {
            maxDistance = maxDistanceNumber.doubleValue();
        }
        else {
            maxDistance = 0.0;
        }

        force = config.getBoolean("force", false);

        return this;

    }

    public CustomSound build() {

        // The name may carry its namespace; one that is no valid key can only be a resource-pack sound
        NamespacedKey key = NamespacedKey.fromString(sound);
        // A valid key that has no entry in Registry.SOUNDS also yields null and takes the string
        // branch.
        Sound bukkitSound = key == null ? null : Registry.SOUNDS.get(key);

        if (bukkitSound != null) {
            // volume and pitch are narrowed to float. The registry form takes maxDistance but not
            // soundDistant, and the string form takes soundDistant but not maxDistance.
            return new CustomSound(bukkitSound, soundCategory, (float) volume, (float) pitch, maxDistance, force);
        }
        else {
            return new CustomSound(sound, soundDistant, soundCategory, (float) volume, force);
        }

    }

    public void play(@NotNull Entity entity) {

        if (otherPlayer) {
            build().play(entity.getWorld(), entity.getLocation());
        }
        else if (entity instanceof Player player) {
            build().play(player);
        }

    }

    public void play(@NotNull Location location) {

        // A location with no world cannot be played at, so nothing happens.
        if (location.getWorld() == null) {
            return;
        }

        if (otherPlayer) {
            build().play(location.getWorld(), location);
        }

    }

}
