package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public class AsyncPlayerChatEvent extends Event {
    private final String message;

    /**
     * Fired here on the server's only thread with a fixed message; Bukkit usually fires it off the
     * main thread and offers setMessage.
     */
    public AsyncPlayerChatEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    public String getMessage() { return message; }
}
