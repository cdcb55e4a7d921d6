/*
 * On quit, saves the active character if the player had one, then drops the player from every
 * per-player collection in the shared manager so a rejoin starts from a fresh state.
 */
package me.nordevik.Characters.Listeners;

import java.util.UUID;

import me.nordevik.Characters.Main;
import me.nordevik.Characters.Utils.CharacterManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener{
CharacterManager cm;
	public QuitListener(Main main) {
		main.getServer().getPluginManager().registerEvents(this, main);
		this.cm = main.getCharacterManager();
 	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		UUID id = e.getPlayer().getUniqueId();
		// Only players who picked a character have an entry here; the save runs before that entry
		// is removed on the next line.
		if(cm.getCharacters().containsKey(id)) {
			cm.saveCharacter(id);
		}
		cm.getCharacters().remove(id);
		cm.getSouls().remove(id);
		cm.getRenamers().remove(id);
		cm.getCreators().remove(id);
		cm.getDeleters().remove(id);
	}
}
