/*
 * Makes sure the bundled buy-menu definition exists in the plugin's data folder, then reads every
 * YAML file found directly inside the guis folder. Each one is turned into a GUI by a builder and
 * registered with GuiManager. Files that users add themselves are loaded the same way as the
 * bundled one.
 */
package me.meltator.counterStrike.config;

import java.io.File;
import java.util.List;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.buildManager.GuiManager;
import me.meltator.counterStrike.builder.BuilderGui;
import me.meltator.counterStrike.config.util.ConfigFile;
import me.meltator.counterStrike.utility.message.Logger;

import org.bukkit.configuration.file.YamlConfiguration;

public class GuiConfig extends ConfigFile {

    private static final List<String> guiResourcePaths = List.of(
            "guis/buy_menu.yml"
    );

    @Override
    protected void loadConfig() {
        // Only missing files are extracted, so a copy the user has edited on disk is never
        // replaced by the bundled default.
        for (String resourcePath : guiResourcePaths) {
            File file = new File(CounterStrike.getPlugin().getDataFolder(), resourcePath);
            if (!file.exists()) {
                CounterStrike.getPlugin().saveResource(resourcePath, false);
            }
        }
        File root = new File(CounterStrike.getPlugin().getDataFolder(), "guis");
        if (!root.exists()) {
            return;
        }
        if (!root.isDirectory()) {
            return;
        }
        // The search does not recurse: subfolders are skipped, and so is any file not ending in
        // .yml. listFiles returns null on an I/O error, which is handled below.
        File[] guis = root.listFiles(entry -> !entry.isDirectory() && entry.getName().endsWith(".yml"));
        if (guis == null) {
            return;
        }
        for (File gui : guis) {
            YamlConfiguration guiConfig = YamlConfiguration.loadConfiguration(gui);
            BuilderGui buildResult = new BuilderGui().configuration(guiConfig);
            if (buildResult == null) {
                Logger.warn("gui build failed");
            } else {
                GuiManager.register(buildResult.build());
            }
        }
    }
}
