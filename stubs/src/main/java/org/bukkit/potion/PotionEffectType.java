package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public class PotionEffectType {
    private static final Map<String, PotionEffectType> TYPES = new HashMap<>();
    private final String name;

    private PotionEffectType(String name) { this.name = name; }

    public static PotionEffectType getByName(String name) {
        // Any name makes a new type here; Bukkit returns null for a name it does not know.
        return TYPES.computeIfAbsent(name.toUpperCase(), PotionEffectType::new);
    }

    public String getName() { return name; }
}
