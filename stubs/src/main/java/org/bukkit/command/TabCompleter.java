package org.bukkit.command;

import java.util.List;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
