// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Reads and writes through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends ConfigurationSection {

    // An empty configuration (and a message) when the file cannot be read
    public static YamlConfiguration loadConfiguration(File file) {

        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (NoSuchFileException e) {
            // A missing file reads as empty, silently
        } catch (IOException | RuntimeException e) {
            Bukkit.getServer().print("[SEVERE] Cannot load " + file + ": " + e);
        }
        return config;

    }

    public static YamlConfiguration loadConfiguration(Reader reader) {

        YamlConfiguration config = new YamlConfiguration();
        // Unlike Bukkit, which logs a read or parse error and returns an empty configuration, a
        // bad reader here throws SnakeYAML's runtime exception to the caller.
        Map<?, ?> values = yaml().load(reader);
        if (values != null)
            values.forEach((key, value) -> config.set(String.valueOf(key), value));
        return config;

    }

    public void load(File file) throws IOException {
        loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
    }

    public void loadFromString(String contents) {

        for (String key : getKeys(false))
            set(key, null);
        // Invalid YAML throws SnakeYAML's unchecked exception here, and a top level that is not a
        // map fails the cast, where Bukkit throws its checked InvalidConfigurationException in
        // both cases.
        Map<?, ?> values = yaml().load(contents);
        if (values != null)
            values.forEach((key, value) -> set(String.valueOf(key), value));

    }

    public String saveToString() {

        Map<String, Object> values = toMap();
        return values.isEmpty() ? "" : yaml().dump(values);

    }

    public void save(File file) throws IOException {

        if (file.getAbsoluteFile().getParentFile() != null)
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);

    }

    private static Yaml yaml() {

        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);

    }
}
