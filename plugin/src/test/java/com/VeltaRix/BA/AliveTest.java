/*
 * Exercises /ba alive with op player Steve: clicking a block, choosing a mob and AI, owner
 * commands, the radius form and the refusals. Each test starts with an empty update-url, so the
 * Updater reports DISABLED and sends no request.
 */
package com.VeltaRix.BA;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import com.VeltaRix.BA.entities.BlockAI;
import com.VeltaRix.BA.entities.BlockOwner;
import com.VeltaRix.BA.listeners.InteractListener;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class AliveTest {
	@TempDir
	File dir;
	TestServer s;

	@BeforeEach
	void start() throws Exception {
		s = TestServer.start(dir, "update-url: ''\n");
		s.run("op Steve", "join Steve");
	}

	@Test
	void aClickedBlockComesAlive() throws Exception {
		// Two requests are sent, yet only one pending click request is expected in the list. Both
		// requests still get the prompt, which is checked below.
		s.run("as Steve ba alive", "as Steve ba alive");
		assertEquals(1, InteractListener.getList().size());
		s.run("setblock 3 63 3 wool 14", "click Steve 3 63 3");
		assertTrue(s.await("Effect Applied. Created a zombie with ai NORMAL"));
		s.run("entities");
		// The entity stands at the clicked block's centre, 0.5 in on x and z.
		assertTrue(s.has("zombie 'a Wool' at 3.5 63.0 3.5 disguise FALLING_BLOCK 35:14"));
		assertEquals(2, s.count("Right click a block to apply effect!"));
		assertEquals(Material.AIR, s.server.world.getBlockAt(3, 63, 3).getType());
		assertEquals(3.5, Plugin.blocks.get(0).getEntity().getLocation().getX());
		assertEquals(Material.WOOL, Plugin.blocks.get(0).getMaterial());
	}

	@Test
	void aliveTakesAMobAndAnAi() throws Exception {
		// The AI name is given in lower case and still matches SBOMBER. The next request leaves
		// the AI out and gets NORMAL.
		s.run("as Steve ba alive pig sbomber", "click Steve 1 63 1");
		assertTrue(s.await("Effect Applied. Created a pig with ai SBOMBER"));
		s.run("as Steve ba alive pig", "click Steve 2 63 2");
		assertTrue(s.await("Effect Applied. Created a pig with ai NORMAL"));
		assertEquals(EntityType.PIG, Plugin.blocks.get(1).getEntity().getType());
		assertEquals(BlockAI.NORMAL, Plugin.blocks.get(1).getAI());
	}

	@Test
	void aliveOwnerRunsItsCommand() throws Exception {
		s.run("as Steve ba alive owner normal say hi <player>", "click Steve 1 63 1");
		assertTrue(s.await("Effect Applied. Created a owner with ai NORMAL"));
		assertTrue(Plugin.blocks.get(0) instanceof BlockOwner);
		// The hit makes the owner's entity damage Steve, so OwnerListener runs "say hi Steve" from
		// the console.
		s.run("hit " + Plugin.blocks.get(0).getEntity().getEntityId() + " Steve");
		assertTrue(s.has("[Server] hi Steve"));
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void aliveWithARadiusRaisesTheGround() {
		s.run("as Steve ba alive 3");
		int n = Plugin.blocks.size();
		assertTrue(s.has("[to Steve] " + n + " blocks have been risen!"));
		// Radius 3 spans 7 × 7 columns, so n must be below 49 and must match the count in the
		// message.
		assertTrue(n > 0 && n < 49, "" + n);
		assertTrue(Plugin.blocks.stream().allMatch(b -> b.getMaterial() == Material.GRASS && b.getEntity().getType() == EntityType.ZOMBIE));
		s.run("as Steve ba alive 100000");
		assertTrue(s.has("[to Steve] Limiting the radius to 30"));
	}

	@Test
	void aliveRefusesAndTimesOut() throws Exception {
		// The four refusals are: the console has no location, the mob name is unknown, the owner
		// has no command, and radius 3 has an extra argument.
		s.run("ba alive", "as Steve ba alive nosuch", "as Steve ba alive owner normal", "as Steve ba alive 3 x");
		assertTrue(s.has("You must be here to witness the rise of the blocks!"));
		assertTrue(s.has("That's not a valid mob/ai! Usage: /ba alive <mob> <ai>. Leave ai blank for no AI"));
		assertTrue(s.has("You need to give a command for Owner Block! Usage: /ba owner <ai> <command>"));
		assertTrue(s.has("You cannot customise this yet!"));
		s.run("as Steve ba alive");
		// With no click, the request ends without a block, and once it unregisters no living block
		// exists.
		assertTrue(s.await("terminated: null"));
		// The selection thread unregisters right after.
		Thread.sleep(100);
		s.ticks(3);
		assertTrue(Plugin.blocks.isEmpty());
	}
}
