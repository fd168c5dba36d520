// Bukkit API stand-in.
package org.bukkit.event;

public abstract class Event {
	/** The stand-in server reads no handler list. */
	public HandlerList getHandlers() { return null; }
}
