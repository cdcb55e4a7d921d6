package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public class OfflinePlayer {
    private final String name;
    private final UUID id;
    private final boolean playedBefore;

    /** The UUID is the one an offline-mode server makes from the name. */
    public OfflinePlayer(String name, boolean playedBefore) {
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.playedBefore = playedBefore;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return id; }
    public boolean hasPlayedBefore() { return playedBefore; }
}
