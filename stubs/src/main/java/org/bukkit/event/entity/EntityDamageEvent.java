// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event implements Cancellable {
	public enum DamageCause { PROJECTILE }

	private final Entity entity;
	private final double damage;
	private boolean cancelled;

	/**
	 * The cause is dropped here; Bukkit's event keeps it for getCause.
	 */
	public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
		this.entity = damagee;
		this.damage = damage;
	}

	public Entity getEntity() { return entity; }

	public double getDamage() { return damage; }

	public boolean isCancelled() { return cancelled; }

	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
