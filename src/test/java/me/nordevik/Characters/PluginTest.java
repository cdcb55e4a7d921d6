/*
 * Each test gets a fresh StandInServer on a JUnit temporary folder. The helpers turn chat, console
 * lines and ticks into lists of messages and find the plugin's files, so tests compare plain lists
 * and YAML.
 */
package me.nordevik.Characters;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.nordevik.Characters.Utils.Colors;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Starts the plugin through the stand-in server, as README's start does, on a temporary folder.
 */
abstract class PluginTest {
    /**
     * A new folder for every test, so plugin files do not carry over.
     */
    @TempDir
    File dir;
    StandInServer server;

    @BeforeEach
    void start() throws IOException {
        server = new StandInServer(dir);
        server.start();
    }

    Main main() {
        return (Main) server.getPlugin();
    }

    File data(String name) {
        return new File(dir, "plugins/Characters/" + name);
    }

    File profile(StandInPlayer p, String name) {
        // Profiles sit in one folder per player UUID, one YAML file per character name.
        return data("profiles/" + p.getUniqueId() + "/" + name + ".yml");
    }

    YamlConfiguration read(File file) {
        return YamlConfiguration.loadConfiguration(file);
    }

    String msg(String key) {
        // Read from the live locale and painted, so they match what is sent even after a reload.
        return Colors.paint(main().getLocale().getString(key));
    }

    String name(String name) {
        return msg("character-format").replace("%name%", name);
    }

    StandInPlayer join(String name, boolean op) {
        server.join(name, op);
        // Looked up by exact name after joining, so a rejoin gives the new player object.
        return server.getPlayerExact(name);
    }

    Set<String> characters(StandInPlayer p) {
        return Set.copyOf(main().getCharacterManager().getPlayerCharacters(p.getUniqueId()));
    }

    /** What the player was sent while typing the lines. */
    List<String> type(StandInPlayer p, String... lines) {
        // Clearing first keeps only the replies to these lines, and a copy is returned because the
        // player's list keeps growing.
        p.getMessages().clear();
        for (String line : lines) {
            server.chat(p, line);
        }
        return new ArrayList<>(p.getMessages());
    }

    /** What the console was sent for the line. */
    List<String> console(String line) {
        server.getConsoleMessages().clear();
        server.line(line);
        return new ArrayList<>(server.getConsoleMessages());
    }

    /** A soul creates the character, plays it and stands in it after 10 ticks. */
    void play(StandInPlayer p, String character) {
        // The first use of the name creates the character, the second, typed in the menu, plays
        // it.
        type(p, "create", character, character);
        server.tick(10);
    }
}
