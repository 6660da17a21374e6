package com.VeltaRix.tools;

import com.VeltaRix.BA.Plugin;

/**
 * Runs every tick; a gap of more than a second since its last run means the server fell behind.
 */
public class LagDetector implements Runnable {
	private long last = 0;

	@Override
	public synchronized void run() {
		long now = System.currentTimeMillis();
		if (last != 0 && now - last > 1000) {
			Plugin.getInstance().getLogger().warning("The server is lagging! " + (now - last) + "ms between two ticks");
		}
		last = now;
	}
}
