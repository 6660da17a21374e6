// Stand-in for the Bukkit 1.12 API (see README): only the members that BA calls.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
	PluginDescriptionFile getDescription();

	FileConfiguration getConfig();

	Server getServer();

	Logger getLogger();
}
