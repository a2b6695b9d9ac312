/*
 * Collects one team's full loadout: misc equipment, three weapon sets and grenades. configuration
 * reads each of the five sub-sections by key. Whenever a section is missing or its own
 * configuration returns null, it substitutes the team default, so one bad sub-section does not
 * discard the others. toConfiguration nests each part's section under the same keys, and
 * defaultValue builds every part from team defaults.
 */
package me.meltator.counterStrike.builder.playerSetting;

import me.meltator.counterStrike.game.GameTeam;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderLoadouts {

    public BuilderMisc misc;
    public BuilderItemSet pistols;
    public BuilderItemSet midTier;
    public BuilderItemSet rifles;
    public BuilderGrenade grenades;

    @Nullable
    public BuilderLoadouts configuration(@NotNull ConfigurationSection config, @NotNull GameTeam team) {
        ConfigurationSection miscConfig = config.getConfigurationSection("misc");
        {
            {
                // Two cases lead to the same default: the section is absent, or
                // BuilderMisc.configuration rejects it, for example because a knife id does not
                // resolve.
                if (miscConfig == null) {
                    misc = BuilderMisc.defaultValue(team);
                } else {
                    misc = new BuilderMisc().configuration(miscConfig);

                    if (misc == null) {
                        misc = BuilderMisc.defaultValue(team);
                    }
                }
            }
        }

        ConfigurationSection pistolsConfig = config.getConfigurationSection("pistols");
        {
            {
                if (pistolsConfig == null) {
                    pistols = BuilderItemSet.defaultValue(BuilderItemSet.ItemSetType.PISTOLS, team);
                } else {
                    // The three weapon sets use the same BuilderItemSet parser and differ only in
                    // their key and in the ItemSetType passed to the default. The parser accepts
                    // any five resolvable ids under any of the three keys.
                    pistols = new BuilderItemSet().configuration(pistolsConfig);

                    if (pistols == null) {
                        pistols = BuilderItemSet.defaultValue(BuilderItemSet.ItemSetType.PISTOLS, team);
                    }
                }
            }
        }

        ConfigurationSection midTierConfig = config.getConfigurationSection("mid_tier");
        {
            {
                if (midTierConfig == null) {
                    midTier = BuilderItemSet.defaultValue(BuilderItemSet.ItemSetType.MID_TIER, team);
                } else {
                    midTier = new BuilderItemSet().configuration(midTierConfig);

                    if (midTier == null) {
                        midTier = BuilderItemSet.defaultValue(BuilderItemSet.ItemSetType.MID_TIER, team);
                    }
                }
            }
        }

        ConfigurationSection riflesConfig = config.getConfigurationSection("rifles");
        {
            {
                if (riflesConfig == null) {
                    rifles = BuilderItemSet.defaultValue(BuilderItemSet.ItemSetType.RIFLES, team);
                } else {
                    rifles = new BuilderItemSet().configuration(riflesConfig);

                    if (rifles == null) {
                        rifles = BuilderItemSet.defaultValue(BuilderItemSet.ItemSetType.RIFLES, team);
                    }
                }
            }
        }

        ConfigurationSection grenadesConfig = config.getConfigurationSection("grenades");
        {
            {
                if (grenadesConfig == null) {
                    grenades = BuilderGrenade.defaultValue(team);
                } else {
                    // A fresh BuilderGrenade is created for each attempt, so a rejected attempt
                    // leaves no partly filled object in this loadout.
                    grenades = new BuilderGrenade().configuration(grenadesConfig);

                    if (grenades == null) {
                        grenades = BuilderGrenade.defaultValue(team);
                    }
                }
            }
        }

        return this;
    }

    @NotNull
    public ConfigurationSection toConfiguration() {
        // Each part writes its own section, which is stored as a nested section under the key
        // configuration reads, so the output parses back into the same loadout.
        ConfigurationSection result = new YamlConfiguration();

        {
            {
                result.set("misc", misc.toConfiguration());
                result.set("pistols", pistols.toConfiguration());
                result.set("mid_tier", midTier.toConfiguration());
                result.set("rifles", rifles.toConfiguration());
                result.set("grenades", grenades.toConfiguration());
            }
        }

        return result;
    }

    @NotNull
    public static BuilderLoadouts defaultValue(@NotNull GameTeam team) {
        BuilderLoadouts result = new BuilderLoadouts();

        {
            result.misc = BuilderMisc.defaultValue(team);
            result.pistols = BuilderItemSet.defaultValue(BuilderItemSet.ItemSetType.PISTOLS, team);
            result.midTier = BuilderItemSet.defaultValue(BuilderItemSet.ItemSetType.MID_TIER, team);
            result.rifles = BuilderItemSet.defaultValue(BuilderItemSet.ItemSetType.RIFLES, team);
            result.grenades = BuilderGrenade.defaultValue(team);
        }

        return result;
    }
}
