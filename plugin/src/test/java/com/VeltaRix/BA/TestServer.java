/*
 * Wraps one test server rooted in a temporary folder and gives tests a line-based console. run
 * feeds commands, ticks and await advance the game, and has and count search every line the server
 * has logged. Construction writes config.yml and the jar before the server object exists, and
 * start is the usual entry point. restart builds a new server over the same folder, so files left
 * by the previous run, such as config.yml or plugins/update, carry over.
 */
package com.VeltaRix.BA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

import standin.StandinServer;

/**
 * The stand-in server with BA as a jar in plugins/, built from target/classes, loaded through its
 * plugin.yml. The config given is written first, so no test leaves update-url at its default.
 */
class TestServer {
	final File folder;
	StandinServer server;

	TestServer(File folder, String config) throws IOException {
		this.folder = folder;
		new File(folder, "plugins/BA").mkdirs();
		Files.write(new File(folder, "plugins/BA/config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
		// Passing 1.0 leaves plugin.yml's "version: 1.0" as it is.
		jar(new File(folder, "plugins/BA.jar"), "1.0");
		server = new StandinServer(folder);
	}

	static TestServer start(File folder, String config) throws Exception {
		TestServer s = new TestServer(folder, config);
		s.server.start();
		return s;
	}

	/** BA's jar, with the version in its plugin.yml. */
	static void jar(File out, String version) throws IOException {
		Path classes = Paths.get("target/classes");
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(out)); Stream<Path> files = Files.walk(classes)) {
			for (Path p : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
				jar.putNextEntry(new JarEntry(classes.relativize(p).toString()));
				// Every file, class files included, goes through ISO-8859-1, which maps each byte
				// to one char and back, so binary content comes through unchanged.
				String text = new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1);
				// Only plugin.yml is edited, and only if it holds the exact text "version: 1.0";
				// otherwise the jar keeps whatever version it had.
				jar.write((p.endsWith("plugin.yml") ? text.replace("version: 1.0", "version: " + version) : text).getBytes(StandardCharsets.ISO_8859_1));
			}
		}
	}

	void restart() throws Exception {
		server = new StandinServer(folder);
		server.start();
	}

	void run(String... lines) {
		for (String line : lines) {
			server.console(line);
		}
	}

	/** Ticks until a line holds the text, for at most 12 seconds. */
	boolean await(String text) throws InterruptedException {
		// The 5 ms sleep between ticks gives other threads time to log before the next check.
		for (long end = System.currentTimeMillis() + 12000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			server.tick();
			if (has(text)) {
				return true;
			}
		}
		return false;
	}

	void ticks(int n) {
		for (int i = 0; i < n; i++) {
			server.tick();
		}
	}

	boolean has(String text) {
		return count(text) > 0;
	}

	long count(String text) {
		// server.lines is locked while it is streamed, because other threads may append to it
		// meanwhile.
		synchronized (server.lines) {
			// A line matches if it contains the text anywhere, so a short text can also count
			// longer lines.
			return server.lines.stream().filter(l -> l.contains(text)).count();
		}
	}

	List<Entity> entities(EntityType type) {
		return server.world.getEntities().stream().filter(e -> e.getType() == type).collect(Collectors.toList());
	}

	Entity spawn(EntityType type) {
		return server.world.spawnEntity(new Location(server.world, 0.5, 64, 0.5), type);
	}

	String config() throws IOException {
		return new String(Files.readAllBytes(new File(folder, "plugins/BA/config.yml").toPath()), StandardCharsets.UTF_8);
	}
}
