package me.meltator.counterStrike.config;

import java.util.HashMap;
import java.util.Map;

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

    private static @NotNull Double getDouble(String key) {
        Object value = messages.getOrDefault(key, null);
        if (value instanceof Double) {
            return (Double) value;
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
    protected void cLoad() {
        String language = MainConfig.getConfig().language;
        String resourcePath = "messages/zh_cn.yml";
        String filePath = "messages/" + language + ".yml";
        pLoad(resourcePath, filePath);
        messages.clear();
        if (config != null) {
            for (String key : config.getKeys(false)) {
                messages.put(key, config.get(key));
            }
        }
    }
}
