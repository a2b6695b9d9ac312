// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    // Stand-in: makes a loaded plug-in known (it is enabled by enablePlugin)
    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    public boolean isPluginEnabled(String name) {

        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();

    }

    public boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && plugin.isEnabled();
    }

    // onEnable; a plug-in that throws there is disabled again, as Paper does
    public void enablePlugin(Plugin plugin) {

        if (plugin.isEnabled())
            return;
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        plugin.setEnabled(true);
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), e);
            disablePlugin(plugin);
        }

    }

    // onDisable, then its tasks and listeners go
    public void disablePlugin(Plugin plugin) {

        if (!plugin.isEnabled())
            return;
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        plugin.setEnabled(false);
        try {
            plugin.onDisable();
        } catch (Throwable e) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), e);
        }
        Bukkit.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);

    }

    public void disablePlugins() {

        List<Plugin> loaded = List.of(getPlugins());
        for (int i = loaded.size() - 1; i >= 0; i--)
            disablePlugin(loaded.get(i));

    }

    // Every @EventHandler method (public or declared here) with one Event parameter
    public void registerEvents(Listener listener, Plugin plugin) {

        // Bukkit throws IllegalPluginAccessException here; this stub throws IllegalStateException.
        if (!plugin.isEnabled())
            throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.isBridge() || method.isSynthetic())
                continue;
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                plugin.getLogger().severe(plugin.getName() + " attempted to register an invalid EventHandler method signature \"" + method + "\"");
                continue;
            }
            method.setAccessible(true);
            HandlerList.register(new RegisteredListener(listener, method, handler.priority(), plugin, handler.ignoreCancelled()));
        }

    }

    // Each handler whose parameter type the event is, in priority order
    public void callEvent(Event event) {

        // No thread check is made here, while Paper throws IllegalStateException when a
        // synchronous event is called off the main thread.
        for (RegisteredListener listener : HandlerList.getRegisteredListeners()) {
            if (listener.getPlugin().isEnabled())
                listener.callEvent(event);
        }

    }
}
