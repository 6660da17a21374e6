// Stand-in for the Bukkit 1.12 API (see README): only the members that BA calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file as nested maps; a path such as fall.blacklist walks them. Missing values come from the defaults. */
public class FileConfiguration {
	private final Map<String, Object> root = new LinkedHashMap<String, Object>();
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	private FileConfiguration defaults;

	public FileConfigurationOptions options() {
		return options;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node == null && defaults != null ? defaults.get(path) : node;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/**
	 * Turns every element into text, unlike Bukkit, which keeps only strings and primitive
	 * wrappers and skips others such as maps.
	 */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		if (get(path) instanceof List) {
			for (Object o : (List<?>) get(path)) {
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	/**
	 * Setting null stores a null entry, unlike Bukkit, which removes the key.
	 */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> node = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(node.get(keys[i]) instanceof Map)) {
				node.put(keys[i], new LinkedHashMap<String, Object>());
			}
			node = (Map<String, Object>) node.get(keys[i]);
		}
		node.put(keys[keys.length - 1], value);
	}

	public void save(File file) throws IOException {
		Map<String, Object> out = root;
		if (options.copyDefaults && defaults != null) {
			out = merge(defaults.root, root);
		}
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String text = new Yaml(dump).dump(out);
		if (options.header != null) {
			text = "# " + options.header.replace("\n", "\n# ") + "\n" + text;
		}
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> base, Map<String, Object> over) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(base);
		for (Map.Entry<String, Object> e : over.entrySet()) {
			out.put(e.getKey(), e.getValue() instanceof Map && out.get(e.getKey()) instanceof Map
					? merge((Map<String, Object>) out.get(e.getKey()), (Map<String, Object>) e.getValue()) : e.getValue());
		}
		return out;
	}

	/**
	 * Invalid YAML makes SnakeYAML throw here, unlike Bukkit's
	 * YamlConfiguration.loadConfiguration, which logs the error and returns an empty
	 * configuration.
	 */
	@SuppressWarnings("unchecked")
	public static FileConfiguration loadConfiguration(InputStream in) throws IOException {
		FileConfiguration config = new FileConfiguration();
		String text;
		try (Scanner s = new Scanner(in, "UTF-8")) {
			text = s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
		StringBuilder header = new StringBuilder();
		for (String line : text.split("\n")) {
			if (!line.startsWith("# ")) {
				break;
			}
			header.append(header.length() > 0 ? "\n" : "").append(line.substring(2));
		}
		config.options.header = header.length() > 0 ? header.toString() : null;
		Object data = new Yaml().load(text);
		if (data instanceof Map) {
			config.root.putAll((Map<String, Object>) data);
		}
		return config;
	}
}
