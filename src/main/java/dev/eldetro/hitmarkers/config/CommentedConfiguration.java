/*
 * Extends Bukkit's YAML configuration with two additions: a loader that prints a failed load
 * instead of throwing, and a merge that copies absent leaf keys from a bundled UTF-8 resource.
 */
package dev.eldetro.hitmarkers.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class CommentedConfiguration extends YamlConfiguration {
	
	public static CommentedConfiguration loadConfiguration(File file) {
		CommentedConfiguration config = new CommentedConfiguration();
		try {
			config.load(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}
	
	/**
	 * Adds the keys of the bundled file that this one lacks, except under ignoredSections, and
	 * saves it if any was added.
	 */
	public void syncWithConfig(File file, InputStream resource, String... ignoredSections) throws IOException {
		YamlConfiguration defaults = YamlConfiguration.loadConfiguration(new InputStreamReader(resource, StandardCharsets.UTF_8));
		List<String> ignored = Arrays.asList(ignoredSections);
		boolean added = false;
		
		for (String key : defaults.getKeys(true)) {
			// Sections are skipped because getKeys(true) also lists the leaves under them.
			// Ignoring 'messages' skips 'messages.hit'.
			if (defaults.isConfigurationSection(key) || contains(key) || ignored.stream().anyMatch(section -> key.startsWith(section + ".")))
				continue;
			set(key, defaults.get(key));
			added = true;
		}
		
		// A file that already has every key is not rewritten.
		if (added)
			save(file);
	}
}
