package org.bukkit.inventory;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public interface PlayerInventory {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);

    void clear();
}
