package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
// Values under dotted paths: "a.b" is key b of section a.
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    Object get(String path);
    void set(String path, Object value);
    boolean contains(String path);
    String getString(String path);
    int getInt(String path);
    double getDouble(String path);
    boolean getBoolean(String path);
    List<String> getStringList(String path);
    ConfigurationSection getConfigurationSection(String path);
    Location getLocation(String path);
    Vector getVector(String path);
    ItemStack getItemStack(String path);
}
