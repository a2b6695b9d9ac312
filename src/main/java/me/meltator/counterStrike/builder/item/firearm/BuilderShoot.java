/*
 * Assembles a firearm's firing settings: time between bullets, bullets per shot, range, and nested
 * particle, recoil and sound builders. Scalars are read first, then each nested section is handed
 * to its own builder. Any required part that is missing or fails to build makes the whole call
 * return null. Most of these failures first write a warning through Logger that names the rejected
 * key.
 */
package me.meltator.counterStrike.builder.item.firearm;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.builder.item.firearm.shoot.BuilderParticle;
import me.meltator.counterStrike.builder.item.firearm.shoot.BuilderRecoil;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderShoot implements Builder {
    public long bulletIntervalMillis;
    public int bullets;
    public double range;
    public BuilderParticle particle;
    public BuilderRecoil recoil;
    public BuilderSoundListPair sound;

    @Override
    @Nullable
    public BuilderShoot configuration(@NotNull ConfigurationSection config) {
        Number bulletIntervalMillisNumber = BuilderHelper.getNumber(config, "bullet_interval_millis");
        if (bulletIntervalMillisNumber == null) {
            Logger.warn("bullet_interval_millis is null");
            return null;
        }
        this.bulletIntervalMillis = bulletIntervalMillisNumber.intValue();

        Number bulletsNumber = BuilderHelper.getNumber(config, "bullets");
        // bullets is the only optional key in this builder. When it is absent the field is set to
        // 1 rather than failing the build, so a configuration only needs it for a count other than
        // one.
        if (bulletsNumber != null) this.bullets = bulletsNumber.intValue();
        else this.bullets = 1;

        Number rangeNumber = BuilderHelper.getNumber(config, "range");
        if (rangeNumber == null) {
            Logger.warn("range is null");
            return null;
        }
        this.range = rangeNumber.doubleValue();

        ConfigurationSection particleConfig = config.getConfigurationSection("particle");
        if (particleConfig == null) {
            Logger.warn("particle is null");
            return null;
        }
        // The same warning text is logged whether the particle section is absent or
        // BuilderParticle rejects it, so the log alone does not tell the two cases apart. The
        // recoil checks below behave the same way.
        this.particle = new BuilderParticle().configuration(particleConfig);
        if (this.particle == null) {
            Logger.warn("particle is null");
            return null;
        }

        ConfigurationSection recoilConfig = config.getConfigurationSection("recoil");
        if (recoilConfig == null) {
            Logger.warn("recoil is null");
            return null;
        }
        this.recoil = new BuilderRecoil().configuration(recoilConfig);
        if (this.recoil == null) {
            Logger.warn("recoil is null");
            return null;
        }

        ConfigurationSection soundConfig = config.getConfigurationSection("sound");
        // An absent sound section returns null without a warning. Every other required part of
        // this builder logs before returning null.
        if (soundConfig == null) return null;
        this.sound = new BuilderSoundListPair().configuration(soundConfig);
        if (this.sound == null) {
            Logger.warn("sound is null");
            return null;
        }

        return this;
    }
}
