package org.bukkit;

import java.util.UUID;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean hasPlayedBefore();
}
