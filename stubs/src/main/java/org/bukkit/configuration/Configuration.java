package org.bukkit.configuration;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public interface Configuration extends ConfigurationSection {
    void setDefaults(Configuration defaults);
}
