/*
 * Routes a region check to the WorldGuard 6 or 7 implementation, using the oldWorldGuard flag that
 * checkHooks sets from the detected version.
 */
package dev.eldetro.hitmarkers.hooks;

import dev.eldetro.hitmarkers.Hitmarkers;

import org.bukkit.entity.Player;

public class WorldGuardDecider {

	public static Boolean isInEnabledRegion(Hitmarkers main, Player p) {
		if (Hitmarkers.oldWorldGuard) {
			return WorldGuardOldHook.isInEnabledRegion(main, p);
		}
		else {
			return WorldGuardNewHook.isInEnabledRegion(main, p);
		}
	}
}
