/*
 * Suggests subcommand names for the first argument of the "characters" command, registering itself
 * for that command when constructed. Everyone gets help, players also get quit and list, and
 * characters.admin holders get the admin subcommands and online player names. Later arguments get
 * an empty list.
 */
package me.nordevik.Characters.Utils;

import java.util.ArrayList;
import java.util.List;

import me.nordevik.Characters.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CharactersTabCompleter implements TabCompleter {
	private Main main;

	public CharactersTabCompleter(Main main) {
		main.getCommand("characters").setTabCompleter(this);
		this.main = main;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		List<String> result = new ArrayList<String>();
		if(args.length == 1) {
			result.add("help");
			if(sender instanceof Player) {
				result.add("quit");
				result.add("list");
			}
			if(sender.hasPermission("characters.admin")) {
				result.add("info");
				// Only players get the two spawn setters, since they need a sender location.
				if(sender instanceof Player) {
					result.add("setjoinspawn");
					result.add("setnewspawn");
				}
				result.add("forbidname");
				result.add("allowname");
				for(Player p : main.getServer().getOnlinePlayers()) {
					result.add(p.getName());
				}
				return result;
			} else {
				return result;
			}
		} else {
			return result;
		}
	}
}
