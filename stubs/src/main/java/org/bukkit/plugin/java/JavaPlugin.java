package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.StandInServer;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public abstract class JavaPlugin implements Plugin {
    // Handed over by load before the plugin's constructor runs, so its field initialisers see them.
    private static StandInServer nextServer;
    private static PluginDescriptionFile nextDescription;
    private static File nextFolder;
    private final StandInServer server = nextServer;
    private final PluginDescriptionFile description = nextDescription;
    private final File dataFolder = nextFolder;
    private FileConfiguration config;

    /** Builds the main class that plugin.yml names. */
    public static JavaPlugin load(StandInServer server, PluginDescriptionFile description, File dataFolder) throws ReflectiveOperationException {
        nextServer = server;
        nextDescription = description;
        nextFolder = dataFolder;
        return (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
    }

    public void onEnable() {}
    public void onDisable() {}

    public Server getServer() { return server; }
    public PluginDescriptionFile getDescription() { return description; }
    public File getDataFolder() { return dataFolder; }
    public PluginCommand getCommand(String name) { return server.getCommand(name); }
    public InputStream getResource(String name) { return getClass().getClassLoader().getResourceAsStream(name); }

    /** Copies a bundled file into the data folder, unless it is there and replace is false. */
    public void saveResource(String name, boolean replace) {
        File out = new File(dataFolder, name);
        if (out.exists() && !replace) {
            return;
        }
        out.getParentFile().mkdirs();
        // A resource that is not bundled ends here in a NullPointerException; Bukkit throws
        // IllegalArgumentException, and logs a warning when the file exists and replace is false.
        try (InputStream in = getResource(name)) {
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() { saveResource("config.yml", false); }

    /** The data folder's config.yml, loaded once, with the bundled one as defaults. */
    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            // Without a bundled config.yml this throws; Bukkit then loads the file with no
            // defaults.
            config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getResource("config.yml"), StandardCharsets.UTF_8)));
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            // Bukkit logs a failed save instead of throwing.
            throw new UncheckedIOException(e);
        }
    }
}
