// Stand-in for the Paper/Bukkit server API, not the real thing: the config kept in a YAML file,
// read and written with snakeyaml. A Location is written as a map of its world's name and
// coordinates.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    public static FileConfiguration load(File file) throws IOException {
        FileConfiguration config = new FileConfiguration();
        if (file.exists()) {
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                Object root = new Yaml().load(in);
                if (root instanceof Map) fill(config, (Map<?, ?>) root);
            }
        }
        return config;
    }

    private static void fill(ConfigurationSection section, Map<?, ?> map) {
        for (Map.Entry<?, ?> e : map.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Map) {
                ConfigurationSection child = new ConfigurationSection();
                fill(child, (Map<?, ?>) value);
                value = child;
            }
            section.set(String.valueOf(e.getKey()), value);
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(plain(this), out);
        }
    }

    private static Object plain(Object value) {
        // Unlike Bukkit, whose YAML output tags a serialized Location with a "==" type key, this
        // writes the bare map, which is read back as a section.
        if (value instanceof Location) return ((Location) value).serialize();
        if (!(value instanceof ConfigurationSection)) return value;
        Map<String, Object> map = new LinkedHashMap<>();
        ConfigurationSection section = (ConfigurationSection) value;
        for (String key : section.getKeys(false)) map.put(key, plain(section.get(key)));
        return map;
    }
}
