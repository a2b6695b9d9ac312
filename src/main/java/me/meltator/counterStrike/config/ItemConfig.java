/*
 * Copies any missing bundled weapon and equipment definitions into the data folder, then loads
 * every YAML file it finds one folder level below weapons. Each file is built into an item by
 * BuilderItem. The item is then registered with ItemManager under the name of the folder it sits
 * in. User-added files and user-added category folders are picked up in the same pass as the
 * bundled ones.
 */
package me.meltator.counterStrike.config;

import java.io.File;
import java.util.List;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.buildManager.ItemManager;
import me.meltator.counterStrike.builder.BuilderItem;
import me.meltator.counterStrike.config.util.ConfigFile;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.file.YamlConfiguration;

public class ItemConfig extends ConfigFile {

    /**
     * These forty paths are relative to both the plugin jar and the data folder. The first folder
     * under weapons becomes the category name at load time, so moving a file to another folder
     * changes its category.
     */
    private static final List<String> itemResourcePaths = List.of(
            "weapons/grenade/flashbang.yml",
            "weapons/grenade/he_grenade.yml",
            "weapons/grenade/incendiary_grenade.yml",
            "weapons/grenade/molotov.yml",
            "weapons/grenade/smoke_grenade.yml",
            "weapons/misc/c4_bomb.yml",
            "weapons/misc/helmet.yml",
            "weapons/misc/kevlar.yml",
            "weapons/misc/knife_ct.yml",
            "weapons/misc/knife_t.yml",
            "weapons/misc/zeus_x27.yml",
            "weapons/heavy/mag_7.yml",
            "weapons/heavy/negev.yml",
            "weapons/heavy/nova.yml",
            "weapons/heavy/sawed_off.yml",
            "weapons/heavy/xm1014.yml",
            "weapons/pistol/cz75.yml",
            "weapons/pistol/desert_eagle.yml",
            "weapons/pistol/dual_berettas.yml",
            "weapons/pistol/fn57.yml",
            "weapons/pistol/glock_18.yml",
            "weapons/pistol/p250.yml",
            "weapons/pistol/p2000.yml",
            "weapons/pistol/tec_9.yml",
            "weapons/pistol/usp_s.yml",
            "weapons/rifle/ak_47.yml",
            "weapons/rifle/aug.yml",
            "weapons/rifle/awp.yml",
            "weapons/rifle/galil_ar.yml",
            "weapons/rifle/m4a1_s.yml",
            "weapons/rifle/m4a4.yml",
            "weapons/rifle/sg_553.yml",
            "weapons/rifle/ssg_08.yml",
            "weapons/smg/mac_10.yml",
            "weapons/smg/mp5_sd.yml",
            "weapons/smg/mp7.yml",
            "weapons/smg/mp9.yml",
            "weapons/smg/p90.yml",
            "weapons/smg/pp_bizon.yml",
            "weapons/smg/ump_45.yml"
    );

    @Override
    protected void loadConfig() {
        // Files that already exist are left alone, so edits survive restarts and reloads. A
        // deleted bundled file comes back on the next load.
        for (String resourcePath : itemResourcePaths) {
            File file = new File(CounterStrike.getPlugin().getDataFolder(), resourcePath);
            if (!file.exists()) {
                CounterStrike.getPlugin().saveResource(resourcePath, false);
            }
        }
        File root = new File(CounterStrike.getPlugin().getDataFolder(), "weapons");
        if (!root.exists()) {
            return;
        }
        if (!root.isDirectory()) {
            return;
        }
        // Only folders directly under weapons count as categories. A .yml file placed directly in
        // weapons, or nested two levels deep, is never loaded.
        File[] categories = root.listFiles(File::isDirectory);
        if (categories == null) {
            return;
        }
        for (File category : categories) {
            // For example, weapons/rifle/ak_47.yml is registered under the category rifle. The
            // category is the folder name exactly as it appears on disk.
            String categoryName = category.getName();
            File[] weapons = category.listFiles(entry -> !entry.isDirectory() && entry.getName().endsWith(".yml"));
            if (weapons != null) {
                for (File weapon : weapons) {
                    YamlConfiguration itemConfig = YamlConfiguration.loadConfiguration(weapon);
                    BuilderItem buildResult = new BuilderItem().configuration(itemConfig);
                    // A null from configuration() means the builder rejected the file. That item
                    // is skipped and the others still load. The order of registration follows
                    // listFiles, which does not promise any particular order.
                    if (buildResult == null) {
                        Logger.warn("item build failed");
                    } else {
                        ItemManager.register(categoryName, buildResult.build());
                    }
                }
            }
        }
    }
}
