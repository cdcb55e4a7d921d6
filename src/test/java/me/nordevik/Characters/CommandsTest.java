package me.nordevik.Characters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.nordevik.Characters.Utils.Colors;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class CommandsTest extends PluginTest {
    /**
     * Asks the command's registered completer for suggestions as if args had been typed; an empty
     * last argument asks for everything offered at that position.
     */
    List<String> tab(CommandSender sender, String label, String... args) {
        return server.getCommand(label).tabComplete(sender, label, args);
    }

    @Test
    void helpAndInfoPages() {
        String info = Colors.paint("&bCharacters 1.0");
        String adminLine = Colors.paint("&e/characters forbidname <name> &b- forbid using name");
        String playerLine = Colors.paint("&e/characters list &b- your characters");
        StandInPlayer op = join("Op", true);
        StandInPlayer bob = join("Bob", false);
        // A bare /characters from an op starts with the same info header that the console gets.
        assertEquals(info, type(op, "/characters").get(0));
        assertTrue(type(op, "/characters help").containsAll(List.of(playerLine, adminLine)));
        List<String> help = type(bob, "/chars");
        // The first two lines are taken from the reply itself, so this pins the player's list
        // entry as the third line.
        assertEquals(List.of(help.get(0), help.get(1), playerLine), help.subList(0, 3));
        assertFalse(help.contains(adminLine));
        // The console sees the admin lines but not the player-only ones such as list.
        List<String> console = console("characters help");
        assertTrue(console.contains(adminLine));
        assertFalse(console.contains(playerLine));
        assertEquals(List.of(info, Colors.paint("&eAuthor: &bexampledev"), Colors.paint("&eAliases: &b/chars")), console("characters info").subList(0, 3));
        assertEquals(info, console("characters").get(0));
        // info needs permission, so a non-op gets no-perm and nothing else.
        assertEquals(List.of(msg("no-perm")), type(bob, "/characters info"));
    }

    @Test
    void listingCharacters() {
        StandInPlayer bob = join("Bob", false);
        // In the menu, create followed by a name makes a character without playing it; $cash tries
        // a name with a sign in it.
        type(bob, "create", "$cash");
        assertEquals(List.of(msg("your-characters"), name("$cash")), type(bob, "/characters list"));
        // With a player name as the single argument, an op or the console gets that player's
        // characters under player-characters.
        assertEquals(List.of(msg("player-characters"), name("$cash")), type(join("Op", true), "/characters Bob"));
        assertEquals(List.of(msg("player-characters"), name("$cash")), console("chars Bob"));
        // The console has no list subcommand of its own, and the word ends in user-doesnot-exist.
        assertEquals(List.of(msg("user-doesnot-exist")), console("chars list"));
        join("Ann", false);
        // A player who joined but made no characters gives the same answer as an unknown one.
        assertEquals(List.of(msg("user-doesnot-exist")), console("chars Ann"));
        // Looking up a player needs permission, even when the name is one's own.
        assertEquals(List.of(msg("no-perm")), type(bob, "/characters Bob"));
    }

    @Test
    void customSpawns() {
        StandInPlayer op = join("Op", true);
        // Each spawn command stores the op's current location, so x 5 and x 8 tell the two entries
        // apart in config.yml.
        op.teleport(new Location(server.getWorlds().get(0), 5, 70, 5));
        assertEquals(List.of(msg("spawn-set")), type(op, "/characters setjoinspawn"));
        op.teleport(new Location(server.getWorlds().get(0), 8, 70, 5));
        assertEquals(List.of(msg("spawn-set")), type(op, "/characters setnewspawn"));
        assertEquals(List.of(msg("no-perm")), type(join("Bob", false), "/characters setnewspawn"));
        YamlConfiguration config = read(data("config.yml"));
        assertEquals(5.0, config.getLocation("join-spawn-location").getX());
        assertEquals(8.0, config.getLocation("new-character-spawn-location").getX());
        // Both modes switch to CUSTOM_SPAWN at runtime: the next join lands at x 5 and a new
        // character's saved location is at x 8.
        main().getConfig().set("join-spawn", "CUSTOM_SPAWN");
        main().getConfig().set("new-character-spawn", "CUSTOM_SPAWN");
        StandInPlayer ann = join("Ann", false);
        assertEquals(5.0, ann.getLocation().getX());
        play(ann, "Knight");
        assertEquals(8.0, read(profile(ann, "Knight")).getLocation("location").getX());

        main().getConfig().set("join-spawn-location", null);
        // Cleared so that only the warning for the next join is left to compare.
        server.getConsoleMessages().clear();
        // With the join location removed, a join lands at x 0.5 instead, and the console logs
        // no-custom-spawn-location with the plugin prefix.
        assertEquals(0.5, join("Cat", false).getLocation().getX());
        assertEquals(List.of("[Characters] " + msg("no-custom-spawn-location")), server.getConsoleMessages());
    }

    @Test
    void forbidAndAllowNames() {
        StandInPlayer bob = join("Bob", false);
        assertEquals(List.of(msg("forbidden")), console("chars forbidname Zed"));
        assertEquals(List.of(msg("already-forbidden")), console("chars forbidname Zed"));
        // Read after the second forbid, so a repeated forbid adds no second entry.
        assertEquals(List.of("Zed"), read(data("config.yml")).getStringList("forbidden-names"));
        // get(1) skips the new-character-name prompt that create sends first.
        assertEquals(msg("forbidden-name"), type(bob, "create", "Zed").get(1));
        assertEquals(List.of(msg("no-perm")), type(bob, "/characters allowname Zed"));
        assertEquals(List.of(msg("allowed")), type(join("Op", true), "/characters allowname Zed"));
        assertEquals(List.of(msg("not-forbidden")), console("chars allowname Zed"));
        assertEquals(List.of(), read(data("config.yml")).getStringList("forbidden-names"));
        // Once allowed, the same name can be created again.
        assertEquals(msg("created"), type(bob, "create", "Zed").get(1));
    }

    @Test
    void characterStats() {
        StandInPlayer bob = join("Bob", false);
        play(bob, "$cash");
        // The effect is given while playing and quit follows, so the stats below describe the
        // saved character.
        server.line("effect Bob SPEED 400");
        type(bob, "/characters quit");
        List<String> stats = type(bob, "/character $cash");
        assertEquals(msg("info-title").replace("%name%", "$cash"), stats.get(0));
        // Twelve lines: the title first and the effect line last.
        assertEquals(12, stats.size());
        assertEquals(Colors.paint("&eLocation: &b0, 64, 0 (yaw 0, pitch 0)"), stats.get(2));
        assertEquals(Colors.paint("&eEffect: &bSPEED &e(400 ticks)"), stats.get(11));
        // An op naming Bob gets exactly the lines Bob gets for his own character.
        assertEquals(stats, type(join("Op", true), "/character Bob $cash"));
        // Permission is checked before the names, so a non-op gets no-perm even for a player and
        // character that do not exist.
        assertEquals(List.of(msg("no-perm")), type(join("Ann", false), "/character Zed x"));
        assertEquals(List.of(msg("character-doesnot-exist")), type(bob, "/character Mage"));
        assertEquals(List.of(msg("character-doesnot-exist")), console("character Bob Mage"));
        assertEquals(List.of(msg("user-doesnot-exist")), console("character Zed x"));
        // With one argument there are no characters of the console's own to look in.
        assertEquals(List.of(msg("only-for-players")), console("character $cash"));
    }

    @Test
    void statsSwitchesAndFormats() {
        StandInPlayer bob = join("Bob", false);
        play(bob, "Knight");
        bob.teleport(new Location(server.getWorlds().get(0), -3.7, 64, 2.2));
        bob.setFireTicks(45);
        type(bob, "/characters quit");
        // Turning off health.info drops the Health line from the stats.
        main().getConfig().set("health.info", false);
        List<String> stats = type(bob, "/character Knight");
        assertEquals(10, stats.size());
        assertFalse(stats.contains(Colors.paint("&eHealth: &b20.0")));
        // Coordinates print as whole numbers cut toward zero: -3.7 shows as -3, not -4, and 2.2 as
        // 2.
        assertTrue(stats.contains(Colors.paint("&eLocation: &b-3, 64, 2 (yaw 0, pitch 0)")));
        // Fire ticks are shown in whole seconds at 20 ticks each: 45 ticks gives 2s, with the raw
        // count in brackets.
        assertTrue(stats.contains(Colors.paint("&eBurning: &b2s (45 ticks)")));
    }

    @Test
    void tabCompletion() {
        StandInPlayer op = join("Op", true);
        StandInPlayer bob = join("Bob", false);
        type(bob, "create", "Knight");
        // For /character, a player is offered only his own character names.
        assertEquals(List.of("Knight"), tab(bob, "character", ""));
        // An op is offered the online players instead, in join order.
        assertEquals(List.of("Op", "Bob"), tab(op, "character", ""));
        assertEquals(List.of("Knight"), tab(op, "character", "Bob", ""));
        // A non-op naming another player is offered nothing.
        assertEquals(List.of(), tab(bob, "character", "Bob", ""));
        assertEquals(List.of("help", "quit", "list"), tab(bob, "characters", ""));
        // An op gets the player subcommands, then the admin ones, then the online players.
        assertEquals(List.of("help", "quit", "list", "info", "setjoinspawn", "setnewspawn", "forbidname", "allowname", "Op", "Bob"),
                tab(op, "chars", ""));
        // The console gets no quit, list or spawn subcommands, as those need a player.
        assertEquals(List.of("help", "info", "forbidname", "allowname", "Op", "Bob"), tab(server.getConsoleSender(), "characters", ""));
    }

    @Test
    void wrongArgumentCounts() {
        StandInPlayer bob = join("Bob", false);
        // Three arguments and unknown two-argument forms both answer args, and /character needs at
        // least one.
        assertEquals(List.of(msg("args")), type(bob, "/characters a b c"));
        assertEquals(List.of(msg("args")), type(bob, "/characters a b"));
        assertEquals(List.of(msg("args")), type(bob, "/character"));
        assertEquals(List.of(msg("args")), console("characters a b"));
        assertEquals(List.of(msg("args")), console("characters a b c"));
    }
}
