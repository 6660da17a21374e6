/*
 * Handles /ba killall in three forms: with no argument a player removes the tracked living blocks
 * within 30 blocks, all removes every tracked one, and fuzzy sweeps each world by name tag. Any
 * other input gets the usage text, and so does no argument from the console.
 */
package com.VeltaRix.BA.commads;

import com.VeltaRix.BA.Plugin;
import com.VeltaRix.BA.entities.BlockEntity;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class Command_Killall implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender s, Command command, String label, String[] args) {
		int count = 0;
		if (args.length == 0 && s instanceof Player) {
			// Living blocks within 30 blocks of the player
			Player p = (Player) s;
			// Iterates a copy, since removeBlock changes Plugin.blocks during the loop.
			for (BlockEntity be : new ArrayList<BlockEntity>(Plugin.blocks)) {
				// The world check comes first because Location.distance throws when the two
				// locations are in different worlds.
				if (be.getEntity().getWorld().equals(p.getWorld()) && be.getEntity().getLocation().distance(p.getLocation()) <= 30) {
					be.getEntity().remove();
					Plugin.removeBlock(be);
					count++;
				}
			}
		} else if (args.length == 1 && args[0].equalsIgnoreCase("all")) {
			for (BlockEntity be : Plugin.blocks) {
				be.getEntity().remove();
				count++;
			}
			// Cleared after the loop rather than inside it, so the list is not changed while it is
			// being iterated.
			Plugin.blocks.clear();
		} else if (args.length == 1 && args[0].equalsIgnoreCase("fuzzy")) {
			for (World w : Bukkit.getWorlds()) {
				count += fuzzyKillAll(w);
			}
		} else {
			s.sendMessage(ChatColor.RED + "Usage: /ba killall <type>. Types: all, fuzzy, or none for the blocks around you");
			return true;
		}
		s.sendMessage("" + ChatColor.RED + count + ChatColor.GOLD + " living blocks have been killed!");
		return true;
	}

	/**
	 * Removes every entity named with the plugin's tag ("a" + dark purple, as BlockEntity names
	 * them), tracked or not, and drops the tracked ones from Plugin.blocks.
	 */
	public static int fuzzyKillAll(World w) {
		int count = 0;
		for (Entity e : w.getEntities()) {
			if (e.getCustomName() != null && e.getCustomName().startsWith("a" + ChatColor.DARK_PURPLE)) {
				e.remove();
				count++;
			}
		}
		// Drops every tracked entry whose entity is gone, whether it was removed just now or
		// earlier. The returned count also includes untracked tagged entities.
		Plugin.blocks.removeIf(be -> !be.getEntity().isValid());
		return count;
	}
}
