// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Loads a plug-in from its jar or classes folder: plugin.yml, a class loader, the main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {

    // What the JavaPlugin being constructed picks up
    record Loading(PluginDescriptionFile description, File file, URLClassLoader classLoader) {
    }

    static Loading loading;

    public JavaPlugin loadPlugin(File file) throws Exception {

        URLClassLoader classLoader = new URLClassLoader(new URL[] {file.toURI().toURL()}, JavaPluginLoader.class.getClassLoader());
        URL descriptionUrl = classLoader.findResource("plugin.yml");
        if (descriptionUrl == null)
            throw new IllegalArgumentException("No plugin.yml in " + file);

        PluginDescriptionFile description;
        try (InputStream stream = descriptionUrl.openStream()) {
            description = new PluginDescriptionFile(stream);
        }

        Class<? extends JavaPlugin> mainClass = Class.forName(description.getMain(), true, classLoader).asSubclass(JavaPlugin.class);
        loading = new Loading(description, file, classLoader);
        try {
            return mainClass.getDeclaredConstructor().newInstance();
        } finally {
            loading = null;
        }

    }
}
