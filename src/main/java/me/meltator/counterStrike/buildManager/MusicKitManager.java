/*
 * Maps music kit ids to kits, keyed by each kit's builder id, so a repeated id replaces the
 * earlier kit. BuilderConfig resolves its default kit here, so kits must be registered before the
 * main config is read.
 */
package me.meltator.counterStrike.buildManager;

import java.util.HashMap;
import java.util.Map;

import me.meltator.counterStrike.core.MusicKit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MusicKitManager {
    private MusicKitManager() {}

    private static final Map<String, MusicKit> musicKits = new HashMap<>();

    public static @Nullable MusicKit getMusicKit(@NotNull String id) {
        return musicKits.get(id);
    }

    public static void cleanup() {
        musicKits.clear();
    }

    public static void register(@NotNull MusicKit instance) {
        musicKits.put(instance.builder().id, instance);
    }
}
