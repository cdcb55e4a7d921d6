package org.bukkit;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public class World {
    private final String name;
    private final Location spawn;

    public World(String name) {
        this.name = name;
        this.spawn = new Location(this, 0.5, 64, 0.5);
    }

    public String getName() { return name; }
    public Location getSpawnLocation() { return spawn; }
}
