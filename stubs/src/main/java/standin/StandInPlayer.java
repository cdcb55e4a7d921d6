package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

// Part of the stand-in for a Minecraft server, written for this plugin (no real one can be had here): see README.
// A player: keeps the state that the plugin sets, and prints what it is sent.
public class StandInPlayer extends StandInOfflinePlayer implements Player {
    private final StandInServer server;
    private boolean op;
    private final List<String> messages = new ArrayList<>();
    private final PlayerInventory inventory = new PlayerInventory() {
        // Slots 0 to 35 hold the storage, 36 to 39 the armour and 40 the off hand; 41 is left empty.
        private final ItemStack[] items = new ItemStack[42];

        public ItemStack getItem(int slot) { return items[slot]; }
        public void setItem(int slot, ItemStack item) { items[slot] = item; }
        public void clear() { Arrays.fill(items, null); }
    };
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean flying;
    private double health = 20;
    private int food = 20, exp, air = 300, fireTicks;
    private float walkSpeed = 0.2F, flySpeed = 0.1F;
    private Vector velocity = new Vector();

    public StandInPlayer(StandInServer server, String name, Location location) {
        // Always true, so even a first join reports having played before; a real server reports
        // false then.
        super(name, true);
        this.server = server;
        this.location = location;
    }

    public void sendMessage(String message) {
        messages.add(message);
        server.print("[" + getName() + "] " + message);
    }

    /** What this player was sent, colour codes kept. */
    public List<String> getMessages() { return messages; }

    /** An op holds every permission; others only those that plugin.yml gives everyone. */
    public boolean hasPermission(String permission) { return op || server.givesEveryone(permission); }
    /**
     * An op here holds even permissions that plugin.yml defaults to false, and no one holds one
     * that defaults to not op; Bukkit does neither.
     */
    public void setOp(boolean op) { this.op = op; }

    public void kickPlayer(String reason) { server.kick(this, reason); }

    /**
     * Always succeeds without firing PlayerTeleportEvent, which in Bukkit can cancel the teleport
     * and make this false.
     */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public Location getLocation() { return location; }
    public PlayerInventory getInventory() { return inventory; }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public boolean isFlying() { return flying; }
    public void setFlying(boolean flying) { this.flying = flying; }
    public double getHealth() { return health; }
    /**
     * Any value is kept; Bukkit throws for a health outside 0 to the maximum.
     */
    public void setHealth(double health) { this.health = health; }
    public int getFoodLevel() { return food; }
    public void setFoodLevel(int food) { this.food = food; }
    public int getTotalExperience() { return exp; }
    public void setTotalExperience(int exp) { this.exp = exp; }
    public float getWalkSpeed() { return walkSpeed; }
    public void setWalkSpeed(float walkSpeed) { this.walkSpeed = walkSpeed; }
    public float getFlySpeed() { return flySpeed; }
    public void setFlySpeed(float flySpeed) { this.flySpeed = flySpeed; }
    public int getRemainingAir() { return air; }
    public void setRemainingAir(int air) { this.air = air; }
    public int getFireTicks() { return fireTicks; }
    public void setFireTicks(int fireTicks) { this.fireTicks = fireTicks; }
    public Vector getVelocity() { return velocity; }
    public void setVelocity(Vector velocity) { this.velocity = velocity; }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public boolean addPotionEffects(Collection<PotionEffect> add) {
        add.forEach(e -> effects.put(e.getType(), e));
        return true;
    }

    /** One tick: each effect runs down, and one that has run out ends. */
    public void tick() {
        effects.replaceAll((t, e) -> new PotionEffect(t, e.getDuration() - 1));
        effects.values().removeIf(e -> e.getDuration() <= 0);
    }
}
