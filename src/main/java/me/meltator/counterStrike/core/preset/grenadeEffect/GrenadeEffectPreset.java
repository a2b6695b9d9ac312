/*
 * Lets callers look up a grenade effect by its configured string key and then send explosions to
 * the matching handler through getInstance. Each constant builds its handler once, when the enum
 * is initialised. Every grenade that uses a preset therefore shares that one handler object and
 * any static state it keeps.
 */
package me.meltator.counterStrike.core.preset.grenadeEffect;

import me.meltator.counterStrike.core.preset.grenadeEffect.preset.GrenadeEffectFireGrenade;
import me.meltator.counterStrike.core.preset.grenadeEffect.preset.GrenadeEffectFlashbang;
import me.meltator.counterStrike.core.preset.grenadeEffect.preset.GrenadeEffectHEGrenade;
import me.meltator.counterStrike.core.preset.grenadeEffect.preset.GrenadeEffectNone;
import me.meltator.counterStrike.core.preset.grenadeEffect.preset.GrenadeEffectSmokeGrenade;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum GrenadeEffectPreset {
    NONE("none", new GrenadeEffectNone()),
    FLASHBANG("flashbang", new GrenadeEffectFlashbang()),
    SMOKE_GRENADE("smoke_grenade", new GrenadeEffectSmokeGrenade()),
    HE_GRENADE("he_grenade", new GrenadeEffectHEGrenade()),
    FIRE_GRENADE("fire_grenade", new GrenadeEffectFireGrenade());

    private final String name;
    private final IGrenadeEffect instance;

    /**
     * Scans the constants in order and compares keys exactly, including case, and returns null
     * when nothing matches; for example, "flashbang" returns FLASHBANG but "Flashbang" returns
     * null.
     */
    @Nullable
    public static GrenadeEffectPreset getGrenadeEffect(@NotNull String name) {
        for (GrenadeEffectPreset value : GrenadeEffectPreset.values()) {
            if (name.equals(value.getName())) {
                return value;
            }
        }

        return null;
    }

    GrenadeEffectPreset(@NotNull String name, @NotNull IGrenadeEffect instance) {
        this.name = name;
        this.instance = instance;
    }

    public String getName() {
        return this.name;
    }

    public IGrenadeEffect getInstance() {
        return this.instance;
    }
}
