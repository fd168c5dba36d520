// WorldGuard stand-in.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.protection.ApplicableRegionSet;

public class RegionQuery {
	public ApplicableRegionSet getApplicableRegions(Location location) {
		return WGBukkit.getRegionManager(location.bukkit.getWorld()).getApplicableRegions(location.bukkit);
	}
}
