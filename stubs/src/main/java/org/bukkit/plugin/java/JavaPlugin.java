// Stand-in for the Bukkit 1.12 API (see README): only the members that BA calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.LogRecord;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import standin.StandinServer;

/**
 * Gets its server, description, jar and commands from init, and keeps config.yml in a folder named
 * after the plugin beside that jar.
 */
public abstract class JavaPlugin implements Plugin {
	private Server server;
	private PluginDescriptionFile description;
	private File file;
	private File dataFolder;
	private FileConfiguration config;
	private Logger logger;
	private Map<String, PluginCommand> commands;

	/** Called by the stand-in's plugin loader before onEnable. */
	public final void init(Server server, PluginDescriptionFile description, File file, Map<String, PluginCommand> commands) {
		this.server = server;
		this.description = description;
		this.file = file;
		this.commands = commands;
		dataFolder = new File(file.getParentFile(), description.getName());
		final String prefix = "[" + description.getName() + "] ";
		logger = new Logger(description.getName(), null) {
			@Override
			public void log(LogRecord record) {
				record.setMessage(prefix + record.getMessage());
				super.log(record);
			}
		};
		logger.setParent(Logger.getLogger(""));
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public final Server getServer() {
		return server;
	}

	@Override
	public final PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public final Logger getLogger() {
		return logger;
	}

	protected final File getFile() {
		return file;
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public InputStream getResource(String name) {
		try {
			return StandinServer.resource(file, name);
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		File f = new File(dataFolder, "config.yml");
		try {
			config = f.exists() ? FileConfiguration.loadConfiguration(new FileInputStream(f)) : new FileConfiguration();
			InputStream defaults = getResource("config.yml");
			if (defaults != null) {
				config.setDefaults(FileConfiguration.loadConfiguration(defaults));
			}
		} catch (IOException e) {
			// Unlike Bukkit, which logs a config it cannot load and goes on, this throws.
			throw new IllegalStateException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.severe("Could not save config.yml: " + e);
		}
	}

	public void saveDefaultConfig() {
		File f = new File(dataFolder, "config.yml");
		InputStream in = getResource("config.yml");
		// With no config.yml in the jar this does nothing, where Bukkit's saveResource throws.
		if (!f.exists() && in != null) {
			try {
				dataFolder.mkdirs();
				Files.copy(in, f.toPath());
			} catch (IOException e) {
				logger.severe("Could not save config.yml: " + e);
			}
		}
	}
}
