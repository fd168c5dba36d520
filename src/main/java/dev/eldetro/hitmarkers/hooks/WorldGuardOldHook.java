/*
 * Checks a player against the WorldGuard 6 region API: the result is true only when some region at
 * the player's location has its ID in settings.regions.whitelist.
 */
package dev.eldetro.hitmarkers.hooks;

import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import dev.eldetro.hitmarkers.Hitmarkers;

import org.bukkit.entity.Player;

public class WorldGuardOldHook {
	
	public static Boolean isInEnabledRegion(Hitmarkers main, Player p) {
		if (WGBukkit.getRegionManager(p.getWorld()).getApplicableRegions(p.getLocation()).getRegions().isEmpty()) {
			return false;
		}
		for (ProtectedRegion rg : WGBukkit.getRegionManager(p.getWorld()).getApplicableRegions(p.getLocation())) {
			// Example: in regions spawn and arena with whitelist [arena], the loop returns true at
			// arena; the whitelist is read again from configFile for each region.
			if (main.configFile.getStringList("settings.regions.whitelist").contains(rg.getId())) {
				return true;
			}
		}
		
		return false;
	}
}
