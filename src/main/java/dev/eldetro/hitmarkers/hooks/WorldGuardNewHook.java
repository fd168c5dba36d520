/*
 * Tells whether a player's location lies in any WorldGuard region whose id appears in the config
 * list settings.regions.whitelist.
 */
package dev.eldetro.hitmarkers.hooks;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import dev.eldetro.hitmarkers.Hitmarkers;

import org.bukkit.entity.Player;

public class WorldGuardNewHook {
	
	public static Boolean isInEnabledRegion(Hitmarkers main, Player p) {
		ApplicableRegionSet regions = WorldGuard.getInstance().getPlatform().getRegionContainer().createQuery()
				.getApplicableRegions(BukkitAdapter.adapt(p.getLocation()));
		for (ProtectedRegion rg : regions) {
			// The list is fetched anew for each region; the first listed id returns true, and none
			// gives false.
			if (main.configFile.getStringList("settings.regions.whitelist").contains(rg.getId())) {
				return true;
			}
		}
		
		return false;
	}
}
