package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public class PlayerQuitEvent extends Event {
    /**
     * Has no quit message, which Bukkit's takes with the player and lets listeners change.
     */
    public PlayerQuitEvent(Player player) { super(player); }
}
