/*
 * The constructor starts the check on a new thread, so the result appears later. check stores it
 * in the volatile result field and only then schedules the callback, which reads it through
 * getResult. The outcome is DISABLED with no URL, a FAIL_ value on errors, NO_UPDATE when the
 * remote version is not newer, UPDATE_AVAILABLE in NO_DOWNLOAD mode, or SUCCESS once the file is
 * saved.
 */
package com.VeltaRix.tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Asks the update service (config.yml's update-url, with the project id appended) for the
 * project's files, off the main thread, and downloads the newest into the server's update folder
 * when it is newer. The callback runs on the main thread.
 */
public class Updater {

	public enum UpdateType { DEFAULT, NO_DOWNLOAD }

	public enum UpdateResult { SUCCESS, NO_UPDATE, DISABLED, UPDATE_AVAILABLE, FAIL_NO_ANSWER, FAIL_NO_FILE, FAIL_DOWNLOAD }

	public interface UpdateCallback {
		void onFinish(Updater updater);
	}

	private final Plugin plugin;
	private final File file;
	private final UpdateType type;
	private final UpdateCallback callback;
	private final boolean announce;
	private final String url;
	private volatile UpdateResult result;

	public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
		this(plugin, id, file, type, null, announce);
	}

	public Updater(Plugin plugin, int id, File file, UpdateType type, UpdateCallback callback, boolean announce) {
		this.plugin = plugin;
		this.file = file;
		this.type = type;
		this.callback = callback;
		this.announce = announce;
		String base = plugin.getConfig().getString("update-url");
		// A missing or blank setting disables the check. Otherwise the trimmed value gets the id
		// appended, so "abc/" and 42 give "abc/42".
		url = base == null || base.trim().isEmpty() ? null : base.trim() + id;
		new Thread(this::check).start();
	}

	public UpdateResult getResult() {
		return result;
	}

	private void check() {
		result = url == null ? UpdateResult.DISABLED : query();
		if (callback != null) {
			Bukkit.getScheduler().runTask(plugin, () -> callback.onFinish(this));
		}
	}

	private UpdateResult query() {
		JsonArray files;
		try (Reader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
			files = new JsonParser().parse(in).getAsJsonArray();
		} catch (IOException | RuntimeException e) {
			plugin.getLogger().warning("The update service did not answer: " + e);
			return UpdateResult.FAIL_NO_ANSWER;
		}
		if (files.size() == 0) return UpdateResult.FAIL_NO_FILE;
		// The newest file is the last; its title ends in " v" and its version.
		JsonObject latest = files.get(files.size() - 1).getAsJsonObject();
		String title = latest.get("name").getAsString();
		// For a title like "Plugin v1.2" this reads "1.2". Without " v", lastIndexOf gives -1 and
		// the version is read from the title's second character onward.
		if (!newer(title.substring(title.lastIndexOf(" v") + 2), plugin.getDescription().getVersion())) return UpdateResult.NO_UPDATE;
		if (type == UpdateType.NO_DOWNLOAD) return UpdateResult.UPDATE_AVAILABLE;
		File target = new File(plugin.getServer().getUpdateFolderFile(), file.getName());
		if (announce) plugin.getLogger().info("Downloading " + title + " to " + target);
		try (InputStream in = new URL(latest.get("downloadUrl").getAsString()).openStream()) {
			// Creates the update folder if it is absent, and the copy replaces any earlier
			// download of the same name.
			target.getParentFile().mkdirs();
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			plugin.getLogger().warning("The download failed: " + e);
			return UpdateResult.FAIL_DOWNLOAD;
		}
		return UpdateResult.SUCCESS;
	}

	/** Compares the numbers of two versions in order, e.g. 1.10 is newer than 1.9. */
	private static boolean newer(String remote, String local) {
		// Splitting on non-digits ignores separators and suffixes. "1.10-DEV" gives 1 and 10, and
		// "v1.2" gives an empty first part that counts as 0.
		String[] r = remote.split("\\D+"), l = local.split("\\D+");
		for (int i = 0; i < Math.max(r.length, l.length); i++) {
			// Missing parts count as 0, so 1.2 and 1.2.0 are equal and neither is newer.
			long a = part(r, i), b = part(l, i);
			if (a != b) return a > b;
		}
		return false;
	}

	private static long part(String[] version, int i) {
		return i < version.length && !version[i].isEmpty() ? Long.parseLong(version[i]) : 0;
	}
}
