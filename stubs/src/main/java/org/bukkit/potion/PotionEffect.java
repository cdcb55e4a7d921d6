package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public class PotionEffect implements ConfigurationSerializable {
    private final PotionEffectType type;
    private final int duration;

    /**
     * Carries no amplifier, unlike Bukkit's, whose constructors all take one and whose map also
     * holds it.
     */
    public PotionEffect(PotionEffectType type, int duration) {
        this.type = type;
        this.duration = duration;
    }

    public PotionEffectType getType() { return type; }
    public int getDuration() { return duration; }

    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("effect", type.getName());
        m.put("duration", duration);
        return m;
    }

    public static PotionEffect deserialize(Map<String, Object> m) {
        return new PotionEffect(PotionEffectType.getByName((String) m.get("effect")), ((Number) m.get("duration")).intValue());
    }
}
