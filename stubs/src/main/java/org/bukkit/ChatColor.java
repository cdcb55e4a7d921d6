package org.bukkit;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public final class ChatColor {
    public static final char COLOR_CHAR = '\u00A7';

    /** Turns each altColorChar followed by a colour or format code into a chat colour code. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] b = text.toCharArray();
        for (int i = 0; i < b.length - 1; i++) {
            if (b[i] == altColorChar && "0123456789abcdefklmnorx".indexOf(Character.toLowerCase(b[i + 1])) > -1) {
                b[i] = COLOR_CHAR;
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        }
        return new String(b);
    }

    public static String stripColor(String text) {
        // Unlike Bukkit, uppercase codes stay and null throws rather than returning null.
        return text.replaceAll(COLOR_CHAR + "[0-9a-fk-orx]", "");
    }
}
