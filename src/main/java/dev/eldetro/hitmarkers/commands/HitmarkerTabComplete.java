/*
 * Supplies tab completion for the hitmarkers command: only the first argument is completed, always
 * with the fixed help, version and reload list, whatever has been typed.
 */
package dev.eldetro.hitmarkers.commands;

import dev.eldetro.hitmarkers.Hitmarkers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class HitmarkerTabComplete implements TabCompleter {
	
	private Hitmarkers main;
	
	public HitmarkerTabComplete(Hitmarkers main) {
		this.main = main;
	}
	
	private List<String> subCommands = new ArrayList<>(Arrays.asList("help", "version", "reload"));
	
	@Override
	public List<String> onTabComplete(CommandSender cms, Command cmd, String label, String[] args) {
		if ((cmd.getName().equalsIgnoreCase("Hitmarkers") || cmd.getName().equalsIgnoreCase("hitmarker")) && args.length == 1) {
			return subCommands;
		}
		
		// Returning null lets Bukkit fall back to its default completion, normally online player
		// names.
		return null;
	}

}
