package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

import standin.StandInServer;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public abstract class BukkitRunnable implements Runnable {
    /** Runs this on the server's main thread after delay ticks. */
    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        ((StandInServer) plugin.getServer()).schedule(this, delay);
        // The returned task cannot cancel anything; Bukkit's can, and Bukkit refuses to schedule
        // the same runnable twice.
        return new BukkitTask() {};
    }
}
