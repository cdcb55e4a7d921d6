package org.bukkit.event;

import org.bukkit.entity.Player;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
// An event about a player; the server heeds a cancel where the event can be cancelled.
public class Event {
    private final Player player;
    private boolean cancelled;

    public Event(Player player) { this.player = player; }

    public Player getPlayer() { return player; }
    public boolean isCancelled() { return cancelled; }
    /**
     * Any event can be cancelled here; in Bukkit only Cancellable events can, and join and quit
     * are not among them.
     */
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
