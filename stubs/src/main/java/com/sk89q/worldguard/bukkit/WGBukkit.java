// Stand-in of WorldGuard: regions are boxes, kept for each world.
package com.sk89q.worldguard.bukkit;

import java.util.Map;
import java.util.WeakHashMap;

import com.sk89q.worldguard.protection.managers.RegionManager;
import org.bukkit.World;

public class WGBukkit {
	private static final Map<World, RegionManager> managers = new WeakHashMap<>();

	public static RegionManager getRegionManager(World world) { return managers.computeIfAbsent(world, w -> new RegionManager()); }
}
