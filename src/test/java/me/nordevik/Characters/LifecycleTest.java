/*
 * Checks the plugin's start, reload and stop as they show in files, console output and commands,
 * and then reloadLocale on its own. The first test runs in order: what start wrote and registered,
 * an edit of locale.yml, a reload that empties the server of players and picks up the edit, and
 * finally stop.
 */
package me.nordevik.Characters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import me.nordevik.Characters.Utils.Colors;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class LifecycleTest extends PluginTest {
    @Test
    void startWritesFilesAndRegistersStopAndReloadKicks() throws IOException {
        assertTrue(data("config.yml").isFile());
        assertTrue(data("profiles").isDirectory());
        assertEquals(List.of("[Characters] " + Colors.paint("&aPlugin enabled!")), server.getConsoleMessages());
        assertEquals(msg("user-doesnot-exist"), console("chars nobody").get(0));
        assertEquals("help", server.getCommand("characters").tabComplete(server.getConsoleSender(), "characters", new String[] {""}).get(0));
        assertEquals(List.of(msg("only-for-players")), console("character x"));
        StandInPlayer bob = join("Bob", false);
        assertEquals(msg("welcome"), bob.getMessages().get(0));
        assertEquals(List.of(msg("character-doesnot-exist")), type(bob, "x"));

        // Editing the file on disk shows that reload reads locale.yml again rather than keeping
        // the loaded copy.
        Files.writeString(data("locale.yml").toPath(), Files.readString(data("locale.yml").toPath()).replaceFirst("welcome: .*", "welcome: Edited"));
        assertEquals(List.of("[Characters] " + Colors.paint("&cPlugin disabled!"), "[Characters] " + Colors.paint("&aPlugin enabled!")), console("reload"));
        // No player is online after the reload.
        assertNull(server.getPlayerExact("Bob"));
        assertEquals("Edited", join("Ann", false).getMessages().get(0));
        assertEquals(List.of("[Characters] " + Colors.paint("&cPlugin disabled!")), console("stop"));
    }

    @Test
    void reloadLocaleReadsTheFileWithBundledDefaults() throws IOException {
        Files.writeString(data("locale.yml").toPath(), "welcome: Hi\n");
        main().reloadLocale();
        assertEquals("Hi", main().getLocale().getString("welcome"));
        // created is not in the rewritten file, so its value comes from the bundled defaults.
        assertEquals("&aCharacter created.", main().getLocale().getString("created"));
    }
}
