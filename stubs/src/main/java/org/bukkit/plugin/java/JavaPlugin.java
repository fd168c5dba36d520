// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	/** Set by the stand-in server before it creates a plug-in. */
	public static PluginDescriptionFile next;

	private final PluginDescriptionFile description = next;
	private final File dataFolder = new File("plugins", description.getName());
	private boolean enabled;

	public void onEnable() { }

	public void onDisable() { }

	public final PluginDescriptionFile getDescription() { return description; }

	public final File getDataFolder() { return dataFolder; }

	public final String getName() { return description.getName(); }

	public final boolean isEnabled() { return enabled; }

	/**
	 * Runs onEnable or onDisable even if unchanged; Bukkit's acts only on a change.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled) onEnable();
		else onDisable();
	}

	public PluginCommand getCommand(String name) { return Bukkit.getServer().getPluginCommand(name); }

	public InputStream getResource(String filename) { return getClass().getClassLoader().getResourceAsStream(filename); }

	public void saveResource(String resourcePath, boolean replace) {
		File out = new File(dataFolder, resourcePath);
		dataFolder.mkdirs();
		try (InputStream in = getResource(resourcePath)) {
			// A missing resource gives a NullPointerException here, not Bukkit's
			// IllegalArgumentException.
			if (replace || !out.exists()) Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
