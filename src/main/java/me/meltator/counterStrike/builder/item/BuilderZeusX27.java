/*
 * Reads the Zeus x27 settings: cooldown in milliseconds, penetration and damage. configuration
 * stops with null, without logging, at the first of these three numbers that
 * BuilderHelper.getNumber does not supply. Otherwise it returns this.
 */
package me.meltator.counterStrike.builder.item;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderZeusX27 implements Builder {

    public long cooldownTimeMillis;
    public double penetration;
    public double damage;

    @Override
    public @Nullable BuilderZeusX27 configuration(@NotNull ConfigurationSection config) {

        Number cooldownTimeMillisNumber = BuilderHelper.getNumber(config, "cooldown_time_millis");
        if (cooldownTimeMillisNumber == null) {
            return null;
        }
        // longValue drops any fraction, so 2000.9 becomes 2000. The two values below keep
        // fractions as doubles.
        this.cooldownTimeMillis = cooldownTimeMillisNumber.longValue();

        Number penetrationNumber = BuilderHelper.getNumber(config, "penetration");
        if (penetrationNumber == null) {
            return null;
        }
        this.penetration = penetrationNumber.doubleValue();

        Number damageNumber = BuilderHelper.getNumber(config, "damage");
        if (damageNumber == null) {
            return null;
        }
        this.damage = damageNumber.doubleValue();

        return this;
    }
}
