// Bukkit API stand-in.
package org.bukkit.command;

import java.util.Collections;
import java.util.List;

public final class PluginCommand extends Command {
	private CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String name) { super(name); }

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

	public boolean execute(CommandSender sender, String label, String[] args) {
		// Bukkit also tests the sender's permission first and sends the usage message when this
		// returns false.
		return executor.onCommand(sender, this, label, args);
	}

	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		List<String> completions = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
		return completions == null ? Collections.<String>emptyList() : completions;
	}
}
