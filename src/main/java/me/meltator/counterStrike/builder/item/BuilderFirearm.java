/*
 * Assembles a firearm definition from six subsections: ammo, scope, shoot, reload, damage and
 * spread. Each subsection is delegated to its own builder in the firearm package. Scope is
 * optional. The other five are checked in that order, and the first one that is missing or
 * rejected logs a warning and makes configuration return null. On success, the fully filled
 * builder is returned as this.
 */
package me.meltator.counterStrike.builder.item;

import me.meltator.counterStrike.builder.Builder;
import me.meltator.counterStrike.builder.item.firearm.BuilderAmmo;
import me.meltator.counterStrike.builder.item.firearm.BuilderDamage;
import me.meltator.counterStrike.builder.item.firearm.BuilderReload;
import me.meltator.counterStrike.builder.item.firearm.BuilderScope;
import me.meltator.counterStrike.builder.item.firearm.BuilderShoot;
import me.meltator.counterStrike.builder.item.firearm.BuilderSpread;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderFirearm implements Builder {

    public BuilderAmmo ammo;
    /**
     * Null when the scope section is absent or when BuilderScope rejects it.
     */
    public @Nullable BuilderScope scope;
    public BuilderShoot shoot;
    public BuilderReload reload;
    public BuilderDamage damage;
    public BuilderSpread spread;

    /**
     * Parts parsed before a failure stay assigned on this object even though null is returned. For
     * example, a missing reload section leaves ammo and shoot set.
     */
    @Override
    public @Nullable BuilderFirearm configuration(@NotNull ConfigurationSection config) {

        //ammo
        ConfigurationSection ammoConfig = config.getConfigurationSection("ammo");
        // A missing section and a section rejected by BuilderAmmo log the same "ammo is null"
        // text. The same pairing is used for shoot, reload, damage and spread.
        if (ammoConfig == null) {
            Logger.warn("ammo is null");
            return null;
        }
        this.ammo = new BuilderAmmo().configuration(ammoConfig);
        if (this.ammo == null) {
            Logger.warn("ammo is null");
            return null;
        }

        //scope
        ConfigurationSection scopeConfig = config.getConfigurationSection("scope");
        if (scopeConfig != null) {
            // A rejected scope section is dropped silently instead of failing the whole firearm.
            this.scope = new BuilderScope().configuration(scopeConfig);
        }

        //shoot
        ConfigurationSection shootConfig = config.getConfigurationSection("shoot");
        if (shootConfig == null) {
            Logger.warn("shoot is null");
            return null;
        }
        this.shoot = new BuilderShoot().configuration(shootConfig);
        if (this.shoot == null) {
            Logger.warn("shoot is null");
            return null;
        }

        //reload
        ConfigurationSection reloadConfig = config.getConfigurationSection("reload");
        if (reloadConfig == null) {
            Logger.warn("reload is null");
            return null;
        }
        this.reload = new BuilderReload().configuration(reloadConfig);
        if (this.reload == null) {
            Logger.warn("reload is null");
            return null;
        }

        //damage
        ConfigurationSection damageConfig = config.getConfigurationSection("damage");
        if (damageConfig == null) {
            Logger.warn("damage is null");
            return null;
        }
        this.damage = new BuilderDamage().configuration(damageConfig);
        if (this.damage == null) {
            Logger.warn("damage is null");
            return null;
        }

        //spread
        ConfigurationSection spreadConfig = config.getConfigurationSection("spread");
        if (spreadConfig == null) {
            Logger.warn("spread is null");
            return null;
        }
        this.spread = new BuilderSpread().configuration(spreadConfig);
        if (this.spread == null) {
            Logger.warn("spread is null");
            return null;
        }

        return this;
    }
}
