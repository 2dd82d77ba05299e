// Stand-in for the Paper/Bukkit server API, not the real thing: a section of the config whose
// dotted paths lead into nested sections.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;

public class ConfigurationSection {
    protected final Map<String, Object> values = new LinkedHashMap<>();

    /** The keys of this section alone, in the order they were set; deep listing is not stood in for. */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }

    public Object get(String path) {
        String[] keys = path.split("\\.");
        ConfigurationSection section = parent(keys, false);
        return section == null ? null : section.values.get(keys[keys.length - 1]);
    }

    /** True for a value or a section. */
    public boolean contains(String path) {
        return get(path) != null;
    }

    /** Creates the sections on the way; null removes the value or the whole section. */
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        ConfigurationSection section = parent(keys, value != null);
        if (section == null) return;
        if (value == null) section.values.remove(keys[keys.length - 1]);
        else section.values.put(keys[keys.length - 1], value);
    }

    /** The section that holds the last key, its sections made on the way when create is set, else null. */
    private ConfigurationSection parent(String[] keys, boolean create) {
        ConfigurationSection section = this;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = section.values.get(keys[i]);
            if (!(next instanceof ConfigurationSection)) {
                if (!create) return null;
                next = new ConfigurationSection();
                section.values.put(keys[i], next);
            }
            section = (ConfigurationSection) next;
        }
        return section;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value == null || value instanceof ConfigurationSection ? def : String.valueOf(value);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /** A Location that set stored, or one read back from the file as a section; null when absent. */
    public Location getLocation(String path) {
        Object value = get(path);
        if (value instanceof Location) return (Location) value;
        if (value instanceof ConfigurationSection && ((ConfigurationSection) value).values.containsKey("world"))
            return Location.deserialize(((ConfigurationSection) value).values);
        return null;
    }
}
