package org.bukkit.command;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public interface ConsoleCommandSender extends CommandSender {
}
