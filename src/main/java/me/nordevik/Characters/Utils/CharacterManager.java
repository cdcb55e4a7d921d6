/*
 * Keeps each player's characters as YAML files under profiles/<uuid>/<name>.yml and moves player
 * state between those files and the live player. createCharacter writes default values,
 * saveCharacter copies the live player into the file of the name held for them in the characters
 * map, play reads each value back after a delay, and quit saves and then resets the player to the
 * join state. Each per-value getter reloads the file, so a file edited on disk is picked up at the
 * next read. Callers share the souls, creators, deleters and renamers collections through getters,
 * and clean reports whether a player is in none of the last three.
 */
package me.nordevik.Characters.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.nordevik.Characters.Main;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class CharacterManager {
	private File folder;
	/**
	 * quit adds players here when they leave an active character, and only then.
	 */
	private ArrayList<UUID> souls;
	private ArrayList<UUID> creators;
	private ArrayList<UUID> deleters;
	/**
	 * Maps a player to the current name of the character being renamed; renameCharacter takes its
	 * source name from here, not from a parameter.
	 */
	private HashMap<UUID, String> renamers;
	/**
	 * Maps a player to their active character name; saveCharacter picks its target file from this
	 * map and quit keys its save on it.
	 */
	private HashMap<UUID, String> characters;
	private Main runPlugin;
	/**
	 * Read once here, so changes to the locale later do not reach formatLocation.
	 */
	private String locformat;
	 
	public CharacterManager(Main main) {
		folder = new File(main.getDataFolder(), "profiles");
		if(!folder.exists()) {
			// mkdir creates only the last level, so the plugin data folder must already exist for
			// this to succeed.
			folder.mkdir();
		}
		this.souls = new ArrayList<UUID>();
		this.creators = new ArrayList<UUID>();
		this.deleters = new ArrayList<UUID>();
		this.renamers = new HashMap<UUID, String>();
		this.characters = new HashMap<UUID, String>();
		this.runPlugin = main;
		this.locformat = main.getLocale().getString("location-format");
	}

	public ArrayList<UUID> getSouls() { return souls; }
	public ArrayList<UUID> getCreators() { return creators; }
	public ArrayList<UUID> getDeleters() { return deleters; }
	public HashMap<UUID, String> getRenamers() { return renamers; }

	/**
	 * The souls list is not checked, so a soul with no pending create, delete or rename still
	 * counts as clean.
	 */
	public boolean clean(UUID id) {
		if(creators.contains(id)) { return false; }
		if(deleters.contains(id)) { return false; }
		if(renamers.containsKey(id)) { return false; }
		return true;
	}

	/**
	 * Gives false when the player has no folder, when the name leads out of that folder, or when
	 * the file is absent.
	 */
	public boolean characterExist(UUID id, String name) {
		File ufolder = new File(folder, id.toString());
		if(ufolder.exists()) {
			File character = characterFile(ufolder, name);
			if(character != null && character.exists()) {
				return true;
			}
		}
		return false;
	}

	public void createCharacter(UUID id, String name) {
		try {
			File ufolder = new File(folder, id.toString());
			File character = characterFile(ufolder, name);
			if(character == null) {
				return;
			}
			// The per-player folder is created lazily here, on the first character.
			ufolder.mkdir();

			// An existing file is kept, and the keys set below then overwrite its values while
			// keys not listed, such as inventory or effects, remain.
			character.createNewFile();

			FileConfiguration config = YamlConfiguration.loadConfiguration(character);
			config.set("gamemode", "SURVIVAL");
			config.set("location", runPlugin.getNewLocation());
			config.set("health", 20D);
			config.set("food", 20);
			config.set("exp", 0F);
			config.set("fly", false);
			config.set("speed", 0.2F);
			config.set("remair", 300);
			config.set("flyspeed", 0.1F);
			config.set("fireticks", 0);
			config.set("velocity" , new Vector());
			config.save(character);
		} catch(IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The entry for id in the renamers map must already hold the old name before this is called.
	 */
	public void renameCharacter(UUID id, String nname) {
		String name = getRenamers().get(id);
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		File ncharacter = characterFile(ufolder, nname);
		if(character == null || ncharacter == null) {
			return;
		}
		// The boolean result of renameTo is not checked, so the caller gets no sign of whether the
		// file moved.
		character.renameTo(ncharacter);
	}

	public void deleteCharacter(UUID id, String name) {
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		if(character == null) {
			return;
		}
		character.delete();
	}

	/**
	 * True only when the name has played before and that player's folder holds at least one file.
	 */
	public boolean userExists(String s) {
		if(runPlugin.getServer().getOfflinePlayer(s).hasPlayedBefore()) {
			UUID id = runPlugin.getServer().getOfflinePlayer(s).getUniqueId();
			File ufolder = new File(folder, id.toString());
			if(ufolder.exists()) {
				if(ufolder.listFiles().length > 0) {
					return true;
				}
			}
		}
		return false;
	}

	public UUID getUserId(String s) {
		return runPlugin.getServer().getOfflinePlayer(s).getUniqueId();
	}

	public HashMap<UUID, String> getCharacters() { return characters; }

	/**
	 * Strips only a trailing .yml, so "Aria.yml" gives "Aria" and any other file name is listed
	 * unchanged; with no folder the list is empty.
	 */
	public List<String> getPlayerCharacters(UUID id) {
		List<String> result = new ArrayList<String>();
		File ufolder = new File(folder, id.toString());
		if(ufolder.exists()) {
			if(ufolder.listFiles() != null) {
				for(File f : ufolder.listFiles()) {
					result.add(f.getName().replaceAll("\\.yml$", ""));
				}
				return result;
			}
		}
		return result;
	}
	/**
	 * The player is looked up now, but the task runs 10 ticks later, and each getter inside it
	 * reloads the file on its own. Potion effects are added only when the file has an effects key.
	 */
	public void play(final UUID id, final String name) {
		final Player p = runPlugin.getServer().getPlayer(id);
		// Applied after a short delay so the character state overrides the join state
		BukkitRunnable r = new BukkitRunnable() {
			@Override
			public void run() {
				p.teleport(getCharacterSpawn(id, name));
				setInventory(id, name);
				p.setGameMode(getCharacterGameMode(id, name));
				p.setFlying(getCharacterFlying(id, name));
				p.setHealth(getCharacterHealth(id, name));
				p.setFoodLevel(getCharacterFoodLevel(id, name));
				p.setTotalExperience(getCharacterExp(id, name));
				p.setWalkSpeed(getCharacterSpeed(id, name));
				p.setRemainingAir(getCharacterAir(id, name));
				p.setFlySpeed(getCharacterFlySpeed(id, name));
				p.setFireTicks(getCharacterFire(id, name));
				p.setVelocity(getCharacterVelocity(id, name));
				if(getCharacterEffects(id, name) != null) p.addPotionEffects(getCharacterEffects(id, name));
			}
		};
		// 10 ticks is half a second at the usual 20 ticks per second.
		r.runTaskLater(runPlugin, 10);
	}

	/**
	 * Only slots stored in the file are set, so items already held in other slots stay unless the
	 * inventory was cleared first, as quit does.
	 */
	public void setInventory(UUID id, String name) {
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		FileConfiguration config = YamlConfiguration.loadConfiguration(character);
		if(config.contains("inventory")) {
			for (String s : config.getConfigurationSection("inventory").getKeys(false)) {
				// Keys are slot numbers written by saveCharacter, such as "0" or "36"; a key that
				// is not a number throws NumberFormatException.
				int i = Integer.valueOf(s);
				Player p = runPlugin.getServer().getPlayer(id);
				p.getInventory().setItem(i, config.getItemStack("inventory." + i));
			}
		} else {
			return;
		}
	}
	/**
	 * The target name must be present in the characters map for id, which is why quit saves before
	 * removing it.
	 */
	public void saveCharacter(UUID id) {
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, getCharacters().get(id));
		FileConfiguration config = YamlConfiguration.loadConfiguration(character);
		Player p = runPlugin.getServer().getPlayer(id);
		config.set("gamemode", p.getGameMode().toString());
		config.set("location", p.getLocation());
		// Only occupied slots are stored, over an emptied inventory, so emptied slots stay empty
		config.set("inventory", null);
		// The loop covers slot indices 0 to 41 inclusive, 42 in all, and stores null slots as
		// absent keys.
		for(int i = 0; i <= 41; i++) {
			if(p.getInventory().getItem(i) != null) {
				config.set("inventory." + i, p.getInventory().getItem(i));
			}
		}
		config.set("health", p.getHealth());
		config.set("food", p.getFoodLevel());
		// Stored as an int total here, although createCharacter writes a float 0, so
		// getCharacterExp reads it with getInt.
		config.set("exp", p.getTotalExperience());
		config.set("fly", p.isFlying());
		config.set("speed", p.getWalkSpeed());
		config.set("remair", p.getRemainingAir());
		config.set("flyspeed", p.getFlySpeed());
		config.set("fireticks", p.getFireTicks());
		config.set("velocity", p.getVelocity());
		// The effects are copied to a list so they can be written under numbered keys.
		List<PotionEffect> pe = new ArrayList<PotionEffect>();
		for(PotionEffect e : p.getActivePotionEffects()) {
			pe.add(e);
		}
		// Effects are stored under keys 0 to n-1 in the order the server returned them; ended
		// ones are dropped.
		config.set("effects", null);
		for(int i = 0; i < pe.size(); i++) {
			config.set("effects." + i, pe.get(i));
		}
		try {
			config.save(character);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The order matters: save while the active name is still mapped, then drop it, mark the player
	 * as a soul and reset them to the join state. A soul has no active character: nothing is
	 * saved, and they stay a soul once.
	 */
	public void quit(UUID id) {
		if(getCharacters().containsKey(id)) {
			saveCharacter(id);
			getSouls().add(id);
		}
		// Removing an id that is not present has no effect, so a soul calling quit again only gets
		// reset.
		getCharacters().remove(id);
		Player p = runPlugin.getServer().getPlayer(id);
		p.setGameMode(GameMode.CREATIVE);
		p.setFlying(false);
		p.teleport(runPlugin.getJoinLocation());
		p.getInventory().clear();
		p.setHealth(20D);
		p.setFoodLevel(20);
		p.setFlySpeed(0.1F);
		p.setWalkSpeed(0.2F);
		p.setTotalExperience(0);
		p.setRemainingAir(300);
		p.setFireTicks(0);
		for(PotionEffect pe : p.getActivePotionEffects()) {
			p.removePotionEffect(pe.getType());
		}
	}

	public Location getCharacterSpawn(UUID id, String name) {
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		FileConfiguration config = YamlConfiguration.loadConfiguration(character);
		// Returns null when the file has no location key.
		return config.getLocation("location");
	}

	/**
	 * Returns null rather than an empty list when the file has no effects key, and each caller
	 * checks for that.
	 */
	private Collection<PotionEffect> getCharacterEffects(UUID id, String name) {
		List<PotionEffect> result = new ArrayList<PotionEffect>();
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		FileConfiguration config = YamlConfiguration.loadConfiguration(character);
		if(config.contains("effects")) {
			for(String s : config.getConfigurationSection("effects").getKeys(false)) {
				result.add((PotionEffect) config.get("effects." + s));
			}
			return result;
		} else {
			return null;
		}
	}

	private Vector getCharacterVelocity(UUID id, String name) {
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		FileConfiguration config = YamlConfiguration.loadConfiguration(character);
		return config.getVector("velocity");
	}

	private int getCharacterFire(UUID id, String name) {
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		FileConfiguration config = YamlConfiguration.loadConfiguration(character);
		return config.getInt("fireticks");
	}

	public float getCharacterFlySpeed(UUID id, String name) {
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		FileConfiguration config = YamlConfiguration.loadConfiguration(character);
		// Written as a float but read back as a double and narrowed again.
		return (float) config.getDouble("flyspeed");
	}

	public int getCharacterAir(UUID id, String name) {
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		FileConfiguration config = YamlConfiguration.loadConfiguration(character);
		return config.getInt("remair");
	}

	public float getCharacterSpeed(UUID id, String name) {
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		FileConfiguration config = YamlConfiguration.loadConfiguration(character);
		return (float) config.getDouble("speed");
	}

	public GameMode getCharacterGameMode(UUID id, String name) {
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		FileConfiguration config = YamlConfiguration.loadConfiguration(character);
		// Enum.valueOf throws IllegalArgumentException for an unknown mode name and
		// NullPointerException when the key is missing.
		return GameMode.valueOf(config.getString("gamemode"));
	}

	public boolean getCharacterFlying(UUID id, String name) {
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		FileConfiguration config = YamlConfiguration.loadConfiguration(character);
		return config.getBoolean("fly");
	}

	public double getCharacterHealth(UUID id, String name) {
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		FileConfiguration config = YamlConfiguration.loadConfiguration(character);
		return config.getDouble("health");
	}

	public int getCharacterFoodLevel(UUID id, String name) {
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		FileConfiguration config = YamlConfiguration.loadConfiguration(character);
		return config.getInt("food");
	}

	public int getCharacterExp(UUID id, String name) {
		File ufolder = new File(folder, id.toString());
		File character = characterFile(ufolder, name);
		FileConfiguration config = YamlConfiguration.loadConfiguration(character);
		return config.getInt("exp");
	}

	/**
	 * For each value whose "<key>.info" flag is set in the plugin config, one line is added from
	 * "<key>.format" with %value% filled in. Lines come in the fixed order below, and effects add
	 * one line each.
	 */
	public List<String> getCharacterStats(UUID id, String name) {
		List<String> result = new ArrayList<String>();
		if(runPlugin.getConfig().getBoolean("gamemode.info")) {
			result.add(runPlugin.getConfig().getString("gamemode.format").replaceAll("%value%", getCharacterGameMode(id, name).toString()));
		}
		if(runPlugin.getConfig().getBoolean("location.info")) {
			result.add(runPlugin.getConfig().getString("location.format").replaceAll("%value%", formatLocation(getCharacterSpawn(id, name))));
		}
		if(runPlugin.getConfig().getBoolean("health.info")) {
			result.add(runPlugin.getConfig().getString("health.format").replaceAll("%value%", String.valueOf(getCharacterHealth(id, name))));
		}
		if(runPlugin.getConfig().getBoolean("food.info")) {
			result.add(runPlugin.getConfig().getString("food.format").replaceAll("%value%", String.valueOf(getCharacterFoodLevel(id, name))));
		}
		if(runPlugin.getConfig().getBoolean("exp.info")) {
			result.add(runPlugin.getConfig().getString("exp.format").replaceAll("%value%", String.valueOf(getCharacterExp(id, name))));
		}
		if(runPlugin.getConfig().getBoolean("fly.info")) {
			result.add(runPlugin.getConfig().getString("fly.format").replaceAll("%value%", String.valueOf(getCharacterFlying(id, name))));
		}
		if(runPlugin.getConfig().getBoolean("speed.info")) {
			result.add(runPlugin.getConfig().getString("speed.format").replaceAll("%value%", String.valueOf(getCharacterSpeed(id, name))));
		}
		if(runPlugin.getConfig().getBoolean("flyspeed.info")) {
			result.add(runPlugin.getConfig().getString("flyspeed.format").replaceAll("%value%", String.valueOf(getCharacterFlySpeed(id, name))));
		}
		if(runPlugin.getConfig().getBoolean("remainingair.info")) {
			result.add(runPlugin.getConfig().getString("remainingair.format").replaceAll("%value%", String.valueOf(getCharacterAir(id, name))));
		}
		if(runPlugin.getConfig().getBoolean("fireticks.info")) {
			// %int_value% becomes whole seconds by integer division at 20 ticks per second, so 50
			// fire ticks gives "2" while %value% gives "50".
			result.add(runPlugin.getConfig().getString("fireticks.format").replaceAll("%int_value%", String.valueOf((getCharacterFire(id, name) / 20)))
			.replaceAll("%value%", String.valueOf(getCharacterFire(id, name))));
		}
		if(runPlugin.getConfig().getBoolean("effects.info")) {
			if(getCharacterEffects(id, name) != null) {
				for(PotionEffect e : getCharacterEffects(id, name)) {
					// %duration% is the raw duration in ticks and %value% the effect type name.
					result.add(runPlugin.getConfig().getString("effects.format").replaceAll("%duration%", String.valueOf(e.getDuration()))
					.replaceAll("%value%", e.getType().getName()));
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * The int casts truncate toward zero, so an x of -3.7 fills %int_x% with "-3" and %x% with
	 * "-3.7".
	 */
	private String formatLocation(Location loc) {
		double x = loc.getX();
		double y = loc.getY();
		double z = loc.getZ();
		int ix = (int) x;
		int iy = (int) y;
		int iz = (int) z;
		float yaw = loc.getYaw();
		float pitch = loc.getPitch();
		int iyaw = (int) yaw;
		int ip = (int) pitch;
		return locformat.replaceAll("%int_yaw%", String.valueOf(iyaw)).replaceAll("%int_y%", String.valueOf(iy)).replaceAll("%int_x%", String.valueOf(ix))
		.replaceAll("%int_z%", String.valueOf(iz)).replaceAll("%x%", String.valueOf(x)).replaceAll("%y%", String.valueOf(y)).replaceAll("%z%", String.valueOf(z))
		.replaceAll("%int_pitch%", String.valueOf(ip)).replaceAll("%yaw%", String.valueOf(yaw)).replaceAll("%pitch%", String.valueOf(pitch));
	}

	/**
	 * Returns null when the name holds a path separator, since the parent then differs from the
	 * player folder: "a/b" or "../x" both give null.
	 */
	private File characterFile(File ufolder, String name) {
		File character = new File(ufolder, name + ".yml");
		if(!ufolder.equals(character.getParentFile())) {
			return null;
		}
		return character;
	}
}
