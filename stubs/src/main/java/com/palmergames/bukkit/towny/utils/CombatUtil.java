// Towny stand-in: towns come from the stand-in server's `town` line.
package com.palmergames.bukkit.towny.utils;

import com.palmergames.bukkit.towny.Towny;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

public class CombatUtil {
	/** True when attacker and defender are residents of the same town. */
	public static boolean preventDamageCall(Towny plugin, Entity attacker, Entity defender, DamageCause cause) {
		String town = plugin.towns.get(attacker.getName());
		return town != null && town.equals(plugin.towns.get(defender.getName()));
	}
}
