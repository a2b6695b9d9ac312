// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Has no EventExecutor: it takes the handler Method directly, where Bukkit takes an executor.
 */
public class RegisteredListener {

    private final Listener listener;
    private final Method method;
    private final EventPriority priority;
    private final Plugin plugin;
    private final boolean ignoreCancelled;

    public RegisteredListener(Listener listener, Method method, EventPriority priority, Plugin plugin, boolean ignoreCancelled) {
        this.listener = listener;
        this.method = method;
        this.priority = priority;
        this.plugin = plugin;
        this.ignoreCancelled = ignoreCancelled;
    }

    public Listener getListener() {
        return listener;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public EventPriority getPriority() {
        return priority;
    }

    public boolean isIgnoringCancelled() {
        return ignoreCancelled;
    }

    // Calls the handler when the event is of its parameter type (and not cancelled, if it ignores cancelled events)
    public void callEvent(Event event) {

        if (!method.getParameterTypes()[0].isInstance(event))
            return;
        if (ignoreCancelled && event instanceof Cancellable cancellable && cancellable.isCancelled())
            return;

        try {
            method.invoke(listener, event);
        } catch (InvocationTargetException e) {
            // Logs the handler's failure here, whereas Bukkit's callEvent throws EventException
            // for the plugin manager to log.
            plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + plugin.getName(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }

    }
}
