/*
 * Extracts the bundled music kit file if it is missing, then loads every YAML file directly inside
 * music_kits. Each file goes through BuilderMusicKit and is registered with MusicKitManager. A
 * file the builder rejects is logged and skipped, and the remaining kits still load.
 */
package me.meltator.counterStrike.config;

import java.io.File;
import java.util.List;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.buildManager.MusicKitManager;
import me.meltator.counterStrike.builder.BuilderMusicKit;
import me.meltator.counterStrike.config.util.ConfigFile;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.file.YamlConfiguration;

public class MusicKitConfig extends ConfigFile {

    private final static List<String> musicKitResourcePaths = List.of("music_kits/valve_cs2.yml");

    @Override
    protected void loadConfig() {
        // Existing files are not overwritten, so user changes to the bundled kit survive. Removing
        // the bundled file on disk brings the default back on the next load.
        for (String resourcePath : musicKitResourcePaths) {
            File file = new File(CounterStrike.getPlugin().getDataFolder(), resourcePath);
            if (!file.exists()) {
                CounterStrike.getPlugin().saveResource(resourcePath, false);
            }
        }
        File root = new File(CounterStrike.getPlugin().getDataFolder(), "music_kits");
        if (!root.exists()) {
            return;
        }
        if (!root.isDirectory()) {
            return;
        }
        // Subfolders and non-.yml files are ignored. A null result means the folder could not be
        // listed, in which case no kits are registered.
        File[] musicKits = root.listFiles(entry -> !entry.isDirectory() && entry.getName().endsWith(".yml"));
        if (musicKits == null) {
            return;
        }
        for (File musicKit : musicKits) {
            YamlConfiguration musicKitConfig = YamlConfiguration.loadConfiguration(musicKit);
            BuilderMusicKit buildResult = new BuilderMusicKit().configuration(musicKitConfig);
            if (buildResult == null) {
                Logger.warn("music kit build failed");
            } else {
                MusicKitManager.register(buildResult.build());
            }
        }
    }
}
