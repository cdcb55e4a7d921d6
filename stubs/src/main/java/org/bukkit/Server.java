package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public interface Server {
    Collection<? extends Player> getOnlinePlayers();

    ConsoleCommandSender getConsoleSender();

    PluginManager getPluginManager();

    List<World> getWorlds();

    OfflinePlayer getOfflinePlayer(String name);

    Player getPlayer(UUID id);
}
