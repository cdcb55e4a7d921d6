package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public class ItemStack implements ConfigurationSerializable {
    private final String type;
    private final int amount;

    public ItemStack(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /**
     * The amount is always written and required on reading; Bukkit omits an amount of 1 and
     * defaults a missing one to 1.
     */
    public Map<String, Object> serialize() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("amount", amount);
        return m;
    }

    public static ItemStack deserialize(Map<String, Object> m) {
        return new ItemStack((String) m.get("type"), ((Number) m.get("amount")).intValue());
    }

    @Override
    public String toString() { return type + " x " + amount; }
}
