/*
 * Fills five numeric damage settings from a configuration section and returns this builder once
 * all five are present, otherwise null. Each key goes through BuilderHelper.getNumber and is
 * stored as a double, so a value written as a whole number is held the same way as one with a
 * fraction.
 */
package me.meltator.counterStrike.builder.item.firearm;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderDamage implements Builder {
    public double damage;
    public double rangeModifier;
    public double headshotMultiplier;
    public double armorPenetration;
    public double wallPenetration;

    @Override
    @Nullable
    public BuilderDamage configuration(@NotNull ConfigurationSection config) {
        // Keys are checked one at a time in field order, and the first absent key ends the call
        // with null. The later fields then stay at their default of 0.0, but the caller only
        // receives the null, not this partly filled object.
        Number damageNumber = BuilderHelper.getNumber(config, "damage");
        if (damageNumber == null) return null;
        this.damage = damageNumber.doubleValue();

        Number rangeModifierNumber = BuilderHelper.getNumber(config, "range_modifier");
        if (rangeModifierNumber == null) return null;
        this.rangeModifier = rangeModifierNumber.doubleValue();

        Number headshotMultiplierNumber = BuilderHelper.getNumber(config, "headshot_multiplier");
        if (headshotMultiplierNumber == null) return null;
        this.headshotMultiplier = headshotMultiplierNumber.doubleValue();

        Number armorPenetrationNumber = BuilderHelper.getNumber(config, "armor_penetration");
        if (armorPenetrationNumber == null) return null;
        this.armorPenetration = armorPenetrationNumber.doubleValue();

        Number wallPenetrationNumber = BuilderHelper.getNumber(config, "wall_penetration");
        if (wallPenetrationNumber == null) return null;
        this.wallPenetration = wallPenetrationNumber.doubleValue();

        return this;
    }
}
