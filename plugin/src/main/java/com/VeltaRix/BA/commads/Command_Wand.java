/*
 * Handles /ba wand for players. With no argument it stores the held item's type as that player's
 * wand, which WandListener compares against. deselect removes every selection the player holds.
 */
package com.VeltaRix.BA.commads;

import com.VeltaRix.BA.Plugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command_Wand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender s, Command command, String label, String[] args) {
		if (!(s instanceof Player)) {
			s.sendMessage(ChatColor.GREEN + "Console support coming soon!");
			return true;
		}
		Player p = (Player) s;
		if (args.length == 0) {
			// The item type in hand becomes the wand
			Plugin.wand.put(p, p.getItemInHand().getType());
			p.sendMessage(ChatColor.GREEN + "Your wand is now " + p.getItemInHand().getType().toString().toLowerCase() + ". Right click a living block to select it");
		} else if (args[0].equalsIgnoreCase("deselect")) {
			// Removing through the values view deletes those entries from the map itself.
			Plugin.selection.values().removeIf(sp -> sp.equals(p));
			p.sendMessage(ChatColor.GREEN + "All selections removed");
		} else {
			p.sendMessage(ChatColor.RED + "Actions: /ba wand, /ba wand deselect");
		}
		return true;
	}
}
