package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public class BlockPlaceEvent extends Event {
    /**
     * Has no block, item or hand, which Bukkit's constructor takes along with the player.
     */
    public BlockPlaceEvent(Player player) { super(player); }
}
