/*
 * Builds HE grenade settings from the required numbers penetration, radius and damage, then the
 * required explosion_ring and explosion_ring_fadeout sound pairs. Keys are checked in that order.
 * The first missing or rejected key logs a warning naming it and returns null, so the caller gets
 * no instance. Numbers are stored as doubles with no range check, so a zero or negative radius or
 * damage passes through unchanged.
 */
package me.meltator.counterStrike.builder.item.grenade;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.common.BuilderSoundListPair;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderHEGrenadeCustomInfo implements Builder {

    public double penetration;
    public double radius;
    public double damage;
    public BuilderSoundListPair explosionRing;
    public BuilderSoundListPair explosionRingFadeout;

    @Override
    public @Nullable BuilderHEGrenadeCustomInfo configuration(final @NotNull ConfigurationSection config) {
        final Number penetration = BuilderHelper.getNumber(config, "penetration");
        if (penetration == null) {
            Logger.warn("penetration is null");
            return null;
        }
        this.penetration = penetration.doubleValue();
        final @Nullable Number radius = BuilderHelper.getNumber(config, "radius");
        if (radius == null) {
            Logger.warn("radius is null");
            return null;
        }
        this.radius = radius.doubleValue();
        final @Nullable Number damage = BuilderHelper.getNumber(config, "damage");
        if (damage == null) {
            Logger.warn("damage is null");
            return null;
        }
        this.damage = damage.doubleValue();
        final ConfigurationSection explosionRingSection = config.getConfigurationSection("explosion_ring");
        if (explosionRingSection == null) {
            Logger.warn("explosion_ring is null");
            return null;
        }
        // A section that exists but fails to build logs the same text as an absent one.
        this.explosionRing = new BuilderSoundListPair().configuration(explosionRingSection);
        if (this.explosionRing == null) {
            Logger.warn("explosion_ring is null");
            return null;
        }
        final ConfigurationSection explosionRingFadeoutSection = config.getConfigurationSection("explosion_ring_fadeout");
        if (explosionRingFadeoutSection == null) {
            Logger.warn("explosion_ring_fadeout is null");
            return null;
        }
        this.explosionRingFadeout = new BuilderSoundListPair().configuration(explosionRingFadeoutSection);
        if (this.explosionRingFadeout == null) {
            Logger.warn("explosion_ring_fadeout is null");
            return null;
        }
        return this;
    }
}
