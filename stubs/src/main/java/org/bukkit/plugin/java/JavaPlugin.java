// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin extends Plugin implements CommandExecutor, TabCompleter {

    private final File file;
    private final URLClassLoader classLoader;

    public JavaPlugin() {

        super(JavaPluginLoader.loading.description());
        this.file = JavaPluginLoader.loading.file();
        this.classLoader = JavaPluginLoader.loading.classLoader();

    }

    protected File getFile() {
        return file;
    }

    protected ClassLoader getClassLoader() {
        return classLoader;
    }

    // A command of this plug-in's plugin.yml
    public PluginCommand getCommand(String name) {

        // Bukkit lower-cases the name and, when that finds no command of this plug-in, also tries
        // "pluginname:name"; this stub looks up the name only as given.
        PluginCommand command = getServer().getPluginCommand(name);
        return command != null && command.getPlugin() == this ? command : null;

    }

    // A file of the plug-in's jar (or classes folder), or null
    public InputStream getResource(String filename) {

        try {
            URL url = classLoader.findResource(filename);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }

    }

    // Copies a file of the jar into the data folder, keeping an existing one unless replace
    public void saveResource(String resourcePath, boolean replace) {

        if (resourcePath == null || resourcePath.isEmpty())
            throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null)
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);

        File outFile = new File(getDataFolder(), resourcePath);
        try (in) {
            if (outFile.exists() && !replace) {
                getLogger().warning("Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
                return;
            }
            Files.createDirectories(outFile.getParentFile().toPath());
            Files.write(outFile.toPath(), in.readAllBytes());
        } catch (IOException e) {
            // Bukkit logs a write failure at SEVERE and returns; this stub throws
            // UncheckedIOException instead.
            throw new UncheckedIOException("Could not save " + outFile.getName() + " to " + outFile, e);
        }

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return null;
    }
}
