/*
 * Maps each configuration name to one trail implementation, created once per constant, so every
 * lookup of a preset returns the same instance.
 */
package me.meltator.counterStrike.core.preset.particle;

import me.meltator.counterStrike.core.preset.particle.preset.ParticleFlame;
import me.meltator.counterStrike.core.preset.particle.preset.ParticleNone;
import me.meltator.counterStrike.core.preset.particle.preset.ParticleSniper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum ParticlePreset {
    NONE("none", new ParticleNone()),

    FLAME("flame", new ParticleFlame()),

    SNIPER("sniper", new ParticleSniper());

    private final String name;

    private final IParticle instance;

    ParticlePreset(@NotNull String name, @NotNull IParticle instance) {
        this.name = name;
        this.instance = instance;
    }

    /**
     * Linear, case-sensitive match against each preset's name in declaration order; an unknown
     * name such as "Flame" returns null, which callers must handle.
     */
    @Nullable
    public static ParticlePreset getParticlePreset(@NotNull String name) {
        for (ParticlePreset value : values()) {
            if (name.equals(value.getName())) {
                return value;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public IParticle getInstance() {
        return instance;
    }
}
