/*
 * Sends the text under messages.<key> after four replacements in order: %prefix%, then {0}, {1}
 * and so on with the arguments, then PlaceholderAPI placeholders when hooked, then colours. The
 * result goes to chat, action bar and subtitle, each only while its static flag is set.
 */
package dev.eldetro.hitmarkers.utils.eldetro;

import dev.eldetro.hitmarkers.Hitmarkers;
import dev.eldetro.hitmarkers.utils.rgb.IridiumColorAPI;

import me.clip.placeholderapi.PlaceholderAPI;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class MessageFeedback {
	
	/**
	 * An empty or missing text sends nothing.
	 */
	public static void sendMessage(Hitmarkers main, Player p, String key, String... args) {
		String text = main.msgFile.getString("messages." + key);
		if (text == null || text.isEmpty())
			return;
		
		text = text.replace("%prefix%", main.editablePrefix);
		for (int i = 0; i < args.length; i++)
			text = text.replace("{" + i + "}", args[i]);
		if (Hitmarkers.hook_PAPI_available)
			text = PlaceholderAPI.setPlaceholders(p, text);
		text = IridiumColorAPI.process(text);
		
		if (Hitmarkers.chatEnabled)
			p.sendMessage(text);
		if (Hitmarkers.actionbarEnabled)
			p.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(text));
		if (Hitmarkers.titleEnabled)
			p.sendTitle("", text, 5, 20, 5);
	}
}
