package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
// Reads YAML through snakeyaml; a map that names a class under "==" comes back as that object.
public class YamlConfiguration extends FileConfiguration {
    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        // Only IOException is caught and nothing is logged, so bad YAML or a failed deserialize
        // throws; Bukkit logs such failures and still returns the configuration.
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    /** Reads the whole reader and closes it, as the real API does. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try (reader) {
            if (read(new Yaml().load(reader)) instanceof Map m) {
                config.map.putAll(m);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }

    private static Object read(Object o) {
        if (!(o instanceof Map<?, ?> map)) {
            return o;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        map.forEach((k, v) -> m.put(String.valueOf(k), read(v)));
        if (!m.containsKey("==")) {
            return m;
        }
        try {
            return Class.forName((String) m.get("==")).getMethod("deserialize", Map.class).invoke(null, m);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot read " + m.get("=="), e);
        }
    }
}
