// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Dispatch goes by the event's class and its superclasses (see PluginManager.callEvent), so events need no handler list.
package org.bukkit.event;

public abstract class Event {

    private final boolean async;

    public Event() {
        this(false);
    }

    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public final boolean isAsynchronous() {
        return async;
    }

    public enum Result {
        DENY,
        DEFAULT,
        ALLOW
    }
}
