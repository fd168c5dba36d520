// WorldGuard stand-in.
package com.sk89q.worldguard.protection.regions;

public class ProtectedRegion {
	private final String id;
	private final double[] corner1, corner2;

	/**
	 * Any id is accepted here; WorldGuard's constructor rejects an invalid id.
	 */
	public ProtectedRegion(String id, double[] corner1, double[] corner2) {
		this.id = id;
		this.corner1 = corner1;
		this.corner2 = corner2;
	}

	public String getId() { return id; }

	public boolean contains(double... point) {
		for (int i = 0; i < 3; i++)
			if (point[i] < Math.min(corner1[i], corner2[i]) || point[i] > Math.max(corner1[i], corner2[i])) return false;
		return true;
	}
}
