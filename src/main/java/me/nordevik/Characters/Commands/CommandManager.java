/*
 * Handles the character command, which prints the stats of one character. With one argument it
 * looks up a character of the sending player by name. With two arguments, a sender holding
 * characters.admin can look up a named character of another player. The constructor registers the
 * instance as the command's executor and keeps the locale and character manager, so both must
 * already exist on the plugin. Every reply is a locale string passed through Colors.paint.
 */
package me.nordevik.Characters.Commands;

import me.nordevik.Characters.Main;
import me.nordevik.Characters.Utils.CharacterManager;
import me.nordevik.Characters.Utils.Colors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class CommandManager
implements CommandExecutor {
    private FileConfiguration locale;
    private CharacterManager cm;

    public CommandManager(Main main) {
        this.locale = main.getLocale();
        main.getCommand("character").setExecutor(this);
        this.cm = main.getCharacterManager();
    }

    /**
     * Returns true on every path: each sends its own message, so Bukkit adds no usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // One argument means the sender's own character, which needs the sender's UUID, so a
        // console sender gets only-for-players instead.
        if (args.length == 1) {
            if (sender instanceof Player) {
                if (this.cm.characterExist(((Player)sender).getUniqueId(), args[0])) {
                    // The %name% placeholder in info-title is replaced with the typed name, so the
                    // argument Knight shows Knight in the header; each line from getCharacterStats
                    // is then sent as its own message.
                    sender.sendMessage(Colors.paint(this.locale.getString("info-title").replace("%name%", args[0])));
                    for (String s : this.cm.getCharacterStats(((Player)sender).getUniqueId(), args[0])) {
                        sender.sendMessage(Colors.paint(s));
                    }
                    return true;
                }
                sender.sendMessage(Colors.paint(this.locale.getString("character-doesnot-exist")));
            } else {
                sender.sendMessage(Colors.paint(this.locale.getString("only-for-players")));
            }
        } else if (args.length == 2) {
            // The permission is checked first, so a sender without characters.admin learns
            // nothing of other players' characters.
            if (!sender.hasPermission("characters.admin")) {
                sender.sendMessage(Colors.paint(this.locale.getString("no-perm")));
            } else if (this.cm.userExists(args[0])) {
                if (this.cm.characterExist(this.cm.getUserId(args[0]), args[1])) {
                    sender.sendMessage(Colors.paint(this.locale.getString("info-title").replace("%name%", args[1])));
                    for (String s : this.cm.getCharacterStats(this.cm.getUserId(args[0]), args[1])) {
                        sender.sendMessage(Colors.paint(s));
                    }
                    return true;
                } else {
                    sender.sendMessage(Colors.paint(this.locale.getString("character-doesnot-exist")));
                }
            } else {
                sender.sendMessage(Colors.paint(this.locale.getString("user-doesnot-exist")));
            }
        } else {
            // Zero or more than two arguments only get the args usage message.
            sender.sendMessage(Colors.paint(this.locale.getString("args")));
        }
        return true;
    }
}
