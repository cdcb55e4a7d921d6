package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public class PlayerJoinEvent extends Event {
    /**
     * Has no join message, which Bukkit's takes with the player and lets listeners change.
     */
    public PlayerJoinEvent(Player player) { super(player); }
}
