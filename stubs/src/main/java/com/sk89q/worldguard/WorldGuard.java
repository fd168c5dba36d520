// WorldGuard stand-in.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public final class WorldGuard {
	private static final WorldGuard instance = new WorldGuard();

	public static WorldGuard getInstance() { return instance; }

	/**
	 * Each call makes a fresh container, unlike WorldGuard's shared one.
	 */
	public WorldGuardPlatform getPlatform() { return RegionContainer::new; }
}
