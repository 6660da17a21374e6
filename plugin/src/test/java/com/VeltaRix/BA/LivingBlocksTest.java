/*
 * Drives BA's /ba spawn command through the test server's console and checks the results in two
 * places: the size of Plugin.blocks, and the text lines the server logs, such as the output of the
 * entities command. Each test gets its own temporary folder and a started server, and Steve is
 * opped and joined before any command runs as him. Timed behaviour is advanced with s.ticks; the
 * sbomber test also sleeps in real time.
 */
package com.VeltaRix.BA;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinEntity;

class LivingBlocksTest {
	@TempDir
	File dir;
	TestServer s;

	@BeforeEach
	void start() throws Exception {
		// An empty update-url turns the updater off ("The update system is disabled!" in
		// UpdaterTest), so no update check runs during these tests.
		s = TestServer.start(dir, "update-url: ''\n");
		// Steve must be opped and online before the "as Steve" commands below; the last test shows
		// that a spawn from the console is refused.
		s.run("op Steve", "join Steve");
	}

	@Test
	void spawnMakesDisguisedTrackedMobs() {
		s.run("as Steve ba spawn zombie stone normal 3", "entities");
		assertEquals(3, Plugin.blocks.size());
		assertEquals(3, s.count("Spawning living block with Entity zombie and id 1"));
		// All three zombies stand at the same point, are named after their block, and carry a
		// FALLING_BLOCK disguise whose text is the id and data given to MiscDisguise.
		assertEquals(3, s.count("zombie 'a Stone' at 0.5 66.0 0.5 disguise FALLING_BLOCK 1:0 silent persistent"));
		// The random block choice is not predictable, so only the count is checked, and it shows
		// blocks add up: 3 + 2 = 5.
		s.run("as Steve ba spawn zombie random normal 2");
		assertEquals(5, Plugin.blocks.size());
	}

	@Test
	void aLivingBlockDropsOnlyItsBlock() {
		s.run("as Steve ba spawn zombie stone normal 1");
		int block = Plugin.blocks.get(0).getEntity().getEntityId();
		// A plain zombie dies alongside as a control: it keeps its usual ROTTEN_FLESH drop, while
		// the living block drops only its stone.
		Entity plain = s.spawn(EntityType.ZOMBIE);
		s.run("kill " + block, "kill " + plain.getEntityId());
		assertTrue(s.has("Entity zombie with block stone has been removed"));
		assertTrue(s.has("a Stone (" + block + ") died; drops: [STONE x1]"));
		assertTrue(s.has("ZOMBIE (" + plain.getEntityId() + ") died; drops: [ROTTEN_FLESH x1]"));
		// Death also takes the block out of Plugin.blocks.
		assertTrue(Plugin.blocks.isEmpty());
	}

	@Test
	void torcherFiresAtPlayersWithoutNotarget() {
		s.run("join Alex");
		((StandinEntity) s.entities(EntityType.PLAYER).get(0)).permissions.put("blocksalive.notarget", true);
		s.run("as Steve ba spawn cow stone torcher 1", "as Steve ba spawn zombie stone torcher 1");
		s.ticks(20);
		s.run("entities");
		// Unlike the normal blocks in the first test, a torcher is invulnerable.
		assertTrue(s.has("cow 'a Stone' at 0.5 66.0 0.5 disguise FALLING_BLOCK 1:0 invulnerable silent persistent target Alex"));
		assertTrue(s.has("fireball at 0.5 66.0 0.5 direction 0.0,-2.0,0.0"));
		int balls = s.entities(EntityType.FIREBALL).size();
		Entity zombie = Plugin.blocks.get(1).getEntity();
		// The console target command sets a target directly, even Steve, who holds notarget;
		// within 6 ticks, 4 more fireballs exist.
		s.run("target " + zombie.getEntityId() + " Steve");
		s.ticks(6);
		assertEquals(balls + 4, s.entities(EntityType.FIREBALL).size());
	}

