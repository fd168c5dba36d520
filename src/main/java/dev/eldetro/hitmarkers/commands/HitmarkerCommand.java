/*
 * Answers /hitmarkers by its first argument, lowercased. version prints the running version and,
 * while the static update flag is on, the latest one. reload needs a permission, then calls
 * generateFiles before cache. Anything else prints the help and the toggle aliases.
 */
package dev.eldetro.hitmarkers.commands;

import dev.eldetro.hitmarkers.Hitmarkers;
import dev.eldetro.hitmarkers.utils.eldetro.MessageFeedback;
import dev.eldetro.hitmarkers.utils.eldetro.SoundFeedback;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HitmarkerCommand implements CommandExecutor {
	
	private Hitmarkers main;
	
	public HitmarkerCommand(Hitmarkers main) {
		this.main = main;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Arguments after the first are ignored, and no argument at all means help.
		String sub = args.length == 0 ? "help" : args[0].toLowerCase();
		
		if (sub.equals("version")) {
			sender.sendMessage(main.prefix + " \u00a77Running version \u00a7a" + main.version);
			if (Hitmarkers.update)
				sender.sendMessage(main.prefix + " \u00a77Latest version is \u00a7a" + Hitmarkers.latestUpdate);
		} else if (sub.equals("reload")) {
			// Only a player can lack the permission; the console has every permission.
			if (!sender.hasPermission("hitmarkers.reload")) {
				MessageFeedback.sendMessage(main, (Player) sender, "COMMAND_NOPERMISSION", "");
				SoundFeedback.playSound(main, (Player) sender, "COMMAND_NOPERMISSION");
				return true;
			}
			main.generateFiles();
			main.cache();
			sender.sendMessage(main.prefix + " \u00a7aReloaded the configuration files!");
		} else {
			sender.sendMessage(main.prefix + " \u00a7e/hitmarkers help\u00a77, \u00a7eversion\u00a77, \u00a7ereload");
			// The toggleCommand.commands entries, joined with commas and lowercased.
			sender.sendMessage(main.prefix + " \u00a77Toggle: \u00a7e" + String.join(", ", main.configFile.getStringList("toggleCommand.commands")).toLowerCase());
		}
		// Returning true keeps Bukkit from printing the command's usage text.
		return true;
	}
}
