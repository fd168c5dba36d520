// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
	Location getLocation();

	World getWorld();

	UUID getUniqueId();

	EntityType getType();

	boolean isDead();

	boolean isOnGround();

	boolean hasMetadata(String metadataKey);
}
