/*
 * Reads the weapon type and movement speed for an item from a configuration section. weapon_type
 * is required and must resolve through WeaponType.getWeaponType, otherwise configuration returns
 * null; movement_speed is optional.
 */
package me.meltator.counterStrike.builder.item.item;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.BuilderHelper;
import me.meltator.counterStrike.core.WeaponType;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderInfo implements Builder {
    // @formatter:off
    public WeaponType weaponType;
    // @formatter:on

    // @formatter:off
    public double movementSpeed;
    // @formatter:on

    @Override
    public @Nullable BuilderInfo configuration(@NotNull ConfigurationSection config) {
        // @formatter:off
        String weaponTypeName = config.getString("weapon_type");
        if (weaponTypeName == null) {
            return null;
        }
        this.weaponType = WeaponType.getWeaponType(weaponTypeName);
        if (this.weaponType == null) {
            return null;
        }
        // @formatter:on

        // @formatter:off
        Number movementSpeedNumber = BuilderHelper.getNumber(config, "movement_speed");
        if (movementSpeedNumber == null) {
            // 250 is used when BuilderHelper.getNumber yields null for movement_speed; any value
            // it does return is widened to double, e.g. 230 becomes 230.0.
            this.movementSpeed = 250D;
        } else {
            this.movementSpeed = movementSpeedNumber.doubleValue();
        }
        // @formatter:on

        return this;
    }
}
