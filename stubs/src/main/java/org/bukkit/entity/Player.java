/*
 * A player as offline player and command sender, with calls for kicking, teleporting, inventory,
 * game mode, flight, vitals, speeds and potion effects.
 */
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public interface Player extends OfflinePlayer, CommandSender {
    void kickPlayer(String reason);
    boolean teleport(Location location);
    Location getLocation();
    PlayerInventory getInventory();
    GameMode getGameMode();
    void setGameMode(GameMode gameMode);
    boolean isFlying();
    void setFlying(boolean flying);
    double getHealth();
    void setHealth(double health);
    int getFoodLevel();
    void setFoodLevel(int food);
    int getTotalExperience();
    void setTotalExperience(int exp);
    float getWalkSpeed();
    void setWalkSpeed(float speed);
    float getFlySpeed();
    void setFlySpeed(float speed);
    int getRemainingAir();
    void setRemainingAir(int air);
    int getFireTicks();
    void setFireTicks(int ticks);
    Vector getVelocity();
    void setVelocity(Vector velocity);
    Collection<PotionEffect> getActivePotionEffects();
    boolean addPotionEffects(Collection<PotionEffect> effects);
    void removePotionEffect(PotionEffectType type);
}
