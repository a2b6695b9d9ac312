// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// A plain Plugin stands for an installed plug-in that has no code here (packetevents, PlaceholderAPI); JavaPlugin extends it.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class Plugin {

    private final PluginDescriptionFile description;
    private final Logger logger;
    private boolean enabled;

    public Plugin(PluginDescriptionFile description) {

        this.description = description;
        this.logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {

            // "[LEVEL] [name] message" on the server output, the stack trace on standard error
            @Override
            public void publish(LogRecord record) {

                Bukkit.getServer().print("[" + record.getLevel() + "] [" + description.getName() + "] " + record.getMessage());
                if (record.getThrown() != null)
                    record.getThrown().printStackTrace();

            }

            @Override
            public void flush() {

            }

            @Override
            public void close() {

            }
        });

    }

    public String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return new File(getServer().getWorldContainer(), "plugins/" + getName());
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return logger;
    }

    public boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onLoad() {

    }

    public void onEnable() {

    }

    public void onDisable() {

    }

    @Override
    public String toString() {
        return description.getFullName();
    }
}
