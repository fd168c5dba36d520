/*
 * Asks Towny's CombatUtil whether it would block damage between two entities, always treating the
 * damage as a projectile hit.
 */
package dev.eldetro.hitmarkers.hooks;

import com.palmergames.bukkit.towny.Towny;
import com.palmergames.bukkit.towny.utils.CombatUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageEvent;

public class TownyDamageChecker {
	/**
	 * Looked up once when the class is first used, so the class should be touched only after Towny
	 * has been detected.
	 */
	private static Towny towny = (Towny) Bukkit.getServer().getPluginManager().getPlugin("Towny");

	public static Boolean cancelDamage(Entity attacker, Entity defender) {
		return CombatUtil.preventDamageCall(towny, attacker, defender, EntityDamageEvent.DamageCause.PROJECTILE);
	}
	
}
