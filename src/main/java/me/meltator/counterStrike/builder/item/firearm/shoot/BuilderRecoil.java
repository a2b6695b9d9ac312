/*
 * Collects recoil settings: a RecoilPreset chosen by name, a two-component multiplier, a recovery
 * time, a map of conditional modifiers, and nested camera settings. The parts are read in that
 * order, and each section part is delegated to its own builder. Every failure path logs the key
 * through Logger before returning null. When all five resolve, the method returns this builder
 * with every field set.
 */
package me.meltator.counterStrike.builder.item.firearm.shoot;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.common.BuilderVector2;
import me.meltator.counterStrike.builder.item.common.BuilderVector2ModifierMap;
import me.meltator.counterStrike.builder.item.firearm.shoot.recoil.BuilderCamera;
import me.meltator.counterStrike.core.preset.recoil.RecoilPreset;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderRecoil implements Builder {
    public RecoilPreset preset;
    public BuilderVector2 multiplier;
    public long recoveryTime;
    public BuilderVector2ModifierMap modifyRecoilWhen;
    public BuilderCamera camera;

    @Override
    @Nullable
    public BuilderRecoil configuration(@NotNull ConfigurationSection config) {
        String presetName = config.getString("preset");
        if (presetName == null) {
            Logger.warn("preset is null");
            return null;
        }
        // As with particles, an unknown preset name is replaced by RecoilPreset.NONE instead of
        // failing. A misspelled name therefore produces a recoil built with the NONE preset and no
        // warning.
        this.preset = RecoilPreset.getRecoilPreset(presetName);
        if (this.preset == null) this.preset = RecoilPreset.NONE;

        ConfigurationSection multiplierConfig = config.getConfigurationSection("multiplier");
        if (multiplierConfig == null) {
            Logger.warn("multiplier is null");
            return null;
        }
        this.multiplier = new BuilderVector2().configuration(multiplierConfig);
        if (this.multiplier == null) {
            Logger.warn("multiplier is null");
            return null;
        }

        Number recoveryTimeNumber = BuilderHelper.getNumber(config, "recovery_time");
        if (recoveryTimeNumber == null) {
            Logger.warn("recovery_time is null");
            return null;
        }
        // The recovery time is stored as a whole number through longValue, and the key itself does
        // not state a unit.
        this.recoveryTime = recoveryTimeNumber.longValue();

        ConfigurationSection modifyRecoilWhenConfig = config.getConfigurationSection("modify_recoil_when");
        if (modifyRecoilWhenConfig == null) {
            Logger.warn("modify_recoil_when is null");
            return null;
        }
        // The modify_recoil_when section is required like the other parts. Leaving it out fails
        // the whole recoil rather than defaulting to no modifiers.
        this.modifyRecoilWhen = new BuilderVector2ModifierMap().configuration(modifyRecoilWhenConfig);
        if (this.modifyRecoilWhen == null) {
            Logger.warn("modify_recoil_when is null");
            return null;
        }

        ConfigurationSection cameraConfig = config.getConfigurationSection("camera");
        if (cameraConfig == null) {
            Logger.warn("camera is null");
            return null;
        }
        this.camera = new BuilderCamera().configuration(cameraConfig);
        if (this.camera == null) {
            Logger.warn("camera is null");
            return null;
        }

        return this;
    }
}
