/*
 * Starts the plugin. On enable it kicks every online player, makes sure the config and locale.yml
 * exist on disk, builds the character manager, and then creates the listeners, command executors
 * and tab completers, each given the plugin. The other classes read shared state from here: the
 * locale, the character manager, a console message helper and the two spawn lookups that read the
 * locations the characters command stores.
 */
package me.nordevik.Characters;

import com.google.common.base.Charsets;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

import me.nordevik.Characters.Commands.CommandManager;
import me.nordevik.Characters.Commands.SCommandManager;
import me.nordevik.Characters.Listeners.BlockedListener;
import me.nordevik.Characters.Listeners.ChatListener;
import me.nordevik.Characters.Listeners.JoinListener;
import me.nordevik.Characters.Listeners.QuitListener;
import me.nordevik.Characters.Utils.CharacterManager;
import me.nordevik.Characters.Utils.CharacterTabCompleter;
import me.nordevik.Characters.Utils.CharactersTabCompleter;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main
extends JavaPlugin {
    private File file = new File(this.getDataFolder(), "locale.yml");
    private YamlConfiguration locale;
    private CharacterManager characterManager;

    @Override
    public void onEnable() {
        // Players are kicked before any setup, so nobody is online while the manager and listeners
        // are built.
        for (Player p : this.getServer().getOnlinePlayers()) {
            p.kickPlayer("Characters plugin has been reloaded!");
        }
        this.saveDefaultConfig();
        this.saveDefaultLocale();
        // The locale and the character manager must be set before the command executors are
        // created, because their constructors read both getters once and keep the results.
        this.characterManager = new CharacterManager(this);
        new BlockedListener(this);
        new ChatListener(this);
        new JoinListener(this);
        new SCommandManager(this);
        new CommandManager(this);
        new CharactersTabCompleter(this);
        new CharacterTabCompleter(this);
        new QuitListener(this);
        this.send("&aPlugin enabled!");
    }

    public void onDisable() {
        this.send("&cPlugin disabled!");
    }

    public void send(String s) {
        // Callers pass raw &-coded text; the & codes are translated to colors and the [Characters]
        // prefix is added.
        this.getServer().getConsoleSender().sendMessage("[Characters] " + ChatColor.translateAlternateColorCodes('&', s));
    }

    private void saveDefaultLocale() {
        // An existing locale.yml is not replaced; the copy bundled in the jar is written only when
        // the file is missing.
        if (!this.file.exists()) {
            this.saveResource("locale.yml", false);
        }
        this.locale = YamlConfiguration.loadConfiguration(this.file);
    }

    public void reloadLocale() {
        this.locale = YamlConfiguration.loadConfiguration(this.file);
        // Unlike saveDefaultLocale, this sets the bundled locale as defaults, so a key missing on
        // disk falls back to the jar's value.
        InputStream defConfigStream = this.getResource("locale.yml");
        if (defConfigStream != null) {
            this.locale.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream, Charsets.UTF_8)));
        }
    }

    public FileConfiguration getLocale() {
        return this.locale;
    }

    public CharacterManager getCharacterManager() {
        return this.characterManager;
    }

    public Location getNewLocation() {
        // Only the exact value CUSTOM_SPAWN selects a stored location; any other value gives the
        // spawn of the first world in the server's list.
        if (this.getConfig().getString("new-character-spawn").equals("CUSTOM_SPAWN")) {
            if (this.getConfig().contains("new-character-spawn-location")) {
                return this.getConfig().getLocation("new-character-spawn-location");
            }
            // CUSTOM_SPAWN with no stored location logs no-custom-spawn-location and still returns
            // the first world's spawn.
            this.send(this.getLocale().getString("no-custom-spawn-location"));
            return this.getServer().getWorlds().get(0).getSpawnLocation();
        }
        return this.getServer().getWorlds().get(0).getSpawnLocation();
    }

    public Location getJoinLocation() {
        if (this.getConfig().getString("join-spawn").equals("CUSTOM_SPAWN")) {
            if (this.getConfig().contains("join-spawn-location")) {
                return this.getConfig().getLocation("join-spawn-location");
            }
            this.send(this.getLocale().getString("no-custom-spawn-location"));
            return this.getServer().getWorlds().get(0).getSpawnLocation();
        }
        return this.getServer().getWorlds().get(0).getSpawnLocation();
    }
}
