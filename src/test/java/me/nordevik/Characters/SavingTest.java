/*
 * Checks what is written to a character's profile when a playing player leaves or quits, and that
 * souls are held in place. State is set on the player directly or through server lines such as
 * move, give and effect, then the profile YAML is read back. The last test fires the four held
 * event types through the plugin manager before and after play.
 */
package me.nordevik.Characters;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class SavingTest extends PluginTest {
    @Test
    void leavingSavesTheCharacterAndDropsTheMenuState() {
        StandInPlayer bob = join("Bob", false);
        play(bob, "Knight");
        // Each saved field gets a value that differs from the defaults, so each can be told apart
        // in the file.
        server.line("move Bob 7 65 -2");
        server.line("give Bob 3 DIAMOND 5");
        server.line("effect Bob SPEED 400");
        bob.setGameMode(GameMode.ADVENTURE);
        bob.setHealth(11.5);
        bob.setFoodLevel(9);
        bob.setTotalExperience(42);
        bob.setFlying(true);
        bob.setWalkSpeed(0.25F);
        bob.setFlySpeed(0.07F);
        bob.setRemainingAir(120);
        bob.setFireTicks(33);
        bob.setVelocity(new Vector(1, 0, 0));
        server.line("leave Bob");
        YamlConfiguration f = read(profile(bob, "Knight"));
        assertEquals(7.0, f.getLocation("location").getX());
        assertEquals("DIAMOND x 5", f.getItemStack("inventory.3").toString());
        assertEquals("SPEED", ((PotionEffect) f.get("effects.0")).getType().getName());
        // Speeds are stored as doubles and cast to float to compare, and the velocity is compared
        // as its string.
        assertEquals(List.of("ADVENTURE", 11.5, 9, 42, true, 0.25F, 0.07F, 120, 33, "1.0,0.0,0.0"),
                List.of(f.getString("gamemode"), f.getDouble("health"), f.getInt("food"), f.getInt("exp"), f.getBoolean("fly"),
                        (float) f.getDouble("speed"), (float) f.getDouble("flyspeed"), f.getInt("remair"), f.getInt("fireticks"),
                        f.getVector("velocity").toString()));

        // Leaving during the create prompt and rejoining starts the menu over, so Knight is then
        // read as play, not as a new name.
        type(join("Bob", false), "create");
        server.line("leave Bob");
        assertEquals(List.of(msg("play-message")), type(join("Bob", false), "Knight"));
    }

    @Test
    void quitSavesAndMakesASoulAgain() {
        StandInPlayer bob = join("Bob", false);
        play(bob, "Knight");
        server.line("move Bob 7 65 -2");
        server.line("give Bob 3 DIAMOND 5");
        // Health 3 shows below that quit resets the soul to 20.
        bob.setHealth(3);
        // q is accepted for quit.
        assertEquals(List.of(msg("quit")), type(bob, "/characters q"));
        assertEquals(7.0, read(profile(bob, "Knight")).getLocation("location").getX());
        assertTrue(main().getCharacterManager().getSouls().contains(bob.getUniqueId()));
        assertEquals(server.getWorlds().get(0).getSpawnLocation(), bob.getLocation());
        assertEquals(List.of(GameMode.CREATIVE, 20.0), List.of(bob.getGameMode(), bob.getHealth()));
        assertNull(bob.getInventory().getItem(3));
    }

    @Test
    void quitWithoutACharacterSavesNothing() {
        StandInPlayer bob = join("Bob", false);
        // Quit typed as a soul saves nothing and leaves the menu as it was, so the next line still
        // plays Knight.
        type(bob, "create", "Knight", "/characters quit", "Knight");
        server.tick(10);
        assertEquals(Set.of("Knight"), characters(bob));
        assertFalse(main().getCharacterManager().getSouls().contains(bob.getUniqueId()));
    }

    @Test
    void theFileKeepsExactlyTheInventoryAndEffectsOfTheSave() {
        StandInPlayer bob = join("Bob", false);
        play(bob, "Knight");
        server.line("give Bob 3 DIAMOND 5");
        server.line("effect Bob SPEED 20");
        type(bob, "/characters quit", "Knight");
        // The saved 20-tick SPEED is put back at tick 10 and runs out by tick 30, so the second
        // save must overwrite both slot 3 and the effects rather than keep the first save's.
        server.tick(30);
        server.line("give Bob 3 DIAMOND 0");
        type(bob, "/characters quit", "Knight");
        server.tick(10);
        assertNull(bob.getInventory().getItem(3));
        assertTrue(bob.getActivePotionEffects().isEmpty());
    }

    @Test
    void soulsAreHeld() {
        StandInPlayer bob = join("Bob", false);
        List<Event> events = List.of(new PlayerMoveEvent(bob), new BlockBreakEvent(bob), new BlockPlaceEvent(bob), new PlayerInteractEvent(bob));
        // Fired straight through the plugin manager, so the listener decides without any real
        // movement.
        events.forEach(server.getPluginManager()::callEvent);
        assertTrue(events.stream().allMatch(Event::isCancelled));
        // A move line on a soul leaves him at spawn.
        server.line("move Bob 9 64 9");
        assertEquals(server.getWorlds().get(0).getSpawnLocation(), bob.getLocation());
        play(bob, "Knight");
        events = List.of(new PlayerMoveEvent(bob), new BlockBreakEvent(bob), new BlockPlaceEvent(bob), new PlayerInteractEvent(bob));
        events.forEach(server.getPluginManager()::callEvent);
        // After play, none of the same events are cancelled.
        assertTrue(events.stream().noneMatch(Event::isCancelled));
    }
}
