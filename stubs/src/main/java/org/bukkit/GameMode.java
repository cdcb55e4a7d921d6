package org.bukkit;

// Stand-in for the Bukkit API, written for this plugin (no registry serves the real one): see README.
public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
