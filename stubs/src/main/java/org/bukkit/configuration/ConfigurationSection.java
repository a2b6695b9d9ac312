// Stand-in for the Bukkit API (Paper 1.21.4): only the members CounterStrike calls.
// A section of YAML: keys in file order, values are sections, lists, strings, numbers or booleans; paths are dotted.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    private final Map<String, Object> map = new LinkedHashMap<>();

    public Set<String> getKeys(boolean deep) {

        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof ConfigurationSection section) {
                for (String key : section.getKeys(true))
                    keys.add(entry.getKey() + "." + key);
            }
        }
        return keys;

    }

    public Map<String, Object> getValues(boolean deep) {

        Map<String, Object> values = new LinkedHashMap<>();
        for (String key : getKeys(deep))
            values.put(key, get(key));
        return values;

    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public boolean isSet(String path) {
        return contains(path);
    }

    /**
     * This stub has no defaults section, so a missing value falls back only to the def argument.
     * In Bukkit it is first looked up in the root's defaults, which is also why Bukkit's contains
     * and isSet can differ while here they always agree.
     */
    public Object get(String path) {
        return get(path, null);
    }

    /**
     * An empty path gives def here, where Bukkit gives the section itself.
     */
    public Object get(String path, Object def) {

        int dot = path.indexOf('.');
        if (dot < 0) {
            Object value = map.get(path);
            return value == null ? def : value;
        }
        Object section = map.get(path.substring(0, dot));
        return section instanceof ConfigurationSection child ? child.get(path.substring(dot + 1), def) : def;

    }

    // A map becomes a section, null removes the key; missing sections on the way are made
    public void set(String path, Object value) {

        int dot = path.indexOf('.');
        if (dot >= 0) {
            String head = path.substring(0, dot);
            Object child = map.get(head);
            if (!(child instanceof ConfigurationSection)) {
                if (value == null)
                    return;
                child = new ConfigurationSection();
                map.put(head, child);
            }
            ((ConfigurationSection) child).set(path.substring(dot + 1), value);
            return;
        }

        if (value == null)
            map.remove(path);
        else if (value instanceof Map<?, ?> values)
            map.put(path, sectionOf(values));
        else
            map.put(path, value);

    }

    public ConfigurationSection createSection(String path) {

        ConfigurationSection section = new ConfigurationSection();
        set(path, section);
        return section;

    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public boolean isConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection;
    }

    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {

        Object value = get(path, def);
        return value == null ? null : value.toString();

    }

    public boolean isString(String path) {
        return get(path) instanceof String;
    }

    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public boolean isInt(String path) {
        return get(path) instanceof Integer;
    }

    public long getLong(String path) {
        return getLong(path, 0);
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number number ? number.longValue() : def;
    }

    public boolean isLong(String path) {
        return get(path) instanceof Long;
    }

    public double getDouble(String path) {
        return getDouble(path, 0);
    }

    public double getDouble(String path, double def) {
        return get(path) instanceof Number number ? number.doubleValue() : def;
    }

    public boolean isDouble(String path) {
        return get(path) instanceof Double;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    public boolean isBoolean(String path) {
        return get(path) instanceof Boolean;
    }

    public List<?> getList(String path) {
        return getList(path, null);
    }

    public List<?> getList(String path, List<?> def) {
        return get(path) instanceof List<?> list ? list : def;
    }

    public boolean isList(String path) {
        return get(path) instanceof List;
    }

    // Strings and other plain values of the list as strings; empty when missing
    public List<String> getStringList(String path) {

        List<String> strings = new ArrayList<>();
        List<?> list = getList(path);
        if (list == null)
            return strings;
        for (Object value : list) {
            if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character)
                strings.add(String.valueOf(value));
        }
        return strings;

    }

    protected static ConfigurationSection sectionOf(Map<?, ?> values) {

        ConfigurationSection section = new ConfigurationSection();
        values.forEach((key, value) -> section.set(String.valueOf(key), value));
        return section;

    }

    // The plain maps and lists that SnakeYAML writes
    protected Map<String, Object> toMap() {

        Map<String, Object> plain = new LinkedHashMap<>();
        map.forEach((key, value) -> plain.put(key, value instanceof ConfigurationSection section ? section.toMap() : value));
        return plain;

    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + toMap();
    }
}
