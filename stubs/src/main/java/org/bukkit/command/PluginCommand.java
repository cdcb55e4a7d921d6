package org.bukkit.command;

import java.util.List;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
// A command of plugin.yml, run by its executor and completed by its tab completer. As on a
// real server, an executor that returns false is followed by the usage text, here /name.
public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String usage) { this.usage = usage; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }
    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean success = executor != null && executor.onCommand(sender, this, label, args);
        if (!success) {
            sender.sendMessage(usage);
        }
        return success;
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        // Bukkit falls back to the executor, then player names; here no completer gives an empty
        // list.
        return completer == null ? List.of() : completer.onTabComplete(sender, this, label, args);
    }
}
