// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// One list of every registered handler; PluginManager.callEvent picks those whose parameter type the event is.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {

    private static final List<RegisteredListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void register(RegisteredListener listener) {
        LISTENERS.add(listener);
    }

    // Every handler, in priority order (registration order within a priority)
    public static List<RegisteredListener> getRegisteredListeners() {

        List<RegisteredListener> sorted = new ArrayList<>(LISTENERS);
        sorted.sort(Comparator.comparing(RegisteredListener::getPriority));
        return sorted;

    }

    public static void unregisterAll() {
        LISTENERS.clear();
    }

    public static void unregisterAll(Listener listener) {
        LISTENERS.removeIf(registered -> registered.getListener() == listener);
    }

    public static void unregisterAll(Plugin plugin) {
        LISTENERS.removeIf(registered -> registered.getPlugin() == plugin);
    }
}
