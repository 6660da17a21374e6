/*
 * Tests BA's update check against a local HTTP service started fresh for each test. The service
 * serves jars from a temporary updates folder under project 257565, and each test writes the jar
 * that counts as the latest release. Results are read from logged lines and from files the updater
 * leaves in plugins/update and config.yml.
 */
package com.VeltaRix.BA;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.UpdateService;

class UpdaterTest {
	@TempDir
	File dir;
	HttpServer service;
	String url;

	@BeforeEach
	void startService() throws Exception {
		new File(dir, "updates/257565").mkdirs();
		// Port 0 lets the system choose a free port, which is read back for the update-url below.
		service = UpdateService.start(new File(dir, "updates"), 0);
		url = "update-url: http://127.0.0.1:" + service.getAddress().getPort() + "/servermods/files?projectIds=\n";
	}

	@AfterEach
	void stopService() {
		service.stop(0);
	}

	@Test
	void aNewerVersionIsAnnounced() throws Exception {
		TestServer.jar(new File(dir, "updates/257565/BA-1.1.jar"), "1.1");
		TestServer s = TestServer.start(dir, url);
		assertTrue(s.await("An update is avaliable! It is highly recommended to update."));
		// Without auto-update, a newer version is only announced and nothing is written to
		// plugins/update.
		assertFalse(new File(dir, "plugins/update/BA.jar").exists());
	}

	@Test
	void autoUpdateDownloadsAndLoadsTheNewerJar() throws Exception {
		TestServer.jar(new File(dir, "updates/257565/BA-1.1.jar"), "1.1");
		TestServer s = TestServer.start(dir, url + "auto-update: true\n");
		assertTrue(s.await("You have successfully updated!"));
		assertTrue(new File(dir, "plugins/update/BA.jar").exists());
		// After the download, config.yml holds first-run: true, but no op is greeted in this same
		// run, as the check after Steve joins shows.
		assertTrue(s.config().contains("first-run: true"));
		s.run("op Steve", "join Steve", "stop");
		assertFalse(s.has("[to Steve]"));
		// The restart loads plugins/update/BA.jar, so BA 1.1 is enabled, greets Steve with its
		// version, and then finds itself current; after one more restart the greeting is gone.
		s.restart();
		s.run("op Steve", "join Steve");
		assertTrue(s.has("Enabling BA v1.1") && s.has("[to Steve] Thank you for installing Blocks...Alive! Ver: 1.1"));
		assertTrue(s.await("You are running the latest version!"));
		s.run("stop");
		s.restart();
		s.run("op Steve", "join Steve");
		assertFalse(s.has("Thank you for installing"));
	}

	@Test
	void noUpdateDisabledAndNoAnswer() throws Exception {
		TestServer.jar(new File(dir, "updates/257565/BA-1.0.jar"), "1.0");
		TestServer s = TestServer.start(dir, url);
		assertTrue(s.await("You are running the latest version!"));
		s.run("stop");
		s = TestServer.start(dir, "update-url: ''\n");
		assertTrue(s.await("The update system is disabled!"));
		s.run("stop");
		// A disabled updater is not reported as a failure.
		assertFalse(s.has("Update Failed. Reason: DISABLED"));
		// With the service stopped, the same url gets no answer.
		service.stop(0);
		s = TestServer.start(dir, url);
		assertTrue(s.await("Update Failed. Reason: FAIL_NO_ANSWER"));
	}

	@Test
	void aStalledMainThreadIsReported() throws Exception {
		TestServer s = TestServer.start(dir, "update-url: ''\n");
		// 150 ticks plus 300 ms idle must not count as lag; only "lag 1.2" brings the report.
		s.ticks(150);
		Thread.sleep(300);
		assertFalse(s.has("The server is lagging!"));
		s.run("lag 1.2");
		assertTrue(s.await("The server is lagging!"));
	}
}
