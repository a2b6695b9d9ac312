/*
 * Reads a music kit from a configuration section. It takes an id, a display name, an optional MVP
 * sound and three required sounds: death cam, round won and round lost. Each sound is parsed by
 * its own BuilderMusicSound. configuration fills the public fields in place and returns this, or
 * logs a warning and returns null at the first required entry that is missing or rejected. build
 * then wraps the builder in a MusicKit whose only method hands back this same object.
 */
package me.meltator.counterStrike.builder;

import me.meltator.counterStrike.builder.musicKit.BuilderMusicSound;
import me.meltator.counterStrike.core.MusicKit;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderMusicKit implements Builder {

    public String id;
    public String displayName;
    /**
     * Stays null when the mvp section is absent or when BuilderMusicSound rejects it; neither case
     * makes configuration fail.
     */
    @Nullable public BuilderMusicSound mvp;
    public BuilderMusicSound deathCam;
    public BuilderMusicSound wonround;
    public BuilderMusicSound lostround;

    @Override
    public @Nullable BuilderMusicKit configuration(@NotNull ConfigurationSection config) {

        id = config.getString("id");
        if (id == null) {
            Logger.warn("id is null");
            return null;
        }

        displayName = config.getString("display_name");
        if (displayName == null) {
            Logger.warn("display_name is null");
            return null;
        }

        ConfigurationSection mvpConfig = config.getConfigurationSection("mvp");
        if (mvpConfig != null) {
            mvp = new BuilderMusicSound().configuration(mvpConfig);
        }

        ConfigurationSection deathCamConfig = config.getConfigurationSection("death_cam");
        if (deathCamConfig == null) {
            Logger.warn("death_cam is null");
            return null;
        }
        // The missing-section check above and this rejected-section check log the same text, so
        // the log does not tell the two apart. The same pairing repeats for wonround and
        // lostround.
        deathCam = new BuilderMusicSound().configuration(deathCamConfig);
        if (deathCam == null) {
            Logger.warn("death_cam is null");
            return null;
        }

        ConfigurationSection wonroundConfig = config.getConfigurationSection("wonround");
        if (wonroundConfig == null) {
            Logger.warn("wonround is null");
            return null;
        }
        wonround = new BuilderMusicSound().configuration(wonroundConfig);
        if (wonround == null) {
            Logger.warn("wonround is null");
            return null;
        }

        ConfigurationSection lostroundConfig = config.getConfigurationSection("lostround");
        if (lostroundConfig == null) {
            Logger.warn("lostround is null");
            return null;
        }
        lostround = new BuilderMusicSound().configuration(lostroundConfig);
        if (lostround == null) {
            Logger.warn("lostround is null");
            return null;
        }

        return this;
    }

    public @NotNull MusicKit build() {

        // The lambda captures this rather than a snapshot, so later writes to the public fields
        // are seen through the returned MusicKit.
        return () -> this;
    }
}
