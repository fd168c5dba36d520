/*
 * On join, a player holding hitmarkers.update gets four chat lines about a newer version, but only
 * while the static flags update and checkUpdate are both true. The version texts and download
 * links come from static fields of the plug-in class.
 */
package dev.eldetro.hitmarkers.update;

import dev.eldetro.hitmarkers.Hitmarkers;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class HMJoinNotifier implements Listener {
	
	private Hitmarkers main;
	
	public HMJoinNotifier(Hitmarkers main) {
		this.main = main;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if (Hitmarkers.update && Hitmarkers.checkUpdate && p.hasPermission("hitmarkers.update")) {
			p.sendMessage(main.prefix + " \u00a77\u00a7oA new update is available!");
			p.sendMessage(" \u00a77Running on \u00a7c" + main.version + " \u00a77while latest is \u00a7a" + Hitmarkers.latestUpdate + "\u00a77!");
			p.sendMessage(" \u00a7e" + Hitmarkers.downloadLink);
			p.sendMessage(" \u00a7b" + Hitmarkers.downloadLink1);
		}
	}
}
