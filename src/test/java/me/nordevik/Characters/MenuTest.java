/*
 * Covers what a soul does in the chat menu: joining, help and list, create, delete, rename and
 * play, and who hears his chat. Menu input is plain chat sent through PluginTest.type one line per
 * step, so a rename sends the action, the old name and the new name in turn and each prompt comes
 * back as its own reply. Results are read from the profile YAML files and from the character
 * manager's soul set.
 */
package me.nordevik.Characters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class MenuTest extends PluginTest {
    @Test
    void joinMakesASoulAndListsCharacters() {
        StandInPlayer bob = join("Bob", false);
        // A first-time player gets welcome and no-characters, nothing more.
        assertEquals(List.of(msg("welcome"), msg("no-characters")), bob.getMessages());
        play(bob, "Knight");
        // Flying, an item in slot 0 and leaving while playing, none of which may show on the soul
        // after the rejoin.
        bob.setFlying(true);
        server.line("give Bob 0 DIAMOND 2");
        server.line("leave Bob");
        bob = join("Bob", false);
        assertEquals(List.of(msg("welcome"), msg("your-characters"), name("Knight")), bob.getMessages());
        // The rejoined player is a soul again, in creative, not flying, at world spawn and with
        // slot 0 empty.
        assertTrue(main().getCharacterManager().getSouls().contains(bob.getUniqueId()));
        assertEquals(GameMode.CREATIVE, bob.getGameMode());
        assertFalse(bob.isFlying());
        assertEquals(server.getWorlds().get(0).getSpawnLocation(), bob.getLocation());
        assertNull(bob.getInventory().getItem(0));
    }

    @Test
    void helpAndList() {
        StandInPlayer bob = join("Bob", false);
        // help answers with five lines.
        assertEquals(5, type(bob, "help").size());
        type(bob, "create", "Knight", "create", "$cash", "create", "Xyml2");
        List<String> list = type(bob, "list");
        assertEquals(msg("your-characters"), list.get(0));
        // The order of listed names is not relied on, so they are compared as a set.
        assertEquals(Set.of(name("Knight"), name("$cash"), name("Xyml2")), Set.copyOf(list.subList(1, list.size())));
    }

    @Test
    void createWritesTheDefaultsAtTheNewSpawn() {
        StandInPlayer bob = join("Bob", false);
        assertEquals(List.of(msg("new-character-name"), msg("created")), type(bob, "create", "Knight"));
        YamlConfiguration file = read(profile(bob, "Knight"));
        assertEquals("SURVIVAL", file.getString("gamemode"));
        // A new character is written as survival with 20 health at the world spawn, compared
        // through toString.
        assertEquals(server.getWorlds().get(0).getSpawnLocation().toString(), file.getLocation("location").toString());
        assertEquals(20.0, file.getDouble("health"));
    }

    @Test
    void createRefusals() {
        StandInPlayer bob = join("Bob", false);
        type(bob, "create", "A");
        // A name already taken answers already-exists after the prompt.
        assertEquals(List.of(msg("new-character-name"), msg("already-exists")), type(bob, "create", "A"));
        console("chars forbidname Zed");
        assertEquals(msg("forbidden-name"), type(bob, "create", "Zed").get(1));
        assertEquals(msg("one-word"), type(bob, "create", "Ann Lee").get(1));
        // list is a menu word, so it cannot be used as a name.
        assertEquals(msg("cannot-use-name"), type(bob, "create", "list").get(1));
        // The third reply answers the second ../x, typed as a play request; the file check shows
        // no profile was written one folder up at profiles/x.yml.
        assertEquals(msg("character-doesnot-exist"), type(bob, "create", "../x", "../x").get(2));
        assertFalse(data("profiles/x.yml").exists());
        type(bob, "create", "B", "create", "C");
        // A non-op with three characters gets limit at once, without a name prompt.
        assertEquals(List.of(msg("limit")), type(bob, "create"));
        assertEquals(Set.of("A", "B", "C"), characters(bob));
        StandInPlayer op = join("Op", true);
        type(op, "create", "A", "create", "B", "create", "C");
        // An op is not held to three, so a fourth is created.
        assertEquals(msg("created"), type(op, "create", "D").get(1));
    }

    @Test
    void deleteAndRename() {
        StandInPlayer bob = join("Bob", false);
        type(bob, "create", "Knight", "create", "Mage");
        // Delete asks for the name with character-name and removes the profile file.
        assertEquals(List.of(msg("character-name"), msg("deleted")), type(bob, "delete", "Mage"));
        assertFalse(profile(bob, "Mage").exists());
        assertEquals(msg("character-doesnot-exist"), type(bob, "delete", "Mage").get(1));
        // Rename prompts twice, for the old and then the new name, and moves the profile file.
        assertEquals(List.of(msg("choose-re-character"), msg("re-character-name"), msg("renamed")), type(bob, "rename", "Knight", "Rogue"));
        assertTrue(profile(bob, "Rogue").exists());
        assertFalse(profile(bob, "Knight").exists());
        // After the rename the old name is not found.
        assertEquals(msg("character-doesnot-exist"), type(bob, "rename", "Knight").get(1));
    }

    @Test
    void renameRefusals() {
        StandInPlayer bob = join("Bob", false);
        type(bob, "create", "Knight", "create", "Mage");
        console("chars forbidname Zed");
        // get(2) answers the new name; every refusal leaves both characters as they were, as the
        // set check at the end shows.
        assertEquals(msg("already-exists"), type(bob, "rename", "Knight", "Mage").get(2));
        assertEquals(msg("forbidden-name"), type(bob, "rename", "Knight", "Zed").get(2));
        assertEquals(msg("one-word"), type(bob, "rename", "Knight", "Sir Knight").get(2));
        assertEquals(msg("cannot-use-name"), type(bob, "rename", "Knight", "help").get(2));
        assertEquals(Set.of("Knight", "Mage"), characters(bob));
    }

    @Test
    void playPutsTheSavedCharacterOnAfterTenTicks() throws IOException {
        StandInPlayer bob = join("Bob", false);
        type(bob, "create", "Knight");
        // Every saved field is changed by hand so that each can be checked once play applies it.
        YamlConfiguration file = read(profile(bob, "Knight"));
        file.set("gamemode", "ADVENTURE");
        file.set("location", new Location(server.getWorlds().get(0), 10, 70, -4));
        file.set("inventory.2", new ItemStack("BREAD", 3));
        file.set("health", 15.0);
        file.set("food", 12);
        file.set("exp", 30);
        file.set("fly", true);
        file.set("speed", 0.3);
        file.set("flyspeed", 0.05);
        file.set("remair", 100);
        file.set("fireticks", 40);
        file.set("velocity", new Vector(0, 1, 0));
        file.set("effects.0", new PotionEffect(PotionEffectType.getByName("SPEED"), 600));
        file.save(profile(bob, "Knight"));

        assertEquals(List.of(msg("character-doesnot-exist")), type(bob, "Mage"));
        assertEquals(List.of(msg("play-message")), type(bob, "Knight"));
        // Bob stops being a soul as soon as he picks the character, before anything is applied.
        assertFalse(main().getCharacterManager().getSouls().contains(bob.getUniqueId()));
        // At tick 9 the soul's creative mode still holds; the tenth tick applies the profile.
        server.tick(9);
        assertEquals(GameMode.CREATIVE, bob.getGameMode());
        server.tick(1);
        assertEquals("world 10.0 70.0 -4.0 0.0 0.0", bob.getLocation().toString());
        assertEquals("BREAD x 3", bob.getInventory().getItem(2).toString());
        // Walk and fly speed come back as floats, so the stored 0.3 and 0.05 are compared as 0.3F
        // and 0.05F.
        assertEquals(List.of(GameMode.ADVENTURE, true, 15.0, 12, 30, 0.3F, 0.05F, 100, 40, "0.0,1.0,0.0"),
                List.of(bob.getGameMode(), bob.isFlying(), bob.getHealth(), bob.getFoodLevel(), bob.getTotalExperience(), bob.getWalkSpeed(),
                        bob.getFlySpeed(), bob.getRemainingAir(), bob.getFireTicks(), bob.getVelocity().toString()));
        assertEquals(600, bob.getActivePotionEffects().iterator().next().getDuration());
    }

    @Test
    void onlyAPlayingPlayersChatReachesOthers() {
        StandInPlayer bob = join("Bob", false);
        StandInPlayer ann = join("Ann", false);
        // Ann's own join messages are cleared so that only Bob's chat can show up.
        ann.getMessages().clear();
        type(bob, "hello");
        // A soul's chat is menu input and reaches no one else.
        assertTrue(ann.getMessages().isEmpty());
        play(bob, "Knight");
        type(bob, "hello");
        // Once playing, chat goes out in the <name> message form.
        assertEquals(List.of("<Bob> hello"), ann.getMessages());
    }
}
