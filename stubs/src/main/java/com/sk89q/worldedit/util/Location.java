// WorldEdit stand-in.
package com.sk89q.worldedit.util;

public class Location {
	/**
	 * Real WorldEdit Location holds no Bukkit location.
	 */
	public final org.bukkit.Location bukkit;

	public Location(org.bukkit.Location bukkit) { this.bukkit = bukkit; }
}
