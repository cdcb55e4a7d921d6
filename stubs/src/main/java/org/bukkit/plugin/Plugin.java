package org.bukkit.plugin;

import org.bukkit.Server;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public interface Plugin {
    Server getServer();
}