	@Test
	void sbomberDropsTntEveryFewSeconds() throws Exception {
		s.run("as Steve ba spawn pig stone sbomber 1", "as Steve ba spawn zombie stone sbomber 1");
		// The sbomber's interval runs on wall-clock time, so the test sleeps past it before
		// ticking; after that, exactly one TNT exists.
		Thread.sleep(3100);
		s.ticks(15);
		s.run("entities");
		assertTrue(s.has("pig 'a Stone' at 0.5 66.0 0.5 disguise FALLING_BLOCK 1:0 invulnerable silent persistent"));
		List<Entity> tnt = s.entities(EntityType.PRIMED_TNT);
		assertEquals(1, tnt.size());
		// The regex accepts a fuse of 60 to 120 ticks: 60–99, 100–119, or 120.
		assertTrue(s.server.lines.stream().anyMatch(l -> l.matches(tnt.get(0).getEntityId() + " primed_tnt at .* fuse ([6-9][0-9]|1[01][0-9]|120)")));
		// Once the zombie sbomber has a target, a second TNT appears within 3 ticks.
		s.run("target " + Plugin.blocks.get(1).getEntity().getEntityId() + " Steve");
		s.ticks(3);
		assertEquals(2, s.entities(EntityType.PRIMED_TNT).size());
	}

	@Test
	void ownerMakesTheConsoleRunItsCommand() {
		// The words after the amount form the command. <player> becomes the name of whoever hits
		// the block, so Steve's hit makes the console say "hello Steve".
		s.run("as Steve ba spawn owner hay_block normal 1 say hello <player>", "entities");
		assertTrue(s.has("zombie 'a Hay Block'"));
		s.run("hit " + Plugin.blocks.get(0).getEntity().getEntityId() + " Steve");
		assertTrue(s.has("[Server] hello Steve"));
		// Without a command, owner is refused and no block is added, so the count stays at 1.
		s.run("as Steve ba spawn owner hay_block normal 1");
		assertTrue(s.has("You need to give a command to use owner! Format: /ba spawn owner <block> <ai> <amount> <command>"));
		assertEquals(1, Plugin.blocks.size());
	}

	@Test
	void spawnRefusesMistakesAndLimitsAmounts() {
		// Seven bad commands are sent, each answered by one message below: a missing amount, an
		// amount that is not a number, an unknown mob, falling_block (the second invalid-mob
		// line), an unknown AI, an unknown block, and a spawn from the console.
		s.run("as Steve ba spawn zombie stone normal", "as Steve ba spawn zombie stone normal x", "as Steve ba spawn nosuch stone normal 1",
				"as Steve ba spawn falling_block stone normal 1",
				"as Steve ba spawn zombie stone smart 1", "as Steve ba spawn zombie nosuch normal 1", "ba spawn zombie stone normal 1");
		assertTrue(s.has("Not enough or too many args! Should be /ba spawn <mob> <block> <ai> <amount>"));
		assertTrue(s.has("Remember its <mob> <ai> <number>"));
		assertEquals(2, s.count("That isn't a valid mob."));
		assertTrue(s.entities(EntityType.FALLING_BLOCK).isEmpty());
		assertTrue(s.has("That isn't a valid AI. Options are torcher, normal"));
		assertTrue(s.has("That isn't a valid Block."));
		assertTrue(s.has("Console support coming soon!"));
		assertTrue(Plugin.blocks.isEmpty());
		// 1001 normal blocks are cut to 1000.
		s.run("as Steve ba spawn zombie stone normal 1001");
		assertTrue(s.has("Limiting to 1000"));
		assertEquals(1000, Plugin.blocks.size());
		// torcher has a lower cap: 31 becomes 30, taking the total from 1000 to 1030.
		s.run("as Steve ba spawn zombie stone torcher 31");
		assertTrue(s.has("A limit of 30 is added to prevent a server restart"));
		assertEquals(1030, Plugin.blocks.size());
	}
}
