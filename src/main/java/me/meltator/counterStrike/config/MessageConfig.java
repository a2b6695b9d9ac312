/*
 * Loads the message file for the configured language into a flat key-to-value map. The map is then
 * read through static getters. A base key such as round-win is combined with suffixes like -title,
 * -sound or -fade-in to find related values. Missing or wrongly typed entries come back as null
 * for text and as 1 for numbers.
 */
package me.meltator.counterStrike.config;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.meltator.counterStrike.CounterStrike;
import me.meltator.counterStrike.config.util.ConfigFile;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MessageConfig extends ConfigFile {

    private static final Map<String, Object> messages = new HashMap<>();

    @Contract(pure = true)
    public static @NotNull String getSendToOp() {
        return "&7&o[%player%&7&o: %message%&7&o]";
    }

    @Nullable
    private static String getString(String key) {
        Object value = messages.getOrDefault(key, null);
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    public static String getMessage(String key) {
        return getString(key);
    }

    public static String getTitle(String key) {
        // For example, getTitle("round-win") looks up the key round-win-title and returns null if
        // that key is absent or is not a string.
        return getString(key + "-title");
    }

    public static String getSubtitle(String key) {
        return getString(key + "-subtitle");
    }

    public static String getActionbar(String key) {
        return getString(key + "-actionbar");
    }

    public static String getSound(String key) {
        return getString(key + "-sound");
    }

    public static double getSoundVolume(String key) {
        return getDouble(key + "-volume");
    }

    /**
     * Any numeric YAML value is accepted here. A missing or non-numeric value makes volume and
     * pitch default to 1.0.
     */
    private static @NotNull Double getDouble(String key) {
        Object value = messages.getOrDefault(key, null);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return 1D;
    }

    public static double getSoundPitch(String key) {
        return getDouble(key + "-pitch");
    }

    public static int getFadeIn(String key) {
        return getInteger(key + "-fade-in");
    }

    private static int getInteger(String key) {
        Object value = messages.getOrDefault(key, null);
        // Only a value parsed as an Integer is accepted. A fade-in written as 1.5 in YAML is read
        // as a Double and falls back to 1 tick.
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return 1;
    }

    public static int getStay(String key) {
        return getInteger(key + "-stay");
    }

    public static int getFadeOut(String key) {
        return getInteger(key + "-fade-out");
    }

    @Override
    protected void loadConfig() {
        // This needs MainConfig to have been loaded already. ConfigFile.setup ensures that by
        // constructing MainConfig before MessageConfig, because load runs in construction order.
        String language = MainConfig.getConfig().language;
        String resourcePath = "messages/zh_cn.yml";
        String filePath = "messages/" + language + ".yml";
        // A language without its own file speaks the default one
        if (!new File(CounterStrike.getPlugin().getDataFolder(), filePath).exists()) {
            filePath = resourcePath;
        }
        // The default zh_cn file is always extracted if it is missing. The file that is actually
        // read is the language file when one exists, so for example en_us reads
        // messages/en_us.yml.
        loadYaml(resourcePath, filePath);
        messages.clear();
        if (config != null) {
            for (String key : config.getKeys(false)) {
                messages.put(key, config.get(key));
            }
        }
    }
}
