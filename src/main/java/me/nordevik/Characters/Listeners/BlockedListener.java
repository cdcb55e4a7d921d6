/*
 * Cancels movement, block breaking, block placing and interaction for any player whose UUID is in
 * the character manager's soul set, and leaves everyone else alone. The constructor registers the
 * listener itself, so building one is enough to switch it on.
 */
package me.nordevik.Characters.Listeners;

import me.nordevik.Characters.Main;
import me.nordevik.Characters.Utils.CharacterManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Holds souls where they joined: until a character is picked they cannot move, break or place
 * blocks or interact. A player who plays a character is not touched.
 */
public class BlockedListener implements Listener{
private CharacterManager cm;

	public BlockedListener(Main main) {
		main.getServer().getPluginManager().registerEvents(this, main);
		// The manager is kept once, but getSouls() is asked again on every event, so a player
		// joining or leaving the set counts from the next event on.
		this.cm = main.getCharacterManager();
	}

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		if(cm.getSouls().contains(e.getPlayer().getUniqueId())) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		if(cm.getSouls().contains(e.getPlayer().getUniqueId())) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		if(cm.getSouls().contains(e.getPlayer().getUniqueId())) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if(cm.getSouls().contains(e.getPlayer().getUniqueId())) {
			e.setCancelled(true);
		}
	}
}
