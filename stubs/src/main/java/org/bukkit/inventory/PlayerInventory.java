package org.bukkit.inventory;

import java.util.Arrays;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
// Slots 0 to 35 hold the storage, 36 to 39 the armour and 40 the off hand; 41 is left empty.
public class PlayerInventory {
    private final ItemStack[] items = new ItemStack[42];

    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public void clear() { Arrays.fill(items, null); }
}
