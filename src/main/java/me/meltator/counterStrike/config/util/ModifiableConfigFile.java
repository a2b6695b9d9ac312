/*
 * A config file that can be written back to disk. It records the path it was loaded from and joins
 * a second registry, so cleanup can save every such file. It is also registered in ConfigFile's
 * list through super(), so it reloads together with the rest.
 */
package me.meltator.counterStrike.config.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.meltator.counterStrike.CounterStrike;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ModifiableConfigFile extends ConfigFile {

    private static final List<ModifiableConfigFile> instances = new ArrayList<>();

    private String filePath;

    protected ModifiableConfigFile() {
        super();
        instances.add(this);
    }

    /**
     * Saves each modifiable file in registration order. A file that has never been loaded has no
     * path and is skipped.
     */
    public static void cleanup() {
        for (var instance : instances) {
            instance.saveConfig();
        }
    }

    protected void saveConfig() {
        if (filePath == null) {
            return;
        }
        File file = new File(CounterStrike.getPlugin().getDataFolder(), filePath);
        try {
            // A failed write is only printed. It is not rethrown, so the remaining files still get
            // saved.
            this.config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadYaml(@Nullable String resourcePath, @NotNull String filePath) {
        this.filePath = filePath;
        super.loadYaml(resourcePath, filePath);
    }

    @Override
    protected void loadYaml(@NotNull String resourcePath) {
        // This routes through the two-argument override above, so the path is recorded before
        // loading.
        loadYaml(resourcePath, resourcePath);
    }
}
