/*
 * Handles the characters command. It lists characters, ends a character session, shows help and
 * plugin info, stores two spawn locations and edits the forbidden-names list in the plugin config.
 * Players and the console take separate branches, and each outcome answers with its own locale
 * message. Config changes go through the plugin's config object and are saved straight away, and
 * Main's getNewLocation and getJoinLocation read the stored spawn locations back. The constructor
 * registers the executor and keeps the locale and character manager from the plugin.
 */
package me.nordevik.Characters.Commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.nordevik.Characters.Main;
import me.nordevik.Characters.Utils.CharacterManager;
import me.nordevik.Characters.Utils.Colors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SCommandManager
implements CommandExecutor {
    private CharacterManager cm;
    private FileConfiguration locale;
    /**
     * The plugin itself is kept because the config and the plugin version are read on each call,
     * not once in the constructor.
     */
    private Main main;

    public SCommandManager(Main main) {
        main.getCommand("characters").setExecutor(this);
        this.cm = main.getCharacterManager();
        this.locale = main.getLocale();
        this.main = main;
    }

    /**
     * Dispatch depends first on whether the sender is a Player and then on the argument count;
     * true is returned on every path, so Bukkit never adds its own usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player) {
            // The three nested labels stand in for else chains: break done ends handling, break
            // notForbidname jumps past the switch to the allowname check, and break notAllowname
            // jumps to the final args message.
            done: {
                notAllowname: {
                    notForbidname: {
                        switch (args.length) {
                            case 0: {
                                // With no arguments an admin gets plugin info, and any other
                                // player gets the player help page.
                                if (sender.hasPermission("characters.admin")) {
                                    this.info(sender);
                                    break done;
                                }
                                this.help(sender, true);
                                break done;
                            }
                            case 1: {
                                switch (args[0]) {
                                    // q is a short form of quit, so both labels share one body.
                                    case "q": 
                                    case "quit": {
                                        if (sender.hasPermission("characters.quit")) {
                                            UUID id = ((Player)sender).getUniqueId();
                                            // Calls on the character manager in this class take a
                                            // UUID; a name typed by the sender goes through
                                            // getUserId first, as in the player lookup below.
                                            this.cm.quit(id);
                                            sender.sendMessage(Colors.paint(this.locale.getString("quit")));
                                            break done;
                                        }
                                        sender.sendMessage(Colors.paint(this.locale.getString("no-perm")));
                                        break done;
                                    }
                                    case "help": {
                                        this.help(sender, true);
                                        break done;
                                    }
                                    case "list": {
                                        // The your-characters header is followed by one
                                        // character-format line per name, with %name% replaced; a
                                        // player with Knight and Mage gets the header plus two
                                        // lines, and a player with none gets only the header.
                                        sender.sendMessage(Colors.paint(this.locale.getString("your-characters")));
                                        for (String s : this.cm.getPlayerCharacters(((Player)sender).getUniqueId())) {
                                            sender.sendMessage(Colors.paint(this.locale.getString("character-format").replace("%name%", s)));
                                        }
                                        break done;
                                    }
                                    case "info": {
                                        if (sender.hasPermission("characters.admin")) {
                                            this.info(sender);
                                            break done;
                                        }
                                        sender.sendMessage(Colors.paint(this.locale.getString("no-perm")));
                                        break done;
                                    }
                                    case "setnewspawn": {
                                        if (sender.hasPermission("characters.admin")) {
                                            // The sender's whole Location, including its world, is
                                            // stored under new-character-spawn-location;
                                            // Main.getNewLocation returns it only while
                                            // new-character-spawn is set to CUSTOM_SPAWN.
                                            this.main.getConfig().set("new-character-spawn-location", ((Player)sender).getLocation());
                                            // saveConfig writes the change to disk at once, so the
                                            // spawn survives a restart without any further save.
                                            this.main.saveConfig();
                                            sender.sendMessage(Colors.paint(this.locale.getString("spawn-set")));
                                            break done;
                                        }
                                        sender.sendMessage(Colors.paint(this.locale.getString("no-perm")));
                                        break done;
                                    }
                                    case "setjoinspawn": {
                                        if (sender.hasPermission("characters.admin")) {
                                            // Same steps as setnewspawn, but for
                                            // join-spawn-location, which Main.getJoinLocation uses
                                            // while join-spawn is CUSTOM_SPAWN.
                                            this.main.getConfig().set("join-spawn-location", ((Player)sender).getLocation());
                                            this.main.saveConfig();
                                            sender.sendMessage(Colors.paint(this.locale.getString("spawn-set")));
                                            break done;
                                        }
                                        sender.sendMessage(Colors.paint(this.locale.getString("no-perm")));
                                        break done;
                                    }
                                }
                                // Any other single argument is treated as a player name
                                if (sender.hasPermission("characters.admin")) {
                                    // The subcommand cases above are matched first, so a word such
                                    // as list or help is handled as that subcommand and never
                                    // reaches this name lookup.
                                    if (this.cm.userExists(args[0])) {
                                        sender.sendMessage(Colors.paint(this.locale.getString("player-characters")));
                                        for (String s : this.cm.getPlayerCharacters(this.cm.getUserId(args[0]))) {
                                            sender.sendMessage(Colors.paint(this.locale.getString("character-format").replace("%name%", s)));
                                        }
                                        break done;
                                    }
                                    sender.sendMessage(Colors.paint(this.locale.getString("user-doesnot-exist")));
                                    break done;
                                }
                                sender.sendMessage(Colors.paint(this.locale.getString("no-perm")));
                                break done;
                            }
                            case 2: {
                                if (!args[0].equals("forbidname")) break notForbidname;
                                if (sender.hasPermission("characters.admin")) {
                                    if (this.main.getConfig().getStringList("forbidden-names") != null) {
                                        // A name already on the list is refused with
                                        // already-forbidden, so this command never adds a second
                                        // copy; matching uses String.equals, so Bob and bob are
                                        // separate entries.
                                        if (this.main.getConfig().getStringList("forbidden-names").contains(args[1])) {
                                            sender.sendMessage(Colors.paint(this.locale.getString("already-forbidden")));
                                            break done;
                                        }
                                        // The list is changed and then passed back to set, because
                                        // saveConfig writes only what the config object holds.
                                        List<String> res = this.main.getConfig().getStringList("forbidden-names");
                                        res.add(args[1]);
                                        this.main.getConfig().set("forbidden-names", res);
                                        this.main.saveConfig();
                                        sender.sendMessage(Colors.paint(this.locale.getString("forbidden")));
                                        break done;
                                    }
                                    List<String> res = new ArrayList<String>();
                                    res.add(args[1]);
                                    this.main.getConfig().set("forbidden-names", res);
                                    this.main.saveConfig();
                                    sender.sendMessage(Colors.paint(this.locale.getString("forbidden")));
                                    break done;
                                }
                                sender.sendMessage(Colors.paint(this.locale.getString("no-perm")));
                                break done;
                            }
                        }
                        // Argument counts above two leave the switch without any case and end up
                        // here.
                        sender.sendMessage(Colors.paint(this.locale.getString("args")));
                        break done;
                    }
                    // Only two-argument input whose first word is not forbidname reaches this
                    // check.
                    if (!args[0].equals("allowname")) break notAllowname;
                    if (sender.hasPermission("characters.admin")) {
                        if (this.main.getConfig().getStringList("forbidden-names") != null) {
                            if (this.main.getConfig().getStringList("forbidden-names").contains(args[1])) {
                                // remove drops the first equal entry; for example, with the list
                                // [Bob, Ann] and the argument Bob, the saved list becomes [Ann].
                                List<String> res = this.main.getConfig().getStringList("forbidden-names");
                                res.remove(args[1]);
                                this.main.getConfig().set("forbidden-names", res);
                                this.main.saveConfig();
                                sender.sendMessage(Colors.paint(this.locale.getString("allowed")));
                                break done;
                            }
                            // A name that is not on the list gets not-forbidden, and the config is
                            // left unchanged.
                            sender.sendMessage(Colors.paint(this.locale.getString("not-forbidden")));
                            break done;
                        }
                        sender.sendMessage(Colors.paint(this.locale.getString("not-forbidden")));
                        break done;
                    }
                    sender.sendMessage(Colors.paint(this.locale.getString("no-perm")));
                    break done;
                }
                // Two arguments whose first word is neither forbidname nor allowname end here.
                sender.sendMessage(Colors.paint(this.locale.getString("args")));
            }
        } else {
            // The console branch checks no permissions, and it offers no quit, list or spawn
            // setters, because those read the sender as a Player.
            switch (args.length) {
                case 0: {
                    // With no arguments the console always gets plugin info, where a player
                    // without admin would get help.
                    this.info(sender);
                    break;
                }
                case 1: {
                    switch (args[0]) {
                        case "help": {
                            // Passing false leaves out the lines for commands that only a Player
                            // can use.
                            this.help(sender, false);
                            break;
                        }
                        case "info": {
                            this.info(sender);
                            break;
                        }
                        default: {
                            // Unknown words also land in this default case, so a typo is looked up
                            // as a player name and answered with user-doesnot-exist.
                            if (this.cm.userExists(args[0])) {
                                sender.sendMessage(Colors.paint(this.locale.getString("player-characters")));
                                for (String s : this.cm.getPlayerCharacters(this.cm.getUserId(args[0]))) {
                                    sender.sendMessage(Colors.paint(this.locale.getString("character-format").replace("%name%", s)));
                                }
                                break;
                            }
                            sender.sendMessage(Colors.paint(this.locale.getString("user-doesnot-exist")));
                        }
                    }
                    // This break ends the outer case 1; the breaks inside the inner switch only
                    // leave that inner switch.
                    break;
                }
                case 2: {
                    // The same steps as the player's forbidname branch, without the permission
                    // check.
                    if (args[0].equals("forbidname")) {
                        if (this.main.getConfig().getStringList("forbidden-names") != null) {
                            if (this.main.getConfig().getStringList("forbidden-names").contains(args[1])) {
                                sender.sendMessage(Colors.paint(this.locale.getString("already-forbidden")));
                                break;
                            }
                            List<String> res = this.main.getConfig().getStringList("forbidden-names");
                            res.add(args[1]);
                            this.main.getConfig().set("forbidden-names", res);
                            this.main.saveConfig();
                            sender.sendMessage(Colors.paint(this.locale.getString("forbidden")));
                            break;
                        }
                        List<String> res = new ArrayList<String>();
                        res.add(args[1]);
                        this.main.getConfig().set("forbidden-names", res);
                        this.main.saveConfig();
                        sender.sendMessage(Colors.paint(this.locale.getString("forbidden")));
                        break;
                    }
                    if (args[0].equals("allowname")) {
                        if (this.main.getConfig().getStringList("forbidden-names") != null) {
                            if (this.main.getConfig().getStringList("forbidden-names").contains(args[1])) {
                                List<String> res = this.main.getConfig().getStringList("forbidden-names");
                                res.remove(args[1]);
                                this.main.getConfig().set("forbidden-names", res);
                                this.main.saveConfig();
                                sender.sendMessage(Colors.paint(this.locale.getString("allowed")));
                                break;
                            }
                            sender.sendMessage(Colors.paint(this.locale.getString("not-forbidden")));
                            break;
                        }
                        sender.sendMessage(Colors.paint(this.locale.getString("not-forbidden")));
                        break;
                    }
                    // A two-word command that is neither forbidname nor allowname gets the usage
                    // message.
                    sender.sendMessage(Colors.paint(this.locale.getString("args")));
                    break;
                }
                default: {
                    sender.sendMessage(Colors.paint(this.locale.getString("args")));
                }
            }
        }
        return true;
    }

    /**
     * The player flag adds lines only a Player can use, and characters.admin adds the admin lines;
     * the spawn setters need both. An admin console sees help plus five admin lines, and a player
     * without admin sees help, list, quit and the character stats line.
     */
    private void help(CommandSender sender, boolean player) {
        sender.sendMessage(Colors.paint("&bCharacters help page"));
        sender.sendMessage(Colors.paint("&e/characters help &b- opens this page"));
        if (player) {
            sender.sendMessage(Colors.paint("&e/characters list &b- your characters"));
            sender.sendMessage(Colors.paint("&e/characters quit(q) &b- quit character session"));
            sender.sendMessage(Colors.paint("&e/character <name> &b- character stats"));
        }
        if (sender.hasPermission("characters.admin")) {
            sender.sendMessage(Colors.paint("&e/character <player> <name> &b- player's character stats"));
            sender.sendMessage(Colors.paint("&e/characters info &b- plugin info"));
            sender.sendMessage(Colors.paint("&e/characters <player> &b- player's characters"));
            if (player) {
                sender.sendMessage(Colors.paint("&e/characters setjoinspawn &b- set join spawn"));
                sender.sendMessage(Colors.paint("&e/characters setnewspawn &b- set new character's spawn"));
            }
            sender.sendMessage(Colors.paint("&e/characters forbidname <name> &b- forbid using name"));
            sender.sendMessage(Colors.paint("&e/characters allowname <name> &b- allow using name"));
        }
    }

    /**
     * The version is read from the plugin description on each call; the remaining lines are fixed
     * text.
     */
    private void info(CommandSender sender) {
        sender.sendMessage(Colors.paint("&bCharacters " + this.main.getDescription().getVersion()));
        sender.sendMessage(Colors.paint("&eAuthor: &bexampledev"));
        sender.sendMessage(Colors.paint("&eAliases: &b/chars"));
        sender.sendMessage(Colors.paint("&eType &b/characters help&e for help"));
    }
}
