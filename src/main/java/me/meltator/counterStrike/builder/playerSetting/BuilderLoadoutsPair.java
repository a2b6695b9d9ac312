/*
 * Holds the loadouts of both teams under the keys t and ct. configuration parses each one with
 * BuilderLoadouts and falls back to that team's default when the section is missing.
 * toConfiguration and defaultValue use the same two keys.
 */
package me.meltator.counterStrike.builder.playerSetting;

import me.meltator.counterStrike.game.GameTeam;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderLoadoutsPair {

    public BuilderLoadouts t;
    public BuilderLoadouts ct;

    @Nullable
    public BuilderLoadoutsPair configuration(@NotNull ConfigurationSection config) {
        ConfigurationSection tConfig = config.getConfigurationSection("t");
        {
            {
                if (tConfig == null) {
                    t = BuilderLoadouts.defaultValue(GameTeam.T);
                } else {
                    // The team passed here picks the default used for any rejected sub-section
                    // inside, so T and CT fall back to different items.
                    t = new BuilderLoadouts().configuration(tConfig, GameTeam.T);

                    if (t == null) {
                        t = BuilderLoadouts.defaultValue(GameTeam.T);
                    }
                }
            }
        }

        ConfigurationSection ctConfig = config.getConfigurationSection("ct");
        {
            {
                if (ctConfig == null) {
                    ct = BuilderLoadouts.defaultValue(GameTeam.CT);
                } else {
                    ct = new BuilderLoadouts().configuration(ctConfig, GameTeam.CT);

                    if (ct == null) {
                        ct = BuilderLoadouts.defaultValue(GameTeam.CT);
                    }
                }
            }
        }

        return this;
    }

    @NotNull
    public ConfigurationSection toConfiguration() {
        ConfigurationSection result = new YamlConfiguration();

        {
            {
                // Both fields must be set, by configuration or by defaultValue, before this is
                // called.
                result.set("t", t.toConfiguration());
                result.set("ct", ct.toConfiguration());
            }
        }

        return result;
    }

    @NotNull
    public static BuilderLoadoutsPair defaultValue() {
        BuilderLoadoutsPair result = new BuilderLoadoutsPair();

        {
            {
                result.t = BuilderLoadouts.defaultValue(GameTeam.T);
                result.ct = BuilderLoadouts.defaultValue(GameTeam.CT);
            }
        }

        return result;
    }
}
