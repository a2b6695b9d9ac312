/*
 * Reads how a shot's particle is drawn: a named ParticlePreset, a travel speed in metres per
 * second, and a two-component spawn offset built by BuilderVector2. The preset key, the speed and
 * the offset section must all be present, and any gap returns null.
 */
package me.meltator.counterStrike.builder.item.firearm.shoot;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.common.BuilderVector2;
import me.meltator.counterStrike.core.preset.particle.ParticlePreset;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderParticle implements Builder {
    public ParticlePreset preset;
    public double speedMeterPerSecond;
    public BuilderVector2 spawnPositionOffset;

    @Override
    @Nullable
    public BuilderParticle configuration(@NotNull ConfigurationSection config) {
        String presetName = config.getString("preset");
        if (presetName == null) return null;
        // An unrecognised preset name does not fail the build; it falls back to
        // ParticlePreset.NONE. By contrast, a missing preset key returns null.
        this.preset = ParticlePreset.getParticlePreset(presetName);
        if (this.preset == null) this.preset = ParticlePreset.NONE;

        Number speedMeterPerSecondNumber = BuilderHelper.getNumber(config, "speed_meter_per_second");
        if (speedMeterPerSecondNumber == null) return null;
        this.speedMeterPerSecond = speedMeterPerSecondNumber.doubleValue();

        ConfigurationSection spawnPositionOffsetConfig = config.getConfigurationSection("spawn_position_offset");
        if (spawnPositionOffsetConfig == null) return null;
        this.spawnPositionOffset = new BuilderVector2().configuration(spawnPositionOffsetConfig);
        if (this.spawnPositionOffset == null) return null;

        return this;
    }
}
