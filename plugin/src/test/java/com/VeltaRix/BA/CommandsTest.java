/*
 * Checks the other /ba subcommands with op Steve and non-op Bob: the base command and help pages,
 * fall, killall, wand selection, reload, and the answers to bad input.
 */
package com.VeltaRix.BA;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
	@TempDir
	File dir;
	TestServer s;

	@BeforeEach
	void start() throws Exception {
		s = TestServer.start(dir, "update-url: ''\n");
		s.run("op Steve", "join Steve", "join Bob");
	}

	@Test
	void baDispatchesByOptionAndPermission() {
		s.run("as Steve ba", "as Steve ba nosuch", "as Bob ba spawn zombie stone normal 1", "as Bob ba help");
		assertTrue(s.has("[to Steve] Blocks...Alive! By ExampleDev") && s.has("[to Steve] Type '/ba help' for help"));
		assertTrue(s.has("[to Steve] That's not an option!"));
		// Bob lacks op, so none of his commands may answer him, and his spawn must create nothing.
		assertFalse(s.has("[to Bob]"));
		assertTrue(Plugin.blocks.isEmpty());
	}

	@Test
	void helpShowsItsPages() {
		s.run("as Steve ba help", "as Steve ba help 2 ai", "as Steve ba help 4");
		assertTrue(s.has("/ba help <page> <helptype>: Provides all information about this plugin"));
		assertTrue(s.has("Do /ba help 2 for more") && s.has("Do /ba help 3 ai for more"));
		assertTrue(s.has("reload: Reloads the config") && s.has("No more pages!"));
		// Page 9 is past the end, and a page that is not a number gets the incorrect-use text.
		s.run("as Steve ba help comingsoon", "as Steve ba help 9", "as Steve ba help x");
		assertTrue(s.has("wand <action>: Select any block and edit it with ease!"));
		assertFalse(s.has("Do /ba help 2 comingsoon for more"));
		assertEquals(2, s.count("No more pages!"));
		assertTrue(s.has("Incorrect use") && s.has("Helptypes: comingsoon, ai"));
	}

	@Test
	void fallDropsBlocksButNotTheBlacklisted() throws Exception {
		// Radius 2 around Steve covers 125 positions, of which 50 fall. The bedrock placed inside
		// the cube stays because fall skips only air and blacklisted types. The 25 falling blocks
		// at height 63 make one full 5 × 5 layer.
		s.run("setblock 1 64 0 bedrock", "as Steve ba fall 2");
		assertTrue(s.has("[to Steve] 50 blocks have fallen!"));
		assertEquals(Material.BEDROCK, s.server.world.getBlockAt(1, 64, 0).getType());
		assertEquals(Material.AIR, s.server.world.getBlockAt(2, 62, 2).getType());
		assertEquals(25, s.entities(EntityType.FALLING_BLOCK).stream().filter(e -> e.getLocation().getY() == 63).count());
		// The click form adds one more falling block, 51 in total, once the request reports it has
		// terminated.
		s.run("as Steve ba fall", "click Steve 9 63 9");
		assertTrue(s.await("terminated"));
		s.ticks(2);
		assertEquals(Material.AIR, s.server.world.getBlockAt(9, 63, 9).getType());
		assertEquals(51, s.entities(EntityType.FALLING_BLOCK).size());
	}

	@Test
	void killallRemovesNearAllAndFuzzy() {
		// Two zombies spawn near the start, then Steve moves to 100 64 100 and spawns one pig, so
		// the near form kills only the pig. all then kills the two remaining zombies.
		s.run("as Steve ba spawn zombie stone normal 2", "tp Steve 100 64 100", "as Steve ba spawn pig stone normal 1", "as Steve ba killall");
		assertTrue(s.has("[to Steve] 1 living blocks have been killed!"));
		s.run("as Steve ba killall all");
		assertTrue(s.has("[to Steve] 2 living blocks have been killed!") && Plugin.blocks.isEmpty());
		s.run("as Steve ba spawn pig stone normal 1");
		Entity untracked = s.spawn(EntityType.ZOMBIE);
		untracked.setCustomName("a" + ChatColor.DARK_PURPLE + " Stone");
		// Fuzzy removes the tracked pig and the untracked zombie that only carries the tag name,
		// for a count of 2.
		s.run("ba killall fuzzy");
		assertTrue(s.has("2 living blocks have been killed!") && Plugin.blocks.isEmpty() && !untracked.isValid());
	}

	@Test
	void wandSelectsALivingBlock() {
		// The torch becomes Steve's wand, and using it on the pig's entity selects it. The effects
		// check expects particles after 13 ticks, and none once deselect has cleared the
		// selection.
		s.run("as Steve ba spawn pig stone normal 1", "hold Steve torch", "as Steve ba wand");
		s.run("use Steve " + Plugin.blocks.get(0).getEntity().getEntityId());
		s.ticks(13);
		s.run("effects Steve");
		assertTrue(s.has("HAPPY_VILLAGER at 0.5 67.5 0.5 x2"));
		s.run("as Steve ba wand deselect");
		s.ticks(13);
		s.run("effects Steve");
		assertTrue(s.has("no effects for Steve"));
	}

	@Test
	void reloadChecksTheConfigAgain() throws Exception {
		File config = new File(dir, "plugins/BA/config.yml");
		// Adds diamond, a material that is not a block, to the blacklist on disk. Reload must drop
		// it from the saved file.
		Files.write(config.toPath(), s.config().replace("- barrier", "- barrier\n  - diamond").getBytes());
		s.run("as Steve ba reload");
		assertTrue(s.has("Error in config! Material 'diamond'is not a Block. Removing from the list..."));
		assertTrue(s.has("[to Steve] Config reloaded!"));
		assertFalse(s.config().contains("diamond"));
	}

	@Test
	void subcommandsAnswerMistakes() {
		// The last command comes from the console, which /ba wand refuses.
		s.run("as Steve ba fall x", "as Steve ba killall nosuch", "as Steve ba wand nosuch", "ba wand");
		assertTrue(s.has("[to Steve] Usage: /ba fall <radius>"));
		assertTrue(s.has("[to Steve] Usage: /ba killall <type>"));
		assertTrue(s.has("[to Steve] Actions: /ba wand, /ba wand deselect"));
		assertTrue(s.has("Console support coming soon!"));
	}
}
