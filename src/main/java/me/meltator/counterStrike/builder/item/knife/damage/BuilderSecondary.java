/*
 * Reads the two required numbers for a knife's secondary attack, damage and stab, as doubles;
 * configuration returns null if BuilderHelper.getNumber does not supply either one.
 */
package me.meltator.counterStrike.builder.item.knife.damage;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderSecondary implements Builder {
    // @formatter:off
    public double damage;
    // @formatter:on

    // @formatter:off
    public double stab;
    // @formatter:on

    @Override
    public @Nullable BuilderSecondary configuration(@NotNull ConfigurationSection config) {
        // @formatter:off
        Number damageNumber = BuilderHelper.getNumber(config, "damage");
        if (damageNumber == null) {
            return null;
        }
        this.damage = damageNumber.doubleValue();
        // @formatter:on

        // @formatter:off
        Number stabNumber = BuilderHelper.getNumber(config, "stab");
        // stab is read only after damage succeeds, so a section missing both fails on damage.
        if (stabNumber == null) {
            return null;
        }
        this.stab = stabNumber.doubleValue();
        // @formatter:on

        return this;
    }
}
