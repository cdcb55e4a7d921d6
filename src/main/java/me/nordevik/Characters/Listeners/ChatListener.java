/*
 * Drives a chat-based character menu for players in the souls set of the shared CharacterManager,
 * whose chat lines are read as commands or replies and never broadcast. The keywords help, create,
 * delete, list and rename either act at once or start a two-step flow by putting the player in the
 * creators, deleters or renamers collection. The next non-keyword line is then taken as the name
 * that finishes that flow. When clean reports false, any keyword instead drops the player's
 * pending entry with an error message. Picking an existing character takes the player out of the
 * souls set and hands control to play.
 */
package me.nordevik.Characters.Listeners;

import java.util.UUID;

import me.nordevik.Characters.Main;
import me.nordevik.Characters.Utils.CharacterManager;
import me.nordevik.Characters.Utils.Colors;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener{
private CharacterManager cm;
private FileConfiguration locale;
/**
 * Read once here, so a later change to character-limit in the config is not seen by this listener.
 */
private Integer limit; 
private Main main;

	public ChatListener(Main main) {
		main.getServer().getPluginManager().registerEvents(this, main);
		this.cm = main.getCharacterManager();
		this.locale = main.getLocale();
		this.limit = main.getConfig().getInt("character-limit");
		this.main = main;
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// Only players in the souls set are handled; everyone else chats normally and their event
		// is left untouched.
		if(!cm.getSouls().contains(e.getPlayer().getUniqueId())) {
			return;
		} else {
			String message = e.getMessage();
			Player p = e.getPlayer();
			UUID id = p.getUniqueId();
			// The whole message is matched exactly and case-sensitively, so "List" or " list"
			// falls to the default branch and is treated as a name.
			switch(message) {
			case "help": 
				if(cm.clean(id)) {
					p.sendMessage(Colors.paint("&bType &elist &bto see your characters."));
					p.sendMessage(Colors.paint("&bType &ecreate &bto create a new character."));
					p.sendMessage(Colors.paint("&bType &Edelete &bto delete your character."));
					p.sendMessage(Colors.paint("&bType &erename &bto rename your character."));
					p.sendMessage(Colors.paint("&bType &ename of your character &bto start playing."));
				} else {
					// Every keyword's else branch is the same: it checks creators, then deleters,
					// then renamers, and cancels only the first pending step it finds, so typing a
					// keyword mid-flow aborts that flow instead of being used as a name.
					if(cm.getCreators().contains(id)) {
						p.sendMessage(Colors.paint(locale.getString("cannot-use-name")));
						cm.getCreators().remove(id);
					} else {
						if(cm.getDeleters().contains(id)) {
							p.sendMessage(Colors.paint(locale.getString("character-doesnot-exist")));
							cm.getDeleters().remove(id);
						} else {
							if(cm.getRenamers().containsKey(id)) {
								p.sendMessage(Colors.paint(locale.getString("cannot-use-name")));
								cm.getRenamers().remove(id);
							} 
						}
					}
				}
				break;
			case "create":
				if(cm.clean(id)) {
					// Example: with character-limit 3, a player who owns 3 characters gets the
					// limit message, while the characters.unlimited permission skips the check.
					if(cm.getPlayerCharacters(id).size() >= limit && !p.hasPermission("characters.unlimited")) {
						p.sendMessage(Colors.paint(locale.getString("limit")));
						break;
					} else {
						p.sendMessage(Colors.paint(locale.getString("new-character-name")));
						// Being in creators sends the player's next non-keyword line to the name
						// checks in the default branch.
						cm.getCreators().add(id);
						break;
					}
				} else {
					if(cm.getCreators().contains(id)) {
						p.sendMessage(Colors.paint(locale.getString("cannot-use-name")));
						cm.getCreators().remove(id);
					} else {
						if(cm.getDeleters().contains(id)) {
							p.sendMessage(Colors.paint(locale.getString("character-doesnot-exist")));
							cm.getDeleters().remove(id);
						} else {
							if(cm.getRenamers().containsKey(id)) {
								p.sendMessage(Colors.paint(locale.getString("cannot-use-name")));
								cm.getRenamers().remove(id);
							} 
						}
					}
				}
				break;
			case "delete":
				if(cm.clean(id)) {
				p.sendMessage(Colors.paint(locale.getString("character-name")));
				// The next non-keyword line is taken as the name of the character to delete.
				cm.getDeleters().add(id);
				break;
				} else {
					if(cm.getCreators().contains(id)) {
						p.sendMessage(Colors.paint(locale.getString("cannot-use-name")));
						cm.getCreators().remove(id);
					} else {
						if(cm.getDeleters().contains(id)) {
							p.sendMessage(Colors.paint(locale.getString("character-doesnot-exist")));
							cm.getDeleters().remove(id);
						} else {
							if(cm.getRenamers().containsKey(id)) {
								p.sendMessage(Colors.paint(locale.getString("cannot-use-name")));
								cm.getRenamers().remove(id);
							} 
						}
					}
				}
				break;
			case "list":
				if(cm.clean(id)) {
					p.sendMessage(Colors.paint(locale.getString("your-characters")));
					for(String name : cm.getPlayerCharacters(id)) {
						p.sendMessage(Colors.paint(locale.getString("character-format").replace("%name%", name)));
					}
					break;
				} else {
					if(cm.getCreators().contains(id)) {
						p.sendMessage(Colors.paint(locale.getString("cannot-use-name")));
						cm.getCreators().remove(id);
					} else {
						if(cm.getDeleters().contains(id)) {
							p.sendMessage(Colors.paint(locale.getString("character-doesnot-exist")));
							cm.getDeleters().remove(id);
						} else {
							if(cm.getRenamers().containsKey(id)) {
								p.sendMessage(Colors.paint(locale.getString("cannot-use-name")));
								cm.getRenamers().remove(id);
							} 
						}
					}
				}
				break;
			case "rename":
				if(cm.clean(id)) {
					p.sendMessage(Colors.paint(locale.getString("choose-re-character")));	
					// The single space marks the first rename step, which waits for the name of an
					// existing character; the second step replaces this value with that name.
					cm.getRenamers().put(id, " ");
					break;
				} else {
					if(cm.getCreators().contains(id)) {
						p.sendMessage(Colors.paint(locale.getString("cannot-use-name")));
						cm.getCreators().remove(id);
					} else {
						if(cm.getDeleters().contains(id)) {
							p.sendMessage(Colors.paint(locale.getString("character-doesnot-exist")));
							cm.getDeleters().remove(id);
						} else {
							if(cm.getRenamers().containsKey(id)) {
								p.sendMessage(Colors.paint(locale.getString("cannot-use-name")));
								cm.getRenamers().remove(id);
							} 
						}
					}
				}
				break;
			default: 
				// With no pending step, the line is taken as the name of a character to play; a
				// character whose name equals a keyword is caught by that keyword's case and
				// cannot be picked here.
				if(cm.clean(id)) {
					if(!cm.characterExist(id, message)) {
						p.sendMessage(Colors.paint(locale.getString("character-doesnot-exist")));
						break;
					} else {
						p.sendMessage(Colors.paint(locale.getString("play-message")));
						// Leaving souls stops this listener from intercepting the player's later
						// chat, and the characters map records the active character, which the
						// quit handler checks before saving.
						cm.getSouls().remove(id);
						cm.getCharacters().put(id, message);
						cm.play(id, message);
						break;
					}
				} else {
					if(cm.getCreators().contains(id)) {
						if(!cm.characterExist(id, message)) {
							// Both branches of this null check apply the one-word rule; the
							// forbidden list is an exact, case-sensitive match, so "Admin" passes
							// a list that holds "admin".
							if(main.getConfig().getStringList("forbidden-names") != null) {
								if(!main.getConfig().getStringList("forbidden-names").contains(message)) {
									// Example: "Bob" splits into one part and is accepted, while
									// "Bob Smith" gives two and is refused; "Bob " still gives one
									// part because split drops trailing empty strings, but " Bob"
									// gives two.
									if(message.split(" ").length == 1) {
									p.sendMessage(Colors.paint(locale.getString("created")));
									cm.createCharacter(id, message);
									cm.getCreators().remove(id);
									break;
									} else {
										p.sendMessage(Colors.paint(locale.getString("one-word")));
										// On refusal the create step is dropped rather than kept,
										// so the player must type create again to retry.
										cm.getCreators().remove(id);
									}
								} else {
										p.sendMessage(Colors.paint(locale.getString("forbidden-name")));
										cm.getCreators().remove(id);
									}
							} else {
								if(message.split(" ").length == 1) {
									p.sendMessage(Colors.paint(locale.getString("created")));
									cm.createCharacter(id, message);
									cm.getCreators().remove(id);
									break;
									} else {
										p.sendMessage(Colors.paint(locale.getString("one-word")));
										cm.getCreators().remove(id);
									}
							}
						} else {
							p.sendMessage(Colors.paint(locale.getString("already-exists")));
							cm.getCreators().remove(id);
						}
					} else {
						if(cm.getDeleters().contains(id)) {
							if(cm.characterExist(id, message)) {
								p.sendMessage(Colors.paint(locale.getString("deleted")));
								cm.deleteCharacter(id, message);
								cm.getDeleters().remove(id);
							} else {
								p.sendMessage(Colors.paint(locale.getString("character-doesnot-exist")));
								cm.getDeleters().remove(id);
							}
						} else {
							if(cm.getRenamers().containsKey(id)) {
								// First rename step: the stored value is still the single-space
								// marker, so the line must name an existing character, which is
								// then stored as the value for the second step.
								if(cm.getRenamers().get(id).equals(" ")) {
									if(cm.characterExist(id, message)) {
										p.sendMessage(Colors.paint(locale.getString("re-character-name")));
										cm.getRenamers().put(id, message);
									} else {
										p.sendMessage(Colors.paint(locale.getString("character-doesnot-exist")));
										cm.getRenamers().remove(id);
									}
								} else {
									// Second rename step: the line is the new name and passes the
									// same checks as creation; renameCharacter runs while the old
									// name is still in the renamers map, and the entry is removed
									// only afterwards.
									if(!cm.characterExist(id, message)) {
										if(main.getConfig().getStringList("forbidden-names") != null) {
											if(!main.getConfig().getStringList("forbidden-names").contains(message)) {
												if(message.split(" ").length == 1) {
													p.sendMessage(Colors.paint(locale.getString("renamed")));
													cm.renameCharacter(id, message);
													cm.getRenamers().remove(id);
												} else {
													p.sendMessage(Colors.paint(locale.getString("one-word")));
													cm.getRenamers().remove(id);
												}
											} else {
												p.sendMessage(Colors.paint(locale.getString("forbidden-name")));
												cm.getRenamers().remove(id);
											}
										} else {
											if(message.split(" ").length == 1) {
											p.sendMessage(Colors.paint(locale.getString("renamed")));
											cm.renameCharacter(id, message);
											cm.getRenamers().remove(id);
											} else {
												p.sendMessage(Colors.paint(locale.getString("one-word")));
												cm.getRenamers().remove(id);
											}
										}
									} else {
										p.sendMessage(Colors.paint(locale.getString("already-exists")));
										cm.getRenamers().remove(id);
									}
								}
							} 
						}
					}
				}
			}			
			// Reached after every case, because each break only leaves the switch, so no message
			// from a player in souls is broadcast to others.
			e.setCancelled(true);
		}
	}
}
