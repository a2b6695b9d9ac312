/*
 * Describes one buy-menu category of exactly five weapons, kept in insertion order in itemSet.
 * configuration fills the list from a section's weapons id list, toConfiguration writes the ids
 * back as the same list, and defaultValue fills it with fixed per-team ids for one of the three
 * categories in ItemSetType. A loadout holds three of these, one per category.
 */
package me.meltator.counterStrike.builder.playerSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.meltator.counterStrike.buildManager.ItemManager;
import me.meltator.counterStrike.core.item.CustomItem;
import me.meltator.counterStrike.game.GameTeam;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuilderItemSet {

    /**
     * Selects which fixed weapon list defaultValue uses; configuration does not look at it.
     */
    public enum ItemSetType {
        PISTOLS,
        MID_TIER,
        RIFLES,
    }

    /**
     * The list is final and starts empty in the constructor. configuration and defaultValue only
     * append to it, so calling configuration on an instance that already holds items counts those
     * items toward the five.
     */
    public final List<CustomItem> itemSet;

    public BuilderItemSet() {
        {
            itemSet = new ArrayList<>();
        }
    }

    @Nullable
    public BuilderItemSet configuration(@NotNull ConfigurationSection config) {
        // getStringList yields an empty list for a missing key; that leaves zero items and ends in
        // a null result.
        List<String> weaponList =  config.getStringList("weapons");
                {
                    for (String weapon : weaponList) {
                        {
                            CustomItem item = ItemManager.getItem(weapon);

                            // Ids that do not resolve are skipped rather than rejected, so a list
                            // with one unknown id still succeeds if five other valid weapons are
                            // in it.
                            if (item == null) {
                                continue;
                            }

                            // A repeated weapon is added only once; contains relies on CustomItem
                            // equality.
                            if (itemSet.contains(item)) {
                                continue;
                            }

                            {
                                itemSet.add(item);
                                // The loop stops only after a sixth distinct item has been added,
                                // so the check below rejects any list with more than five
                                // resolvable weapons. For example, seven valid ids add six items,
                                // break, and return null. Exactly five valid ids let the loop run
                                // to the end with a size of 5.
                                if (itemSet.size() > 5) {
                                    break;
                                }
                            }
                        }
                    }

                    // Fewer than five resolvable items also returns null, and BuilderLoadouts then
                    // falls back to defaultValue.
                    if (itemSet.size() != 5) {
                        return null;
                    }
                }

        return this;
    }

    @NotNull
    public ConfigurationSection toConfiguration() {
        ConfigurationSection result = new YamlConfiguration();

        {
            List<String> resultList = new ArrayList<>();

            // List order is preserved, so reading the written section back gives the same
            // sequence.
            for (CustomItem item : itemSet) {
                {
                    resultList.add(item.getId());
                }
            }

            result.set("weapons", resultList);
        }

        return result;
    }

    @NotNull
    public static BuilderItemSet defaultValue(@NotNull ItemSetType type, @NotNull GameTeam team) {
        BuilderItemSet result = new BuilderItemSet();

        // Each team and type pair lists five distinct ids. requireNonNull makes an unknown id
        // throw here instead of producing a short set.
        switch (team) {
            case T -> {
                switch (type) {
                    case PISTOLS -> {
                        result.itemSet.addAll(List.of(
                                Objects.requireNonNull(ItemManager.getItem("glock_18")),
                                Objects.requireNonNull(ItemManager.getItem("dual_berettas")),
                                Objects.requireNonNull(ItemManager.getItem("p250")),
                                Objects.requireNonNull(ItemManager.getItem("tec_9")),
                                Objects.requireNonNull(ItemManager.getItem("desert_eagle"))
                        ));
                    }
                    case MID_TIER -> {
                        result.itemSet.addAll(List.of(
                                Objects.requireNonNull(ItemManager.getItem("nova")),
                                Objects.requireNonNull(ItemManager.getItem("negev")),
                                Objects.requireNonNull(ItemManager.getItem("p90")),
                                Objects.requireNonNull(ItemManager.getItem("mac_10")),
                                Objects.requireNonNull(ItemManager.getItem("pp_bizon"))
                        ));
                    }
                    case RIFLES -> {
                        result.itemSet.addAll(List.of(
                                Objects.requireNonNull(ItemManager.getItem("galil_ar")),
                                Objects.requireNonNull(ItemManager.getItem("ak_47")),
                                Objects.requireNonNull(ItemManager.getItem("ssg_08")),
                                Objects.requireNonNull(ItemManager.getItem("sg_553")),
                                Objects.requireNonNull(ItemManager.getItem("awp"))
                        ));
                    }
                }
            }
            case CT -> {
                switch (type) {
                    case PISTOLS -> {
                        result.itemSet.addAll(List.of(
                                Objects.requireNonNull(ItemManager.getItem("p2000")),
                                Objects.requireNonNull(ItemManager.getItem("dual_berettas")),
                                Objects.requireNonNull(ItemManager.getItem("p250")),
                                Objects.requireNonNull(ItemManager.getItem("fn57")),
                                Objects.requireNonNull(ItemManager.getItem("desert_eagle"))
                        ));
                    }
                    case MID_TIER -> {
                        result.itemSet.addAll(List.of(
                                Objects.requireNonNull(ItemManager.getItem("nova")),
                                Objects.requireNonNull(ItemManager.getItem("negev")),
                                Objects.requireNonNull(ItemManager.getItem("p90")),
                                Objects.requireNonNull(ItemManager.getItem("mp9")),
                                Objects.requireNonNull(ItemManager.getItem("pp_bizon"))
                        ));
                    }
                    case RIFLES -> {
                        result.itemSet.addAll(List.of(
                                Objects.requireNonNull(ItemManager.getItem("m4a4")),
                                Objects.requireNonNull(ItemManager.getItem("m4a1_s")),
                                Objects.requireNonNull(ItemManager.getItem("ssg_08")),
                                Objects.requireNonNull(ItemManager.getItem("aug")),
                                Objects.requireNonNull(ItemManager.getItem("awp"))
                        ));
                    }
                }
            }
        }

        return result;
    }
}
