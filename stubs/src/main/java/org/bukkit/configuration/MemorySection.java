package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
// A section held in a map, nested sections in maps of their own; a missing value falls back to
// the defaults, where they are set.
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map;
    protected ConfigurationSection defaults;

    public MemorySection(Map<String, Object> map) { this.map = map; }

    /**
     * Only top-level keys are returned, whatever deep is; Bukkit with deep true also lists nested
     * paths such as a.b.
     */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    public Object get(String path) {
        Object o = map;
        for (String key : path.split("\\.")) {
            o = o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
        }
        return o == null && defaults != null ? defaults.get(path) : o;
    }

    /** A null value removes the key. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> m = map;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(m.get(keys[i]) instanceof Map)) {
                m.put(keys[i], new LinkedHashMap<String, Object>());
            }
            m = (Map<String, Object>) m.get(keys[i]);
        }
        if (value == null) {
            m.remove(keys[keys.length - 1]);
        } else {
            m.put(keys[keys.length - 1], value);
        }
    }

    public boolean contains(String path) { return get(path) != null; }

    public String getString(String path) {
        Object o = get(path);
        return o == null ? null : o.toString();
    }

    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
    public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }

    /** A new list on every call; empty when the path holds none. */
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        // Every element is kept through String.valueOf; Bukkit keeps only strings and primitive
        // wrappers.
        if (get(path) instanceof List<?> list) {
            list.forEach(o -> result.add(String.valueOf(o)));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        // The new section has no defaults, so its getters never fall back; Bukkit's nested
        // sections do, at their full path.
        return get(path) instanceof Map m ? new MemorySection(m) : null;
    }

    public Location getLocation(String path) { return get(path) instanceof Location l ? l : null; }
    public Vector getVector(String path) { return get(path) instanceof Vector v ? v : null; }
    public ItemStack getItemStack(String path) { return get(path) instanceof ItemStack i ? i : null; }
}
