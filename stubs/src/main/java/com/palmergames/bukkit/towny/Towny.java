// Towny stand-in: towns come from the stand-in server's `town` line.
package com.palmergames.bukkit.towny;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class Towny extends JavaPlugin {
	/** Resident name to town name. */
	public final Map<String, String> towns = new HashMap<>();
}
