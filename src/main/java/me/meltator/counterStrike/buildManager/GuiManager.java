/*
 * Holds one Gui per GuiType in a static map. register files a gui under the type its builder
 * reports, so a second gui of the same type replaces the first, and getGui returns null for types
 * never registered. cleanup unregisters each gui's Bukkit listeners, runs Cleanable hooks, then
 * empties the map.
 */
package me.meltator.counterStrike.buildManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import me.meltator.counterStrike.core.Gui;
import me.meltator.counterStrike.core.tags.Cleanable;

import org.bukkit.event.HandlerList;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GuiManager {
    private GuiManager() {}

    public enum GuiType {
        BUY_MENU("buy_menu");

        private final String typeName;

        GuiType(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * Exact, case-sensitive match on the config name: "buy_menu" finds BUY_MENU, while
         * "BUY_MENU" returns null.
         */
        public static @Nullable GuiType getGuiType(@NotNull String guiTypeName) {
            for (GuiType guiType : values()) {
                if (guiType.getTypeName().equals(guiTypeName)) {
                    return guiType;
                }
            }
            return null;
        }
    }

    private static final Map<GuiType, Gui> guis = new HashMap<>();

    @Contract(pure = true)
    public static @NotNull Collection<Gui> getGuis() {
        return guis.values();
    }

    public static @Nullable Gui getGui(@NotNull GuiType guiType) {
        return guis.get(guiType);
    }

    public static void cleanup() {
        for (Gui gui : getGuis()) {
            HandlerList.unregisterAll(gui);
            if (gui instanceof Cleanable) {
                ((Cleanable) gui).cleanup();
            }
        }
        // getGuis returns the map's live values view, so the map is cleared only after the loop;
        // clearing it mid-iteration would throw ConcurrentModificationException.
        guis.clear();
    }

    public static void register(@NotNull Gui gui) {
        guis.put(gui.builder().guiType, gui);
    }
}
