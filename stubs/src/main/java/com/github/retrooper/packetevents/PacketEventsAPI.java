// Stand-in for the PacketEvents API (2.x): only the members CounterStrike calls.
package com.github.retrooper.packetevents;

import com.github.retrooper.packetevents.event.EventManager;
import com.github.retrooper.packetevents.manager.player.PlayerManager;

/**
 * Load and init only set flags here, while the library's versions also set up packet interception
 * on the server.
 */
public class PacketEventsAPI<T> {

    private final T plugin;
    private final EventManager eventManager = new EventManager();
    private final PlayerManager playerManager = new PlayerManager(eventManager);
    private boolean loaded;
    private boolean initialized;
    private boolean terminated;

    public PacketEventsAPI(T plugin) {
        this.plugin = plugin;
    }

    public void load() {
        loaded = true;
    }

    public void init() {

        if (!loaded)
            load();
        initialized = true;

    }

    // Stops packet handling and forgets every listener
    public void terminate() {

        if (!initialized)
            return;
        eventManager.unregisterAllListeners();
        initialized = false;
        terminated = true;

    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isTerminated() {
        return terminated;
    }

    public T getPlugin() {
        return plugin;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }
}
