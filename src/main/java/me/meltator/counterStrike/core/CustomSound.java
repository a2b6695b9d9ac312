package me.meltator.counterStrike.core;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A vanilla sound or a resource-pack sound (by name), with its category, volume and pitch,
 * and how far away it is heard.
 */
public class CustomSound {

    // A sound of volume 1 is heard up to 16 blocks away (louder ones farther).
    private static final double HEARING_DISTANCE = 16.0;

    // Listeners out of range hear the sound this far from them, towards where it is made.
    private static final double FAR_SOUND_OFFSET = 2.0;

    private final @Nullable Sound sound;
    private final @Nullable String soundName;
    private final @Nullable String soundDistant;
    private final @NotNull SoundCategory soundCategory;
    private final float volume;
    private final float pitch;
    private final double maxDistance;
    private final boolean force;

    private CustomSound(@Nullable Sound sound, @Nullable String soundName, @Nullable String soundDistant,
                        @Nullable SoundCategory soundCategory, float volume, float pitch, double maxDistance, boolean force) {

        this.sound = sound;
        this.soundName = soundName;
        this.soundDistant = soundDistant;
        // A sound without a category would not be played at all.
        this.soundCategory = soundCategory == null ? SoundCategory.MASTER : soundCategory;
        this.volume = volume;
        this.pitch = pitch;
        this.maxDistance = maxDistance;
        this.force = force;

    }

    public CustomSound(@NotNull Sound sound, @Nullable SoundCategory soundCategory, float volume, float pitch) {
        this(sound, null, null, soundCategory, volume, pitch, 0.0, false);
    }

    /**
     * @param maxDistance the distance up to which the sound is heard (0 = as loud as its volume)
     */
    public CustomSound(@NotNull Sound sound, @Nullable SoundCategory soundCategory, float volume, float pitch, double maxDistance) {
        this(sound, null, null, soundCategory, volume, pitch, maxDistance, false);
    }

    /**
     * @param maxDistance the distance up to which the sound is heard (0 = as loud as its volume)
     * @param force       whether every player of the world hears it, however far
     */
    public CustomSound(@NotNull Sound sound, @Nullable SoundCategory soundCategory, float volume, float pitch, double maxDistance, boolean force) {
        this(sound, null, null, soundCategory, volume, pitch, maxDistance, force);
    }

    public CustomSound(@NotNull String sound, @Nullable SoundCategory soundCategory) {
        this(null, sound, null, soundCategory, 1.0f, 1.0f, 0.0, false);
    }

    public CustomSound(@NotNull String sound, @Nullable SoundCategory soundCategory, float volume) {
        this(null, sound, null, soundCategory, volume, 1.0f, 0.0, false);
    }

    /**
     * @param maxDistance the distance up to which the sound is heard
     */
    public CustomSound(@NotNull String sound, @Nullable SoundCategory soundCategory, double maxDistance) {
        this(null, sound, null, soundCategory, 1.0f, 1.0f, maxDistance, false);
    }

    public CustomSound(@NotNull String sound, @Nullable SoundCategory soundCategory, float volume, float pitch) {
        this(null, sound, null, soundCategory, volume, pitch, 0.0, false);
    }

    /**
     * @param soundDistant the sound that listeners out of range hear instead, or null for the same sound
     * @param force        whether every player of the world hears it, however far
     */
    public CustomSound(@NotNull String sound, @Nullable String soundDistant, @Nullable SoundCategory soundCategory, float volume, boolean force) {
        this(null, sound, soundDistant, soundCategory, volume, 1.0f, 0.0, force);
    }

    /**
     * Plays the sound to a single player, wherever he goes.
     */
    public void play(@NotNull Player player) {

        if (sound != null) {
            player.playSound(player, sound, soundCategory, volume, pitch);
        }
        else {
            player.playSound(player, soundName, soundCategory, volume, pitch);
        }

    }

    /**
     * Plays the sound at a location, to the players of the world in range.
     */
    public void play(@NotNull World world, @NotNull Location location) {
        play(world, location, Set.of());
    }

    /**
     * Plays the sound at a location, to the players of the world in range except the excluded ones.
     */
    public void play(@NotNull World world, @NotNull Location location, @NotNull Set<Player> excluded) {

        double range = getRange();

        for (Player player : world.getPlayers()) {

            if (excluded.contains(player)) {
                continue;
            }

            if (player.getLocation().distance(location) <= range) {
                playAt(player, location, false);
            }
            else if (force) {
                // Forced sounds reach the whole world: far listeners hear the distant version.
                playAt(player, getNearLocation(player, location), true);
            }

        }

    }

    /**
     * Plays the sound from a player (a voice) to the listeners, however far they are.
     */
    public void play(@NotNull Player source, @NotNull Set<Player> listeners) {

        double range = getRange();
        Location location = source.getLocation();

        for (Player listener : listeners) {

            if (listener.getLocation().distance(location) <= range) {
                playAt(listener, location, false);
            }
            else {
                playAt(listener, getNearLocation(listener, location), false);
            }

        }

    }

    public void stopSound(@NotNull Player player) {

        if (sound != null) {
            player.stopSound(sound, soundCategory);
            return;
        }

        player.stopSound(soundName, soundCategory);

        if (soundDistant != null) {
            player.stopSound(soundDistant, soundCategory);
        }

    }

    private double getRange() {

        if (maxDistance > 0) {
            return maxDistance;
        }

        return HEARING_DISTANCE * Math.max(volume, 1.0f);

    }

    private void playAt(@NotNull Player player, @NotNull Location location, boolean distant) {

        // Louder than 1, the sound fades out over a longer distance: make it fade out at maxDistance.
        float playVolume = volume;
        if (maxDistance > 0) {
            playVolume = Math.max(volume, (float) (maxDistance / HEARING_DISTANCE));
        }

        if (sound != null) {
            player.playSound(location, sound, soundCategory, playVolume, pitch);
        }
        else if (distant && soundDistant != null) {
            player.playSound(location, soundDistant, soundCategory, playVolume, pitch);
        }
        else {
            player.playSound(location, soundName, soundCategory, playVolume, pitch);
        }

    }

    private @NotNull Location getNearLocation(@NotNull Player player, @NotNull Location location) {

        // A point close to the listener in the direction of the sound, so that he hears where it comes from.
        Location ear = player.getEyeLocation();
        Vector direction = location.toVector().subtract(ear.toVector()).normalize();

        return ear.add(direction.multiply(FAR_SOUND_OFFSET));

    }

}
