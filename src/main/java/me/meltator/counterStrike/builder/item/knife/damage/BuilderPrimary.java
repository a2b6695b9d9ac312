/*
 * Reads three required damage numbers for a knife's primary attack: a first-hit value, a
 * consecutive-hit value and a stab value. Each is converted to double in that order, and
 * configuration returns null at the first one BuilderHelper.getNumber does not supply.
 */
package me.meltator.counterStrike.builder.item.knife.damage;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderPrimary implements Builder {
    // @formatter:off
    public double damageFirst;
    // @formatter:on

    // @formatter:off
    public double damageConsecutive;
    // @formatter:on

    // @formatter:off
    public double stab;
    // @formatter:on

    @Override
    public @Nullable BuilderPrimary configuration(@NotNull ConfigurationSection config) {
        // @formatter:off
        Number damageFirstNumber = BuilderHelper.getNumber(config, "damage_first");
        if (damageFirstNumber == null) {
            return null;
        }
        // doubleValue widens whole numbers, so damage_first: 40 is stored as 40.0.
        this.damageFirst = damageFirstNumber.doubleValue();
        // @formatter:on

        // @formatter:off
        Number damageConsecutiveNumber = BuilderHelper.getNumber(config, "damage_consecutive");
        if (damageConsecutiveNumber == null) {
            return null;
        }
        // If this key fails, damageFirst is already set but the caller receives null.
        this.damageConsecutive = damageConsecutiveNumber.doubleValue();
        // @formatter:on

        // @formatter:off
        Number stabNumber = BuilderHelper.getNumber(config, "stab");
        if (stabNumber == null) {
            return null;
        }
        this.stab = stabNumber.doubleValue();
        // @formatter:on

        return this;
    }
}
