// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.Set;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.permissions.PermissionAttachmentInfo;

public interface Player extends LivingEntity {
	Set<PermissionAttachmentInfo> getEffectivePermissions();

	void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

	void playSound(Location location, Sound sound, float volume, float pitch);

	Spigot spigot();

	class Spigot {
		/**
		 * Does nothing here, whereas Spigot's own Player.Spigot throws
		 * UnsupportedOperationException.
		 */
		public void sendMessage(ChatMessageType position, BaseComponent... components) { }
	}
}
