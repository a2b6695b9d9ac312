/*
 * Gathers knife damage settings: nested primary and secondary damage builders and an armour
 * penetration value. Each part is required and is checked in the order primary, secondary,
 * armor_penetration; the first one missing or rejected makes configuration return null, and any
 * fields filled before it stay set on this discarded instance.
 */
package me.meltator.counterStrike.builder.item.knife;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.builder.item.knife.damage.BuilderPrimary;
import me.meltator.counterStrike.builder.item.knife.damage.BuilderSecondary;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderDamage implements Builder {
    // @formatter:off
    public BuilderPrimary primary;
    public BuilderSecondary secondary;
    public double armorPenetration;
    // @formatter:on

    @Override
    public @Nullable BuilderDamage configuration(@NotNull ConfigurationSection config) {
        // @formatter:off
        ConfigurationSection primaryConfig = config.getConfigurationSection("primary");
        if (primaryConfig == null) {
            return null;
        }
        // The nested builder returns null for an incomplete section, and that failure is passed up
        // unchanged.
        this.primary = new BuilderPrimary().configuration(primaryConfig);
        if (this.primary == null) {
            return null;
        }
        // @formatter:on

        // @formatter:off
        ConfigurationSection secondaryConfig = config.getConfigurationSection("secondary");
        if (secondaryConfig == null) {
            return null;
        }
        this.secondary = new BuilderSecondary().configuration(secondaryConfig);
        if (this.secondary == null) {
            return null;
        }
        // @formatter:on

        // @formatter:off
        Number armorPenetrationNumber = BuilderHelper.getNumber(config, "armor_penetration");
        if (armorPenetrationNumber == null) {
            return null;
        }
        // The value is stored as a double with no range check, so 0.5 or 2 are both kept as given.
        this.armorPenetration = armorPenetrationNumber.doubleValue();
        // @formatter:on

        return this;
    }
}
