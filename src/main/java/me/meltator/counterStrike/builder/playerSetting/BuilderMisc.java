/*
 * Holds a team's fixed equipment items: knife, Zeus x27, kevlar, helmet and an optional C4 bomb.
 * configuration reads item ids from a section, requiring the first four and allowing the bomb to
 * be absent. toConfiguration writes the ids back under the same keys and omits the bomb when it is
 * null. defaultValue gives the per-team set, with a bomb only for T.
 */
package me.meltator.counterStrike.builder.playerSetting;

import me.meltator.counterStrike.buildManager.ItemManager;
import me.meltator.counterStrike.core.item.CustomItem;
import me.meltator.counterStrike.game.GameTeam;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderMisc {

    public CustomItem knife;
    public CustomItem zeusX27;
    public CustomItem kevlar;
    public CustomItem helmet;
    /**
     * Null means this loadout carries no bomb. The CT default leaves it null, so the section it
     * writes has no c4_bomb key.
     */
    @Nullable
    public CustomItem c4Bomb;

    @Nullable
    public BuilderMisc configuration(@NotNull ConfigurationSection config) {
        // Each of the four required slots rejects the section with null when its key is missing or
        // its id does not resolve. The checks run in field order and stop at the first failure.
        String knifeName =  config.getString("knife");
        {
            {
                if (knifeName == null) {
                    return null;
                }

                knife = ItemManager.getItem(knifeName);

                if (knife == null) {
                    return null;
                }
            }
        }

        String zeusX27Name = config.getString("zeus_x27");
        {
            {
                if (zeusX27Name == null) {
                    return null;
                }

                zeusX27 = ItemManager.getItem(zeusX27Name);

                if (zeusX27 == null) {
                    return null;
                }
            }
        }

        String kevlarName = config.getString("kevlar");
        {
            {
                if (kevlarName == null) {
                    return null;
                }

                kevlar = ItemManager.getItem(kevlarName);

                if (kevlar == null) {
                    return null;
                }
            }
        }

        String helmetName = config.getString("helmet");
        {
            {
                if (helmetName == null) {
                    return null;
                }

                helmet = ItemManager.getItem(helmetName);

                if (helmet == null) {
                    return null;
                }
            }
        }

        String c4BombName = config.getString("c4_bomb");
        {
            {
                // Unlike the required slots, an unresolved bomb id is not an error. A null result
                // from getItem is stored and the section is still accepted, giving a loadout
                // without a bomb.
                if (c4BombName != null) {
                    {
                        c4Bomb = ItemManager.getItem(c4BombName);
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
                result.set("knife", knife.getId());
                result.set("zeus_x27", zeusX27.getId());
                result.set("kevlar", kevlar.getId());
                result.set("helmet", helmet.getId());

                if (c4Bomb != null) {
                    {
                        result.set("c4_bomb", c4Bomb.getId());
                    }
                }
            }
        }

        return result;
    }

    @NotNull
    public static BuilderMisc defaultValue(@NotNull GameTeam team) {
        BuilderMisc result = new BuilderMisc();

        // Only the knife id depends on the team; the zeus, kevlar and helmet ids are shared.
        switch (team) {
            case T -> {
                result.knife = ItemManager.getItem("knife_t");
                result.zeusX27 = ItemManager.getItem("zeus_x27");
                result.kevlar = ItemManager.getItem("kevlar");
                result.helmet = ItemManager.getItem("helmet");
                result.c4Bomb = ItemManager.getItem("c4_bomb");
            }
            case CT -> {
                result.knife = ItemManager.getItem("knife_ct");
                result.zeusX27 = ItemManager.getItem("zeus_x27");
                result.kevlar = ItemManager.getItem("kevlar");
                result.helmet = ItemManager.getItem("helmet");
            }
        }

        return result;
    }
}
