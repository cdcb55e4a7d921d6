package me.nordevik.Characters.Utils;

import org.bukkit.ChatColor;

public class Colors {
	/**
	 * Turns '&' colour codes into Bukkit chat colour codes.
	 */
	public static String paint(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}
}
