// Bukkit API stand-in.
package org.bukkit.plugin;

public final class PluginDescriptionFile {
	private final String name, version, main;

	public PluginDescriptionFile(String name, String version, String mainClass) {
		this.name = name;
		this.version = version;
		this.main = mainClass;
	}

	public String getName() { return name; }

	public String getVersion() { return version; }

	public String getMain() { return main; }
}
