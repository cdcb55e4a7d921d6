package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
// A configuration that saves itself to a file as YAML, through snakeyaml.
public class FileConfiguration extends MemorySection implements Configuration {
    public FileConfiguration() { super(new LinkedHashMap<>()); }

    public void setDefaults(Configuration defaults) { this.defaults = defaults; }

    /** Writes the file, making its folder where it is missing. */
    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.writeString(file.toPath(), new Yaml(options).dump(write(map)));
    }

    /** Serializable objects become maps that name their class under "==". */
    private static Object write(Object o) {
        if (o instanceof ConfigurationSerializable s) {
            Map<String, Object> m = new LinkedHashMap<>();
            // This is always the full class name; Bukkit writes the alias under which the class is
            // registered.
            m.put("==", s.getClass().getName());
            m.putAll(s.serialize());
            return m;
        }
        if (o instanceof Map<?, ?> map) {
            Map<String, Object> m = new LinkedHashMap<>();
            map.forEach((k, v) -> m.put(String.valueOf(k), write(v)));
            return m;
        }
        if (o instanceof List<?> list) {
            List<Object> l = new ArrayList<>();
            list.forEach(v -> l.add(write(v)));
            return l;
        }
        return o;
    }
}
