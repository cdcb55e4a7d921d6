/*
 * On join, puts the player into the souls set so the chat listener handles their chat, then resets
 * them to creative mode, not flying, at the join location with an empty inventory, and lists their
 * characters. The locale strings are read once in the constructor, so later locale changes are not
 * seen here.
 */
package me.nordevik.Characters.Listeners;

import me.nordevik.Characters.Main;
import me.nordevik.Characters.Utils.CharacterManager;
import me.nordevik.Characters.Utils.Colors;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener{
private CharacterManager cm;
private String welcome;
private String yourCharacters;
private String format;
private String noCharacters;
private Main main;

	public JoinListener(Main main) {
		main.getServer().getPluginManager().registerEvents(this, main);
		this.cm = main.getCharacterManager();
		this.welcome = main.getLocale().getString("welcome");
		this.format = main.getLocale().getString("character-format");
		this.yourCharacters = main.getLocale().getString("your-characters");
		this.noCharacters = main.getLocale().getString("no-characters");
		this.main = main;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
	Player p = e.getPlayer();
	// Added first, so any chat typed after joining is intercepted as menu input.
	cm.getSouls().add(p.getUniqueId());
	p.sendMessage(Colors.paint(welcome));
	p.setGameMode(GameMode.CREATIVE);
	p.setFlying(false);
	p.teleport(main.getJoinLocation());
	p.getInventory().clear();
		// An empty list prints the no-characters message instead of a header with no entries under
		// it.
		if(cm.getPlayerCharacters(p.getUniqueId()).size() > 0) {
			p.sendMessage(Colors.paint(yourCharacters));
			for(String name : cm.getPlayerCharacters(p.getUniqueId())) {
				p.sendMessage(Colors.paint(format.replace("%name%", name)));
			}
		} else {
			p.sendMessage(Colors.paint(noCharacters));
		}
	}

}
