// Bukkit API stand-in.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
	/**
	 * Both setters ignore their argument here; Bukkit's store it.
	 */
	public YamlConfigurationOptions header(String header) { return this; }

	public YamlConfigurationOptions copyDefaults(boolean copy) { return this; }
}
