package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

import standin.StandInServer;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public class Location implements ConfigurationSerializable {
    private final World world;
    private final double x, y, z;
    private final float yaw, pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }

    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("world", world.getName());
        m.put("x", x);
        m.put("y", y);
        m.put("z", z);
        m.put("yaw", yaw);
        m.put("pitch", pitch);
        return m;
    }

    /** The world is looked up by name on the running server. */
    public static Location deserialize(Map<String, Object> m) {
        // An unknown world name gives a null world here, where Bukkit's deserialize throws
        // IllegalArgumentException.
        World w = StandInServer.running.getWorlds().stream().filter(v -> v.getName().equals(m.get("world"))).findFirst().orElse(null);
        return new Location(w, num(m, "x"), num(m, "y"), num(m, "z"), (float) num(m, "yaw"), (float) num(m, "pitch"));
    }

    static double num(Map<String, Object> m, String key) { return ((Number) m.get(key)).doubleValue(); }

    /**
     * Bukkit prints Location{world=…,x=…}; the tests compare against this space-separated form.
     */
    @Override
    public String toString() { return (world == null ? "?" : world.getName()) + " " + x + " " + y + " " + z + " " + yaw + " " + pitch; }
}
