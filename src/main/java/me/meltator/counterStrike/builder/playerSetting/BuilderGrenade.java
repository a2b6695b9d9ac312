/*
 * Holds the four grenade items a loadout offers, one per slot, resolved through ItemManager.
 * configuration reads item ids from a section and rejects the section as a whole when any slot is
 * missing or unknown. toConfiguration writes the ids back under the same keys so the two
 * round-trip, and defaultValue supplies a per-team set.
 */
package me.meltator.counterStrike.builder.playerSetting;

import me.meltator.counterStrike.buildManager.ItemManager;
import me.meltator.counterStrike.core.item.CustomItem;
import me.meltator.counterStrike.game.GameTeam;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderGrenade {

    public CustomItem flashbang;
    public CustomItem smokeGrenade;
    public CustomItem heGrenade;
    public CustomItem fireGrenade;

    @Nullable
    public BuilderGrenade configuration(@NotNull ConfigurationSection config) {
        // Each slot goes through the same two checks: the key must be present, and its id must
        // resolve to an item. The first failure returns null and leaves the earlier slots assigned
        // on this instance; BuilderLoadouts then drops the instance and uses defaultValue instead.
        String flashbangName =  config.getString("flashbang");
        {
            {
                if (flashbangName == null) {
                    return null;
                }

                flashbang = ItemManager.getItem(flashbangName);

                if (flashbang == null) {
                    return null;
                }
            }
        }

        String smokeGrenadeName = config.getString("smoke_grenade");
        {
            {
                if (smokeGrenadeName == null) {
                    return null;
                }

                smokeGrenade = ItemManager.getItem(smokeGrenadeName);

                if (smokeGrenade == null) {
                    return null;
                }
            }
        }

        String heGrenadeName = config.getString("he_grenade");
        {
            {
                if (heGrenadeName == null) {
                    return null;
                }

                heGrenade = ItemManager.getItem(heGrenadeName);

                if (heGrenade == null) {
                    return null;
                }
            }
        }

        String fireGrenadeName = config.getString("fire_grenade");
        {
            {
                if (fireGrenadeName == null) {
                    return null;
                }

                fireGrenade = ItemManager.getItem(fireGrenadeName);

                if (fireGrenade == null) {
                    return null;
                }
            }
        }

        return this;
    }

    @NotNull
    public ConfigurationSection toConfiguration() {
        // All four slots are dereferenced here, and a successful configuration guarantees that all
        // four are non-null.
        ConfigurationSection result = new YamlConfiguration();

        result.set("flashbang", flashbang.getId());
        result.set("smoke_grenade", smokeGrenade.getId());
        result.set("he_grenade", heGrenade.getId());
        result.set("fire_grenade", fireGrenade.getId());

        return result;
    }

    @NotNull
    public static BuilderGrenade defaultValue(@NotNull GameTeam team) {
        BuilderGrenade result = new BuilderGrenade();

        // Both teams share the flashbang, smoke and HE ids; only the fire slot differs, with
        // molotov for T and incendiary_grenade for CT.
        switch (team) {
            case T -> {
                result.flashbang = ItemManager.getItem("flashbang");
                result.smokeGrenade = ItemManager.getItem("smoke_grenade");
                result.heGrenade = ItemManager.getItem("he_grenade");
                result.fireGrenade = ItemManager.getItem("molotov");
            }
            case CT -> {
                result.flashbang = ItemManager.getItem("flashbang");
                result.smokeGrenade = ItemManager.getItem("smoke_grenade");
                result.heGrenade = ItemManager.getItem("he_grenade");
                result.fireGrenade = ItemManager.getItem("incendiary_grenade");
            }
        }

        return result;
    }
}
