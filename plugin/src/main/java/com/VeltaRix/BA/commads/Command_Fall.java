/*
 * Handles /ba fall for players. With no argument it waits for the player's next right click on a
 * block and drops that block. With a radius it drops every block in the cube around the player and
 * reports how many fell. Both paths use fall, which returns whether it changed the block, and that
 * is what the count adds up.
 */
package com.VeltaRix.BA.commads;

import com.VeltaRix.BA.BACommand;
import com.VeltaRix.BA.listeners.InteractListener;
import com.VeltaRix.BA.listeners.InteractPlayer;
import com.VeltaRix.BA.threads.SelectionThread;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;

public class Command_Fall implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender s, Command command, String label, String[] args) {
		if (!(s instanceof Player)) {
			s.sendMessage(ChatColor.GREEN + "Console support coming soon!");
			return true;
		}
		Player p = (Player) s;
		if (args.length == 0) {
			// No radius: the block the player clicks falls
			p.sendMessage(ChatColor.GREEN + "Right click a block to apply effect!");
			final InteractListener.interactEvent ie = new InteractPlayer(p, Action.RIGHT_CLICK_BLOCK);
			// The action reads ie.block(), which InteractPlayer sets only when this player
			// right-clicks a block.
			new SelectionThread(ie, () -> fall(ie.block()));
			return true;
		}
		int radius;
		try {
			radius = Integer.parseInt(args[0]);
		} catch (NumberFormatException e) {
			p.sendMessage(ChatColor.RED + "Usage: /ba fall <radius>");
			return true;
		}
		int count = 0;
		Location l = p.getLocation();
		// The cube spans radius on each side, so radius 2 visits 5 × 5 × 5 = 125 positions, and a
		// negative radius visits none and reports 0.
		for (int x = l.getBlockX() - radius; x <= l.getBlockX() + radius; x++) {
			for (int y = l.getBlockY() - radius; y <= l.getBlockY() + radius; y++) {
				for (int z = l.getBlockZ() - radius; z <= l.getBlockZ() + radius; z++) {
					if (fall(l.getWorld().getBlockAt(x, y, z))) count++;
				}
			}
		}
		p.sendMessage("" + ChatColor.RED + count + ChatColor.GOLD + " blocks have fallen!");
		return true;
	}

	/**
	 * Turns the block into a falling block of its type, unless it is air or on the config's
	 * fall.blacklist.
	 */
	private boolean fall(Block b) {
		if (b.getType().equals(Material.AIR)) return false;
		for (String s : BACommand.p.getConfig().getStringList("fall.blacklist")) {
			if (s.equalsIgnoreCase(b.getType().toString())) return false;
		}
		// The falling block spawns at the block's centre (x + 0.5, z + 0.5) with the same type and
		// data. The block is then cleared, so only the falling copy remains.
		b.getWorld().spawnFallingBlock(new Location(b.getWorld(), b.getX() + 0.5, b.getY(), b.getZ() + 0.5), b.getType(), b.getData());
		b.setType(Material.AIR);
		return true;
	}
}
