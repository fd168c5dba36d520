/*
 * Bukkit event carrying one report's shooter, victim, kill flag, distance and headshot flag, all
 * fixed by the constructor. The cancelled flag is its only changing state: listeners set it and
 * read it back through isCancelled.
 */
package dev.eldetro.hitmarkers.api;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called before a hit or kill is reported to the shooter; cancelling it silences the report.
 */
public class HitmarkersHitEvent extends Event implements Cancellable {

	/**
	 * Bukkit finds handlers through the static getHandlerList, so it and getHandlers must return
	 * this one shared list.
	 */
	private static final HandlerList handlers = new HandlerList();

	private final Player shooter;
	private final LivingEntity victim;
	private final boolean kill;
	private final double distance;
	private final boolean headshot;
	private boolean cancelled;

	public HitmarkersHitEvent(Player shooter, LivingEntity victim, boolean kill, double distance, boolean headshot) {
		this.shooter = shooter;
		this.victim = victim;
		this.kill = kill;
		this.distance = distance;
		this.headshot = headshot;
	}

	public Player getShooter() { return shooter; }

	public LivingEntity getVictim() { return victim; }

	public boolean isKill() { return kill; }

	public double getDistance() { return distance; }

	public boolean isHeadshot() { return headshot; }

	@Override
	public boolean isCancelled() { return cancelled; }

	@Override
	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }

	@Override
	public HandlerList getHandlers() { return handlers; }

	public static HandlerList getHandlerList() { return handlers; }
}
