package org.bukkit.util;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public class Vector implements ConfigurationSerializable {
    /**
     * These are final here, whereas Bukkit's vector is mutable and its setters and arithmetic
     * change it in place.
     */
    private final double x, y, z;

    public Vector() { this(0, 0, 0); }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("x", x);
        m.put("y", y);
        m.put("z", z);
        return m;
    }

    public static Vector deserialize(Map<String, Object> m) {
        return new Vector(((Number) m.get("x")).doubleValue(), ((Number) m.get("y")).doubleValue(), ((Number) m.get("z")).doubleValue());
    }

    @Override
    public String toString() { return x + "," + y + "," + z; }
}
