// Bukkit API stand-in, on SnakeYAML's maps; comments are not kept.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
	private Map<String, Object> root = new LinkedHashMap<>();

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			if (file.exists()) config.load(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		YamlConfiguration config = new YamlConfiguration();
		config.load(reader);
		return config;
	}

	public void load(File file) throws IOException { load(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)); }

	@SuppressWarnings("unchecked")
	public void load(Reader reader) {
		Object data = new Yaml().load(reader);
		// A top level that is not a map gives an empty configuration here; Bukkit throws
		// InvalidConfigurationException.
		root = data instanceof Map ? (Map<String, Object>) data : new LinkedHashMap<String, Object>();
	}

	/**
	 * Unlike Bukkit, missing parent directories are not created.
	 */
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, out);
		}
	}

	public YamlConfigurationOptions options() { return new YamlConfigurationOptions(); }

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> map = root;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(map.get(keys[i]) instanceof Map)) map.put(keys[i], new LinkedHashMap<String, Object>());
			map = (Map<String, Object>) map.get(keys[i]);
		}
		// A null value is stored here, where Bukkit removes the key.
		map.put(keys[keys.length - 1], value);
	}

	/** The stand-in keeps no separate defaults: a default is set where no value is. */
	public void addDefault(String path, Object value) {
		// Because of this, save writes defaults too, which Bukkit does only with copyDefaults on.
		if (!contains(path)) set(path, value);
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		addKeys(root, "", deep, keys);
		return keys;
	}

	private static void addKeys(Map<?, ?> map, String prefix, boolean deep, Set<String> keys) {
		map.forEach((key, value) -> {
			keys.add(prefix + key);
			if (deep && value instanceof Map) addKeys((Map<?, ?>) value, prefix + key + ".", true, keys);
		});
	}

	public boolean contains(String path) { return get(path) != null; }

	public boolean isSet(String path) { return contains(path); }

	public boolean isConfigurationSection(String path) { return get(path) instanceof Map; }

	public String getString(String path) { return get(path) == null ? null : get(path).toString(); }

	public int getInt(String path) { return (int) getDouble(path); }

	public double getDouble(String path) { return get(path) instanceof Number ? ((Number) get(path)).doubleValue() : 0; }

	public boolean getBoolean(String path) { return getBoolean(path, false); }

	public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean ? (Boolean) get(path) : def; }

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List) for (Object entry : (List<?>) get(path)) list.add(String.valueOf(entry));
		return list;
	}
}
