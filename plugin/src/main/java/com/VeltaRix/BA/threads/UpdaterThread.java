/*
 * Runs an update check on its own thread: run builds an Updater for the plugin and file, which
 * downloads only when the config flag "auto-update" is true.
 */
package com.VeltaRix.BA.threads;

import com.VeltaRix.BA.Plugin;
import com.VeltaRix.tools.Updater;

import java.io.File;

public class UpdaterThread extends Thread {
	
	File file;
	Updater updater;
	Plugin plugin;

	public UpdaterThread(Updater u, Plugin p, File f) {
		updater = u;
		plugin = p;
		file = f;
		p.getLogger().info("Update Thread Initiated");
	}

	@Override
	public void run() {
		new Updater(plugin, 257565, file, plugin.getConfig().getBoolean("auto-update") ?
				Updater.UpdateType.DEFAULT : Updater.UpdateType.NO_DOWNLOAD, true);
	}

}
