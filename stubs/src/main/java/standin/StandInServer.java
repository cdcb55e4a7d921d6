package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

// Stand-in for a Minecraft server, written for this plugin (no real one can be had here). It loads
// the plugin that plugin.yml names, with its data folder in <folder>/plugins/<name>/, runs 20
// ticks a second, and takes typed lines as players and the console: see README for the lines.
public class StandInServer implements Server {
    public static StandInServer running;
    private final File folder;
    private final World world = new World() {
        private final Location spawn = new Location(this, 0.5, 64, 0.5);

        public String getName() { return "world"; }
        public Location getSpawnLocation() { return spawn; }
    };
    private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> known = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<Object[]> tasks = new ArrayList<>();
    private final List<String> consoleMessages = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            consoleMessages.add(message);
            print(message);
        }

        public boolean hasPermission(String permission) { return true; }
    };
    private PluginDescriptionFile description;
    private StandInPluginManager pluginManager;
    private JavaPlugin plugin;
    private long tick;

    public StandInServer(File folder) {
        this.folder = folder;
        running = this;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String l; (l = in.readLine()) != null; ) {
                    lines.add(l);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        server.start();
        long next = System.nanoTime();
        while (true) {
            String line = lines.poll(next - System.nanoTime(), TimeUnit.NANOSECONDS);
            if (line == null) {
                server.tick(1);
                next += 50_000_000L;
            } else if (!server.line(line)) {
                return;
            }
        }
    }

    /** Reads plugin.yml from the classpath and enables the plugin that it names. */
    public void start() throws IOException {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        enable();
    }

    private void enable() {
        pluginManager = new StandInPluginManager();
        commands.clear();
        description.getCommands().forEach((name, c) -> {
            PluginCommand command = new PluginCommand("/" + name);
            commands.put(name, command);
            // No plugin-name:command labels are registered; Bukkit also registers each command and
            // alias under that prefix.
            if (c != null && c.get("aliases") instanceof List<?> aliases) {
                aliases.forEach(a -> commands.put(String.valueOf(a), command));
            }
        });
        try {
            // No onLoad runs before onEnable, which Bukkit calls when it loads a plugin.
            plugin = JavaPlugin.load(this, description, new File(folder, "plugins/" + description.getName()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        plugin.onEnable();
    }

    private void disable() {
        plugin.onDisable();
        tasks.clear();
    }

    /** Handles one typed line; false once the server has stopped. */
    public boolean line(String line) {
        String[] w = line.split(" ", -1);
        StandInPlayer p = online.get(w[0].startsWith("@") ? w[0].substring(1) : w.length > 1 ? w[1] : "");
        try {
            if (w[0].startsWith("@") && p != null) {
                chat(p, line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "");
            } else if (commands.containsKey(w[0])) {
                dispatch(console, line);
            } else if (w[0].equals("stop")) {
                disable();
                return false;
            } else if (w[0].equals("reload")) {
                disable();
                enable();
            } else if (w[0].equals("join") && w.length > 1 && p == null) {
                join(w[1], w.length > 2 && w[2].equals("op"));
            } else if (w[0].equals("tab") && w.length > 2 && commands.containsKey(w[2])) {
                String[] args = w.length > 3 ? Arrays.copyOfRange(w, 3, w.length) : new String[] {""};
                print(String.join(", ", commands.get(w[2]).tabComplete(w[1].equals("console") ? console : online.get(w[1]), w[2], args)));
            } else if (p == null) {
                print("Unknown line, or that player is not online: " + line);
            } else {
                act(p, w);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void act(StandInPlayer p, String[] w) {
        switch (w[0]) {
            case "leave" -> kick(p, null);
            case "move" -> {
                if (!cancelled(new PlayerMoveEvent(p), "move")) {
                    p.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
                }
            }
            case "break" -> cancelled(new BlockBreakEvent(p), "break");
            case "place" -> cancelled(new BlockPlaceEvent(p), "place");
            case "interact" -> cancelled(new PlayerInteractEvent(p), "interact");
            case "give" -> {
                int amount = Integer.parseInt(w[4]);
                p.getInventory().setItem(Integer.parseInt(w[2]), amount == 0 ? null : new ItemStack(w[3], amount));
            }
            case "effect" -> p.addPotionEffects(List.of(new PotionEffect(PotionEffectType.getByName(w[2]), Integer.parseInt(w[3]))));
            case "state" -> {
                print(p.getName() + " at " + p.getLocation() + ", " + p.getGameMode() + ", flying " + p.isFlying() + ", health " + p.getHealth()
                        + ", food " + p.getFoodLevel() + ", exp " + p.getTotalExperience() + ", walk " + p.getWalkSpeed() + ", fly " + p.getFlySpeed()
                        + ", air " + p.getRemainingAir() + ", fire " + p.getFireTicks() + ", velocity " + p.getVelocity());
                for (int i = 0; i < 42; i++) {
                    if (p.getInventory().getItem(i) != null) {
                        print(p.getName() + " slot " + i + ": " + p.getInventory().getItem(i));
                    }
                }
                p.getActivePotionEffects().forEach(e -> print(p.getName() + " effect " + e.getType().getName() + " " + e.getDuration()));
            }
            default -> print("Unknown line: " + String.join(" ", w));
        }
    }

    private boolean cancelled(Event event, String what) {
        pluginManager.callEvent(event);
        print(event.getPlayer().getName() + " " + what + (event.isCancelled() ? " cancelled" : " done"));
        return event.isCancelled();
    }

    /** NAME joins with the UUID of an offline-mode server; one who joined before comes back as they left. */
    public StandInPlayer join(String name, boolean op) {
        StandInPlayer p = known.computeIfAbsent(name, n -> new StandInPlayer(this, n, world.getSpawnLocation()));
        // Op is set anew at each join from the typed line; a real server keeps ops across joins.
        p.setOp(op);
        p.getMessages().clear();
        online.put(name, p);
        try {
            playedFile(name).getParentFile().mkdirs();
            playedFile(name).createNewFile();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Only the join event fires; a real server fires login events first, and a listener can
        // refuse the player in them.
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    /** A line typed by a player: a command after /, else chat that all see unless it is cancelled. */
    public void chat(Player p, String text) {
        // No PlayerCommandPreprocessEvent fires; Bukkit fires it first and lets listeners cancel
        // or rewrite the command.
        if (text.startsWith("/")) {
            dispatch(p, text.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(p, text);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // Every online player gets the line; Bukkit sends it only to the event's recipients,
            // which listeners can change, and in the event's format.
            online.values().forEach(o -> o.sendMessage("<" + p.getName() + "> " + text));
        }
    }

    public void dispatch(CommandSender sender, String commandLine) {
        String[] w = commandLine.split(" ");
        PluginCommand command = commands.get(w[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
        }
    }

    /** The player leaves, kicked with the reason, or of their own accord when it is null. */
    public void kick(Player p, String reason) {
        if (reason != null) {
            print(p.getName() + " kicked: " + reason);
        }
        // No PlayerKickEvent fires before the quit, unlike a real server, where a listener can
        // cancel the kick.
        pluginManager.callEvent(new PlayerQuitEvent(p));
        online.remove(p.getName());
    }

    /** Runs n ticks: effects run down, and tasks that are due run. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            tick++;
            online.values().forEach(StandInPlayer::tick);
            for (Object[] task : new ArrayList<>(tasks)) {
                if ((long) task[0] <= tick) {
                    tasks.remove(task);
                    ((Runnable) task[1]).run();
                }
            }
        }
    }

    public void schedule(Runnable task, long delay) { tasks.add(new Object[] {tick + Math.max(1, delay), task}); }

    public void print(String message) { System.out.println(ChatColor.stripColor(message)); }

    public boolean givesEveryone(String permission) {
        Map<String, Object> p = description.getPermissions().get(permission);
        return p != null && Boolean.TRUE.equals(p.get("default"));
    }

    public PluginCommand getCommand(String name) { return commands.get(name); }
    public JavaPlugin getPlugin() { return plugin; }
    public List<String> getConsoleMessages() { return consoleMessages; }
    /**
     * The name must match exactly in case here; Bukkit's lookup ignores case.
     */
    public StandInPlayer getPlayerExact(String name) { return online.get(name); }

    public Collection<StandInPlayer> getOnlinePlayers() { return new ArrayList<>(online.values()); }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public StandInPluginManager getPluginManager() { return pluginManager; }
    public List<World> getWorlds() { return List.of(world); }

    public OfflinePlayer getOfflinePlayer(String name) {
        return online.containsKey(name) ? online.get(name) : new StandInOfflinePlayer(name, playedFile(name).exists());
    }

    /** Marks, across restarts, a name that has joined. */
    private File playedFile(String name) { return new File(folder, "players/" + name); }

    public Player getPlayer(UUID id) {
        return online.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }
}
