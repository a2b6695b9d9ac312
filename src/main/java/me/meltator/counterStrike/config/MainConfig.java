/*
 * Extracts and loads config.yml and parses it into a BuilderConfig. Other config classes read that
 * BuilderConfig statically. Until the first load it is null, and each reload replaces it.
 */
package me.meltator.counterStrike.config;

import me.meltator.counterStrike.builder.BuilderConfig;
import me.meltator.counterStrike.config.util.ConfigFile;

public class MainConfig extends ConfigFile {
    private static MainConfig instance;

    private static BuilderConfig builderConfig;

    public static BuilderConfig getConfig() {
        return builderConfig;
    }

    @Override
    protected void loadConfig() {
        loadYaml("config.yml");
        instance = this;
        builderConfig = new BuilderConfig().configuration(config);
    }
}
