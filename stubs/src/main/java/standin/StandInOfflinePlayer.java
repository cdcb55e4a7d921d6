package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.OfflinePlayer;

// Part of the stand-in for a Minecraft server, written for this plugin (no real one can be had here): see README.
// A player known by name: one who joined before has played before.
public class StandInOfflinePlayer implements OfflinePlayer {
    private final String name;
    private final UUID id;
    private final boolean playedBefore;

    /** The UUID is the one an offline-mode server makes from the name. */
    public StandInOfflinePlayer(String name, boolean playedBefore) {
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.playedBefore = playedBefore;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return id; }
    public boolean hasPlayedBefore() { return playedBefore; }
}
