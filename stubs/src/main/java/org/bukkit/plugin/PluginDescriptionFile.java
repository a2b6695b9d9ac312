// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// Reads plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Object> values;

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.values = new LinkedHashMap<>();
    }

    public PluginDescriptionFile(InputStream stream) {

        Map<String, Object> map = new Yaml().load(stream);
        this.values = map == null ? new LinkedHashMap<>() : map;
        this.name = String.valueOf(values.get("name"));
        this.version = String.valueOf(values.get("version"));
        this.main = String.valueOf(values.get("main"));
        // A missing name or main throws IllegalArgumentException here, where Bukkit throws its
        // checked InvalidDescriptionException; Bukkit also rejects a missing version, which here
        // becomes the text "null".
        if (values.get("name") == null || values.get("main") == null)
            throw new IllegalArgumentException("plugin.yml needs a name and a main class");

    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    public String getDescription() {
        return (String) values.get("description");
    }

    public String getAPIVersion() {
        return values.get("api-version") == null ? null : String.valueOf(values.get("api-version"));
    }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {

        if (values.get("authors") instanceof List<?> authors)
            return (List<String>) authors;
        return values.get("author") == null ? List.of() : List.of(String.valueOf(values.get("author")));

    }

    // Command name -> its settings (description, usage, aliases, permission)
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {

        Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
        if (values.get("commands") instanceof Map<?, ?> map) {
            map.forEach((command, settings) -> commands.put(String.valueOf(command),
                    settings instanceof Map<?, ?> m ? (Map<String, Object>) m : new LinkedHashMap<>()));
        }
        return commands;

    }
}
