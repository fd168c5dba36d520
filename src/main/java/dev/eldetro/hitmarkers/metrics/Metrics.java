package dev.eldetro.hitmarkers.metrics;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats, shaded into the jar under this package.
 */
public class Metrics extends org.bstats.bukkit.Metrics {
	
	public Metrics(JavaPlugin plugin, int serviceId) {
		super(plugin, serviceId);
	}
}
