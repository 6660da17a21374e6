/*
 * Covers the plugin across starts and stops: writing and cleaning the config, the fuzzy kill after
 * an unclean stop, what a normal stop saves and removes, and the join greeting on the first run
 * only.
 */
package com.VeltaRix.BA;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.VeltaRix.BA.entities.BlockEntity;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LifecycleTest {
	@TempDir
	File dir;

	@Test
	void startWritesTheConfigAndDropsBadBlacklistEntries() throws Exception {
		// bedrock is a block and stays. diamond is a material but not a block. nosuch is no
		// material at all, so valueOf throws for it.
		TestServer s = TestServer.start(dir, "update-url: ''\nfall:\n  blacklist: [bedrock, diamond, nosuch]\n");
		assertTrue(s.has("Error in config! Material 'diamond'is not a Block. Removing from the list..."));
		assertTrue(s.has("Error in config! Entry 'nosuch' is not a valid object. Removing from the list..."));
		String config = s.config();
		assertTrue(config.startsWith("# BlocksAlive By SampleAuthor Ver: 1.0\n"), config);
		assertTrue(config.contains("- bedrock") && !config.contains("diamond") && !config.contains("nosuch"), config);
		assertEquals("[INFO] [BA] Time to take over the World!", s.server.lines.get(s.server.lines.size() - 2));
		// No unclean-stop warning is expected on a first start.
		assertFalse(s.has("make sure to shut the server down correctly"));
	}

	@Test
	void uncleanShutdownFuzzyKillsTaggedMobs() throws Exception {
		// The server is built without starting, so both zombies exist before onEnable. shutdown
		// false makes the start run a fuzzy kill, which removes only the tagged zombie.
		TestServer s = new TestServer(dir, "update-url: ''\nshutdown: false\n");
		Entity tagged = s.spawn(EntityType.ZOMBIE);
		tagged.setCustomName("a" + ChatColor.DARK_PURPLE + " Stone");
		Entity plain = s.spawn(EntityType.ZOMBIE);
		s.server.start();
		assertTrue(s.has("Please when using this plugin, make sure to shut the server down correctly!"));
		assertFalse(tagged.isValid());
		assertTrue(plain.isValid());
	}

	@Test
	void stopSavesTheFlagsAndRemovesLivingBlocks() throws Exception {
		TestServer s = TestServer.start(dir, "update-url: ''\n");
		s.run("op Steve", "join Steve", "as Steve ba spawn zombie stone normal 2");
		List<BlockEntity> spawned = new ArrayList<BlockEntity>(Plugin.blocks);
		assertEquals(2, spawned.size());
		s.run("stop");
		assertTrue(s.has("Shutdown Complete: That's all folks!"));
		// first-run is saved as false because the disabled Updater never sets updated. shutdown
		// true marks the stop as clean.
		assertTrue(s.config().contains("first-run: false") && s.config().contains("shutdown: true"));
		assertTrue(s.entities(EntityType.ZOMBIE).isEmpty());
	}

	@Test
	void joinWelcomesOpsOnTheFirstRunOnly() throws Exception {
		TestServer s = TestServer.start(dir, "update-url: ''\n");
		s.run("op Steve", "join Steve", "join Bob", "join ExampleUser123");
		assertTrue(s.has("[to Steve] Thank you for installing Blocks...Alive! Ver: 1.0"));
		assertEquals(4, s.count("[to Steve]"));
		assertFalse(s.has("[to Bob]"));
		assertTrue(s.has("[to ExampleUser123] This server is running BlocksAlive! ver1.0"));
		s.run("stop");
		s.server.lines.clear();
		// The stop saved first-run as false, so the restarted server must not greet Steve again.
		s.restart();
		s.run("op Steve", "join Steve");
		assertFalse(s.has("[to Steve]"));
	}
}
