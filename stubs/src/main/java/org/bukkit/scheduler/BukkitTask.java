package org.bukkit.scheduler;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public interface BukkitTask {
}
