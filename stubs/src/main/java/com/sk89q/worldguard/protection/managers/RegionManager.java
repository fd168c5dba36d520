// WorldGuard stand-in.
package com.sk89q.worldguard.protection.managers;

import java.util.*;
import java.util.stream.Collectors;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import org.bukkit.Location;

public class RegionManager {
	private final List<ProtectedRegion> regions = new ArrayList<>();

	/**
	 * WorldGuard replaces a region that has the same id; this list keeps both.
	 */
	public void addRegion(ProtectedRegion region) { regions.add(region); }

	public ApplicableRegionSet getApplicableRegions(Location at) {
		Set<ProtectedRegion> applicable = regions.stream().filter(region -> region.contains(at.getX(), at.getY(), at.getZ())).collect(Collectors.toSet());
		return () -> applicable;
	}
}
