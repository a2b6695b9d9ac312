// Stand-in for the PlaceholderAPI API (2.11): only the members CounterStrike calls.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderHook;

public abstract class PlaceholderExpansion extends PlaceholderHook {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String getName() {
        return getIdentifier();
    }

    /**
     * Fixed true here, while the library's default checks that any required plugin is loaded.
     */
    public boolean canRegister() {
        return true;
    }

    public boolean persist() {
        return false;
    }

    public boolean register() {
        return canRegister() && PlaceholderAPI.registerExpansion(this);
    }

    public boolean unregister() {
        return PlaceholderAPI.unregisterExpansion(this);
    }

    public boolean isRegistered() {
        return PlaceholderAPI.isRegistered(getIdentifier());
    }
}
