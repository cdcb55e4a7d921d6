package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);
}
