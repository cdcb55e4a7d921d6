package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public abstract class BukkitRunnable implements Runnable {
    /** Runs this on the server's main thread after delay ticks. */
    public void runTaskLater(JavaPlugin plugin, long delay) {
        plugin.getServer().schedule(this, delay);
    }
}
