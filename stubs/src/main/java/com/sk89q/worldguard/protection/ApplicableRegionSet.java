// WorldGuard stand-in.
package com.sk89q.worldguard.protection;

import java.util.Iterator;
import java.util.Set;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public interface ApplicableRegionSet extends Iterable<ProtectedRegion> {
	Set<ProtectedRegion> getRegions();

	default Iterator<ProtectedRegion> iterator() { return getRegions().iterator(); }
}
