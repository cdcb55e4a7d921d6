/*
 * Suggests arguments for the "character" command and registers itself for that command when
 * constructed. For the first argument a player gets their own character names, and holders of
 * characters.admin also get every online player name. For the second argument, admin players only
 * get the characters of the player named in the first argument, if userExists accepts that name.
 * The console gets an empty list in every case.
 */
package me.nordevik.Characters.Utils;

import java.util.ArrayList;
import java.util.List;

import me.nordevik.Characters.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CharacterTabCompleter implements TabCompleter {
	private Main main;
	private CharacterManager cm;

	public CharacterTabCompleter(Main main) {
		main.getCommand("character").setTabCompleter(this);
		this.main = main;
		// The manager is taken at construction, so it must exist on the plugin before this object
		// is created.
		this.cm = main.getCharacterManager();
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		List<String> result = new ArrayList<String>();
		if(args.length == 1) {
			if(sender instanceof Player) {
				for(String s : cm.getPlayerCharacters(((Player) sender).getUniqueId())) {
					result.add(s);
				}
				if(sender.hasPermission("characters.admin")) {
					for(Player p : main.getServer().getOnlinePlayers()) {
						result.add(p.getName());
					}
					return result;
				} else {
					return result;
				}
			}
		} else if(args.length == 2) {
			if(sender.hasPermission("characters.admin") && sender instanceof Player){
				if(cm.userExists(args[0])) {
					for(String s : cm.getPlayerCharacters(cm.getUserId(args[0]))) {
						result.add(s);
					}
					return result;
				}
				return result;
			}
			return result;
		}
		return result;
	}
}
